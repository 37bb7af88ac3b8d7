/*
 * Shows the menu entries of the user's current post as a grid, with header rows that group the
 * entries and stretch across the full width. A CurrentPositionLeafMenusModel created in newData
 * loads the entries. getDate asks it for data, and the "GETDATA_FINISH" download callback runs
 * update, which copies the model's dataList into MyPostAdapter. Because the adapter is filled from
 * dataList in the same order, the fragment indexes mModel.dataList directly by adapter position
 * when sizing grid cells and handling clicks. A tapped entry opens ReportActivity when its object
 * type is 3 and WorkActivity otherwise.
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
import com.jz.bpm.common.base.JZBaseGridFragment;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.DisplayManager;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.module.menu.medol.CurrentPositionLeafMenusModel;
import com.jz.bpm.module.report.controller.activity.ReportActivity;
import com.jz.bpm.util.ImageUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 我的岗位页面
 */

public class MyPostFragment extends JZBaseGridFragment {
    MyPostAdapter mAdapter;
    CurrentPositionLeafMenusModel mModel;

    public static MyPostFragment newInstance() {
        return new MyPostFragment();
    }

    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
        // Both conditions must hold: the event must come from or be addressed to this class
        // (matched by its simple name), and its order must be "SET_BACKGROUND_COLOR". The inner
        // parentheses group the sender/receiver test before the &&.
        if ((event.getSender()!=null&&event.getSender().equals(MyPostFragment.class.getSimpleName()) || event.getReceiver().equals(MyPostFragment.class.getSimpleName())) && event.getOrder().equals("SET_BACKGROUND_COLOR") ) {
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.line_color));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        JZMenuItem item = mModel.dataList.get(position);
        // The icon position starts at -1 and is filled in by callOnBindViewHolder. A shown entry
        // therefore reacts unless ImageUtil.getIconPosition itself returned -1 for its text.
        if (item.getIconPosition()!=-1) {
            //对象类型为3时跳转到报表界面
            if(item.getObjType()== 3){
                ReportActivity.toReportActivity(item.getUrl(),item.getText(),"","",getActivity());
            }else{
                Intent intent = new Intent();
                intent.putExtra("TYPE", "POST");
                intent.putExtra("TplId", item.getUrl());
                intent.putExtra("ObjType", item.getObjType());
                intent.putExtra("Text", item.getText());
                intent.putExtra("MenuId", item.getId());
                intent.setClass(getActivity(), WorkActivity.class);
                // Started for a result with request code 1; the extras carry the menu's url as
                // TplId plus its type, text and id.
                startActivityForResult(intent,1);
            }
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The assignment is kept because update() fills this same adapter instance.
        return mAdapter = new MyPostAdapter(getActivity(), this);
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {

    }

    @Override
    protected void autoRefreshOnce() {
        // If the model already holds entries, they are rebound without a new request. Otherwise
        // the pull-to-refresh of mPtrFrameLayout is started.
        if (mModel != null && mModel.dataList.size() > 0) {
            update();
        } else
            mPtrFrameLayout.autoRefresh();
    }

    @Override
    protected void getDate() {
        // mModel exists only after newData has run, so the request is skipped before that.
        if (mModel != null)
            mModel.getData();
    }

    @Override
    public void newData() {
        mModel = new CurrentPositionLeafMenusModel(getActivity(), this);
    }

    @Override
    protected void update() {
        // Runs first so the refresh indicator stops even when dataList is null and nothing is
        // rebound.
        refreshComplete();
        if (mModel.dataList != null) {
            setPageNull(mModel.dataList.size() == 0);
            // An empty result also clears the previous rows, so the adapter matches the model.
            mAdapter.clear();
            if (mModel.dataList.size() > 0) {
                mAdapter.addAll(mModel.dataList);
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.line_color));

            }
        }
    }

    @Override
    protected int gridGetSpanSize(int position) {
        if (mModel == null)
            return 1;
        // This is valid because update copies the whole dataList into the adapter in order, so
        // adapter position equals list index.
        JZMenuItem item = mModel.dataList.get(position);
        // A header takes all grid_spanCount columns and an entry takes one. If that value were 4,
        // a header fills its own row and entries sit four to a row beneath it.
        return item.isHeader() ? getActivity().getResources().getInteger(R.integer.grid_spanCount) : 1;
    }

    @Override
    protected void customRecyclerView(RecyclerView recyclerView) {
        super.customRecyclerView(recyclerView);
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        super.onDownLoadComplete(reqsName, order);
        // Only the model's finish notice triggers a rebind; other request names just reach the
        // base class.
        if (reqsName.equals("GETDATA_FINISH")) {
            update();
        }
    }

    /**
     * Renders two row kinds chosen by JZMenuItem.isHeader(): a header label, or an entry with text
     * and icon.
     */
    class MyPostAdapter extends JZInquiryAdapter<JZMenuItem, RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_HEADER = 1;

        public MyPostAdapter(Context context, JZOnItemClickListener listener) {
            super(context, listener);
        }

        @Override
        public int getItemViewType(int position) {
            JZMenuItem item = getItem(position);
            if (item.isHeader()) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        @Override
        public JZViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            View item;
            JZViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    item = View.inflate(mContext, R.layout.adapter_item_mypost_item, null);
                    holder = new MyPostItemHolder(item);
                    break;
                case VIEW_TYPE_HEADER:
                    View header = View.inflate(mContext, R.layout.adapter_item_mypost_header, null);
                    holder = new MyPostHeaderHolder(header);
                    break;
            }
            // getItemViewType only yields the two cases above, so holder is set for every type it
            // produces.
            return holder;
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws Exception {
            JZMenuItem item = getItem(position);
            if (item.isHeader()) {
                MyPostHeaderHolder headerHolder = (MyPostHeaderHolder) h;
                headerHolder.textView.setText(item.getHeaderName());
            } else {

                //绑定数据

                String text = item.getText();
                // A missing menu text is shown as an empty label.
                if (text == null)
                    text = "";

                MyPostItemHolder itemHolder = (MyPostItemHolder) h;
                // Stored on every bind because holders are recycled, so the click reports the row
                // currently shown.
                itemHolder.position = position;
                itemHolder.textView.setText(text);
                // The icon is requested at a 21dp square, converted to pixels for this device.
                final int size = DisplayManager.dp2px(21);
                final ImageSize IMAGE_TINY_GRID = new ImageSize(size, size);
                // The position is looked up once from the text and cached on the item. That cached
                // value also gates onItemClick.
                if (item.getIconPosition() == -1)
                    item.setIconPosition(ImageUtil.getIconPosition(item.getText(), mContext));
                ImageUtil.matchIcon(itemHolder.icon, IMAGE_TINY_GRID, item.getIconPosition(), mContext);

            }
        }

        class MyPostItemHolder extends JZViewHolder implements View.OnClickListener {
            TextView textView;
            public int position = 0;
            ImageView icon;

            public MyPostItemHolder(View itemView) {
                super(itemView);
                // Only entry rows register a click listener here, and it forwards the bound
                // position to the fragment's onItemClick.
                itemView.setOnClickListener(this);
                itemView.setBackgroundResource(R.drawable.selectable_jz_grid_post);
                textView = (TextView) itemView.findViewById(R.id.textView);
                icon = (ImageView) itemView.findViewById(R.id.imageView);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }

            }
        }

        class MyPostHeaderHolder extends JZViewHolder implements View.OnClickListener {
            TextView textView;
            public int position = 0;

            /**
             * This constructor registers no click listener, and position stays at its initial 0.
             */
            public MyPostHeaderHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        }
    }
}
