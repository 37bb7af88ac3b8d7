/*
 * Loads the warehouse list, fills the public wareHouses list and reports it in up to two ways.
 * getData(field) records a field and sends "getWareHouses", while getData() sends the same request
 * without setting a field. onSuccess clears wareHouses and refills it from "data", copying each
 * warehouse name into the bean's name. It then posts the list to the view event bus if a field is
 * recorded, and notifies the listener if one was given. getData() does not reset the field, so
 * after a call with a field, later plain calls still post to that field.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.EventBusUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormDataSourceWareHousesModel extends JZBaseJudgeModel {
    public final String TAG = "FormViewWareHouses";

    /**
     * The same list object is posted in events and refilled on each success, so subscribers
     * holding it see it cleared and replaced by the next reply.
     */
    public ArrayList<DataSourceBean> wareHouses = new ArrayList<>();

    FormTplDataFieldsBean formTplDataFieldsBean;

    public FormDataSourceWareHousesModel(Context context) {
        super(context);
    }

    /**
     * Use this constructor when a caller needs to be told when wareHouses has been refilled.
     */
    public FormDataSourceWareHousesModel(Context context, JZNetRequestListener listener) {
        super(context);
        mJzNetRequestListener = listener;
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        JSONArray array = dtoJsonObject.getJSONArray("data");

        wareHouses.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            DataSourceBean dataSourceBean = GlobalVariable.gson.fromJson(object.toString(), DataSourceBean.class);
//            需要手动为setName赋值
            dataSourceBean.setName(dataSourceBean.getWareHouseName());

            wareHouses.add(dataSourceBean);
        }
        // Only calls made with a field post to the view bus.
        if (formTplDataFieldsBean != null) {
            EventBusUtil.post(GlobalVariable.ViewEventBus,
                    new EventOrder(TAG, "VIEW",
                            "DataSource", wareHouses, formTplDataFieldsBean.getId()));
        }
        if (mJzNetRequestListener != null) {
            // The listener gets only the key; it must read wareHouses itself.
            mJzNetRequestListener.onDownLoadComplete(TAG_GET_WARE_HOUSES, null);
        }

    }

    private static final String TAG_GET_WARE_HOUSES = "wareHouses";

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }

    public void getData(FormTplDataFieldsBean formTplDataFieldsBean) {
        this.formTplDataFieldsBean = formTplDataFieldsBean;
        RequestParams params = new RequestParams();
        params.put("action", "getWareHouses");

        getDefaultDate(params);
    }

    /**
     * Same request without a field; results reach callers only through wareHouses and the
     * listener.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        params.put("action", "getWareHouses");
        getDefaultDate(params);
    }
}
