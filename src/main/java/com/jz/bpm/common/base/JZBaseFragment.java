/*
 * Base for app fragments that keeps the shared action bar and page state in step with whichever
 * fragment is showing. Each resume re-registers on the event bus and calls refresh. Refresh posts
 * the fragment's title, and its menu list tagged with FragmentID and type, to the action-bar bus.
 * Creation retains the instance and calls the newData hook, and exit asks FManager to pop the
 * fragment. View destruction unregisters from the bus and clears the support library's private
 * child fragment manager field by reflection.
 */
package com.jz.bpm.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.view.GlobalEditText;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.form.controller.JZFormBusiness;
import com.jz.bpm.module.form.controller.fragment.FormImageGridFragment;
import com.jz.bpm.module.workflow.controller.JZWFBusiness;
import com.jz.bpm.util.EventBusUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class JZBaseFragment extends Fragment {

    public static final String KEY_ID = "id";
    public static final String KEY_ActionName = "actionName";

    public EModuleType type = EModuleType.MENU; // fragment类型
    protected String BAR_NAME = GlobalVariable.COMPANY_NAME; // actionbar名称
    protected String FragmentID;
    protected View mView;// 视图

    protected JZFormBusiness mJZFormBusiness;
    protected JZWFBusiness mJZWFBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A retained instance survives configuration changes, so onCreate and newData are not
            // rerun for it on rotation; an exception from newData is only logged.
            setRetainInstance(true);
            EventBusUtil.register(null, this, null);
            newData();
        } catch (Exception e) {
            Logger.e(e, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, which leaves the fragment without a view unless a subclass overrides this.
        super.onCreateView(inflater, container, savedInstanceState);
        return null;
    }

    /**
     * 创建新的数据
     */
    public abstract void newData();

    /**
     * 获取所需的ActionBar的菜单样式
     *
     * @return
     */
    public abstract ArrayList<String> setBarMenuTpye();

    public abstract String getTAG();

    public abstract String getTitleName();

    public void onEvent(EventOrder eventOrder) {
    }

    ;

    public void onEventMainThread(EventOrder eventOrder) {
    }

    ;

    protected abstract void update();

    protected void updataBarName() {
        String barName = getTitleName();
        // A null or empty title is never posted.
        if (barName != null && !barName.equals("")) {
            EventBusUtil.post(GlobalVariable.ActionBarEventBus,
                    new EventOrder("JZBaseFragment", "JZActionBar", "UPDATA_ACTIONBAR", barName));
        }
    }

    protected void updataBarMenuTpye() {
        // The value defaults to an empty list, so an empty list is still posted when
        // setBarMenuTpye returns null; the ID is set only when a menu exists.
        EventOrder eventOrder = new EventOrder(getTAG(), "JZActionBar", "UPDATA_ACTIONBAR_MENU", null);
        eventOrder.setValue(new ArrayList<>());
        if (setBarMenuTpye() != null) {
            eventOrder.setValue(setBarMenuTpye());
            eventOrder.setID(FragmentID);
        }
        eventOrder.setType(type);
        EventBusUtil.post(GlobalVariable.getActionBarEventBus(), eventOrder);
    }

    protected void updataBar() {
        // 更新Bar的标题
        updataBarName();
        // 更新Bar的菜单
        updataBarMenuTpye();
    }

    private void updataUI() {

    }

    public void refresh() {
        updataBar();
        updataUI();
    }

    protected abstract void changeUIMode(int modeType);

    protected abstract void changeNightMode(boolean isChangeNightMode);

    /**
     * 获取当前位置
     *
     * @return
     */
    protected String getLocation() {
        // Joins the GlobalVariable.getLocation() entries with " - ", e.g. [A, B, C] gives "A - B -
        // C"; an empty list returns null rather than an empty string.
        String Location = null;
        if (GlobalVariable.getLocation().size() > 0) {
            for (int i = 0; i < GlobalVariable.getLocation().size(); i++) {
                if (i == 0) {
                    Location = GlobalVariable.getLocation().get(i);
                } else {
                    Location = Location + " - "
                            + GlobalVariable.getLocation().get(i);
                }
            }
        }
        return Location;
    }

    protected abstract void setLocation();

    public void exit() {
        FManager.getDefault().onFManagerEvent(
                new EventOrder(getTAG(), "FManager", "REMOVE_POP_FRAGMENT", null));
    }

    /*
     * 生命周期
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume, not only in onCreate, because onDestroyView unregisters while
        // a retained fragment is not created again.
        EventBusUtil.register(null, this, null);
        MobclickAgent.onPageStart("MainScreen");
        refresh();
        // Uses the simple class name, whereas the activity base records getLocalClassName.
        GlobalVariable.currentPageName=this.getClass().getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
        // GlobalEditText.hide is called on every pause.
        GlobalEditText.hide();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(null, this);
        try {
            // 清空子Fragment管理器
            if (!(this instanceof FormImageGridFragment)) {
                // The field is looked up on the support Fragment class because getDeclaredField
                // only sees fields declared on that exact class. FormImageGridFragment keeps its
                // manager, and a missing or inaccessible field is rethrown as RuntimeException.
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            }
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public String getBAR_NAME() {
        return BAR_NAME;
    }

    public void setBAR_NAME(String bAR_NAME) {
        BAR_NAME = bAR_NAME;
    }

    public String getFragmentID() {
        return FragmentID;
    }

    public void setFragmentID(String fragmentID) {
        FragmentID = fragmentID;
    }

    public View getmView() {
        return mView;
    }

    public void setmView(View mView) {
        this.mView = mView;
    }

}
