/*
 * Shows one row of a form's list field as an editable detail page built on a recycler fragment.
 * The arguments carry a registry id that is used to find the owning list field in the global view
 * registry. From that field it reads the template, permissions and enabled state, then fills the
 * child field views. A new row gets default or auto-filled values, while an existing row gets its
 * stored values sent over the view event bus. Saving collects each child view's value by field
 * name and gives the map back to the list field at the row position. Position, view id, new-row
 * flag and save label are static, so every instance shares them and the static back-key handler
 * reads them.
 */
package com.jz.bpm.module.form.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.FormAdapter;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.fragment.JZRecyclerFragment;
import com.jz.bpm.component.form.controller.field.JZListField;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 表单 列表 执行数据编辑界面
 *
 */
@SuppressWarnings({"unchecked"})
public class FormListDetailFragment extends JZRecyclerFragment implements JZDefaultCallbackListener {

    // Receiver name checked on action-bar callbacks and sender name of SET_ONLY events; its text
    // is not the class's simple name.
    public static final String TAG = "FormListDetailedFragment";
    ArrayList<RoleActionBean> mRoleActionBeans;
    public static final String keyRoleActionBeans = "roleActionBeans";
    public static final String keyRoleActionBean = "roleActionBean";
    public static final String keyFormTplDataFieldsBean = "FormTplDataFieldsBean";
    public static final String keyFormTplDataBean = "FormTplDataBean";
    public static final String keyPostion = "Postion";
    public static final String keyIsEnable = "isEnable";
    public static final String keyId = "id";
    public static final String keyIsNewBuild = "isNewBuild";
    public static final String FragmentTYPE = "Fragment";
    private FormAdapter mAdapter;
    // Set from the ok string resource in initPage and compared with the clicked action-bar title
    // to detect a save; being static, it holds the value from the most recently initialised
    // instance.
    private static String MENU_KEY_SAVE;
    // Row index inside the list field; static so onKeyDown can read it, and overwritten by each
    // instance's initPage.
    static int postion = 0;
    static boolean isNewBuild = false;
    static String ViewId;
    JZListField mListField;
    // Fields 的 值
    FormTplDataFieldsBean mListFieldsBean;
    // 表单数据实体类
    FormTplDataBean mFormListTplDataBean;
    // list 的 填写权限
    private RoleActionBean mRoleActionBean;
    // Stored values of the current row, set by getDate only when the list field returns a
    // LinkedTreeMap for the position.
    LinkedTreeMap<String, Object> ViewData;
    boolean isEnable = false;
    // Stays empty unless the list field has an instance id at the current position.
    String instanceID = "";

    /**
     * 获取实例 各参数以 JSON 形式存入 Bundle
     */
    public static FormListDetailFragment newInstance(
            FormTplDataFieldsBean formFieldsBean
            , FormTplDataBean formListTplDataBean
            , int postion
            , RoleActionBean roleActionBeans
            , RoleActionBean roleActionBean
            , boolean isEnable

    ) {
        // The only argument initPage reads from this bundle is keyId, taken from formFieldsBean
        // (null if that is null), plus the position. Because keyIsNewBuild is never put here,
        // getBoolean later yields false and the page opens in edit mode.
        FormListDetailFragment fragment = new FormListDetailFragment();
        String FieldsBeanToJson = GlobalVariable.gson.toJson(formFieldsBean);
        String mFormListTplDataBeanToJson = GlobalVariable.gson.toJson(formListTplDataBean);
        String mRoleActionBeansToJson = GlobalVariable.gson.toJson(roleActionBeans);
        String mRoleActionBeanToJson = GlobalVariable.gson.toJson(roleActionBean);
        Bundle arg = new Bundle();
        arg.putString(keyFormTplDataFieldsBean, FieldsBeanToJson);
        arg.putString(keyFormTplDataBean, mFormListTplDataBeanToJson);
        arg.putString(keyId, formFieldsBean != null ? formFieldsBean.getId() : null);
        arg.putInt(keyPostion, postion);
        arg.putString(keyRoleActionBeans, mRoleActionBeansToJson);
        arg.putString(keyRoleActionBean, mRoleActionBeanToJson);
        arg.putBoolean(keyIsEnable, isEnable);

        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * 获取实例 请注意必须传入 id
     */
    public static FormListDetailFragment newInstance(
            String fieldID
            , int postion
            , boolean isNewBuild

    ) {
        // fieldID must be a key in the global view registry that maps to a JZListField, because
        // initPage casts the looked-up view to that type.
        FormListDetailFragment fragment = new FormListDetailFragment();
        Bundle arg = new Bundle();
        arg.putString(keyId, fieldID);
        arg.putInt(keyPostion, postion);
        arg.putBoolean(keyIsNewBuild, isNewBuild);
        fragment.setArguments(arg);
        return fragment;
    }

    // Only forwards to the base class; no event handling of its own.
    @Override
    public void onEvent(EventOrder eventOrder) {
        // Pulls position, id and new-build flag from the list field registered under keyId, which
        // both factories put in the arguments.
        super.onEvent(eventOrder);

    }

    @Override
    public void onEventMainThread(EventOrder eventOrder) {
        super.onEventMainThread(eventOrder);
        // A save happens only when the action bar addresses this TAG with ACTIONBAR_CALL_BACK and
        // the title equals MENU_KEY_SAVE. Clearing isNewBuild afterwards stops a later back press
        // from posting REMOVE_DATA for the row just saved.
        if (eventOrder.getSender().equals("JZActionBar")
                && eventOrder.getReceiver().equals(TAG)
                && eventOrder.getOrder().equals("ACTIONBAR_CALL_BACK")

                ) {
            Object menuItemTitle = eventOrder.getValue();
            if (menuItemTitle.equals(MENU_KEY_SAVE)) {
                saveFormListDetailed();
                isNewBuild = false;
            }
        }

        // Matches any sender named after JZBaseView, whatever the receiver; the value's child
        // position selects the single adapter row to redraw.
        if (eventOrder.getSender().equals(JZBaseView.class.getSimpleName())
                && eventOrder.getOrder().equals("APPEARANCE_CHANGE_VIEW")
                ) {
            FormTplDataFieldsBean mDataFieldsBean = (FormTplDataFieldsBean) eventOrder.getValue();
            mAdapter.notifyItemChanged(mDataFieldsBean.getChildPosition());
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void newData() {
        // Order matters: initSouceData uses mListFieldsBean and the permissions that initPage
        // loads. Exceptions are only printed, so a missing registry entry leaves the fields null
        // instead of stopping the fragment.
        try {
            initPage();
            initSouceData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPage() {
        postion = getArguments().getInt(keyPostion);
        ViewId = getArguments().getString(keyId);
        isNewBuild = getArguments().getBoolean(keyIsNewBuild);
        mListField = (JZListField) GlobalFormVariable.findformViewByID.get(ViewId);
        mListFieldsBean = mListField.getmFieldsBean();
        mFormListTplDataBean = mListField.getmFormListTplDataBean();
        mRoleActionBeans = mListField.getRoleActionBeanArrayList();
        mRoleActionBean = mListField.getmRoleActionBean();
        isEnable = mListField.isEnabled();

        type = GlobalVariable.CurrentFragmentModuleType;
        MENU_KEY_SAVE = getActivity().getResources().getString(R.string.ok);
    }

    public void initSouceData() {
        try {
            // Looks the list field up again by its template id. Example: postion 2 with three
            // instance ids picks the third id; postion 3 leaves instanceID empty.
            JZListField listField = (JZListField) GlobalFormVariable.findformViewByID.get(mListFieldsBean.getId());
            if (postion > -1) {
                ArrayList<String> instanceIDs = listField.getInstanceIDs();
                if (instanceIDs != null) {
                    if (instanceIDs.size() > postion) {
                        instanceID = listField.getInstanceIDs().get(postion);
                    }
                }
            }
            // Any exception thrown above skips this permission step as well.
            setViewRoleAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增信息解析
     */
    private void setViewDataByNewBuild() {
        // Each field has its own try, so one failing view does not stop the rest from being
        // filled. A non-empty default value is pushed into the view; otherwise the view fills
        // itself.
        for (FormTplDataFieldsBean fieldsBean : mFormListTplDataBean.getFields()) {
            try {
                JZBaseView mView = GlobalFormVariable.findformViewByID.get(fieldsBean.getId());
                if (mView != null) {
                    if (mView.getDefaultValue() != null && !mView.getDefaultValue().isEmpty()) {
                        mView.setDataByOutside(mView.getDefaultValue());
                    } else {
                        // 自动填充
                        mView.AutoFillByInit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setViewRoleAction() {
        try {
            if (mRoleActionBeans == null)
                return;
            // Each of the four flags is the AND of the list-level bean and the per-field bean, so
            // a child field can only narrow the list's rights. Example: list true and field false
            // gives false.
            for (RoleActionBean roleActionBean : mRoleActionBeans) {
                JZBaseView mView = GlobalFormVariable.findformViewByID.get(roleActionBean.getId());
                // Skips ids with no registered view and goes on with the remaining fields.
                if (mView == null)
                    continue;
                RoleActionBean roleActionBeann = new RoleActionBean();
                roleActionBeann.setC(mRoleActionBean.isC() && roleActionBean.isC());
                roleActionBeann.setD(mRoleActionBean.isD() && roleActionBean.isD());
                roleActionBeann.setU(mRoleActionBean.isU() && roleActionBean.isU());
                roleActionBeann.setR(mRoleActionBean.isR() && roleActionBean.isR());
                mView.setmRoleActionBean(roleActionBeann);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        // Replaces the adapter contents with the template fields, ends any refresh, turns off
        // pull-to-refresh and shows the empty page when there are zero fields. mAdapter must
        // already exist from getAdapter.
        if (mFormListTplDataBean != null && mFormListTplDataBean.Fields != null) {
            mAdapter.clear();
            mAdapter.addAll(mFormListTplDataBean.Fields);
            refreshComplete();
            setmPtrFrameLayoutEnable(false);
            setPageNull(mFormListTplDataBean.Fields.size() == 0);
        }
    }

    /**
     * 编辑 查看 时 将已有数据填入各字段视图
     */
    public void setViewData() {


        // Each key is a field name, mapped to a child view id through this list's entry in
        // formListDataViewIDByFieldName. A null value becomes an empty string; anything else goes
        // through String.valueOf.
        if (ViewData != null) {
            Set<String> keys = ViewData.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                try {

                    String mkey = iterator.next().toString();
                    String mValue = "";
                    if (ViewData.get(mkey) != null)
                        mValue = String.valueOf(ViewData.get(mkey));

                    // A field name with no mapping becomes the text "null" through String.valueOf.
                    // If the list has no mapping table at all, the call throws, the loop's catch
                    // handles it, and that key is skipped.
                    String ViewID = String.valueOf(GlobalFormVariable.formListDataViewIDByFieldName.get(mListFieldsBean.getId()).get(mkey));
                    JZBaseView mView = GlobalFormVariable.findformViewByID.get(ViewID);
                    if (mView != null) {


                        // 设置权限
                        mView.getmFieldsBean().setEnable(this.isEnable);
                        // The item bean carries the instance id, value, view id and row position.
                        // It is set on the view and also posted as SET_ONLY, with the view id as
                        // the last argument.
                        FormDataItemBean mFormDataItemBean = new FormDataItemBean();
                        mFormDataItemBean.setInstanceID(this.instanceID);
                        mFormDataItemBean.setValue(mValue);
                        mFormDataItemBean.setId(ViewID);
                        mFormDataItemBean.setPosition(postion);
                        mView.setmFormDataItemBean(mFormDataItemBean);

                        // 初始化数据 对于文件上传组件
                        mView.getJzFileFieldData().initData(mValue);

                        // 发送数据
                        EventBusUtil.post(GlobalVariable.ViewEventBus, new EventOrder(
                                TAG
                                , "View"
                                , "SET_ONLY"
                                , mFormDataItemBean
                                , ViewID));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getTitleName() {
        return mListFieldsBean.getCaption();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Creates a fresh adapter on each call and keeps it in mAdapter, which update,
        // autoRefreshOnce and the appearance event all use.
        mAdapter = new FormAdapter(getActivity());
        return mAdapter;
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {
    }

    @Override
    protected void autoRefreshOnce() {
        // Starts a pull refresh only when the adapter exists and has no items.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            mPtrFrameLayout.autoRefresh();
        }
    }

    @Override
    protected void getDate() {
        // If the row data is not a LinkedTreeMap, neither fill path runs, but update still lists
        // the template fields. For a new row, an empty map is stored at postion so the list field
        // holds a placeholder entry. If the user backs out without saving, the REMOVE_DATA event
        // posted by onKeyDown targets that entry.
        if (mListField != null) {
            Object child = mListField.getItemData(postion);
            if (child instanceof LinkedTreeMap) {
                ViewData = (LinkedTreeMap<String, Object>) child;
                if (isNewBuild) {
                    setViewDataByNewBuild();
                } else {
                    setViewData();
                }
            }
            update();
            // 新增时 先保存一次空数据
            if (isNewBuild) {
                LinkedTreeMap<String, Object> ViewData = new LinkedTreeMap<String, Object>();
                mListField.saveFormListData(ViewData, postion);
            }

        }
    }

    @Override
    protected void changeUIMode(int tpye) {

    }

    @Override
    protected void changeNightMode(boolean isNight) {
    }

    @Override
    protected void setLocation() {
    }

    @Override
    public ArrayList setBarMenuTpye() {
        // Returns null, meaning no menu items, when the list is disabled; otherwise a single save
        // item.
        ArrayList<String> menuTypeList = null;
        if (isEnable) {
            menuTypeList = new ArrayList<>();
            menuTypeList.add(MENU_KEY_SAVE);
        }

        return menuTypeList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The child views live in a global registry, so they are emptied when this page is
        // destroyed.
        initViewData();
    }

    /**
     * 保存表单数据列表中的一条数据
     */
    public void saveFormListDetailed() {

        // Without a list field there is nowhere to store the row, so the user is told and nothing
        // is saved.
        if (mListField == null) {
            StringUtil.showToast(getActivity(), "数据有误_Controller");
            return;
        }
        LinkedTreeMap<String, Object> ViewData = new LinkedTreeMap<String, Object>();
        ArrayList<FormTplDataFieldsBean> fields = mFormListTplDataBean.getFields();

        for (FormTplDataFieldsBean field : fields) {
            String viewID = field.getId();
            JZBaseView mView = GlobalFormVariable.findformViewByID.get(viewID);
            if (mView != null && !mView.equals("")) {

                if (mView.getmFieldsBean() != null
                        && mView.getmFieldsBean().getFieldName() != null) {
                    // Keys are field names. Fields without a registered view or without a field
                    // name are left out, and a repeated field name keeps the value of the later
                    // field. The map then replaces the row at postion before the page exits.
                    ViewData.put(mView.getmFieldsBean().getFieldName(), mView.getValue());
                }
            }

        }


        mListField.saveFormListData(ViewData, postion);
        StringUtil.showToast(getActivity(), "已填入数据");
        exit();
    }

    /**
     * 关闭页面时 清空本列表所有字段视图的数据
     */
    private void initViewData() {
        try {
            // Clears every child view of the list template; any failure, such as a null template,
            // is only printed.
            ArrayList<FormTplDataFieldsBean> fields = mFormListTplDataBean.getFields();
            for (FormTplDataFieldsBean field : fields) {
                String viewID = field.getId();
                JZBaseView oForm = GlobalFormVariable.findformViewByID.get(viewID);
                if (oForm != null) {
                    oForm.setEmpty();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void defaultCallback(String tpye, EventOrder eventOrder) {
        try {
            tpye.equals("JZListFieldData");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns true for every key code. Only a back press on a new, unsaved row posts REMOVE_DATA
    // with the static position and view id, so it reflects the most recently initialised instance.
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isNewBuild) {
                // 清空section 中的数据
                EventOrder eventOrder = new EventOrder(
                        FormListDetailFragment.class.getSimpleName()
                        , FormListDetailFragment.class.getSimpleName()
                        , "REMOVE_DATA"
                        , Integer.valueOf(postion), ViewId
                );
                EventBusUtil.post(GlobalVariable.ViewEventBus, eventOrder);
            }


        }
        return true;
    }
}
