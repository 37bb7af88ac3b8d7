/*
 * Shows styled dialogs built by createDialog, a new builder per call, with cancel on the first
 * button and confirm on the second. Each show method adds its content and binds both buttons
 * through closeThen, which dismisses the dialog before running the caller's action; the edit and
 * date dialogs report values through JZFieldViewValueListener.
 */
package com.jz.bpm.util;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.jz.bpm.R;
import com.jz.bpm.component.callback.JZFieldViewValueListener;

/**
 * 通用对话框: 确认、输入、选日期. 左键取消, 右键确定; 按钮文字为 null 时用默认的"取消"/"确定".
 * 传入的 Thread 只当作回调, 点击时在界面线程上直接 run().
 */
public class MessageBox {

    public static void showConfirmDialog(Context context, String okText, String cancelText, String title, String message,
                                         final Thread onOk, final Thread onCancel) {
        final NiftyDialogBuilder dialog = createDialog(context, okText, cancelText, title);
        if (message != null) {
            dialog.withMessage(message);
        }
        // A null onOk or onCancel just closes the dialog; a Thread is run() on the click's thread
        // and never started.
        dialog.setButton1Click(closeThen(dialog, onCancel)).setButton2Click(closeThen(dialog, onOk)).show();
    }

    /**
     * 输入框对话框, 确定时把输入的文字交给 listener.getViewValue(title, 文字)
     */
    public static void showEditDialog(Context context, String okText, String cancelText, final String title,
                                      final JZFieldViewValueListener listener, final Thread onOk, final Thread onCancel, String text) {
        final NiftyDialogBuilder dialog = createDialog(context, okText, cancelText, title);
        final EditText editText = new EditText(context);
        if (text != null) {
            editText.setText(text);
            // Places the cursor after the preset text.
            editText.setSelection(text.length());
        }
        // On confirm the listener gets the title as key, then onOk runs, so both must be non-null;
        // onCancel may be null.
        dialog.setCustomView(editText, context).setButton1Click(closeThen(dialog, onCancel)).setButton2Click(closeThen(dialog, new Runnable() {
            @Override
            public void run() {
                listener.getViewValue(title, editText.getText().toString());
                onOk.run();
            }
        })).show();
    }

    /**
     * 日期对话框, 确定时交给 listener.getViewValue(key, "yyyy-MM-dd")
     */
    public static void showDatePockerDialog(Context context, String okText, String cancelText, String title,
                                            final JZFieldViewValueListener listener, final String key) {
        final NiftyDialogBuilder dialog = createDialog(context, okText, cancelText, title);
        final DatePicker datePicker = new DatePicker(context);
        // Cancel only closes; nothing is reported.
        dialog.setCustomView(datePicker, context).setButton1Click(closeThen(dialog, null)).setButton2Click(closeThen(dialog, new Runnable() {
            @Override
            public void run() {
                // DatePicker months start at 0, hence +1, and zero padding turns month index 0 and
                // day 5 into -01-05.
                String date = String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                listener.getViewValue(key, date);
            }
        })).show();
    }

    /** A button listener that closes the dialog, then runs then (if any). */
    private static View.OnClickListener closeThen(final NiftyDialogBuilder dialog, final Runnable then) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means an action that throws still leaves the dialog closed.
                dialog.dismiss();
                if (then != null) then.run();
            }
        };
    }

    private static NiftyDialogBuilder createDialog(Context context, String okText, String cancelText, String title) {
        // Null button texts fall back to the app's ok and cancel strings.
        if (okText == null) okText = context.getResources().getString(R.string.ok);
        if (cancelText == null) cancelText = context.getResources().getString(R.string.cancel);
        NiftyDialogBuilder dialog = new NiftyDialogBuilder(context);
        // Every dialog shares these colors, the 700 ms flip effect and closing on an outside
        // touch, which runs neither button action.
        dialog.withTitle(title).withTitleColor("#FFFFFF").withDividerColor("#11000000").withDialogColor("#FF48BDE3")
                .withDuration(700).withEffect(Effectstype.Fliph)
                .withButton1Text(cancelText).withButton2Text(okText).isCancelableOnTouchOutside(true);
        return dialog;
    }
}
