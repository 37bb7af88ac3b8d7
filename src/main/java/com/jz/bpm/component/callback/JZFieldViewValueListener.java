/*
 * Callback invoked with a name and a type string when a field view's value is set.
 */
package com.jz.bpm.component.callback;

/**
 * 设置(FieldView)Value时的回调
 */
public interface JZFieldViewValueListener {
    public void getViewValue(String name, String type);
}
