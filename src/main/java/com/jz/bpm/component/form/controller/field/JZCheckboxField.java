/*
 * Shows a form field as a vertical list of checkboxes, one per option, and stores the selection as
 * a "|"-separated string. Options arrive as a DataSource order and become boxes in
 * initCheckBoxView. Values arrive through INIT, INIT_RUN, SET or SET_ONLY orders and become the
 * selection array held by JZCheckboxFieldData. updataView then checks the boxes whose text matches
 * a selected entry. A click on any box reads all checked boxes, joins their texts and sends the
 * result back through setDataByInside.
 */
package com.jz.bpm.component.form.controller.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.ViewDataSource;
import com.jz.bpm.component.form.model.fieldData.JZCheckboxFieldData;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

/**
 * Function: 选择框视图（多选）
 */
public class JZCheckboxField extends JZBaseView implements View.OnClickListener, JZDefaultCallbackListener {
    public String TAG = "JZCheckbox";
    /**
     * The container of the checkboxes, taken from the holder in onBindFieldView. It is null until
     * the first bind.
     */
    private LinearLayout CheckboxListLL;

    JZCheckboxFieldData mFieldData;

    public JZCheckboxField(Context context, FormTplDataFieldsBean fieldsBean, String formtype, String lineID) {
        super(context, fieldsBean, formtype, lineID);
    }

    @Override
    public void onEvent(EventOrder event) {

    }

    @Override
    public void onEventMainThread(EventOrder event) {
        // Accepts orders addressed to this field or to its passive value rule id.
        if (event.getID().equals(ViewID) || event.getID().equals(mFieldsBean.getPassiveValueRule())) {
            /**
             * 数据初始化
             * */
            if (event.getOrder().equals("INIT_RUN")) {
                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();

                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);
                // A null value throws NullPointerException here. INIT_RUN reports the change as
                // OUTSIDE, while INIT below reports it as INSIDE.
                mFieldData.initData(formDataItemBean.getValue().toString());
                setDataByOutside(formDataItemBean.getValue());
            }
            /**
             * 数据初始化（不触发自动填充）
             * */
            else if (event.getOrder().equals("INIT")) {
                // Auto-fill is off only while this initial value is applied, and is turned back on
                // afterwards.
                isRunAutoFill = false;

                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();

                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);
                mFieldData.initData(formDataItemBean.getValue().toString());
                setDataByInside(formDataItemBean.getValue());

                isRunAutoFill = true;
            }
            /**
             * 数据设置器
             * */
            else if (event.getOrder().equals("SET")) {
                if (event.getIDLink() != null)
                    IDLink = event.getIDLink();
                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);
                setDataByInside(formDataItemBean.getValue());
            }
            /**
             * 数据设置器（仅显示）
             * */
            else if (event.getOrder().equals("SET_ONLY")) {
                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                setData(formDataItemBean.getValue());
            }

            // The option list can arrive in the same pass as any other order. The boxes are
            // rebuilt from it and the current selection is checked again.
            if (event.getOrder().equals("DataSource")) {
                mFieldData.setDataList((ArrayList<DataSourceBean>) event.getValue());
                initCheckBoxView();
                updataView();
            }
        }
    }


    //初始化checkbox
    private void initCheckBoxView() {
        // Creates one box per option, each labeled with the option's name. Old boxes are removed
        // first, so repeated DataSource orders do not duplicate them. The method does nothing
        // before the first bind or before options arrive.
        if (mFieldData.getDataList() != null && CheckboxListLL != null) {
            CheckboxListLL.removeAllViews();
            ArrayList<DataSourceBean> data = mFieldData.getDataList();
            for (DataSourceBean bean : data) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setText(bean.getName());
                checkBox.setOnClickListener(this);
                CheckboxListLL.addView(checkBox);
            }
        }
    }

    @Override
    protected void initData() {
        // A ViewDataSource is built for this field; the option list itself reaches this view
        // through the DataSource order.
        new ViewDataSource(mContext, mFieldsBean);
    }

    @Override
    public void updataView() {

        if (isOnWindow()) {
            // Every box is first unchecked, then the boxes matching the current selection are
            // checked.
            if (CheckboxListLL != null) {
                // Unchecking every box first makes boxes that are no longer selected appear
                // cleared.
                for (int i = 0; i < CheckboxListLL.getChildCount(); i++) {
                    ((CheckBox) CheckboxListLL.getChildAt(i)).setChecked(false);
                }
            }
            if (mFieldData.getNewDataList() != null && CheckboxListLL != null) {
                for (String choose : mFieldData.getNewDataList()) {
                    // If boxes are not built yet (for example, the value arrived before the first
                    // bind finished), they are created here before matching.
                    if (CheckboxListLL.getChildCount() == 0) {
                        initCheckBoxView();
                    }
                    for (int i = 0; i < CheckboxListLL.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) CheckboxListLL.getChildAt(i);
                        // Boxes are matched by their exact label text, so a selected entry with no
                        // matching option is ignored.
                        if (checkBox.getText().equals(choose)) {
                            checkBox.setChecked(true);
                        }
                    }
                }
            }
            updataChangeView();
        }

    }

    @Override
    protected String returnViewValue() {
        String out = "";
        String[] data = mFieldData.getNewDataList();
        // Joins the selection with "|": ["A","B","C"] gives "A|B|C", and an empty array gives "".
        for (int i = 0; i < data.length; i++) {
            if (i == 0) {
                out += data[i];
            } else {
                out += ("|" + data[i]);
            }
        }
        return out;
    }

    /**
     * 内部修改值
     *
     * @param value
     */
    @Override
    public void setDataByInside(Object value) {
        mTriggerTpye = "INSIDE";
        setData(value);
        // The raw argument, not the re-joined selection, is what DataRelation sends to linked
        // fields.
        DataRelation(value.toString(), mTriggerTpye);

    }

    /**
     * 外部修改值
     *
     * @param value
     */
    @Override
    public void setDataByOutside(Object value) {
        if (mFieldData != null) {
            mTriggerTpye = "OUTSIDE";
            setData(value);
            DataRelation(value.toString(), mTriggerTpye);
        }
    }

    @Override
    protected void setData(Object value) {
        // The string is turned into the selection array by StringUtil.analysisStringData, and the
        // boxes are then refreshed from it.
        mFieldData.setNewDataList(StringUtil.analysisStringData(value.toString()));
        updataView();
    }

    @Override
    public void setEmpty() {
        // Resets the selection and the form item bean without redrawing the boxes or notifying
        // linked fields.
        initData();
        mFieldData.setEmpty();
        mFormDataItemBean = new FormDataItemBean();
    }


    @Override
    public void setEmptyOnly() {
        mFieldData.setEmpty();
        updataView();
    }

    @Override
    protected JZBaseViewData initBaseViewData() {
        mFieldData = new JZCheckboxFieldData(mFieldsBean, this);
        return mFieldData;
    }

    @Override
    public void onClick(View v) {
        // Any click rebuilds the whole value from the checked boxes, so the stored selection
        // always matches the screen after a click.
        setDataByInside(getCheckboxValue());
    }

    private String getCheckboxValue() {
        String out = "";
        try {
            // Walks the boxes in screen order and keeps the checked ones, so options checked as
            // "B" and "D" give "B|D".
            if (CheckboxListLL != null && CheckboxListLL != null) {
                int count = CheckboxListLL.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = CheckboxListLL.getChildAt(i);
                    if (v instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) v;
                        if (checkBox.isChecked()) {
                            if (out.equals("")) {
                                out += checkBox.getText().toString();
                            } else {
                                out += "|" + checkBox.getText().toString();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }


    @Override
    public void defaultCallback(String key, EventOrder event) {

    }

    @Override
    public void onBindFieldView(FormViewHolder fieldViewHolder) {
        CheckboxHolder viewHolder = (CheckboxHolder) fieldViewHolder;
        CheckboxListLL = viewHolder.getCheckboxList();
        // Boxes are built from any options already received, then checked from the current
        // selection.
        initCheckBoxView();
        updataView();

    }


    public static class CheckboxHolder extends FormViewHolder {
        private LinearLayout CheckboxListLL;

        public CheckboxHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            LayoutInflater inflater = (LayoutInflater) itemView.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_view_checkbox_list, null,
                    false);
            LinearLayout bg = (LinearLayout) itemView.findViewById(R.id.view_bg);
            bg.addView(view);
            CheckboxListLL = (LinearLayout) itemView.findViewById(R.id.checkbox_list);
        }

        /**
         * The enabled state is applied only to the boxes present at the time of the call.
         */
        @Override
        public void setViewEnable(boolean isEnable) {
            super.setViewEnable(isEnable);
            if (CheckboxListLL != null) {
                int count = CheckboxListLL.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = CheckboxListLL.getChildAt(i);
                    if (v instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) v;
                        checkBox.setEnabled(isEnable);
                    }
                }
            }
        }

        public LinearLayout getCheckboxList() {
            return CheckboxListLL;
        }
    }
}
