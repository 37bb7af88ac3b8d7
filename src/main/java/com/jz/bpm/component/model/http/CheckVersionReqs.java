/*
 * Asks the server whether a newer app version exists and broadcasts the answer on the default
 * EventBus. checkVersion sends action "checkVersion" with platform "android", and doOnSuccess
 * unpacks the reply.
 */
package com.jz.bpm.component.model.http;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.net.BaseNetRequest;
import com.jz.bpm.common.net.HttpAsyncCallBackHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测更新
 */
public class CheckVersionReqs extends BaseNetRequest {

	private Context mContext;
	
	public CheckVersionReqs(Context context) {
		super(context);
		mContext = context;
	}

	public void checkVersion() {
		RequestParams params = new RequestParams();
		params.put("action", "checkVersion");
		params.put("platform", "android");
		GlobalVariable.asyncHttpClient.post("/BPMService/BPMServiceHandler.ashx",params, mContext,
				new HttpAsyncCallBackHandler() {

					@Override
					public void onSuccess(JSONObject obj) {
						doOnSuccess(obj);
					}
				});
	}
	
	public void doOnSuccess(JSONObject obj) {
		JSONObject dto;
		try {
			// Both "dto" and its "data" object are read before success is checked, so a reply
			// missing either one ends in the catch and posts nothing.
			dto = obj.getJSONObject("dto");
			JSONObject data = dto.getJSONObject("data");
			if(dto.getBoolean("success"))
			{
				// Subscribers receive a new object of the form {"checkVersion": data}.
				JSONObject json = new JSONObject();
				json.put("checkVersion", data);
				EventBus.getDefault().post(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
