/*
 * Asks the server to delete report instances and tells the listener KEY_DELETE_FINISH on success.
 * The ids string is sent unchanged as a single parameter, so any joining of several ids is done by
 * the caller. A failed reply produces no notification.
 */
package com.jz.bpm.module.report.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDeleteInstanceModel extends JZBaseJudgeModel {
	public final static String KEY_DELETE_FINISH = "delete_finish";

	public ReportDeleteInstanceModel(Context context) {
		super(context);
	}

	public void getDate(String ids) {
		RequestParams params = new RequestParams();
		params.put("action", "deleteReportInstance");
		params.put("ids", ids);
		super.getDefaultDate(params);
	}

	@Override
	protected void getNetDataFinish() {

	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		mJzNetRequestListener.onDownLoadComplete(KEY_DELETE_FINISH, null);

	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}
}
