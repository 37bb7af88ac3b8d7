/*
 * Shows the execution history of one workflow instance as a timeline list. newInstance serializes
 * the WFDataBean to JSON in the arguments. newData reads it back, loads the action labels and
 * creates the query model with the instance's own approve and reject texts. getDate asks the model
 * for the history by template id and instance id; when the download reports "GETDATA_FINISH",
 * update refills the adapter from the model's list. The adapter styles each row as passed or
 * rejected from its action result code, and places the connecting line and top marker by row
 * position. newData must run first, because the model and the data bean are only created there.
 */
package com.jz.bpm.module.workflow.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.fragment.JZRecyclerFragment;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.component.view.drawview.TriangleDrawView;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.workflow.entity.WFDataBean;
import com.jz.bpm.module.workflow.entity.WFRunResultBean;
import com.jz.bpm.module.workflow.model.WorkflowGetRunResultModel;

import java.util.ArrayList;

/*
* 工作流执行结果界面
* */
public class WorkflowRunResultFragment extends JZRecyclerFragment implements AdapterView.OnItemClickListener ,JZOnItemClickListener{

    /**
     * Argument key shared by newInstance, which writes the JSON, and initPage, which reads it
     * back.
     */
    public static final String keyWfItemDataBean = "wfItemDataBean";
    /**
     * Created in newData and null until then, which is why autoRefreshOnce checks it.
     */
    WorkflowGetRunResultModel mWorkflowGetRunResultModel;//查询底层
    /**
     * Rebuilt from the arguments in initPage; its ids drive getDate and its texts configure the
     * model.
     */
    WFDataBean mWFDataBean;
    WFRRAdapter mAdapter;//适配器
    /**
     * Returned by getTAG as this screen's name.
     */
    private final String TAG = "WorkflowRunResultFragment";
    /**
     * Action labels filled from string resources in initPage, so their values follow the app's
     * current language setting.
     */
    private String mnueKeyAgree;
    private String menuKeyDisagree;
    private String MENU_KEY_VETO;
    private String MENU_KEY_STOP;
    private String MENU_KEY_HAND_UP;
    private String MENU_KEY_GO_ON;
    private String MENU_KEY_INFORM_AGREE;//知会同意
    private String MENU_KEY_INFORM_DISAGREE;//知会不同意
    private String MENU_KEY_SAVE;//保存
    private String MENU_KEY_COMMIT;//提交工作流

    /*
* 创建实例
* */
    public static WorkflowRunResultFragment newInstance(WFDataBean wfDataBean) {
        WorkflowRunResultFragment fragment = new WorkflowRunResultFragment();
        // The bean enters the arguments as a JSON string, so the fragment works on a bean rebuilt
        // from that string and not on the caller's object.
        String wfItemDataBeanString = GlobalVariable.gson.toJson(wfDataBean);
        Bundle bundle = new Bundle();
        bundle.putString(keyWfItemDataBean,wfItemDataBeanString);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void newData() {
        initPage();
        mWorkflowGetRunResultModel = new WorkflowGetRunResultModel(getActivity() ,this);//查询底层
        // The instance's approve and reject texts are handed to the model; initPage must run
        // before this line because it creates mWFDataBean.
        mWorkflowGetRunResultModel.setTextByYserDefined(mWFDataBean.getApproveText(),mWFDataBean.getRejectText());
    }

    private void initPage() {
        mnueKeyAgree = getActivity().getResources().getString(R.string.agree);  //同意
        menuKeyDisagree = getActivity().getResources().getString(R.string.disagree);//不同意
        MENU_KEY_VETO = getActivity().getResources().getString(R.string.veto);
        MENU_KEY_STOP = getActivity().getResources().getString(R.string.stop);//终止当前流程
        MENU_KEY_HAND_UP = getActivity().getResources().getString(R.string.pause);
        MENU_KEY_GO_ON = getActivity().getResources().getString(R.string.go_on);
        MENU_KEY_INFORM_AGREE = getActivity().getResources().getString(R.string.inform_agree);//知会同意
        MENU_KEY_INFORM_DISAGREE = getActivity().getResources().getString(R.string.inform_disagree);//知会不同意
        MENU_KEY_SAVE = getActivity().getResources().getString(R.string.save);//保存
        MENU_KEY_COMMIT = getActivity().getResources().getString(R.string.commit);//提交工作流
        // Rebuilds the bean from the JSON that newInstance wrote under keyWfItemDataBean.
        mWFDataBean = GlobalVariable.gson.fromJson(getArguments().getString(keyWfItemDataBean),WFDataBean.class);
        type = EModuleType.WF;//工作流界面
    }

    @Override
    protected void update() {
        refreshComplete();//完成加载更多
        // Rows are cleared and then refilled from the model, so each finished download replaces
        // the list. If getAdapter has not run yet, only the refresh indicator is stopped.
        if (mAdapter != null) {//适配器是否已创建
            mAdapter.clear();
            mAdapter.addAll(mWorkflowGetRunResultModel.getDataList());//添加数据
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Stored as well as returned, so update can refill this same adapter.
        return  mAdapter = new WFRRAdapter(getActivity(),this);//填充列表数据
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {

    }

    @Override
    protected void autoRefreshOnce() {
        // Does nothing until newData has created the model. With an empty list it starts the
        // pull-down refresh; otherwise it shows the rows already loaded.
        if (mWorkflowGetRunResultModel != null) {
            if (mWorkflowGetRunResultModel.getDataList().size() == 0) {
                mPtrFrameLayout.autoRefresh();//没有数据时，自动下拉刷新
            } else {
                update();//刷新界面
            }
        }
    }

    @Override
    protected void getDate() {
        // The template id and the instance id together select the history to fetch; completion
        // comes back through onDownLoadComplete.
        mWorkflowGetRunResultModel.getData(mWFDataBean.getWFTplId(),mWFDataBean.getId());//工作流数据
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public String getTitleName() {
        return getActivity().getResources().getString(R.string.workflow_run_result);//标题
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
    public ArrayList<String> setBarMenuTpye() {//设置菜单，此界面无操作菜单
        // Returns an empty list, so no action menu appears on this screen.
        return  new ArrayList<>();
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        super.onDownLoadComplete(reqsName, order);
        // Only "GETDATA_FINISH" redraws the list; other request names are left to the base class.
        if(reqsName.equals("GETDATA_FINISH")){
            update();//刷新
        }
    }


    /**
     * Both click callbacks are empty, so tapping a history row has no effect.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    class WFRRAdapter extends JZInquiryAdapter<WFRunResultBean,RecyclerView.ViewHolder>{


        public WFRRAdapter(Context context, JZOnItemClickListener listener) {
            super(context, listener);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            View view = View.inflate(mContext, R.layout.adapter_item_workflow_history, null);
            return new WFRRListHolder(view);
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws Exception {

            WFRRListHolder holder = (WFRRListHolder) h;
            // The bean supplies formatted week, date and time, plus a result label that is
            // localized through the Activity.
            WFRunResultBean bean = getItem(position);
            holder.week.setText(bean.getDateWeek(getActivity()));
            holder.date.setText(bean.getDate());
            holder.time.setText(bean.getTime());
            // Icon glyphs are looked up by name through getTextCode; the two leading spaces push
            // the arrow away from the text before it.
            holder.right.setText("  "+holder.right.getTextCode("icon-angle-right"));
            holder.circle.setText(holder.circle.getTextCode("icon-record-1"));
            holder.nodeName.setText(bean.getNodeName());
            holder.actorName.setText(bean.getActorName());
            holder.actionMemo.setText(bean.getActionMemo());
            holder.actionResult.setText(bean.getResult(getActivity()));
            // Code 1 and any unlisted code get the pass style: check icon, pass colours and pass
            // frame. Codes 2, 3, 11 and 42 get the reject style. Every branch sets the same
            // properties, because a recycled holder would otherwise keep the previous row's
            // colours.
            switch (bean.getActionResult()){
                case 1:
                    holder.actionResult.setTextColor(getActivity().getResources().getColor(R.color.wf_pass_text));
                    holder.result.setText(holder.result.getTextCode("icon-check"));
                    holder.result.setTextColor(getActivity().getResources().getColor(R.color.wf_pass_color));
                    holder.circle.setTextColor(getActivity().getResources().getColor(R.color.wf_pass_color));
                    holder.viewBG.setBackground(getActivity().getResources().getDrawable(R.drawable.corners_wf_history_frame_pass_bg));
                    holder.triangle.setColor(getActivity().getResources().getColor(R.color.wf_history_frame_pass_bg));
                    break;
                case 2:
                    reject(holder);
                    break;
                case 3:
                    reject(holder);
                    break;
                case 11:
                    reject(holder);
                    break;
                case 42:
                    reject(holder);
                    break;
                default:
                    holder.actionResult.setTextColor(getActivity().getResources().getColor(R.color.wf_pass_text));
                    holder.result.setText(holder.result.getTextCode("icon-check"));
                    holder.result.setTextColor(getActivity().getResources().getColor(R.color.wf_pass_color));
                    holder.circle.setTextColor(getActivity().getResources().getColor(R.color.wf_pass_color));
                    holder.viewBG.setBackground(getActivity().getResources().getDrawable(R.drawable.corners_wf_history_frame_pass_bg));
                    holder.triangle.setColor(getActivity().getResources().getColor(R.color.wf_history_frame_pass_bg));
                    break;
            }

            // The connecting line below a row is hidden on the last row; with 3 rows, only
            // position 2 hides it. INVISIBLE keeps its space, so that row keeps the same height as
            // the others.
            if(position == getItemCount()-1){
                holder.lineBottom.setVisibility(View.INVISIBLE);
            }else {
                holder.lineBottom.setVisibility(View.VISIBLE);
            }


            // Only the first row shows the top marker, drawn in shallow gray; other rows set it to
            // GONE, which removes its space.
            if(position == 0){
                holder.triangleTop.setVisibility(View.VISIBLE);
                holder.triangleTop.setColor(getActivity().getResources().getColor(R.color.shallowgray));
            }else{
                holder.triangleTop.setVisibility(View.GONE);
            }

        }

        /**
         * Used by all four reject codes: cross icon, error colours and the veto frame background.
         * It covers the same properties the pass branch sets.
         */
        private void reject(WFRRListHolder holder) {
            holder.actionResult.setTextColor(getActivity().getResources().getColor(R.color.wf_error_text));
            holder.result.setText(holder.result.getTextCode("icon-cancel"));
            holder.result.setTextColor(getActivity().getResources().getColor(R.color.wf_error_color));
            holder.circle.setTextColor(getActivity().getResources().getColor(R.color.wf_error_color));
            holder.viewBG.setBackground(getActivity().getResources().getDrawable(R.drawable.corners_wf_history_frame_veto_bg));
            holder.triangle.setColor(getActivity().getResources().getColor(R.color.wf_history_frame_veto_bg));
        }

        public class  WFRRListHolder extends JZViewHolder implements View.OnClickListener{

            TextView week;//星期
            TextView date;//日期
            TextView time;//时间
            JZIconTextView right;//箭头图标
            JZIconTextView circle;//圆点
            TextView nodeName;//节点名称
            TextView actorName;//操作人名称
            TextView actionMemo;//动作说明
            TextView actionResult;//处理结果
            JZIconTextView result;//处理结果图标
            LinearLayout viewBG;
            RelativeLayout lineBottom;
            TriangleDrawView triangle;
            TriangleDrawView triangleTop;


            public WFRRListHolder(View itemView) {
                super(itemView);
                // The row gets a click listener and the workflow selector style, but the onClick
                // below is empty.
                itemView.setOnClickListener(this);
                setSelector(EModuleType.WF);

                week = (TextView)itemView.findViewById(R.id.week);//星期
                date = (TextView)itemView.findViewById(R.id.date);//日期
                time = (TextView)itemView.findViewById(R.id.time);//时间
                right = (JZIconTextView)itemView.findViewById(R.id.icon_right);//箭头图标
                circle = (JZIconTextView)itemView.findViewById(R.id.icon_circle);//圆点
                nodeName = (TextView)itemView.findViewById(R.id.node_name);//节点名称
                actorName = (TextView)itemView.findViewById(R.id.actor_name);//操作人名称
                actionMemo = (TextView)itemView.findViewById(R.id.action_memo);//动作说明
                actionResult = (TextView)itemView.findViewById(R.id.action_result);//处理结果
                result = (JZIconTextView)itemView.findViewById(R.id.icon_result);//处理结果图标
                viewBG = (LinearLayout)itemView.findViewById(R.id.view_bg);
                lineBottom = (RelativeLayout)itemView.findViewById(R.id.line_bottom);
                triangle = (TriangleDrawView)itemView.findViewById(R.id.triangle);
                triangleTop = (TriangleDrawView)itemView.findViewById(R.id.triangle_top);
                // The dot's padding is cleared and its text size fixed at 14 once per holder, so
                // binds only change its glyph and colour.
                circle.setPadding(0,0,0,0);
                circle.setTextSize(14);
            }

            @Override
            public void onClick(View v) {

            }


        }
    }
}
