/*
 * Shows the login form and drives sign-in through LoginModel. onCreate wires the views, creates
 * the login and experience-tenant models, the check-code dialog and the shared progress bar, and
 * reads from the intent whether auto login should run. Each onResume hands that flag to
 * mLoginModel.init. The model answers through onDownLoadComplete, which fills the form from its
 * LoginBean. A "SHOW_CHECK_CODE" event routes later login clicks through the check-code dialog,
 * whose code returns via defaultCallback and then reaches toLogin. A "FINISH_LOGINPAGE" event
 * closes the page.
 */
package com.jz.bpm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseActivity;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.entity.LoginBean;
import com.jz.bpm.component.model.ExperienceTenantsModel;
import com.jz.bpm.component.model.LoginModel;
import com.jz.bpm.component.panel.JZListMenuPop;
import com.jz.bpm.component.panel.LoginCheckCodeDialog;
import com.jz.bpm.component.panel.LoginChooseServerDialog;
import com.jz.bpm.component.view.JZProgressBar;
import com.jz.bpm.util.StringUtil;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * 登录界面
 */

public class LoginActivity extends JZBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, JZNetRequestListener, JZDefaultCallbackListener,JZOnItemClickListener {

    public static final String TAG = "LoginActivity";

    /**
     * Intent extra key for the auto-login flag; written by toLoginActivity and read in onCreate,
     * with true as the default.
     */
    static String KEY_ISRUN = "IS_RUN";

    private Button loginBtn;

    private EditText userNameET;

    private EditText tenantNameET;

    private EditText passwordET;

    private CheckBox loginAutoCB;

    private CheckBox rememberMeCB;

    private TextView chooseServerText;

    private Context mContext;

    LoginModel mLoginModel;

    ExperienceTenantsModel mExperienceTenantsModel;

    LoginCheckCodeDialog mLoginCheckCodeDialog;

    JZListMenuPop mMenuPop;

    /**
     * Set by the "SHOW_CHECK_CODE" event and never cleared in this class, so from then on every
     * login click opens the check-code dialog instead of logging in directly.
     */
    boolean isShowCheckCdoe = false;

    /**
     * Overwritten in onCreate from the intent, then passed to mLoginModel.init on every resume.
     */
    boolean isRunAutoLogin = true;

    /**
     * Starts this page from any activity; isRunAutoLogin travels as the KEY_ISRUN extra.
     */
    public static void toLoginActivity(Activity activiy, boolean isRunAutoLogin) {
        Intent intent = new Intent(activiy, LoginActivity.class);
        intent.putExtra(KEY_ISRUN, isRunAutoLogin);
        activiy.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;

        userNameET = (EditText) findViewById(R.id.username_ET);
        tenantNameET = (EditText) findViewById(R.id.corporation_name_ET);
        passwordET = (EditText) findViewById(R.id.password_ET);
        loginAutoCB = (CheckBox) findViewById(R.id.login_auto_CB);
        loginAutoCB.setOnCheckedChangeListener(this);
        rememberMeCB = (CheckBox) findViewById(R.id.remember_me_CB);
        rememberMeCB.setOnCheckedChangeListener(this);
        loginBtn = (Button) findViewById(R.id.login_Btn);
        loginBtn.setOnClickListener(this);
        chooseServerText = (TextView) findViewById(R.id.choose_server);
        chooseServerText.setOnClickListener(this);
        findViewById(R.id.textView_experience).setOnClickListener(this);
        // Both arguments are this activity; the model's "UPDATA" result is handled in
        // onDownLoadComplete.
        mLoginModel = new LoginModel(this, this);
        mLoginModel.setmActivity(this);

        //体验机构数据模型
        mExperienceTenantsModel = new ExperienceTenantsModel(this, this);
        // Loading starts at creation so that dataString can be filled before the experience link
        // is tapped in onClick.
        mExperienceTenantsModel.getData();

        // The second argument is this activity as callback listener; the entered code comes back
        // in defaultCallback under the key "LoginCheckCodeDialog".
        mLoginCheckCodeDialog = new LoginCheckCodeDialog(mContext, this);

        // Binds the shared progress bar to this layout's view and hides it at once; toLogin shows
        // it when a request starts.
        JZProgressBar.newInstance((SmoothProgressBar) findViewById(R.id.smoothprogress));
        JZProgressBar.closeProgressBar();

        // A missing extra means auto login runs, the same as the field's default.
        isRunAutoLogin = getIntent().getBooleanExtra(KEY_ISRUN, true);
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so returning to the page calls init again
        // with the same flag.
        mLoginModel.init(isRunAutoLogin);
    }

    /**
     * Copies a LoginBean into the form and puts each cursor at the end of its text; a null bean
     * leaves the form unchanged.
     */
    private void updata(LoginBean loginBean) {
        if (loginBean != null) {
            loginAutoCB.setChecked(loginBean.isAutoLogin());
            rememberMeCB.setChecked(loginBean.isRemmberMe());
            userNameET.setText(loginBean.getUserName());
            tenantNameET.setText(loginBean.getTenantName());
            passwordET.setText(loginBean.getPassword());
            userNameET.setSelection(userNameET.length());
            tenantNameET.setSelection(tenantNameET.length());
            passwordET.setSelection(passwordET.length());
            updataServerName();
        }
    }

    private void updataServerName() {
        // Label reads as the localized "current server" text, a colon, then the URL name of
        // GlobalVariable's current server bean.
        chooseServerText.setText(mContext.getResources().getString(R.string.current_server) + ":" + GlobalVariable.getServerBean().getUrlName());
    }


    @Override
    public void onEvent(EventOrder eventOrder) {
        super.onEvent(eventOrder);
        // Only events addressed to this page's TAG are handled here.
        if (eventOrder.getReceiver().equals(TAG)) {
            if (eventOrder.getOrder().equals("SHOW_CHECK_CODE")) {
                isShowCheckCdoe = true;
            }

            if (eventOrder.getOrder().equals("UPDATA_SERVER_NAME")) {
                updataServerName();
            }
        }
    }

    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
        // Unlike onEvent, this does not check the receiver; any "FINISH_LOGINPAGE" order closes
        // the page.
        if (event.getOrder().equals("FINISH_LOGINPAGE")) {
            finish();
        }
    }

    /**
     * 登录事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        if (v == loginBtn) {
            if (isShowCheckCdoe) {
                mLoginCheckCodeDialog.show();
            } else {
                toLogin();
            }
        }

        if (v == chooseServerText) {
            LoginChooseServerDialog dialog = new LoginChooseServerDialog(mContext);
            dialog.show();
        }

        // Compared by id because the experience link is not kept in a field.
        if (v.getId() == R.id.textView_experience) {
            ChooseExperienceTypeActivity.toChooseExperienceTypeActivity(this, mExperienceTenantsModel.dataString);
        }

    }


    /**
     * Fields are trimmed before checking, so whitespace-only input counts as empty text. Checks
     * run in order: tenant, user name, password. The first one that fails shows its toast and
     * nothing is sent. When all three pass, the values and both check states are stored on the
     * model, and the request is sent with the model's own bean.
     */
    public void toLogin() {
        String tenant = tenantNameET.getText().toString().trim();
        String username = userNameET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        boolean auto = loginAutoCB.isChecked();
        boolean remmberme = rememberMeCB.isChecked();
        if (StringUtil.isNullByInputString(tenant, this)) {
            StringUtil.showToast(this, "请输入机构名");
        } else if (StringUtil.isNullByInputString(username, this)) {
            StringUtil.showToast(this, "请输入用户名");
        } else if (StringUtil.isNullByInputString(password, this)) {
            StringUtil.showToast(this, "请输入密码");
        } else {
            mLoginModel.setPassword(password);
            mLoginModel.setTenantName(tenant);
            mLoginModel.setUserName(username);
            mLoginModel.setAutoLogin(auto);
            mLoginModel.setRemmberMe(remmberme);
            // Shown before the request starts; the progress bar is hidden again by the shared
            // JZProgressBar, not by this method.
            JZProgressBar.showProgressBar();
            mLoginModel.getData(mLoginModel.getmLoginBean());
        }
    }


    /**
     * 自动登录复选框选择事件
     *
     * @param buttonView
     * @param isChecked  当前的选择状态
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking auto login forces remember-me on. Unchecking auto login leaves remember-me as
        // it is.
        if (buttonView == loginAutoCB) {
            if (isChecked) {
                rememberMeCB.setChecked(true);
            }
        }

        if (buttonView == rememberMeCB) {
            if (!isChecked) {

            }
        }
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        // Only the LoginModel's "UPDATA" order refreshes the form, and it reads the bean from the
        // model, not from the order.
        if (reqsName.equals("LoginModel") && order.getOrder().equals("UPDATA")) {
            updata(mLoginModel.getmLoginBean());
        }
    }

    @Override
    public void defaultCallback(String key, EventOrder event) {
        if (key.equals("LoginCheckCodeDialog")) {
            // The code is set on the model before toLogin so the request carries it. The dialog
            // closes only after the request has started, and it stays open if validation fails.
            String checkCode = event.getValue().toString();
            mLoginModel.setCheckCode(checkCode);
            toLogin();
            mLoginCheckCodeDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on image views are handled; the position is printed to standard output.
        if (view instanceof ImageView) {
            System.out.print(position);
        }
    }
}
