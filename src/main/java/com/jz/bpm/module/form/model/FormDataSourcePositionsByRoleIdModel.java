/*
 * Fetches the positions of the role named by a form field's data source and posts them as that
 * field's options. getData records the field and sends "getPositionsByRoleId" with roleId set to
 * the field's data source. onSuccess reads "data" with optJSONArray. When that array is present,
 * it parses each object into a DataSourceBean and posts the list to the view event bus, tagged
 * with the recorded field's id.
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

public class FormDataSourcePositionsByRoleIdModel extends JZBaseJudgeModel {
    public FormDataSourcePositionsByRoleIdModel(Context context) {
        super(context);
    }

    public String TAG = "FormViewPositionsByRoleId";
    FormTplDataFieldsBean formTplDataFieldsBean;

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        // optJSONArray returns null instead of throwing when "data" is absent or is not an array.
        JSONArray array = dtoJsonObject.optJSONArray("data");

        // With no array nothing is posted, so the view receives no update rather than an empty
        // list.
        if (array != null) {
            ArrayList<DataSourceBean> DataList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if an element is not an object; the whole reply is then
                // dropped.
                JSONObject object = array.getJSONObject(i);
                DataSourceBean bean = GlobalVariable.gson.fromJson(object.toString(),DataSourceBean.class);
                DataList.add(bean);
            }

            EventBusUtil.post(GlobalVariable.ViewEventBus,
                    new EventOrder(TAG, "VIEW",
                            "DataSource", DataList ,formTplDataFieldsBean.getId()));

        }
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }

    /**
     * The field is recorded before the request so the reply can be tagged with it.
     */
    public void getData(FormTplDataFieldsBean formTplDataFieldsBean) {
        this.formTplDataFieldsBean = formTplDataFieldsBean;
        RequestParams params = new RequestParams();
        params.put("action", "getPositionsByRoleId");
        params.put("roleId",formTplDataFieldsBean.getDataSource());
        getDefaultDate(params);
    }
}
