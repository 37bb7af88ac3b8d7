/*
 * Lists workflow instances for one menu item, with paging, opening, creating and deleting. newData
 * decodes the menu item from the arguments; getModel and getAdapter build the models and adapter;
 * getDate and getMore request pages, and onDownLoadComplete answers with update, which refills the
 * adapter and posts action bar events. Opening or creating an instance stores a JZWFBusiness in
 * the global business map and starts WorkActivity with the same key as TplId. In edit mode the row
 * checkboxes fill deleteList, and delete sends the selected ids joined with "|".
 */
package com.jz.bpm.module.workflow.controller.fragment;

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
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.fragment.JZListInquiryFragment;
import com.jz.bpm.component.entity.FocusBean;
import com.jz.bpm.component.model.FocusCheckIsModel;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.module.workflow.controller.JZWFBusiness;
import com.jz.bpm.module.workflow.entity.WFDataBean;
import com.jz.bpm.module.workflow.model.ListWorkflowGetDataModel;
import com.jz.bpm.module.workflow.model.WorkflowDeleteInstanceModel;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

public class LisWorkflowFragment extends JZListInquiryFragment<WFDataBean> implements JZOnItemClickListener {
    public final String TYPE = "Fragment";
    public static final String TAG = "ListWorkflowFragmentOld";
    private ListWorkflowGetDataModel mModel;
    private LisWorkflowAdapter mAdapter;
    private WorkflowDeleteInstanceModel mDeleteModel;
    public static final String keyJZMenuItem = "JZMenuItem";
    private JZMenuItem mJZMenuItem;
    /**
     * Template id taken from the menu item's url, used when registering focus.
     */
    private String TplID;

    /**
     * The menu item travels as a Gson JSON string in the arguments, so newData can rebuild it from
     * the bundle.
     */
    public static LisWorkflowFragment newInstance(JZMenuItem jzMenuItem) {
        LisWorkflowFragment fragment = new LisWorkflowFragment();
        String jzMenuItemString = GlobalVariable.gson.toJson(jzMenuItem);
        Bundle bundle = new Bundle();
        bundle.putString(keyJZMenuItem, jzMenuItemString);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public JZListInquiryModel getModel() {
        // The delete model is created here along with the data model, so delete relies on getModel
        // having run first.
        mDeleteModel = new WorkflowDeleteInstanceModel(getActivity(), this);
        mModel = new ListWorkflowGetDataModel(getActivity());
        mModel.setmJzNetRequestListener(this);
        return mModel;
    }

    @Override
    public void build() {

        WFDataBean bean = new WFDataBean();
        bean.setOriginalParentId(mJZMenuItem.getId());
        // A new instance starts at status 4, the same status that onCheckedChanged lets users
        // without delete rights still select.
        bean.setStatus(4);
        bean.setWFTplId(mJZMenuItem.getUrl());
        JZWFBusiness business = new JZWFBusiness(getActivity(), mJZMenuItem.getOriginalParentId(), bean);
        business.setIsNew(true);
        business.setTitle(mJZMenuItem.getText());
        // The business is stored under the key that is passed as the TplId extra below.
        GlobalVariable.getFindBusinessById().put(mJZMenuItem.getOriginalParentId(), business);

        Intent intent = new Intent();
        intent.putExtra("TYPE", "WF");
        intent.putExtra("TplId", mJZMenuItem.getOriginalParentId());
        intent.setClass(getActivity(), WorkActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void delete() {
        mDeleteModel.getData(getDeleteIds());
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mAdapter = new LisWorkflowAdapter(getActivity(), this);
        return mAdapter;
    }


    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {
        // Loads more when the last fully visible row is within the last three items; for example
        // with 20 items, positions 17 to 19 trigger getMore.
        if (mModel != null && mModel.datalist.size() > 0 && LastCompletelyVisibleItemPosition > mModel.datalist.size() - 4) {
            mModel.getMore(mJZMenuItem.getUrl(), mJZMenuItem.getParentId());
        }

    }

    @Override
    protected void autoRefreshOnce() {
        // An empty list goes through the refresh layout's autoRefresh; otherwise getDate is called
        // directly.
        if (mModel != null && mModel.datalist.size() == 0) {
            mPtrFrameLayout.autoRefresh();
        } else {
            getDate();
        }
    }

    @Override
    protected void getDate() {
        mModel.getData(mJZMenuItem.getUrl(), mJZMenuItem.getParentId());
    }

    private void registerFocus() {
        FocusBean bean = new FocusBean();
        bean.setTplId(TplID);
        bean.setTplType("2");
        bean.setIsList(true);
        EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FocusCheckIsModel.class.getSimpleName(),
                "JZActionBar", "REGISTER_FOCUS", bean));
    }

    private void isFocus() {
        EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FocusCheckIsModel.class.getSimpleName(),
                "JZActionBar", "FOCUS_UPDATA", "focus_none"));
    }

    @Override
    protected void update() {
        super.update();
        // update can arrive before getAdapter has built the adapter, in which case nothing is
        // drawn.
        if (mAdapter != null) {
            refreshComplete();
            mAdapter.clear();
            // The whole model list replaces the adapter contents rather than being appended.
            mAdapter.addAll(mModel.datalist);
            updataBar();
            // Registers the template as a list of type "2" for focus, then posts a focus_none
            // state to the action bar.
            registerFocus();
            isFocus();
        }
    }

    @Override
    public String getTitleName() {
        return mJZMenuItem != null ? mJZMenuItem.getText() : null;
    }

    @Override
    protected void setLocation() {

    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        super.onDownLoadComplete(reqsName, order);
        if (reqsName.equals("GETDATA_FINISH")) {
            update();

        } else if (reqsName.equals("DELETE_FINISH")) {
            clearDeleteList();
            // Selections are cleared first, so the refreshed list starts with no pending
            // deletions.
            mPtrFrameLayout.autoRefresh();

        }

    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * For selected ids a, b and c the result is "a|b|c"; a null or empty deleteList gives "".
     */
    private String getDeleteIds() {
        String out = "";
        if (deleteList != null && deleteList.size() > 0) {
            for (int i = 0; i < deleteList.size(); i++) {
                WFDataBean item = deleteList.get(i);
                if (i == 0) {
                    out += item.getId();
                } else {
                    out += "|" + item.getId();
                }
            }
        }
        return out;
    }

    @Override
    public void newData() {
        String itemS = getArguments().getString(keyJZMenuItem);
        mJZMenuItem = GlobalVariable.gson.fromJson(itemS, JZMenuItem.class);
        TplID = mJZMenuItem.getUrl();
        // The fragment id combines menu id, menu text and class name.
        FragmentID = mJZMenuItem.getId() + mJZMenuItem.getText() + this.getClass().getName();
        type = EModuleType.WF;
        super.newData();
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
    public void onItemClick(View view, int position) {
        // Taps on positions beyond the loaded list are ignored.
        if (position < mModel.datalist.size()) {
            WFDataBean bean = mModel.datalist.get(position);
            bean.setOriginalParentId(mJZMenuItem.getId());
            JZWFBusiness business = new JZWFBusiness(getActivity(), bean.getId(), bean);
            // The model's role actions go with the business, which is marked as an existing
            // instance and keyed by the instance id.
            business.setRoleActionBean(mModel.roleActionBean);
            business.setIsNew(false);

            GlobalVariable.getFindBusinessById().put(bean.getId(), business);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "WF");
            intent.putExtra("TplId", bean.getId());
            intent.setClass(getActivity(), WorkActivity.class);
            startActivityForResult(intent, 1);
        }

    }

    class LisWorkflowAdapter extends JZInquiryAdapter<WFDataBean, RecyclerView.ViewHolder> {
        public LisWorkflowAdapter(Context context, JZOnItemClickListener listener) {
            super(context, listener);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.adapter_item_default_list, null);
            return new ListArticleAdapterHolder(view);
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) {
            ListArticleAdapterHolder holder = (ListArticleAdapterHolder) h;
            WFDataBean bean = getItem(position);
            holder.position = position;
            holder.title.setText(bean.getTitle());
            holder.text.setText(getTextString(bean));
            // The position is stored as the checkbox tag because onCheckedChanged has only the
            // button to find its row.
            holder.checkBox.setTag(Integer.valueOf(position));
            // Shown numbering is one-based: position 0 displays "1".
            holder.positionText.setText(position + 1 + "");
            holder.position = position;

            holder.importance.setText(holder.importance.getTextCode("icon-attention-circled"));
            holder.importance.setTextColor(getActivity().getResources().getColor(R.color.red));
            holder.importance.setTextSize(getActivity().getResources().getInteger(R.integer.JZ_Global_Text_Size_Very_Small) + 2);
            holder.urgency.setText(holder.urgency.getTextCode("icon-flash-1"));
            holder.urgency.setTextColor(getActivity().getResources().getColor(R.color.darkorange));
            holder.urgency.setTextSize(getActivity().getResources().getInteger(R.integer.JZ_Global_Text_Size_Very_Small) + 2);

            // INVISIBLE keeps the icon's space, so rows stay aligned whether or not the flag is
            // set.
            if (bean.isImportant()) {
                holder.importance.setVisibility(View.VISIBLE);
            } else {
                holder.importance.setVisibility(View.INVISIBLE);
            }

            if (bean.isUrgent()) {
                holder.urgency.setVisibility(View.VISIBLE);
            } else {
                holder.urgency.setVisibility(View.INVISIBLE);
            }

            if (isEidtMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // The change listener is already attached, so a state change here runs
            // onCheckedChanged and keeps deleteList in step with the bean.
            holder.checkBox.setChecked(bean.isCheck());

        }

        /**
         * The status line is always present; the other lines appear only when their value is
         * non-null, and the last one has no trailing newline.
         */
        private String getTextString(WFDataBean bean) {
            String out = "";
            out += mContext.getResources().getString(R.string.status) + ":" + bean.getStatusName(mContext) + "\n";
            if (bean.getCurrentNodeName() != null)
                out += mContext.getResources().getString(R.string.progress) + ":" + bean.getCurrentNodeName() + "\n";
            if (bean.getCurrentActors() != null)
                out += mContext.getResources().getString(R.string.current_actors) + ":" + bean.getCurrentActors() + "\n";
            if (bean.getCreatorName() != null)
                out += mContext.getResources().getString(R.string.creator) + ":" + bean.getCreatorName() + "\n";
            if (bean.getCreateTime() != null)
                out += mContext.getResources().getString(R.string.create_time) + ":" + bean.getCreateTime();

            return out;
        }


        public class ListArticleAdapterHolder extends JZViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
            public TextView text;
            public TextView title;
            public CheckBox checkBox;
            TextView positionText;
            /**
             * Refreshed on each bind and used by onClick to report the tapped row.
             */
            int position = 0;
            public JZIconTextView importance;
            public JZIconTextView urgency;

            public ListArticleAdapterHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                setSelector(EModuleType.WF);
                text = (TextView) itemView.findViewById(R.id.text);
                title = (TextView) itemView.findViewById(R.id.title);

                checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
                checkBox.setOnCheckedChangeListener(this);

                positionText = (TextView) itemView.findViewById(R.id.position);

                importance = (JZIconTextView) itemView.findViewById(R.id.icon_importance);
                importance.setPadding(10, 10, 10, 10);

                urgency = (JZIconTextView) itemView.findViewById(R.id.icon_urgency);
                urgency.setPadding(10, 10, 10, 10);


            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = (int) buttonView.getTag();
                WFDataBean instanceData = getItem(position);
                // Without the delete right, only status 4 instances may be checked; any other is
                // unchecked again with a toast, and that unchecking re-enters this method with
                // isChecked false.
                if (!mModel.getRoleActionBean().isD()) {
                    if (instanceData.getStatus() != 4 && isChecked) {
                        StringUtil.showToast(mContext, "没有删除权限");
                        buttonView.setChecked(false);
                        return;
                    }
                }
                if (isChecked) {
                    // The contains checks keep deleteList free of duplicates when the same state
                    // is set twice.
                    if (!deleteList.contains(instanceData)) {
                        deleteList.add(instanceData);
                    }
                } else {
                    if (deleteList.contains(instanceData)) {
                        deleteList.remove(instanceData);
                    }
                }
                // The flag is kept on the bean so a recycled row is bound back in the right state.
                instanceData.setCheck(isChecked);

                // Posts the new selection count to the action bar.
                EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(TAG,
                        "JZActionBar", "UPDATA_EDIT_TOTAL", deleteList.size()));
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Outside edit mode a tap opens the item; in edit mode it toggles the
                    // checkbox, which goes through onCheckedChanged.
                    if (!isEidtMode) {
                        mListener.onItemClick(v, position);
                    } else {
                        CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
                        if (checkBox != null) {
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    }
                }
            }
        }
    }
}
