/*
 * Holds a list of FormFileBean entries for a picture field. Event handlers and initData do
 * nothing; returnViewValue gives null and isChange always reports false. setEmpty clears whichever
 * list is currently held.
 */
package com.jz.bpm.component.form.model.fieldData;

import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;

import java.util.ArrayList;

public class JZPictureFieldData extends JZBaseViewData {
	 
	ArrayList<FormFileBean> dataList = new ArrayList<FormFileBean>();
	
	public JZPictureFieldData(FormTplDataFieldsBean fieldsBean , JZDefaultCallbackListener viewListener) {
		super(fieldsBean, viewListener);
		
	}

	@Override
	public void onEvent(EventOrder orderEvent) {
		
	}
	@Override
	public void onEventMainThread(EventOrder event) {
		
	}

	@Override
	public Object returnViewValue() {
		return null;
	}
	@Override
	public void initData(Object value) throws Exception {
		 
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
		// The list is stored, not copied, so setEmpty later clears the caller's list as well.
		this.dataList = dataList;
	}

	 
	 
	 
}
