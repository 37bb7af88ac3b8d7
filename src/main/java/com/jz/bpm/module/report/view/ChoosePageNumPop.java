/*
 * A popup list for picking a page number, where a tap reports the chosen row and closes the list.
 * setData(n) builds one label per page and passes them to setMenu, which wraps them in the inner
 * adapter. The adapter and the list view can be created in either order: setMenu attaches the
 * adapter if the list already exists, and setPopupView attaches it if it was made earlier. A tap
 * hands the row view and its zero-based position to the listener given to the constructor.
 */
package com.jz.bpm.module.report.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.view.JZPopupWindow;

import java.util.ArrayList;

public class ChoosePageNumPop extends JZBasePanel implements AdapterView.OnItemClickListener{

    ListView listView;
    ArrayList<String> mArrayList;
    ListAdapter adapter;

    JZOnItemClickListener mListener;

    /**
     * The listener must not be null, because onItemClick calls it on every tap without checking.
     */
    public ChoosePageNumPop(Context context, int width, int height,JZOnItemClickListener listener) {
        super(context, width, height);
        mListener = listener;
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
    protected void setPopupView(View popupView) {

        listView = (ListView)popupView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setBackgroundResource(R.drawable.shape_list_bg_white);

        // The adapter exists here only if setMenu ran before the view was built; otherwise setMenu
        // attaches it later.
        if(adapter != null){
            listView.setAdapter(adapter);
        }

    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.component_view_listview, null);
    }

    @Override
    protected void init() {

    }

    public void setData(int pageNum){

        ArrayList<String> arr = new ArrayList<>();
        // Labels are 1-based: pageNum 3 gives "第 1 页", "第 2 页", "第 3 页", and zero or a negative
        // count gives an empty list.
        for(int i=0;i<pageNum;i++){
            arr.add("第 "+(i+1)+" 页");
        }

        setMenu(arr);
    }

    public void setMenu(ArrayList<String> mArray){

        mArrayList = mArray;
        adapter = new ListAdapter(mContext,mArrayList);
        // The list view is null until setPopupView has run, so in that case the new adapter is
        // only stored.
        if(listView != null){
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is zero-based, so for labels from setData the chosen page is position + 1.
        mListener.onItemClick(view,position);
        close();
    }

    class ListAdapter extends JZBaseAdapter {

        public ListAdapter(Context context,ArrayList datalist) {
            super(context, datalist);
        }

        @Override
        protected JZCellHolder createCellHolder(View convertView) {

            ListHolder holder = new ListHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.textView);
            // The colour is set once when the holder is created, not on each bind, so every reused
            // row keeps it.
            holder.textView.setTextColor(ChoosePageNumPop.this.mContext.getResources().getColor(R.color.title_color));
            return holder;
        }

        @Override
        protected View bindData(int i, View view, ViewGroup viewGroup, JZCellHolder jzCellHolder) {

            ListHolder holder = (ListHolder)jzCellHolder;

            // Each row shows its item's toString(), which for setData labels is the label itself.
            holder.textView.setText(dataList.get(i).toString());

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View createCellView() {
            return mInflater.inflate(R.layout.adapter_item_actionbar_textview_center, null);
        }

        public class ListHolder extends JZCellHolder{

            TextView textView;
        }
    }

}
