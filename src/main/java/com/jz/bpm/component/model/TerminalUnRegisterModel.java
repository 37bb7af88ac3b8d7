/*
 * Unregisters this device's push channel. getData sends "terminalUnRegister" with the saved
 * channel id and the current tenant and user ids, and a successful response stores "not" as
 * "bind_pash_jz_state". When the request finishes, the listener gets KEY_UNREGISTER_FINISH, and if
 * registration was asked for, a new TerminalRegisterModel starts. Nothing is sent when the user or
 * tenant bean is missing or no channel id is saved.
 */
package com.jz.bpm.component.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.UserManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalUnRegisterModel extends JZBaseJudgeModel {

	public static final String KEY_UNREGISTER_FINISH = "UnRegister_Finish";

	public TerminalUnRegisterModel(Context context, JZNetRequestListener jzNetRequestListener) {
		// The listener is stored after the Context-only super constructor instead of being passed
		// to it.
		super(context);
		mJzNetRequestListener = jzNetRequestListener;
	}

	public TerminalUnRegisterModel(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		// Save it
		SharedPreferences sp = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Storing "not" makes TerminalRegisterModel's check ask for registration next time it
		// runs.
		editor.putString("bind_pash_jz_state", "not");
		editor.commit();
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}

	/**
	 * Set at the start of getData, before the early returns, so the finish hook sees the choice
	 * from the latest call.
	 */
	boolean isNeedRegister;

	public void getData(boolean isNeedRegister) {
		this.isNeedRegister = isNeedRegister;

		if (UserManager.userBean == null || UserManager.tenantBean == null) {
			return;
		}

		SharedPreferences sp = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);

		String terminalToken = sp.getString("bind_pash_channelId", "");
		// An empty channel id means no unregister request is sent.
		if (!terminalToken.equals("")) {

			RequestParams params = new RequestParams();
			params.put("action", "terminalUnRegister");
			params.put("terminalToken", terminalToken);

			params.put("tenantId", UserManager.tenantBean.getId());

			params.put("userId", UserManager.userBean.getId());
			getData(params, "/BPMService/BPMServiceHandler.ashx");
		}

	}

	@Override
	protected void getNetDataFinish() {
		// Guarded because the Context-only constructor sets no listener.
		if (mJzNetRequestListener != null) {
			mJzNetRequestListener.onDownLoadComplete(KEY_UNREGISTER_FINISH, null);
		}

		// 重开一个终端注册
		if (isNeedRegister) {
			// The new register model reads the state this class's onSuccess writes and registers
			// when that state is not "ok".
			new TerminalRegisterModel(mContext).getData();
		}
	}

}
