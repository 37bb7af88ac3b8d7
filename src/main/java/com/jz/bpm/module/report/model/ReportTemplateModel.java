/*
 * Fetches a report template definition by id. On success the reply's data object is converted into
 * a ReportTplDataBean with Gson, and the listener receives KEY_GET_TPL_DATA. onSuccessByAll also
 * keeps the raw reply in tplData, and failure is ignored.
 */
package com.jz.bpm.module.report.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.report.entity.ReportTplDataBean;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTemplateModel extends JZBaseJudgeModel {
	public JSONObject tplData;

	public final static String KEY_GET_TPL_DATA = "GET_TPL_DATA";
	/**
	 * Static, so a single bean is shared by every instance and each successful load replaces it.
	 * Readers see whichever template loaded last.
	 */
	public static ReportTplDataBean mReportTplDataBean;

	public ReportTemplateModel(Context context, JZNetRequestListener jzNetRequestListener) {
		super(context, jzNetRequestListener);
		
	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		JSONObject dataJsonObject = dtoJsonObject.getJSONObject("data");
		mReportTplDataBean = GlobalVariable.gson.fromJson(dataJsonObject.toString(), ReportTplDataBean.class);

		// Runs after the static bean is assigned, so the listener can read it straight away.
		mJzNetRequestListener.onDownLoadComplete(KEY_GET_TPL_DATA, null);
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) {

	}

	@Override
	protected void onSuccessByAll(JSONObject dtoJsonObject) {
		tplData = dtoJsonObject;
	}

	@Override
	protected void getNetDataFinish() {

	}

	/**
	 * 
	 * method 从网络获取数据
	 * 
	 * @param reportTplId
	 */
	public void getDate(String reportTplId) {
		RequestParams params = new RequestParams();
		params.put("action", "getReportTemplate");
		params.put("reportTplId", reportTplId);
		super.getDefaultDate(params);
	}

}
