/*
 * Fetches the current user's to-do tasks by posting the action "getToDoList" to the shared async
 * HTTP client, then turns the reply's dto.data array into TaskBean objects with the shared Gson
 * instance. getData starts the request, and getDataList exposes the stored tasks. The listener's
 * onDownLoadComplete is called with this class's TAG only after the list has been replaced, so
 * getDataList should be read from that callback. If the reply lacks dto or data, or an element
 * fails to parse, the exception is caught and printed, the old list stays as it was, and the
 * listener is not called.
 */
package com.jz.bpm.module.menu.medol.HTTP;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.net.BaseNetRequest;
import com.jz.bpm.common.net.HttpAsyncCallBackHandler;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.menu.entity.TaskBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuGetToDoListReqs extends BaseNetRequest {
    public final String              TAG      = "MenuGetToDoListReqs";
    /**
     * getDataList returns this same instance, and each successful reply refills it in place, so a
     * reference a caller already holds also sees the new tasks.
     */
    private ArrayList<TaskBean> dataList = new ArrayList<TaskBean>();

    public MenuGetToDoListReqs(Context context, JZNetRequestListener jzNetRequestListener) {
        super(context, jzNetRequestListener);
    }

    public void getData(){
        RequestParams params = new RequestParams();
        params.put("action", "getToDoList");
        GlobalVariable.asyncHttpClient.post("/BPMService/BPMServiceHandler.ashx", params, mContext, new HttpAsyncCallBackHandler() {
            @Override
            public void onSuccess(JSONObject jo) {
                try {
                    JSONObject dto = jo.optJSONObject("dto");
                    JSONArray items = dto.optJSONArray("data");
                    // Replaced only once a reply parses whole, so the previous tasks stay readable while
                    // the request is in flight.
                    ArrayList<TaskBean> parsed = new ArrayList<TaskBean>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject succObj = items.optJSONObject(i);
                        TaskBean bea = GlobalVariable.gson.fromJson(succObj.toString(), TaskBean.class);
                        parsed.add(bea);
                    }
                    dataList.clear();
                    dataList.addAll(parsed);
                    // The TAG lets one listener shared by several requests tell which one
                    // finished; no EventOrder is passed, so results must be read through
                    // getDataList.
                    mJzNetRequestListener.onDownLoadComplete(TAG,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } );
    }

    public ArrayList<TaskBean> getDataList() {
        return dataList;
    }
}
