/*
 * Holds the selected value of a spinner. setNewData saves it through saveViewData. When the field
 * belongs to a sub-table, a row position has been set and the value differs from the loaded one,
 * it also posts UPDATA_THE_ONE on the view event bus. That order carries the row position, view
 * id, field name and value, and is addressed with the owning list field's id.
 */
package com.jz.bpm.component.form.model.fieldData;

import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.FieldsUtil;
import com.jz.bpm.util.LoggerUtil;

import java.util.ArrayList;

public class JZSpinnerFieldData extends JZBaseViewData {
	
	public static String TAG = "JZSpinnerFieldData";
	String newData = "";
	ArrayList<DataSourceBean> dataList  = new ArrayList<DataSourceBean>();
	/**
	 * -1 means the spinner is not tied to a sub-table row; only setPostion changes it.
	 */
	int postion = -1 ;

	public JZSpinnerFieldData(FormTplDataFieldsBean formTplDataFieldsBean ,JZDefaultCallbackListener viewListener){
		super(formTplDataFieldsBean ,viewListener);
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
	public void initData(Object data)  {
		oldData = data.toString();
		newData = data.toString();
	}
	@Override
	public boolean isChange() {
		boolean isChange = DataUtil.isChange(newData, oldData, mFieldsBean);
		 if(isChange){
			 LoggerUtil.v("控件值修改" , "新值：" + newData + ",原始值：" + oldData);
		 }
		return isChange;
	}
	@Override
	public void setEmpty() {
		oldData = "";
		newData = "";
		// Also clears the option list. It saves "" directly and posts no row update.
		dataList.clear();
		saveViewData(returnViewValue().toString());
	}
	
	public int getPostion() {
		return postion;
	}
	public void setPostion(int postion) {
		this.postion = postion;
	}
	public String getNewData() {
		return newData;
	}

	

	public void setNewData(String newData) {
		this.newData = newData;
		saveViewData(returnViewValue().toString());
		
		
		// Main-form spinners stop after saving; only sub-table spinners go on to report the row
		// change.
		if(mFieldsBean.isMainFormField()) {    //  如果是主表的spinner 则不需要走下面的逻辑
			return ; 
		}
		// isChange also logs the old and new values when they differ.
		if(postion > -1 && isChange()){
			FormDataItemBean formDataItemBean = new FormDataItemBean();
			formDataItemBean.setPosition(postion);  //要保存的子表列表位置
			formDataItemBean.setId(mViewID);        //数据控件id
			formDataItemBean.setValue(newData);     //要保存到子表数据控件的值
			formDataItemBean.setFieldName(mFieldsBean.getFieldName()); //数据控件字段名称
			// The last argument comes from FieldsUtil.getListFieldIDByChild, taken from this
			// field's definition.
			EventBusUtil.post(GlobalVariable.ViewEventBus,new EventOrder(TAG ,"View" , "UPDATA_THE_ONE",
					formDataItemBean,FieldsUtil.getListFieldIDByChild(mFieldsBean)));
		}
	}
	public ArrayList<DataSourceBean> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<DataSourceBean> dataList) {
		this.dataList = dataList;
	}

}
