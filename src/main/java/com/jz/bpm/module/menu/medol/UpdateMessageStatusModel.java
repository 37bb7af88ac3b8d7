/*
 * Sends an "updateMessageStatus" request for the given ids. onSuccess, onFailure and
 * getNetDataFinish are all empty, so the reply changes no state here and never reaches the
 * listener through this class.
 */
package com.jz.bpm.module.menu.medol;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改消息列表的状态
 */
public class UpdateMessageStatusModel extends JZBaseJudgeModel {

    public UpdateMessageStatusModel(Context mcontext, JZNetRequestListener listener) {
        super(mcontext);
        mJzNetRequestListener = listener;
    }



    /**
     * The ids are sent as one string parameter, exactly as the caller passes them.
     */
    public void getData(String ids){
        RequestParams params = new RequestParams();
        params.put("action","updateMessageStatus");
        params.put("ids",ids);
        getDefaultDate(params);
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
