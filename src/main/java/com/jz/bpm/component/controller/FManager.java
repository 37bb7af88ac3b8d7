/*
 * Keeps one shared handle to an activity's FragmentManager and opens pages in response to
 * EventOrder events addressed to it. onFManagerEvent routes each order either to addFragment,
 * which swaps fragments in the main container and records them on the back stack, or to
 * showModulePage, which picks a fragment or activity from a menu item's object type.
 * setFragmentManager must run before navigation calls, since most methods use the stored manager
 * without a null check. Helper methods pop the back stack and report its size.
 */
package com.jz.bpm.component.controller;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseFragment;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.controller.activity.WebActivity;
import com.jz.bpm.module.form.controller.fragment.ListFormFragment;
import com.jz.bpm.module.menu.controller.fragment.AllPositionsFragment;
import com.jz.bpm.module.menu.controller.fragment.AllRolesFragment;
import com.jz.bpm.module.menu.controller.fragment.ListArticleFragment;
import com.jz.bpm.module.menu.controller.fragment.ListMenuFragment;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.module.report.controller.activity.ReportActivity;
import com.jz.bpm.module.report.controller.fragment.ListReportFragment;
import com.jz.bpm.module.workflow.controller.fragment.LisWorkflowFragment;
import com.jz.bpm.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * FragmentManager 的接口管理类 Fragment objectType 名称对应表 1 表单 2 内页 3 报表 4 工作流
 * 14 文章 15 岗位 16 角色
 */
public class FManager {
    public final String TAG = "FManager";
    /**
     * Created lazily by getDefault with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    private volatile static FManager defaultInstance;
    private Context mContext;
    private FragmentManager fManager;
    private FragmentActivity activity;

    public FManager() {

    }

    public static FManager getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new FManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Stores the activity used to start WebActivity and ReportActivity, the manager every
     * transaction uses, and the context for toasts; calling it again retargets the shared
     * instance.
     */
    public void setFragmentManager(FragmentActivity activity, FragmentManager fManager, Context fragmentActivity) {
        this.activity = activity;
        this.fManager = fManager;
        this.mContext = fragmentActivity;
    }

    public void onFManagerEvent(EventOrder event) {
        String receiver = (String) event.getReceiver();
        // Only events addressed to this TAG are handled; all others are ignored.
        if (receiver.equals(TAG)) {
            // NEW_FRAGMENT expects a JZBaseFragment value, NEW_MENU_FRAGMENT and LEAF_NEW_FRAGMENT
            // expect a JZMenuItem, and SHOW_DIALOG expects a DialogFragment, which is shown with
            // the sender's text as its tag.
            if (event.getOrder().equals("NEW_FRAGMENT")) {
                addFragment((JZBaseFragment) event.getValue(), event.getName());
            }
            if (event.getOrder().equals("NEW_MENU_FRAGMENT")) {

                addFragment(ListMenuFragment.newInstance((JZMenuItem) event.getValue()), event.getName());

            }
            if (event.getOrder().equals("LEAF_NEW_FRAGMENT")) { // 获取叶子节点时
                showModulePage(event);

            }
            if (event.getOrder().equals("SHOW_DIALOG")) { //显示dialog
                try {
                    DialogFragment value = (DialogFragment) event.getValue();
                    value.show(fManager, event.getSender().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (event.getOrder().equals("REMOVE_POP_FRAGMENT")) {//返回上一个fragment
                removePopFragment();
            }
        }

    }

    /**
     * 只出栈一个页面
     */
    public void removePopFragment() {
        // popBackStack is asynchronous, so the pop takes effect after this method returns.
        fManager.popBackStack();
        int backStackEntryCount = fManager.getBackStackEntryCount();
    }

    /**
     * Pops i entries one at a time; nothing happens when i is zero or negative or when the manager
     * has not been set.
     */
    public void removeFragments(int i) {
        try {
            if (fManager != null) {
                for (int j = 0; j < i; j++) {
                    fManager.popBackStack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addFragment(JZBaseFragment fragment, String fragmentName) {

        try {
            FragmentTransaction fTransaction = fManager.beginTransaction();
            // A fragment that is already added is only revealed if hidden; if it is already
            // visible, nothing changes and no back-stack entry is added.
            if (fragment.isAdded()) {// 判断Fragment是否添加
                if (fragment.isHidden()) { // 判断Fragment是否隐藏
                    fTransaction.show(fragment).commit();// 显示Fragment
                }
            } else {
                // Replace removes whatever sits in mainframeLayout, and the back-stack entry named
                // fragmentName lets a back press or popBackStack restore the previous page.
                fTransaction.replace(R.id.mainframeLayout, fragment);// 显示该Fragment
                fTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fTransaction.addToBackStack(fragmentName);// 表示加入栈管理中
                // Allowing state loss lets the commit go through after the activity has saved its
                // state, though the change may be lost on restore.
                fTransaction.commitAllowingStateLoss();

            }
            if (fragmentName != null && fragmentName.equals("")) {
            }

            fragmentCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void removeFragment(Fragment frag) {
    }

    private void replaceFragment(Fragment frag) {
    }

    private void getFragment(String frag) {
    }

    public void showModulePage(EventOrder Event) {
        JZMenuItem btn = (JZMenuItem) Event.getValue();
        // Type 2 and template reports open an activity; the other known types push a fragment
        // through addFragment under the event's name, and unknown types only show a toast.
        int type = btn.getObjType();

        switch (type) {
            case 1://表单
                ListFormFragment listFormFragment = ListFormFragment.newInstance(btn.getUrl(), btn.getText());
                addFragment(listFormFragment, Event.getName());

                break;
            case 2://内页
                // The whole menu item travels to WebActivity as a JSON string.
                String menuItem = GlobalVariable.gson.toJson(btn, JZMenuItem.class);
                WebActivity.toWebActivity(activity, menuItem);

                break;
            case 3: //报表
                // A URL that starts with Q marks a template report: the URL and index 0 go through
                // StringUtil.removeStringOneChar before ReportActivity opens, while other URLs
                // open a list report fragment.
                if (btn.getUrl().startsWith("Q")) {
                    String newUrl = StringUtil.removeStringOneChar(btn.getUrl(), 0);
                    ReportActivity.toReportActivity(newUrl, btn.getText(), "", "", activity); //模板报表
                } else {
                    ListReportFragment listReportFragment = ListReportFragment.newInstance(btn.getUrl(), btn.getText());//普通报表
                    addFragment(listReportFragment, Event.getName());
                }
                break;
            case 4://工作流
                LisWorkflowFragment lisWorkflowFragment = LisWorkflowFragment.newInstance(btn);
                addFragment(lisWorkflowFragment, Event.getName());
                break;
            case 14://文章
                ListArticleFragment listArticleFragment = ListArticleFragment.newInstance("Article", btn.getText());
                addFragment(listArticleFragment, Event.getName());
                break;
            case 15://岗位
                AllPositionsFragment allPositionsFragment = AllPositionsFragment.newInstance();
                addFragment(allPositionsFragment, Event.getName());
                break;
            case 16://角色
                AllRolesFragment allRolesFragment = AllRolesFragment.newInstance();
                addFragment(allRolesFragment, Event.getName());

                break;
            default:
                StringUtil.showToast(mContext, "功能开发中");
                break;
        }
    }


    public void fragmentCount() {
        int backStackEntryCount = fManager.getBackStackEntryCount();
        System.out.println("当前 Fragmetn 的数量 >>> " + backStackEntryCount);
    }

    public int fragmentCounAnInt() {
        int backStackEntryCount = 0;
        try {

            // Any failure, such as an unset manager, leaves the result at 0.
            backStackEntryCount = fManager.getBackStackEntryCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backStackEntryCount;
    }

    public JZBaseFragment returnTopFragmetn() {
        JZBaseFragment fragment = null;
        try {
            // Uses the back-stack size as an index into the fragment list, so with 2 entries it
            // returns the fragment at index 2. An out-of-range index, or a fragment that is not a
            // JZBaseFragment, is printed and yields null.
            int curtenr = fManager.getBackStackEntryCount();
            List<Fragment> fragments = fManager.getFragments();
            Fragment fragment1 = fragments.get(curtenr);
            fragment = (JZBaseFragment) fragment1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }


    public List<Fragment> getFragments() {
        // Returns null rather than an empty list when the manager holds no fragment.
        if (fManager.getFragments().size() > 0) {
            return fManager.getFragments();
        }
        return null;
    }
}
