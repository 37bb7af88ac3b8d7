/*
 * Shows the computed totals of one sub-form list field as a list of caption and value rows. The
 * field's ID arrives in the arguments set by newInstance and is read in newData. On each onResume
 * the fragment posts a GET_TOTAL_LIST order, carrying itself and that ID, to JZListFieldData on
 * the view data event bus. defaultCallback takes the RETURM_TOTAL_LIST reply and hands its list to
 * the adapter. Each total is an EventOrder whose caption, name and value fill one row.
 */
package com.jz.bpm.module.form.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBaseFragment;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.util.EventBusUtil;

import external.maxwin.XListView.XListView;

import java.util.ArrayList;

public class FormListTotalFragment extends JZBaseFragment implements JZDefaultCallbackListener, XListView.IXListViewListener {

    public final String TAG = "FormListTotalFragment";
    public final String FragmentTYPE = "Fragment";

    /**
     * The argument key under which newInstance stores the list field's ID.
     */
    public static final String keyListFieldID="ListFieldID";
    public static final String keyTYPE="TYPE";

    XListView xlistView;
    TotalAdapter adapter;

    String ListFieldID;

    public FormListTotalFragment(){

    }

    public static FormListTotalFragment newInstance(String ListFieldID){
        FormListTotalFragment formListTotalFragment = new FormListTotalFragment();

        Bundle bundle = new Bundle();
        bundle.putString(keyListFieldID,ListFieldID);
        formListTotalFragment.setArguments(bundle);
        return formListTotalFragment;
    }

    @Override
    public void onEvent(EventOrder event) {
        super.onEvent(event);
    }

    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
    }

    /**
     * The adapter starts with this empty list until a reply's list is passed to adapter.set.
     */
    ArrayList<EventOrder> total = new ArrayList<>();

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void newData() {
        // onResume sends ListFieldID, so the request carries a real ID only after this has read
        // the argument.
        initPage();
    }

    private void initPage(){
        ListFieldID=getArguments().getString(keyListFieldID);
    }

    @Override
    protected void update() {

    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public String getTitleName() {
        return getActivity().getResources().getString(R.string.child_form_total);
    }

    @Override
    protected void changeUIMode(int color) {

    }

    @Override
    protected void changeNightMode(boolean isNight) {

    }

    @Override
    protected void setLocation() {

    }

    @Override
    public ArrayList setBarMenuTpye() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.component_view_xlistview_line, container, false);
        // The inflated root is itself the XListView, and loading more on pull-up is turned off.
        xlistView = (XListView) mView;
        adapter=new TotalAdapter(getActivity(),total);
        xlistView.setAdapter(adapter);
        xlistView.setXListViewListener(this,0);
        xlistView.setPullLoadEnable(false);
        return  mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so totals are requested again each time the fragment returns. The
        // fragment passes itself so the answer can come back through defaultCallback.
        EventBusUtil.post(GlobalVariable.ViewDataEventBus, new EventOrder(FormListTotalFragment.class.getSimpleName(), "JZListFieldData", "GET_TOTAL_LIST", this,ListFieldID));

    }

    @Override
    public void defaultCallback(String key, EventOrder event) {
        try {
            // Only the RETURM_TOTAL_LIST order from JZListFieldData is used. A value of the wrong
            // type, or a null key or order, throws inside the try and is only printed.
            if(key.equals("JZListFieldData")&&event.getOrder().equals("RETURM_TOTAL_LIST")){
                adapter.set((ArrayList<EventOrder>) event.getValue());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private class TotalAdapter extends JZBaseAdapter {

        public TotalAdapter(Context context, ArrayList dataList) {
            super(context, dataList);
        }

        @Override
        protected JZCellHolder createCellHolder(View cellView) {
            TotalHolder holder = new TotalHolder();
            holder.text = (TextView) cellView.findViewById(R.id.text);
            holder.caption=(TextView) cellView.findViewById(R.id.caption);
            return holder;
        }

        @Override
        protected View bindData(int position, View cellView, ViewGroup parent, JZCellHolder XholderView) {
            TotalHolder holder = (TotalHolder) XholderView;
            EventOrder eventOrder = (EventOrder) dataList.get(position);
            if(eventOrder!=null){
                // The first line is the caption and the second is the localized aggregate name in
                // brackets. For example, caption Amount with name sum gives "Amount" followed by
                // the bracketed sum string.
                holder.caption.setText(eventOrder.getCaption()+"\n"+getTotalName(eventOrder.getName()));
                holder.text.setText(eventOrder.getValue().toString());
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View createCellView() {
            return this.mInflater.inflate(R.layout.adapter_item_component_view_form_text, null);
        }

        private String getTotalName(String name){
            String out =null;
            // Maps sum, count, max, min and average to their string resources and wraps the result
            // in brackets. Any other name leaves out as null, so the text reads "(null)".
            if(name.equals("sum")){
                out = getActivity().getResources().getString(R.string.sum);
            }
            if(name.equals("count")){
                out = getActivity().getResources().getString(R.string.count);
            }
            if(name.equals("max")){
                out = getActivity().getResources().getString(R.string.max);
            }
            if(name.equals("min")){
                out = getActivity().getResources().getString(R.string.min);
            }
            if(name.equals("average")){
                out = getActivity().getResources().getString(R.string.average);
            }

            return "("+out+")";
        }

        class TotalHolder extends JZCellHolder {
            TextView text;
            TextView caption;
        }
    }
}
