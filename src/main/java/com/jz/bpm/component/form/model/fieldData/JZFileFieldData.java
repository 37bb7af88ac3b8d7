/*
 * Holds a file attachment field as a list of FormFileBean entries with no string value.
 * returnViewValue returns null, initData does nothing, and isChange always reports no change.
 * setDataList keeps the caller's list itself rather than a copy, so setEmpty's clear also empties
 * the list the caller passed in.
 */
package com.jz.bpm.component.form.model.fieldData;

import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;

import java.util.ArrayList;

public class JZFileFieldData extends JZBaseViewData {

    ArrayList<FormFileBean> dataList = new ArrayList<>();

    public JZFileFieldData(FormTplDataFieldsBean formTplDataFieldsBean, JZDefaultCallbackListener dataChangeListener) {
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
        return null;
    }

    @Override
    public void initData(Object oldData) throws Exception {

    }


    @Override
    public boolean isChange() {
        return false;
    }

    @Override
    public void setEmpty() {
        dataList.clear();
    }

    public ArrayList<FormFileBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<FormFileBean> dataList) {
        this.dataList = dataList;
    }
}
