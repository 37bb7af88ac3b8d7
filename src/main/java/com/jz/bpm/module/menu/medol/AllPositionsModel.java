/*
 * Fetches the full list of positions from the server and keeps them in dataList for callers to
 * read. getDate sends the "getAllPositions" action through the base class's getDefaultDate.
 * onSuccess rebuilds dataList with one OrganizationGroupBean per element of the response's "data"
 * array, then tells the listener "GETDATA_FINISH". onFailure is empty, so the listener hears
 * nothing when the request fails.
 */
package com.jz.bpm.module.menu.medol;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.menu.entity.OrganizationGroupBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 岗位选择
 */
public class AllPositionsModel extends JZBaseJudgeModel {
    /**岗位列表*/
    public ArrayList<OrganizationGroupBean> dataList = new ArrayList<>();

    /**
     * The listener is stored after the base constructor runs, and onSuccess calls it directly.
     */
    public AllPositionsModel(Context mcontext, JZNetRequestListener listener) {
        super(mcontext);
        mJzNetRequestListener = listener;
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");
        // Clearing first makes a repeated fetch replace the list instead of appending to it.
        dataList.clear();
        for (int i = 0; i < dataJsonArray.length(); i++ ) {
            JSONObject object = dataJsonArray.getJSONObject(i);
            OrganizationGroupBean bean = GlobalVariable.gson.fromJson(object.toString(), OrganizationGroupBean.class);
            dataList.add(bean);
        }

        // The event carries no payload, so the listener has to read dataList itself.
        mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) {

    }

    @Override
    protected void getNetDataFinish() {

    }


    /**获取全部数据岗位数据*/
    public void getDate(){
        RequestParams params = new RequestParams();
        params.put("action", "getAllPositions");
        getDefaultDate(params);
    }

}
