/*
 * Sends a "deleteFormDatas" request for one form template and a set of record ids through the base
 * class's getDefaultDate. On success it tells the listener given at construction that the delete
 * finished, passing KEY_DELETE_FINISH and no data. Failure and getNetDataFinish do nothing here,
 * so the listener hears only about successful deletes.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFormDatasModel extends JZBaseJudgeModel {


    /**
     * Key the listener receives in onDownLoadComplete once the server accepts the delete.
     */
    public static final String KEY_DELETE_FINISH = "DELETE_FORM_DATA_FINISH";

    public DeleteFormDatasModel(Context context, JZNetRequestListener listener) {
        super(context);
        mJzNetRequestListener = listener;
    }

    public final String TAG = "DeleteFormDatasModel";

    @Override
    protected void getNetDataFinish() {
    }

    /**
     * The ids string is sent exactly as passed; this method does not split or check it.
     */
    public void getData(String Tpl_id, String ids) {

        RequestParams params = new RequestParams();
        params.put("action", "deleteFormDatas");
        params.put("formTplId", Tpl_id);
        params.put("ids", ids);


        getDefaultDate(params);
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        // With no listener the success is silently dropped.
        if (mJzNetRequestListener != null)
            mJzNetRequestListener.onDownLoadComplete(DeleteFormDatasModel.KEY_DELETE_FINISH, null);
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {
    }
}
