/*
 * Fetches roles and posts them as options for one form field. getData stores the field and sends
 * "getRoles" with fixed paging values: start 0, limit 200, an empty sort and direction "DESC".
 * onSuccess parses each element of "data" into a DataSourceBean and posts the list to the view
 * event bus. The list goes out as a "DataSource" order tagged with the stored field's id. Only one
 * page is ever asked for.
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

public class FormDataSourceGetRolesModel extends JZBaseJudgeModel {

    public FormDataSourceGetRolesModel(Context context) {
        super(context);
    }

    /**
     * The paging values are never changed here, so every call asks for the same window. Example:
     * with start 0 and limit 200, at most rows 0 to 199 are requested.
     */
    int start = 0;

    int limit = 200;

    String sort = "";

    /**
     * Sent with an empty sort key, so any ordering this direction causes is decided by the server.
     */
    String dir = "DESC";

    String withId = "true";

    FormTplDataFieldsBean formTplDataFieldsBean;

    public void getData(FormTplDataFieldsBean formTplDataFieldsBean) {
        this.formTplDataFieldsBean = formTplDataFieldsBean;

        RequestParams params = new RequestParams();
        params.put("action", "getRoles");
        params.put("start", start);
        params.put("limit", limit);
        params.put("sort", sort);
        params.put("dir", dir);
        params.put("withId", withId);
        getDefaultDate(params);
    }

    /**
     * The list is built in the order of the reply's "data" array, and that order is kept in the
     * posted event.
     */
    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {

        JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");
        ArrayList<DataSourceBean> dataList = new ArrayList<>();

        for (int i = 0; i < dataJsonArray.length(); i++) {
            DataSourceBean dataSourceBean = GlobalVariable.gson.fromJson(dataJsonArray.get(i).toString(), DataSourceBean.class);

            dataList.add(dataSourceBean);
        }

        // This depends on getData having stored the field; the id ties the list to that field.
        EventBusUtil.post(GlobalVariable.ViewEventBus,
                new EventOrder("JZBaseModel", "VIEW",
                        "DataSource", dataList,formTplDataFieldsBean.getId()));
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }
}
