/*
 * Requests the active form templates and turns the reply into options for one form field. getData
 * stores the field and sends "getActiveFormTpls" with range "common" and withId "true". onSuccess
 * parses each element of the reply's "data" array into a DataSourceBean with the shared Gson. It
 * then posts the list to the view event bus as a "DataSource" order tagged with that field's id.
 * getData must run before the reply arrives, because onSuccess reads the stored field. A second
 * call replaces that field, so both replies would be tagged with the newer field's id.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.EventBusUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormDataSourceActiveFormTplsModel extends JZBaseJudgeModel {

    public FormDataSourceActiveFormTplsModel(Context context) {
        super(context);
    }

    /**
     * Both values are sent as strings and never change in this class.
     */
    String range = "common";
    String withId = "true";
    FormTplDataFieldsBean formTplDataFieldsBean;

    public void getData(FormTplDataFieldsBean formTplDataFieldsBean) {
        this.formTplDataFieldsBean = formTplDataFieldsBean;
        RequestParams params = new RequestParams();
        params.put("action", "getActiveFormTpls");
        params.put("range", range);
        params.put("withId", withId);


        getDefaultDate(params);
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        // getJSONArray throws if "data" is missing, so in that case nothing is posted.
        JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");
        ArrayList<DataSourceBean> dataList = new ArrayList<>();

        for (int i = 0; i < dataJsonArray.length(); i++) {
            DataSourceBean dataSourceBean = GlobalVariable.gson.fromJson(dataJsonArray.get(i).toString(), DataSourceBean.class);
            dataList.add(dataSourceBean);
        }
        // The order's last argument is the field id, which lets the view route the list to the
        // right field.
        EventBusUtil.post(GlobalVariable.ViewEventBus,
                new EventOrder("JZBaseModel", "VIEW",
                        "DataSource", dataList, formTplDataFieldsBean.getId()));
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }
}
