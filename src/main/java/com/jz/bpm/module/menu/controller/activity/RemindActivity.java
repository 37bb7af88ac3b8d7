/*
 * Shows the user's reminder messages in a pull-to-refresh list whose pull gesture is turned off.
 * When started with a "notifyString" extra, it shows only that text as one row. Otherwise getData
 * asks myMessageModel for messages, and onDownLoadComplete handles two replies told apart by a
 * Boolean value. The false reply replaces the rows, records their ids and requests the full list.
 * The true reply appends a getmore marker row and that list, then sends the recorded ids to
 * mModel. The inner RemindAdapter draws the rows and styles each message by its read flag.
 */
package com.jz.bpm.module.menu.controller.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseModel;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.activity.JZRecyclerActivity;
import com.jz.bpm.module.menu.entity.MessageBean;
import com.jz.bpm.module.menu.medol.GetMyMessageModel;
import com.jz.bpm.module.menu.medol.UpdateMessageStatusModel;

import java.util.ArrayList;

/**
 * 个人提醒页面
 */
public class RemindActivity extends JZRecyclerActivity implements JZOnItemClickListener {

    /**
     * Rebuilt by getAdapter; update and onDownLoadComplete then change its rows in place.
     */
    RemindAdapter mAdapter;

    /**
     * Receives the comma-joined ids in updateIds, and only clearNotRead calls it.
     */
    UpdateMessageStatusModel mModel;

    /**
     * Created in getModle; getData and onDownLoadComplete both read it, so getModle must have run
     * before either of them.
     */
    GetMyMessageModel myMessageModel;

    MessageBean singleBean;

    /**
     * Comma-joined ids of the first reply's rows, e.g. "5,9". It stays null until that reply
     * arrives, and until then clearNotRead sends nothing.
     */
    String updateIds;

    /**
     * Set in onCreateData when a notification text arrives, so that getData shows dataList instead
     * of fetching.
     */
    boolean isNotification = false;


    public RemindActivity() {
        super();
    }

    /**
     * The notification row is the only item ever added here, so update() shows either that single
     * row or nothing.
     */
    ArrayList<MessageBean> dataList = new ArrayList<>();

    /**
     * Builds both models but returns only the status model; myMessageModel is stored as a side
     * effect.
     */
    public JZBaseModel getModle() {
        myMessageModel = new GetMyMessageModel(this, this);
        return mModel = new UpdateMessageStatusModel(this, this);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Seeds the new adapter with dataList, so a notification row is present before any fetch.
        mAdapter = new RemindAdapter(this, this);
        mAdapter.addAll(dataList);
        return mAdapter;
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {

    }

    @Override
    public void update() {
        // Ends any refresh in progress, then replaces every row with dataList; an empty list shows
        // the null page.
        refreshComplete();
        mAdapter.clear();
        mAdapter.addAll(dataList);
        setPageNull(dataList.size() == 0);
    }

    @Override
    public void getData() {
        // 通知打开时只显示该条消息
        if (isNotification) {
            update();
        } else {
            // The reply comes back through onDownLoadComplete under the request name
            // "GetMyMessageModel".
            myMessageModel.getData();
        }
    }

    @Override
    protected void autoRefreshOnce() {
        // When mPtrFrameLayout has not been set, the auto refresh is skipped instead of throwing.
        if (null != mPtrFrameLayout) {
            mPtrFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onCreateData() throws Exception {
        super.onCreateData();
        String notifyString = getIntent().getStringExtra("notifyString");
        if (notifyString != null) {
            singleBean = new MessageBean();
            singleBean.setContent(notifyString);
            dataList.add(singleBean);
            isNotification = true;
        }
        // Turns the pull layout off in both modes, not only for notifications.
        mPtrFrameLayout.setEnabled(false);

    }

    @Override
    public String setTitle() {
        return "个人提醒";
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


    }


    class RemindAdapter extends JZInquiryAdapter<MessageBean, RecyclerView.ViewHolder> {


        public RemindAdapter(Context context, JZOnItemClickListener listener) {
            super(context, listener);
        }

        final static int TYPE_MESSAGE = 0;
        final static int TYPE_GETMORE = 1;

        /**
         * A bean flagged isEndGetMore is the marker row added in onDownLoadComplete; every other
         * bean is a message.
         */
        @Override
        public int getItemViewType(int position) {
            MessageBean bean = getItem(position);
            if (bean.isEndGetMore()) return TYPE_GETMORE;
            return TYPE_MESSAGE;
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null for any view type other than the two constants, but getItemViewType
            // returns only those two.
            RecyclerView.ViewHolder moreHolder = null;
            View temp;
            switch (viewType) {

                case TYPE_MESSAGE:
                    temp = View.inflate(mContext, R.layout.adapter_item_remind, null);
                    moreHolder = new ListArticleAdapterHolder(temp);
                    break;
                case TYPE_GETMORE:
                    temp = View.inflate(mContext, R.layout.adapter_item_getmore, null);
                    // Marker rows reuse ListArticleAdapterHolder; binding sets only their
                    // position, so their text and newText are never touched.
                    moreHolder = new ListArticleAdapterHolder(temp);
                    break;

            }

            return moreHolder;
        }


        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) {
            MessageBean bean = getItem(position);
            if (h instanceof ListArticleAdapterHolder) {
                if (bean.isEndGetMore()) {
                    ListArticleAdapterHolder moreHolder = (ListArticleAdapterHolder) h;
                    moreHolder.position = position;
                } else {
                    ListArticleAdapterHolder holder = (ListArticleAdapterHolder) h;
                    holder.position = position;
                    holder.text.setText(bean.getContent());
                    // Unread messages show the newText badge with title-coloured text on the
                    // fffbde shape. Read ones hide the badge with INVISIBLE, which keeps its
                    // space, and use the f2f2f2 shape.
                    if (!bean.isRead()) {
                        holder.newText.setVisibility(View.VISIBLE);
                        holder.text.setTextColor(mContext.getResources().getColor(R.color.title_color));
                        holder.text.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_fffbde));
                    } else {
                        holder.newText.setVisibility(View.INVISIBLE);
                        holder.text.setTextColor(mContext.getResources().getColor(R.color.subtitle_color_2));
                        holder.text.setBackground(mContext.getResources().getDrawable(R.drawable.shape_color_f2f2f2));
                    }

                }
            }
        }

        public class ListArticleAdapterHolder extends JZViewHolder implements View.OnClickListener {
            /**
             * Reset on every bind because a recycled holder moves to another row; onClick reports
             * this value.
             */
            public int position;
            public TextView text;
            public TextView newText;

            public ListArticleAdapterHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                text = (TextView) itemView.findViewById(R.id.text);
                newText = (TextView) itemView.findViewById(R.id.newText);
            }

            @Override
            public void onClick(View v) {
                // Passes the tap and the last bound position to mListener.
                mListener.onItemClick(v, position);
            }
        }

        public class ListArticleAdapterMoreHolder extends JZViewHolder implements View.OnClickListener {
            public int position;


            public ListArticleAdapterMoreHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                itemView.setOnClickListener(this);
            }
        }
    }


    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        super.onDownLoadComplete(reqsName, order);
        // Only replies named "GetMyMessageModel" whose value is a Boolean are handled; any other
        // value leaves the list unchanged.
        if (reqsName.equals("GetMyMessageModel")) {
            Object obj = order.getValue();
            // isRead first records whether the value is a Boolean, then is reused to hold the
            // value itself.
            boolean isRead = obj instanceof Boolean;
            if (isRead) {
                isRead = (boolean) obj;
                // False marks the first reply. Its rows replace the list, their ids go into
                // updateIds, and getAllData requests the second reply.
                if (!isRead) {
                    mAdapter.clear();
                    mAdapter.addAll(myMessageModel.dataList);
                    updateIds = getNotReadIds(myMessageModel.dataList);
                    myMessageModel.getAllData();
                } else {
                    // True marks the second reply. With two first-reply rows and three new beans,
                    // the list becomes those 2 rows, then the marker, then the 3 beans.
                    MessageBean bean = new MessageBean();
                    bean.setIsEndGetMore(true);
                    // An empty second list adds no getmore row.
                    if (myMessageModel.dataList.size() > 0) {
                        mAdapter.add(bean);
                        mAdapter.addAll(myMessageModel.dataList);
                    }
                    // Runs even when the second list is empty, as long as updateIds holds ids.
                    clearNotRead();
                }
                // The marker row is counted too, so the null page shows only when both replies
                // were empty.
                setPageNull(mAdapter.getItemCount() == 0 ? true : false);
            }
        }
    }

    private void clearNotRead() {
        // A null or empty updateIds means no ids were recorded, so no request is sent.
        if (updateIds != null && !updateIds.equals("")) {
            mModel.getData(updateIds);
        }
    }

    /**
     * Joins the id of every bean in the list, in order, with commas. Ids 5, 9 and 12 give
     * "5,9,12", and an empty list gives "". If an exception occurs, the ids joined so far are
     * returned.
     */
    private String getNotReadIds(ArrayList<MessageBean> list) {
        String ids = "";
        try {

            for (int i = 0; i < list.size(); i++) {
                MessageBean bean = list.get(i);
                if (i == 0) ids += bean.getId();
                else ids = ids + "," + bean.getId();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    @Override
    protected void setPageNull(boolean isNull) {
        // When NullPage is null, the call changes nothing.
        if (NullPage != null) {
            if (isNull) {
                NullPage.setVisibility(View.VISIBLE);
            } else {
                NullPage.setVisibility(View.GONE);
            }
        }
    }
}
