/*
 * Loads the dictionary entries of the type named by a field's data source and posts them as
 * options for that field. getData stores the field and sends "getDictionaryDatas" with typeId set
 * to the field's data source. onSuccess first reads "total", then parses each object in "data"
 * into a DataSourceBean. It posts the list to the view event bus tagged with the stored field's
 * id. It depends on getData having set the field first.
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

public class FormDataSourceDictionaryDatasModel extends JZBaseJudgeModel {
    public final String TAG = "FormViewDictionaryDatas";

    private int total;

    FormTplDataFieldsBean formTplDataFieldsBean;

    public FormDataSourceDictionaryDatasModel(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        // getInt throws if "total" is absent, so no list is posted then, even if "data" is
        // present.
        total = dtoJsonObject.getInt("total");
        JSONArray array = dtoJsonObject.getJSONArray("data");

        ArrayList<DataSourceBean> DataList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            DataSourceBean dataSourceBean = GlobalVariable.gson.fromJson(object.toString(), DataSourceBean.class);

            DataList.add(dataSourceBean);
        }
        // The sender is this class's TAG, not the "JZBaseModel" name used by the other data-source
        // models.
        EventBusUtil.post(GlobalVariable.ViewEventBus,
                new EventOrder(TAG, "VIEW",
                        "DataSource", DataList, formTplDataFieldsBean.getId()));
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }
    /**
     * The field is stored before the request so onSuccess can tag the reply with it.
     */
    public void getData(FormTplDataFieldsBean formTplDataFieldsBean) {
        this.formTplDataFieldsBean = formTplDataFieldsBean;
        RequestParams params = new RequestParams();
        params.put("action", "getDictionaryDatas");
        params.put("typeId", formTplDataFieldsBean.getDataSource());


        getDefaultDate(params);
    }
}
