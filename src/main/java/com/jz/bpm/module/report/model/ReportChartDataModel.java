/*
 * Requests chart data for a report template through the inherited getDefaultDate, sending a chart
 * id and a query string. The two getData overloads differ only in that the shorter one sends an
 * empty id instead of a caller-given one. None of the response overrides keeps the reply or
 * notifies a listener; onSuccessByAll only prints a line to standard output.
 */
package com.jz.bpm.module.report.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportChartDataModel extends JZBaseJudgeModel {

	public ReportChartDataModel(Context context, JZNetRequestListener jzNetRequestListener) {
		super(context, jzNetRequestListener);
	}

	public void getData(String id, String reportTplId, String queryString) {
		RequestParams params = new RequestParams();
		params.put("action", "getChart");
		params.put("id", id);
		params.put("reportTplId", reportTplId);
		params.put("queryString", queryString);
		super.getDefaultDate(params);
	}

	public void getData(String reportTplId, String queryString) {
		RequestParams params = new RequestParams();
		params.put("action", "getChart");
		params.put("id", "");
		params.put("reportTplId", reportTplId);
		params.put("queryString", queryString);
		super.getDefaultDate(params);
	}

	@Override
	protected void onSuccessByAll(JSONObject dtoJsonObject) {
		System.out.println("out");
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
