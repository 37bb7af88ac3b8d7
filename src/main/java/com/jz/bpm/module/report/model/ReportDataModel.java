/*
 * Loads report rows through the inherited list-query model, sending the template id, query string,
 * grouping column and sort direction. getData starts a request, and getMore asks for a further
 * page after recording its page number in cacheNumPage. onSuccessByAll keeps the full reply in
 * data, and a successful reply is reported to the listener as GETDATA_FINISH. A failed reply
 * triggers nothing in this class.
 */
package com.jz.bpm.module.report.model;

import android.content.Context;

import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataModel extends JZListInquiryModel {
	public JSONObject data;

	/**
	 * Only records the flag passed to the latest getData or getMore call.
	 */
	public boolean isLoadURL = false;
	public String groupDir = "DESC";

	public ReportDataModel(Context context, JZNetRequestListener jzNetRequestListener) {
		super(context, jzNetRequestListener);
		// Sets the inherited paging values to a limit of 50 and a starting page of 1.
		limit = 50;
		currentPage = 1;
	}

	/**
	 * 
	 * method 从网络获取数据
	 * 
	 * @param reportTplID
	 */
	public void getData(String reportTplID, String queryString, String group, boolean isLoadURL) {
		this.isLoadURL = isLoadURL;
		RequestParams params = new RequestParams();
		params.put("action", "getReportData");
		params.put("reportTplId", reportTplID);
		params.put("queryString", queryString);
		params.put("groupBy", group);
		params.put("groupDir", groupDir);
		super.getData(params);
	}

	/**
	 * 
	 * method 从网络获取数据
	 * 
	 * @param reportTplID
	 */
	public void getMore(String reportTplID, String queryString, String group, boolean isLoadURL, int num) {
		this.isLoadURL = isLoadURL;
		cacheNumPage = num;
		RequestParams params = new RequestParams();
		params.put("action", "getReportData");
		params.put("reportTplId", reportTplID);
		params.put("queryString", queryString);
		params.put("groupBy", group);
		params.put("groupDir", "DESC");
		super.getMore(params, num);

	}

	@Override
	protected void getNetDataFinish() {

	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		super.onSuccess(dtoJsonObject);
		mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);

	}

	@Override
	protected void onSuccessByAll(JSONObject dtoJsonObject) {
		data = dtoJsonObject;
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {
	}

}
