/*
 * Fetches product field settings. getData sends getProductFields. onSuccess accepts "data" either
 * as one object or as an array and turns each object into a FormProductFields that it appends to
 * the public list. It then notifies the listener, when one is set, under the name
 * "ProductFieldsModel".
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.form.entity.FormProductFields;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormGetProductFieldsModel extends JZBaseJudgeModel {

    public static final String TAG = "FormGetProductFieldsModel";

    /**
     * Appended to and never cleared here, so repeated getData calls accumulate entries.
     */
    public ArrayList<FormProductFields> formProductFields = new ArrayList<FormProductFields>();

    /**
     * Without a listener, results only land in formProductFields.
     */
    public FormGetProductFieldsModel(Context mContext){
        super(mContext);
    }
    public FormGetProductFieldsModel(Context mContext, JZNetRequestListener mJzNetRequestListener){
        super(mContext);
        this.mJzNetRequestListener = mJzNetRequestListener;

    }


    public void getData(){
        RequestParams rp = new RequestParams();
        rp.put("action", "getProductFields");
        getDefaultDate(rp);
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {

        // get throws JSONException when "data" is missing; a value that is neither an object nor
        // an array adds nothing, but the listener is still notified.
        Object obj = dtoJsonObject.get("data");

        if (obj instanceof JSONObject){
            JSONObject dataObject = dtoJsonObject.getJSONObject("data");
            FormProductFields pro = new FormProductFields();
            // optString yields an empty string and optJSONArray yields null when a key is absent,
            // so incomplete entries are still added.
            pro.setProductFormId(dataObject.optString("ProductFormId"));
            pro.setProductNumberFieldId(dataObject.optString("ProductNumberFieldId"));
            pro.setProductPropertieFieldIds(dataObject.optJSONArray("ProductPropertieFieldIds"));
            formProductFields.add(pro);
        }
        if (obj instanceof JSONArray){
            JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");

            for (int i=0; i<dataJsonArray.length(); i++){
                JSONObject dataObject = dataJsonArray.getJSONObject(i);
                FormProductFields pro = new FormProductFields();
                pro.setProductFormId(dataObject.optString("ProductFormId"));
                pro.setProductNumberFieldId(dataObject.optString("ProductNumberFieldId"));
                pro.setProductPropertieFieldIds(dataObject.optJSONArray("ProductPropertieFieldIds"));
                formProductFields.add(pro);
            }
        }
        if (mJzNetRequestListener != null){
            mJzNetRequestListener.onDownLoadComplete("ProductFieldsModel",null);
        }
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }
}
