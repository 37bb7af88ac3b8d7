/*
 * Fetches the run history of one workflow instance as WFRunResultBean objects. Each bean is given
 * the approve and reject texts set beforehand through setTextByYserDefined. Success and failure
 * both end with GETDATA_FINISH, so the listener can tell them apart only by reading getDataList.
 */
package com.jz.bpm.module.workflow.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.workflow.entity.WFRunResultBean;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowGetRunResultModel  extends JZBaseJudgeModel{
	public final String TAG = "WorkflowGetRunResultModel";
	private ArrayList<WFRunResultBean> dataList = new ArrayList<WFRunResultBean>();
	String ApproveText;
	
	String RejectText;

	public WorkflowGetRunResultModel(Context context,
			JZNetRequestListener jzNetRequestListener) {
		super(context);
		mJzNetRequestListener=jzNetRequestListener;
	}
	
	public void getData(String wfTplId, String wfInstanceId) {
		RequestParams params = new RequestParams();
		params.put("action", "getWFRunResult");
		params.put("wfTplId", wfTplId);
		params.put("wfInstanceId", wfInstanceId);
		getDefaultDate(params);
	}
	public ArrayList<WFRunResultBean> getDataList() {
		return dataList;
	}
  
	/**
	 * Must be called before the response arrives. Beans parsed earlier keep the texts they were
	 * given, and without any call both texts are null.
	 */
	public void setTextByYserDefined(String ApproveText,String RejectText){
		this.ApproveText=ApproveText;
		this.RejectText=RejectText;
	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		// optJSONArray gives null when data is missing. The previous list then stays untouched,
		// while the listener is still notified.
		JSONArray dataJsonArray = dtoJsonObject.optJSONArray("data");
		if(dataJsonArray!=null){
           dataList.clear();
		for (int i = 0; i < dataJsonArray.length(); i++) {
			JSONObject object = dataJsonArray.optJSONObject(i);
			WFRunResultBean formInstanceData = GlobalVariable.gson.fromJson(
					object.toString(), WFRunResultBean.class);
			formInstanceData.setApproveText(ApproveText);
			formInstanceData.setRejectText(RejectText);
			dataList.add(formInstanceData);
		  }
		}
		mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
	}

	@Override
	protected void getNetDataFinish() {
		
	}
	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {
		// Toasts, then reports the same key as a success, so a waiting screen still finishes
		// loading.
		StringUtil.showToast(mContext, "没有内容");
		mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
	}
}
