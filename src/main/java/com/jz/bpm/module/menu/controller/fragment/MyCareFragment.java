/*
 * Shows the user's followed forms, workflows, reports and charts as a pull-to-refresh list, and
 * lets the user open an entry or unfollow it. newData creates a loading model and an unfollow
 * model, each given this fragment. Their finished requests come back through onDownLoadComplete,
 * which either redraws the adapter from the loader's list or reloads after an unfollow.
 * Unfollowing goes the long way round: a long-press confirmation posts a CANCEL_POSITION
 * EventOrder on the event bus. onEventMainThread picks that order up and hands the bean to the
 * unfollow model. Scrolling near the end of the list asks the loader for another page.
 */
package com.jz.bpm.module.menu.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.activity.WorkActivity;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.DisplayManager;
import com.jz.bpm.component.controller.fragment.JZRecyclerFragment;
import com.jz.bpm.component.entity.FocusPositionBean;
import com.jz.bpm.component.model.FocusCancelPositionModel;
import com.jz.bpm.component.model.FocusGetPositionModel;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.form.controller.JZFormBusiness;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.module.report.controller.activity.ReportActivity;
import com.jz.bpm.module.workflow.controller.JZWFBusiness;
import com.jz.bpm.module.workflow.entity.WFDataBean;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.ImageUtil;
import com.jz.bpm.util.MessageBox;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.LinkedHashMap;

/**
 * The three fields stay null until newData and getAdapter run, which is why the loading paths
 * check the models for null first.
 */
public class MyCareFragment extends JZRecyclerFragment implements JZOnItemClickListener {

    MyCareAdapter mMyCareAdapter;
    FocusCancelPositionModel mFocusCancelPositionModel;
    FocusGetPositionModel mFocusGetPositionModel;

    public static MyCareFragment newInstance() {
        return new MyCareFragment();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mMyCareAdapter = new MyCareAdapter(getActivity(), this);
        return mMyCareAdapter;
    }

    /**
     * Fetches the next page once the last fully visible row is within three of the end. With 20
     * loaded items, the threshold is 16, so the call fires once row 17 is fully visible. Nothing
     * is fetched while the list is empty.
     */
    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {
        if (mFocusGetPositionModel!=null){
            if (mFocusGetPositionModel.datalist.size()>0) {
                if (LastCompletelyVisibleItemPosition > mFocusGetPositionModel.datalist.size() - 4)
                    mFocusGetPositionModel.getMore();
            }
        }
    }

    /**
     * Reuses an already loaded list by only redrawing it, and goes to the network only when
     * nothing is loaded yet. It does nothing if newData has not yet created the model.
     */
    @Override
    protected void autoRefreshOnce() {
        if (mFocusGetPositionModel!=null) {
            if (mFocusGetPositionModel.datalist.size() != 0) {
                update();
            } else {
                getDate();
            }
        }

    }

    @Override
    protected void getDate() {
        if (mFocusGetPositionModel!=null) {
            mFocusGetPositionModel.getData();
        }
    }

    @Override
    public void newData() {
        mFocusGetPositionModel = new FocusGetPositionModel(getActivity(), this);
        mFocusCancelPositionModel = new FocusCancelPositionModel(getActivity(), this);

    }

    /**
     * Stops the pull-to-refresh spinner, shows the empty-page state when the loader's list is
     * empty, and replaces the adapter contents wholesale with that list.
     */
    @Override
    protected void update() {
        mPtrFrameLayout.refreshComplete();
        setPageNull(mFocusGetPositionModel.getDatalist().size()==0);
        mMyCareAdapter.clear();
        mMyCareAdapter.addAll(mFocusGetPositionModel.getDatalist());
    }

    /**
     * Only reacts to orders that name this fragment class as sender and carry CANCEL_POSITION.
     * Those are the orders posted by MyCareHolder.ok after the user confirms an unfollow. The
     * template type is passed as a string, along with the template, instance and graph ids of the
     * bean.
     */
    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
        if (event.getSender().equals(MyCareFragment.class.getSimpleName())&&event.getOrder().equals("CANCEL_POSITION")){
            FocusPositionBean bean = (FocusPositionBean) event.getValue();
            if(bean!=null&&mFocusCancelPositionModel!=null){
                mFocusCancelPositionModel.getData(bean.getTplType() + "", bean.getTplId(), bean.getInstanceId(),bean.getGraphId());
            }
        }
    }

    /**
     * Opens the followed item behind a row. Rows whose instance id is null are not opened at all.
     * Any failure, such as a bad cast or a missing map key, is caught and printed, so a malformed
     * entry simply does nothing on tap.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            FocusPositionBean bean = mMyCareAdapter.getItem(position);
            String instanceId = bean.getInstanceId();
            int type = bean.getTplType();
            LinkedHashMap map = bean.getData();
            if (instanceId!=null) {
                switch (type) {
                    // Form instance: the raw map is turned into JSON and parsed back as
                    // FormInstanceData, which gives a typed copy. Id, title and form id are then
                    // taken from the bean. The business object is registered globally under the
                    // template id, which is the same key passed as the TplId extra so that
                    // WorkActivity can find it.
                    case 1:
                        Intent intent = new Intent();
                        FormInstanceData data = GlobalVariable.gson.fromJson(GlobalVariable.gson.toJson(map,LinkedHashMap.class), FormInstanceData.class);
                        data.setId(bean.getInstanceId());
                        data.setTitle(bean.getTitle());
                        data.setEntityFormId(bean.getTplId());
                        JZFormBusiness business = new JZFormBusiness(getActivity(), bean.getTplId(), data.getRoleActionBean());
                        business.setIsNewBuild(false);
                        business.setFormInstanceData(data);
                        GlobalVariable.getFindBusinessById().put(bean.getTplId(), business);
                        intent.putExtra("TYPE", "FORM");
                        intent.putExtra("TplId", bean.getTplId());
                        intent.setClass(getActivity(), WorkActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                    // Workflow instance: the business is registered under bean.getId(), and that
                    // same id is sent as TplId, so registry key and extra match even though the
                    // template id is not used here.
                    case 2:
                        Intent intentwf = new Intent();
                        WFDataBean wfbean = GlobalVariable.gson.fromJson(GlobalVariable.gson.toJson(map,LinkedHashMap.class), WFDataBean.class);
                        JZWFBusiness businesswf = new JZWFBusiness(getActivity(), wfbean.getId(), wfbean);
                        businesswf.setIsNew(false);
                        GlobalVariable.getFindBusinessById().put(bean.getId(), businesswf);
                        intentwf.putExtra("TYPE", "WF");
                        intentwf.putExtra("TplId", bean.getId());
                        intentwf.setClass(getActivity(), WorkActivity.class);
                        startActivityForResult(intentwf, 1);
                        break;
                    // Reports pass the map's Data entry as the report data, and a missing Data key
                    // throws and is swallowed by the catch. Charts (type 4) pass an empty string
                    // instead.
                    case 3:
                        toReport(bean.getTplId(), bean.getTitle(), bean.getInstanceId(),map.get("Data").toString());
                        break;
                    case 4:
                        toReport(bean.getTplId(), bean.getTitle(), bean.getInstanceId(),"");
                        break;
                    default:
                        break;
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void toReport(String tpl,String name,String InstanceId,String data){
        ReportActivity.toReportActivity(tpl, name, InstanceId, data, getActivity());
    }

    /**
     * The base class handles the order first. The request name then picks the action.
     */
    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        super.onDownLoadComplete(reqsName, order);
        // The finished-data request redraws the list; an unfollow reloads it.
        if(reqsName.equals("GETDATA_FINISH")){
            update();
        }else if(reqsName.equals(FocusCancelPositionModel.class.getSimpleName())){
            getDate();
        }
    }

    /**
     * Binds each FocusPositionBean to a row, choosing the colour, label and detail text by
     * template type (1 form, 2 workflow, 3 report, 4 chart).
     */
    class MyCareAdapter extends JZInquiryAdapter<FocusPositionBean, RecyclerView.ViewHolder> {

        public MyCareAdapter(Context context, JZOnItemClickListener listener) {
            super(context, listener);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            View item = View.inflate(mContext, R.layout.adapter_item_mycare_item, null);

            return new MyCareHolder(item);
        }

        /**
         * Stores the bound position in the holder so that click and long-press act on this row.
         * The icon is sized from a dp integer resource converted to pixels, and the title decides
         * which icon matchIcon picks.
         */
        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws Exception {
            FocusPositionBean bean = getItem(position);
            MyCareHolder holder = (MyCareHolder)h;
            holder.position = position;
            holder.title.setText(bean.getTitle());
            int i = mContext.getResources().getInteger(R.integer.list_icon_size);
            int size = DisplayManager.dp2px(i);
            ImageSize iconSize = new ImageSize(size,size);
            ImageUtil.matchIcon(holder.icon,iconSize,bean.getTitle(),mContext);
            holder.label.setBackgroundResource(getLabel(bean));
            holder.label.setText(getLabelText(bean));
            String InstanceId = bean.getInstanceId();
            // Entries without an instance id hide their detail text.
            if (InstanceId==null){
                holder.text.setVisibility(TextView.GONE);
            }else {
                holder.text.setVisibility(TextView.VISIBLE);
                holder.text.setText(getCareText(bean));
            }
            // Rows with no instance id get a height of 0, so a template-level follow stays in the
            // adapter but takes no space on screen. Instance rows wrap their content.
            int pixels = InstanceId == null ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,pixels));
            params.height = pixels;
            holder.itemView.setLayoutParams(params);
        }
        /**
         * Types 1 to 3 use a list label when there is no instance id and a single-item label
         * otherwise. Charts always get the chart label, and unknown types fall back to the
         * single-form label.
         */
        private String getLabelText(FocusPositionBean bean){
            String InstanceId = bean.getInstanceId();
            String s;
            switch (bean.getTplType()){
                case 1:
                    s=InstanceId==null?mContext.getResources().getString(R.string.jz_care_form_list):mContext.getResources().getString(R.string.jz_care_form);
                    break;
                case 2:
                    s=InstanceId==null?mContext.getResources().getString(R.string.jz_care_wf_list):mContext.getResources().getString(R.string.jz_care_wf);
                    break;
                case 3:
                    s=InstanceId==null?mContext.getResources().getString(R.string.jz_care_report_list):mContext.getResources().getString(R.string.jz_care_report);
                    break;
                case 4:
                    s= mContext.getResources().getString(R.string.jz_care_chart);
                    break;
                default:
                    s= mContext.getResources().getString(R.string.jz_care_form);
                    break;
            }
            return s;
        }
        /**
         * Background colour by type: form green, workflow orange, report blue, chart purple,
         * anything else green.
         */
        private int getLabel(FocusPositionBean bean){
            int i = R.drawable.shape_color_green_bg;
            switch (bean.getTplType()){
                case 1:
                    i=R.drawable.shape_color_green_bg;
                    break;
                case 2:
                    i=R.drawable.shape_color_orange_bg;
                    break;
                case 3:
                    i=R.drawable.shape_color_blue_bg;
                    break;
                case 4:
                    i= R.drawable.shape_color_purple_bg;
                    break;
                default:
                    i= R.drawable.shape_color_green_bg;
                    break;
            }
            return i;
        }
        /**
         * Builds the multi-line detail text for the row's type. Any exception thrown by a builder
         * is caught before text is assigned, so the row shows an empty string. Unknown types also
         * show an empty string.
         */
        private String getCareText(FocusPositionBean bean){
            String text = "";
            LinkedHashMap map = bean.getData();
            try {
                switch (bean.getTplType()){
                    case 1:
                        text=getFormData(map);
                        break;
                    case 2:
                        text=getWFData(map);
                        break;
                    case 3:
                        text=getReportData(map);
                        break;
                    case 4:
                        text=getChart(map);
                        break;
                    default:
                        break;

                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return text;
        }
        /**
         * The first line is the commit status, read from IsValid. IsValid must be a Boolean,
         * because a missing key fails on unboxing and ends up as empty text in getCareText.
         * Modifier and creator lines follow if present, and the creation time goes last with no
         * trailing newline.
         */
        private String getFormData(LinkedHashMap map){
            String text = "";
            boolean isValid = (Boolean)map.get("IsValid");
            if (isValid){
                text += (mContext.getResources().getString(R.string.status)+":"+mContext.getResources().getString(R.string.commit_true)+"\n");
            }else {
                text += (mContext.getResources().getString(R.string.status)+":"+mContext.getResources().getString(R.string.commit_false)+"\n");
            }
            text = getText(map,"ModifyByName",mContext.getResources().getString(R.string.modify_name),text);
            text = getText(map,"CreatorName",mContext.getResources().getString(R.string.creator),text);
            text = getTextLast(map,"CreateTime",mContext.getResources().getString(R.string.create_time),text);
            return text;
        }
        /**
         * Status must be stored as a Double or the cast fails. Its integer part 1 to 5 maps to
         * completed, paused, stopped, draft and running. Any other value writes no status line,
         * and the remaining lines start at the top.
         */
        private String getWFData(LinkedHashMap map){
            String text = "";
            Double d = (Double) map.get("Status");
            int status = d.intValue();
            switch (status){
                case 1:
                    text += (mContext.getResources().getString(R.string.status)+":"+mContext.getResources().getString(R.string.jz_workflow_status_completed)+"\n");
                    break;
                case 2:
                    text += (mContext.getResources().getString(R.string.status)+":"+mContext.getResources().getString(R.string.jz_workflow_status_paused)+"\n");
                    break;
                case 3:
                    text += (mContext.getResources().getString(R.string.status)+":"+mContext.getResources().getString(R.string.jz_workflow_status_stoped)+"\n");
                    break;
                case 4:
                    text += (mContext.getResources().getString(R.string.status)+":"+mContext.getResources().getString(R.string.jz_workflow_status_draft)+"\n");
                    break;
                case 5:
                    text += (mContext.getResources().getString(R.string.status)+":"+mContext.getResources().getString(R.string.run)+"\n");
                    break;
            }
            text = getText(map,"CurrentNodeName",mContext.getResources().getString(R.string.progress),text);
            text = getText(map,"CurrentActors",mContext.getResources().getString(R.string.current_actors),text);
            text = getText(map,"CreatorName",mContext.getResources().getString(R.string.creator),text);
            text = getTextLast(map,"CreateTime",mContext.getResources().getString(R.string.create_time),text);
            return text;
        }
        private String getReportData(LinkedHashMap map){
            String text = "";
            text = getText(map,"CreateName",mContext.getResources().getString(R.string.creator),text);
            text = getTextLast(map,"CreateTime",mContext.getResources().getString(R.string.create_time),text);
            return text;
        }
        /**
         * For example, with ChartType "Bar" and InstanceName "Sales", the result is the chart-type
         * label, ":Bar", a newline, then the form-report label and ":Sales".
         */
        private String getChart(LinkedHashMap map){
            String text = "";
            text = getText(map,"ChartType",mContext.getResources().getString(R.string.chart_type),text);
            text = getTextLast(map,"InstanceName",mContext.getResources().getString(R.string.form_report),text);
            return text;
        }
        /**
         * Appends "keyName:value\n" only when the key maps to a non-null value. Absent fields are
         * skipped instead of printed as null.
         */
        private String getText(LinkedHashMap map,String key,String keyName,String text){
            Object item = map.get(key);
            if (item!=null) {
                text+=keyName+":"+item+"\n";
            }
            return text;
        }
        /**
         * Same as getText but without the newline, so it is used for each builder's final field
         * and the text does not end in an empty line.
         */
        private String getTextLast(LinkedHashMap map,String key,String keyName,String text){
            Object item = map.get(key);
            if (item!=null) {
                text+=keyName+":"+item;
            }
            return text;
        }

        class MyCareHolder extends JZViewHolder implements View.OnClickListener,View.OnLongClickListener {

            /**
             * Set on every bind. The callbacks read it when they fire, so they always act on the
             * item the row shows now.
             */
            int position = 0;
            ImageView icon;
            TextView title;
            TextView label;
            TextView text;

            /**
             * Looks up the bean at the holder's current position and posts it as a CANCEL_POSITION
             * order, with this fragment's class name as both sender and receiver so that
             * onEventMainThread accepts it.
             */
            Runnable ok = new Runnable() {
                @Override
                public void run() {
                    FocusPositionBean positionBean = MyCareAdapter.this.getItem(MyCareHolder.this.position);
                    String name = MyCareFragment.class.getSimpleName();
                    EventBusUtil.post(null,new EventOrder(name,name,"CANCEL_POSITION",positionBean));
                }
            };

            /**
             * Choosing the negative button does nothing, so the follow stays.
             */
            Runnable cancel = new Runnable() {
                @Override
                public void run() {

                }
            };

            /**
             * Click and long-click are both handled by the holder itself. The child views are
             * looked up once here, and onBindViewHolder only fills them.
             */
            public MyCareHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                setSelector(EModuleType.FORM);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                title = (TextView) itemView.findViewById(R.id.title);
                label = (TextView) itemView.findViewById(R.id.label);
                text = (TextView) itemView.findViewById(R.id.text);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }

            /**
             * Asks for confirmation before unfollowing. The ok and cancel runnables are wrapped in
             * Thread objects for the dialog. Returning true consumes the long-press, so a normal
             * click does not also fire.
             */
            @Override
            public boolean onLongClick(View v) {
                String title = "提示";
                String massage = "是否取消关注?";
                MessageBox.showConfirmDialog(mContext, mContext.getResources().getString(R.string.ok),
                        "返回", title, massage, new Thread(ok), new Thread(cancel));
                return true;
            }
        }
    }
}
