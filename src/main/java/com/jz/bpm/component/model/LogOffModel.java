/*
 * Sends a "logOff" request, and on success tells the listener with KEY_LOG_OF_FINISH and no
 * payload; the failure and finish hooks do nothing.
 */
package com.jz.bpm.component.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LogOffModel extends JZBaseJudgeModel {

	public static final String KEY_LOG_OF_FINISH = "LogOf_Finish";

	public LogOffModel(Context context, JZNetRequestListener jzNetRequestListener) {
		// The listener is stored after the Context-only super constructor instead of being passed
		// to it.
		super(context);
		mJzNetRequestListener = jzNetRequestListener;
	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		// Guarded because the listener may be null.
		if (mJzNetRequestListener != null) {
			mJzNetRequestListener.onDownLoadComplete(KEY_LOG_OF_FINISH, null);
		}
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}

	@Override
	protected void getNetDataFinish() {

	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "logOff");
		getDefaultDate(params);
	}
}
