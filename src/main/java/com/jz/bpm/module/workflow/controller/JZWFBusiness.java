/*
 * Runs one workflow screen. It loads the workflow template and then the instance data through
 * network models that report back to this class. From that data it builds the list shown to the
 * user: a chart row, a history row, then one row per data object that has instance data. It
 * creates and registers a form business for each form object, builds the action-bar menu from the
 * workflow's status and flags, and sends save or status-change requests that carry the main form's
 * data as JSON. getWFMenu sets the menu labels that onEvent later compares against, so it must run
 * before action-bar callbacks can match anything.
 */
package com.jz.bpm.module.workflow.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseBusiness;
import com.jz.bpm.common.base.JZBaseFragment;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZFieldViewValueListener;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.entity.FocusBean;
import com.jz.bpm.component.form.WidgetManage;
import com.jz.bpm.component.model.FocusCheckIsModel;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.form.controller.JZFormBusiness;
import com.jz.bpm.module.form.controller.fragment.FormFragment;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.module.workflow.controller.fragment.WorkflowChartFragment;
import com.jz.bpm.module.workflow.controller.fragment.WorkflowFragment;
import com.jz.bpm.module.workflow.controller.fragment.WorkflowRunResultFragment;
import com.jz.bpm.module.workflow.entity.WFDataBean;
import com.jz.bpm.module.workflow.entity.WFDataInstanceBean;
import com.jz.bpm.module.workflow.entity.WFDataNodeBean;
import com.jz.bpm.module.workflow.entity.WFDataObjectBean;
import com.jz.bpm.module.workflow.model.WorkflowGetDataInstancesModel;
import com.jz.bpm.module.workflow.model.WorkflowGetWFTModel;
import com.jz.bpm.module.workflow.model.WorkflowSaveAndUpdateStatusModel;
import com.jz.bpm.module.workflow.model.WorkflowSaveInstanceModel;
import com.jz.bpm.module.workflow.model.dao.WFInstance;
import com.jz.bpm.module.workflow.view.panel.WorkflowCopyListPop;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.MessageBox;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the listener to every model it creates, so each finished request comes back
 * through onDownLoadComplete under the model's name.
 */
public class JZWFBusiness extends JZBaseBusiness implements JZNetRequestListener {
    public static final String TAG = "JZWFBusiness";

    /**
     * The form business whose template id equals the template model's main form object; it is set
     * in buildFormBusiness and used by save, run, getJsonForms, showEditDialog and showForm.
     */
    JZFormBusiness mMainFormBusiness;
    /**
     * Form businesses for the non-main form objects, keyed by form template id; a repeated id
     * replaces the earlier entry.
     */
    HashMap<String, JZFormBusiness> formBusinessHashMap = new HashMap<>();

    public WFDataBean mWFDataBean;                          //当前工作流数据对象
    public String wfInstanceId;                             //当前工作流数据对象ID
    public String wfTplId;                                  //当前工作流模版ID
    /**
     * Rows in a fixed order: chart at index 0, history at index 1, then data objects in template
     * order; onItemClick reads this list by adapter position.
     */
    public ArrayList<WFDataObjectBean> dataList = new ArrayList<>();
    public WFInstance mWfInstance;                          //工作流定义数据
    public WFDataInstanceBean mWfDataInstanceBean;          //工作流事例数据
    public boolean isNew = false;                           //是否是新建

    /**
     * Menu labels, each filled by getWFMenu from resources or from the workflow bean; until then
     * they are null, and onEvent's equals comparisons against them are all false.
     */
    private String MENU_KEY_SAVE;
    private String MENU_KEY_COMMIT;
    private String mnueKeyAgree;
    private String menuKeyDisagree;
    private String MENU_KEY_VETO;
    private String MENU_KEY_STOP;
    private String MENU_KEY_PAUSE;
    private String MENU_KEY_GO_ON;
    private String MENU_KEY_INFORM_AGREE;
    private String MENU_KEY_INFORM_DISAGREE;
    private String MENU_KEY_RECALL;

    public WorkflowGetDataInstancesModel mWorkflowGetDataInstancesModel;
    public WorkflowGetWFTModel mWorkflowGetWFTModel;
    public WorkflowSaveAndUpdateStatusModel mWorkflowSaveAndUpdateStatusModel;
    public WorkflowSaveInstanceModel mWorkflowSaveInstanceModel;
    /**
     * Screen whose activity wfExit finishes; it is set from outside through setCurrentFragment.
     */
    JZBaseFragment currentFragment;
    /**
     * Read only by getWFMenu, where a veto right on it adds the veto item.
     */
    RoleActionBean roleActionBean;
    /**
     * Fallback for getTitleName while the workflow bean has no title.
     */
    String title = "新建工作流";

    /**
     * Copies the instance id and template id out of the bean, so wfDataBean must be non-null. The
     * four models all report back to this object.
     */
    public JZWFBusiness(Context context, String id, WFDataBean wfDataBean) {
        super(context, id, EModuleType.WF);
        mWFDataBean = wfDataBean;
        wfInstanceId = mWFDataBean.getId();
        wfTplId = mWFDataBean.getWFTplId();


        mWfInstance = new WFInstance(mContext, wfDataBean);
        mWorkflowGetDataInstancesModel = new WorkflowGetDataInstancesModel(mContext, this);
        mWorkflowSaveAndUpdateStatusModel = new WorkflowSaveAndUpdateStatusModel(mContext, this);
        mWorkflowSaveInstanceModel = new WorkflowSaveInstanceModel(mContext, this);
        mWorkflowGetWFTModel = new WorkflowGetWFTModel(mContext, this);
    }

    public void onEventMainThread(EventOrder order) {

    }

    /**
     * The two checks are independent. FORM_DATA stores a form's collected values in the workflow
     * instance. JZActionBar callbacks dispatch a chosen menu label to a memo dialog or to a save.
     */
    @Override
    public void onEvent(EventOrder order) {

        // The order value holds the form template id whose widgets WidgetManage collects; the
        // order id is the key under which WFInstance stores the result. Only the must form's data
        // also sets the workflow title.
        if (order.getOrder().equals("FORM_DATA")) {
            if (order.getID().equals(mWfInstance.getMustFormID())) {
                String formTplId = order.getValue().toString();
                ArrayList<FormDataItemBean> datas = WidgetManage.saveAllFormData(formTplId);

                mWfInstance.setFormData(order.getID(), datas);
                mWFDataBean.setTitle(datas);
            } else {
                String formTplId = order.getValue().toString();
                ArrayList<FormDataItemBean> datas = WidgetManage.saveAllFormData(formTplId);
                mWfInstance.setFormData(order.getID(), datas);
            }
        }

        // Labels are tested in a fixed order and the first equal one wins. If a custom approve
        // text equals, say, the veto label, the agree branch runs. Every status action opens the
        // memo dialog with its code, and each code is paired with the same label in
        // getactionResultText. Save and commit go straight to save.
        if (order.getSender().equals("JZActionBar") && order.getOrder().equals("ACTIONBAR_CALL_BACK")) {
            if (order.getValue().equals(mnueKeyAgree)) {
                showEditDialog(1, "同意");
            } else if (order.getValue().equals(menuKeyDisagree)) {
                showEditDialog(2, "");
            } else if (order.getValue().equals(MENU_KEY_VETO)) {
                showEditDialog(3, "");
            } else if (order.getValue().equals(MENU_KEY_RECALL)) {
                showEditDialog(4, "");
            } else if (order.getValue().equals(MENU_KEY_STOP)) {
                showEditDialog(12, "");
            } else if (order.getValue().equals(MENU_KEY_PAUSE)) {
                showEditDialog(11, "");
            } else if (order.getValue().equals(MENU_KEY_GO_ON)) {
                showEditDialog(10, "");
            } else if (order.getValue().equals(MENU_KEY_INFORM_AGREE)) {
                showEditDialog(41, "");
            } else if (order.getValue().equals(MENU_KEY_INFORM_DISAGREE)) {
                showEditDialog(42, "");
            } else if (order.getValue().equals(MENU_KEY_SAVE)) {
                save(false);
            } else if (order.getValue().equals(MENU_KEY_COMMIT)) {
                save(true);
            }
        }

    }
    @Override
    public void defaultCallback(String cmd, EventOrder order) {
        // Stores the chosen form instance in the template model and then refreshes the screen
        // without a new request.
        if (cmd.equals("CHOOSE_FORM")) {
            FormInstanceData data = (FormInstanceData) order.getValue();
            mWorkflowGetWFTModel.saveInstanceData(data);

            wfUpdata();


        }
    }

    /**
     * Load chain: the template arrives first and triggers the instance request for this template,
     * instance and current node. Instance data then rebuilds the list and fills its forms. The two
     * finish notices close the screen.
     */
    @Override
    public void onDownLoadComplete(String name, EventOrder order) {
        if (name.equals("WorkflowGetWFTModel")) {
            this.mWfInstance.setWFTpl(mWorkflowGetWFTModel.getWFDataObjects());
            // The instance request is keyed by template id, instance id and the bean's current
            // node.
            mWorkflowGetDataInstancesModel.getData(mWFDataBean.getWFTplId(), wfInstanceId, mWFDataBean.getCurrentNodeId());
        }
        if (name.equals("WorkflowGetDataInstances")) {
            this.mWfInstance.setInstanceData(mWorkflowGetDataInstancesModel);
            // The form businesses are built and registered first, so the data reaches them.
            initWFData();
            updataForm();
        }

        // Both finish notices end in wfExit, which finishes the hosting activity at most once
        // because it clears currentFragment.
        if (name.equals("GETDATA_FINISH")) {
            wfExit();
        }

        if (name.equals("WF_RUN_FINISH")) {
            wfExit();
        }

    }

    @Override
    public void initData() {
        // isInit is set as soon as the request is sent. A later call therefore rebuilds from
        // whatever the models already hold, with no new request, even if the response has not yet
        // arrived.
        if (!isInit) {
            mWorkflowGetWFTModel.getData(mWFDataBean);
            isInit = true;
        } else {
            initWFData();
        }
    }

    /**
     * Joins template objects with instance data by object id; objects with no instance entry are
     * left out of the list. Example: template objects A (type 1) and B, with instance data only
     * for A, gives dataList = [chart, history, A] and builds one form business for A. Each call
     * makes new form businesses, which replace the global registrations.
     */
    private void initWFData() {

        ArrayList<WFDataObjectBean> objectBeans = mWorkflowGetWFTModel.getWFDataObjects();
        ConcurrentHashMap<String, WFDataInstanceBean> instanceBeanHashMap = mWorkflowGetDataInstancesModel.getDataHashMap();
        dataList.clear();
        dataList.add(addWFChart());
        dataList.add(addWFHis());
        for (WFDataObjectBean wfDataObjectBean : objectBeans) {
            String key = wfDataObjectBean.getObjId();
            if (instanceBeanHashMap.containsKey(key)) {
                WFDataInstanceBean instanceBean = instanceBeanHashMap.get(key);
                wfDataObjectBean.setWfDataInstanceBean(instanceBean);
                if (wfDataObjectBean.getObjType() == 1) {             //表单对象
                    buildFormBusiness(wfDataObjectBean.getId(), wfDataObjectBean.getObjId());
                }
                dataList.add(wfDataObjectBean);
            }
        }
        // The rebuilt state counts as unchanged before the fragment is told to update.
        isChange = false;
        wfUpdata();
    }

    /**
     * For each key in the instance's form data map, the business registered under that key in the
     * global lookup receives the data. Keys with no registered JZFormBusiness are skipped.
     */
    public void updataForm() {

        if (mWfInstance != null) {
            ArrayList<String> formkeyList = DataUtil.hashMapGetKeys(mWfInstance.dataHashMap);
            for (String key : formkeyList) {
                Object object = GlobalVariable.getFindBusinessById().get(key);
                if (object instanceof JZFormBusiness) {
                    JZFormBusiness business = (JZFormBusiness) object;
                    business.setFormInstanceData(mWfInstance.dataHashMap.get(key));
                }
            }
        }
    }

    /**
     * A business is the main one when its template id equals the template model's main form object
     * id; every business, main or not, is registered globally under its template id, so a later
     * one with the same id replaces it.
     */
    private void buildFormBusiness(String id, String tplId) {
        JZFormBusiness business = new JZFormBusiness(mContext, EModuleType.WF, tplId, this);
        if (tplId.equals(mWorkflowGetWFTModel.mMainFormDataObject.getObjId())) {
            mMainFormBusiness = business;
        } else {
            formBusinessHashMap.put(tplId, business);
        }
        GlobalVariable.getFindBusinessById().put(tplId, business);
    }

    /**
     * A new workflow whose main form template has not been loaded only gets a toast asking the
     * user to view the main form. Otherwise the dialog title is the action label plus the memo
     * label, and the entered memo goes to run with the action code. Only agree passes non-empty
     * text in str.
     */
    private void showEditDialog(final int actionResult, String str) {
        if (isNew && mMainFormBusiness.mFormTplDataBean == null) {
            StringUtil.showToast(mContext, "请查看主表单");
        } else {
            String title = getactionResultText(actionResult) + " - " + mContext.getResources().getString(R.string.import_action_memo);
            MessageBox.showEditDialog(mContext, mContext.getResources().getString(R.string.ok), mContext.getResources().getString(R.string.cancel), title, new JZFieldViewValueListener() {
                @Override
                public void getViewValue(String s, String result) {
                    run(actionResult, result);
                }
            }, new Thread(ok), new Thread(cancel), str);
        }
    }

    /**
     * Unknown codes give an empty label, so the dialog title starts with " - ".
     */
    private String getactionResultText(int actionResult) {
        switch (actionResult) {
            case 1:
                return mnueKeyAgree;
            case 2:
                return menuKeyDisagree;
            case 3:
                return MENU_KEY_VETO;
            case 4:
                return MENU_KEY_RECALL;
            case 10:
                return MENU_KEY_GO_ON;
            case 11:
                return MENU_KEY_PAUSE;
            case 12:
                return MENU_KEY_STOP;
            case 41:
                return MENU_KEY_INFORM_AGREE;
            case 42:
                return MENU_KEY_INFORM_DISAGREE;
        }
        return "";
    }

    /**
     * Empty bodies, so the dialog's ok and cancel threads do nothing beyond the memo listener.
     */
    Runnable ok = new Runnable() {
        @Override
        public void run() {

        }
    };

    Runnable cancel = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Needs mMainFormBusiness to be set. Only a commit runs the required-field check, and a true
     * result from WidgetManage.isNotInputNoNullable stops before any request. A plain save sends
     * whatever is cached. The isCommit flag is sent both in the form JSON and to the model.
     */
    public void save(boolean isCommit) {

        String formInstanceId = mMainFormBusiness.getmId();
        if (isCommit) {
            if (!mMainFormBusiness.isOpen) {
                StringUtil.showToast(mContext, "请打开表单");
            }
        }
        if (isCommit && WidgetManage.isNotInputNoNullable(mContext, formInstanceId)) {
            return;
        }
        String jsonForms = getJsonForms(isCommit);        //缓存表单

        mWorkflowSaveInstanceModel.getData(mWFDataBean.getWFTplId(), mWFDataBean.getId(), mWFDataBean.getTitle(), mWFDataBean.isImportant(), mWFDataBean.isUrgent(), jsonForms, mWorkflowGetDataInstancesModel.getWfDataObjectInstance(isNew), isCommit, "", mWFDataBean.getOriginalParentId());

    }

    /**
     * @param actionResult
     * @param actionMemo     备注
     */
    public void run(final int actionResult, final String actionMemo) {
        // Status changes always build the form JSON with isSubmit false, then send the current
        // node id, the action code and the memo along with the workflow's flags.
        String JsonFormsData = getJsonForms(false);
        mWorkflowSaveAndUpdateStatusModel.getData(mWFDataBean.getWFTplId(), mWFDataBean.getId(), mWFDataBean.getTitle(), mWFDataBean.isImportant(), mWFDataBean.isUrgent(), JsonFormsData, mWorkflowGetDataInstancesModel.getWfDataObjectInstance(isNew), mWFDataBean.getCurrentNodeId(), actionResult, actionMemo, "",mWFDataBean.getOriginalParentId());

    }

    /**
     * The result is null when no must form id is set or no template object matches it, and an
     * empty string when the main form business does not exist. Otherwise it is a JSON array of at
     * most one entry. The entry is added only when the form data is non-empty, so an empty form
     * yields "[]". Example: with must form F1 and objects [X, F1], X is skipped, and F1 with data
     * {"a":1} gives an array whose JsonFormData is the string form of that object.
     */
    private String getJsonForms(boolean isSave) {
        JSONArray formsData = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        if (mWfInstance.mustFormID == null) {
            return null;
        }

        for (WFDataObjectBean bean : mWorkflowGetWFTModel.mWFDataObjects) {
            if (bean.getId() != null && (bean.getObjId().equals(mWfInstance.mustFormID))) {
                try {
                    if (mMainFormBusiness == null) return "";
                    // Caches the widgets first so that cacheFormData, read below, holds current
                    // values.
                    mMainFormBusiness.cacheData();
                    jsonObject.put("formTplId", bean.getObjId());
                    jsonObject.put("formInstanceId", mMainFormBusiness.getmInstanceId());
                    jsonObject.put("wfInstanceId", this.wfInstanceId);
                    jsonObject.put("isSubmit", isSave);
                    jsonObject.put("refListDataParams", "[]");
                    JSONObject object = mMainFormBusiness.getFormsData(mMainFormBusiness.cacheFormData, isNew);
                    if (object.length() > 0) {
                        jsonObject.put("JsonFormData", object.toString());
                        formsData.put(jsonObject);
                    }
                    return formsData.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Tells WorkflowFragment to update, then posts the focus registration for this instance before
     * the focus query on the action-bar bus.
     */
    public void wfUpdata() {
        callback("UPDATE", new EventOrder("JZWFBusiness", "WorkflowFragment", "UPDATE", null));
        registerFocus();
        isFocus();
    }

    /**
     * Type -1 marks the chart row that onItemClick opens as the workflow chart; it has no instance
     * data.
     */
    private WFDataObjectBean addWFChart() {
        WFDataObjectBean wfDataObjectBean = new WFDataObjectBean();
        wfDataObjectBean.setObjName(mContext.getResources().getString(R.string.jz_workflow_text_workflow_chart));
        wfDataObjectBean.setObjType(-1);
        return wfDataObjectBean;
    }

    /**
     * Type -2 marks the history row that onItemClick opens as the run-result screen.
     */
    private WFDataObjectBean addWFHis() {
        WFDataObjectBean wfDataObjectBean = new WFDataObjectBean();
        wfDataObjectBean.setObjName(mContext.getResources().getString(R.string.jz_workflow_text_workflow_his));
        wfDataObjectBean.setObjType(-2);
        return wfDataObjectBean;
    }

    private void exit() {
        isChange = false;
        callback("WF_EXIT", new EventOrder("JZWFBusiness", "WorkflowFragment", "EXIT", null));
    }

    /**
     * Positions past the list are ignored. Rows whose type is not -1, -2 or 1 do nothing when
     * tapped.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position < dataList.size()) {
            WFDataObjectBean objectBean = dataList.get(position);
            switch (objectBean.getObjType()) {
                case -1:
                    showWorkflowChart(objectBean);
                    break;
                case -2:
                    showWorkflowRunResult(objectBean);
                    break;
                case 1:
                    showForm(objectBean);
                    break;
            }
        }
    }

    /**
     * Only changes the bean; the new flags reach the server with the next save or run.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkBox_importance) {
            mWFDataBean.setImportant(isChecked);
        }
        if (buttonView.getId() == R.id.checkBox_urgency) {
            mWFDataBean.setUrgent(isChecked);
        }
    }


    public void showWorkflowChart(WFDataObjectBean objectBean) {
        // The chart gets the template model's data and the current node id; FManager opens it as a
        // new fragment under the chart title.
        WorkflowChartFragment mIndexFragment = WorkflowChartFragment.newInstance(mWorkflowGetWFTModel.getData(), mWFDataBean.getCurrentNodeId());
        EventOrder eventOrder = new EventOrder("JZWFBusiness", "FManager", "NEW_FRAGMENT", mIndexFragment);
        eventOrder.setName(mContext.getResources().getString(R.string.workflow_chart));
        FManager.getDefault().onFManagerEvent(eventOrder);
    }

    public void showWorkflowRunResult(WFDataObjectBean objectBean) {
        // Opens the run-result screen for the whole workflow bean, whatever row was tapped.
        WorkflowRunResultFragment mIndexFragment = WorkflowRunResultFragment.newInstance(mWFDataBean);
        EventOrder eventOrderR = new EventOrder("JZWFBusiness", "FManager", "NEW_FRAGMENT", mIndexFragment);
        eventOrderR.setName(mContext.getResources().getString(R.string.workflow_run_result));
        FManager.getDefault().onFManagerEvent(eventOrderR);
    }

    public void showForm(WFDataObjectBean objectBean) {

        // The tapped row's instance bean is kept in a field. The permissions for the current node
        // are read from the object's node list.
        this.mWfDataInstanceBean = objectBean.getWfDataInstanceBean();
        String currentNodeId = mWFDataBean.getCurrentNodeId();
        WFDataNodeBean wfDataNodeBean = objectBean.getNodeList(currentNodeId);
        // A must-be-new object opens the main form only if its business exists, with the
        // instance's data id. In status 4, the draft status going by getWFMenu's comment, the form
        // gets a role bean built from true with the SU and draft flags and is marked open.
        // Otherwise read and update rights are ORed from the instance and the node. Example:
        // instance R false and node R true give R true. Must-update is set only on the start node
        // of a workflow the user created.
        if (objectBean.isMustBeNew()) {
            if (mMainFormBusiness != null) {

                mMainFormBusiness.setmInstanceId(mWfDataInstanceBean.getObjDataInstanceId());
                if (mWFDataBean.getStatus() == 4) {
                    RoleActionBean roleActionBean = new RoleActionBean(wfDataNodeBean);
                    roleActionBean.setU(mWfDataInstanceBean.isFormU() && roleActionBean.isU());

                    RoleActionBean roleActionBean1 = new RoleActionBean(true);
                    roleActionBean1.setSU(true);

                    roleActionBean1.setIsDraft(true);
                    mMainFormBusiness.setmFormRoleActionBean(roleActionBean1);
                    mWfDataInstanceBean.setRoleAction(true);
                    if (objectBean != null && objectBean.getWfDataInstanceBean() != null) {

                        mMainFormBusiness.setTitle(objectBean.getWfDataInstanceBean().getObjName());

                    }
                    mMainFormBusiness.isOpen = true;
                    FormFragment formFragment = FormFragment.newInstance(mMainFormBusiness.mId);
                    FManager.getDefault().onFManagerEvent(new EventOrder("JZWFBusiness", "FManager", "NEW_FRAGMENT", formFragment));
                } else {
                    RoleActionBean roleActionBean = new RoleActionBean(wfDataNodeBean);
                    roleActionBean.setR(mWfDataInstanceBean.isR() || roleActionBean.isR());
                    roleActionBean.setU(mWfDataInstanceBean.isU() || mWfDataInstanceBean.isFormU() || roleActionBean.isU());
                    roleActionBean.setIsMustU(mWFDataBean.isStartNode() && mWFDataBean.isCreatedByMyself());

                    mMainFormBusiness.setmFormRoleActionBean(roleActionBean);
                    if (objectBean != null && objectBean.getWfDataInstanceBean() != null) {

                        mMainFormBusiness.setTitle(objectBean.getWfDataInstanceBean().getObjName());

                    }
                    FormFragment formFragment = FormFragment.newInstance(mMainFormBusiness.mId);
                    FManager.getDefault().onFManagerEvent(new EventOrder("JZWFBusiness", "FManager", "NEW_FRAGMENT", formFragment, null));
                }
            }
        } else {
            // A draft object with no form instance data opens a copy list for the object id at the
            // bottom of the screen. Any other object opens a new read-only business (R only)
            // registered under its form template id. The title comes from the instance data or the
            // object, and the instance bean's object name then replaces it when present. The
            // fragment name still uses the earlier title.
            if (mWFDataBean.getStatus() == 4 && objectBean.formInstanceData == null) {
                WorkflowCopyListPop mWorkflowCopyListPop = new WorkflowCopyListPop(mContext, this, -1, -1);
                mWorkflowCopyListPop.getListData(objectBean.getObjId());
                mWorkflowCopyListPop.showAtLocation(Gravity.BOTTOM, 0, 0);
            } else {

                String formTplId;
                String title;
                FormInstanceData data = objectBean.getFormInstanceData();
                if (data != null) {
                    formTplId = data.getEntityFormId();
                    title = data.getTitle();
                } else {
                    formTplId = objectBean.getObjId();
                    title = objectBean.getObjName();
                }
                JZFormBusiness jzFormBusiness = new JZFormBusiness(mContext, EModuleType.WF, formTplId, this);
                GlobalVariable.getFindBusinessById().put(formTplId, jzFormBusiness);
                RoleActionBean roleActionBean = new RoleActionBean(false);
                roleActionBean.setR(true);
                jzFormBusiness.setmFormRoleActionBean(roleActionBean);
                jzFormBusiness.setTitle(title);
                FormFragment formFragment = FormFragment.newInstance(jzFormBusiness.mId);
                if (objectBean != null && objectBean.getWfDataInstanceBean() != null) {

                    jzFormBusiness.setTitle(objectBean.getWfDataInstanceBean().getObjName());

                }
                jzFormBusiness.isOpen = true;

                EventOrder eventOrder = new EventOrder("JZWFBusiness", "FManager", "NEW_FRAGMENT", formFragment);
                eventOrder.setName(title);
                FManager.getDefault().onFManagerEvent(eventOrder);
            }

        }

    }


    /**
     * Labels are resolved on every call; the approve and reject labels use the bean's custom text
     * when it is non-empty. Items are added in a fixed order. Example: status 5, a task, not the
     * start node, created by the user, no control and no veto gives save, agree, disagree, recall,
     * pause, stop.
     */
    public ArrayList getWFMenu() {
        MENU_KEY_SAVE = mContext.getResources().getString(R.string.form_save);
        MENU_KEY_COMMIT = mContext.getResources().getString(R.string.commit);
        if (mWFDataBean != null && mWFDataBean.getApproveText() != null && !mWFDataBean.getApproveText().equals("")) {
            mnueKeyAgree = mWFDataBean.getApproveText();
        } else {
            mnueKeyAgree = mContext.getResources().getString(R.string.agree);
        }
        if (mWFDataBean != null && mWFDataBean.getRejectText() != null && !mWFDataBean.getRejectText().equals("")) {
            menuKeyDisagree = mWFDataBean.getRejectText();
        } else {
            menuKeyDisagree = mContext.getResources().getString(R.string.disagree);
        }
        MENU_KEY_VETO = mContext.getResources().getString(R.string.veto);
        MENU_KEY_STOP = mContext.getResources().getString(R.string.stop);
        MENU_KEY_PAUSE = mContext.getResources().getString(R.string.pause);
        MENU_KEY_GO_ON = mContext.getResources().getString(R.string.go_on);
        MENU_KEY_INFORM_AGREE = mContext.getResources().getString(R.string.inform_agree);
        MENU_KEY_INFORM_DISAGREE = mContext.getResources().getString(R.string.inform_disagree);
        MENU_KEY_RECALL = mContext.getResources().getString(R.string.recall);
        ArrayList menu = new ArrayList();

        if (mWFDataBean.getStatus() != 1)
            menu.add(MENU_KEY_SAVE);
        if (mWFDataBean.getStatus() == 4 || mWFDataBean.isStartNode()) {         //草稿
            menu.add(MENU_KEY_COMMIT);
        }
        if (mWFDataBean.isTask() && !mWFDataBean.isStartNode() && mWFDataBean.getStatus() != 4) {       //待审核
            menu.add(mnueKeyAgree);
        }
        if (mWFDataBean.isTask() && !mWFDataBean.isStartNode() && mWFDataBean.getStatus() != 4) {      //待审核
            menu.add(menuKeyDisagree);
        }
        if (mWFDataBean.getStatus() == 5 && mWFDataBean.isCreatedByMyself() && !mWFDataBean.isStartNode()) {
            menu.add(MENU_KEY_RECALL);
        }
        // Status 2 adds go-on and status 5 adds pause; both need control or own creation.
        if ((mWFDataBean.isControl() || mWFDataBean.isCreatedByMyself()) && (mWFDataBean.getStatus() == 2 || mWFDataBean.getStatus() == 5)) {
            if (mWFDataBean.getStatus() == 2) {
                menu.add(MENU_KEY_GO_ON);
            } else {
                menu.add(MENU_KEY_PAUSE);
            }

        }

        // The veto right can come from the role bean set through setRoleActionBean or from the
        // workflow bean, and it needs status 5 away from the start node.
        if (((roleActionBean != null && roleActionBean.isVeto()) || mWFDataBean.isVeto()) && !mWFDataBean.isStartNode() && mWFDataBean.getStatus() == 5) {
            menu.add(MENU_KEY_VETO);
        }
        // Any one of the four conditions adds stop.
        if ((mWFDataBean.isControl()) || (mWFDataBean.isStartNode() && mWFDataBean.isCreatedByMyself()) || mWFDataBean.getStatus() == 2 || mWFDataBean.getStatus() == 5) {
            menu.add(MENU_KEY_STOP);
        }
        return menu;
    }

    /**
     * Only a WorkflowFragment or FormFragment has its activity finished. Clearing the field makes
     * repeat finish notices do nothing, and other fragment types are left open.
     */
    protected void wfExit() {
        if (currentFragment != null) {
            if (currentFragment instanceof WorkflowFragment) {
                currentFragment.getActivity().finish();
                currentFragment = null;
            } else if (currentFragment instanceof FormFragment) {
                currentFragment.getActivity().finish();
                currentFragment = null;
            }
        }


    }

    private void registerFocus() {
        // Describes this workflow instance, by template id and instance id and not as a list, to
        // the action bar's focus handling.
        FocusBean alterFocus = new FocusBean();
        alterFocus.setTplId(wfTplId);
        alterFocus.setTplType("2");
        alterFocus.setInstanceId(wfInstanceId);
        alterFocus.setIsList(false);
        EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "REGISTER_FOCUS", alterFocus));
    }

    /**
     * Sends no payload, so the answer depends on the registration that registerFocus posts just
     * before it.
     */
    private void isFocus() {

        EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "IS_FOCUS", null));
    }


    @Override
    public void cacheData() {

    }

    @Override
    public ArrayList getShowListData(String keyword) {


        return dataList;
    }

    @Override
    public boolean isShowWFColumn() {
        return true;
    }

    @Override
    public String getTitleName() {
        return mWFDataBean.getTitle() == null ? title : mWFDataBean.getTitle();
    }

    @Override
    public ArrayList getBarMenu() {
        return getWFMenu();
    }

    @Override
    public Object getAdapter() {
        return null;
    }

    @Override
    public void getShowData() {

    }

    public WFInstance getmWfInstance() {
        return mWfInstance;
    }

    public void setmWfInstance(WFInstance mWfInstance) {
        this.mWfInstance = mWfInstance;
    }

    public WFDataInstanceBean getmWfDataInstanceBean() {
        return mWfDataInstanceBean;
    }

    public void setmWfDataInstanceBean(WFDataInstanceBean mWfDataInstanceBean) {
        this.mWfDataInstanceBean = mWfDataInstanceBean;
    }

    public JZBaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(JZBaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Also writes the process-wide GlobalVariable.isNewBuild flag, so the last business to call
     * this decides that global value.
     */
    public void setIsNew(boolean isNew) {
        GlobalVariable.isNewBuild = isNew;
        this.isNew = isNew;
    }

    public RoleActionBean getRoleActionBean() {
        return roleActionBean;
    }

    public void setRoleActionBean(RoleActionBean roleActionBean) {
        this.roleActionBean = roleActionBean;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String s) {
        this.title = s;
    }
}
