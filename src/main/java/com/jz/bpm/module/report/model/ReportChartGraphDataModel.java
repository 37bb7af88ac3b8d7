/*
 * Fetches graph data for a report template and keeps the whole server reply in the public data
 * field. Callers pass the template id and query string to getData, then read data once the
 * listener receives KEY_GRAPH_FINISH.
 */
package com.jz.bpm.module.report.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportChartGraphDataModel extends JZBaseJudgeModel {
	public final static String KEY_GRAPH_FINISH = "getGraph";
	public JSONObject data;

	public ReportChartGraphDataModel(Context context, JZNetRequestListener jzNetRequestListener) {
		super(context, jzNetRequestListener);
	}

	public void getData(String reportTplId, String queryString) {
		RequestParams params = new RequestParams();
		params.put("action", "getGraphData");
		params.put("reportTplId", reportTplId);
		params.put("queryString", queryString);
		super.getDefaultDate(params);
	}

	@Override
	protected void onSuccessByAll(JSONObject dtoJsonObject) {
		// Assigned before the listener is told, so a listener reacting to KEY_GRAPH_FINISH already
		// sees the new reply.
		data = dtoJsonObject;
		mJzNetRequestListener.onDownLoadComplete(KEY_GRAPH_FINISH, null);
	}

	@Override
	protected void getNetDataFinish() {

	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {

	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}

}
