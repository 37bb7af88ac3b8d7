/*
 * Holds an address form field as separate parts (country, province, city, district, detail, text
 * code, longitude, latitude) and converts between those parts and one "|"-joined string. setData
 * splits an incoming string into the parts by position, and returnViewValue joins them back in the
 * same order. Both setData and setEmpty pass the rebuilt string to saveViewData, while the
 * single-part setters only assign their field. initData keeps the original string so that isChange
 * can compare it, with separators removed, against the current rebuilt value.
 */
package com.jz.bpm.component.form.model.fieldData;

import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

public class JZAddressFieldData extends JZBaseViewData {

    /**
     * Every part starts as "" so that returnViewValue never writes "null" into a slot, even before
     * setData runs.
     */
    private String countries = "";
    private String province = "";
    private String city = "";
    private String street = "";
    private String address = "";
    private String code = "";
    private String lon = "";
    private String lat = "";

    /**
     * Raw original value taken from initData (or setEmpty), kept as text and compared in isChange.
     */
    private String oldData = "";
    /**
     * These option lists are only stored and returned here; none of the value or change methods
     * read them.
     */
    private ArrayList<DataSourceBean> dataList = new ArrayList<>();
    private ArrayList<DataSourceBean> provinceList = new ArrayList<>();
    private ArrayList<DataSourceBean> cityList = new ArrayList<>();
    private ArrayList<DataSourceBean> streetList = new ArrayList<>();

    public JZAddressFieldData(FormTplDataFieldsBean formTplDataFieldsBean, JZDefaultCallbackListener formCallbackListener) {
        super(formTplDataFieldsBean, formCallbackListener);
    }


    @Override
    public void onEvent(EventOrder eventOrder) {

    }

    @Override
    public void onEventMainThread(EventOrder eventOrder) {

    }


    /**
     * 格式：国家|省份|城市|区域|详细地址|文本编码|坐标（经度,纬度）
     *
     * @param value value
     */
    public void setData(String value) {
        try {
            // Parts are taken by position, and a slot past the end of the split keeps its earlier
            // value. For example, if the split yields only "A" and "B", then only the country and
            // province are replaced.
            String[] data = StringUtil.analysisStringData(value.toString().trim());
            if (data.length > 0) {
                countries = data[0];
            }
            if (data.length > 1) {
                province = data[1];
            }
            if (data.length > 2) {
                city = data[2];
            }
            if (data.length > 3) {
                street = data[3];
            }
            if (data.length > 4) {
                address = data[4];
            }
            if (data.length > 5) {
                code = data[5];
            }
            if (data.length > 6) {
                String text = data[6];
                // The coordinate slot is used only when it holds a comma and splits into exactly
                // two pieces, so "120.1,30.2" gives lon "120.1" and lat "30.2". Any other form
                // leaves lon and lat unchanged.
                if (text.contains(",")) {
                    String[] loc = StringUtil.analysisStringData(text, ",");
                    if (loc.length == 2) {
                        lon = loc[0];
                        lat = loc[1];
                    }
                }
            }

            // The stored value is the rebuilt seven-slot string, not the raw input, so missing
            // trailing slots are written back as empty slots.
            saveViewData(returnViewValue());
        } catch (Exception e) {
            // A failure is printed and swallowed, and any part assigned before the failure stays
            // changed.
            e.printStackTrace();
        }
    }

    @Override
    public void initData(Object oldData) {
        this.oldData = oldData.toString();
    }


    @Override
    public boolean isChange() {
        // 比较时去掉分隔符 "|"、"." 和 ","
        String oldDataR = StringUtil.replaceAll(StringUtil.replaceAll(StringUtil.replaceAll(this.oldData, "|", ""), ".", ""), ",", "");
        String newDataR = StringUtil.replaceAll(StringUtil.replaceAll(StringUtil.replaceAll(returnViewValue(), "|", ""), ".", ""), ",", "");
        boolean isChange = DataUtil.isChange(newDataR, oldDataR, mFieldsBean);
        if (isChange) {
            LoggerUtil.v("控件值修改", "新值：" + newDataR + ",原始值：" + oldDataR);
        }
        return isChange;
    }

    @Override
    public String returnViewValue() {
        // The output always has seven "|"-separated slots, the last being "lon,lat". With every
        // part empty, the result is "||||||,".
        return countries + "|" + province + "|" + city + "|" + street + "|" + address + "|" + code + "|" + lon + ","+ lat ;
    }

    @Override
    public void setEmpty() {
        // The original is set to the exact string that returnViewValue gives for all-empty parts,
        // so isChange reports no change right after clearing.
        oldData = "||||||,";
        countries = "";
        province = "";
        city = "";
        street = "";
        address = "";
        code = "";
        lon = "";
        lat = "";
        saveViewData(returnViewValue());
    }


    public String getOldData() {
        return oldData;
    }

    public void setOldData(String oldData) {
        this.oldData = oldData;
    }

    public ArrayList<DataSourceBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<DataSourceBean> dataList) {
        this.dataList = dataList;
    }

    public String getCountries() {
        return countries;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * getTextCode/setTextCode and getCode/setCode read and write the same code field.
     */
    public String getTextCode() {
        return code;
    }

    public void setTextCode(String textCode) {
        this.code = textCode;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<DataSourceBean> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(ArrayList<DataSourceBean> provinceList) {
        this.provinceList = provinceList;
    }

    public ArrayList<DataSourceBean> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<DataSourceBean> cityList) {
        this.cityList = cityList;
    }

    public ArrayList<DataSourceBean> getStreetList() {
        return streetList;
    }

    public void setStreetList(ArrayList<DataSourceBean> streetList) {
        this.streetList = streetList;
    }

}
