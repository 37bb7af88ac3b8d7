/*
 * Requests the server configuration by posting action "getServerConfigs" to the BPM service
 * handler; the listener is passed on to the base request class.
 */
package com.jz.bpm.component.model.http;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.net.BaseNetRequest;
import com.jz.bpm.common.net.HttpAsyncCallBackHandler;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器设置
 */
public class ServerConfigsReqs extends BaseNetRequest {

	public ServerConfigsReqs(Context context,
			JZNetRequestListener netRequestListener) {
		super(context, netRequestListener);
	}
	
	public void getData(){
		RequestParams params = new RequestParams();
		params.put("action", "getServerConfigs");
		GlobalVariable.asyncHttpClient.post("/BPMService/BPMServiceHandler.ashx",params, mContext,
				new HttpAsyncCallBackHandler() {

					@Override
					public void onSuccess(JSONObject obj) {
						try {
							// The "dto" object is looked up and not kept, so a successful reply
							// has no further effect here; a reply without it only has its stack
							// trace printed.
							obj.getJSONObject("dto");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
