/*
 * Popup panel that shows a list's totals. getData posts a GET_TOTAL_LIST order on the view-data
 * event bus, carrying this panel and the list field ID. defaultCallback takes the
 * RETURM_TOTAL_LIST reply and swaps its list of EventOrder rows into the adapter. setPopupView
 * must run before a reply arrives, because it creates the adapter and list that the callback
 * writes to; an earlier reply throws and is only printed. Each row shows a caption, a value and a
 * localized label for the aggregate name, and the close strip dismisses the panel.
 */
package com.jz.bpm.module.form.view.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.util.EventBusUtil;

import java.util.ArrayList;

/**
 * 列表合计面板
 */

public class FormListTotalPop extends JZBasePanel implements JZDefaultCallbackListener{
    ListView listView;
    TotalAdapter adapter;
    LinearLayout close;
    /**
     * Rows of totals. Each RETURM_TOTAL_LIST reply replaces this list as a whole, and the adapter
     * is handed the new list through set.
     */
    public ArrayList<EventOrder> total = new ArrayList<EventOrder>();
    /**
     * ID of the list field whose totals are requested; getData sends it as the last argument of
     * the posted order.
     */
    String ListFieldID;
    public FormListTotalPop(Context context, String listFieldID , int width, int height) {
        super(context, width, height);
        ListFieldID = listFieldID;
    }

    @Override
    public void onEvent(EventOrder event) {

    }

    @Override
    public void onEventMainThread(EventOrder event) {

    }

    @Override
    protected void init() {

    }


    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.panel_dialog_list, null);
    }

    @Override
    protected void setPopupView(View viewCell) {
        adapter = new TotalAdapter(mContext,total);
        listView= (ListView) viewCell.findViewById(R.id.listView);
        // The list is disabled so its rows take no touch or selection; it only displays values.
        listView.setEnabled(false);

        listView.setAdapter(adapter);
        close = (LinearLayout) viewCell.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    @Override
    protected JZPopupWindow initPopWindouw() {
        return null;
    }

    @Override
    public void defaultCallback(String requestName, EventOrder eventOrder) {
        try {
            // Only the JZListFieldData request with the RETURM_TOTAL_LIST order is handled, and
            // any other request or order is ignored. A null requestName or order, or a reply
            // before setPopupView has built the adapter, throws and is caught below.
            if (requestName.equals("JZListFieldData")){
                String  order = eventOrder.getOrder();
                if (order.equals("RETURM_TOTAL_LIST")){
                    // The cast is unchecked, so a value that is not an ArrayList throws
                    // ClassCastException here, which the catch block prints.
                    total = (ArrayList<EventOrder>) eventOrder.getValue();
                    adapter.set(total);
                    // A list off screen misses the adapter's notice; it lays out anew when shown.
                    listView.requestLayout();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 获取合计数据
     */
    public void getData(){
        // The order carries this panel, which implements JZDefaultCallbackListener, so the reply
        // can be delivered to defaultCallback.
        EventBusUtil.post(GlobalVariable.ViewDataEventBus, new EventOrder(FormListTotalPop.class.getSimpleName(), "JZListFieldData", "GET_TOTAL_LIST", FormListTotalPop.this ,ListFieldID));
    }

    private class TotalAdapter extends JZBaseAdapter {

        public TotalAdapter(Context context, ArrayList datalist) {
            super(context, datalist);
        }

        @Override
        protected JZCellHolder createCellHolder(View view) {
            TotalHolder mViewHolder = new TotalHolder();
            mViewHolder.title = (TextView) view.findViewById(R.id.title);
            mViewHolder.label = (TextView) view.findViewById(R.id.label);
            mViewHolder.num = (TextView) view.findViewById(R.id.num);
            return mViewHolder;

        }

        @Override
        protected View bindData(int position, View view, ViewGroup viewGroup, JZCellHolder jzCellHolder) {
            TotalHolder holder = (TotalHolder)jzCellHolder;
            // A null row leaves the cell's texts unfilled.
            EventOrder eventOrder = (EventOrder)dataList.get(position);
            if (eventOrder != null){
                holder.title.setText(eventOrder.getCaption());
                // The row's value must be non-null, since toString is called on it directly.
                holder.num.setText(eventOrder.getValue().toString());
                holder.label.setText(getTotalName(eventOrder.getName()));
            }
            return null;
        }

        @Override
        public View createCellView() {

            return mInflater.inflate(R.layout.adapter_item_form_total,null);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        //在合合计的增改时修改这里
        private String getTotalName(String name){
            // Maps an aggregate key to its string resource; for example, "average" yields the text
            // of R.string.average. The keys are distinct, so at most one of the separate ifs
            // matches. An unknown key returns null, and a null name throws.
            String out = null;
            if (name.equals("sum") ){
                out = FormListTotalPop.this.mContext.getResources().getString(R.string.sum);
            }
            if (name.equals("count") ){
                out = FormListTotalPop.this.mContext.getResources().getString(R.string.count);
            }if (name.equals("max") ){
                out = FormListTotalPop.this.mContext.getResources().getString(R.string.max);
            }if (name.equals("min") ){
                out = FormListTotalPop.this.mContext.getResources().getString(R.string.min);
            }if (name.equals("average") ){
                out = FormListTotalPop.this.mContext.getResources().getString(R.string.average);
            }if (name.equals("vand") ){
                out = FormListTotalPop.this.mContext.getResources().getString(R.string.vand);
            }if (name.equals("vor") ){
                out = FormListTotalPop.this.mContext.getResources().getString(R.string.vor);
            }
            return out;
        }

        class TotalHolder extends JZCellHolder{
            TextView title;
            TextView label ;
            TextView num;
        }
    }
}
