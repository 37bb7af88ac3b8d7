/*
 * A list inquiry model whose getData sends nothing; success only runs the base handling and
 * failure is ignored.
 */
package com.jz.bpm.component.model;

import android.content.Context;

import com.jz.bpm.component.callback.JZNetRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleActionModel extends JZListInquiryModel {

	public RoleActionModel(Context context, JZNetRequestListener jzNetRequestListener) {
		super(context, jzNetRequestListener);
	}

	public void getData() {
	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		super.onSuccess(dtoJsonObject);
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}

}
