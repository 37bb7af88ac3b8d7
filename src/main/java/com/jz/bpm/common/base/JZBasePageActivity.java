/*
 * Base activity for pages that share the activity_work layout. The toolbar's JZActionBar is
 * created once when the activity resumes, registered on each resume, unregistered on pause and
 * released on destroy. Event bus orders can show a toast or restart the app. FManager is pointed
 * at this activity's fragment manager both on create and on every resume. The back key first ends
 * action mode, then defers to the form detail fragment when that page is current, and otherwise
 * finishes the activity when fewer than two fragments remain.
 */
package com.jz.bpm.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.jz.bpm.JZApplication;
import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.common.handler.JZCatchHandler;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.module.form.controller.fragment.FormListDetailFragment;
import com.jz.bpm.module.menu.view.JZActionBar;
import com.jz.bpm.util.StringUtil;
import com.jz.bpm.util.SystemUtil;

import java.util.ArrayList;

public abstract class JZBasePageActivity extends JZBaseActivity {
	protected Toolbar toolbar;
	protected JZActionBar jzActionBar;

	@Override
	public void onEvent(EventOrder event) {
		super.onEvent(event);
	}

	/**
	 * 在主线程中处理消息
	 */
	@Override
	public void onEventMainThread(EventOrder eventOrder) {
		super.onEventMainThread(eventOrder);
		// A toast is shown only when the receiver is "Activity" and the order is SHOW_TOAST; the
		// text is the value's toString().
		if (eventOrder.getReceiver().equals("Activity")) {
			if (eventOrder.getOrder().equals("SHOW_TOAST")) {
				StringUtil.showToast(JZBasePageActivity.this, eventOrder.getValue().toString());
			}
		}
		
		// The restart order is acted on whatever the receiver is.
		if(eventOrder.getOrder().equals("TO_STARTUP_ACTIVITY")){
			// 重启当前应用
			JZCatchHandler.restart((JZApplication)getApplication());
		}
		
		
	};

	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar sees every selected item first; the home arrow is then turned into a
		// simulated back key, so it follows the same rules as onKeyDown.
		jzActionBar.onOptionsItemSelectedByJZActionBar(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			SystemUtil.KeyEvent(KeyEvent.KEYCODE_BACK);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		if (jzActionBar != null) {
			// The menu is inflated only when an action bar exists. The method returns true in both
			// cases.
			getMenuInflater().inflate(R.menu.main_menu, menu);
			jzActionBar.setMenuView(menu);
			return true;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work);
		FManager.getDefault().setFragmentManager(this,getSupportFragmentManager(),this);
		// The global field is overwritten by each page activity as it is created, so it refers to
		// the most recently created one.
		GlobalVariable.panelBg = ((FrameLayout) findViewById(R.id.panel_bg));
	}

	public void init() {
		initActionBar();
	}

	private void initActionBar() {
		if (jzActionBar == null) {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			if (toolbar != null) {
				setSupportActionBar(toolbar);
				jzActionBar = new JZActionBar(this, this, toolbar);
				jzActionBar.isShowRightIcon(true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calling init on every resume creates the action bar only the first time, because
		// initActionBar returns early once jzActionBar is set.
		init();
		jzActionBar.register();
		// Set again here so that FManager targets this activity when it returns to the foreground
		// after another one.
		FManager.getDefault().setFragmentManager(this,getSupportFragmentManager(),this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		jzActionBar.unregister();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		jzActionBar = null;
		toolbar = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = true;
		// super.onKeyDown runs for every key, including back, before the custom handling below.
		boolean superResult = super.onKeyDown(keyCode, event);
		// Back first leaves action mode, then lets the form detail fragment decide, and otherwise
		// finishes when fewer than two fragments remain.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (JZActionBar.isIsActionMode()) {
					JZActionBar.actionFinish();
				} else if (GlobalVariable.currentPageName!=null&&GlobalVariable.currentPageName.equals(FormListDetailFragment.class.getSimpleName())) {
					isFinish = FormListDetailFragment.onKeyDown(keyCode, event);
				} else {
					FragmentManager fragmentManager = getSupportFragmentManager();
					if(fragmentManager!=null){
						ArrayList<Fragment> mListFragment = (ArrayList<Fragment>) fragmentManager.getFragments();
						if(mListFragment!=null){
							// Only non-null entries are counted, because the fragment list can
							// hold null slots. For example, [A, null] counts as 1, so back
							// finishes the activity.
							int fragmentCount =0;
							for(Fragment fragment : mListFragment){
								if(fragment!=null){
									++fragmentCount;
								}
							}
							if(fragmentCount<2){
								finish();
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception during back handling is printed, and isFinish stays true, so the
				// key is still consumed.
				e.printStackTrace();
			}
		}
		// For back, true consumes the key, and only the form detail branch can return false.
		// Other keys return the result of super.onKeyDown.
		return keyCode == KeyEvent.KEYCODE_BACK ? isFinish : superResult;
	}
}
