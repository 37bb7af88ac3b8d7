/*
 * Main screen: a ViewPager of four fragments linked to a bottom tab bar, with a toolbar driven by
 * JZActionBar. onCreate sets up the toolbar and starts Baidu push only on a fresh start, not on
 * recreation. onResume builds the pager once, re-registers the action bar and posts the company
 * name to it; onPause unregisters the action bar. An event addressed to TAG with the order
 * TO_STARTUP_ACTIVITY restarts the application, and back presses follow the two-press exit handled
 * in onKeyDown.
 */
package com.jz.bpm.module.menu.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.jz.bpm.JZApplication;
import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseActivity;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.common.handler.JZCatchHandler;
import com.jz.bpm.component.model.LogOffModel;
import com.jz.bpm.module.menu.controller.fragment.MainMenuListFragment;
import com.jz.bpm.module.menu.controller.fragment.MyCareFragment;
import com.jz.bpm.module.menu.controller.fragment.MyFragment;
import com.jz.bpm.module.menu.controller.fragment.MyPostFragment;
import com.jz.bpm.module.menu.view.JZActionBar;
import com.jz.bpm.module.menu.view.UITabBottom;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

/**
 * APP 底部导航栏 Activity
 */

public class TabActivity extends JZBaseActivity implements FragmentManager.OnBackStackChangedListener {
    public final String TPYE = "Activity";


    /**
     * Starts this screen and finishes the caller, so pressing back here does not return to it.
     */
    public static void toTabActivity(Activity activity){
        Intent itt = new Intent(activity, TabActivity.class);
        activity.startActivity(itt);
        activity.finish();
    }

    @Override
    public void onEvent(EventOrder eventOrder) {
        super.onEvent(eventOrder);
    }





    /**
     * Receiver name matched in onEventMainThread.
     */
    public static final String TAG = "TabActivity";
    /**
     * Filled once by initFragments; a page's index is also the tab index passed to mUiTabBottom.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();




    private ViewPager mUiViewPager;
    private UITabBottom mUiTabBottom;
    /**
     * Application context, set in onCreate and used for toasts, the action bar and log-off.
     */
    private Context mContext;
    /**
     * Created only in initActionBar, so it stays null after recreation from saved state or when
     * the layout has no toolbar; onResume and onPause check for that.
     */
    JZActionBar jzActionBar;
    Toolbar toolbar;





    @Override
    public void onEventMainThread(EventOrder eventOrder) {
        super.onEventMainThread(eventOrder);
        // Other receivers and other orders get only the superclass handling above.
        if(eventOrder.getReceiver().equals(TAG)){
            if(eventOrder.getOrder().equals("TO_STARTUP_ACTIVITY")){
                JZCatchHandler.restart((JZApplication) getApplication());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item goes to JZActionBar first, and the base class still receives it afterwards.
        jzActionBar.onOptionsItemSelectedByJZActionBar(item);


        int id = item.getItemId();
        switch (id) {
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        mContext = getApplicationContext();
        // On recreation init is skipped, so push is not started again and jzActionBar stays null.
        if (savedInstanceState == null) {
            init();
        }

    }

    protected void updataBarName() {
        // Sends GlobalVariable.COMPANY_NAME over the ActionBarEventBus; this runs on every resume,
        // so a changed name appears on return.
        EventOrder order = new EventOrder("JZBaseFragment", "JZActionBar", "UPDATA_ACTIONBAR", GlobalVariable.COMPANY_NAME);
        EventBusUtil.post(GlobalVariable.ActionBarEventBus, order);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(jzActionBar!=null){
            jzActionBar.register();
        }
        // The pager is built only once per instance; later resumes find the fragments already
        // present and skip this block.
        if(fragments==null || fragments.size()==0){
            initFragments();
            mUiTabBottom = (UITabBottom) findViewById(R.id.home_tab_bottom);
            mUiViewPager = (ViewPager) findViewById(R.id.home_view_page);
            mUiViewPager = (ViewPager) findViewById(R.id.home_view_page);
            // The tab bar receives the pager here, and the listener below feeds page scroll
            // offsets and selections back to it.
            mUiTabBottom.setmViewPager(mUiViewPager);
            mUiViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Positions 0 to 3 map to MyPostFragment, MyCareFragment, MainMenuListFragment
                    // and MyFragment.
                    return fragments.get(position);
                }
                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
            mUiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // For example, halfway from page 1 to page 2 this passes position 1 and offset
                    // 0.5.
                    mUiTabBottom.scroll(position, positionOffset);
                }
                @Override
                public void onPageSelected(int position) {
                    mUiTabBottom.selectTab(position);
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        updataBarName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the register call in onResume.
        if(jzActionBar!=null){
            jzActionBar.unregister();
        }
    }

    private void initFragments() {
        fragments.add(MyPostFragment.newInstance());
        fragments.add(MyCareFragment.newInstance());
        fragments.add(MainMenuListFragment.newInstance());
        fragments.add(MyFragment.newInstance());
    }

    public void init() {
        initActionBar();
        initTools();
        initData();
    }

    private void initData() {


    }

    /*
  * 初始化工具
  * */
    public void initTools() {
        String baiduApiKey = DataUtil.getMetaValue(this, "com.baidu.lbsapi.API_KEY");
        // Starts Baidu push with the value DataUtil.getMetaValue returns for
        // "com.baidu.lbsapi.API_KEY".
        PushManager.startWork(getApplicationContext(), 0, baiduApiKey);
    }

    private void initActionBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The action bar is set and jzActionBar is created only when the layout has a toolbar.
            jzActionBar = new JZActionBar(mContext,this,toolbar);
        }
    }




    /**
     * volatile because delayTime's background thread clears it while the UI thread reads it in
     * onKeyDown.
     */
    private volatile boolean isExit = false;
    private boolean isHome = true;

    /**
     * Back first closes action mode. Otherwise, the first press shows a toast and opens a 1000 ms
     * window, and a second press inside it logs off and finishes. Other keys go to super, and its
     * result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JZActionBar.isIsActionMode()) {
                JZActionBar.actionFinish();
            } else {
                if (!isExit) {
                    isExit = true;
                    StringUtil.showToast(mContext, mContext.getResources().getString(R.string.is_exit_mainactivity_toast));
                    delayTime();
                } else {
                    // Starts the log-off request and calls finish in the same step; the result of
                    // getData is not checked here.
                    LogOffModel  logOffModel=new LogOffModel(mContext,null);
                    logOffModel.getData();
                    finish();
                    // Returns false for this press, unlike the true returned for the other back
                    // presses handled above.
                    return false;
                }

            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public void delayTime() {
        // A plain thread not tied to the activity, so it still clears isExit one second later even
        // if the activity has gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    isExit = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void showStopBacktrackDialog(String content) {
        // Button 1 dismisses the dialog, clears GlobalVariable.isHoldUpBacktrackEvent and replays
        // a back press; button 2 only dismisses.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this);
        dialogBuilder.withTitle(getResources().getString(R.string.isBack)).withTitleColor("#FFFFFF").withDividerColor("#11000000").withDialogColor("#FF48BDE3").withDuration(700).withEffect(Effectstype.Fliph).withButton1Text(getResources().getString(R.string.exit)).withButton2Text(getResources().getString(R.string.back)).isCancelableOnTouchOutside(true).withMessage(content).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
                GlobalVariable.isHoldUpBacktrackEvent = false;
                // The back path never reads the null event. The replay goes through the two-press
                // logic, so if isExit is false it only shows the exit toast and opens the
                // one-second window.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        }).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();

            }
        }).show();
    }

    public void setTheme(String m) {

    }
    @Override
    public void onBackStackChanged() {

        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

    }

}
