/*
 * Parses the server's "dto" reply envelope and dispatches it to onSuccess or onFailure by its
 * success flag. Failure messages are optionally toasted, and any message is passed to mError.
 */
package com.jz.bpm.common.base;

import android.content.Context;

import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JZBaseJudgeModel extends JZBaseModel {

	// 服务器提示,默认谈出显示
	protected boolean isShowMessage = true;

	public JZBaseJudgeModel(Context context) {
		super(context);
	}

	public JZBaseJudgeModel(Context context, JZNetRequestListener listener) {
		super(context, listener);
	}

	@Override
	protected void callback(JSONObject obj) throws JSONException {
		// A reply without "dto", or without a boolean "success", throws JSONException to the
		// caller before either hook runs.
		JSONObject dtoJsonObject = obj.getJSONObject("dto");
		// 提取消息
		boolean success = dtoJsonObject.getBoolean("success");

		try {
			if (dtoJsonObject.has("total")) {
				total = dtoJsonObject.getInt("total");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// optString yields an empty string for a missing key and "null" for a JSON null, hence
		// both checks below.
		String message = dtoJsonObject.optString("message");
		if (success) {
			onSuccess(dtoJsonObject);
		} else {
			onFailure(dtoJsonObject);
			if (isShowMessage) {
				if (message != null && !message.equals("")
						&& !message.equals("null") && !message.equals("请登录")) {
					StringUtil.showToast(mContext, message);
				}
			}
		}
		// This also runs for success replies, so any non-empty message reaches mError together
		// with the whole reply.
		if (message != null && !message.equals("null") && !message.equals("")) {
			LoggerUtil.e("服务器返回信息", dtoJsonObject.getString("message"));
			mError.setObj(obj);
			mError.error(message);
		}
	}

	public abstract void onSuccess(JSONObject dto) throws JSONException;

	public abstract void onFailure(JSONObject dto) throws JSONException;

}
