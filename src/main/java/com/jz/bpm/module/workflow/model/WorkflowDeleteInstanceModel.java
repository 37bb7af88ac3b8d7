/*
 * Asks the BPM service to delete the workflow instances named in one ids string and reports
 * completion to the listener passed in. The request parameters are handed to the base model's
 * getDefaultDate, and onSuccess reports the DELETE_FINISH key.
 */
package com.jz.bpm.module.workflow.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.net.HttpAsyncCallBackHandler;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowDeleteInstanceModel extends JZBaseJudgeModel {
    public final String TAG = "WorkflowDeleteInstanceModel";
    /**
     * Listeners compare the reqsName passed to onDownLoadComplete against this key to know that
     * the delete has finished.
     */
    public static final String KEY_DILETE_FINISH = "DELETE_FINISH";
    public WorkflowDeleteInstanceModel(Context context, JZNetRequestListener jzNetRequestListener) {
        super(context);
        mJzNetRequestListener=jzNetRequestListener;
    }

    public void getData(String ids) {
        RequestParams params = new RequestParams();
        params.put("action", "deleteWFInstance");
        params.put("ids", ids);
        getDefaultDate(params);
        GlobalVariable.asyncHttpClient.post(
                "/BPMService/BPMServiceHandler.ashx", params,
                mContext, new HttpAsyncCallBackHandler() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        try {
                            obj.getJSONObject("dto");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onSuccess(JSONObject dto) throws JSONException {
        // Null-checked because the constructor stores whatever listener it is given; with none, a
        // successful delete is silent.
        if (mJzNetRequestListener!=null){
            mJzNetRequestListener.onDownLoadComplete(KEY_DILETE_FINISH, null);
        }
    }

    /**
     * Empty, so a failed delete sends no event, and a listener waiting for KEY_DILETE_FINISH is
     * never called.
     */
    @Override
    public void onFailure(JSONObject dto) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }

}
