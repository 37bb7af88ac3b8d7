/*
 * Hooks the layout's toolbar in as the support action bar, colours it by module type, and runs an
 * edit-mode action mode whose delete and finish events go over the event bus to the fragment named
 * by Fragment_Name and Fragment_ID. Setup runs from onCreateData after the parent's own setup,
 * then calls initToolbar for subclasses to extend. onResume applies the subclass title again each
 * time the activity returns.
 */
package com.jz.bpm.common.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.jz.bpm.R;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.menu.view.panel.JZActionBarMenuPop;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.SystemUtil;

public abstract class JZBaseToolbarActivity extends JZBaseActivity{

    protected ActionBar mActionBar;
    protected Toolbar mToolbar;
    /**
     * Popup for the overflow "more" item; it is created only when the layout has a toolbar.
     */
    protected JZActionBarMenuPop menu;
    private static final String ORDER="ACTIONBAR_CALL_BACK";
    /**
     * Read from the toolbar's minimum height, so it stays 0 when there is no toolbar.
     */
    protected int toolbarHeight;

    protected String TitleName;

    ActionMode mActionMode;
    ActionMode.Callback mActionModeCallback;
    boolean isActionMode=false;
    MenuItem totleMenu;
    boolean isShowGroupMenu =false;
    /**
     * While this is null, the action mode posts neither delete nor finish events.
     */
    String Fragment_ID =null;
    String Fragment_Name =null;
    /**
     * Picks the toolbar colour; set it before onCreateData, because the colour is applied only
     * once during setup.
     */
    EModuleType actionBarTpye=EModuleType.MENU;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow sends a simulated back key, so it acts like the hardware back
                // button.
                SystemUtil.KeyEvent(KeyEvent.KEYCODE_BACK);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setTitle is called twice here; a null title keeps the toolbar's current title.
        if (mToolbar!=null&& setTitle()!=null)
            mToolbar.setTitle(setTitle());
    }

    @Override
    public void onCreateData() throws Exception {
        super.onCreateData();
        initToolbarBase();
    }

    /**
     * If the layout has no R.id.toolbar, mToolbar, menu and mActionBar stay null and only
     * initToolbar runs.
     */
    private void initToolbarBase() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar!=null){
            toolbarHeight=mToolbar.getMinimumHeight();
            setSupportActionBar(mToolbar);

            //一定要先设置setSupportActionBar(mToolbar);再设置如下内容
            mToolbar.setTitleTextColor(getResources().getColor(R.color.theme_text_color));
            menu=new JZActionBarMenuPop(this,-2,-2);
            mActionBar=getSupportActionBar();
            initActionModeCallback();
            // Must follow the popup's creation, since it also sets the popup background.
            updataActionBarColor();

            if (mActionBar != null) {
                mActionBar.setDisplayHomeAsUpEnabled(true);    //左侧添加一个默认的返回图标
            }
        }

        initToolbar();
    }

    private void initActionModeCallback() {
        mActionModeCallback = new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.edit_menu, menu);
                // Keeps the total item so it can be updated while the mode is open.
                totleMenu =menu.findItem(R.id.action_context_menu_total);
                isActionMode=true;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu was not changed on prepare.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_context_menu_delete:
                        if (Fragment_ID!=null) {
                            EventOrder customEvent = new EventOrder( "JZBaseActivity", Fragment_Name, ORDER, "EIDTMODE_DELETE", Fragment_ID );
                            EventBusUtil.post(null, customEvent);
                        }
                        break;
                }
                // Returns false, so the click is reported as unhandled and the mode is not
                // finished here.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                if (Fragment_ID!=null) {
                    // Tells the fragment that edit mode ended, however the mode was closed.
                    EventOrder customEvent = new EventOrder( "JZBaseActivity", Fragment_Name, ORDER, "ISEIDTMODE_FINISH", Fragment_ID );
                    EventBusUtil.post(null, customEvent);
                }
                mActionMode = null;
                isActionMode=false;
            }
        };
    }

    protected void initToolbar(){

    }

    public abstract String setTitle();

    /**
     * Needs a toolbar; the popup opens only if the more item's view is found in it.
     */
    public void onOptionsItemSelectedByJZActionBar(MenuItem item){
        switch (item.getItemId()) {
            case R.id.action_more:
                View view =mToolbar.findViewById(R.id.action_more);
                if(view!=null) {
                    menu.showAsDropDown(view);
                }
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    private void close(){

    }
    private void updataActionBarColor(){
        // MENU, FORM and any other type all get the same green; only WF gets its own colour. Each
        // branch gives the popup the same colour as the toolbar.
        if(actionBarTpye.equals(EModuleType.MENU)) {
            mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009c63")));
            menu.setBG("#009c63");
        }else if(actionBarTpye.equals(EModuleType.WF)) {
            mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fffd704a")));
            menu.setBG("#fffd704a");
        }else if(actionBarTpye.equals(EModuleType.FORM)) {
            mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009c63")));
            menu.setBG("#009c63");
        }else{
            mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009c63")));
            menu.setBG("#009c63");
        }
    }

    /**
     * Only stores the type; the colour is applied only when setup next runs.
     */
    public void setActionBarTpye(EModuleType actionBarTpye) {
        this.actionBarTpye = actionBarTpye;

    }

}
