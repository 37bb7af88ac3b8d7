/*
 * Base activity that builds a JZActionBar around the layout's Toolbar and keeps it in step with
 * the lifecycle. JZBaseActivity calls onCreateData from onStart and onRestart, and the override
 * here calls init, which creates the bar once and feeds it the menu, module type and page id from
 * the abstract hooks. Resume and pause register and unregister the bar, and destroy drops both
 * references. The home button and the Back key are routed through the bar's action mode and
 * FManager.
 */
package com.jz.bpm.common.base;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.jz.bpm.R;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.menu.view.JZActionBar;
import com.jz.bpm.module.report.controller.activity.ReportActivity;
import com.jz.bpm.util.SystemUtil;

import java.util.ArrayList;

public abstract class JZBaseActionbarActivity extends JZBaseActivity {

	/**
	 * 根菜单
	 */
	protected MenuItem mMenuItemCare;
	/**
	 * Stays null when the layout has no R.id.toolbar view, and then jzActionBar stays null too;
	 * the null checks in the menu and lifecycle methods depend on that.
	 */
	protected Toolbar toolbar;
	protected JZActionBar jzActionBar;
	/**
	 * The default of 50 is kept only until initActionBar replaces it with the toolbar's minimum
	 * height.
	 */
	protected int toolbarHeight = 50;

	@Override
	public void onEvent(EventOrder eventOrder) {
		super.onEvent(eventOrder);
	}

	@Override
	public void onEventMainThread(EventOrder eventOrder) {
		super.onEventMainThread(eventOrder);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		jzActionBar.onOptionsItemSelectedByJZActionBar(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			SystemUtil.KeyEvent(KeyEvent.KEYCODE_BACK);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (jzActionBar != null) {
			getMenuInflater().inflate(R.menu.main_menu, menu);
			jzActionBar.setMenuView(menu);
		}
		return true;
	}

	/**
	 * 初始化
	 */
	public void init() {
		initActionBar();
	}

	/**
	 * 初始化 通用ActionBar
	 */
	private void initActionBar() {
		// The null check means the bar is built only once, even though onCreateData runs again on
		// every start and restart.
		if (jzActionBar == null) {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			if (toolbar != null) {
				setSupportActionBar(toolbar);
				jzActionBar = new JZActionBar(this, this, toolbar);
				jzActionBar.isShowRightIcon(true);
				toolbarHeight = toolbar.getMinimumHeight();
				String name = getClass().getSimpleName();

				// Only an activity whose simple class name matches ReportActivity switches the bar
				// to the REPORT type.
				if (name.equals(ReportActivity.class.getSimpleName())) {
					jzActionBar.setActionBarTpye(EModuleType.REPORT);
				}
				jzActionBar.updataActionBarColor();
				updataMenuData();
			}
		}
	}

	/**
	 * 更新 menu 数据
	 */
	protected void updataMenuData() {
		if (jzActionBar != null) {
			// Passes the subclass's menu list, module type and page id, plus getLocalClassName, to
			// the bar; before the bar exists this does nothing.
			jzActionBar.updataActionBarMenu(setBarMenu(), setBarMenuType(), getLocalClassName(), setPageId());
		}
	}

	public abstract EModuleType setBarMenuType();

	public abstract ArrayList<String> setBarMenu();

	public abstract String setPageId();

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onCreateData() throws Exception {
		super.onCreateData();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (jzActionBar != null) {
			jzActionBar.register();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (jzActionBar != null) {
			jzActionBar.unregister();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		jzActionBar = null;
		toolbar = null;
	}

	/**
	 * Back first closes an active action mode. Otherwise the activity finishes only when FManager
	 * holds exactly one fragment. Back is reported as handled; other keys return the result of
	 * super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean superResult = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (JZActionBar.isIsActionMode()) {
				JZActionBar.actionFinish();
			} else {
				if (FManager.getDefault().fragmentCounAnInt() == 1) {
					finish();
				}
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || superResult;
	}

}
