/*
 * Keeps a text value with its loaded original. initData sets both oldData and newData to the same
 * string, so isChange reports false until setNewData supplies a different value. setNewData and
 * setEmpty both save through saveViewData.
 */
package com.jz.bpm.component.form.model.fieldData;

import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;

import java.util.ArrayList;

public class JZReEditTextFieldData extends JZBaseViewData {
	
	ArrayList<DataSourceBean> DataList = new ArrayList<DataSourceBean>();
	String newData = "";

	public JZReEditTextFieldData(FormTplDataFieldsBean formTplDataFieldsBean , JZDefaultCallbackListener viewListener) {
		super(formTplDataFieldsBean, viewListener);
	}
	public JZReEditTextFieldData(String viewID){
		super(viewID);
	}
	@Override
	public void onEvent(EventOrder orderEvent) {
	}

	@Override
	public void onEventMainThread(EventOrder orderEvent) {
	}

	@Override
	public Object returnViewValue() {
			return newData ;
	}

	@Override
	public void initData(Object data) {
		// A null value throws here before either field is set.
		oldData = data.toString();
		newData = data.toString();
	}

	@Override
	public boolean isChange() {
		return DataUtil.isChange(newData, oldData, mFieldsBean);
	}

	@Override
	public void setEmpty() {
		oldData = "";
		newData = "";
		// returnViewValue yields newData, so an empty string is saved.
		saveViewData(returnViewValue().toString());
	}

	public ArrayList<DataSourceBean> getDataList() {
		return DataList;
	}

	public void setDataList(ArrayList<DataSourceBean> dataList) {
		DataList = dataList;
	}

	public String getNewData() {
		return newData;
	}

	public void setNewData(String newData) {
		this.newData = newData;
		saveViewData(returnViewValue().toString());
	}

	
}
