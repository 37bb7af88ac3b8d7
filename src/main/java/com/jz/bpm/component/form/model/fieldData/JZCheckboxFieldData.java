/*
 * Holds a multi-select checkbox field as two arrays of selected values, the original and the
 * current. initData splits the stored string into both arrays, setNewDataList replaces the current
 * array and saves its joined form, and isChange compares the joined forms of the two arrays. The
 * option list is copied in through setDataList and returned through getDataList.
 */
package com.jz.bpm.component.form.model.fieldData;

import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

public class JZCheckboxFieldData extends JZBaseViewData {
    String[] oldDataList;
    String[] newDataList;
    ArrayList<DataSourceBean> DataList = new ArrayList<>();

    public JZCheckboxFieldData(FormTplDataFieldsBean formTplDataFieldsBean, JZDefaultCallbackListener dataChangeListener) {
        super(formTplDataFieldsBean, dataChangeListener);

    }


    @Override
    public void onEvent(EventOrder eventOrder) {

    }

    @Override
    public void onEventMainThread(EventOrder eventOrder) {

    }

    @Override
    public Object returnViewValue() {
        return DataUtil.listDataToString(newDataList);
    }

    @Override
    public void initData(Object oldData) {
        try {
            // Both arrays come from the same input, so isChange reports no change right after
            // initData.
            oldDataList = StringUtil.analysisStringData(oldData.toString());
            newDataList = StringUtil.analysisStringData(oldData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean isChange() {
        // Before initData, or if its split failed, the arrays are null and no change is reported.
        if (oldDataList == null || newDataList == null) {
            return false;
        }
        boolean isChange = DataUtil.isChange(DataUtil.listDataToString(newDataList), DataUtil.listDataToString(oldDataList), mFieldsBean);
        if (isChange) {
            LoggerUtil.v("控件值修改", "新值：" + DataUtil.listDataToString(newDataList) + ",原始值：" + DataUtil.listDataToString(oldDataList));
        }
        return isChange;
    }

    @Override
    public void setEmpty() {
        // Empty arrays rather than null let isChange run its comparison after clearing.
        oldDataList = new String[0];
        newDataList = new String[0];
        setNewDataList(newDataList);
    }


    /**
     * Non-null values are joined with a leading "|" each, and then the first character is removed,
     * so ["a", null, "b"] gives "|a|b" and then "a|b".
     */
    private String getStingValue(String[] list) {
        String out = "";
        if (list != null) {
            try {
                for (String value : list) {
                    if (value != null) {
                        out = out + "|" + value;
                    }
                }
                out = StringUtil.removeStringOneChar(out, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return out;
    }

    public String[] getOldDataList() {
        return oldDataList;
    }

    public void setOldDataList(String[] oldDataList) {
        this.oldDataList = oldDataList;
    }

    public String[] getNewDataList() {
        return newDataList;
    }

    public void setNewDataList(String[] newDataList) {
        this.newDataList = newDataList;
        returnViewValue();
        // The joined current selection is stored each time the array is replaced.
        saveViewData(returnViewValue().toString());
    }

    public ArrayList<DataSourceBean> getDataList() {
        return DataList;
    }

    public void setDataList(ArrayList<DataSourceBean> dataList) {
        // Copies the list, so later changes to the caller's list don't alter the options held
        // here. The elements themselves are shared.
        DataList = new ArrayList<>(dataList);
    }
}
