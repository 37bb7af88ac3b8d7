/*
 * Requests the experience tenant list through the base model's default request. On success it
 * keeps the returned "data" array as JSON text in dataString, which callers read themselves
 * because the failure and finish hooks do nothing.
 */
package com.jz.bpm.component.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceTenantsModel extends JZBaseJudgeModel {

	public static final String KEY_ET_FINISH = "ExperienceTenantsModel_GetData_Finish";

	/**
	 * Empty until a successful response arrives, and each later success replaces it.
	 */
	public String dataString = "";

	public ExperienceTenantsModel(Context context,
			JZNetRequestListener jzNetRequestListener) {
		super(context, jzNetRequestListener);
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("action", "getForExperienceTenants");
		params.put("appName", "ChangSong");
		getDefaultDate(params);
	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		// getJSONArray throws if "data" is missing or is not an array, and dataString then keeps
		// its earlier value.
		JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");
		dataString = dataJsonArray.toString();
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}

	@Override
	protected void getNetDataFinish() {

	}

}
