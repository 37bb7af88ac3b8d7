/*
 * EditText subclass that adds no behaviour; its three constructors forward to EditText, so it can
 * be built in code or inflated from XML with or without a style.
 */
package com.jz.bpm.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框
 */
public class JZEditTextView extends EditText {

    public JZEditTextView(Context context) {
        super(context);
    }

    public JZEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JZEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
