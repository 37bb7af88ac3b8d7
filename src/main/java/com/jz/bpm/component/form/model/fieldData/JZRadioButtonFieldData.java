/*
 * Keeps the selected radio value as a string and compares it with the loaded value. initData sets
 * only oldData; newData changes only through setNewData or setEmpty. setNewData trims the value
 * with trimValue, strips one pair of surrounding double quotes and saves the result with
 * saveViewData. isChange compares with DataUtil.isChange and logs both values when they differ.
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

public class JZRadioButtonFieldData extends JZBaseViewData {
	ArrayList<DataSourceBean> DataList = new ArrayList<DataSourceBean>();
	String newData = "";

	public JZRadioButtonFieldData(FormTplDataFieldsBean formTplDataFieldsBean,
			JZDefaultCallbackListener jzDefaultCallbackListener) {
		super(formTplDataFieldsBean, jzDefaultCallbackListener);
	}

	@Override
	public void onEvent(EventOrder orderEvent) {

	}

	@Override
	public void onEventMainThread(EventOrder orderEvent) {
	}

	@Override
	public Object returnViewValue() {
		return newData;
	}

	@Override
	public void initData(Object data) {
		// A null value throws here. newData is not touched, so it keeps its previous selection.
		oldData = data.toString();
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
		// The empty value also goes through setNewData, so the trimming and saving steps run for
		// it too.
		oldData = "";
		newData = "";
		setNewData(newData);
	}

	public String getNewData() {
		return newData;
	}

	public void setNewData(String newData) {
		String selectedValue = trimValue(newData, mFieldsBean);
		// A value like "\"A\"" is stored as A, while A without quotes is kept as is.
		if (selectedValue.startsWith("\"") && selectedValue.endsWith("\"")) {
			this.newData = StringUtil.removeStringFirstAndLastChar(selectedValue);
		} else {
			this.newData = selectedValue;
		}
		saveViewData(this.newData);
	}

	public ArrayList<DataSourceBean> getDataList() {
		return DataList;
	}

	public void setDataList(ArrayList<DataSourceBean> dataList) {
		DataList = dataList;
	}

}
