/*
 * Shows a pop-up list of action-bar menu labels and reports the tapped label through the event
 * bus. setMenu supplies the labels, plus the fragment name and ID that tag the outgoing event.
 * setPopupView wires up the ListView and its click listener. A click posts an EventOrder carrying
 * the chosen label and then closes the panel.
 */
package com.jz.bpm.module.menu.view.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.util.EventBusUtil;

import java.util.ArrayList;

public class JZActionBarMenuPop extends JZBasePanel implements AdapterView.OnItemClickListener {
    public final String TAG = "JZActionBarMenuPanel";
    ListView listView;
    String FragmentName;
    String FragmentID;
    /**
     * Labels shown in the list. onItemClick reads the tapped one by position, so this must be the
     * same list the adapter was built from.
     */
    ArrayList<String> mArrayList;
    ListAdapter adapter;


    public JZActionBarMenuPop(Context context, int w, int h) {
        super(context, w, h);
    }

    @Override
    protected void init() {

    }

    @Override
    protected JZPopupWindow initPopWindouw() {
        return null;
    }

    @Override
    public void onEvent(EventOrder event) {

    }

    @Override
    public void onEventMainThread(EventOrder event) {

    }

    @Override
    protected void setPopupView(View v) {
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.panel_actionbar_menu, null);
    }

    public void setMenu(ArrayList<String> list, String fragmentName, String fragmentID) {
        mArrayList = list;
        FragmentName = fragmentName;
        FragmentID = fragmentID;
        // A new adapter is built on every call. It is attached here only if setPopupView has
        // already found the ListView.
        adapter = new ListAdapter(mContext, mArrayList);
        if (listView != null)
            listView.setAdapter(adapter);
    }

    /**
     * Relies on setPopupView having set listView. Color.parseColor throws IllegalArgumentException
     * for a string it cannot parse.
     */
    public void setBG(String color) {
        listView.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The event names the target fragment and carries its ID, so the receiver can tell which
        // fragment's menu fired. The payload is the label at the tapped position.
        EventBusUtil.post(null, new EventOrder("JZActionBar", FragmentName, "ACTIONBAR_CALL_BACK", mArrayList.get(position), FragmentID));
        close();
    }

    class ListAdapter extends JZBaseAdapter {

        public ListAdapter(Context context, ArrayList datalist) {
            super(context, datalist);
        }

        @Override
        protected JZCellHolder createCellHolder(View cellView) {

            ListHolder holder = new ListHolder();
            holder.textView = (TextView) cellView.findViewById(R.id.textView);
            return holder;
        }

        @Override
        protected View bindData(int position, View cellView, ViewGroup parent, JZCellHolder h) {
            ListHolder holder = (ListHolder) h;

            // Each row shows the toString of the item at its position.
            holder.textView.setText(dataList.get(position).toString());
            return null;
        }

        @Override
        public View createCellView() {
            return mInflater.inflate(R.layout.adapter_item_actionbar_textview, null);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        public class ListHolder extends JZCellHolder {
            TextView textView;
        }
    }
}
