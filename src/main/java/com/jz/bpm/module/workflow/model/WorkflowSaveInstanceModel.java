/*
 * Sends a save request for one workflow instance and reports the outcome to the user. getData puts
 * the action name and every caller value into RequestParams and hands them to the inherited
 * getDefaultDate. The parsed response is handled by onSuccess or onFailure. Success shows a toast,
 * reads the returned form entries and tells the listener given to the constructor GETDATA_FINISH.
 * Failure only shows a toast and does not call the listener.
 */
package com.jz.bpm.module.workflow.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: WorkflowSaveInstanceModel.java
 *
 * @Package com.jz.bpm.module.workflow.model
 *
 * @Description:
 * 	  	保存工作流实例数据
 */
public class WorkflowSaveInstanceModel extends JZBaseJudgeModel {
	public final String TAG="WorkflowSaveInstance";
	public WorkflowSaveInstanceModel(Context                context,
			                         JZNetRequestListener   listener) {
		super(context);
		
		mJzNetRequestListener=listener;
	}
	
	public void getData(String wfTplId,String wfInstanceId,String title,boolean isImportant,boolean isUrgent,
			             String jsonForms,String wfDataObjectInstance,boolean isSubmit,String actorList,String wfCategory){
		
		RequestParams params = new RequestParams();
		params.put("action", "saveWorkflowInstance");
		params.put("wfTplId", wfTplId);
		// A null instance id is sent as an empty string, so the key is always present in the
		// request.
		if (wfInstanceId==null) {
			params.put("wfInstanceId", "");
		}else {
			params.put("wfInstanceId", wfInstanceId);
		}
		params.put("title", title);
		params.put("isImportant", Boolean.valueOf(isImportant));
		params.put("isUrgent", Boolean.valueOf(isUrgent));
		params.put("jsonForms", jsonForms);
		params.put("wfDataObjectInstance", wfDataObjectInstance);
		params.put("isSubmit", Boolean.valueOf(isSubmit));
		params.put("actorList", actorList);
		params.put("wfCategory", wfCategory);
		
		
		getDefaultDate(params);
	}

	
	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		JSONObject dataJsonObject=dtoJsonObject.getJSONObject("data");	
		StringUtil.showToast(mContext, "执行成功");
		JSONArray jsonFormInstanceArray=dataJsonObject.getJSONArray("jsonForms");
		for (int i = 0; i < jsonFormInstanceArray.length(); i++) {
			JSONObject jsonFormInstanceJsonObject=jsonFormInstanceArray.getJSONObject(i);
			String formTplId=jsonFormInstanceJsonObject.getString("formTplId");
			String formInstanceId=jsonFormInstanceJsonObject.getString("formInstanceId");
			String wfInstanceId=jsonFormInstanceJsonObject.getString("wfInstanceId");
			
		}
		
		// The listener gets a null order; this line is reached only if every returned form entry
		// had all three keys, since getString throws on a missing one.
		mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
		
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {
		String msgString=dtoJsonObject.getString("message");
		// The fallback text is shown when message is empty; a response with no message key makes
		// getString throw before this check.
		if (msgString!=null&&!msgString.equals("")) {
			
			StringUtil.showToast(mContext, msgString);	
		}else {
			StringUtil.showToast(mContext, "执行失败");	
		}
		
	}

	@Override
	protected void getNetDataFinish() {
		
	}
	
}
