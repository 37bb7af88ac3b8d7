/*
 * Requests list report rows from the server and appends each returned item to the inherited
 * datalist as a ListReportItemBean. Callers set queryKey, then call getData or getMore with the
 * template id. Both send the same action, template id and key through the inherited getData. The
 * reply arrives in onSuccess or onFailure, and both report GETDATA_FINISH to the listener, so the
 * caller hears completion on either outcome.
 */
package com.jz.bpm.module.report.model;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.module.report.entity.ListReportItemBean;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListReportDataModel extends JZListInquiryModel<ListReportItemBean> {
	public final static String TAG = "ListReportDataModel";
	/**
	 * Sent as the queryKey parameter on every request and stays empty until setQueryKey is called.
	 */
	public String queryKey = "";

	public ListReportDataModel(Context context) {
		super(context);
	}

	/**
	 * 
	 * method 从网络获取数据
	 * 
	 * @param reportTplID
	 */
	public void getData(String reportTplID) {
		RequestParams params = new RequestParams();
		params.put("action", "getListReportData");
		params.put("reportTplId", reportTplID);
		params.put("queryKey", queryKey);
		super.getData(params);
	}

	/**
	 * 
	 * method 从网络获取数据
	 * 
	 * @param reportTplID
	 */
	public void getMore(String reportTplID) {
		RequestParams params = new RequestParams();
		params.put("action", "getListReportData");
		params.put("reportTplId", reportTplID);
		params.put("queryKey", queryKey);
		super.getData(params);
	}

	@Override
	protected void getNetDataFinish() {

	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		super.onSuccess(dtoJsonObject);
		// getJSONArray throws if the reply has no data array, and then the notification below is
		// skipped. Items are appended in array order, and this method does not clear datalist
		// itself.
		JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");
		for (int i = 0; i < dataJsonArray.length(); i++) {
			JSONObject item = dataJsonArray.getJSONObject(i);
			ListReportItemBean itemBean = GlobalVariable.getGson().fromJson(item.toString(), ListReportItemBean.class);
			this.datalist.add(itemBean);
		}

		setRoleAction(dtoJsonObject);
		mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);

	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {
		mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
	}

	public String getQueryKey() {
		return queryKey;
	}

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

}
