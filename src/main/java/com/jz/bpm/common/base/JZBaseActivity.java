/*
 * Base activity that subscribes each screen to the app's event bus and keeps app-wide state. It
 * reruns the subclass data hook onCreateData on start and restart, printing any exception instead
 * of failing. It also notifies the push and analytics services and records the current page name.
 * GlobalVariable.isActive is cleared in onStop once the app is no longer in the foreground, and
 * set again by the next onResume.
 */
package com.jz.bpm.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.jz.bpm.activity.LoginActivity;
import com.jz.bpm.activity.StartupActivity;
import com.jz.bpm.common.base.JZInterface.JZBaseEventBus;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.IntentUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class JZBaseActivity extends ActionBarActivity implements
		JZBaseEventBus {

	public static final String TAG = JZBaseActivity.class.getSimpleName();

	public final String TPYE = "Activity";

	public static final String KEY_ACTIVITY_FINISH = "ACTIVITY_FINISH";

	public void onCreateData() throws Exception {
	};

	public void onEvent(EventOrder eventOrder) {
	};

	public void onEventMainThread(EventOrder eventOrder) {
		// An order counts as addressed here when its receiver equals the package name, a dot and
		// the local class name, e.g. com.jz.bpm plus activity.LoginActivity gives
		// com.jz.bpm.activity.LoginActivity. Addressed orders are only checked for
		// KEY_ACTIVITY_FINISH; only unaddressed ones can open the input method.
		if (eventOrder.getReceiver() != null && eventOrder.getReceiver().equals(getPackageName() + "." + getLocalClassName())) {
			if (eventOrder.getOrder().equals(KEY_ACTIVITY_FINISH)) {
				finish();
			}
		} else {
			if (eventOrder.getOrder() != null) {
				if (eventOrder.getOrder().equals("SHOW_IMPUTMETHOD")) {
					Object obj = eventOrder.getValue();
					if (obj instanceof View) {
						IntentUtil.openInputMethod((View) obj);
					}
				}
			}
		}
	};

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusUtil.register(null, this, null);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			onCreateData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		PushManager.activityStarted(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			onCreateData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBusUtil.register(null, this, null);
		// This is the first resume after the app left the foreground. The flag is set back to
		// true, and a LoginActivity resumed at that moment starts StartupActivity and closes
		// itself.
		if (!GlobalVariable.isActive) {
			GlobalVariable.isActive = true;
			if (this.getClass() == LoginActivity.class) {//如果是登录进入的，需要跳转
				Intent intent = new Intent(JZBaseActivity.this,
						StartupActivity.class);
				startActivity(intent);
				finish();
			}
		}
		MobclickAgent.onResume(this);
		GlobalVariable.currentPageName = getLocalClassName();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!IntentUtil.isAppOnForeground(this)) {
			GlobalVariable.isActive = false;
		}
		PushManager.activityStoped(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtil.unregister(null, this);
	}

	@Override
	public void finish() {
		// Unregisters before finishing, so bus events stop reaching an activity that is closing;
		// onDestroy unregisters again.
		EventBusUtil.unregister(null, this);
		super.finish();
	}

}
