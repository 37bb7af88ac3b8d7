/*
 * Holds one workflow instance's template objects and form data, and turns them into the jsonForms
 * and wfDataObjectInstance strings a save request carries. The constructor takes the instance id
 * from the WFDataBean. setWFTpl must run before setFormData or getJsonForms, because both loop
 * over the template list it stores; it also picks the required form id. setFormData writes field
 * items into a template object's form instance data, getFormsData collects the changed ones into a
 * JSON object, and getJsonForms wraps that object for the required form only.
 * getWfDataObjectInstance lists every template object with its action, id and form ids.
 */
package com.jz.bpm.module.workflow.model.dao;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.module.workflow.entity.WFDataBean;
import com.jz.bpm.module.workflow.entity.WFDataInstanceBean;
import com.jz.bpm.module.workflow.entity.WFDataObjectBean;
import com.jz.bpm.module.workflow.model.WorkflowGetDataInstancesModel;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: WFInstance.java
 *
 * @Package com.jz.bpm.module.workflow.model.dao
 *
 * @Description:
 * 	  	一个工作流实例的记录
 */
public class WFInstance implements JZNetRequestListener {
	
	/**
	 *  获取的到工作流数据实例
	 */
	public ConcurrentHashMap<String, WFDataInstanceBean> dataHashMap=new ConcurrentHashMap<String, WFDataInstanceBean>();
	
	/*获取到的工作流数据实例数据*/
	JSONArray WfDataObjectInstanceArray;
	
	/*工作流模版数据*/
	ArrayList<WFDataObjectBean> mWFDataObjectBeans;
	
	/*上下文对象*/
	Context mContext;
	
	/*工作流实例的ID*/
	String wfInstanceID;
	
	/**
	 * Kept from the constructor, which also copies its id into wfInstanceID.
	 */
	WFDataBean mWfDataBean;
	
	/**
	 * Object id of the first template object of type 1 marked must-be-new; null until setWFTpl
	 * finds one, and getJsonForms returns null while it is null.
	 */
	public String mustFormID=null;
	
	public WFInstance(Context     context,
			          WFDataBean  wfDataBean) {
		
		mContext=context;
		mWfDataBean=wfDataBean;
		wfInstanceID=wfDataBean.getId();
	}

	/**
	 * 设置实例数据
	 * @param Instance
	 */
	public void setInstanceData(WorkflowGetDataInstancesModel  Instance){
		
		// Both values are replaced by those the model holds, so an earlier map is dropped rather
		// than merged.
		dataHashMap=Instance.getDataHashMap();
		WfDataObjectInstanceArray=Instance.getWfDataObjectInstanceArray();
	}
	
	/**
	 * 设置模版
	 * @param wfDataObjectBeans
	 */
	public void setWFTpl(ArrayList<WFDataObjectBean> wfDataObjectBeans){
		mWFDataObjectBeans=wfDataObjectBeans;
		// The break keeps the first match; if nothing matches, mustFormID keeps whatever value it
		// had before.
		for (WFDataObjectBean wfDataObjectBean : mWFDataObjectBeans) {
			if (wfDataObjectBean.getObjType()==1&&wfDataObjectBean.isMustBeNew()) {
				mustFormID=wfDataObjectBean.getObjId();
				break;
			}
		}
	}
	

	/**
	 * Required by the listener interface; nothing is done with the result here.
	 */
	@Override
	public void onDownLoadComplete(String reqsName, EventOrder order) {
	}
	
	public void setFormData(String objID,ArrayList<FormDataItemBean> datalist){
		// Only the first bean with a non-null id whose object id equals objID gets the list; beans
		// with a null id are skipped, and no match leaves everything unchanged.
		for (WFDataObjectBean wfDataObjectBean : mWFDataObjectBeans) {
			if (wfDataObjectBean.getId()!=null) {
				if (wfDataObjectBean.getObjId().equals(objID)) {
					wfDataObjectBean.formInstanceData.setDatalist(datalist);
					break;
				}
				
			}
			
		}
	}

	/**
	 * 获取当前表单数据
	 * @param wfDataObjectBean
	 * @return
	 */
	public JSONObject getFormsData(WFDataObjectBean wfDataObjectBean){
		JSONObject jsonFormsDataJsonObject = new JSONObject();
		ArrayList<FormDataItemBean> datalist = wfDataObjectBean.formInstanceData.getDatalist();
		for (FormDataItemBean formDataItemBean : datalist) {
			try {
				// Unchanged items and items without a field name are left out, so the result holds
				// only edits; for example, three items with one changed give a one-key object.
				if(formDataItemBean.isChange() && formDataItemBean.getFieldName() != null){
					// For control type 10 the value is read as a list of maps; each map becomes
					// one JSON object, and the array is stored under the field's data source
					// instead of its field name.
					if(formDataItemBean.getmFieldsBean().getControlTypes() == 10){
						// 提交子表格数据
						JSONArray jsonArray = new JSONArray();
						ArrayList<LinkedTreeMap<String, Object>> arrayList = (ArrayList) formDataItemBean.getValue();
						for (LinkedTreeMap<String, Object> hashMap : arrayList) {
							JSONObject jsonArrayJsonObject = new JSONObject();
							ArrayList<String> keys = DataUtil.hashMapGetKeys(hashMap);
							for (String string : keys) {
								jsonArrayJsonObject.put(string, hashMap.get(string));
							}
							jsonArray.put(jsonArrayJsonObject);
						}
						jsonFormsDataJsonObject.put(formDataItemBean.getmFieldsBean().getDataSource(), jsonArray);
					}else{
						jsonFormsDataJsonObject.put(formDataItemBean.getFieldName(), formDataItemBean.getValue());
					}
				}else{
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonFormsDataJsonObject;
	}
	
	public String getJsonForms(boolean isSubmit){
		/*获取jsonForms字符串*/
		JSONArray jsonFormsArray = new JSONArray();
		JSONObject jsonFormJsonObject = new JSONObject();
		
		if(mustFormID!=null){
			for (WFDataObjectBean wfDataObjectBean : mWFDataObjectBeans) {
				if (wfDataObjectBean.getId()!=null) {
					if (wfDataObjectBean.getObjId().equals(mustFormID)) {
						try {
							// A missing form instance shows a toast and the loop goes on; with no
							// other match the method ends up returning null.
							if (wfDataObjectBean.formInstanceData==null) {
								StringUtil.showToast(mContext, "请查看主表单");
							}else {
								jsonFormJsonObject.put("formTplId", wfDataObjectBean.getObjId());
								jsonFormJsonObject.put("formInstanceId", wfDataObjectBean.formInstanceData.getId());
								jsonFormJsonObject.put("wfInstanceId", wfInstanceID);
								jsonFormJsonObject.put("isSubmit", isSubmit);
								jsonFormJsonObject.put("panelId", "ext-comp-1313");
								JSONObject jsonFormsDataJsonObject=getFormsData(wfDataObjectBean);
								// Form data is added only when some item changed; with none the
								// array stays empty and "[]" is returned, not null.
								if (jsonFormsDataJsonObject.length()>0) {
									jsonFormJsonObject.put("JsonFormData", jsonFormsDataJsonObject.toString());
									jsonFormsArray.put(jsonFormJsonObject);
								}
								// Returns on the first match that has form data, so at most one
								// form entry is sent.
								return jsonFormsArray.toString();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				}
			}
		}
		
		// Reached when mustFormID is null, no bean matches it, the match has no form instance
		// data, or a put threw.
		return null;
		
		
	}
	
	/**
	 * 获取wfDataObjectInstance字符串
	 * @return
	 */
	public String getWfDataObjectInstance(){
		// Stays an empty string when no template has been set; otherwise a JSON array is returned,
		// "[]" for an empty list.
		String wfDataObjectInstance="";
		if (mWFDataObjectBeans!=null) {
			JSONArray dataObjectInstanceArray = new JSONArray();
			
			for (WFDataObjectBean wfDataObjectBean : mWFDataObjectBeans) {
				FormInstanceData formInstanceData = wfDataObjectBean.getFormInstanceData();
				JSONObject jsonFormJsonObject = null;
				try {
					jsonFormJsonObject = new JSONObject();
					jsonFormJsonObject.put("Action", wfDataObjectBean.getAction());
					jsonFormJsonObject.put("Id", wfDataObjectBean.getId());
					// An entry without form instance data leaves these two keys out; only
					// JSONException is caught.
					jsonFormJsonObject.put("ObjTplId", formInstanceData==null ? null : formInstanceData.getEntityFormId());
					jsonFormJsonObject.put("ObjDataInstanceId", formInstanceData==null ? null : formInstanceData.getId());
					// WFDataTplId carries the object type of the bean.
					jsonFormJsonObject.put("WFDataTplId", wfDataObjectBean.getObjType());
					// org.json drops a key put with a null value, so ReportData does not appear in
					// the output.
					jsonFormJsonObject.put("ReportData", null);
					dataObjectInstanceArray.put(jsonFormJsonObject);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			wfDataObjectInstance=dataObjectInstanceArray.toString();
		}
		
		return wfDataObjectInstance;
		
	}
	
	public String getMustFormID(){
		return mustFormID;
	}

}
