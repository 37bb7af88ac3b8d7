/*
 * Fetches the user's messages on channel "3" in one of two modes. getData sends the status field,
 * and getAllData sends status "1". isRead records which mode made the request. onSuccess rebuilds
 * dataList, marks each bean with isRead, swaps underscores in the content for spaces and stores
 * "total". After a getData fetch only, it also hands the list to MessageManage as reminder data.
 * The listener then gets the class's simple name and an EventOrder carrying isRead.
 */
package com.jz.bpm.module.menu.medol;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.MessageManage;
import com.jz.bpm.module.menu.entity.MessageBean;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的消息
 */
public class GetMyMessageModel extends JZBaseJudgeModel {
    /**
     * The status sent by getData. Nothing shown here changes it from "0".
     */
    String status = "0";
    public ArrayList<MessageBean> dataList = new ArrayList<>();
    int total;
    boolean isRead;
    public GetMyMessageModel(Context mcontext) {
        super(mcontext);
    }

    public GetMyMessageModel(Context mcontext, JZNetRequestListener listener) {
        super(mcontext);
        this.mJzNetRequestListener = listener;
    }

    public void getData(){
        // The flag is set before the request and read when the response arrives. If getData and
        // getAllData overlap, both responses are tagged with whichever call ran last.
        isRead = false;
        RequestParams params = new RequestParams();
        params.put("action","getMyMessage");
        params.put("channel","3");
        params.put("status",status);
        getDefaultDate(params);
    }

    public void getAllData(){
        isRead = true;
        RequestParams params = new RequestParams();
        params.put("action","getMyMessage");
        params.put("channel","3");
        params.put("status","1");
        getDefaultDate(params);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        JSONArray array = jsonObject.getJSONArray("data");
        dataList.clear();
        for(int i = 0; i < array.length(); i++){
            JSONObject json = array.getJSONObject(i);
            MessageBean bean = GlobalVariable.gson.fromJson(json.toString(),MessageBean.class);
            bean.setIsRead(isRead);
            bean.setContent(StringUtil.replaceAll(bean.getContent(),"_"," "));
            dataList.add(bean);
        }
        // getInt throws when "total" is missing, after dataList has already been rebuilt but
        // before the save and the event.
        total = jsonObject.getInt("total");
        if(!isRead){
            // Reminder data is refreshed only from getData results, never from getAllData.
            MessageManage.saveRemindDataList(dataList);
        }
        // The fourth EventOrder argument carries isRead, which tells the listener which kind of
        // fetch has finished.
        mJzNetRequestListener.onDownLoadComplete(GetMyMessageModel.class.getSimpleName(), new EventOrder(null,
                null ,null , isRead));
    }

    @Override
    public void onFailure(JSONObject jsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }
}
