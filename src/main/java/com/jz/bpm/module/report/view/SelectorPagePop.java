/*
 * A filter panel that lists a report's query columns, each with its own input widget, and returns
 * the entered criteria as a JSON string. setData takes the column list from ReportTemplateModel's
 * shared template, creates one widget per column id the first time it runs, and moves non-popular
 * columns to the end. It then refills the RecyclerView adapter. When a row binds, it attaches the
 * cached widget for its column and restores any value that setmQuery parsed earlier. OK turns each
 * widget's saved value into a JSON array and passes it to the listener; cancel only closes.
 */
package com.jz.bpm.module.report.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.RecyclerFaultToleranceAdapter;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.module.report.controller.JZReportBaseWidgetView;
import com.jz.bpm.module.report.controller.ReportViewHolder;
import com.jz.bpm.module.report.controller.ReportWidgetManage;
import com.jz.bpm.module.report.entity.ReportQueryBean;
import com.jz.bpm.module.report.entity.ReportTplDataBean;
import com.jz.bpm.module.report.model.ReportTemplateModel;
import com.jz.bpm.module.report.view.widget.JZReportAddressView;
import com.jz.bpm.module.report.view.widget.JZReportCalendarView;
import com.jz.bpm.module.report.view.widget.JZReportEditView;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.MathUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorPagePop extends JZBasePanel implements View.OnClickListener{

    RecyclerView recyclerView;
    SelectorAdapter mAdapter;
    ReportTplDataBean mReportTplDataBean;
    List<ReportTplDataBean.QueryColumnsEntity> listData;

    JZNetRequestListener listener;

    TextView okTV,cancelTV;

    String mQuery;
    /**
     * Filled by setmQuery and read only when rows bind, to prefill each column's widget.
     */
    ArrayList<ReportQueryBean> mQueryBeans = new ArrayList<>();

    /**
     * Widgets keyed by column id; they are kept across setData calls, so entered values survive
     * between openings of the panel.
     */
    HashMap<String, JZReportBaseWidgetView> widgetViewHashMap = new HashMap<>();

    public SelectorPagePop(Context context, int width, int height) {
        super(context, width, height);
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

        // The adapter is created here, so setData must not run before setPopupView, or mAdapter is
        // still null.
        mAdapter = new SelectorAdapter(mContext);

        recyclerView = (RecyclerView)popupView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);

        okTV = (TextView)popupView.findViewById(R.id.textView_ok);
        okTV.setOnClickListener(this);
        cancelTV = (TextView)popupView.findViewById(R.id.textView_cancel);
        cancelTV.setOnClickListener(this);
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.panel_report_selector, null);
    }

    @Override
    protected void init() {

    }

    public void setData(ReportTplDataBean reportTplDataBean){

        // The argument is not used: the columns always come from the static template in
        // ReportTemplateModel, and a null template only shows a toast.
        mReportTplDataBean = ReportTemplateModel.mReportTplDataBean;

        if(mReportTplDataBean == null){
            StringUtil.showToast(mContext,"数据错误");
            return;
        }

        listData = mReportTplDataBean.getQueryColumns();

        // Widgets are built only while the map is empty; later calls reuse the existing ones.
        if(widgetViewHashMap.size() == 0) {

            for (int i = 0; i < listData.size(); i++) {
                ReportTplDataBean.QueryColumnsEntity queryColumnsEntity = listData.get(i);

                JZReportBaseWidgetView view = ReportWidgetManage.createView(mContext, queryColumnsEntity);

                // If two columns share an id, the later column's widget replaces the earlier one
                // in the map.
                widgetViewHashMap.put(queryColumnsEntity.getId(), view);
            }
        }

        // The list is sorted before the adapter is refilled, so popular columns are listed first.
        sortListData();
        mAdapter.clear();
        mAdapter.addAll(listData);
        mAdapter.notifyDataSetChanged();

    }

    class SelectorAdapter extends RecyclerFaultToleranceAdapter<ReportTplDataBean.QueryColumnsEntity,RecyclerView.ViewHolder> {

        public SelectorAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {

            // Types 0, 1, 2 and 9 are the ones callOnCreateViewHolder maps to a holder.
            ReportTplDataBean.QueryColumnsEntity entity = getItem(position);

            // Address columns get their own view type, others use their data type
            return  entity.isIsAddress() ? 9 : entity.getDataType();
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws  Exception{

            ReportViewHolder holder = null;

            // A fresh row layout is inflated for each holder; the column's widget binds to it
            // later.
            View view = View.inflate(mContext,R.layout.adapter_item_report_selector,null);

            // Types 0 and 1 both get an edit-text holder, 2 a calendar holder and 9 an address
            // holder; any other type leaves holder null.
            switch (viewType){
                case 0:
                    holder = new JZReportEditView.ReportEditTextHolder(view);
                    break;
                case 1:
                    holder = new JZReportEditView.ReportEditTextHolder(view);
                    break;
                case 2:
                    holder = new JZReportCalendarView.CalendarFieldHolder(view);
                    break;
                case 9:
                    holder = new JZReportAddressView.ReportAddressHolder(view);
                    break;

            }

            return holder;
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder holder, int position)  throws  Exception{

            ReportTplDataBean.QueryColumnsEntity queryColumnsEntity = getItem(position);

            // The widget comes from the map by column id, not from the holder, so a recycled
            // holder is rebound to whichever column now sits at this position.
            JZReportBaseWidgetView view = widgetViewHashMap.get(queryColumnsEntity.getId());
            view.onBindView((ReportViewHolder) holder);

            // Restore the previously applied query value for this column
            String id = queryColumnsEntity.getId();
            // This takes the first bean whose id matches the column; if none matches,
            // setDefaultData is not called for this row.
            for(ReportQueryBean bean : mQueryBeans){

                if(bean.getId().equals(id)){
                    view.setDefaultData(bean);
                    break;
                }
            }
        }
    }

    /**
     * Nothing is reported without a listener, but onClick still closes the panel.
     */
    private void save(){

        if(listener != null){
            // The query JSON is the order's payload, with type "QUERY" and an empty ID, delivered
            // through onDownLoadComplete.
            listener.onDownLoadComplete(SelectorPagePop.class.getSimpleName(),new EventOrder(SelectorPagePop.class.getSimpleName(),"","QUERY",getQueryString()));
        }
    }

    private String getQueryString(){

        ArrayList<String> keys = DataUtil.hashMapGetKeys(widgetViewHashMap);

        JSONArray array = new JSONArray();

        for(String key : keys){

            JZReportBaseWidgetView view = widgetViewHashMap.get(key);

            // A widget whose save() returns null adds no entry, so a column with no value is left
            // out of the array.
            ReportQueryBean bean = view.save();

            if(bean != null){

                try {
                    // org.json drops a key whose value is put as null, so a bean with only
                    // DestValue set yields an object with just Id, DestValue and, if set,
                    // Operator.
                    JSONObject object = new JSONObject();
                    object.put("Id", bean.getId());
                    object.put("DestValue", bean.getDestValue());
                    object.put("StartValue", bean.getStartValue());
                    object.put("EndValue", bean.getEndValue());
                    object.put("Operator", bean.getOperator());

                    array.put(object);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }

        // With no saved values the result is "[]".
        return array.toString();
    }

    // Moves columns that are not popular towards the end of the list
    private void sortListData(){

        // Walking downwards means moving an element to the end does not shift the lower-index
        // elements still to be checked. Each goes just before those already moved, so
        // non-popular columns keep their order and sorting again changes nothing.
        int end = listData.size()-1;
        // end starts at the last index and drops by one per non-popular column: with four columns
        // where indices 3 and 1 are non-popular, they are sent to slots 3 and 2 in turn.
        for(int i = listData.size()-1;i>=0;i--){

            ReportTplDataBean.QueryColumnsEntity entity = listData.get(i);

            if(!entity.isIsPopular()){

                MathUtil.reorder(listData,i,end--);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // OK reports the query first and then closes, while cancel closes without calling the
        // listener.
        if(v == okTV){
            save();
            close();
        }else if(v == cancelTV){
            close();
        }
    }

    public void setListener(JZNetRequestListener listener){

        this.listener = listener;
    }

    public String getmQuery() {
        return mQuery;
    }

    /**
     * The raw string is stored first, and any previously parsed beans are cleared.
     */
    public void setmQuery(String mQuery) {
        this.mQuery = mQuery;

        mQueryBeans.clear();

        // Malformed JSON ends parsing at the failing element; beans parsed before it stay in the
        // list.
        try {
            JSONArray jSONArray = new JSONArray(mQuery);
            for(int i=0;i<jSONArray.length();i++){

                JSONObject object = jSONArray.getJSONObject(i);

                // Each array element is converted to a ReportQueryBean with the shared Gson
                // instance from GlobalVariable.
                ReportQueryBean bean = GlobalVariable.gson.fromJson(object.toString(),ReportQueryBean.class);
                mQueryBeans.add(bean);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
