/*
 * Shows a pageable list of form instances for one template and lets the user search it by title,
 * open or create a form in WorkActivity, and select rows for deletion. The template id and action
 * name come from the arguments in newData. getModel creates the list and delete models, and
 * getDate asks the list model for data. A "GETDATA_FINISH" callback runs update, which refills the
 * adapter from mModel.datalist and posts bar and focus events. Row checkboxes fill the inherited
 * deleteList. delete() sends those ids, and "DELETE_FORM_DATA_FINISH" clears the selection and
 * refreshes. Opening or creating a form puts a JZFormBusiness into GlobalVariable's business map
 * under TplID; the intent itself carries only TYPE and TplId.
 */
package com.jz.bpm.module.form.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.activity.WorkActivity;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.fragment.JZListInquiryFragment;
import com.jz.bpm.component.entity.FocusBean;
import com.jz.bpm.component.model.FocusCheckIsModel;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.component.view.JZEditTextView;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.form.controller.JZFormBusiness;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.module.form.model.DeleteFormDatasModel;
import com.jz.bpm.module.form.model.ListFormDataModel;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单列表
 */

public class ListFormFragment extends JZListInquiryFragment<FormInstanceData> implements View.OnClickListener,
        JZOnItemClickListener {
    public static final String TAG = "ListFormFragment";
    public final String TYPE = "JZBaseFragment";

    private ListFormAdapter mAdapter;
    private ListFormDataModel mModel;
    private DeleteFormDatasModel mDeleteModel;
    /**
     * Template id read from the arguments; it is the key for every model request and for the
     * shared business map.
     */
    public String TplID;
    /**
     * Used as the screen title, and also as part of FragmentID.
     */
    private String actionName = "";
    public static final String keyTplID = "TplID";
    public static final String keyActionName = "actionName";

    private JZEditTextView editText;
    private FancyButton searchButton;

    /**
     * Stores both values under keyTplID and keyActionName so that newData can read them back.
     */
    public static ListFormFragment newInstance(String tplId, String actionName) {
        ListFormFragment ev = new ListFormFragment();
        Bundle b = new Bundle();
        b.putString(keyTplID, tplId);
        b.putString(keyActionName, actionName);
        ev.setArguments(b);
        return ev;
    }

    @Override
    public JZListInquiryModel getModel() {
        // Both models get this fragment as their callback. delete() uses mDeleteModel, so it
        // depends on this method having run first.
        mDeleteModel = new DeleteFormDatasModel(getActivity(), this);
        mModel = new ListFormDataModel(getActivity(), this);
        return mModel;
    }

    // 注册关注
    private void registerFocus() {
        // Asks the action bar to register focus for this template as a list, with template type
        // "1".
        FocusBean bean = new FocusBean();
        bean.setTplId(TplID);
        bean.setTplType("1");
        bean.setIsList(true);
        EventBusUtil.post(GlobalVariable.ActionBarEventBus,
                new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "REGISTER_FOCUS", bean));
    }

    // 更新关注状态
    private void isFocus() {
        // Sends the action bar a focus-state update with the value "focus_none".
        EventBusUtil.post(GlobalVariable.ActionBarEventBus,
                new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "FOCUS_UPDATA", "focus_none"));
    }

    @Override
    public void build() {
        // 新增
        final String businessId = UUID.randomUUID().toString();
        // A new business with an empty RoleActionBean, flagged as new. It replaces any business
        // already stored under the same TplID.
        JZFormBusiness business = new JZFormBusiness(getActivity(), TplID, new RoleActionBean());
        business.setIsNewBuild(true);
        business.setTitle(actionName);
        GlobalVariable.getFindBusinessById().put(TplID, business);

        // 显示类
        Intent in = new Intent();
        in.putExtra("TYPE", "FORM");
        in.putExtra("TplId", TplID);
        in.setClass(getActivity(), WorkActivity.class);
        // Request code 1, the same one used when an existing row is opened.
        startActivityForResult(in, 1);
    }

    @Override
    public void delete() {
        // 删除
        mDeleteModel.getData(TplID, getDeleteIds());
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
        return TAG;
    }

    @Override
    public void newData() {
        // The arguments must be read before super.newData. FragmentID joins TplID, actionName and
        // the class name, for example "T1" + "Orders" + the class name. The same FragmentID is
        // sent with the selection-count event.
        TplID = getArguments().getString(keyTplID);
        actionName = getArguments().getString(keyActionName);
        FragmentID = TplID + actionName + ListFormFragment.this.getClass().getName();
        super.newData();
    }

    @Override
    public void update() {
        super.update();
        // Runs only once the adapter, the model and its list all exist. The adapter is cleared and
        // then given the whole datalist, so it always mirrors the model.
        if (mAdapter != null && mModel != null && mModel.datalist != null) {
            refreshComplete();
            mAdapter.clear();
            mAdapter.addAll(mModel.datalist);
            updataBar();
            registerFocus();
            isFocus();
        }
    }

    @Override
    public String getTitleName() {
        return actionName;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Kept in mAdapter so that update can refill it later.
        mAdapter = new ListFormAdapter(getActivity(), this);
        return mAdapter;
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {
        if (mModel != null && mModel.datalist.size() > 0) {
            // Prefetches the next page near the end of the list. With 20 rows the threshold is 16,
            // so a last fully visible index of 17, 18 or 19 calls getMore.
            if (LastCompletelyVisibleItemPosition > mModel.datalist.size() - 4) { //// 预读
                mModel.getMore(TplID);
            }
        }
    }

    @Override
    protected void autoRefreshOnce() {
        // An empty list starts the pull-to-refresh animation; otherwise the data is requested
        // directly.
        if (mModel != null && mModel.datalist.size() == 0) {
            mPtrFrameLayout.autoRefresh();
        } else {
            getDate();
        }
    }

    @Override
    protected void getDate() {
        if (mModel != null) {
            mModel.getData(TplID);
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
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        super.onDownLoadComplete(reqsName, order);
        if (reqsName.equals("GETDATA_FINISH")) {
            update();

        } else if (reqsName.equals("DELETE_FORM_DATA_FINISH")) {
            // The old selection is cleared before reloading, so deleted rows don't stay counted.
            clearDeleteList();
            mPtrFrameLayout.autoRefresh();
        }
    }


    /*搜索*/
    @Override
    public void onClick(View v) {
        // Builds a title filter and shows the query text as a toast. For "abc" the filter sent is
        // [{"id":"title","value1":"abc"}].
        if (v == searchButton) {
            try {
                String str = editText.getText().toString();
                StringUtil.showToast(getActivity(), str);

                JSONArray avSearch = new JSONArray();
                JSONObject avJo = new JSONObject();

                avJo.put("id", "title");
                avJo.put("value1", str);
                avSearch.put(avJo);

                mModel.getData(TplID, avSearch.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mModel.datalist != null && mModel.datalist.size() > 0) {
            if (position < mModel.datalist.size() + 1) {
                FormInstanceData formInstanceData = mModel.datalist.get(position);
                // Changes the model's shared RoleActionBean to carry this row's block flag, then
                // attaches that same object to the instance.
                mModel.getRoleActionBean().setBlock(formInstanceData.isBlock());
                formInstanceData.setRoleActionBean(mModel.getRoleActionBean());
                JZFormBusiness business = new JZFormBusiness(getActivity(), TplID, formInstanceData.getRoleActionBean());
                business.setIsNewBuild(false);
                business.setFormInstanceData(formInstanceData);
                // The business is marked as not new and holds the clicked instance; it replaces
                // any entry stored under TplID.
                GlobalVariable.getFindBusinessById().put(TplID, business);

                // 显示类
                Intent in = new Intent();
                in.putExtra("TYPE", "FORM");
                in.putExtra("TplId", TplID);
                in.setClass(getActivity(), WorkActivity.class);
                startActivityForResult(in, 1);
            }
        }
    }

    private String getDeleteIds() {
        String str = "";
        // Joins the ids with "|" and no separator at the ends. Selected ids a, b, c give "a|b|c".
        // A null or empty deleteList gives "".
        if (deleteList != null && deleteList.size() > 0) {

            for (int i = 0; i < deleteList.size(); i++) {
                FormInstanceData bean = deleteList.get(i);
                if(i==0)
                    str = str + bean.getId();
                else
                    str = str + "|" + bean.getId();
            }
        }
        return str;
    }

    /**
     * Binds each FormInstanceData to a row made of a state line, a title, a 1-based index and a
     * selection checkbox. The checkbox is shown only in edit mode.
     */
    class ListFormAdapter extends JZInquiryAdapter<FormInstanceData, RecyclerView.ViewHolder> {


        public ListFormAdapter(Context context, JZOnItemClickListener listener) {
            super(context, listener);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            // Inflated with no parent view, so the layout root gets no parent layout params.
            View v = View.inflate(mContext, R.layout.adapter_item_default_list, null);
            return new FormListHolder(v);
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws Exception {
            FormInstanceData bean = getItem(position);

            // Rows whose bean or title is null are not bound at all.
            if(bean!=null  && bean.getTitle() != null){
                FormListHolder holder = (FormListHolder) h;
                holder.textView.setText(setStateText(bean));
                holder.title.setText(bean.getTitle());
                holder.positionText.setText(""+(position+1));
                holder.position = position;
                // The position is kept in the tag so that onCheckedChanged can look up the row's
                // item.
                holder.checkBox.setTag(position);

                if (!bean.isBlock())
                    holder.checkBox.setChecked(bean.isCheck());

                // The checkbox is visible only while the inherited edit mode flag is set.
                if( isEidtMode ) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
                // This is applied to every row, blocked or not. A change in state triggers
                // onCheckedChanged, which runs the permission checks again.
                holder.checkBox.setChecked(bean.isCheck());
            }

        }


        public class FormListHolder extends JZViewHolder implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
            TextView textView;
            TextView title;
            CheckBox checkBox;
            TextView positionText;
            /**
             * Refreshed on every bind; onClick uses it to report the row.
             */
            int position = 0;

            public FormListHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                setSelector(EModuleType.FORM);

                textView = (TextView) itemView.findViewById(R.id.text);
                title = (TextView) itemView.findViewById(R.id.title);
                checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
                positionText = (TextView) itemView.findViewById(R.id.position);
                checkBox.setOnCheckedChangeListener(this);
            }

            /*选择监听*/
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking is refused when the user lacks delete rights (isD false) on a submitted
                // item, or when the item is a workflow (blocked) form. Unchecking always reaches
                // the last branch.
                int position = (int)buttonView.getTag();
                FormInstanceData instanceData = getItem(position);

                if ( !mModel.getRoleActionBean().isD() && instanceData.isValid() && isChecked ) {
                    StringUtil.showToast(mContext, "没有删除权限");
                    buttonView.setChecked(false);
                } else if (instanceData.isBlock() && isChecked) {
                    buttonView.setChecked(false);
                    StringUtil.showToast(mContext, "工作流表单不能删除");
                } else {
                    if (isChecked) {
                        // The contains check stops the same item being added twice.
                        if (!deleteList.contains(instanceData))
                            deleteList.add(instanceData);
                    } else {
                        if (deleteList.contains(instanceData)) {
                            deleteList.remove(instanceData);
                        }
                    }
                    instanceData.setCheck(isChecked);

                    // Tells the action bar how many items are now selected, together with this
                    // fragment's FragmentID.
                    EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(TAG, "JZActionBar",
                            "UPDATA_EDIT_TOTAL", deleteList.size(),FragmentID));
                }
            }


            /*Item点击监听*/
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Outside edit mode a tap opens the row. In edit mode the tap toggles the
                    // checkbox, which goes through onCheckedChanged.
                    if( !isEidtMode ) {
                       mListener.onItemClick(v, position);
                    } else {
                        CheckBox mCheckBox = (CheckBox) v.findViewById(R.id.checkBox);
                        if (mCheckBox != null)
                            mCheckBox.setChecked(!mCheckBox.isChecked());
                    }
                }
            }
        }

        /**
         * Builds "state - createTime - creator". The state is "已提交" or "草稿", with "/工作流" added for
         * blocked items. For a valid blocked bean with time T and creator "a-b", this gives
         * "已提交/工作流 - T - b".
         */
        private String setStateText(FormInstanceData bean){
            String str = "";
            String stateStr = "";

            if (bean != null) {
                if (bean.isValid()) {
                    stateStr = "已提交";
                } else {
                    stateStr = "草稿";
                }

                if (bean.isBlock()) {
                    stateStr = stateStr + "/工作流";
                }

                str = stateStr + " - " + bean.getCreateTime();


                str = str + " - " + analysisCreatorName(bean.getCreatorName());
            }
            return str;
        }


        /**
         * Keeps the last "-"-separated piece of the creator name. If the split returns null, the
         * result is "".
         */
        private String analysisCreatorName(String creatorName) {
            String str = "";
            String [] data = StringUtil.analysisStringData(creatorName,"-");
            if ( data != null )
                str = data[data.length-1];
            return str;
        }
    }

}
