/*
 * Registers this device's push channel with the BPM service for the logged-in user and tenant.
 * getData returns at once unless UserManager holds both beans, then checks the saved
 * "bind_pash_jz_state". Any value other than "ok" sends a "terminalRegister" request with the
 * saved channel and push user ids. For "ok" with a saved user or tenant name that differs from the
 * current one, it starts TerminalUnRegisterModel with re-registration requested, and that model
 * calls getData here again when its request finishes.
 */
package com.jz.bpm.component.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.jz.bpm.component.controller.UserManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <b>客户端注册模型</b>
 * </p>
 * <p>
 * <b style="font-size:larger;font-weight:900">使用说明:</b><br />
 * 只需要直接实例化本类，调用<code>getData()</code>，即可进行注册。<strong>无其他操作</strong>
 * </p>
 */
public class TerminalRegisterModel extends JZListInquiryModel {

	public static final String TAG = "TerminalRegisterModel";

	/**
	 * Assigned in getData before isNeedRegister reads it, so isNeedRegister must only run after
	 * that assignment.
	 */
	SharedPreferences sp;

	public TerminalRegisterModel(Context context) {
		super(context);
	}

	public void getData() {
		if (UserManager.userBean == null || UserManager.tenantBean == null) {
			return;
		}

		sp = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if (isNeedRegister()) {
			String terminalToken = sp.getString("bind_pash_channelId", "");
			String terminalUserId = sp.getString("bind_pash_userId", "");

			RequestParams params = new RequestParams();
			params.put("action", "terminalRegister");
			params.put("terminalType", 0);
			params.put("terminalToken", terminalToken);
			params.put("terminalUserId", terminalUserId);

			// Tenant and user come from UserManager's beans, which the early return has made sure
			// are non-null.
			params.put("tenantId", UserManager.tenantBean.getId());
			params.put("tenantName", UserManager.tenantBean.getName());

			params.put("userId", UserManager.userBean.getId());
			params.put("userName", UserManager.userBean.getLoginName());

			getData(params, "/BPMService/BPMServiceHandler.ashx");
		}

	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		super.onSuccess(dtoJsonObject);
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}

	@Override
	protected void getNetDataFinish() {

	}

	/**
	 * 判断是否需要进行注册
	 * 
	 * @return
	 */
	private boolean isNeedRegister() {
		// Stays false for "ok" even when the account changed, because that case registers again
		// through the unregister model's finish hook instead.
		boolean isNeedRegister = false;
		String bind_pash_jz_state = sp.getString("bind_pash_jz_state", "");
		String userName = sp.getString("userName", "none");
		String userId = sp.getString("userId", "none");
		String tenantName = sp.getString("tenantName", "none");
		String tenantId = sp.getString("tenantId", "none");

		// The saved names are compared with userBean.getName() and tenantBean.getName(); a
		// mismatch in either one triggers unregister and then registration.
		if (bind_pash_jz_state.equals("ok")) {
			// 判断帐号是否一致，如果不一致，就取消上一个注册，重新注册
			if (!userName.equals(UserManager.userBean.getName())
					|| !tenantName.equals(UserManager.tenantBean.getName())) {
				// 取消，重新注册
				new TerminalUnRegisterModel(mContext).getData(true);
			}
		} else if (bind_pash_jz_state.equals("not")) {
			// Both "not" and any other value, including an unset empty state, lead to
			// registration.
			isNeedRegister = true;
		} else {
			isNeedRegister = true;
		}
		return isNeedRegister;
	}
}
