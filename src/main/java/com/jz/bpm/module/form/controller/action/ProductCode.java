/*
 * Links a product-number form field with the product-property fields that describe it, and sends a
 * lookup request when either side changes. The constructor classifies the field, from its data
 * source or caption, as role 1 (product number) or role 2 (property). A property field then finds
 * its number field through the passive value controller and adds its own id to that field's list.
 * When run receives an INSIDE change, a number field requests the matching properties. A property
 * field instead clears itself and the number field, then asks the number field's ProductCode to
 * send all listed property values in one product-number request. Views are looked up in
 * GlobalFormVariable.findformViewByID, so a property field is added to a number field's list only
 * if that number field's view is already there.
 */
package com.jz.bpm.module.form.controller.action;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.module.form.entity.FormProductFields;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.module.form.model.dao.HTTP.FormGetProductNumberByProductProperties;
import com.jz.bpm.module.form.model.dao.HTTP.FormGetProductPropertiesByProductNumber;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品编码或产品参数
 */

public class ProductCode implements JZDefaultCallbackListener {
    Context mContext;
    FormTplDataFieldsBean mFieldsBean;
    ArrayList<String> IDLink;
    /**
     * Ids of property fields added through setProductParamId; filled on the number field's
     * instance and read by updataProductCode to build the request.
     */
    ArrayList<String> mProductParamIds = new ArrayList<>();
    /**
     * Id of the product-number field this property field reports to; set only in role 2 and may
     * stay null when no matching field is found.
     */
    String productCodeID;

    /**
     * Set by run and read by productCode and productParam; only the value "INSIDE" leads to any
     * work.
     */
    String Type;
    String Value;

    String productFormID;

    /**
     * isRun becomes true once init recognises either role; role 0 means neither, 1 product number,
     * 2 property. A field that matches both checks ends up with role 2 because isProductParam is
     * tested second.
     */
    boolean isRun = false;
    int role = 0;

    public ProductCode(Context context, FormTplDataFieldsBean mFieldsBean) {
        this.mContext = context;
        this.mFieldsBean = mFieldsBean;
        init();
    }

    public void run(String Value, String Type, ArrayList<String> IdLink) {
        if(!isRun)return;
        this.IDLink = IdLink;
        this.Type = Type;
        this.Value = Value;
        if (Type.equals("INSIDE")) {
            switch (role) {
                case 1:
                    productCode();
                    break;
                case 2:
                    // Role 2 first clears this field's own view through setEmptyInterlock, then
                    // starts the lookup through the number field.
                    JZBaseView nextView = GlobalFormVariable.findformViewByID.get(mFieldsBean.getId());
                    nextView.setEmptyInterlock();
                    productParam();
                    break;
                case 0:
                    break;
            }
        }
    }


    private void init() {
        try {
            if (isProductCode()) {
                isRun = true;
                role = 1;
            }
            if (isProductParam()) {
                isRun = true;
                role = 2;
                // The number field's id must be known before setIDToProductCode can add this field
                // to that field's list.
                productCodeID = getProductCodeId();
                setIDToProductCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //商品编码
    private void productCode() {
        // The data source is split on '.', and the request receives the second segment before the
        // first; a source with fewer than two segments sends nothing.
        String[] datas = StringUtil.analysisStringData(mFieldsBean.getDataSource(), "\\.");
        if (datas == null || datas.length <= 1) return;
        if (!Type.equals("INSIDE")) {
            return;
        }
        // An empty value sends no request.
        if (Value.equals("") && Value.equals("")) {
            return;
        }
        new FormGetProductPropertiesByProductNumber(mContext).getData(Value,datas[1],datas[0]);
    }

    private void productParam() {
        if (!Type.equals("INSIDE")) {
            return;
        }
        // Clears the number field with setEmptyOnly and makes its ProductCode resend the lookup
        // from all its listed property values, so the request reflects the changed property.
        if (productCodeID == null) return;
        JZBaseView mView = GlobalFormVariable.findformViewByID.get(productCodeID);
        if (mView == null) return;
        mView.setEmptyOnly();
        ProductCode productCode = mView.getmProductCode();
        if (productCode == null) return;
        productCode.updataProductCode();
    }

    private boolean isProductCode() {
        boolean is = false;
        try {
            // Matches when the data source contains productFormId + "." + productNumberFieldId of
            // any configured entry, e.g. "F1.N1". An empty configured list returns false at once.
            // When there is no match, or the source has no second segment, the caption list below
            // decides.
            if (mFieldsBean == null || mFieldsBean.getDataSource() == null || mFieldsBean.getDataSource().equals("")) {
                return is;
            }
            String[] datas = StringUtil.analysisStringData(mFieldsBean.getDataSource(), "\\.");
            if (datas != null && datas.length > 1) {
                ArrayList<FormProductFields> mFormPFs = UserManager.getFormProductFields();
                if (mFormPFs == null || mFormPFs.size() == 0) {
                    return is;
                }
                for (FormProductFields mFormPF : mFormPFs) {
                    is = mFieldsBean.getDataSource().contains(mFormPF.getProductFormId() + "." + mFormPF.getProductNumberFieldId());
                    if (is) {
                        return is;
                    }
                }
            }
            // 无匹配的产品字段时按标题判断
            if (mFieldsBean.getCaption().equals("产品编码")
                    || mFieldsBean.getCaption().equals("产品编号")
                    || mFieldsBean.getCaption().equals("商品编码")
                    || mFieldsBean.getCaption().equals("商品编号")
                    || mFieldsBean.getCaption().equals("品号")) {
                is = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    private boolean isProductParam() {
        boolean is = false;
        try {
            // A property field needs a dotted data source that contains productFormId + "." + any
            // of that entry's property field ids. Unlike isProductCode there is no caption
            // fallback, and an exception leaves the result false.
            if (mFieldsBean == null || mFieldsBean.getDataSource() == null || mFieldsBean.getDataSource().equals("") || !mFieldsBean.getDataSource().contains(".")) {
                return is;
            }
            String[] datas = StringUtil.analysisStringData(mFieldsBean.getDataSource(), "\\.");
            if (datas != null && datas.length > 1) {
                ArrayList<FormProductFields> mFormPFs = UserManager.getFormProductFields();
                if (mFormPFs == null || mFormPFs.size() == 0) {
                    return is;
                }
                for (FormProductFields mFormPF : mFormPFs) {
                    ArrayList<String> alps = mFormPF.getProductPropertieFieldIds();
                    for (String alp : alps) {
                        is = mFieldsBean.getDataSource().contains(mFormPF.getProductFormId() + "." + alp);
                        if (is) {
                            return is;
                        }
                    }
                }
                return is;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }


    @Override
    public void defaultCallback(String requestType, EventOrder event) {

    }

    /**
     * Collects the current value of each listed property field, keyed by its outside id, into an
     * array such as [{"FieldId":"P1","Value":"red"}]. Entries with no outside id or an empty value
     * are dropped. With two fields, one of them blank, the array holds one entry, and when all are
     * blank no request is sent. The request also carries this field's own id.
     */
    public void updataProductCode() {
        if (mProductParamIds == null) return;

        String[] datas = StringUtil.analysisStringData(mFieldsBean.getDataSource(), "\\.");
        if (datas == null || datas.length <= 1) return;

        JSONArray jsonArray = new JSONArray();
        for (String proid : mProductParamIds) {
            try {
                JSONObject object = new JSONObject();
                Object data = DataUtil.getViewData(proid);
                if (data == null) data = "";
                String strData = data.toString();
                String outsideID = DataUtil.findOutSideIDByInSide(proid);
                object.put("FieldId", outsideID);
                object.put("Value", strData);
                if (outsideID != null && strData != null && !strData.equals("")) {
                    jsonArray.put(object);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (jsonArray.length() > 0) {
            FormGetProductNumberByProductProperties getProductNumber = new FormGetProductNumberByProductProperties(mContext);
            getProductNumber.getData(jsonArray.toString(), datas[1], datas[0],mFieldsBean.getId());
        }
    }

    //通过参数来获取产品编码
    public String getProductCodeId() {
        // A single passive id is returned without any check. For a ';'-separated list such as
        // "A;B", the first id whose view has a ProductCode classified as a product number is
        // returned; with no such id the result is null.
        String PassiveId = mFieldsBean.getPassiveValueController();
        if (PassiveId == null) return null;

        if (!PassiveId.contains(";")) return PassiveId;

        String[] ft = StringUtil.analysisStringData(mFieldsBean.getPassiveValueController(), ";");
        for (String s : ft) {
            PassiveId = s;
            JZBaseView mView = GlobalFormVariable.findformViewByID.get(PassiveId);
            if (mView != null) {
                ProductCode mProductCode = mView.getmProductCode();
                if (mProductCode != null) {
                    if (mProductCode.isProductCode()) {
                        return PassiveId;
                    }
                }
            }
        }
        return null;
    }

    public void setIDToProductCode() {
        // If the number field's view is not registered yet, this property field is not added to
        // its list and its changes never reach that field's lookup.
        JZBaseView mView = GlobalFormVariable.findformViewByID.get(productCodeID);
        if (mView == null) return;
        ProductCode mProductCode = mView.getmProductCode();
        mProductCode.setProductParamId(mFieldsBean.getId());
    }

    public void setProductParamId(String proid) {
        if (mProductParamIds == null) return;
        DataUtil.listAdd(mProductParamIds,proid);
    }
}
