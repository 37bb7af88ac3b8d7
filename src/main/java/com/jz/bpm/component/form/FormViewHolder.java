/*
 * Base RecyclerView holder for one form field row. The constructor binds the shared caption,
 * required-marker, change-dot and background views, colors them for the enabled state, then lets
 * the subclass bind its own widgets through initView. Text color depends on the global
 * GlobalVariable.CurrentFragmentModuleType, so that value decides the colors each time a holder is
 * built or re-enabled. After binding, setViewEnable and updataChangeView change the row's look,
 * and setVisibility collapses or restores the row's height.
 */
package com.jz.bpm.component.form;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.EModuleType;

public abstract class FormViewHolder extends RecyclerView.ViewHolder {

    /**
     * Id of the form field this row shows; it starts empty and is public state that this class
     * itself never reads.
     */
    public String fieldId = "";
    TextView unNullAbleTV;
    TextView captionTV;
    JZIconTextView isChangeITV;
    RelativeLayout bg;
    LinearLayout viewBg;

    /**
     * Last state set through setViewEnable or setIsEnabled; setIsEnabled only stores the flag and
     * does not recolor the caption.
     */
    boolean isEnabled;

    public FormViewHolder(View itemView) {
        super(itemView);
        // Order matters: the base views must exist before updataEnableColor colors them, and the
        // subclass initView runs last. An exception in any step is caught, so the later steps do
        // not run.
        try {
            initBaseView(itemView);
            updataEnableColor();
            initView(itemView);
        } catch (Exception e) {

        }

    }

    protected abstract void initView(View itemView);

    protected void initBaseView(View itemView) {
        unNullAbleTV = (TextView) itemView.findViewById(R.id.null_able_textView);
        captionTV = (TextView) itemView.findViewById(R.id.caption_TV);
        isChangeITV = (JZIconTextView) itemView.findViewById(R.id.isChange);
        viewBg = (LinearLayout) itemView.findViewById(R.id.view_bg);
        bg = (RelativeLayout) itemView.findViewById(R.id.bg);

        // The change marker is a red dot glyph that starts INVISIBLE, so it keeps its space and
        // only shows after updataChangeView(true).
        isChangeITV.setText(isChangeITV.getTextCode("icon-dot"));
        isChangeITV.setVisibility(View.INVISIBLE);
        isChangeITV.setTextColor(itemView.getResources().getColor(R.color.red));
    }

    public TextView getUnNullAbleTV() {
        return unNullAbleTV;
    }

    public TextView getCaptionTV() {
        return captionTV;
    }

    public JZIconTextView getIsChangeITV() {
        return isChangeITV;
    }

    public LinearLayout getViewBg() {
        return viewBg;
    }

    public RelativeLayout getBg() {
        return bg;
    }

    public void setViewEnable(boolean isEnable) {

        this.isEnabled = isEnable;
        captionTV.setEnabled(isEnable);
        unNullAbleTV.setEnabled(isEnable);
        if (isEnable) {
            updataEnableColor();
        } else {
            updataUnEnableColor();
        }
    }

    /**
     * Hiding sets the height to 0 rather than using GONE, so the row stays in the list but takes
     * no space. The new params replace any existing ones and use a MATCH_PARENT width.
     */
    public void setVisibility(boolean isShow) {
        int pixels;
        if (isShow) {
            pixels = LinearLayout.LayoutParams.WRAP_CONTENT; //-2
        } else {
            pixels = 0;
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pixels);
        if (params != null) {
            params.height = pixels;
            itemView.setLayoutParams(params);
        }
    }

    public void updataChangeView(boolean isEnable) {
        if (isEnable) {
            getIsChangeITV().setVisibility(View.VISIBLE);
        } else {
            getIsChangeITV().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the WF and FORM module types pick a theme color; any other type leaves the current text
     * color unchanged.
     */
    private void updataEnableColor() {

        if (GlobalVariable.CurrentFragmentModuleType.equals(EModuleType.WF)) {
            captionTV.setTextColor(captionTV.getContext().getResources().getColor(R.color.theme_main_color_wf));
            unNullAbleTV.setTextColor(unNullAbleTV.getContext().getResources().getColor(R.color.theme_main_color_wf));
        }
        else if (GlobalVariable.CurrentFragmentModuleType.equals(EModuleType.FORM)) {
            captionTV.setTextColor(captionTV.getContext().getResources().getColor(R.color.theme_main_color));
            unNullAbleTV.setTextColor(unNullAbleTV.getContext().getResources().getColor(R.color.theme_main_color));
        }
    }

    private void updataUnEnableColor() {
        captionTV.setTextColor(captionTV.getContext().getResources().getColor(R.color.unenable_color));
        unNullAbleTV.setTextColor(unNullAbleTV.getContext().getResources().getColor(R.color.unenable_color));
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
