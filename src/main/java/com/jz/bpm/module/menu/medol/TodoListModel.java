package com.jz.bpm.module.menu.medol;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.MessageManage;
import com.jz.bpm.module.menu.entity.TodoItemBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取全部待办列表
 */
public class TodoListModel extends JZBaseJudgeModel {
    public static final String TAG = "TodoListModel";
    public ArrayList<TodoItemBean> dataList = new ArrayList<>();
    /**
     * Set from the response's "total" field. getInt throws when that field is missing, which stops
     * the save and the event.
     */
    int total = 0;
    public TodoListModel(Context context) {
        super(context);
    }

    public TodoListModel(Context mcontext, JZNetRequestListener listener) {
        super(mcontext);
        this.mJzNetRequestListener = listener;
    }

    public void getDate(){
        RequestParams params = new RequestParams();
        params.put("action", "getToDoList");
        getDefaultDate(params);
    }

    @Override
    protected void getNetDataFinish() {

    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        JSONArray array = dtoJsonObject.getJSONArray("data");
        dataList.clear();
        for (int i = 0; i <array.length(); i++){
            JSONObject json = array.getJSONObject(i);
            TodoItemBean bean = GlobalVariable.gson.fromJson(json.toString(),TodoItemBean.class);
            dataList.add(bean);
        }
        total = dtoJsonObject.getInt("total");
        // Every successful fetch replaces the to-do list held by MessageManage.
        MessageManage.saveTodoDataList(dataList);
        mJzNetRequestListener.onDownLoadComplete(TAG,null);
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }
}
