/*
 * Drives the activity's toolbar from EventOrder messages: it sets the title, rebuilds the overflow
 * popup, colours the bar by module type, runs a multi-select action mode, and shows a follow
 * ("focus") icon whose look comes from FocusShowType. onEventMainThread handles only messages
 * addressed to this TAG, and most changes end in invalidateOptionsMenu so the host activity calls
 * setMenuView, which reads isShowGroupMenu and FocusShowType. register must be called before any
 * messages arrive here, and unregister stops them. Follow add, cancel and check requests are sent
 * through three models that are given this object as their listener.
 */
package com.jz.bpm.module.menu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.entity.FocusBean;
import com.jz.bpm.component.model.FocusAddPositionModel;
import com.jz.bpm.component.model.FocusCancelPositionModel;
import com.jz.bpm.component.model.FocusCheckIsModel;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.menu.view.panel.JZActionBarMenuPop;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

public class JZActionBar implements JZNetRequestListener {
    public static final String ORDER = "ACTIONBAR_CALL_BACK";
    public static final String TAG = "JZActionBar";
    /**
     * Taken from the last addressed message with a non-empty ID; while it is null, none of the
     * edit-mode events are posted back to a fragment.
     */
    String Fragment_ID = null;
    String Fragment_Name = null;
    /**
     * Expected values: "focus_none" hides the icon, "focus_null" shows it and a tap only shows a
     * toast, "focus_false" means not followed, and "focus_true" means followed.
     */
    String FocusShowType = "focus_none";
    Context mContext;
    Activity mActivity;
    Toolbar mToolbar;
    JZActionBarMenuPop menu;
    /**
     * Set only when the action-mode menu is inflated, so it is null until the first action mode
     * starts, and UPDATA_EDIT_TOTAL is ignored until then.
     */
    MenuItem totleMenu;
    ActionBar actionBar;
    private boolean isShowGroupMenu = false;
    EModuleType actionBarTpye = EModuleType.MENU;
    FocusAddPositionModel mFocusAddPositionModel;
    FocusCancelPositionModel mFocusCancelPositionModel;
    FocusCheckIsModel mFocusCheckIsModel;
    FocusBean mFocusBean;
    ActionMode.Callback mActionModeCallback;
    /**
     * Static, so every instance shares it, and isIsActionMode and actionFinish can reach it
     * without an instance.
     */
    private static boolean isActionMode = false;
    /**
     * Cleared in onDestroyActionMode, so a non-null value means a mode is running, which
     * ISEIDTMODE_START checks so that it does not open a second one.
     */
    private static ActionMode mActionMode;

    public JZActionBar(Context context, Activity act, Toolbar toolbar) {
        this.mContext = context;
        this.mActivity = act;
        this.mToolbar = toolbar;
        this.init();
    }

    public static void newInstance() {

    }

    public void onEvent(EventOrder eo) {

    }

    /**
     * The popup must exist before updataActionBarColor runs, because that method also calls
     * menu.setBG; the host activity must be an ActionBarActivity for the cast.
     */
    private void init() {
        initActionModeCallback();
        menu = new JZActionBarMenuPop(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updataActionBarColor();
        mToolbar.setTitleTextColor(mContext.getResources().getColor(R.color.theme_text_color));
        actionBar = ((ActionBarActivity) mActivity).getSupportActionBar();
        mFocusAddPositionModel = new FocusAddPositionModel(mContext, this);
        mFocusCancelPositionModel = new FocusCancelPositionModel(mContext, this);
        mFocusCheckIsModel = new FocusCheckIsModel(mContext, this);
    }

    private void initActionModeCallback() {
        mActionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, android.view.Menu menu) {
                actionMode.getMenuInflater().inflate(R.menu.edit_menu, menu);
                totleMenu = menu.findItem(R.id.action_context_menu_total);
                isActionMode = true;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, android.view.Menu menu) {
                // Returning false tells the framework the menu was not changed on this pass.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Delete is only forwarded to the fragment as an EIDTMODE_DELETE event; the
                    // mode stays open, and false reports the click as unhandled.
                    case R.id.action_context_menu_delete:
                        if (Fragment_ID != null) {
                            EventOrder eo = new EventOrder(TAG, Fragment_Name, ORDER, "EIDTMODE_DELETE", Fragment_ID);
                            EventBusUtil.post(null, eo);
                        }
                        break;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                // Tells the fragment that editing ended, then resets the static state so the next
                // ISEIDTMODE_START opens a fresh mode.
                if (Fragment_ID != null) {
                    EventOrder eo = new EventOrder(TAG, Fragment_Name, ORDER, "ISEIDTMODE_FINISH", Fragment_ID);
                    EventBusUtil.post(null, eo);
                }
                mActionMode = null;
                isActionMode = false;
            }
        };
    }

    /**
     * An empty ID keeps the previous fragment target; a non-empty one replaces both the ID and,
     * when a sender is given, the fragment name. More than one order branch is checked for each
     * message, but each compares against a different order string.
     */
    public void onEventMainThread(EventOrder eo) {
        if (eo.getReceiver().equals(TAG)) {
            if (!eo.getID().equals("")) {
                Fragment_ID = eo.getID();
                if (eo.getSender() != null) {
                    Fragment_Name = eo.getSender().toString();
                }
            }
            if (eo.getOrder().equals("ISEIDTMODE_START")) {
                //在编辑非完成状态下（正在编辑）
                if (mActionMode == null) {
                    // A repeated start while a mode is running does not open a second mode; it
                    // only echoes the start event back to the fragment again.
                    mActionMode = mToolbar.startActionMode(mActionModeCallback);
                }
                if (Fragment_ID != null) {
                    EventOrder eor = new EventOrder(TAG, Fragment_Name, ORDER, "ISEIDTMODE_START", Fragment_ID);
                    EventBusUtil.post(null, eor);
                }
            }
            if (eo.getOrder().equals("UPDATA_ACTIONBAR_MENU")) {
                // The value must be an ArrayList and the sender non-null here, because the sender
                // is converted to text without a check.
                ArrayList list = (ArrayList) eo.getValue();
                updataActionBarMenu(list, eo.getType(), eo.getSender().toString(), eo.getID());
            }
            if (eo.getOrder().equals("UPDATA_EDIT_TOTAL")) {
                // The value must be an Integer; a total of 3 gives the title "选择了3个".
                int total = (Integer) eo.getValue();
                if (totleMenu != null) {
                    totleMenu.setTitle("选择了" + total + "个");
                }
            }
            if (eo.getOrder().equals("UPDATA_ACTIONBAR")) {
                setTitle(eo.getValue().toString());
            }
            if (eo.getOrder().equals("FOCUS_UPDATA")) {
                // Stores the new state and rebuilds the options menu, so setMenuView changes the
                // icon.
                FocusShowType = eo.getValue().toString();
                mActivity.invalidateOptionsMenu();
            }
            if (eo.getOrder().equals("REGISTER_FOCUS")) {
                Object object = eo.getValue();
                // Any value that is not a FocusBean, null included, clears the bean, so a later
                // tap on the icon falls into the no-bean branch.
                if (object instanceof FocusBean) {
                    mFocusBean = (FocusBean) eo.getValue();
                } else {
                    mFocusBean = null;
                }
                mActivity.invalidateOptionsMenu();
            }
            if (eo.getOrder().equals("IS_FOCUS")) {
                isFocus();
            }
        }
    }

    @Override
    public void onDownLoadComplete(String flag, EventOrder jo) {
    }

    /**
     * The host activity passes its menu selections here; the popup opens below the toolbar's
     * action_more view, and nothing happens if that view is not found.
     */
    public void onOptionsItemSelectedByJZActionBar(MenuItem mi) {
        switch (mi.getItemId()) {
            case R.id.action_more:
                View v = mToolbar.findViewById(R.id.action_more);
                if (v != null) {
                    menu.showAsDropDown(v);
                }
                break;

            case R.id.action_care:
                if (FocusShowType.equals("focus_null")) {
                    StringUtil.showToast(mContext, "请先保存");
                    return;
                }
                // Without a bean, the current state is broadcast as FOCUS_CARE_CHENGE for another
                // component to act on.
                if (mFocusBean == null) {
                    //无实例id的情况
                    EventOrder eo = new EventOrder(TAG, "", "FOCUS_CARE_CHENGE", FocusShowType);
                    EventBusUtil.post(null, eo);
                } else {
                    //按当前状态关注或取消关注
                    if (FocusShowType.equals("focus_false")) {
                        addFocus();
                    } else if (FocusShowType.equals("focus_true")) {
                        cancelFocus();
                    }
                }
                break;
        }
    }

    public boolean isShowMenu() {
        return isShowGroupMenu;
    }

    /**
     * Called while the host prepares its options menu; both items are left alone until actionBar
     * is known, and only "focus_none" hides the care icon.
     */
    public void setMenuView(android.view.Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_more);
        if (menuItem != null && actionBar != null) {
            menuItem.setVisible(isShowMenu());
        }
        MenuItem menuItem_care = menu.findItem(R.id.action_care);
        if (menuItem_care != null && actionBar != null) {
            if (FocusShowType.equals("focus_true")) {
                menuItem_care.setIcon(R.drawable.jz_icon_focus_3);
            } else if (FocusShowType.equals("focus_false")) {
                menuItem_care.setIcon(R.drawable.jz_icon_focus_2);
            } else if (FocusShowType.equals("focus_null")) {
                menuItem_care.setIcon(R.drawable.jz_icon_focus_1);
            }
            if(FocusShowType.equals("focus_none")){
                menuItem_care.setVisible(false);
            }else{
                menuItem_care.setVisible(true);
            }
        }
    }

    /**
     * 重设ActionBar列表按钮
     *
     * @param list
     */
    public void updataActionBarMenu(ArrayList list, EModuleType tpye, String fragmentName, String customID) {
        // Null names and IDs become "". An empty list hides the more button but leaves the popup's
        // previous entries in place, while a non-empty list replaces them. A null list throws
        // inside the try and is caught, so the type, colour and menu are not updated.
        try {
            if (fragmentName == null) {
                fragmentName = "";
            }
            if (customID == null) {
                customID = "";
            }
            if (list.size() == 0) {
                isShowGroupMenu = false;
            } else {
                isShowGroupMenu = true;
                menu.setMenu(list, fragmentName, customID);
            }
            actionBarTpye = tpye;
            updataActionBarColor();
            mActivity.invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same colour goes to both the toolbar and the popup. MENU, FORM and any unlisted type
     * share one colour; WF and REPORT each have their own.
     */
    public void updataActionBarColor() {
        if (actionBarTpye.equals(EModuleType.MENU)) {
            mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009c63")));
            menu.setBG("#009c63");
        } else if (actionBarTpye.equals(EModuleType.WF)) {
            mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fffd704a")));
            menu.setBG("#fffd704a");
        } else if (actionBarTpye.equals(EModuleType.FORM)) {
            mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009c63")));
            menu.setBG("#009c63");
        } else if (actionBarTpye.equals(EModuleType.REPORT)) {
            mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#63adff")));
            menu.setBG("#63adff");
        } else {
            mToolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009c63")));
            menu.setBG("#009c63");
        }
    }

    /**
     * A list bean sends its request without a graph ID. A single-instance bean needs an instance
     * ID that passes the check; otherwise a FOCUS_UPDATA message with value "focus_null" is passed
     * straight into onEventMainThread instead of being posted on the bus.
     */
    private void addFocus() {
        if (mFocusBean != null) {
            if (mFocusBean.isList()) {
                mFocusAddPositionModel.getData(mFocusBean.getTplType(), mFocusBean.getTplId(), mFocusBean.getInstanceId(), null);
            } else {
                if (mFocusBean.getInstanceId() != null && !mFocusBean.getInstanceId().equals("") && !mFocusBean.getInstanceId().equals("00000000-0000-0000-0000-000000000000")) {
                    mFocusAddPositionModel.getData(mFocusBean.getTplType(), mFocusBean.getTplId(), mFocusBean.getInstanceId(), mFocusBean.getGraphId());
                } else {
                    onEventMainThread(new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "FOCUS_UPDATA",
                            "focus_null"));
                }
            }
        }
    }

    /**
     * Same checks as addFocus, routed through the cancel model.
     */
    private void cancelFocus() {
        if (mFocusBean != null) {
            if (mFocusBean.isList()) {
                mFocusCancelPositionModel.getData(mFocusBean.getTplType(), mFocusBean.getTplId(), mFocusBean.getInstanceId(), null);
            } else {
                if (mFocusBean.getInstanceId() != null && !mFocusBean.getInstanceId().equals("") && !mFocusBean.getInstanceId().equals("00000000-0000-0000-0000-000000000000")) {
                    mFocusCancelPositionModel.getData(mFocusBean.getTplType(), mFocusBean.getTplId(), mFocusBean.getInstanceId(), mFocusBean.getGraphId());
                } else {
                    onEventMainThread(new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "FOCUS_UPDATA",
                            "focus_null"));
                }
            }
        }
    }


    /**
     * Same checks as addFocus, routed through the check model; runs when an IS_FOCUS message
     * arrives.
     */
    private void isFocus() {
        if (mFocusBean != null) {
            if (mFocusBean.isList()) {
                mFocusCheckIsModel.getData(mFocusBean.getTplType(), mFocusBean.getTplId(), mFocusBean.getInstanceId(), null);
            } else {
                if (mFocusBean.getInstanceId() != null && !mFocusBean.getInstanceId().equals("") && !mFocusBean.getInstanceId().equals("00000000-0000-0000-0000-000000000000")) {
                    mFocusCheckIsModel.getData(mFocusBean.getTplType(), mFocusBean.getTplId(), mFocusBean.getInstanceId(), mFocusBean.getGraphId());
                } else {
                    onEventMainThread(new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "FOCUS_UPDATA",
                            "focus_null"));
                }
            }
        }
    }

    public void register() {
        // Subscribes on GlobalVariable.ActionBarEventBus, which is how messages reach
        // onEventMainThread.
        EventBusUtil.register(GlobalVariable.ActionBarEventBus, this, null);
    }

    public void unregister() {
        EventBusUtil.unregister(GlobalVariable.ActionBarEventBus, this);
    }

    public void setTitle(String title) {
        this.mToolbar.setTitle(title);
    }

    /**
     * Shows or hides the toolbar's home-as-up button.
     */
    public void isShowRightIcon(boolean isshow) {
        actionBar.setDisplayHomeAsUpEnabled(isshow);
    }

    public static boolean isIsActionMode() {
        return isActionMode;
    }

    /**
     * Finishing the mode runs onDestroyActionMode, which sends ISEIDTMODE_FINISH and clears the
     * static fields.
     */
    public static void actionFinish(){
        mActionMode.finish();
    }

    public EModuleType getActionBarTpye() {
        return actionBarTpye;
    }

    /**
     * Only stores the type; the colours change only when updataActionBarColor is called.
     */
    public void setActionBarTpye(EModuleType actionBarTpye) {
        this.actionBarTpye = actionBarTpye;
    }
}
