/*
 * Loads the paged list of workflow rows for a template and category through the list inquiry base
 * model, optionally filtered by a search key. The key of the last search is kept in lastQueryKey,
 * so getMore asks for further pages with the same filter, while the two-argument getData clears
 * it. Each response appends parsed rows to datalist, replaces roleActionBean and notifies the
 * listener with GETDATA_FINISH.
 */
package com.jz.bpm.module.workflow.model;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.module.workflow.entity.WFDataBean;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListWorkflowGetDataModel extends
		JZListInquiryModel<WFDataBean> {
	public RoleActionBean roleActionBean;
	private String lastQueryKey;

	public ListWorkflowGetDataModel(Context ctx) {
		super(ctx);
	}

	public void getData( String wfTplId, String wfCategory) {
		// Cleared so that a later getMore after an unfiltered load does not reuse an old search
		// key.
		lastQueryKey = null;
		RequestParams params = new RequestParams();
		params.put("action", "getListWorkflowData");
		params.put("wfTplId", wfTplId);
		params.put("wfCategory", wfCategory);
		getData(params);
	}

	public void getData(String wfTplId, String wfCategory,String queryKey) {
		RequestParams params = new RequestParams();
		params.put("action", "getListWorkflowData");
		params.put("wfTplId", wfTplId);
		params.put("wfCategory", wfCategory);
		params.put("queryKey",queryKey);
		lastQueryKey = queryKey;
		getData(params);
	}

	/**
	 * Sends the queryKey of the last getData call, so more rows keep the same search filter.
	 */
	public void getMore( String wfTplId,String wfCategory) {
		RequestParams params = new RequestParams();
		params.put("action", "getListWorkflowData");
		params.put("wfTplId", wfTplId);
		params.put("wfCategory", wfCategory);
		if (lastQueryKey != null) {
			params.put("queryKey", lastQueryKey);
		}
		getMore(params);
	}


	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		super.onSuccess(dtoJsonObject);

		// getJSONArray and getJSONObject throw when data or RoleAction is missing, and the
		// listener is then never told. Rows added before a missing RoleAction throws stay in
		// datalist.
		JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");


		for (int i = 0; i < dataJsonArray.length(); i++) {
			JSONObject object = dataJsonArray.getJSONObject(i);
			WFDataBean formInstanceData = GlobalVariable.gson.fromJson(
					object.toString(), WFDataBean.class);
			datalist.add(formInstanceData);
		}

		JSONObject roleActionObject = dtoJsonObject
				.getJSONObject("RoleAction");
		roleActionBean = GlobalVariable.gson.fromJson(
				roleActionObject.toString(), RoleActionBean.class);
		mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
	}

	/**
	 * Left empty, so the listener gets no GETDATA_FINISH on failure.
	 */
	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {
	}
}
