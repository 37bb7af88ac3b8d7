/*
 * Loads the user's followed positions through the list inquiry base, with getData and getMore both
 * sending "getPositionFocus". Each success runs the base handling, parses every element of "data"
 * into a FocusPositionBean with Gson, and appends it to datalist, which is taken from UserManager.
 * The listener then gets "GETDATA_FINISH" with an EventOrder naming this class.
 */
package com.jz.bpm.component.model;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.entity.FocusPositionBean;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据为FocusPositionBean
 */
public class FocusGetPositionModel extends JZListInquiryModel<FocusPositionBean> {

    public FocusGetPositionModel(Context context, JZNetRequestListener jzNetRequestListener) {
        super(context, jzNetRequestListener);
        // Set after super() returns, so it replaces any list the base constructor assigned.
        datalist = UserManager.getFocusPositionList();
    }

    public void getData() {
        RequestParams params = new RequestParams();
        params.put("action", "getPositionFocus");
        getData(params);
    }

    public void getMore() {
		RequestParams params = new RequestParams();
		params.put("action", "getPositionFocus");
		getMore(params);
    }

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		// Base handling runs before the new beans are appended.
		super.onSuccess(dtoJsonObject);

		JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");

		// Beans are appended after existing entries and the list is never cleared here, so a
		// 3-element "data" array adds 3 beans to whatever is already held.
		for (int i = 0; i < dataJsonArray.length(); i++) {
			FocusPositionBean bean = GlobalVariable.gson.fromJson(dataJsonArray.get(i).toString(), FocusPositionBean.class);
			datalist.add(bean);
		}

		// Called without a null check, so this model needs a non-null listener.
		mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", new EventOrder(FocusGetPositionModel.class.getSimpleName(), "",
				"GETDATA_FINISH", ""));
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}

}
