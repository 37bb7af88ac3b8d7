/*
 * Holds a single text or number field as an original value (the inherited oldData field) and a
 * current value (newData). initData sets both values, and numeric fields are normalized through
 * DataUtil.doubleToString so that the two match. setNewData updates the current value and saves
 * it, and isChange passes both values with the field configuration to DataUtil.isChange.
 * returnViewValue returns getBaseData rather than newData.
 */
package com.jz.bpm.component.form.model.fieldData;

import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.LoggerUtil;

public class JZEditTextFieldData extends JZBaseViewData {

    String newData = "";

    public JZEditTextFieldData(FormTplDataFieldsBean formTplDataFieldsBean, JZDefaultCallbackListener formCallbackListener) {
        super(formTplDataFieldsBean, formCallbackListener);

    }

    @Override
    public void onEvent(EventOrder eventOrder) {

    }

    @Override
    public void onEventMainThread(EventOrder eventOrder) {

    }

    @Override
    public Object returnViewValue() {
        return getBaseData();
    }

    @Override
    public void initData(Object oldData) {
        // Data type 1 is parsed as a number. For example, "3" parses to 3.0 and is formatted back
        // by DataUtil.doubleToString, and the same text goes into both values so that they compare
        // equal. Text that doesn't parse is kept as given.
        if (!oldData.equals("") && mFieldsBean.getDataType() == 1) {
            //数值类型格式化
            try {
                double doubleV = Double.valueOf(oldData.toString());
                this.oldData = DataUtil.doubleToString(doubleV);
                this.newData = DataUtil.doubleToString(doubleV);

            } catch (Exception e) {
                e.printStackTrace();
                this.oldData = oldData.toString();
                this.newData = oldData.toString();
            }
        } else {
            this.oldData = oldData.toString();
            this.newData = oldData.toString();
        }

    }


    @Override
    public boolean isChange() {
        boolean isChange = DataUtil.isChange(newData, oldData, mFieldsBean);
        if (isChange) {
            LoggerUtil.v("控件值修改", "新值：" + newData + ",原始值：" + oldData);
        }
        return isChange;
    }

    @Override
    public void setEmpty() {
        oldData = "";
        newData = "";
        // Both values are cleared, and "" is saved through setNewData.
        setNewData(newData);
    }

    public String getNewData() {
        return newData;
    }

    public void setNewData(Object newData) {
        this.newData = newData.toString();
        saveViewData(this.newData);
    }
}
