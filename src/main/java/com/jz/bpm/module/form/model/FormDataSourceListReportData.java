/*
 * Sends a "getListReportData" request through the list-inquiry base class's getData(params)
 * overload. It records the field but adds no parameters of its own beyond the action. onSuccess,
 * onFailure and getNetDataFinish leave the reply unhandled in this class.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FormDataSourceListReportData extends JZListInquiryModel {

    public FormDataSourceListReportData(Context context) {
        super(context);
    }

    FormTplDataFieldsBean formTplDataFieldsBean;

    /**
     * This overload takes a field, unlike the inherited getData(params) it calls with the built
     * parameters.
     */
    public void getData(FormTplDataFieldsBean formTplDataFieldsBean) {
        this.formTplDataFieldsBean = formTplDataFieldsBean;
        RequestParams params = new RequestParams();
        params.put("action", "getListReportData");

        getData(params);
    }


    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }
}
