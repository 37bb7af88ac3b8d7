/*
 * Lists the workflow items a user can start, filling a list screen from a business object kept in
 * a global registry. newInstance stores only an id. newData then looks the business object up by
 * that id, gives it this fragment and its Activity, and registers the fragment as its callback
 * listener. Event orders addressed to this fragment's tag, row taps and check changes are passed
 * to the business object. It answers through defaultCallback, so update can rebuild the adapter
 * from its current list. newData has to run first, because the list, title, menu and click
 * callbacks all read the business object.
 */
package com.jz.bpm.module.workflow.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.fragment.JZListFragment;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.workflow.controller.JZWFBusiness;
import com.jz.bpm.module.workflow.entity.WFDataInstanceBean;
import com.jz.bpm.module.workflow.entity.WFDataObjectBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WorkflowFragment extends JZListFragment implements CompoundButton.OnCheckedChangeListener ,JZDefaultCallbackListener ,JZOnItemClickListener{


    /**
     * Used both as this screen's name and as the receiver key that onEventMainThread matches
     * against.
     */
    public static final String TAG = "WorkflowFragment";
    DisplayImageOptions options;//图片加载配置
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Kept so update can refill the adapter that getAdapter creates; it stays null until
     * getAdapter has run.
     */
    private  WorlflowAdapter mAdapter;
    @Override
    public void onEvent(EventOrder event) {
        super.onEvent(event);
    }

    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
        // Only orders whose receiver equals TAG are passed on, so orders meant for other screens
        // are ignored here.
        if(event.getReceiver().equals(TAG)){
            mJZWFBusiness.onEvent(event);
        }
    }

    @Override
    public void defaultCallback(String id, EventOrder event) {
        // The business object reports through these ids: "INIT" and "UPDATE" both rebuild the
        // list, "WF_EXIT" closes the screen, and any other id is ignored.
        if(id.equals("UPDATE")){
            update();//刷新界面
        }else if(id.equals("WF_EXIT")){
            exit();//退出当前界面
        }else if(id.equals("INIT")){
            update();//刷新界面
        }

    }

    /*
    * 创建实例
    * */
    public static WorkflowFragment newInstance(String id) {
        // Only the id travels in the arguments; initPage later resolves it to the business object
        // held in the global registry.
        WorkflowFragment fragment = new WorkflowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public JZListInquiryModel getModel() {
        // Returns null; rows come from the business object's show list instead of a list inquiry
        // model.
        return null;
    }

    @Override
    public void newData() {
        // Any exception from the lookup is printed and swallowed, so it never reaches the base
        // class that called newData.
        try {
            initPage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPage() {
        // The id saved by newInstance is the key into the global business registry; the cast
        // expects the entry under that key to be a workflow business.
        mJZWFBusiness = (JZWFBusiness) GlobalVariable.getFindBusinessById().get(getArguments().getString("id"));
        mJZWFBusiness.setmContext(getActivity());//设置界面所在Activity
        mJZWFBusiness.setCurrentFragment(this);//设置当前的Fragment
        type = EModuleType.WF;
        // Registering as listener is what routes the business object's "UPDATE", "WF_EXIT" and
        // "INIT" callbacks to defaultCallback.
        mJZWFBusiness.mListener = WorkflowFragment.this;
    }


    protected void update() {//刷新界面
        // The pull-to-refresh indicator is stopped first. It therefore ends even when no adapter
        // exists yet, in which case nothing else happens.
        refreshComplete();//完成加载更多
        if (mAdapter != null) {//适配器是否已创建
            // Clearing before adding replaces the rows instead of appending them, so repeated
            // updates do not duplicate entries.
            mAdapter.clear();
            mAdapter.addAll(mJZWFBusiness.getShowListData(""));//添加数据
        }
    }

    @Override
    public String getTitleName() {//获取标题
        String title = mJZWFBusiness.getTitleName();
        // A non-empty name gets the "新建" prefix, so "报销单" becomes "新建报销单"; a null or empty name
        // falls back to "新建工作流".
        return title != null && !title.equals("")?"新建"+title:"新建工作流";
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The new adapter is stored as well as returned, so update later refills this same
        // instance.
        return mAdapter = new WorlflowAdapter(getActivity(),this);
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {

    }

    @Override
    protected void autoRefreshOnce() {
        ArrayList list = mJZWFBusiness.getShowListData("");
        // With no rows yet, the pull-down refresh is started; otherwise the rows already held are
        // shown without reloading.
        if (list.size() == 0) {
            mPtrFrameLayout.autoRefresh();//没有数据时，自动下拉刷新
        }else{
            update();//刷新界面
        }
    }

    @Override
    protected void getDate() {
        // Loading is left to the business object; the list is redrawn when its callback arrives
        // with "UPDATE" or "INIT".
        mJZWFBusiness.initData();//加载数据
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
    public ArrayList<String> setBarMenuTpye() {
        return  mJZWFBusiness.getBarMenu();//返回操作菜单
    }

    @Override
    public void onResume() {
        super.onResume();
        // The business object comes from a global registry, so setting it again on resume makes
        // this fragment its current one once more after returning to this screen.
        mJZWFBusiness.setCurrentFragment(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mJZWFBusiness.onCheckedChanged(buttonView,isChecked);//选择事件
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row supplies only its view and position, so a null AdapterView and an id of 0 are
        // passed.
        mJZWFBusiness.onItemClick(null,view,position,0L);//点击事件
    }


    //一些内部类
    class WorlflowAdapter extends JZInquiryAdapter<WFDataObjectBean,RecyclerView.ViewHolder>{


        public WorlflowAdapter(Context context, JZOnItemClickListener listener) {
            super(context, listener);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            View view = View.inflate(mContext, R.layout.adapter_item_workflow_fragment, null);
            return new WorlflowHolder(view);
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws Exception {

            WFDataObjectBean workflowInstanceBean = getItem(position);

            WorlflowHolder holder = (WorlflowHolder) h;

            holder.text.setText(workflowInstanceBean.getObjName());
            // The position is stored on every bind because holders are recycled, and the click
            // handler reports the position bound last.
            holder.position = position;
            imageLoader.displayImage(workflowInstanceBean.getIconDrawable(), holder.icon,options);//显示图标
            WFDataInstanceBean dataInstanceBean = workflowInstanceBean.getWfDataInstanceBean();
            // The second line shows only when the item has an instance with a name; otherwise it
            // is set to GONE and takes no space.
            if(dataInstanceBean!=null&&dataInstanceBean.getObjName()!=null) {
                holder.title.setVisibility(View.VISIBLE);
                // A form title, when present, takes priority over every generated label.
                if(workflowInstanceBean.getFormInstanceData()!=null&&workflowInstanceBean.getFormInstanceData().getTitle() !=null){
                    holder.title.setText(workflowInstanceBean.getFormInstanceData().getTitle());
                }else{
                    holder.title.setText(dataInstanceBean.getObjName());

                    // Without a form title, the label depends on the workflow status unless the
                    // item must be created new. Status 4 gives "请选择要引用的" plus the name, e.g.
                    // "请选择要引用的报销单"; any other status gives "空白的报销单". If the business object or its
                    // data bean is missing, the plain instance name stays.
                    if(mJZWFBusiness!=null&&mJZWFBusiness.mWFDataBean!=null&& !workflowInstanceBean.isMustBeNew()){
                        if(mJZWFBusiness.mWFDataBean.getStatus() == 4){
                            holder.title.setText("请选择要引用的"+dataInstanceBean.getObjName());
                        }else{
                            holder.title.setText("空白的"+dataInstanceBean.getObjName());
                        }

                    }
                }
            }else{
                holder.title.setVisibility(View.GONE);
            }

        }

        public class  WorlflowHolder extends  JZViewHolder implements View.OnClickListener{

            TextView text;//内容
            ImageView icon;//图标
            JZIconTextView right;//图标
            TextView title;
            int position;

            public WorlflowHolder(View itemView) {
                super(itemView);
                // The whole row is clickable; onClick reports the stored position to the adapter's
                // listener, which is the fragment.
                itemView.setOnClickListener(this);
                setSelector(EModuleType.WF);
                text = (TextView) itemView.findViewById(R.id.text);
                icon = (ImageView)itemView.findViewById(R.id.icon);
                right = (JZIconTextView)itemView.findViewById(R.id.icon_right);
                title = (TextView) itemView.findViewById(R.id.title);

            }

            @Override
            public void onClick(View v) {
                if(WorlflowAdapter.this.mListener!=null){
                    WorlflowAdapter.this.mListener.onItemClick(v,position);
                }
            }


        }
    }

}
