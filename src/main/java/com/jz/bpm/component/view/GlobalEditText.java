/*
 * Keeps one shared input panel in static fields. newInstance binds the panel view, its edit text,
 * the save button and the close area. open then loads a form field's length limit and validation
 * rule, fills in the text and caption, and shows the panel with the soft keyboard. Save sends the
 * typed text and the stored id to the listener as a "SAVE_VALUE" EventOrder, then hides the panel.
 * newInstance must run before open, because open uses editText directly, and each open replaces
 * the listener and id left by the previous one.
 */
package com.jz.bpm.component.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.jz.bpm.R;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.StringUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 全局输入框
 */
public class GlobalEditText {
    public final static String TAG = "GlobalEditText";
    /**
     * Set by show and cleared by hide, but only when a panel view is bound.
     */
    static boolean isOpen = false;
    static JZDefaultCallbackListener mListener;
    static Context mContext;
    static View mView;
    static RelativeLayout close;
    static FancyButton button;
    static MaterialEditText editText;
    static FormTplDataFieldsBean mFieldsBean;
    static String mId;

    /**
     * Stores the context and panel view, then looks up and wires the child views. With a null view
     * only the two fields are stored, and show and hide then do nothing.
     */
    public static void newInstance(Context context, View view) {
        mContext = context;
        mView = view;

        if (mView != null) {
            editText = (MaterialEditText) mView.findViewById(R.id.editText);
            editText.setMaxLines(3);
            editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
            editText.setErrorColor(mContext.getResources().getColor(R.color.edittive_error_color));
            editText.setUnderlineColor(mContext.getResources().getColor(R.color.list_text_color));

            button = (FancyButton) mView.findViewById(R.id.btn_spotify);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the click came from the save button itself.
                    if (v == button) {
                        // The listener and id come from the most recent open call, and the text is
                        // read at the moment of the click, so it includes any edits made since
                        // open.
                        mListener.defaultCallback("SAVE_VALUE", new EventOrder("GlobalEditText", "VIEW", "SAVE_VALUE", editText.getText().toString(), mId));
                        // The panel is hidden only after the listener has received the value.
                        hide();
                    }
                }
            });

            close = (RelativeLayout) mView.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });

        }
    }

    /**
     * Uses the field's own caption as label and hint. A null field opens nothing and leaves the
     * previous listener and id in place.
     */
    public static void open(FormTplDataFieldsBean formTplDataFieldsBean, JZDefaultCallbackListener listener, String string, String id) {
        if (formTplDataFieldsBean != null) {
            open(formTplDataFieldsBean, listener, string, id, formTplDataFieldsBean.getCaption());
        }
    }


    public static void open(FormTplDataFieldsBean formTplDataFieldsBean, JZDefaultCallbackListener listener, String string, String id, String Caption) {

        // The field must be stored before updata runs, because updata reads mFieldsBean. string
        // must be non-null, since its length places the cursor at the end: for "abc", the
        // selection goes to 3.
        mFieldsBean = formTplDataFieldsBean;
        mListener = listener;
        mId = id;
        updata();
        editText.setText(string);
        editText.setSelection(string.length());
        editText.setFloatingLabelText(Caption);
        editText.setHint(Caption);
        show();

    }

    /**
     * Builds an input hint from the field type. Data type 1 with num type 1, 2 or 3 gives the
     * number, currency or percentage hint, and data type 2 gives the date hint. Any other
     * combination gives an empty string.
     */
    private static String getInputType(FormTplDataFieldsBean formTplDataFieldsBean) {
        String out = "";
        switch (formTplDataFieldsBean.getDataType()) {
            case 1:
                if (formTplDataFieldsBean.getNumType() == 1) {
                    out += "(请输入数字)";
                } else if (formTplDataFieldsBean.getNumType() == 2) {
                    out += "(请输入货币)";
                } else if (formTplDataFieldsBean.getNumType() == 3) {
                    out += "(请输入百分比)";
                }
                break;
            case 2:
                out += "(请输入日期)";
                break;
        }
        return out;
    }

    public static void show() {

        // The panel is made visible before the keyboard is requested, so the edit text is on
        // screen when it takes focus.
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
            showSoftKeyBoard();
            isOpen = true;
        }
    }

    public static void hide() {

        if (mView != null) {
            // The keyboard is dismissed through the edit text's window token before the panel is
            // set to GONE.
            hideSoftKeyBoard();
            mView.setVisibility(View.GONE);
            isOpen = false;
        }
    }

    /**
     * Focus is requested first because showSoftInput targets the given view. SHOW_IMPLICIT marks
     * the request as not made explicitly by the user.
     */
    private static void showSoftKeyBoard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            editText.requestFocus();
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the user.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns InputMethodManager.isActive(), which reports whether any view is currently active in
     * the input method. This throws if the service lookup returns null.
     */
    private static boolean isOpenSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    /**
     * Re-applies the stored field's settings on each open. The character limit comes from the
     * field's data length. Validators are cleared first so rules from the previously opened field
     * do not carry over. The rule string is split on "::". Three parts pass the third to
     * methodCheck. Two parts use the first, with its first and last characters removed, as the
     * regex, and the second as the error message.
     */
    private static void updata() {
        if (mFieldsBean != null) {
            editText.setMaxCharacters(mFieldsBean.getDataLength());
            editText.setTextSize(mContext.getResources().getInteger(R.integer.JZ_Global_Text_Size_Big));
            editText.clearValidators();
            String validateString = mFieldsBean.getValidateString();

            if (validateString != null && !validateString.equals("")) {
                String[] data = StringUtil.analysisStringData(validateString, "::");
                if (data.length == 3) { //方法 调用本地方法
                    methodCheck(data[2]);
                } else if (data.length == 2) { //正则
                    String regex = StringUtil.removeStringFirstAndLastChar(data[0]);
                    if (regex != null && !regex.equals("")) {
                        regex = StringUtil.replaceAll(regex, "\\", "\\");
                        editText.addValidator(new RegexpValidator(data[1], regex));
                    }
                }
                // Auto-validation is switched on whenever a rule string is present, even when
                // neither branch added a validator.
                editText.setAutoValidate(true);
            } else {
                editText.setAutoValidate(false);
            }
        }
    }

    private static void methodCheck(String methodName) {
        if (methodName.equals("ChineseIdCard")) {

        }
    }

}
