/*
 * Saves a report instance with its template id, instance id, name and data. On success it shows a
 * toast and passes the id returned by the server to the listener inside an EventOrder tagged
 * SAVE_FINISH and keyed by this class's simple name. A failed reply does nothing.
 */
package com.jz.bpm.module.report.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSaveInstanceModel extends JZBaseJudgeModel {

	public ReportSaveInstanceModel(Context context, JZNetRequestListener jzNetRequestListener) {
		super(context, jzNetRequestListener);
	}

	public void getData(String reportTplID, String id, String name, String data) {
		RequestParams params = new RequestParams();
		params.put("action", "saveReportInstance");
		params.put("reportTplId", reportTplID);
		params.put("id", id);
		params.put("name", name);
		params.put("data", data);
		super.getDefaultDate(params);
	}

	@Override
	protected void getNetDataFinish() {

	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		StringUtil.showToast(mContext, "保存成功");
		// The toast has already been shown at this point. If the reply has no data string,
		// getString throws and the listener is not called.
		String id = dtoJsonObject.getString("data");

		mJzNetRequestListener.onDownLoadComplete(ReportSaveInstanceModel.class.getSimpleName(), new EventOrder(ReportSaveInstanceModel.class.getSimpleName(), "", "SAVE_FINISH", id));
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}

}
