/*
 * Fetches all roles and keeps them in datalist. getData sends "getAllRoles" through
 * getDefaultDate. onSuccess replaces datalist with one RoleBean per element of the "data" array
 * and tells the listener "GETDATA_FINISH". A failed request changes nothing and sends no event.
 */
package com.jz.bpm.module.menu.medol;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.menu.entity.RoleBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色选择类
 */
public class AllRolesModel extends JZBaseJudgeModel {
    /**
     * Filled only by onSuccess and emptied at the start of each successful response.
     */
    public ArrayList<RoleBean> datalist = new ArrayList<>();

    public AllRolesModel(Context mcontext, JZNetRequestListener listener) {
        super(mcontext);
        mJzNetRequestListener = listener;
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");
        datalist.clear();
        for (int i = 0; i < dataJsonArray.length(); i++ ) {
            JSONObject object = dataJsonArray.getJSONObject(i);
            RoleBean bean = GlobalVariable.gson.fromJson(object.toString(), RoleBean.class);
            datalist.add(bean);
        }

        // This is the same event name the position model uses, so a listener shared by both cannot
        // tell them apart by name.
        mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);

    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) {

    }



    @Override
    protected void getNetDataFinish() {

    }

    public void getData(){
        RequestParams params = new RequestParams();
        params.put("action", "getAllRoles");
        getDefaultDate(params);
    }


}
