/*
 * Shows the rows of a sub-form list field as a pull-to-refresh list, and lets the user open a row,
 * add a row, delete chosen rows and view totals. initPage, run from newData, finds the JZListField
 * in GlobalFormVariable.findformViewByID by the fieldID argument and copies its field bean,
 * template, role actions and enabled flag. initSubhead then picks which field names form each
 * row's title and subtitle. getDate reads the field's data list into dataList, and update()
 * refills the adapter from it. Opening, adding and totals go to FManager as NEW_FRAGMENT orders,
 * while deletion is posted on the view event bus as a DELETE_LISTDATA order.
 */
package com.jz.bpm.module.form.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.controller.fragment.JZListInquiryFragment;
import com.jz.bpm.component.form.controller.field.JZListField;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.component.view.drawview.AnnulusTexrView;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.module.form.view.panel.FormListTotalPop;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FormListFragment extends JZListInquiryFragment<String> implements View.OnClickListener, JZDefaultCallbackListener, JZOnItemClickListener {

    public final String TAG = "FormListFragment";

    public static final String keyFormTplDataFieldsBean="FormTplDataFieldsBean";
    public static final String keyFormTplDataBean="FormTplDataBean";
    public static final String keyRoleActionBeans="RoleActionBeans";
    public static final String keyRoleActionBean="RoleActionBean";
    public static final String keyIsEnable="isEnable";
    public static final String keyTYPE="FragmentTYPE";
    /**
     * Of these argument keys, keyFieldID is the one initPage reads to find the list field in the
     * global form view registry.
     */
    public static final String keyFieldID="fieldID";
    public static final String keyTplID="tplID";

    /**
     * 适配器
     */
    FormListAdapter mAdapter;

    /**
     * 控件
     */
    JZListField mListField;

    /**
     * These four fields and isEnable are copied from mListField in initPage, and all later code
     * reads them from here.
     */
    FormTplDataBean formTplDataBean;
    FormTplDataFieldsBean mFormListFieldsBean;
    ArrayList<RoleActionBean> mListItemRoleActionBeans;
    RoleActionBean mRoleActionBean;

    /**
     * Decides whether setBarMenuTpye offers the build and delete entries.
     */
    boolean isEnable;

    /**
     * Popup that computes the field's totals, bound to ViewId; addBottomView also uses it to
     * decide whether the totals button appears.
     */
    FormListTotalPop mFormListTotalPop;

    /**
     * View ID
     */
    String ViewId;

    /**
     * Android recreates fragments through the public no-argument constructor, so all inputs must
     * travel in the arguments Bundle set by newInstance.
     */
    public FormListFragment(){}

    /**
     * 创建
     *
     * @param mFormListFieldsBean
     * @param formListTplDataBean
     * @param RoleActionBeans
     * @return
     */
    public static FormListFragment newInstance(FormTplDataFieldsBean mFormListFieldsBean, FormTplDataBean formListTplDataBean, RoleActionBean RoleActionBeans, RoleActionBean mRoleActionBean, boolean isEnable){
        FormListFragment formListFragment = new FormListFragment();

        // Each bean is turned into a JSON string with the shared Gson instance, so the Bundle
        // holds plain strings under the key constants.
        String mFormTplDataFieldsBean = GlobalVariable.gson.toJson(mFormListFieldsBean);
        String mFormTplDataBean = GlobalVariable.gson.toJson(formListTplDataBean);
        String mRoleActionBeans = GlobalVariable.gson.toJson(RoleActionBeans);
        String mRoleActionBeanString = GlobalVariable.gson.toJson(mRoleActionBean);

        Bundle bundle = new Bundle();
        bundle.putString(keyFormTplDataFieldsBean,mFormTplDataFieldsBean);
        bundle.putString(keyFormTplDataBean,mFormTplDataBean);
        bundle.putString(keyRoleActionBeans,mRoleActionBeans);
        bundle.putString(keyRoleActionBean,mRoleActionBeanString);
        bundle.putBoolean(keyIsEnable,isEnable);

        formListFragment.setArguments(bundle);
        return formListFragment;
    }

    public static FormListFragment newInstance(String FieldID){
        // Only the field ID is stored. initPage resolves everything else from findformViewByID, so
        // a field must be registered under this ID before newData runs.
        FormListFragment formListFragment = new FormListFragment();

        Bundle bundle = new Bundle();
        bundle.putString(keyFieldID,FieldID);
        formListFragment.setArguments(bundle);
        return formListFragment;
    }

    /**
     * 初始化子标题字段
     */
    private void initSubhead(){
        // SubTitleFieldNames becomes an ordered list of display field names, and showSubheadMap
        // maps each of those names to its field bean so its caption can be shown.
        try {
            String Expression = mFormListFieldsBean.getExpression();
            // Both collections are rebuilt on every call, so calling this again (initPage and
            // newData both do) never duplicates names.
            SubTitleFieldNames = new ArrayList<>();
            showSubheadMap=new HashMap<>();

            if(Expression!=null && !Expression.equals("")){
                String[] ids = StringUtil.analysisStringData(Expression,",");
                ArrayList<String> subTitleIds = new ArrayList<>();
                for (int i=0;i<ids.length;i++){
                    subTitleIds.add(ids[i]);
                }
                ArrayList<FormTplDataFieldsBean> Fields = formTplDataBean.getFields();
                // Names follow the template's field order, not the order of the Expression. If the
                // Expression yields IDs b and a and the fields are a, b, c, the result is [a, b].
                for(FormTplDataFieldsBean fieldsBean:Fields){
                    if(subTitleIds.contains(fieldsBean.getId())){
                        SubTitleFieldNames.add(fieldsBean.getFieldName());
                        showSubheadMap.put(fieldsBean.getFieldName(),fieldsBean);
                    }
                }

            }else {
                ArrayList<FormTplDataFieldsBean> Fields = formTplDataBean.getFields();
                // With no Expression, the first field is always kept, along with each field whose
                // data type is 1 or 2. For example, types [5, 1, 3, 2] keep the fields at indexes
                // 0, 1 and 3.
                int size = Fields.size();
                for(int i=0;i<size;i++){
                    FormTplDataFieldsBean fieldsBean = Fields.get(i);
                    if(i==0||fieldsBean.getDataType()==1||fieldsBean.getDataType()==2){
                        SubTitleFieldNames.add(fieldsBean.getFieldName());
                        showSubheadMap.put(fieldsBean.getFieldName(),fieldsBean);
                    }
                }
            }

        }catch (Exception e){
            // A failure is only printed. The collections keep whatever was added before it, or
            // their earlier values if reading the Expression threw.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Passes this fragment as the click listener, so row taps reach onItemClick. mAdapter is
        // kept for update() and autoRefreshOnce.
        mAdapter = new FormListAdapter(getActivity(),this);
        return mAdapter;
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {

    }

    @Override
    protected void autoRefreshOnce() {
        // A refresh starts only while the adapter has no rows. If the adapter has not been created
        // yet, nothing happens.
        if(mAdapter!=null && mAdapter.getItemCount()==0) {
            mPtrFrameLayout.autoRefresh();
        }
    }

    @Override
    protected void getDate() {

        if(mListField==null){
            StringUtil.showToast(getActivity(),"数据错误_Controller为空");
        }else {
            try {
                // Rows come from the in-memory list field, not from a model. dataList then refers
                // to the same list object that getDataList returned. The cast checks only that it
                // is an ArrayList, so its elements are assumed to be Gson maps.
                Object obj = mListField.getDataList();
                dataList = (ArrayList<LinkedTreeMap<String, Object>>) obj;
                update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public JZListInquiryModel getModel() {
        return null;
    }

    /**
     * 新建子表单条目
     */
    @Override
    public void build() {

        // The new row's index is the current row count, so with 3 rows the new one gets index 3.
        // The flag is true here, while onItemClick passes false for an existing row.
        int newNum = dataList.size();
        RoleActionBean mRoleActionBeans = new RoleActionBean();
        mRoleActionBeans.setRoleActionBeans(mListItemRoleActionBeans);

        FormListDetailFragment formListDetailedFragment = FormListDetailFragment.newInstance(this.ViewId,newNum,true);

        // FManager shows the detail fragment named by the NEW_FRAGMENT order, and the fragment is
        // titled with the sub-form's caption.
        EventOrder eventOrder = new EventOrder(FormListFragment.class.getSimpleName(), FManager.class.getSimpleName(), "NEW_FRAGMENT", formListDetailedFragment);
        eventOrder.setName(mFormListFieldsBean.getCaption());
        FManager.getDefault().onFManagerEvent(eventOrder);
    }

    @Override
    public void delete() {

        if(deleteList==null) return;
        if(deleteList.size()==0) return;

        ArrayList<LinkedTreeMap<String ,Object>> list = new ArrayList<LinkedTreeMap<String, Object>>();
        // deleteList holds row positions as decimal strings, such as "0" and "2". They are parsed
        // back into indexes into dataList, and the row maps themselves are sent, not the indexes.
        for (String position : deleteList){
            int i = Integer.valueOf(position);
            list.add(dataList.get(i));
        }

        // JZListFieldData does the removal for this field's ID. The chosen positions are cleared,
        // as they no longer name the same rows, and update() then redraws from dataList.
        EventBusUtil.post(GlobalVariable.ViewEventBus,
                new EventOrder(FormListFragment.class.getSimpleName(),
                        "JZListFieldData",
                        "DELETE_LISTDATA", list, this.mFormListFieldsBean.getId()));
        clearDeleteList();
        update();
    }

    @Override
    public void onEvent(EventOrder event) {
        super.onEvent(event);
    }

    @Override
    public void onEventMainThread(EventOrder eventOrder) {
        super.onEventMainThread(eventOrder);
    }

    @Override
    public String getTAG() {
        return "FormListFragment";
    }

    //存放数据
    ArrayList<LinkedTreeMap<String ,Object>> dataList = new ArrayList<>();

    @Override
    public void newData() {
        initPage();
        initSubhead();
    }

    //子标题数据
    ArrayList<String> SubTitleFieldNames;
    /**
     * Entry 0 of SubTitleFieldNames supplies the row title, and the remaining entries supply the
     * subtitle lines.
     */
    HashMap<String,FormTplDataFieldsBean> showSubheadMap;

    /**
     * 展示统计界面
     */
    private void showTotal(){
        RoleActionBean mRoleActionBeans = new RoleActionBean();
        mRoleActionBeans.setRoleActionBeans(mListItemRoleActionBeans);

        // The totals fragment receives only the field ID and requests its figures itself.
        FormListTotalFragment formListTotalFragment = FormListTotalFragment.newInstance(this.mFormListFieldsBean.getId());
        EventOrder eventOrder = new EventOrder(FormListFragment.class.getSimpleName(), FManager.class.getSimpleName(), "NEW_FRAGMENT", formListTotalFragment);
        eventOrder.setName("总计");
        FManager.getDefault().onFManagerEvent(eventOrder);
    }

    /**
     * 初始化view
     */
    private void initPage(){
        // These localized strings are the menu keys that setBarMenuTpye returns.
        MENU_KEY_BUILD = getActivity().getResources().getString(R.string.build);
        MENU_KEY_DELETE = getActivity().getResources().getString(R.string.delete);

        this.ViewId = getArguments().getString(keyFieldID);
        // If nothing is registered under ViewId, mListField is null and the next line throws.
        this.mListField = (JZListField) GlobalFormVariable.findformViewByID.get(ViewId);

        mFormListFieldsBean = mListField.getmFieldsBean();
        formTplDataBean = mListField.getmFormListTplDataBean();
        mListItemRoleActionBeans = mListField.getRoleActionBeanArrayList();
        mRoleActionBean = mListField.getmRoleActionBean();
        isEnable = mListField.isEnabled();

        type = GlobalVariable.CurrentFragmentModuleType;

        // Joins the field ID with the class name. For example, field "f1" gives
        // "f1com.jz.bpm.module.form.controller.fragment.FormListFragment", so each list field gets
        // its own fragment ID.
        FragmentID = mFormListFieldsBean.getId()+getClass().getName();

        // The popup fills the window in both directions.
        mFormListTotalPop = new FormListTotalPop(getActivity(),ViewId, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        initSubhead();

    }

    View totalBtn;

    @Override
    protected View addBottomView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        totalBtn = inflater.inflate(R.layout.include_form_total_button, null, false);
        totalBtn.setOnClickListener(this);
        // Totals are computed here first, and the button is returned only when at least one total
        // exists. With none, no bottom view is added. This needs mFormListTotalPop, so initPage
        // must already have run.
        mFormListTotalPop.getData();
        return mFormListTotalPop.total.size()>0?totalBtn:null;
    }

    @Override
    public void update() {
        // The base update runs first, then the refresh indicator is stopped, the adapter is
        // refilled from dataList in order, and the empty-page state is set. Zero rows give
        // setPageNull(true).
        super.update();
        mPtrFrameLayout.refreshComplete();
        mAdapter.clear();
        mAdapter.addAll(dataList);

        setPageNull(dataList.size()==0);
    }

    @Override
    public String getTitleName() {
        return mFormListFieldsBean.getCaption();
    }

    @Override
    protected void changeUIMode(int color) {

    }

    @Override
    protected void changeNightMode(boolean isNight) {

    }

    @Override
    protected void setLocation() {

    }

    private String MENU_KEY_BUILD ;
    private String MENU_KEY_DELETE ;


    @Override
    public ArrayList setBarMenuTpye() {
        ArrayList list = new ArrayList();
        // A disabled list field gets an empty menu, so rows can then only be opened, not added or
        // deleted.
        if(isEnable){
            list.add(MENU_KEY_BUILD);
            list.add(MENU_KEY_DELETE);
        }
        return list;
    }


    @Override
    public void onClick(View v) {
        if(v==totalBtn){
            // Totals are recomputed before each show, so rows changed since the button was built
            // are counted.
            mFormListTotalPop.getData();
            mFormListTotalPop.showAtLocation();
        }
    }

    @Override
    public void defaultCallback(String key, EventOrder event) {

    }

    @Override
    public void onItemClick(View view, int position) {
        RoleActionBean mRoleActionBeans = new RoleActionBean();
        mRoleActionBeans.setRoleActionBeans(mListItemRoleActionBeans);

        // position is the adapter position. It matches the index in dataList because update()
        // copies dataList into the adapter in order.
        FormListDetailFragment formListDetailedFragment = FormListDetailFragment.newInstance(this.ViewId,position,false);

        EventOrder eventOrder = new EventOrder(FormListFragment.class.getSimpleName(), FManager.class.getSimpleName(), "NEW_FRAGMENT", formListDetailedFragment);
        eventOrder.setName(mFormListFieldsBean.getCaption());
        FManager.getDefault().onFManagerEvent(eventOrder);

    }

    /**
     * 保存子表单数据
     */
    private void saveData(LinkedTreeMap<String ,Object> newData, int position){

        if(mListField==null){
            StringUtil.showToast(getActivity(),"数据错误_Controller为空");
        }
        // Writes the row back into the list field at the given position.
        mListField.saveFormListData(newData,position);
    }

    /**
     * Binds each Gson row map to a card. It reads the outer fragment's SubTitleFieldNames,
     * showSubheadMap, deleteList and isEidtMode directly.
     */
    class FormListAdapter extends JZInquiryAdapter<LinkedTreeMap<String,Object>,RecyclerView.ViewHolder> {

        public FormListAdapter(Context context, JZOnItemClickListener listener) {
            super(context,listener);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            View view = View.inflate(mContext, R.layout.adapter_item_form_list, null);

            return new FormListHolder(view);
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder holder, int position) throws Exception {

            FormListHolder viewHolder = (FormListHolder) holder;
            LinkedTreeMap<String,Object> data= getItem(position);

            // The shown number is one-based, so position 0 displays 1.
            viewHolder.positionText.setText((position+1)+"");
            viewHolder.positionText.setAnnulusTexrViewColor(GlobalVariable.CurrentFragmentModuleType);
            viewHolder.position = position;


            // The tag is set before setChecked below, because setChecked can fire
            // onCheckedChanged, which reads this tag. A recycled holder gets a fresh tag on every
            // bind.
            viewHolder.checkBox.setTag(position);

            if(isEidtMode){
                viewHolder.checkBox.setVisibility(View.VISIBLE);

            }else {
                viewHolder.checkBox.setVisibility(View.GONE);

            }
            viewHolder.title.setText(getTitle(data));
            viewHolder.textView.setText(getSubTitle(data));

            // The tick is restored from deleteList so a recycled view does not keep another row's
            // state. Any resulting callback only re-adds or re-removes this same position.
            if(deleteList.contains(position+"")){
                viewHolder.checkBox.setChecked(true);
            }else {
                viewHolder.checkBox.setChecked(false);
            }

            // Only rows that carry an Action key get new layout params here.
            if(data.containsKey("Action")){
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                // 已标记删除的条目折叠为零高度
                if(data.get("Action").equals("delete")){
                    params.height=0;

                }else {
                    params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                viewHolder.itemView.setLayoutParams(params);

            }

        }

        /**
         * Builds "caption : value" from the first display field. For example, caption Name with
         * value Alice gives "Name : Alice", and an empty value shows 未填写. If the field is absent
         * or a lookup throws, the result is 空白内容. With no mFormListFieldsBean it returns "".
         */
        private String getTitle(LinkedTreeMap<String,Object> data){
            String out = "";
            if(mFormListFieldsBean!=null){
                try {
                    String fieldName = SubTitleFieldNames.get(0);
                    if(data.containsKey(fieldName)){

                        String value = data.get(fieldName).toString();
                        if(value==null||value.equals("")) value = "未填写";
                        out +=showSubheadMap.get(fieldName).getCaption()+" : "+value;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(out.equals("")) out = "空白内容";
            }
            return out;
        }

        /**
         * Joins the display fields after the first, since getTitle uses the first. Names [a, b, c]
         * with b = x and c = y present give "B : x\nC : y": a newline follows each present field
         * except the last in the list.
         */
        private String getSubTitle(LinkedTreeMap<String,Object> data){
            String out = "";
            if(SubTitleFieldNames==null||SubTitleFieldNames.size()==0) return out;
            try {
                Object obj;
                int size = SubTitleFieldNames.size();
                for (int i=0;i<size;i++){
                    if(i==0) continue;
                    String fieldName = SubTitleFieldNames.get(i);
                    if(data.containsKey(fieldName)){
                        obj = data.get(fieldName);
                        // A null value under a present key makes toString throw. The catch then
                        // returns the lines built so far.
                        String value = obj.toString();
                        if(value==null||value.equals("")) value = "未填写";
                        out +=showSubheadMap.get(fieldName).getCaption()+" : "+value;

                        if(i!=size-1) out+="\n";
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return out;
        }

        /**
         * position is refreshed on every bind and used for row taps, while the checkbox uses its
         * own tag.
         */
        class FormListHolder extends JZViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

            int position=0;

            TextView textView;
            TextView title;
            CheckBox checkBox;
            AnnulusTexrView positionText;

            public FormListHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                setSelector(GlobalVariable.CurrentFragmentModuleType);
                textView = (TextView) itemView.findViewById(R.id.text);
                title = (TextView) itemView.findViewById(R.id.title);
                checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
                positionText = (AnnulusTexrView) itemView.findViewById(R.id.position);

                checkBox.setOnCheckedChangeListener(this);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps deleteList free of duplicates and reports its size to the action bar.
                // Ticking rows 0 and 2 gives ["0", "2"] and a count of 2.
                int position = (int) buttonView.getTag();
                if(isChecked){
                    if(!deleteList.contains(position+"")){
                        deleteList.add(position+"");
                    }
                }else {
                    if(deleteList.contains(position+"")){
                        deleteList.remove(position+"");
                    }
                }
                EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FormListFragment.class.getSimpleName(), "JZActionBar", "UPDATA_EDIT_TOTAL",deleteList.size()));

            }

            @Override
            public void onClick(View v) {
                // Outside edit mode a tap opens the row. In edit mode it toggles the checkbox,
                // which updates deleteList through onCheckedChanged.
                if(mListener!=null){
                    if(!isEidtMode){
                        mListener.onItemClick(v,position);
                    }else {
                        CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
                        if(checkBox!=null) checkBox.setChecked(!checkBox.isChecked());
                    }

                }
            }
        }
    }
}
