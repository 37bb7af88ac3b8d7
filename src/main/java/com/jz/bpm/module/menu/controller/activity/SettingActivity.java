/*
 * Settings screen offering an upgrade check, feedback and log out, plus the app's version name. A
 * build number appears at once when the version name ends in "beta" or "debug"; otherwise it
 * appears after a long press on the build label. Logging out resets the global, user and message
 * state, opens the login screen, posts an ACTIVITY_FINISH order addressed to TabActivity's class
 * name, and finishes this screen.
 */
package com.jz.bpm.module.menu.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.activity.LoginActivity;
import com.jz.bpm.common.base.JZBaseToolbarActivity;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.controller.MessageManage;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.IntentUtil;
import com.jz.bpm.util.StringUtil;
import com.jz.bpm.util.UpgradeUtil;

/**
 * 设置详情界面
 */
public class SettingActivity extends JZBaseToolbarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);

        findViewById(R.id.updata).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);

        buildCode = (TextView) findViewById(R.id.BuildCode);
        final TextView version = (TextView) findViewById(R.id.app_version);
        // If reading the version fails, the label stays unset and the automatic build-number
        // display is skipped; the exception is only logged.
        try {
            String temp=IntentUtil.getVersionName(this);
            version.setText(temp);
            if(temp.endsWith("beta")||temp.endsWith("debug")){
                showBuildCod();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBuildCod();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void showBuildCod() {
        // Does nothing until onCreate has found the build label.
        if(buildCode==null) return;
        try {
            int temp= IntentUtil.getVersionCode(this);
            // For example, version code 42 shows "JZBPM (Build_42)".
            buildCode.setText("JZBPM (Build_"+temp+")");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    TextView buildCode;


    @Override
    public String setTitle() {
        return "设置";
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.exit) {
            //退出登录
            //清理各项数据
            GlobalVariable.init();
            UserManager userManager = UserManager.getDefault(this);
            userManager.init();
            // init is called before exit on the same MessageManage instance.
            MessageManage messageManage=MessageManage.getDefault(this);
            messageManage.init();
            messageManage.exit();
            // The login screen is opened first. Then the finish order is posted through
            // EventBusUtil with a null bus argument, and this screen closes last.
            LoginActivity.toLoginActivity(SettingActivity.this, false);
            EventOrder order=new EventOrder(SettingActivity.class.getName(), TabActivity.class.getName(), "ACTIVITY_FINISH",null);
            EventBusUtil.post(null,order);
            finish();

        }
        if (v.getId() == R.id.feedback) {

        }
        if (v.getId() == R.id.updata) {
            UpgradeUtil.upGrade(this, true);
        }
    }

}
