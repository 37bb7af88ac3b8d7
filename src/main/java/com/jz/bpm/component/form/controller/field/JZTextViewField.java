/*
 * A read-only label field that shows the template's default value in a TextView when bound. All
 * event, data and empty methods do nothing, returnViewValue reports null, and initBaseViewData
 * supplies no model, so the field never holds or reports data.
 */
package com.jz.bpm.component.form.controller.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;

public class JZTextViewField extends JZBaseView {

    TextView textView;

    public JZTextViewField(Context context,FormTplDataFieldsBean FieldsBean,String fatherType,String formId) {
        super(context,FieldsBean,fatherType,formId);
    }
    //*************************数据赋值相关 ******************************************************************
    @Override
    public void onEvent(EventOrder event) {

    }

    @Override
    public void onEventMainThread(EventOrder event) {
    }

    //**********************************View和数据模型关联*********************************************************************
    @Override
    public void updataView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Always reports null, so this field contributes no form value.
     */
    @Override
    protected Object returnViewValue() {
        return null;
    }

    @Override
    public void setDataByInside(Object value) {

    }

    @Override
    public void setDataByOutside(Object value) {

    }

    @Override
    protected void setData(Object value) {

    }



    @Override
    public void setEmpty() {


    }

    @Override
    public void setEmptyOnly() {

    }

    /**
     * Supplies no model, so nothing here may rely on a field-data object.
     */
    @Override
    protected JZBaseViewData initBaseViewData() {
        return null;
    }

    //***************************ViewHolder合集********************************************
    @Override
    public void onBindFieldView(FormViewHolder holder) {
        // The text is set from the template's default value on each bind and never changes
        // afterwards.
        TextViewHolder editTextHolder = (TextViewHolder) holder;
        textView = editTextHolder.getTextView();
        textView.setText(mFieldsBean.getDefaultValue());
    }

    /**
     * Inflates item_view_textview into view_bg and looks up the label inside it.
     */
    public static class TextViewHolder extends FormViewHolder {
        TextView textView;
        public TextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            View linerLayout = null;
            LayoutInflater mInflater = (LayoutInflater) itemView.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            linerLayout = mInflater.inflate(R.layout.item_view_textview, null, false);
            LinearLayout viewBg = (LinearLayout) itemView.findViewById(R.id.view_bg);
            viewBg.addView(linerLayout);

            textView = (TextView) itemView.findViewById(R.id.textView);


        }

        @Override
        public void setViewEnable(boolean isEnable) {
            super.setViewEnable(isEnable);
            // Enabling only changes the label's enabled state, since the label has no input.
            textView.setEnabled(isEnable);
        }

        public TextView getTextView() {
            return textView;
        }
    }

}
