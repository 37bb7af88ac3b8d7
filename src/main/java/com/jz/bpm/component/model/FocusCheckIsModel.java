/*
 * Asks the server whether a position is followed and turns the answer into a FOCUS_UPDATA order on
 * the action bar bus: a response routed to onSuccess posts KEY_FOCUS_TRUE, and one routed to
 * onFailure posts KEY_FOCUS_FALSE. The add and cancel models post the same order shape with these
 * keys, so one receiver handles all three results.
 */
package com.jz.bpm.component.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.util.EventBusUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusCheckIsModel extends JZBaseJudgeModel {

	public static final String KEY_FOCUS_NULL = "focus_null";
	/**
	 * Posted after a successful check and after a successful add.
	 */
	public static final String KEY_FOCUS_TRUE = "focus_true";
	/**
	 * Posted after a failed check and after a successful cancel.
	 */
	public static final String KEY_FOCUS_FALSE = "focus_false";
	public static final String KEY_FOCUS_NONE = "focus_none";

	public FocusCheckIsModel(Context context, JZNetRequestListener jzNetRequestListener) {
		super(context, jzNetRequestListener);
	}

	public FocusCheckIsModel(Context context) {
		super(context);
	}

	public void getData(String tplType, String tplId, String instanceId, String graphId) {
		RequestParams params = new RequestParams();
		params.put("action", "checkIsFocus");
		params.put("tplType", tplType);
		params.put("tplId", tplId);
		params.put("instanceId", instanceId);
		params.put("graphId", graphId);
		getDefaultDate(params);
	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		// The response body is not read; reaching onSuccess alone counts as followed.
		EventBusUtil.post(GlobalVariable.ActionBarEventBus,
				new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "FOCUS_UPDATA",
						KEY_FOCUS_TRUE));
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {
		// Every response routed here is reported as not followed rather than as an error.
		EventBusUtil.post(GlobalVariable.ActionBarEventBus,
				new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "FOCUS_UPDATA",
						KEY_FOCUS_FALSE));
	}

	@Override
	protected void getNetDataFinish() {

	}

}
