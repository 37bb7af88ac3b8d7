/*
 * Provides an Android form field that edits an address through cascading country, province, city
 * and street pickers, plus free-text detail, postal code, latitude and longitude. A
 * JZAddressFieldData model holds every value and is filled with the address hierarchy from
 * AssetsManager. onBindFieldView takes the TextViews from the holder, and updataView copies the
 * model into them. Values arrive from outside as event orders and from the user through the picker
 * popup and GlobalEditText, whose callbacks reach defaultCallback. That method updates the model
 * and then re-serializes it via setDataByInside. A lower picker opens only after the level above
 * is chosen, and choosing a level clears every level below it.
 */
package com.jz.bpm.component.form.controller.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.AssetsManager;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.controller.fragment.JZAMapFragment;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.ViewDataSource;
import com.jz.bpm.component.form.model.fieldData.JZAddressFieldData;
import com.jz.bpm.component.panel.ReEditTextPop;
import com.jz.bpm.component.view.GlobalEditText;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

/**
 * Serves as the click listener for all nine bound views and as the callback for both the picker
 * popup and the global text editor, so both input paths end in defaultCallback.
 */
public class JZAddressField extends JZBaseView implements View.OnClickListener, JZDefaultCallbackListener {
    public static final String TYPE = "VIEW";

    public JZAddressField(Context context, FormTplDataFieldsBean fieldsBean, String fatherOrderID, String taskId) {
        super(context, fieldsBean, fatherOrderID, taskId);
    }

    @Override
    public void onEvent(EventOrder args) {

    }

    /**
     * Acts only on orders whose id matches this field's ViewID or its passive value rule.
     * INIT_RUN, INIT and SET cast the order value to FormDataItemBean and store it with its role
     * actions. The two INIT variants also rebuild the model from the value's string form before
     * applying it. A value of another type throws ClassCastException.
     */
    @Override
    public void onEventMainThread(EventOrder order) {
        if (order.getID().equals(ViewID) || order.getID().equals(mFieldsBean.getPassiveValueRule())) {//事件被接
            if (order.getOrder().equals("INIT_RUN")) {
                FormDataItemBean formDataItemBean = (FormDataItemBean) order.getValue();

                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);
                mFieldData.initData(formDataItemBean.getValue().toString());
                initNewDataList();
                setDataByOutside(formDataItemBean.getValue());

            } else if (order.getOrder().equals("INIT")) {
                // Auto-fill is off while INIT applies the value and is switched back on
                // afterwards; INIT_RUN leaves the flag unchanged.
                isRunAutoFill = false;

                FormDataItemBean formDataItemBean = (FormDataItemBean) order.getValue();

                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);
                mFieldData.initData(formDataItemBean.getValue().toString());
                initNewDataList();
                setDataByOutside(formDataItemBean.getValue());

                isRunAutoFill = true;
            } else if (order.getOrder().equals("SET")) {
                // Only a non-null link replaces IDLink, so a SET without a link keeps the previous
                // one.
                if (order.getIDLink() != null)
                    IDLink = order.getIDLink();

                FormDataItemBean formDataItemBean = (FormDataItemBean) order.getValue();

                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);
                setDataByOutside(formDataItemBean.getValue());

            } else if (order.getOrder().equals("SET_ONLY")) {

                FormDataItemBean formDataItemBean = (FormDataItemBean) order.getValue();
                setData(formDataItemBean.getValue());
            } else if (order.getOrder().equals("REPLACE_LOCATION")) {
                // The primary value is taken as latitude and the second value as longitude. Only
                // the model changes here, so the TextViews show the new coordinates on the next
                // updataView.
                String Lat = order.getValue().toString();
                String Lon = order.getSecondValue().toString();
                mFieldData.setLon(Lon);
                mFieldData.setLat(Lat);
            }
        }
    }

    @Override
    protected void initData() {
        new ViewDataSource(mContext, mFieldsBean);

    }

    private void initNewDataList() {


    }


    /**
     * Writes the model into the TextViews only while the view is attached and after binding has
     * assigned them. The countriesTV and latTV null check covers all eight because onBindFieldView
     * assigns them together. updataChangeView runs whenever the view is attached, even with no
     * model.
     */
    @Override
    public void updataView() {
        if (isOnWindow()) {
            if (mFieldData != null) {
                if (countriesTV != null && latTV != null) {
                    countriesTV.setText(mFieldData.getCountries());
                    provinceTV.setText(mFieldData.getProvince());
                    cityTV.setText(mFieldData.getCity());
                    streetTV.setText(mFieldData.getStreet());
                    addressTV.setText(mFieldData.getAddress());
                    codeTV.setText(mFieldData.getTextCode());
                    lonTV.setText(mFieldData.getLon());
                    latTV.setText(mFieldData.getLat());
                }
            }
            updataChangeView();
        }
    }


    @Override
    protected String returnViewValue() {
        return mFieldData.returnViewValue();
    }

    /**
     * Ignores its argument. It marks the trigger as INSIDE and stores the model's own serialized
     * form, which setData then parses back into the model before redrawing.
     */
    @Override
    public void setDataByInside(Object OBJData) {

        mTriggerTpye = "INSIDE";
        Object object = returnViewValue();
        setData(object);


    }

    @Override
    public void setDataByOutside(Object OBJData) {
        // Marks the change as coming from outside, then parses and shows the given value.
        mTriggerTpye = "OUTSIDE";
        setData(OBJData);

    }

    @Override
    protected void setData(Object data) {

        // Calls toString on the value, so a null value throws NullPointerException.
        mFieldData.setData(data.toString());
        updataView();

    }

    @Override
    public void setEmpty() {
        mFieldData.setEmpty();
        mFormDataItemBean = new FormDataItemBean();
        setDataByOutside(mFieldData.returnViewValue());
    }

    @Override
    public void setEmptyOnly() {
        mFieldData.setEmpty();
        updataView();
    }

    @Override
    protected JZBaseViewData initBaseViewData() {

        // The full hierarchy loaded here is the list the country picker offers. The province, city
        // and street lists are later filled from the chosen node's children in defaultCallback.
        mFieldData = new JZAddressFieldData(mFieldsBean, this);
        mFieldData.setDataList(AssetsManager.getAddressDataList(mContext));
        return mFieldData;
    }


    @Override
    public void onClick(View v) {

        // Hides the global text editor first on every click, before any picker or editor is
        // opened.
        GlobalEditText.hide();

        if (v == countriesTV) {
            // The id given to the popup comes back as the order id in defaultCallback and selects
            // which level is updated.
            mReEditTextPop.setId("countries");
            mReEditTextPop.setData(mFieldData.getDataList());
            mReEditTextPop.setText(mFieldData.getCountries());
            mReEditTextPop.showAtLocation();

        } else if (v == provinceTV) {
            // Each lower picker requires a non-empty level above it; otherwise a toast asks for
            // that parent level and nothing opens.
            if (mFieldData.getCountries().equals("")) {
                StringUtil.showToast(mContext, "请选择国家");
            } else {
                mReEditTextPop.setId("province");
                mReEditTextPop.setData(mFieldData.getProvinceList());
                mReEditTextPop.setText(mFieldData.getProvince());
                mReEditTextPop.showAtLocation();
            }

        } else if (v == cityTV) {
            if (mFieldData.getProvince().equals("")) {
                StringUtil.showToast(mContext, "请选择省级");
            } else {
                mReEditTextPop.setId("city");
                mReEditTextPop.setData(mFieldData.getCityList());
                mReEditTextPop.setText(mFieldData.getCity());
                mReEditTextPop.showAtLocation();
            }

        } else if (v == streetTV) {
            if (mFieldData.getCity().equals("")) {
                StringUtil.showToast(mContext, "请选择市级");
            } else {
                mReEditTextPop.setId("street");
                mReEditTextPop.setData(mFieldData.getStreetList());
                mReEditTextPop.setText(mFieldData.getStreet());
                mReEditTextPop.showAtLocation();
            }

        } else if (v == this.map) {
            // Opens the map fragment with the field's current value and its template id, routed
            // through FManager as a NEW_FRAGMENT order.
            JZAMapFragment fragment = JZAMapFragment.newInstance(getValue().toString(), mFieldsBean.getId());
            EventOrder order = new EventOrder(TAG, "FManager", "NEW_FRAGMENT", fragment);
            order.setName(mContext.getResources().getString(R.string.baidumap));
            FManager.getDefault().onFManagerEvent(order);
        } else if (v == addressTV) {
            // The keys passed to GlobalEditText (address, code, lat, lon) match the ids
            // defaultCallback handles under SAVE_VALUE.
            GlobalEditText.open(mFieldsBean, this, mFieldData.getAddress(), "address",mFieldsBean.getCaption() + " - 详细地址");
        } else if (v == codeTV) {
            // The editor starts from getCode, while updataView shows getTextCode in this view and
            // the save path writes getCode into it.
            GlobalEditText.open(mFieldsBean, this, mFieldData.getCode(), "code", mFieldsBean.getCaption() + " - 邮政编码");
        } else if (v == latTV) {
            GlobalEditText.open(mFieldsBean, this, mFieldData.getLat(),"lat", mFieldsBean.getCaption() + " - 北纬");
        } else if (v == lonTV) {
            GlobalEditText.open(mFieldsBean, this, mFieldData.getLon(), "lon", mFieldsBean.getCaption() + " - 东经");
        }

    }


    /**
     * These views are copied from the holder in onBindFieldView and stay null until then.
     */
    TextView countriesTV;
    TextView provinceTV;
    TextView cityTV;
    TextView streetTV;
    TextView addressTV;
    TextView codeTV;
    TextView lonTV;
    TextView latTV;
    JZIconTextView map;

    ReEditTextPop mReEditTextPop;

    /**
     * Single store of all address parts and picker lists; updataView and returnViewValue both read
     * from it.
     */
    JZAddressFieldData mFieldData;


    public static final String TAG = "JZAddress";

    /**
     * Picking a level stores its name, installs that node's children as the next picker list, and
     * resets each level below to an empty string with an empty list. For example, a new country
     * clears the province and empties the city and street lists.
     */
    @Override
    public void defaultCallback(String type, EventOrder order) {
        if (type.equals("SETTEXT_AND_CLOSE")) {
            DataSourceBean dataSourceBean = (DataSourceBean) order.getValue();
            if (order.getID().equals("countries")) {
                mFieldData.setCountries(dataSourceBean.getName());

                mFieldData.setProvince("");
                mFieldData.setProvinceList(dataSourceBean.getChilden());

                mFieldData.setCity("");
                mFieldData.setCityList(new ArrayList<DataSourceBean>());

                mFieldData.setStreet("");
                mFieldData.setStreetList(new ArrayList<DataSourceBean>());
            } else if (order.getID().equals("province")) {
                mFieldData.setProvince(dataSourceBean.getName());

                mFieldData.setCity("");
                mFieldData.setCityList(dataSourceBean.getChilden());

                mFieldData.setStreet("");
                mFieldData.setStreetList(new ArrayList<DataSourceBean>());
            } else if (order.getID().equals("city")) {
                mFieldData.setCity(dataSourceBean.getName());

                mFieldData.setStreet("");
                mFieldData.setStreetList(dataSourceBean.getChilden());
            } else if (order.getID().equals("street")) {
                mFieldData.setStreet(dataSourceBean.getName());
            }

            // Only picker selections redraw everything and close the popup; a text edit updates
            // just its own TextView.
            updataView();
            mReEditTextPop.close();
        } else if (type.equals("SAVE_VALUE")) {
            String value = order.getValue().toString();
            if (order.getID().equals("address")) {
                mFieldData.setAddress(value);
                addressTV.setText(mFieldData.getAddress());
            } else if (order.getID().equals("code")) {
                mFieldData.setCode(value);
                codeTV.setText(mFieldData.getCode());
            } else if (order.getID().equals("lat")) {
                mFieldData.setLat(value);
                latTV.setText(mFieldData.getLat());
            } else if (order.getID().equals("lon")) {
                mFieldData.setLon(value);
                lonTV.setText(mFieldData.getLon());
            }
        }
        // Runs for every callback type, including unrecognised ones, and re-serializes the model
        // into the field value.
        setDataByInside(null);
    }


    /**
     * Needs an AddressHolder; any other holder type throws ClassCastException. Because the popup
     * belongs to the holder, each bind points its listener and template at this field.
     */
    @Override
    public void onBindFieldView(FormViewHolder holder) {

        AddressHolder addressHolder = (AddressHolder) holder;

        countriesTV = addressHolder.getCountriesTV();
        provinceTV = addressHolder.getProvinceTV();
        cityTV = addressHolder.getCityTV();
        streetTV = addressHolder.getStreetTV();
        addressTV = addressHolder.getAddressTV();
        codeTV = addressHolder.getCodeTV();
        lonTV = addressHolder.getLonTV();
        latTV = addressHolder.getLatTV();
        map = addressHolder.getMap();

        countriesTV.setOnClickListener(this);
        provinceTV.setOnClickListener(this);
        cityTV.setOnClickListener(this);
        streetTV.setOnClickListener(this);
        addressTV.setOnClickListener(this);
        codeTV.setOnClickListener(this);
        latTV.setOnClickListener(this);
        lonTV.setOnClickListener(this);
        map.setOnClickListener(this);


        mReEditTextPop = addressHolder.getmReEditTextPop();
        mReEditTextPop.setmListener(this);
        mReEditTextPop.setmFieldsBean(mFieldsBean);

        // Fills the views right after binding, though updataView still writes only when the view
        // is attached.
        updataView();
    }

    /**
     * Holds the address sub-views of one form row together with a popup created for that row.
     */
    public static class AddressHolder extends FormViewHolder {
        TextView countriesTV;
        TextView provinceTV;
        TextView cityTV;
        TextView streetTV;
        TextView addressTV;
        TextView codeTV;
        TextView lonTV;
        TextView latTV;
        ReEditTextPop mReEditTextPop;

        JZIconTextView map;

        public AddressHolder(View itemView) {
            super(itemView);
        }


        @Override
        protected void initView(View itemView) {
            // Inflates the address layout without a parent and appends it to the base holder's
            // view_bg container. The lookups below search itemView, which now contains it.
            LayoutInflater mInflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View addressView = mInflater
                    .inflate(R.layout.item_view_address, null, false);
            LinearLayout viewBG = (LinearLayout) itemView.findViewById(R.id.view_bg);
            viewBG.addView(addressView);

            countriesTV = (TextView) itemView.findViewById(R.id.countries_textview);
            provinceTV = (TextView) itemView.findViewById(R.id.province_textview);
            cityTV = (TextView) itemView.findViewById(R.id.city_textview);
            streetTV = (TextView) itemView.findViewById(R.id.street_textview);
            addressTV = (TextView) itemView.findViewById(R.id.address_textview);
            codeTV = (TextView) itemView.findViewById(R.id.code_textview);
            latTV = (TextView) itemView.findViewById(R.id.map_lat_textview);
            lonTV = (TextView) itemView.findViewById(R.id.map_lon_textview);
            map = (JZIconTextView) itemView.findViewById(R.id.icontext_map);
            // Sets the map button's text to the glyph looked up by the icon-location key.
            map.setText(map.getTextCode("icon-location"));
            map.setPadding(10, 1, 10, 1);
            mReEditTextPop = new ReEditTextPop(itemView.getContext());
        }

        @Override
        public void setViewEnable(boolean isEnable) {
            // Enables or disables every address input, including the map button, together with
            // whatever the base class toggles.
            super.setViewEnable(isEnable);
            countriesTV.setEnabled(isEnable);
            provinceTV.setEnabled(isEnable);
            cityTV.setEnabled(isEnable);
            streetTV.setEnabled(isEnable);
            addressTV.setEnabled(isEnable);
            codeTV.setEnabled(isEnable);
            latTV.setEnabled(isEnable);
            lonTV.setEnabled(isEnable);
            map.setEnabled(isEnable);
        }

        public JZIconTextView getMap() {
            return map;
        }

        public TextView getCountriesTV() {
            return countriesTV;
        }

        public TextView getProvinceTV() {
            return provinceTV;
        }

        public TextView getCityTV() {
            return cityTV;
        }

        public TextView getStreetTV() {
            return streetTV;
        }

        public TextView getAddressTV() {
            return addressTV;
        }

        public TextView getCodeTV() {
            return codeTV;
        }

        public TextView getLonTV() {
            return lonTV;
        }

        public TextView getLatTV() {
            return latTV;
        }

        public ReEditTextPop getmReEditTextPop() {
            return mReEditTextPop;
        }
    }

}
