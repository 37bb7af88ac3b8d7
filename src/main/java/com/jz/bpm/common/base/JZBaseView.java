/*
 * Base class for form field controls that ties each field to the shared view event bus, to global
 * lookup maps and to its linked behaviours. The constructor subscribes to the bus first, then
 * builds the subclass data object, runs subclass setup, creates the internal listener and the
 * formula and document-number helpers, and stores the field config in a global map by id.
 * onBindView pushes caption, widget, permission and visibility state into a view holder. Value
 * changes go through DataRelation to the appearance, data-source, auto-fill and document-number
 * handlers, and save packs the value into a FormDataItemBean. Much state sits in static maps of
 * GlobalVariable and GlobalFormVariable, which every field shares.
 */
package com.jz.bpm.common.base;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.common.base.JZInterface.JZBaseEventBus;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.InfluentBean;
import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.module.form.controller.action.Appearance;
import com.jz.bpm.module.form.controller.action.AutoFill;
import com.jz.bpm.module.form.controller.action.DataSource;
import com.jz.bpm.module.form.controller.action.Equation;
import com.jz.bpm.module.form.controller.action.ProductCode;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组件事件基础类
 */
public abstract class JZBaseView implements JZBaseEventBus, JZDefaultCallbackListener{
    public final String TAG="JZBaseView";
    protected JZBaseViewData mJzBaseViewData;     //控件数据类
    protected FormTplDataFieldsBean mFieldsBean;  //控件配置类
    protected FormViewHolder mFormViewHolder; //控件持有类
    protected JZDefaultCallbackListener mBaseViewListener;//控件间通信接口
    protected String FieldName;//字段名字
    protected String FatherType;
    /**
     * Stays -1 until setPostion is called.
     */
    protected int postion = -1;
    protected Context mContext;
    protected ArrayList<String> IDLink;
    protected FormDataItemBean mFormDataItemBean;
    /**
     * Separate from mJzBaseViewData.isChange(): updataChangeView and onBindBaseView read the data
     * object's flag, not this field.
     */
    protected boolean isChange = false;
    protected  Equation mEquation; //公式类
    /**
     * Recomputed on every onBindRoleAction, so setIsEnabled only holds until the next bind.
     */
    public boolean isEnabled;
    protected String mInstanceID;
    public String mTriggerTpye = "";
    protected ProductCode mProductCode;  //文号类
    /**
     * DataRelation also needs GlobalVariable.isRunAutoFill to be true; both flags must be set
     * before data source, auto-fill and document number run.
     */
    protected boolean isRunAutoFill = true; //是否进行自动填值
    /**
     * setmRoleActionBean hands new permissions to setData on this object instead of reassigning
     * the field.
     */
    protected  RoleActionBean mRoleActionBean = new RoleActionBean(); //权限类
    /**
     * Passed to AutoFill in DataRelation; addmAffectedList keeps it free of equal duplicates.
     */
    protected ArrayList<JZDefaultCallbackListener> mAffectedList = new ArrayList<JZDefaultCallbackListener>();
    protected ArrayList<InfluentBean> mInfluentList = new ArrayList<InfluentBean>();
    protected  String mFormId;
    protected  int TailDigits = 0;

    /**
     * Copied from the config id and used as the key for this field in the global maps.
     */
    protected String ViewID;


    /**
     * pFieldsBean must be non-null because getId is called before any check. initBaseViewData and
     * initData run from this constructor, so subclass field initializers have not run yet when
     * they execute.
     */
    public JZBaseView(Context pContext, FormTplDataFieldsBean pFieldsBean, String pFatherType, String pFormId) {
        mContext = pContext;
        ViewID = pFieldsBean.getId();
        this.mFieldsBean = pFieldsBean;
        this.FieldName = pFieldsBean.getFieldName();
        this.FatherType = pFatherType;
        this.mFormId = pFormId;
        register();
        initDataBase();
    }

    /**
     * Recursively clears every field linked to this one through the data-source table. If the
     * entity form has no table, the table of its parent form is used. A related ID with no
     * registered view is skipped. Any exception is only printed.
     */
    public void setEmptyInterlock(){
       try{
           //给联动属性赋空值
           ConcurrentHashMap<String,ArrayList<LinkedTreeMap>> DataSourceHash = GlobalVariable.DataSourceHash.get(mFieldsBean.getEntityFormId());
           // No data-source table for the entity form, so fall back to the table of the form's
           // parent.
           if(DataSourceHash==null){
               FormTplDataBean SubEntityForm =  GlobalFormVariable.findFormTplDataByID.get(mFieldsBean.getEntityFormId());
               DataSourceHash = GlobalVariable.DataSourceHash.get(SubEntityForm.getParentId());
               if(DataSourceHash==null){
                   return;
               }
           }

           // Entries are keyed by this field's id; the "Id" value of each entry names a related
           // view.
           ArrayList<LinkedTreeMap> mLinkedTreeMaps = DataSourceHash.get(mFieldsBean.getId());
           if(mLinkedTreeMaps!=null){
               for (LinkedTreeMap mLinkedTreeMap:mLinkedTreeMaps){
                   String relationId = mLinkedTreeMap.get("Id").toString();
                   JZBaseView relationView = GlobalFormVariable.findformViewByID.get(relationId);
                   if(relationView!=null){
                       // Clearing before recursing means a chain A to B to C empties B and then C.
                       relationView.setEmptyOnly();
                       relationView.setEmptyInterlock();
                   }
               }
           }

       }catch (Exception e){
           e.printStackTrace();
       }


    }

    /**
     * No-op here; subclasses override it to react to callbacks.
     */
    @Override
    public void defaultCallback(String operatorerType, EventOrder pValue) {

    }


    /**
     * 注册事件监听
     */
    public void register() {
        // Called from the constructor, so a field is subscribed before any of its init code runs.
        EventBusUtil.register(GlobalVariable.ViewEventBus, this, null);
    }

    /**
     * 注册事件监听
     */
    public void register(EventBus pEventBus) {
        EventBusUtil.register(pEventBus, this, null);
    }
    /**
     * 取消事件监听
     */
    public void unregister(){
        // Counterpart of register(); onDestroy calls it.
        EventBusUtil.unregister(GlobalVariable.ViewEventBus,this);
    }

    /**
     * 取消事件监听
     */
    public void unregister(EventBus pEventBus){
        EventBusUtil.unregister(pEventBus,this);
    }
    /**
     * 初始化字段视图操作数据
     */
    private void initDataBase(){
        // Order matters: the data object exists before initData can use it, and initListener runs
        // before initDataRelation because Equation receives mBaseViewListener; swapping them would
        // hand Equation a null listener.
        mJzBaseViewData = initBaseViewData();
        initData();
        initListener();
        initDataRelation();
        if(mFieldsBean!=null){
            // Lets other code look up this field's config by its id.
            DataUtil.hashMapPut(GlobalFormVariable.findFieldsDataByID,ViewID ,mFieldsBean);
        }

    }
    /**
     * 初始化监听
     */
    private void initListener() {
        this.mBaseViewListener = new JZDefaultCallbackListener() {
            @Override
            public void defaultCallback(String operatorerType, EventOrder pValue) {
                // Only the exact operator string "SVAE_DATA_BY_OUTSIDE" is handled; every other
                // type is ignored.
                if (operatorerType.equals("SVAE_DATA_BY_OUTSIDE")) {
                    // IDLink is stored before setDataByOutside runs, so the subclass sees the id
                    // chain from the order while applying the value.
                    IDLink = pValue.getIDLink();
                    setDataByOutside(pValue.getValue());
                }
            }
        };
    }
    /**
     * 初始化数据关系
     * 公式、文号
     */
    private void initDataRelation() {
        // Without a config both helpers stay null.
        if (mFieldsBean != null) {
            mProductCode = new ProductCode(mContext, mFieldsBean);
            mEquation = new Equation(mFieldsBean, mBaseViewListener, mContext);
        }
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化控件数据对象
     *
     * @return
     */
    protected abstract JZBaseViewData initBaseViewData();

    /**
     * 控件与数据绑定
     *
     * @param pFormViewHolder
     */
    public void onBindView(FormViewHolder pFormViewHolder) {
        // Steps run in a fixed order, caption then widget then permissions then visibility; an
        // exception is only printed and skips the remaining steps.
        try {
            mFormViewHolder = pFormViewHolder;
            // Tags the holder with this field, which isOnWindow later compares to detect that a
            // recycled holder now shows another field.
            mFormViewHolder.fieldId = mFieldsBean.getId();
            onBindBaseView(pFormViewHolder);
            onBindFieldView(pFormViewHolder);
            onBindRoleAction(pFormViewHolder);
            onBindVisibility(pFormViewHolder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新修改记录
     */
    public void updataChangeView(){
        if(mFormViewHolder!=null){
            // Reads the data object's change flag, which shadows the field of the same name.
            boolean isChange = mJzBaseViewData.isChange();
            mFormViewHolder.updataChangeView(isChange);
            if(isChange){
                // Only ever set to true here, never reset.
                GlobalVariable.isHoldUpBacktrackEvent = true;
            }
        }
    }


    /**
     * 权限操作
     * @param pFormViewHolder
     */
    public void onBindRoleAction(FormViewHolder pFormViewHolder){
        //1 被动数据
        if (mFieldsBean.getPassiveValueType()==2&&mFieldsBean.getFormulation()!=null){  //被动公式
            // A passive formula field is disabled by changing its config, so the field stays
            // disabled on later binds too.
            mFieldsBean.setEnable(false);
        }
        // Example: config enabled and isU false gives disabled; isMustU true then forces enabled
        // whatever the other flags are.
        isEnabled = mRoleActionBean!=null?mFieldsBean.isEnable()&&mRoleActionBean.isU():mFieldsBean.isEnable();
        if (mRoleActionBean.isMustU()){ //需要填写此数据
            isEnabled = true;
        }
        pFormViewHolder.setViewEnable(isEnabled);
    }

    /**
     * 显示与隐藏
     * @param pFormViewHolder
     */
    public void onBindVisibility(FormViewHolder pFormViewHolder){
        // Shown only if field visibility, group visibility and read permission are all true; any
        // one false hides it.
        boolean isShow = mFieldsBean.isVisibility()&&mFieldsBean.isGroupVisibility();
        isShow = mRoleActionBean!=null? isShow&&mRoleActionBean.isR():isShow;
        pFormViewHolder.setVisibility(isShow);
    }

    /**
     * 绑定基础信息
     * @param pFormViewHolder
     */
    public void onBindBaseView(FormViewHolder pFormViewHolder) {
        if (mFieldsBean != null) {
            try{
                String caption = mFieldsBean.getCaption();
                // Example: caption "Weight" with unit "kg" becomes "Weight(kg)"; with NumType 3
                // and unit "%" the caption already ends in "(%)", so no second suffix is added.
                if (mFieldsBean.getUnit()!=null&&!mFieldsBean.getUnit().equals("")){
                    caption+="("+mFieldsBean.getUnit()+")";
                }
                if(mFieldsBean.getNumType()==3&&!caption.endsWith("(%)")){
                    caption+="(%)";
                }
                pFormViewHolder.getCaptionTV().setText(caption);
                if (!mFieldsBean.isNullable()){
                    // INVISIBLE rather than GONE keeps the marker's space, so captions stay
                    // aligned whether or not the field is required.
                    pFormViewHolder.getUnNullAbleTV().setVisibility(View.VISIBLE);
                }else {
                    pFormViewHolder.getUnNullAbleTV().setVisibility(View.INVISIBLE);
                }
                if(mJzBaseViewData!=null){
                    pFormViewHolder.updataChangeView(mJzBaseViewData.isChange());
                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定控件
     * @param pFormViewHolder
     */
    public abstract void onBindFieldView(FormViewHolder pFormViewHolder);
    /**
     * 设置数据 由内部调用
     *
     * @param pData
     */
    public abstract void setDataByInside(Object pData);
    /**
     * 设置数据 由外部调用
     *
     * @param pData
     */
    public abstract void setDataByOutside(Object pData);

    /**
     * 保存原始数据
     * @param pData
     */
    public void updataOldData(String pData) {
        try {
            // Hands the raw string to the data object as the original value; failures are only
            // printed.
            mJzBaseViewData.initData(pData);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * 获取返回数据
     * @return
     */
    protected abstract Object returnViewValue();
    /**
     * 设置控件为空
     */
    public abstract void setEmpty();
    /**
     * 设置数据
     *
     * @param pData
     */
    protected abstract void setData(Object pData);
    /**
     * 仅仅设置控件为空
     */
    public abstract void setEmptyOnly();

    /**
     * 更新界面
     */
    public abstract void updataView();

    /**
     * 初始化 设置
     */
    public void initViewSetting(){

    }

    /**
     * 初始化被动与主動公式对应ID
     */
    public void initDataByOutsideIdToInsideIdHashMap() {
        if (mFieldsBean != null) {
            // Passive type 1 reads PassiveValueRule and data-source type 3 reads DataSource; a
            // field matching both registers twice, with the pattern \\. as separator.
            if (mFieldsBean.getPassiveValueType() == 1) {
                String[] data = StringUtil.analysisStringData(mFieldsBean.getPassiveValueRule(), "\\.");
                saveIdMap(data);
            }

            if (mFieldsBean.getDataSourceType() == 3 && mFieldsBean.getDataSource() != null) {
                String[] data = StringUtil.analysisStringData(mFieldsBean.getDataSource(), "\\.");
                saveIdMap(data);
            }
        }
    }

    /**
     * 存储主动被动公式ID
     */
    private void saveIdMap(String[] data) {
        // Needs at least two parts; part 0 is the outer form id and part 1 the outside field id,
        // further parts are ignored. Example: parts ["A","B"] with ViewID "v1" put "B" to "v1" in
        // the inside-by-outside map for "A", and "v1" to "B" in the outside-by-inside map for "A".
        if (data != null&&data.length>1) {
            String outFormID = data[0];
            // Each outer form gets its own inner map, created on first use.
            if (GlobalFormVariable.findFormInsideIdByOutsideId.containsKey(outFormID)) {
                ConcurrentHashMap<String, String> findFormInsideIdByOutsideIdHashMap = GlobalFormVariable.findFormInsideIdByOutsideId.get(outFormID);
                DataUtil.hashMapPut(findFormInsideIdByOutsideIdHashMap, data[1], ViewID); //存入主动公式key-value的hash
            } else {
                ConcurrentHashMap<String, String> findFormInsideIdByOutsideIdHashMap = new ConcurrentHashMap<String, String>();
                DataUtil.hashMapPut(findFormInsideIdByOutsideIdHashMap, data[1], ViewID);
                GlobalFormVariable.findFormInsideIdByOutsideId.put(outFormID, findFormInsideIdByOutsideIdHashMap);
            }
            if (GlobalFormVariable.findFormOutsideIdByInsideId.containsKey(outFormID)) {
                ConcurrentHashMap<String, String> findFormOutsideIdByInsideIdHashMap = GlobalFormVariable.findFormOutsideIdByInsideId.get(outFormID);
                DataUtil.hashMapPut(findFormOutsideIdByInsideIdHashMap, ViewID, data[1]);//存入被动公式key-value的hash
            } else {
                ConcurrentHashMap<String, String> findFormOutsideIdByInsideIdHashMap = new ConcurrentHashMap<String, String>();
                DataUtil.hashMapPut(findFormOutsideIdByInsideIdHashMap, ViewID, data[1]);
                GlobalFormVariable.findFormOutsideIdByInsideId.put(outFormID, findFormOutsideIdByInsideIdHashMap);
            }
        }
    }

    public Object getValue(){
        return returnViewValue();
    }

    /**
     * 保存填写数据
     * @return
     */
    public FormDataItemBean save(){
        // An existing bean is updated only when the view returns a non-null value, so a null keeps
        // the old value; a new bean takes the data object's value, or "" when that is null.
        if (mFormDataItemBean!=null){
            Object value = returnViewValue();
            if (value!=null){
                mFormDataItemBean.setValue(value);
            }
        }else {
            mFormDataItemBean = new FormDataItemBean();
             Object value =  mJzBaseViewData.getViewData();
            if (value != null){
                mFormDataItemBean.setValue(value);
            }else {
                mFormDataItemBean.setValue("");
            }
        }
        // Metadata is rewritten from the config on every save.
        mFormDataItemBean.setFieldName(mFieldsBean.getFieldName());
        mFormDataItemBean.setFormTplId(mFieldsBean.getEntityFormId());
        mFormDataItemBean.setmFieldsBean(mFieldsBean);
        mFormDataItemBean.setId(mFieldsBean.getId());
        if (mFieldsBean.getFieldName().equals("Title")){
             if(mFormDataItemBean.getValue().equals("")){
             }
        }else if (mFieldsBean.getControlTypes()==10){
             mFormDataItemBean.setFieldName(mFieldsBean.getDataSource());
        }
        return mFormDataItemBean;
    }

    protected void DataRelation(String value, String type) {
        String newData = value;
        // An empty value is passed to the handlers as two quote characters; the document-number
        // helper still receives the original value.
        if (value.equals("")) {
            newData = "\"\"";
        }
        if (mContext != null&&mFieldsBean!=null) {
            //外观联动
            new Appearance(mContext, mFieldsBean, type, newData, IDLink);
            // Appearance runs on every change; data source, auto-fill and document number run only
            // when both auto-fill flags are true, in that order.
            if (isRunAutoFill && GlobalVariable.isRunAutoFill) {
                //1.其他相关数据源
                new DataSource(mContext, mFieldsBean, newData, type, IDLink);
                //2.被动值
                new AutoFill(mContext, mFieldsBean, newData, type, IDLink, mAffectedList, false);

                //3.文号
                mProductCode.run(value, type, IDLink);
            }

        }
    }

    /**
     * 控件外观改变 如是否可见
     *
     * @param pIsShow
     */
    public void appearanceChange(boolean pIsShow){
        //不相等才去改变外观显示
        if (mFieldsBean.isVisibility()!=pIsShow||mFieldsBean.isGroupVisibility()!=pIsShow){
            if (mFieldsBean!=null){
                // Mode 1 changes enablement, mode 2 field visibility, mode 3 group visibility;
                // other modes change nothing. Example: mode 2, visible true, pIsShow false sets
                // visibility false and posts the change.
                switch (mFieldsBean.getPassiveAppearanceMode()){
                    case 1: //权限
                        mFieldsBean.setEnable(pIsShow);
                        break;
                    case 2: //可见
                        if(mFieldsBean.isVisibility()!=pIsShow){
                            // Without read permission the field is hidden even when pIsShow is
                            // true.
                            if (mRoleActionBean.isR()){
                                mFieldsBean.setVisibility(pIsShow);
                            }else {
                                mFieldsBean.setVisibility(false);
                            }

                            EventBusUtil.post(null, new EventOrder("JZBaseView", "FormFragment",
                                    "APPEARANCE_CHANGE_VIEW", mFieldsBean));
                        }
                        break;
                    case 3://分组可见
                        // A group position of -1 means the field is in no group, so there is
                        // nothing to toggle.
                        if (mFieldsBean==null||mFieldsBean.getGroupPosition()==-1){
                            return;
                        }
                        if (mRoleActionBean.isR()){
                            mFieldsBean.setGroupVisibility(pIsShow);
                        }else {
                            mFieldsBean.setGroupVisibility(false);
                        }

                        EventBusUtil.post(null, new EventOrder("JZBaseView", "FormFragment",
                                "APPEARANCE_CHANGE_GROUP", mFieldsBean,mFieldsBean.getEntityFormId()));
                        break;
                }

            }
        }
    }


    /**
     * 设置权限对象
     * @param pFormDataItemBean
     */
    protected void setRoleActionBean(FormDataItemBean pFormDataItemBean){
        if (pFormDataItemBean!=null){
            // A draft grants all four permissions. Otherwise C, D and U are ANDed with the item's
            // flags and can only narrow, while R is replaced outright. Example: current U true and
            // item U false gives false; current R false and item R true gives true.
            if (mRoleActionBean.isDraft()){ //草稿
                mRoleActionBean.setU(true);
                mRoleActionBean.setR(true);
                mRoleActionBean.setD(true);
                mRoleActionBean.setC(true);
            }else {
                mRoleActionBean.setC(mRoleActionBean.isC()&&pFormDataItemBean.isC());
                mRoleActionBean.setD(mRoleActionBean.isD()&&pFormDataItemBean.isD());
                mRoleActionBean.setU(mRoleActionBean.isU()&&pFormDataItemBean.isU());
                mRoleActionBean.setR(pFormDataItemBean.isR());
                // Block fields never keep delete permission.
                if (mRoleActionBean.isBlock()){//流程字段
                    mRoleActionBean.setD(false);
                }
            }
        }

    }

    /**
     * 初始化自动填写
     */
    public void AutoFillByInit(){
        FormDataItemBean im = new FormDataItemBean();
        EventOrder eventOrder = new EventOrder(null, null,
                "INIT_RUN", null, ViewID);
        // A missing config maps to -1, which falls into default and returns without posting, as do
        // passive types outside 4 to 12.
        switch (mFieldsBean!=null?mFieldsBean.getPassiveValueType():-1){
            case 4: //当前用户
                 im.setValue(UserManager.getUserBean().getName());
                break;
            case 5: //当前部门
                 im.setValue(UserManager.positionInfoBean.getOUName());
                break;
            case 6: //当前岗位
                 im.setValue(UserManager.positionInfoBean.getPositionName());
                break;
            case 7: //部门 - 岗位
                 im.setValue(UserManager.positionInfoBean.getOUName()+" - "+UserManager.positionInfoBean.getPositionName());
                break;
            case 8: //职级
                 im.setValue(UserManager.positionInfoBean.getRankName());
                break;
            case 9: //当前时间
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                im.setValue(sdf.format(Calendar.getInstance().getTime()));
                break;
            case 10: //当前年
                // Year and month are stored as Integer; the other cases store String.
                im.setValue(Calendar.getInstance().get(Calendar.YEAR));
                 break;
            case 11: //当前月
                // Calendar months count from 0, so March gives 2 + 1 = 3.
                im.setValue(Calendar.getInstance().get(Calendar.MONTH)+1);
                break;
            case 12: //当前年月
                SimpleDateFormat sdfYYYYMM = new SimpleDateFormat("yyyy-MM");
                String dateString = sdfYYYYMM.format(Calendar.getInstance().getTime());
                im.setValue(dateString);
                break;
            default:
                return;
        }
        eventOrder.setValue(im);
        // The INIT_RUN order carries ViewID so subscribers can tell which field produced the
        // value.
        EventBusUtil.post(GlobalVariable.ViewEventBus,eventOrder);
    }

    public String getDefaultValue() {
        return mFieldsBean.getDefaultValue();
    }
    /**
     * 销毁
     */
    public void onDestroy(){
        // Only the ViewEventBus subscription is removed; buses joined through register(EventBus)
        // are left as they are.
        unregister();
    }

    public void addmAffectedList(JZDefaultCallbackListener pListener){
        // contains uses equals, so adding the same listener twice keeps one entry.
        if (!mAffectedList.contains(pListener)){
            mAffectedList.add(pListener);
        }
    }
    public void addmInfluentList(InfluentBean pListener){
        mInfluentList.add(pListener);
    }

    public boolean isOnWindow(){
           boolean out = false;
           // True only while a holder is bound and still tagged with this field's id.
           if (mFormViewHolder!=null&&mFieldsBean!=null){
               out = mFormViewHolder.fieldId.equals(mFieldsBean.getId());
           }
          return out;
    }

    public ArrayList<InfluentBean> getmInfluentList() {
        return mInfluentList;
    }

    public void setmInfluentList(ArrayList<InfluentBean> mInfluentList) {
        this.mInfluentList = mInfluentList;
    }

    public void setmAffectedList(ArrayList<JZDefaultCallbackListener> mAffectedList) {
        this.mAffectedList = mAffectedList;
    }

    public ArrayList<JZDefaultCallbackListener> getmAffectedList() {return mAffectedList;}

    public void setmRoleActionBean(RoleActionBean pRoleActionBean) {
        mRoleActionBean.setData(pRoleActionBean);
    }
    public RoleActionBean getmRoleActionBean() {
        return mRoleActionBean;
    }
    public void setmFormDataItemBean(FormDataItemBean pFormDataItemBean) {
        this.mFormDataItemBean = pFormDataItemBean;
    }
    public FormDataItemBean getmFormDataItemBean() {
        return mFormDataItemBean;
    }
    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getTAG() {
        return TAG;
    }

    public String getmTriggerTpye() {
        return mTriggerTpye;
    }

    public void setmTriggerTpye(String mTriggerTpye) {
        this.mTriggerTpye = mTriggerTpye;
    }

    public String getViewID() {
        return ViewID;
    }

    public void setViewID(String viewID) {
        // Entries already stored in global maps under the old id are not moved.
        ViewID = viewID;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public String getFatherType() {
        return FatherType;
    }

    public void setFatherType(String fatherType) {
        FatherType = fatherType;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    public JZBaseViewData getmJzBaseViewData() {
        return mJzBaseViewData;
    }

    public void setmJzBaseViewData(JZBaseViewData mJzBaseViewData) {
        this.mJzBaseViewData = mJzBaseViewData;
    }

    public FormTplDataFieldsBean getmFieldsBean() {
        return mFieldsBean;
    }

    public void setmFieldsBean(FormTplDataFieldsBean mFieldsBean) {
        // Does not rebuild Equation, ProductCode, ViewID or FieldName; those keep the values taken
        // from the constructor's config.
        this.mFieldsBean = mFieldsBean;
    }

    public JZDefaultCallbackListener getmBaseViewListener() {
        return mBaseViewListener;
    }

    public void setmBaseViewListener(JZDefaultCallbackListener mBaseViewListener) {
        this.mBaseViewListener = mBaseViewListener;
    }

    public ArrayList<String> getIDLink() {
        return IDLink;
    }

    public void setIDLink(ArrayList<String> IDLink) {
        this.IDLink = IDLink;
    }

    public Equation getmEquation() {
        return mEquation;
    }

    public void setmEquation(Equation mEquation) {
        this.mEquation = mEquation;
    }

    /**
     * Returns the same object as getmJzBaseViewData.
     */
    public JZBaseViewData getJzFileFieldData() {
        return mJzBaseViewData;
    }

    public ProductCode getmProductCode() {
        return mProductCode;
    }

    public void setmProductCode(ProductCode mProductCode) {
        this.mProductCode = mProductCode;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getmInstanceID() {
        return mInstanceID;
    }

    public void setmInstanceID(String mInstanceID) {
        this.mInstanceID = mInstanceID;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
