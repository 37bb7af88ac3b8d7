package com.jz.bpm.module.menu.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.RecyclerFaultToleranceAdapter;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.controller.MessageManage;
import com.jz.bpm.component.controller.fragment.JZRecyclerFragment;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.module.menu.entity.TodoItemBean;
import com.jz.bpm.module.workflow.controller.fragment.LisWorkflowFragment;

import java.util.ArrayList;

/**
 * 自定代办的fragment
 */

public class TodoListFragment extends JZRecyclerFragment implements AdapterView.OnItemClickListener {
    /**
     * Replaced in newData by the list from MessageManage.getTodoDataList; update reads this field.
     */
    ArrayList<TodoItemBean> dataList = new ArrayList<>();
    TodoAdapter mAdapter;
    private static final String TAG="TodoListFragment";
    String name;

    public static TodoListFragment newInstance(String actionName) {
        TodoListFragment fragment = new TodoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("actionName", actionName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter = new TodoAdapter(getActivity(), this);
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {
    }

    @Override
    protected void autoRefreshOnce() {
        ArrayList<TodoItemBean> list = MessageManage.getTodoDataList();
        // Only an empty list triggers an automatic refresh; otherwise onResume's update shows what
        // MessageManage already holds.
        if (list.size() == 0) mPtrFrameLayout.autoRefresh();
    }

    @Override
    protected void getDate() {
        MessageManage messageManage = MessageManage.getDefault(getActivity());
        messageManage.getTodoListData();
    }

    @Override
    protected void setLocation() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The guard ignores a position at or past the end of dataList.
        if (position < dataList.size()) {
            TodoItemBean bean = dataList.get(position);
            JZMenuItem item = new JZMenuItem();
            item.setText(bean.getCategoryName());
            // The category id is passed as the parent id of the menu item LisWorkflowFragment
            // receives.
            item.setParentId(bean.getCategoryId());
            LisWorkflowFragment fragment = LisWorkflowFragment.newInstance(item);
            // The new fragment is handed to FManager in a "NEW_FRAGMENT" EventOrder addressed from
            // this class to "FManager", with the category name as the last argument.
            FManager.getDefault().onFManagerEvent(new EventOrder("TodoListFragment", "FManager", "NEW_FRAGMENT", fragment, null, bean.getCategoryName()));
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void newData() {
        // getArguments() is read without a null check, so the fragment must come from newInstance.
        name = getArguments().getString("actionName");
        dataList = MessageManage.getTodoDataList();
        // Registration here is paired with removeListener in onDestroy; dropping either leaves the
        // pair unbalanced.
        MessageManage.addListener(this);
    }

    @Override
    protected void update() {
        refreshComplete();
        // Clearing before adding keeps the adapter an exact mirror of dataList instead of
        // appending duplicates.
        mAdapter.clear();
        mAdapter.addAll(dataList);
        setPageNull(dataList.size() == 0);
    }

    @Override
    public ArrayList<String> setBarMenuTpye() {
        return null;
    }

    @Override
    public String getTitleName() {
        return this.name;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on each resume shows whatever MessageManage's list holds when the screen
        // returns.
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, so MessageManage no longer keeps this fragment.
        MessageManage.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        super.onDownLoadComplete(reqsName, order);
        // Only the to-do list request refreshes this screen.
        if (reqsName.equals("TodoListModel")) {
            update();
        }
    }

    class TodoAdapter extends RecyclerFaultToleranceAdapter<TodoItemBean, RecyclerView.ViewHolder> {
        AdapterView.OnItemClickListener mOnItemClickListener;

        public TodoAdapter(Context context, AdapterView.OnItemClickListener listener) {
            super(context);
            mOnItemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.adapter_item_default_list, null);
            return new ListArticleAdapterHolder(view);
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) {
            ListArticleAdapterHolder holder = (ListArticleAdapterHolder) h;
            TodoItemBean bean = getItem(position);
            holder.title.setText(bean.getCategoryName());
            // The row text reads "总共含N条记录" with the category's task count as N.
            holder.text.setText("总共含" + bean.getTaskCount() + "条记录");
            holder.position = position;
            // The number is 1-based: position + 1 is added as an int before the "" turns it into
            // text, so position 0 shows "1".
            holder.positionText.setText(position + 1 + "");
        }

        public class ListArticleAdapterHolder extends JZViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
            int position = 0;
            public TextView text, title;
            public CheckBox checkBox;
            TextView positionText;

            public ListArticleAdapterHolder(View itemView) {
                super(itemView);
                this.text = (TextView) itemView.findViewById(R.id.text);
                this.title = (TextView) itemView.findViewById(R.id.title);
                this.checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
                checkBox.setOnCheckedChangeListener(this);
                this.positionText = (TextView) itemView.findViewById(R.id.position);
                itemView.setOnClickListener(this);

            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = this.position;
            }

            @Override
            public void onClick(View v) {
                // A null AdapterView and id 0 are passed. The fragment's onItemClick reads only
                // the position.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(null, v, position, 0);
            }


        }
    }
}
