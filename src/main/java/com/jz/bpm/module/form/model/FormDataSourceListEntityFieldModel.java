/*
 * Fetches the fields of the entity named in a form field's data source and posts them as that
 * field's options. getData records the field and sends "getListEntityField" with the entity id and
 * withId "true". onSuccess converts each element of "data" into a DataSourceBean. The list is
 * posted on the view event bus as a "DataSource" order carrying the recorded field's id. The
 * request reads the data source and onSuccess reads the field's id, so getData must be given a
 * non-null field before any reply.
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

public class FormDataSourceListEntityFieldModel extends JZBaseJudgeModel {

    public FormDataSourceListEntityFieldModel(Context context) {
        super(context);
    }

    String range = "all";
    String withId = "true";


    FormTplDataFieldsBean formTplDataFieldsBean;

    /**
     * Keeping the field here is what lets the asynchronous reply find which field it belongs to.
     */
    public void getData(FormTplDataFieldsBean formTplDataFieldsBean) {
        this.formTplDataFieldsBean = formTplDataFieldsBean;

        RequestParams params = new RequestParams();
        params.put("action", "getListEntityField");
        // The entity configured as the field's data source; the field's own id tags the posted list.
        params.put("entityId", formTplDataFieldsBean.getDataSource());
        params.put("withId", withId);
        getDefaultDate(params);
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        // A missing "data" key throws JSONException, and no event is posted.
        JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");
        ArrayList<DataSourceBean> dataList = new ArrayList<>();

        for (int i = 0; i < dataJsonArray.length(); i++) {
            DataSourceBean dataSourceBean = GlobalVariable.gson.fromJson(dataJsonArray.get(i).toString(), DataSourceBean.class);
            dataList.add(dataSourceBean);
        }

        // Each success posts a new list object, so earlier subscribers keep their own copy.
        EventBusUtil.post(GlobalVariable.ViewEventBus,
                new EventOrder("JZBaseModel", "VIEW",
                        "DataSource", dataList ,formTplDataFieldsBean.getId()));

    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }

}
