/*
 * Drives one form screen: it loads the form template (from the global template cache or through
 * FormTplModel), builds one view per field in shared GlobalFormVariable maps, groups fields under
 * inserted header rows, fills the views with instance data or defaults, and saves or submits the
 * edited values. Network models report back through onDownLoadComplete, and those replies chain
 * the steps: template arrives, getFormData, initData, data arrives, initSouceData, INIT_FINISH.
 * Views receive their values as EventOrder messages posted on the view event bus rather than
 * through direct calls. Action bar menu picks and group toggles arrive through onEvent. Views and
 * templates live in global maps keyed by field or template id, so a template built once is reused
 * by later instances.
 */
package com.jz.bpm.module.form.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseBusiness;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.entity.FocusBean;
import com.jz.bpm.component.form.EControlTypes;
import com.jz.bpm.component.form.WidgetManage;
import com.jz.bpm.component.interfaces.IaddTopAndBottomView;
import com.jz.bpm.component.model.FocusCheckIsModel;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.module.form.model.FormCacheModel;
import com.jz.bpm.module.form.model.FormGetDataModel;
import com.jz.bpm.module.form.model.FormSaveDataModel;
import com.jz.bpm.module.form.model.FormTplModel;
import com.jz.bpm.module.workflow.controller.JZWFBusiness;
import com.jz.bpm.module.workflow.entity.WFDataInstanceBean;
import com.jz.bpm.module.workflow.view.panel.WorkflowCopyListPop;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JZFormBusiness extends JZBaseBusiness implements JZNetRequestListener,
        IaddTopAndBottomView {
    /**
     * Filled by cacheData with every field's current value and handed to the cache model as a full
     * JSON object.
     */
    public ArrayList<FormDataItemBean> cacheFormData;
    /**
     * 表单菜单
     */
    public static String MENU_KEY_COMMIT;
    /**
     * The menu keys hold the localised menu labels and are assigned only when getFormMenu runs;
     * onEvent compares the action bar's callback value against them, so before getFormMenu they
     * are null and no menu action matches.
     */
    public static String MENU_KEY_SAVE;
    public static String MENU_KEY_UPDATA;
    public static String MENU_KEY_COPY_BY_OTHER;
    /**
     * 缓存
     */
    FormCacheModel mFormCacheModel;
    int FormType;
    boolean IsValid;
    /**
     * 表单数据
     */
    ArrayList<FormDataItemBean> datalist;
    /**
     * 标题
     */
    String Title = "新建表单";
    /**
     * Creation details copied from a FormInstanceData by setFormInstanceData. Title is also
     * overwritten by cacheData and, when the template yields a non-empty title, by saveFormData.
     */
    String CreateTime = "";
    String Creator = "";
    String CreatorName = "";
    /**
     * Template id, equal to the module id passed to either constructor; it is the key into the
     * global template cache and the model requests.
     */
    String mTplId;
    /**
     * 实例ID
     */
    String mInstanceId = "";
    /**
     * 流程实例ID
     */
    String mWFInstanceId = "";
    boolean IsBlock = false;
    boolean DataEnable = true;
    /**
     * 当前实例的角色
     */
    public RoleActionBean mFormRoleActionBean;
    /**
     * When true, saveFormData sends every field rather than only changed ones; it is cleared after
     * a successful save. Only setIsNewBuild mirrors it into GlobalVariable.isNewBuild; direct
     * writes to this public field do not.
     */
    public boolean isNewBuild = false;
    public FormTplDataBean mFormTplDataBean;
    public boolean isOpen = false;
    public JZWFBusiness mJZWFBusiness;
    FormGetDataModel formGetDataModel;
    FormTplModel formTplModel;
    FormSaveDataModel formSaveDataModel;
    /**
     * Field lists per group, keyed "GROUP_" plus the group position. initCreateGroup builds it on
     * the first build of a template, fillGroupHashMap rebuilds it afterwards, and updataGroupShow
     * reads it.
     */
    private HashMap<String, ArrayList<FormTplDataFieldsBean>> groupHashMap = new HashMap<String, ArrayList<FormTplDataFieldsBean>>();
    /**
     * Sender of every EventOrder this class posts, and the only receiver name onEventMainThread
     * accepts.
     */
    public static String TAG = "FormFragment";

    /**
     * Workflow variant: takes the workflow instance id from the given JZWFBusiness, which
     * therefore must be non-null. Only the get-data and template models are created here; the save
     * and cache models stay unset, and cacheData creates its cache model on demand.
     */
    public JZFormBusiness(Context mContext, EModuleType mModuleType,
            String mModuleID, JZWFBusiness mForm) {
        super(mContext, mModuleID, mModuleType);
        this.mTplId = mModuleID;
        formGetDataModel = new FormGetDataModel(mContext, this);
        formTplModel = new FormTplModel(mContext, this);
        this.mJZWFBusiness = mForm;
        mWFInstanceId = mJZWFBusiness.wfInstanceId;
    }

    /**
     * Standalone variant whose role is applied to every view it creates or reuses; it creates all
     * four models.
     */
    public JZFormBusiness(Context mContext, String mModuleID,
            RoleActionBean mRoleActionBean) {
        super(mContext, mModuleID, EModuleType.FORM);
        this.mTplId = mModuleID;
        this.mFormRoleActionBean = mRoleActionBean;
        formGetDataModel = new FormGetDataModel(mContext, this);
        formTplModel = new FormTplModel(mContext, this);
        formSaveDataModel = new FormSaveDataModel(mContext, this);
        mFormCacheModel = new FormCacheModel(mContext, this);
    }

    /**
     * Both paths end in getFormData. A cached template is used at once; otherwise FormTplModel
     * fetches it, and onDownLoadComplete with key FormTplReqs takes it from the same global map
     * and continues.
     */
    @Override
    public void getShowData() {
        // 模板未缓存时先获取模板
        if (!DataUtil.hashMapContainsKey(
                GlobalFormVariable.findFormTplDataByID, mTplId)) {
            formTplModel.getData(mTplId);
        } else {
            this.mFormTplDataBean = GlobalFormVariable.findFormTplDataByID
                    .get(mTplId);
            getFormData();
        }
    }

    @Override
    public void cacheData() {
        // Does nothing until a template is loaded. Passing true to getFormsData puts every
        // collected item into the JSON, not just the changed ones.
        if (mFormTplDataBean != null) {
            Title = WidgetManage.getFormTitle(mTplId);
            // 记录所有数据
            cacheFormData = WidgetManage.saveAllFormData(mFormTplDataBean);
            if (mFormCacheModel == null) {
                mFormCacheModel = new FormCacheModel(mContext, this);
            }
            mFormCacheModel.setFormData(getFormsData(cacheFormData, true));
        }
    }

    @Override
    public void onEvent(EventOrder order) {
        // Only callbacks with sender JZActionBar and order ACTIONBAR_CALL_BACK are matched against
        // the menu labels; save(false) only saves, save(true) submits.
        if (order.getSender().equals("JZActionBar") && order.getOrder().equals("ACTIONBAR_CALL_BACK")) {
            if (order.getValue().equals(MENU_KEY_SAVE)) {
                save(false);
            }
            if (order.getValue().equals(MENU_KEY_COMMIT)) {
                save(true);
            }
            if (order.getValue().equals(MENU_KEY_UPDATA)) {
                // 强制更新表单数据
                updateFormData();
            }
            if (order.getValue().equals(MENU_KEY_COPY_BY_OTHER)) {
                // 从其他表单复制
                final WorkflowCopyListPop mListPop = new WorkflowCopyListPop(
                        mContext, this, -1, -1);
                // Lists instances of this template to copy from; the user's pick comes back
                // through defaultCallback with key CHOOSE_FORM.
                mListPop.getListData(mFormTplDataBean.getId());
                mListPop.showAtLocation();
            }
        }
        // Not limited to the action bar sender. The order's value is the field bean whose group
        // visibility and group position decide which group is shown or hidden.
        if (order.getOrder().equals("APPEARANCE_CHANGE_GROUP")) {
            FormTplDataFieldsBean mFieldsBean = (FormTplDataFieldsBean) order.getValue();
            // 更新分组显示
            updataGroupShow(mFieldsBean.isGroupVisibility(), mFieldsBean.getGroupPosition());

        }
    }

    public void onEventMainThread(EventOrder order) {
        // Only orders addressed to TAG with FORMBUSINESS_ININ_FINISH are turned into an
        // INIT_FINISH callback to the host.
        if (order.getReceiver().equals(TAG)) {
            if (order.getOrder().equals("FORMBUSINESS_ININ_FINISH")) {
                callback("INIT_FINISH", null);
            }
        }
    }

    @Override
    public void onDownLoadComplete(String key, EventOrder eventOrder) {
        if (key.equals("FormTplReqs")) {
            mFormTplDataBean = GlobalFormVariable.findFormTplDataByID
                    .get(mTplId);
            getFormData();
        }
        // INIT_ONLY comes from the copy path in defaultCallback and only pushes values into the
        // existing views. Any other order, including INIT from initData and SET from
        // updateFormData, reruns the full initSouceData.
        if (key.equals("FormGetDataModel")) {
            datalist = formGetDataModel.getDataList();
            if (eventOrder.getOrder().equals("INIT_ONLY")) {
                initViewData();
            } else {
                // INIT
                initSouceData();
            }
        }
        if (key.equals("FormSaveDataModel")) {
            // The returned id becomes the instance id. getFormData then only reports INIT_FINISH
            // when the form was already initialised, and clearing isNewBuild makes the next save
            // send only changes.
            if (eventOrder.getOrder().equals("SAVE_SUCCESS")) {
                // 保存实体ID
                setmInstanceId(eventOrder.getValue().toString());
                getFormData();
                // 停止后退
                this.callback("STOP_HOLD_UP_BACKTRACK", null);
                // 表示当前模块已更新
                callback("UPDATA", null);
                isNewBuild = false;
            }
        }
        // A save_finish reply triggers a fresh fetch of the instance data.
        if (key.equals("save_finish")) {
            updateFormData();
        }
    }

    @Override
    public ArrayList getShowListData(String tag) {
        if (tag.equals("FORM")) {
            return getFormList();
        } else {
            return new ArrayList();
        }
    }

    public ArrayList getFormList() {
        // Falls back to a new empty list while no template is loaded.
        return mFormTplDataBean != null ? mFormTplDataBean.getFields()
                : new ArrayList();
    }

    @Override
    public boolean isShowWFColumn() {
        return mType.equals(EModuleType.WF);
    }

    @Override
    public String getTitleName() {
        return Title;
    }

    @Override
    public ArrayList getBarMenu() {
        return getFormMenu();
    }

    @Override
    public void initData() {
        // 实例ID不为空或者00，则表示绑定了数据
        if (mInstanceId == null || mInstanceId.equals("")
                || mInstanceId.equals("00000000-0000-0000-0000-000000000000")) {
            // 新建数据
            initSouceData();
        } else {
            // 判断是否存在数据，有则不再获取
            if (datalist == null || datalist.size() == 0) {
                // 获取后台数据
                formGetDataModel.getData(mTplId, mInstanceId, "", "INIT");
            } else {
                //进行缓存数据
                initValueMap();
                // 走原本加载流程
                initSouceData();
            }

        }
    }

    @Override
    public Object getAdapter() {
        return null;
    }

    /**
     * 更新分组的显示状态
     *
     * @param isShow
     * @param groupPosition
     */
    public void updataGroupShow(boolean isShow, int groupPosition) {
        // start and end are the child positions of the first and last item in the group, e.g. 2
        // and 3 for GROUP_1 = [H, C]. The group key must already exist from initCreateGroup or
        // fillGroupHashMap.
        boolean updataGroup = false;
        int start = 0;
        int end = 0;
        ArrayList<FormTplDataFieldsBean> mGroupList = groupHashMap.get("GROUP_"
                + groupPosition);
        // Every member of the group, header row included, gets the new visibility. A single
        // ITEM_UPDATA then covers the range from the first member's child position to the last
        // one's.
        for (FormTplDataFieldsBean mFormTplDataFieldsBean : mGroupList) {
            mFormTplDataFieldsBean.setGroupVisibility(isShow);
            if (!updataGroup) {
                start = mFormTplDataFieldsBean.getChildPosition();
                updataGroup = true;
            }
            end = mFormTplDataFieldsBean.getChildPosition();
        }

        // 重新加载数据
        this.updata(start, end);
    }

    public void updata() {

    }

    /**
     * Sends the changed range to the host through callback as an order whose value is start and
     * whose second value is end. For example, a header at 2 followed by two fields gives 2 and 4.
     */
    public void updata(int start, int end) {

        EventOrder order = new EventOrder(TAG, "FormFragment", "ITEM_UPDATA", start);
        order.setSecondValue(end);

        callback("ITEM_UPDATA", order);
    }

    /**
     * Views are built once per template bean. The bean is kept in a global cache, so a later
     * business for the same template skips building, refills its own group map and reapplies the
     * role to the existing views.
     */
    public void initSouceData() {
        try {
            // initField must run before initCreateView so removed fields get no views.
            // initCreateView must run before initCreateGroup so the header rows, which are
            // inserted later, are not in the list while views are created.
            if (!mFormTplDataBean.isInitFinish()) {
                // 初始化数据开始---------------------------------------------------------------
                initField();
                initCreateView();
                initCreateGroup();
                // The flag lives on the shared template bean, so every later business for this
                // template takes the else branch and reuses the views.
                mFormTplDataBean.setInitFinish(true);
                // 初始化数据结束---------------------------------------------------------------
            } else {
                // Group positions were stored on the field beans during the first build, so the
                // map is rebuilt from them without inserting headers again.
                fillGroupHashMap();
                if (mFormRoleActionBean != null) {
                    for (FormTplDataFieldsBean mFormTplDataFieldsBean : mFormTplDataBean
                            .getFields()) {
                        String viewId = mFormTplDataFieldsBean.getId();
                        Object mObject = DataUtil.hashMapGet(
                                GlobalFormVariable.findformViewByID, viewId);
                        // Only fields whose view is already registered in the global map get the
                        // role; a field without a view fails the instanceof test and is skipped.
                        if (mObject instanceof JZBaseView) {
                            JZBaseView mFormContainer = (JZBaseView) mObject;
                            if (mFormContainer == null) {
                                mFormContainer = WidgetManage.createView(mContext,
                                        mFormTplDataFieldsBean, TAG, mId);
                            }
                            mFormContainer.setmRoleActionBean(mFormRoleActionBean);
                        }

                    }
                }
            }

            // 初始化组件的相关设置，主要是放在创建view后面执行，不然会出现找不到view的情况
            initAllViewSetting();

            // 实例ID不为空或者00，则表示绑定了数据
            if (mInstanceId == null || mInstanceId.equals("")
                    || mInstanceId.equals("00000000-0000-0000-0000-000000000000")) {
                // New record: each view is cleared and then given its default or auto-filled
                // value.
                setViewDataByNewBuild();
            } else {
                // 为了填充真实数据,第一次进入加载数据时,不需要进入联动设置
                GlobalVariable.isRunAutoFill = false;
                // 为各个视图加载数据
                initViewData();
                GlobalVariable.isRunAutoFill = true;
            }

            // 保存外部标识ID与内部标识ID的映射信息
            initDataByOutsideIdToInsideIdHashMap();
            // isInit must be set before INIT_FINISH so that later getFormData calls, such as the
            // one after a save, only report completion instead of rebuilding.
            this.isInit = true;
            registerFocus();
            isFocus();
            this.callback("INIT_FINISH", null);
        } catch (Exception e) {
            // Any exception stops the rest of the sequence, so isInit stays false and no
            // INIT_FINISH is sent.
            e.printStackTrace();
        }

    }

    private void initAllViewSetting() {
        // Runs each view's own setup once all views exist. Fields with a null id or no registered
        // view, such as inserted header rows, are skipped.
        for (FormTplDataFieldsBean mFieldsBean : mFormTplDataBean.getFields()) {
            String viewId = mFieldsBean.getId();
            if (viewId != null) {
                JZBaseView view = GlobalFormVariable.findformViewByID.get(viewId);
                if (view != null) {
                    view.initViewSetting();
                }
            }
        }
    }

    /*
     * 保存外部标识ID与内部标识ID的映射信息 用于联动时，根据外部标识，找到内部标志
     */
    public void initDataByOutsideIdToInsideIdHashMap() {
        // Sub-forms get the same pass, because their views live in the same shared view map.
        runInitDataByOutsideIdToInsideIdHashMap(mFormTplDataBean);
        ArrayList<FormTplDataBean> SubFormTplDataBeans = mFormTplDataBean
                .getSubEntityForm();
        for (FormTplDataBean listFormTplDataBean : SubFormTplDataBeans) {
            runInitDataByOutsideIdToInsideIdHashMap(listFormTplDataBean);
        }
    }

    /*
     * 初始化
     */
    private void runInitDataByOutsideIdToInsideIdHashMap(
            FormTplDataBean formTplDataBean) {
        // Each field is tried on its own, so a failing view is logged and the remaining fields
        // still register their mappings.
        ArrayList<FormTplDataFieldsBean> fields = formTplDataBean.getFields();
        for (FormTplDataFieldsBean mFormTplDataFieldsBean : fields) {
            try {
                String viewId = mFormTplDataFieldsBean.getId();
                if (viewId != null
                        && GlobalFormVariable.findformViewByID
                        .containsKey(viewId)) {
                    JZBaseView view = GlobalFormVariable.findformViewByID
                            .get(viewId);
                    if (view != null) {
                        view.initDataByOutsideIdToInsideIdHashMap();
                    }
                }
            } catch (Exception ex) {
                LoggerUtil.e(ex.toString());
            }
        }
    }

    /*
     * 只有新建的表单才需要执行这里的代码，实现新建表单填充默认值
     */
    private void setViewDataByNewBuild() {
        // A non-empty default value wins and skips AutoFillByInit for that field; otherwise the
        // view fills itself. setEmpty runs first so values left in a reused view from an earlier
        // instance do not carry over.
        for (FormTplDataFieldsBean mFieldsBean : mFormTplDataBean.getFields()) {
            try {
                String viewId = mFieldsBean.getId();
                if (viewId != null) {
                    JZBaseView view = GlobalFormVariable.findformViewByID
                            .get(viewId);
                    if (view != null) {
                        // 清除数据
                        view.setEmpty();
                        if (view.getDefaultValue() != null
                                && !view.getDefaultValue().equals("")) {
                            view.setDataByInside(view.getDefaultValue());
                            continue;
                        }
                        view.AutoFillByInit();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Walks the fields in order and starts a new group whenever a group name differs from the
     * previous field's, so two runs of one name split by another group become two groups. Each
     * group after the first gets a HEAD row in front of its first field; the first group has none.
     * Example: A,B in g1, then C,D in g2 gives [A,B,H,C,D], GROUP_0=[A,B] and GROUP_1=[H,C,D],
     * with H, C and D at child positions 2, 3 and 4.
     */
    private void initCreateGroup() {
        try {
            // 初始化
            ArrayList<FormTplDataFieldsBean> grouplist = new ArrayList<FormTplDataFieldsBean>();
            // Placeholder group name given to every field without one, so consecutive ungrouped
            // fields compare equal and stay in one group.
            String groupName = "******form_empty_head_name!$#5@^$$%^*%^&******";
            int gourpPosition = 0;
            ArrayList<FormTplDataFieldsBean> fields = mFormTplDataBean
                    .getFields();
            // fields.size() is read on every pass, so an inserted header lengthens the loop. The
            // displaced field is met again at i+1, where it now matches the new group name, gets
            // its corrected child position and is added after the header.
            for (int i = 0; i < fields.size(); i++) {
                FormTplDataFieldsBean mForm = fields.get(i);
                // 记录子位置
                mForm.setChildPosition(i);
                if (mForm.getGroupName() == null) {
                    // 判断是否有组，如果组名称为空，那么赋空值
                    mForm.setGroupName("******form_empty_head_name!$#5@^$$%^*%^&******");
                }
                // 对第一个对象做特殊处理
                if (i == 0) {
                    groupName = mForm.getGroupName();
                    mForm.setGroupPosition(gourpPosition);
                    grouplist.add(mForm);
                } else {
                    if (groupName.equals(mForm.getGroupName())) {
                        mForm.setGroupPosition(gourpPosition);
                        grouplist.add(mForm);
                    } else {
                        // 添加到list中后，清空groupList，并记录新的组名称
                        // 将新建的grouplist数据全部都记忆到hashmap中
                        groupHashMap.put("GROUP_" + gourpPosition, grouplist);
                        // 清空grouplist
                        grouplist = new ArrayList<FormTplDataFieldsBean>();
                        gourpPosition++;
                        groupName = mForm.getGroupName();
                        mForm.setGroupPosition(gourpPosition);
                        FormTplDataFieldsBean tmpForm = new FormTplDataFieldsBean();
                        // 增加标题项
                        tmpForm.setViewType(0);
                        tmpForm.setControlTypes(EControlTypes.HEAD.ordinal());
                        tmpForm.setGroupName(mForm.getGroupName());
                        tmpForm.setGroupPosition(gourpPosition);
                        tmpForm.setChildPosition(i);

                        // 添加到数据源中
                        mFormTplDataBean.getFields().add(i, tmpForm);
                        grouplist.add(tmpForm);
                    }
                }
            }
            // 将新建的grouplist数据全部都记忆到hashmap中
            groupHashMap.put("GROUP_" + gourpPosition, grouplist);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void fillGroupHashMap() {
        // Clearing first stops groups from an earlier call from keeping stale members. Header rows
        // are included because they are part of the field list.
        groupHashMap.clear();
        for (FormTplDataFieldsBean mField : mFormTplDataBean.getFields()) {
            ArrayList<FormTplDataFieldsBean> mGroupList = groupHashMap.get("GROUP_"
                    + mField.getGroupPosition());
            if (mGroupList == null) {
                mGroupList = new ArrayList<FormTplDataFieldsBean>();
                groupHashMap.put("GROUP_" + mField.getGroupPosition(), mGroupList);
            }
            mGroupList.add(mField);
        }
    }

    private void initCreateView() {
        try {
            ConcurrentHashMap<String, JZBaseView> FieldNameHashMap = new ConcurrentHashMap<String, JZBaseView>();
            ArrayList<FormTplDataFieldsBean> Fields = mFormTplDataBean
                    .getFields();
            // Only fields whose id is not yet in the global view map get a view, and only those
            // new views go into this template's field-name map.
            for (FormTplDataFieldsBean mFormTpl : Fields) {
                // 判断出现的ID是否已经被创建过，如果没有就创建
                if (!GlobalFormVariable.findformViewByID.containsKey(mFormTpl
                        .getId())) {
                    // Marks the bean as a main-form field before the view is built from it.
                    mFormTpl.setMainFormField(true);
                    JZBaseView mView = WidgetManage.createView(mContext,
                            mFormTpl, TAG, mId);
                    if (mFormRoleActionBean != null && mView != null) {
                        mView.setmRoleActionBean(mFormRoleActionBean);
                    }
                    // A failed view is logged and kept out of both maps.
                    if (mView == null) {
                        LoggerUtil.v("View", mFormTpl.getCaption() + "\"创建View 失败\"");
                        continue;
                    }
                    GlobalFormVariable.findformViewByID.put(mFormTpl.getId(),
                            mView);
                    FieldNameHashMap.put(mFormTpl.getFieldName(), mView);
                }

            }
            // 获取子表单
            ArrayList<FormTplDataBean> SubFormTplDataBeans = mFormTplDataBean
                    .getSubEntityForm();
            // Each sub-form is recorded as a child of this template and also registered in the
            // template cache under its own id, so lookups by sub-form id work the same way as for
            // a main form.
            for (FormTplDataBean listFormTplDataBean : SubFormTplDataBeans) {
                // 定义对象属于那张表单模板的
                GlobalFormVariable.findFormIDBySubEntityFormID
                        .put(listFormTplDataBean.getId(),
                                mFormTplDataBean.getId());
                // 将它当做主表单般，可使用到它的如规则、数据等
                GlobalFormVariable.findFormTplDataByID.put(
                        listFormTplDataBean.getId(), listFormTplDataBean);
                createView(listFormTplDataBean);
            }
            // 通过Name查找对象
            GlobalVariable.formViewByFieldName.put(
                    mFormTplDataBean.getId(), FieldNameHashMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void createView(FormTplDataBean formTplDataBean) {
        // Builds views for one sub-form under the detail list tag and maps field name to field id,
        // not to the view. The map is stored only when at least one new view was made.
        ConcurrentHashMap<String, String> ViewIDByFieldName = new ConcurrentHashMap<String, String>();
        for (FormTplDataFieldsBean mFormTplDataFieldsBean : formTplDataBean
                .getFields()) {
            if (!GlobalFormVariable.findformViewByID
                    .containsKey(mFormTplDataFieldsBean.getId())) {
                JZBaseView mView = WidgetManage.createView(mContext,
                        mFormTplDataFieldsBean, "FormListDetailedFragment", mId);
                if (mView == null) {
                    LoggerUtil.v(mFormTplDataFieldsBean.getCaption(), "创建View 失败");
                    continue;
                }
                GlobalFormVariable.findformViewByID.put(
                        mFormTplDataFieldsBean.getId(), mView);
                // 通过FieldName记录View的信息
                ViewIDByFieldName.put(mFormTplDataFieldsBean.getFieldName(),
                        mFormTplDataFieldsBean.getId());
            }
        }
        if (ViewIDByFieldName.size() > 0) {
            GlobalFormVariable.formListDataViewIDByFieldName.put(
                    formTplDataBean.getId(), ViewIDByFieldName);
        }
    }

    /**
     * 移除与显示无关的表单
     */
    private void initField() {
        try {
            // The main template and each sub-form are trimmed the same way; an exception stops
            // trimming for the remaining sub-forms.
            removeFieldsBean(mFormTplDataBean);
            ArrayList<FormTplDataBean> SubFormTplDataBeans = mFormTplDataBean
                    .getSubEntityForm();
            for (FormTplDataBean listFormTplDataBean : SubFormTplDataBeans) {
                removeFieldsBean(listFormTplDataBean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void removeFieldsBean(FormTplDataBean listFormTplDataBean) {
        // Fields are collected first and removed after the scan, so indices stay valid during the
        // loop. The first-field caption test compares against the main template's name, even when
        // a sub-form is being trimmed.
        if (mFormTplDataBean == null) {
            StringUtil.showToast(mContext, "数据有误");
            return;
        }
        ArrayList<FormTplDataFieldsBean> fieldslist = listFormTplDataBean.getFields();
        ArrayList<FormTplDataFieldsBean> deleteList = new ArrayList<FormTplDataFieldsBean>();
        int size = fieldslist.size();
        for (int i = 0; i < size; i++) {
            FormTplDataFieldsBean mfield = fieldslist.get(i);
            /**
             * 将第一行表名的相同名称项移除,隐藏项移除
             */
            if ((i == 0 && mfield.getCaption().equals(mFormTplDataBean.getName()))
                    || mfield.getCaption().startsWith("备用字段") || mfield.isHidden()) {
                deleteList.add(mfield);
            }
            // Fields with passive appearance mode 4 stay in the list but are marked invisible.
            if (mfield.getPassiveAppearanceMode() == 4) {
                mfield.setVisibility(false);
            }
        }
        for (FormTplDataFieldsBean formTplDataFieldsBean : deleteList) {
            fieldslist.remove(formTplDataFieldsBean);
        }
    }

    public void save(boolean SubmitStatus) {
        // Both saving and submitting go through saveFormData; true submits.
        saveFormData(SubmitStatus);
    }

    public void updateFormData() {
        // 获取后台数据
        formGetDataModel.getData(mTplId, mInstanceId, mWFInstanceId, "SET");
    }

    private void getFormData() {
        // Before the first full build this starts initData; after it, the method only reports
        // INIT_FINISH to the host.
        if (!isInit) {
            initData();
        } else {
            if (this.cacheFormData != null && this.cacheFormData.size() > 0) {
            }
            this.callback("INIT_FINISH", null);
        }

    }

    @Override
    public void defaultCallback(String key, EventOrder eventOrder) {
        if (key.equals("FormCacheModel")) {
        }
        // CHOOSE_FORM carries the picked instance. Its data is fetched under that instance's own
        // template id with order INIT_ONLY, so the reply only fills the existing views.
        if (key.equals("CHOOSE_FORM")) {
            // 根据当前实例，更新数据源
            FormInstanceData mData = (FormInstanceData) eventOrder.getValue();
            formGetDataModel.getDataByCopy(mData.getEntityFormId(), mData.getId(), "", "INIT_ONLY");
        }
    }

    /**
     * Always returns a JSON object, which is empty when the list is null. With IsNewBuild false,
     * only items flagged as changed are added; a failing item is printed and skipped.
     */
    public JSONObject getFormsData(ArrayList<FormDataItemBean> mList, boolean IsNewBuild) {
        JSONObject upJsonObj = null;
        if (mList == null) {
            // 没有数据的提交
            upJsonObj = new JSONObject();
        } else {
            upJsonObj = new JSONObject();
            for (FormDataItemBean item : mList) {
                try {
                    if (IsNewBuild) {
                        addUpLoadData(upJsonObj, item);
                    } else {// 否则只提交变更过的数据
                        if (item.isChange()) {
                            // 记录
                            addUpLoadData(upJsonObj, item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return upJsonObj;
    }

    /**
     * 上传数据
     */
    private void addUpLoadData(JSONObject upJsonObj, FormDataItemBean item) throws JSONException {
        // Items without a field name are dropped. For control type 10 the key is the field bean's
        // data source instead of the field name, and a later item with the same key overwrites an
        // earlier one.
        if (item.getFieldName() != null) {
            if (item.getmFieldsBean().getControlTypes() == 10) {
                upJsonObj.put(item.getmFieldsBean().getDataSource(), item.getValue());
            } else {
                upJsonObj.put(item.getFieldName(), item.getValue());
            }
        }
    }

    public void initViewData() {
        // Each item becomes an INIT order addressed by item id, carrying the role and, on the copy
        // path, the copy flag. Each view picks its own order off the view event bus, and one
        // UPDATA order follows the batch. Nothing is posted when no data is held.
        if (datalist != null) {
            for (int i = 0; i < datalist.size(); i++) {
                FormDataItemBean item = datalist.get(i);
                item.setInstanceID(mInstanceId);
                EventOrder order = new EventOrder(TAG, "VIEW", "INIT", item);
                order.setID(item.getId());
                order.setmRoleActionBean(this.mFormRoleActionBean);
                if (formGetDataModel != null && formGetDataModel.isCopy) {
                    order.setIsCopy(true);
                }
                EventBusUtil.post(GlobalVariable.ViewEventBus, order);

            }
            EventBusUtil.post(null, new EventOrder(TAG, "FormFragment", "UPDATA", null));
        }
    }

    /**
     * Same as initViewData() but for a given list, and it never sets the copy flag.
     */
    public void initViewData(ArrayList<FormDataItemBean> datalist) {
        for (int i = 0; i < datalist.size(); i++) {
            FormDataItemBean item = datalist.get(i);
            item.setInstanceID(mInstanceId);
            EventOrder order = new EventOrder(TAG, "VIEW", "INIT",
                    item);
            order.setID(item.getId());
            order.setmRoleActionBean(this.mFormRoleActionBean);
            EventBusUtil.post(GlobalVariable.ViewEventBus, order);
        }
        EventBusUtil.post(null, new EventOrder(TAG, "FormFragment", "UPDATA", null));
    }

    public void setViewData() {
        // Posts SET orders for the held data without the role; datalist must be non-null here.
        for (int i = 0; i < datalist.size(); i++) {
            FormDataItemBean item = datalist.get(i);
            item.setInstanceID(mInstanceId);
            EventOrder order = new EventOrder(TAG, "VIEW", "SET",
                    item);
            order.setID(item.getId());
            EventBusUtil.post(GlobalVariable.ViewEventBus, order);
        }
        EventBusUtil.post(null, new EventOrder(TAG, "FormFragment", "UPDATA", null));
    }

    /**
     * Posts SET orders with the role for the given list; unlike setViewData(), no UPDATA order
     * follows.
     */
    public void setViewData(ArrayList<FormDataItemBean> datalist) {
        for (int i = 0; i < datalist.size(); i++) {
            FormDataItemBean item = datalist.get(i);
            item.setInstanceID(mInstanceId);
            EventOrder order = new EventOrder(TAG, "VIEW", "SET", item);
            order.setID(item.getId());
            order.setmRoleActionBean(this.mFormRoleActionBean);

            EventBusUtil.post(GlobalVariable.ViewEventBus, order);
        }
    }

    /**
     * InitValueMap
     */

    public void initValueMap() {
        // With no held data it falls back to getFormData. Otherwise each item's value is stored as
        // a string under its id in the global value map, so every value must be non-null.
        if (datalist == null || datalist.size() == 0) {
            getFormData();
            return;
        }
        for (FormDataItemBean item : datalist) {
            GlobalFormVariable.findViewValueByID.put(item.getId(), item
                    .getValue().toString());
        }
    }

    public RoleActionBean getRoleActionBean() {
        return this.mFormRoleActionBean;
    }

    /**
     * A plain save always proceeds; a submit proceeds only when WidgetManage.isNotInputNoNullable
     * returns false. The collected values go to FormSaveDataModel, whose reply arrives in
     * onDownLoadComplete under the key FormSaveDataModel.
     */
    public void saveFormData(final boolean IsSubmit) {
        // 这里先获取所有控件的值
        ArrayList<FormDataItemBean> list = new ArrayList<FormDataItemBean>();
        JSONObject object = new JSONObject();
        String title = WidgetManage.getFormTitle(mTplId);
        if (!title.equals("")) {
            Title = title;
        }
        /**
         * 判断是提交
         */
        if (!IsSubmit || !WidgetManage.isNotInputNoNullable(mContext, mTplId)) {
            // 新建数据提交所有数据，旧数据，则只提交变更数据
            if (mInstanceId == null || isNewBuild) {
                list = WidgetManage.saveAllFormData(mTplId);
            } else {
                list = WidgetManage.saveFormData(mTplId);
            }

            if (list.size() > 0) {
                for (FormDataItemBean formDataItemBean : list) {
                    try {
                        // Unlike getFormsData, the keys here are always field names, including for
                        // control type 10.
                        object.put(formDataItemBean.getFieldName(),
                                formDataItemBean.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            formSaveDataModel.getData(mTplId, mInstanceId, IsSubmit, object);
        }

    }

    /**
     * Runs initSouceData on an AsyncTask worker thread; the pre and post hooks only print to
     * standard output.
     */
    class RunBuildBusiness extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                initSouceData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
        }

        protected void onPostExecute(String result) {
            System.out.println("out >>>>> onPostExecute " + result);
        }

        @Override
        protected void onPreExecute() {
            System.out.println("out >>>>> onPreExecute ");
        }

    }

    public ArrayList getFormMenu() {

        // Reads the four labels from resources on each call and stores them in the static keys
        // that onEvent matches against. The returned order is save, commit, update, copy from
        // another form.
        MENU_KEY_SAVE = mContext.getResources().getString(R.string.form_save);
        MENU_KEY_COMMIT = mContext.getResources().getString(R.string.commit);
        MENU_KEY_UPDATA = mContext.getResources().getString(R.string.updata_again);
        MENU_KEY_COPY_BY_OTHER = mContext.getResources().getString(R.string.copy_by_other_form);

        ArrayList list = new ArrayList();
        list.add(MENU_KEY_SAVE);
        list.add(MENU_KEY_COMMIT);
        list.add(MENU_KEY_UPDATA);
        list.add(MENU_KEY_COPY_BY_OTHER);

        return list;
    }

    @Override
    public View getHeadView() {
        // Returns a head view only when the cached data holds a form_data object. A missing key
        // makes getJSONObject throw, which is caught and leads to null, as does having no cached
        // data at all. A cache model must exist; the standalone constructor or cacheData creates
        // one.
        JSONObject localData = mFormCacheModel.getFormData();
        if (localData != null) {
            try {
                JSONObject formData = localData.getJSONObject("form_data");
                if (formData != null) {
                    View mHeadView = LayoutInflater.from(mContext).inflate(
                            R.layout.include_form_head_view, null);
                    // 子对象必须要可见，父对象不可见，则子对象不可见了
                    mHeadView.setVisibility(View.VISIBLE);

                    TextView loadText = (TextView) mHeadView.findViewById(R.id.loading_btn);
                    loadText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });

                    JZIconTextView close = (JZIconTextView) mHeadView.findViewById(R.id.close);
                    close.setText(close.getTextCode("icon-cancel"));
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    return mHeadView;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public View getBottomView() {
        return null;
    }

    private void registerFocus() {
        // Announces this template and instance to the action bar's focus handling as a non-list
        // item with type "1"; this runs at the end of every initSouceData.
        FocusBean bean = new FocusBean();
        bean.setTplId(mTplId);
        bean.setInstanceId(mInstanceId);
        bean.setTplType("1");
        bean.setIsList(false);
        EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "REGISTER_FOCUS", bean));
    }

    /**
     * 判断是否关注该对象
     */
    private void isFocus() {

        // Inside a workflow the action bar is told there is no focus state; a standalone form asks
        // it to check the focus state instead.
        if (this.mJZWFBusiness != null) {
            EventBusUtil.post(GlobalVariable.ActionBarEventBus,
                    new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "FOCUS_UPDATA", "focus_none"));
        } else {
            EventBusUtil.post(GlobalVariable.ActionBarEventBus,
                    new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "IS_FOCUS", null));
        }
    }

    public void setFormInstanceData(FormInstanceData mInstanceData) {
        // Copies creation details and the title, and sets the id through setmInstanceId so the
        // cache model's id stays in step.
        CreateTime = mInstanceData.getCreateTime();
        Creator = mInstanceData.getCreator();
        CreatorName = mInstanceData.getCreatorName();
        this.Title = mInstanceData.getTitle();
        this.setmInstanceId(mInstanceData.getId());
    }

    public void setFormInstanceData(WFDataInstanceBean mInstanceData) {
        // Workflow variant that takes only the title and the data instance id.
        this.Title = mInstanceData.getObjName();
        this.setmInstanceId(mInstanceData.getDataInstanceId());
    }

    public FormTplDataBean getmFormTplDataBean() {
        return mFormTplDataBean;
    }

    public void setmFormTplDataBean(FormTplDataBean mFormTplDataBean) {
        this.mFormTplDataBean = mFormTplDataBean;
    }

    public RoleActionBean getmFormRoleActionBean() {
        return mFormRoleActionBean;
    }

    public void setmFormRoleActionBean(RoleActionBean mRoleActionBean) {
        this.mFormRoleActionBean = mRoleActionBean;
    }

    public void setmInstanceId(String mInstanceId) {
        // Keeps the cache model's instance id in step whenever a cache model exists.
        this.mInstanceId = mInstanceId;
        if (mFormCacheModel != null) {
            mFormCacheModel.setmInstanceId(mInstanceId);
        }
    }

    public String getmInstanceId() {
        return mInstanceId;
    }

    public FormTplDataFieldsBean getFieldsBean(String fieldId) {
        // Linear search by id over the current field list, header rows included; returns null when
        // no template is loaded or no field matches.
        if (mFormTplDataBean != null) {
            ArrayList<FormTplDataFieldsBean> mFields = mFormTplDataBean.getFields();
            Iterator<FormTplDataFieldsBean> iterator = mFields.iterator();
            while (iterator.hasNext()) {
                FormTplDataFieldsBean mFieldsBean = iterator.next();
                if (mFieldsBean.getId() != null && mFieldsBean.getId().equals(fieldId)) {
                    return mFieldsBean;
                }
            }
        }
        return null;
    }

    public boolean isNewBuild() {
        return isNewBuild;
    }

    public void setIsNewBuild(boolean IsNewBuild) {
        // Writes the global flag and this instance's flag in one step.
        GlobalVariable.isNewBuild = this.isNewBuild = IsNewBuild;
    }

    @Override
    public String getTitle() {
        return Title;
    }

    @Override
    public void setTitle(String title) {
        Title = title;
    }

}
