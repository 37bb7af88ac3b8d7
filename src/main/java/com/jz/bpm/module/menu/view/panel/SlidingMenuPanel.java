package com.jz.bpm.module.menu.view.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.module.form.model.ListFormDataModel;
import com.jz.bpm.module.menu.entity.TaskBean;
import com.jz.bpm.module.menu.medol.HTTP.MenuGetToDoListReqs;

import java.util.ArrayList;

public class SlidingMenuPanel extends JZBasePanel implements JZNetRequestListener {

    ListView listView;
    ImageView icon;
    TextView sum;
    TextView title;
    /**
     * Section key, compared by exact string. Any value other than the four known ones leaves the
     * icon and title unchanged and creates no request.
     */
    String type;
    SMAdapter adapter;
    MenuGetToDoListReqs menuGetToDoListReqs;

    public SlidingMenuPanel(Context context, View view, String type) {
        super(context, view);
        this.type = type;
        setTypeView();
    }

    @Override
    public void onEvent(EventOrder event) {

    }

    @Override
    public void onEventMainThread(EventOrder event) {

    }

    @Override
    protected void setPopupView(View v) {
        icon = (ImageView) v.findViewById(R.id.icon);
        sum = (TextView) v.findViewById(R.id.sum);
        title = (TextView) v.findViewById(R.id.title);
        listView = (ListView) v.findViewById(R.id.listView);
        // Starts empty; rows arrive later through onDownLoadComplete.
        adapter = new SMAdapter(mContext, new ArrayList());
        listView.setAdapter(adapter);
    }

    private void setTypeView() {
        // These are separate if-blocks, but the keys are distinct, so at most one matches. type
        // must be non-null, or equals throws.
        if (type.equals("remind")) {
            icon.setImageResource(R.drawable.jz_sliding_menu_remind_icon);
            title.setText(mContext.getResources().getString(R.string.SlidingMenu_list_item_title_remind));
        }

        if (type.equals("todo")) {
            icon.setImageResource(R.drawable.jz_sliding_menu_todo_icon);
            title.setText(mContext.getResources().getString(R.string.SlidingMenu_list_item_title_todo));
            menuGetToDoListReqs = new MenuGetToDoListReqs(mContext, this);

        }

        if (type.equals("email")) {
            icon.setImageResource(R.drawable.jz_sliding_menu_email_icon);
            title.setText(mContext.getResources().getString(R.string.SlidingMenu_list_item_title_email));
        }

        if (type.equals("notice")) {
            icon.setImageResource(R.drawable.jz_sliding_menu_notice_icon);
            title.setText(mContext.getResources().getString(R.string.SlidingMenu_list_item_title_notice));
        }
    }


    @Override
    public View createCellView() {
        return null;
    }

    @Override
    protected void init() {

    }

    @Override
    protected JZPopupWindow initPopWindouw() {
        return null;
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        // The request name decides the stage. When the to-do list finishes, the per-category
        // requests start. Each category reply carries an ArrayList in the order's value.
        if (reqsName.equals("MenuGetToDoListReqs")) {
            getTodolist();
        }

        if (reqsName.equals("ListFormDataModel")) {
            ArrayList dataList = (ArrayList) order.getValue();
            // Each reply's list is handed to the adapter as soon as that reply arrives.
            adapter.add(dataList);
        }
    }

    private void getTodolist() {
        for (TaskBean bean : menuGetToDoListReqs.getDataList()) {
            // A new model is created for each task, each with this panel as its listener, so N
            // tasks lead to N separate ListFormDataModel callbacks.
            new ListFormDataModel(mContext, this).getData(bean.getCategoryId());
        }
    }

    class SMAdapter extends JZBaseAdapter{

        public SMAdapter(Context context, ArrayList datalist) {
            super(context, datalist);
        }

        @Override
        protected JZCellHolder createCellHolder(View cellView) {
            return null;
        }

        @Override
        protected View bindData(int position, View cellView, ViewGroup parent, JZCellHolder h) {
            return null;
        }

        @Override
        public View createCellView() {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // Caps the visible rows at three: 2 items give 2, while 5 items give 3.
            return dataList.size() < 4 ? dataList.size() : 3;
        }
    }

}
