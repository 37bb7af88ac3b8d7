/*
 * The constructor picks the target server from saved preferences, and init fills mLoginBean from
 * the "user_info" preferences and may start auto login. The getData overloads check input and send
 * a "logOn" request to the BPM service handler path. On success the returned user, tenant and
 * position info go into UserManager, product field and houses data are requested, and credentials
 * are saved. The app then opens the tab screen, or posts "Login_onSuccess" when no activity is
 * set, and the progress bar is closed once the request finishes.
 */
package com.jz.bpm.component.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalConstant;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.PositionInfoBean;
import com.jz.bpm.common.entity.ServerBean;
import com.jz.bpm.common.entity.TenantBean;
import com.jz.bpm.common.entity.UserBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.entity.LoginBean;
import com.jz.bpm.component.view.JZProgressBar;
import com.jz.bpm.module.menu.controller.activity.TabActivity;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面的逻辑处理
 */
public class LoginModel extends JZBaseJudgeModel {
	public static final String TAG = "LoginModel";

	/**
	 * A null activity marks a background login; set it with setmActivity before the request for
	 * success to open the tab screen.
	 */
	Activity mActivity;

	/**
	 * When true, the input checks are skipped and credentials are not written to preferences. It
	 * stays set for later calls after the six-argument overload sets it.
	 */
	boolean isExperience = false;

	// 用户名，密码，是否录入，是否自动登录
	LoginBean mLoginBean = new LoginBean();

	/**
	 * Field initializers run after the super constructor returns, which is when mContext can be
	 * read here.
	 */
	SharedPreferences commonSharedPreferences = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
	SharedPreferences.Editor editor = commonSharedPreferences.edit();

	public LoginModel(Context context, JZNetRequestListener jzNetRequestListener) {
		super(context, jzNetRequestListener);
		// 先读取保存的服务器, 之后的请求都发往它
		String serverSave = commonSharedPreferences.getString("SERVER_SAVE", "none");
		// "none" is the default when nothing was saved, and the built-in service URL and name are
		// used then.
		if (serverSave.equals("none")) {
			ServerBean bean = new ServerBean(GlobalConstant.SERVICE_URL, GlobalConstant.SERVICE_NAME);
			GlobalVariable.setServerBean(bean);
		} else {

			// The saved value is a Gson-serialized ServerBean.
			ServerBean bean = GlobalVariable.gson.fromJson(serverSave, ServerBean.class);
			GlobalVariable.setServerBean(bean);
		}
	}

	/**
	 * 只带一个实体类的登录接口
	 * 
	 * @param loginBean
	 */
	public void getData(LoginBean loginBean) {
		// Passes the bean's fields on but does not store the bean in mLoginBean, so saveUserData
		// still writes whatever mLoginBean holds.
		getData(loginBean.getTenantName(), loginBean.getUserName(), loginBean.getPassword(), loginBean.getCheckCode(),
				loginBean.getSecretProtectCode());
	}

	/**
	 * 自动登录
	 */
	public void getData() {
		// This defaults to false, while init reads the same key with a default of true, so with no
		// saved flag this overload sends nothing.
		boolean isAutoLogin = commonSharedPreferences.getBoolean("AUTO_LOGIN", false);
		if (isAutoLogin) {
			// Uses the globals that saveUserData set on the last successful login; the fresh bean
			// carries no check or secret codes from earlier input.
			mLoginBean = new LoginBean();
			mLoginBean.setTenantName(GlobalVariable.tenantName);
			mLoginBean.setUserName(GlobalVariable.userName);
			mLoginBean.setPassword(GlobalVariable.password);

			getData(mLoginBean.getTenantName(), mLoginBean.getUserName(), mLoginBean.getPassword(), mLoginBean.getCheckCode(),
					mLoginBean.getSecretProtectCode());
		}

	}

	/**
	 * The request is sent only in experience mode or when tenant, user and password all pass
	 * StringUtil.isNullByInputString; otherwise nothing happens.
	 */
	public void getData(String tenantName, String userName, String password, String checkCode, String secretProtectCode) {
		// 判断是否要上网了
		if (isExperience || (!StringUtil.isNullByInputString(tenantName, mContext) && !StringUtil.isNullByInputString(userName, mContext) && !StringUtil
				.isNullByInputString(password, mContext))) {
			RequestParams params = new RequestParams();
			params.put("action", "logOn");
			params.put("tenantName", tenantName);
			params.put("userName", userName);
			params.put("password", password);

			// 登录验证码
			params.put("checkCode", checkCode);
			params.put("secretProtectCode", secretProtectCode);

			// Sent to the explicit BPM service handler path rather than through the default
			// request.
			getData(params, "/BPMService/BPMServiceHandler.ashx");
		}
	}

	/**
	 * 登录（试用）
	 * 
	 * @param tenantName
	 * @param userName
	 * @param password
	 * @param checkCode
	 * @param secretProtectCode
	 * @param isExperience
	 *            试用
	 */
	public void getData(String tenantName, String userName, String password, String checkCode, String secretProtectCode, boolean isExperience) {
		// Kept in the field, so it also affects saveUserData on success and every later getData
		// call.
		this.isExperience = isExperience;
		getData(tenantName, userName, password, checkCode, secretProtectCode);
	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		// Only a JSON object under "data" counts as a login; any other type skips the user setup
		// but still posts FINISH_LOGINPAGE. get throws if "data" is missing.
		Object object = dtoJsonObject.get("data");
		if (object instanceof JSONObject) {
			JSONObject dataJsonObject = dtoJsonObject.getJSONObject("data");
			JSONObject userJsonObject = dataJsonObject.getJSONObject("user");
			JSONObject tenantJsonObject = dataJsonObject.getJSONObject("tenant");
			JSONObject positionInfoJsonObject = dataJsonObject.getJSONObject("positionInfo");
			// 更新用户信息
			UserManager.setUserBean(GlobalVariable.gson.fromJson(userJsonObject.toString(), UserBean.class));
			UserManager.setTenantBean(GlobalVariable.gson.fromJson(tenantJsonObject.toString(), TenantBean.class));
			UserManager.setPositionInfoBean(GlobalVariable.gson.fromJson(positionInfoJsonObject.toString(), PositionInfoBean.class));
			// Starts the follow-up product field and houses requests for the newly stored user.
			UserManager userManager = UserManager.getDefault(mContext);
			userManager.getProductFieldData();
			userManager.getHousesData();
			String display = UserManager.getTenantBean().getDisplayName();
			// A null or empty display name leaves the previous COMPANY_NAME in place.
			if (display != null && !display.equals("")) {
				GlobalVariable.COMPANY_NAME = display;
			}
			// Saves from mLoginBean, not from the strings passed to getData, so values entered
			// only as parameters are not the ones stored.
			saveUserData();

			if (mActivity == null) {
				// 无界面时为后台登录
				EventBus.getDefault().post("Login_onSuccess");
			} else {
				// 新的登录从新用户的数据开始, 如注销时一样
				userManager.init();
				// userManager.init runs first, so the tab screen starts from the new user's data.
				toMainActivity();
			}
		}
		// Posted on every success, including when "data" is not an object.
		EventBusUtil.post(null, new EventOrder("", "", "FINISH_LOGINPAGE", null));

	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}

	private void toMainActivity() {
		TabActivity.toTabActivity(mActivity);
	}

	@Override
	protected void getNetDataFinish() {
		// Runs when the request finishes, closing the progress bar shown for the login.
		JZProgressBar.closeProgressBar();
	}

	/**
	 * 进行初始化
	 * 
	 * @description 读取用户数据
	 */
	public void init(boolean isRunAutoLogin) {
		// On a first run both flags default to true, so stored names and password are read as
		// empty strings and passed to auto login when isRunAutoLogin is set.
		boolean autoLogin = commonSharedPreferences.getBoolean("AUTO_LOGIN", true);
		boolean remmberMe = commonSharedPreferences.getBoolean("REMMBER_ME", true);

		mLoginBean.setAutoLogin(autoLogin);
		mLoginBean.setRemmberMe(remmberMe);
		if (autoLogin) {
			mLoginBean.setTenantName(commonSharedPreferences.getString("tenantName", ""));
			mLoginBean.setUserName(commonSharedPreferences.getString("userName", ""));
			mLoginBean.setPassword(commonSharedPreferences.getString("password", ""));
		}
		// Remember-me without auto login restores the tenant and user names but not the password.
		if (remmberMe && !autoLogin) {
			mLoginBean.setTenantName(commonSharedPreferences.getString("tenantName", ""));
			mLoginBean.setUserName(commonSharedPreferences.getString("userName", ""));
		}
		// Tells the listener with an UPDATA order after mLoginBean is filled and before any auto
		// login starts.
		if (mJzNetRequestListener != null) {
			mJzNetRequestListener.onDownLoadComplete("LoginModel", new EventOrder("LoginModel", null, "UPDATA", null));
		}

		// 判断是否启动自动登录
		if (isRunAutoLogin && autoLogin) {
			getData(mLoginBean);
		}

	}

	// 保存用户数据
	private void saveUserData() {
		// These globals are what the no-argument getData uses for a later auto login.
		GlobalVariable.tenantName = mLoginBean.getTenantName();
		GlobalVariable.userName = mLoginBean.getUserName();
		GlobalVariable.password = mLoginBean.getPassword();

		// Experience logins update the globals but leave the saved preferences unchanged.
		if (!isExperience) {
			editor = commonSharedPreferences.edit();
			editor.putString("userName", mLoginBean.getUserName());
			editor.putString("tenantName", mLoginBean.getTenantName());
			editor.putString("password", mLoginBean.getPassword());
			editor.putBoolean("AUTO_LOGIN", mLoginBean.isAutoLogin());
			editor.putBoolean("REMMBER_ME", mLoginBean.isRemmberMe());
			editor.commit();
		}
	}

	// 获取和设置
	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setPassword(String password) {
		mLoginBean.setPassword(password);
	}

	public void setTenantName(String tenantName) {
		this.mLoginBean.setTenantName(tenantName);
	}

	public void setUserName(String userName) {
		this.mLoginBean.setUserName(userName);
	}

	public void setAutoLogin(boolean isAutoLogin) {
		mLoginBean.setAutoLogin(isAutoLogin);
	}

	public void setRemmberMe(boolean isRemmberMe) {
		mLoginBean.setRemmberMe(isRemmberMe);
	}

	// 返回本地的
	public LoginBean getLocalUserData() {
		// Returns null when no user name is saved; otherwise the password and tenant may still be
		// empty strings.
		LoginBean loginBean = new LoginBean();
		String userName = commonSharedPreferences.getString("userName", "");
		String tenantName = commonSharedPreferences.getString("tenantName", "");
		String password = commonSharedPreferences.getString("password", "");

		if (userName.equals("")) {
			loginBean = null;
		} else {
			loginBean.setUserName(userName);
			loginBean.setPassword(password);
			loginBean.setTenantName(tenantName);
		}
		return loginBean;
	}

	public LoginBean getmLoginBean() {
		return mLoginBean;
	}

	/**
	 * Replacing the bean changes what the next successful login saves.
	 */
	public void setmLoginBean(LoginBean mLoginBean) {
		this.mLoginBean = mLoginBean;
	}

	public void setCheckCode(String checkCode) {
		mLoginBean.setCheckCode(checkCode);
	}

}
