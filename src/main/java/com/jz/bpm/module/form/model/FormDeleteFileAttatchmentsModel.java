/*
 * Sends a "deleteFileAttatchments" request for a form template and a set of attachment ids.
 * Completion is reported from getNetDataFinish, which calls the listener with "GETDATA_FINISH".
 * onSuccess and onFailure do nothing here.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除附件
 */
public class FormDeleteFileAttatchmentsModel extends JZBaseJudgeModel {

    public FormDeleteFileAttatchmentsModel(Context context) {
        super(context);
    }

    /**
     * Here the base constructor receives the listener, whereas DeleteFormDatasModel assigns it
     * itself.
     */
    public FormDeleteFileAttatchmentsModel(Context context, JZNetRequestListener listener) {
        super(context, listener);
    }


    @Override
    protected void getNetDataFinish() {
        // Without a listener, the completion goes unreported.
        if (mJzNetRequestListener != null)
            mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH",null);
    }

    /**
     * The ids string is passed on unchanged, like the template id.
     */
    public void getData(String Tpl_id, String ids) {

        RequestParams params = new RequestParams();
        params.put("action", "deleteFileAttatchments");
        params.put("formTplId", Tpl_id);
        params.put("ids", ids);


        getDefaultDate(params);
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {
    }
}
