/*
 * Shows icon glyphs from a bundled icon font. Construction loads fonts/fontello.ttf and a
 * configured size. getTextCode turns an icon name into the single character the font draws, using
 * a name-to-code map from AssetsManager, and getIconNameByFileName picks an icon name from a
 * file's extension. A caller sets the text to getTextCode(name), as JZWFChooseColumn does.
 */
package com.jz.bpm.component.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.component.controller.AssetsManager;
import com.jz.bpm.util.FileUtil;
import com.jz.bpm.util.LoggerUtil;

public class JZIconTextView extends TextView {
    public final static String TAG = "JZTextView";

    /**
     * Kept so getTextCode can reach the assets after construction.
     */
    private Context mContext;

    public JZIconTextView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public JZIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public JZIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }


    /**
     * Any failure here, such as a missing font asset, is printed, and the view keeps its default
     * typeface. The setTextSize call resolves to the int overload below, so the resource value is
     * applied in dp.
     */
    private void initView() {
        try {
            Typeface iconfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/fontello.ttf");
            setTypeface(iconfont);
            setTextSize(mContext.getResources().getInteger(R.integer.JZ_Global_Icon_Text_Size));
            setPadding(1, 1, 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据fontello.css 生成的文件 id号获取对应的值
     *
     * @param name 图标名
     * @return 图标字符
     */
    public String getTextCode(String name) {
        // Returns an empty string for a null name, a name missing from the map, or a non-numeric
        // code. The map value is a decimal code, so "59392" becomes the single character with code
        // 59392. The char cast keeps only the low 16 bits.
        String out = "";
        if (name != null) {
            try {
                String code = AssetsManager.getIconTextMap(mContext).get(name);
                // A missing key gives a null code, and Integer.valueOf(null) throws
                // NumberFormatException, which lands in the logging branch.
                int codeI = Integer.valueOf(code);
                char c = (char) codeI;
                out = String.valueOf(c);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LoggerUtil.d("ICONTEXT", "没有获取到文字_IconText_Code_" + name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return out;
    }


    /**
     * 根据文件名的后缀获取对应的图标名
     *
     * @param name 文件名
     * @return 图标名
     */
    public String getIconNameByFileName(String name) {

        String out = "";

        // type must be non-null. The checks are separate ifs rather than else-ifs, so the last
        // match wins: "mid" appears in both the audio and video lists and ends as icon-file-video.
        // A type matching no list gives icon-doc.
        String type = FileUtil.getFileTypeByFileName(name);

        if (type.equals("jpg") || type.equals("png") || type.equals("bmp") || type.equals("gif")) {
            out = "icon-file-image";
        }
        if (type.equals("pdf")) {
            out = "icon-file-pdf";
        }
        if (type.equals("docx") || type.equals("doc")) {
            out = "icon-file-word";
        }
        if (type.equals("xlsx") || type.equals("xls") || type.equals("xltx") || type.equals("xlsm") || type.equals("xlsb")) {
            out = "icon-file-excel";
        }
        if (type.equals("pptx") || type.equals("ppt") || type.equals("potx") || type.equals("pot")) {
            out = "icon-file-powerpoint";
        }
        if (type.equals("zip") || type.equals("rar") || type.equals("tar") || type.equals("7-zip") || type.equals("iso") || type.equals("z")) {
            out = "icon-file-archive";
        }
        if (type.equals("mp3") || type.equals("ape") || type.equals("mid") || type.equals("flac") || type.equals("wav")) {
            out = "icon-file-audio";
        }
        if (type.equals("avi") || type.equals("wma") || type.equals("rmvb") || type.equals("rm") || type.equals("flash") || type.equals("mp4") || type.equals("mid") || type.equals("3gp")) {
            out = "icon-file-video";
        }


        if (out.equals("")) {
            out = "icon-doc";
        }

        return out;
    }

    /**
     * 设置字体大小
     *
     * @param size 大小
     */
    public void setTextSize(int size) {
        // An int argument picks this overload over TextView's float setTextSize, so the size is
        // read as dp rather than the default sp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

}
