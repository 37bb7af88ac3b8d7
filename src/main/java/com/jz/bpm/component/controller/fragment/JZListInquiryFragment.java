/*
 * Base for list screens that create and batch-delete records through the action bar. newData fills
 * baseModel and baseAdapter from the subclass, and setBarMenuTpye offers Build and Delete
 * according to the model's role flags. Choosing Delete puts the bar into edit mode, the items
 * collected in deleteList are confirmed in a dialog, and the confirm runnable posts
 * DO_DELETE_NET_REQUEST, which this fragment turns into the subclass's delete(). When
 * DELETE_FORM_DATA_FINISH arrives, the collected items are removed from the model's list and the
 * adapter is refreshed. All event handling is filtered by FragmentID.
 */
package com.jz.bpm.component.controller.fragment;

import android.support.v7.widget.RecyclerView;

import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.MessageBox;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

/**
 * List列表基本类
 *
 * @param <M>
 */
public abstract class JZListInquiryFragment<M> extends JZRecyclerFragment {
    /**
     * 总数据集合
     */
    protected JZListInquiryModel baseModel;
    protected RecyclerView.Adapter baseAdapter;
    /**
     * Static, so every instance shares these titles. setBarMenuTpye replaces the defaults with
     * localized strings, and onEventMainThread matches the tapped title against whatever value is
     * current.
     */
    protected static String MENU_KEY_BUILD = "新建";
    protected static String MENU_KEY_DELETE = "删除";
    /**
     * 编辑模式
     */
    public boolean isEidtMode = false;

    /**
     * 删除集合
     */
    public ArrayList<M> deleteList = new ArrayList<>();


    @Override
    public void onEvent(EventOrder eventOrder) {
        super.onEvent(eventOrder);
    }

    @Override
    public void onEventMainThread(EventOrder eventOrder) {
        super.onEventMainThread(eventOrder);
        if (eventOrder.getID().equals(FragmentID)) {
            /**
             * 执行删除
             */
            if (eventOrder.getOrder().equals("DO_DELETE_NET_REQUEST")) {
                delete();
            }
            /**
             * 获得权限
             */
            if (eventOrder.getOrder().equals("GET_DELETE_ROLE_ACTION")) {
                // Asks the action bar to enter edit mode for this fragment, the same request
                // menuDelete sends.
                EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder("JZRecyclerFragment", "JZActionBar", "ISEIDTMODE_START", null, FragmentID));
            }

            /**
             * 删除数据回调
             */
            if (eventOrder.getOrder().equals("DELETE_FORM_DATA_FINISH")) {
                // Each confirmed item is removed from baseModel.datalist through
                // DataUtil.listRemove. The list is then cleared so the next batch starts empty,
                // and the bar's counter is reset to 0.
                for (M InstanceData : deleteList) {
                    DataUtil.listRemove(baseModel.datalist, InstanceData);
                }
                deleteList.clear();
                baseAdapter.notifyDataSetChanged();
                EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder("JZRecyclerFragment", "JZActionBar", "UPDATA_EDIT_TOTAL", 0));
                StringUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.success_delete));
            }


            /**
             * 响应顶部Bar
             */
            if (eventOrder.getSender().equals("JZActionBar")) {
                if (eventOrder.getOrder().equals("ACTIONBAR_CALL_BACK")) {
                    if (eventOrder.getValue().equals(MENU_KEY_BUILD)) {
                        menuBuild();
                    }
                    if (eventOrder.getValue().equals(MENU_KEY_DELETE)) {
                        menuDelete();
                    }
                    if (eventOrder.getValue().equals("ISEIDTMODE_START")) {
                        menuIntoEditMode();
                    }
                    if (eventOrder.getValue().equals("EIDTMODE_DELETE")) {
                        menuDoDelete();
                    }
                    if (eventOrder.getValue().equals("ISEIDTMODE_FINISH")) {
                        menuOutEditMode();
                    }
                }
            }
        }
    }


    /**
     * 右上角功能按钮
     *
     * @return
     */
    @Override
    public ArrayList setBarMenuTpye() {
        ArrayList<String> MENU = new ArrayList<String>();
        // Returns an empty menu until the model and its role bean exist. Build needs isC(), and
        // Delete shows when either isD() or isC() is true.
        if (baseModel != null && baseModel.getRoleActionBean() != null) {
            MENU_KEY_BUILD = getActivity().getResources().getString(R.string.build);
            MENU_KEY_DELETE = getActivity().getResources().getString(R.string.delete);
            if (baseModel.getRoleActionBean().isC()) {
                MENU.add(MENU_KEY_BUILD);
            }
            if (baseModel.getRoleActionBean().isD()
                    || baseModel.getRoleActionBean().isC()) {
                MENU.add(MENU_KEY_DELETE);
            }
        }
        return MENU;
    }

    @Override
    public void newData() {
        baseModel = getModel();
        baseAdapter = getAdapter();
    }


    /**
     * 开始刷新
     */
    @Override
    protected void update() {
        if (baseModel != null) {
            // Shows the empty-page state when the model reports a total of 0. The edit-mode
            // toggles call this to refresh.
            setPageNull(baseModel.getTotal() == 0);
        }

    }

    public abstract JZListInquiryModel getModel();

    /**
     * 菜单功能-删除
     */
    private void menuDelete() {
        EventOrder E = new EventOrder("JZRecyclerFragment", "JZActionBar", "ISEIDTMODE_START", null, FragmentID);
        EventBusUtil.post(GlobalVariable.ActionBarEventBus, E);
    }

    /**
     * 菜单功能-增加
     */
    private void menuBuild() {
        build();
    }

    /**
     * 菜单功能-进入编辑模式
     */
    private void menuIntoEditMode() {
        isEidtMode = true;
        update();
    }

    /**
     * 菜单功能-执行删除
     */
    private void menuDoDelete() {
        // An empty selection only shows a toast, and the confirm dialog is not opened.
        if (deleteList.size() == 0) {
            StringUtil.showToast(getActivity(), getActivity().getResources().getText(R.string.error_choose_null).toString());
        } else {
            deleteFormData();
        }
    }

    /**
     * 菜单功能-退出编辑模式
     */
    private void menuOutEditMode() {
        isEidtMode = false;
        update();
    }

    /**
     * 取消
     */
    Runnable cancel = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * 确认
     */
    Runnable delete = new Runnable() {
        @Override
        public void run() {
            // Sender and receiver are both JZRecyclerFragment with this FragmentID, so
            // onEventMainThread above picks it up and calls delete().
            EventOrder E = new EventOrder("JZRecyclerFragment", "JZRecyclerFragment", "DO_DELETE_NET_REQUEST", null, FragmentID);
            EventBusUtil.post(null, E);
        }
    };

    /**
     * 执行删除
     */
    public abstract void delete();

    /**
     * 删除表单数据
     */
    private void deleteFormData() {
        // The message is the prompt text followed by the number of selected items. For example, 3
        // selected items gives the prompt followed by "3".
        MessageBox.showConfirmDialog(getActivity(), null, null
                , getActivity().getResources().getText(R.string.jz_dialog_title_is_delete).toString()
                , getActivity().getResources().getText(R.string.jz_dialog_title_is_delete_text).toString()
                        + deleteList.size()
                , new Thread(delete)
                , new Thread(cancel));
    }

    /**
     * 清空删除集合
     */
    protected void clearDeleteList() {
        deleteList.clear();
        // Posts the new count, which is always 0 here, so the bar's selection total matches the
        // emptied list.
        EventOrder E = new EventOrder("JZRecyclerFragment", "JZActionBar", "UPDATA_EDIT_TOTAL", deleteList.size(), FragmentID);
        EventBusUtil.post(GlobalVariable.ActionBarEventBus, E);
    }

    public abstract void build();
}
