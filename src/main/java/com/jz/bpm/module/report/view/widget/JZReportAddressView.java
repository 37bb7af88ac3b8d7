/*
 * Shows an address filter for a report query and turns the user's picks into a ReportQueryBean.
 * The filter has four cascading spinners (country, province, city, street) plus a free-text
 * address line. The constructor loads the address tree once. onBindFieldView takes the holder's
 * views, fills the country spinner from that tree and gives each lower spinner a single
 * placeholder, then draws the view. Spinner picks flow through onItemSelected into the four *Data
 * fields, and typed text comes back through defaultCallback into addressData after onClick asks
 * ReportActivity for an input box; save reads those fields according to operatorState and the
 * column's level.
 */
package com.jz.bpm.module.report.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.AssetsManager;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.module.report.controller.JZReportBaseWidgetView;
import com.jz.bpm.module.report.controller.ReportViewHolder;
import com.jz.bpm.module.report.controller.activity.ReportActivity;
import com.jz.bpm.module.report.entity.ReportQueryBean;
import com.jz.bpm.module.report.entity.ReportTplDataBean;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 地址栏位视图
 *
 */
public class JZReportAddressView extends JZReportBaseWidgetView implements View.OnClickListener, JZDefaultCallbackListener {
    /**
     * These view fields are set in onBindFieldView from the holder, so they are null until that
     * bind has run, and updataState and initViewShow dereference them.
     */
    Spinner countriesSpinner;
    Spinner provinceSpinner;
    Spinner citySpinner;
    Spinner streetSpinner;
    TextView addressTextView;
    LinearLayout spinnerLL;
    /**
     * Placeholder names: each is the first entry of its spinner's list and is compared with the
     * selected name to tell "nothing chosen" from a real pick; addressEmpty is only used as the
     * text line's hint.
     */
    String countriesEmpty = "请选择国家";
    String provinceEmpty = "请选择省区";
    String cityEmpty = "请选择市区";
    String streetEmpty = "请选择街道";
    String addressEmpty = "请入详细地址";
    /**
     * Chosen names per level, where an empty string means nothing chosen at that level;
     * addressData holds typed text or the whole saved value loaded by setDefaultData.
     */
    String countriesData = "";
    String provinceData = "";
    String cityData = "";
    String streetData = "";
    String addressData = "";

    /**
     * Top-level address entries; each may carry children, which become the list of the next
     * spinner down.
     */
    ArrayList<DataSourceBean> AddressDataList = null;

    public JZReportAddressView(Context context, ReportTplDataBean.QueryColumnsEntity mQueryColumnsEntity) {
        super(context, mQueryColumnsEntity);
        // Loaded once per widget because getCountriesSourceData copies it into every new country
        // adapter.
        AddressDataList = AssetsManager.getAddressDataList(context);
    }

    @Override
    public void onClick(View v) {
        // Asks ReportActivity, over the event bus, to show an input box titled with the column
        // header; with this as the listener, the reply reaches defaultCallback as an EDITTEXT_TEXT
        // order.
        EventOrder event = new EventOrder(JZReportEditView.class.getSimpleName(), ReportActivity.class.getSimpleName(), "SHOW_INPUT", mQueryColumnsEntity.getHeader());
        event.setListener(this);
        EventBusUtil.post(null, event);
    }

    @Override
    public void onBindFieldView(ReportViewHolder h) {
        ReportAddressHolder holder = (ReportAddressHolder) h;

        countriesSpinner = holder.getCountriesSpinner();
        // All four spinners report to this view's onItemSelected, which compares the parent
        // against these fields to know which level changed.
        countriesSpinner.setOnItemSelectedListener(this);
        provinceSpinner = holder.getProvinceSpinner();
        provinceSpinner.setOnItemSelectedListener(this);
        citySpinner = holder.getCitySpinner();
        citySpinner.setOnItemSelectedListener(this);
        streetSpinner = holder.getStreetSpinner();
        streetSpinner.setOnItemSelectedListener(this);
        addressTextView = holder.getAddressTextView();
        addressTextView.setOnClickListener(this);
        spinnerLL = holder.spinnerLL;

        // Only the country spinner starts with real data; the lower ones hold just their
        // placeholder until a pick one level up refills them.
        countriesSpinner.setAdapter(new AddressAdapter(mContext, getCountriesSourceData()));
        provinceSpinner.setAdapter(new AddressAdapter(mContext, getDefaultSourceData(provinceEmpty)));
        citySpinner.setAdapter(new AddressAdapter(mContext, getDefaultSourceData(cityEmpty)));
        streetSpinner.setAdapter(new AddressAdapter(mContext, getDefaultSourceData(streetEmpty)));
        addressTextView.setHint(addressEmpty);
        updataView();
    }


    @Override
    public void updataView() {
        initViewShow();
    }

    @Override
    public ReportQueryBean save() {
        // In the choose state ("选择") the value is the level-joined spinner picks from setByChoose;
        // in every other state it is the raw addressData. An empty value yields null, so the
        // caller gets no condition for this column.
        ReportQueryBean reportQueryBean = new ReportQueryBean();
        reportQueryBean.setId(mQueryColumnsEntity.getId());
        reportQueryBean.setOperator(getOperatorStateCn2Eng(operatorState));
        if (operatorState.equals("选择")) {
            reportQueryBean.setDestValue(setByChoose());
        } else {
            reportQueryBean.setDestValue(addressData);
        }
        if (reportQueryBean.getDestValue().equals("")) {
            reportQueryBean = null;
        }
        return reportQueryBean;
    }

    /**
     * Joins the picks with "|" up to the column's level: "1" is country only, "2" adds province,
     * "3" city, "4" street, and any other non-null level also appends addressData. A null level
     * gives "". Empty parts keep their separators, e.g. level 3 with only country "A" gives "A||";
     * only when every part is empty, as in "||", is the result cleared to "".
     */
    private String setByChoose() {
        String data = "";
        if (mQueryColumnsEntity.getLevel() != null) {
            if (mQueryColumnsEntity.getLevel().equals("1")) {
                data += countriesData;
            } else if (mQueryColumnsEntity.getLevel().equals("2")) {
                data += countriesData + "|";
                data += provinceData;
            } else if (mQueryColumnsEntity.getLevel().equals("3")) {
                data += countriesData + "|";
                data += provinceData + "|";
                data += cityData;
            } else if (mQueryColumnsEntity.getLevel().equals("4")) {
                data += countriesData + "|";
                data += provinceData + "|";
                data += cityData + "|";
                data += streetData;
            } else {
                data += countriesData + "|";
                data += provinceData + "|";
                data += cityData + "|";
                data += streetData + "|";
                data += addressData;
            }
        }
        if (StringUtil.replaceAll(data, "|", "").equals("")) {
            data = "";
        }
        return data;
    }

    @Override
    public void updataState(String state) {
        // The choose state shows the spinner row and shows the text line only at level "5"; the
        // input state ("输入") shows just the text line; any other state leaves visibility as it
        // was.
        if (state.equals("选择")) {
            spinnerLL.setVisibility(View.VISIBLE);
            if ("5".equals(mQueryColumnsEntity.getLevel())) {
                addressTextView.setVisibility(View.VISIBLE);
            } else {
                addressTextView.setVisibility(View.GONE);
            }
        } else if (state.equals("输入")) {
            spinnerLL.setVisibility(View.GONE);
            addressTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDefaultData(ReportQueryBean reportQueryBean) {
        try {
            // OperatorEng2Cn maps the saved English operator back to the Chinese state name used
            // throughout; if that lookup throws, the exception is printed and operatorState,
            // addressData and the view stay as they were.
            operatorState = OperatorEng2Cn.getString(reportQueryBean.getOperator());
            // The whole saved value goes into addressData; the spinners are not reselected from
            // it, only the text line shows it.
            addressData = reportQueryBean.getDestValue();
            updataView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViewShow() {
        // The level rows are looked up from mViewHolder's item view on every call rather than kept
        // in fields.
        LinearLayout countriesLL = (LinearLayout) mViewHolder.itemView.findViewById(R.id.LL_countries);
        LinearLayout provinceLL = (LinearLayout) mViewHolder.itemView.findViewById(R.id.LL_province);
        LinearLayout cityLL = (LinearLayout) mViewHolder.itemView.findViewById(R.id.LL_city);
        LinearLayout streetLL = (LinearLayout) mViewHolder.itemView.findViewById(R.id.LL_street);

        // The input state shows the text line with addressData; every other state sets the same
        // text and then picks rows by level.
        if (operatorState.equals("输入")) {
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText(addressData);
        } else {
            addressTextView.setText(addressData);
            String[] data = new String[0];
            if (addressData != null && addressData.contains("|")) {
                data = StringUtil.analysisStringData(addressData, "\\|");
            }

            // Each level shows the rows up to and including its own and hides the text line; any
            // level other than "1" to "4" shows all four rows and the text line. A null level
            // leaves every row as it was.
            if (mQueryColumnsEntity.getLevel() != null) {
                if (mQueryColumnsEntity.getLevel().equals("1")) {
                    countriesLL.setVisibility(View.VISIBLE);
                    provinceLL.setVisibility(View.GONE);
                    cityLL.setVisibility(View.GONE);
                    streetLL.setVisibility(View.GONE);
                    addressTextView.setVisibility(View.GONE);

                } else if (mQueryColumnsEntity.getLevel().equals("2")) {
                    countriesLL.setVisibility(View.VISIBLE);
                    provinceLL.setVisibility(View.VISIBLE);
                    cityLL.setVisibility(View.GONE);
                    streetLL.setVisibility(View.GONE);
                    addressTextView.setVisibility(View.GONE);
                    if (data.length > 1 && data[1] != null) {

                    }
                } else if (mQueryColumnsEntity.getLevel().equals("3")) {
                    countriesLL.setVisibility(View.VISIBLE);
                    provinceLL.setVisibility(View.VISIBLE);
                    cityLL.setVisibility(View.VISIBLE);
                    streetLL.setVisibility(View.GONE);
                    addressTextView.setVisibility(View.GONE);
                } else if (mQueryColumnsEntity.getLevel().equals("4")) {
                    countriesLL.setVisibility(View.VISIBLE);
                    provinceLL.setVisibility(View.VISIBLE);
                    cityLL.setVisibility(View.VISIBLE);
                    streetLL.setVisibility(View.VISIBLE);
                    addressTextView.setVisibility(View.GONE);
                } else {
                    countriesLL.setVisibility(View.VISIBLE);
                    provinceLL.setVisibility(View.VISIBLE);
                    cityLL.setVisibility(View.VISIBLE);
                    streetLL.setVisibility(View.VISIBLE);
                    addressTextView.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public void defaultCallback(String order, EventOrder event) {
        // Only the EDITTEXT_TEXT reply is handled: its value replaces addressData whole and the
        // view is redrawn.
        if (event.getOrder().equals("EDITTEXT_TEXT")) {
            addressData = event.getValue().toString();
            updataView();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every selection first goes to the base class handler before this view records it.
        super.onItemSelected(parent, view, position, id);
        // The instanceof check skips any selection whose item is not a DataSourceBean, including
        // the null item reported when nothing is selected.
        if (parent.getSelectedItem() instanceof DataSourceBean) {
            DataSourceBean dataSourceBean = (DataSourceBean) parent.getSelectedItem();
            if (parent == countriesSpinner) {
                countriesData = dataSourceBean.getName().equals(countriesEmpty) ? "" : dataSourceBean.getName();
                // A new country clears the lower parts and resets their spinners; the province
                // spinner then gets the chosen entry's children, if any. Below country, a child
                // spinner is refilled only when the chosen entry has children. Otherwise it keeps
                // the list it already had.
                provinceData = "";
                cityData = "";
                streetData = "";
                citySpinner.setAdapter(new AddressAdapter(mContext, getDefaultSourceData(cityEmpty)));
                streetSpinner.setAdapter(new AddressAdapter(mContext, getDefaultSourceData(streetEmpty)));
                if (dataSourceBean.getChilden() != null && dataSourceBean.getChilden().size() > 0) {
                    provinceSpinner.setAdapter(new AddressAdapter(mContext, dataSourceBean.getChilden()));
                } else {
                    provinceSpinner.setAdapter(new AddressAdapter(mContext, getDefaultSourceData(provinceEmpty)));
                }
            } else if (parent == provinceSpinner && !dataSourceBean.getName().equals(provinceEmpty)) {
                provinceData = dataSourceBean.getName();
                if (dataSourceBean.getChilden() != null && dataSourceBean.getChilden().size() > 0) {
                    citySpinner.setAdapter(new AddressAdapter(mContext, dataSourceBean.getChilden()));
                }
            } else if (parent == citySpinner && !dataSourceBean.getName().equals(cityEmpty)) {
                cityData = dataSourceBean.getName();
                if (dataSourceBean.getChilden() != null && dataSourceBean.getChilden().size() > 0) {
                    streetSpinner.setAdapter(new AddressAdapter(mContext, dataSourceBean.getChilden()));
                }
            } else if (parent == streetSpinner) {
                streetData = dataSourceBean.getName().equals(streetEmpty) ? "" : dataSourceBean.getName();
            }
        }
    }

    private void chooseAddress(Spinner AddressSpinner, String data) {

    }

    /**
     * Builds a one-item list whose only entry carries the given placeholder name, used to reset a
     * lower spinner.
     */
    private ArrayList getDefaultSourceData(String data) {
        ArrayList<DataSourceBean> arrayList = new ArrayList<DataSourceBean>();
        DataSourceBean dataSourceBean = new DataSourceBean();
        dataSourceBean.setName(data);
        arrayList.add(dataSourceBean);
        return arrayList;
    }

    /**
     * Puts the country placeholder first and every loaded top-level entry after it, so position 0
     * always means no country.
     */
    private ArrayList getCountriesSourceData() {
        ArrayList<DataSourceBean> arrayList = new ArrayList<DataSourceBean>();
        DataSourceBean dataSourceBean = new DataSourceBean();
        dataSourceBean.setName(countriesEmpty);
        arrayList.add(dataSourceBean);
        arrayList.addAll(AddressDataList);
        return arrayList;
    }

    /**
     * Holds the views of the address layout; spinnerLL has no getter and is read straight from the
     * field by the outer view.
     */
    public static class ReportAddressHolder extends ReportViewHolder {
        Spinner countriesSpinner;
        Spinner provinceSpinner;
        Spinner citySpinner;
        Spinner streetSpinner;
        TextView addressTextView;
        LinearLayout spinnerLL;

        public ReportAddressHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // The address layout is added into the item's view_bg container first, and the lookups
            // below search itemView, so they find these views only because addView ran before
            // them.
            LayoutInflater inflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View fieldFiewView = inflater.inflate(R.layout.item_view_report_selector_address, null, false);
            LinearLayout bg = (LinearLayout) itemView.findViewById(R.id.view_bg);
            bg.addView(fieldFiewView);
            countriesSpinner = (Spinner) itemView.findViewById(R.id.spinner_countries);
            provinceSpinner = (Spinner) itemView.findViewById(R.id.spinner_province);
            citySpinner = (Spinner) itemView.findViewById(R.id.spinner_city);
            streetSpinner = (Spinner) itemView.findViewById(R.id.spinner_street);
            addressTextView = (TextView) itemView.findViewById(R.id.textView_address);
            spinnerLL = (LinearLayout) itemView.findViewById(R.id.LL_spinner);
        }

        public Spinner getCountriesSpinner() {
            return countriesSpinner;
        }

        public void setCountriesSpinner(Spinner countriesSpinner) {
            this.countriesSpinner = countriesSpinner;
        }

        public Spinner getProvinceSpinner() {
            return provinceSpinner;
        }

        public void setProvinceSpinner(Spinner provinceSpinner) {
            this.provinceSpinner = provinceSpinner;
        }

        public Spinner getCitySpinner() {
            return citySpinner;
        }

        public void setCitySpinner(Spinner citySpinner) {
            this.citySpinner = citySpinner;
        }

        public Spinner getStreetSpinner() {
            return streetSpinner;
        }

        public void setStreetSpinner(Spinner streetSpinner) {
            this.streetSpinner = streetSpinner;
        }

        public TextView getAddressTextView() {
            return addressTextView;
        }

        public void setAddressTextView(TextView addressTextView) {
            this.addressTextView = addressTextView;
        }
    }

    /**
     * Spinner adapter over DataSourceBean entries: each cell is a centred text showing the entry's
     * name, and every item id is 0.
     */
    class AddressAdapter extends JZBaseAdapter<DataSourceBean> {


        public AddressAdapter(Context context) {
            super(context);
        }

        public AddressAdapter(Context context, ArrayList list) {
            super(context, list);
        }

        @Override
        protected JZCellHolder createCellHolder(View cellView) {
            AddressHolder ch = new AddressHolder();
            ch.textView = (TextView) cellView.findViewById(R.id.textView);
            return ch;
        }

        @Override
        protected View bindData(int position, View cellView, ViewGroup parent, JZCellHolder baseHolder) {
            AddressHolder holder = (AddressHolder) baseHolder;
            DataSourceBean dataSourceBean = getItem(position);
            holder.textView.setText(dataSourceBean.getName());
            return null;
        }

        @Override
        public View createCellView() {
            return mInflater.inflate(R.layout.component_view_text_centre, null);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class AddressHolder extends JZCellHolder {
            TextView textView;
        }
    }

}
