/*
 * Builds the grid menu for the current position. getData posts "getCurrentPositionLeafMenus".
 * onSuccess clears dataList and fills it in three sections (forms, workflows, reports). Each
 * non-empty section gets a header item, then its parsed items, then blank items that fill the last
 * grid row. The listener gets "GETDATA_FINISH" after both success and failure.
 */
package com.jz.bpm.module.menu.medol;

import android.content.Context;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前岗位的菜单
 */
public class CurrentPositionLeafMenusModel extends JZBaseJudgeModel {

    public ArrayList<JZMenuItem> dataList = new ArrayList<>();


    public CurrentPositionLeafMenusModel(Context mcontext, JZNetRequestListener listener) {
        super(mcontext, listener);
        // dataList is replaced by the list from UserManager.getPositionList, so the clear and add
        // calls below change that same list object.
        dataList = UserManager.getPositionList();
    }

    public void getData(){
        RequestParams params = new RequestParams();
        params.put("action", "getCurrentPositionLeafMenus");
        getData(params, "/BPMService/BPMServiceHandler.ashx");
    }


    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        dataList.clear();
        JSONObject data = dtoJsonObject.getJSONObject("data");

        saveData("forms", "录入单据", data);
        saveData("workflows", "发起流程", data);
        // The order of these calls sets the section order in the grid.
        saveData("reports", "查看报表", data);


        mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {
        // The listener is notified on failure too, with dataList left as it was.
        mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
    }

    @Override
    protected void getNetDataFinish() {

    }

    private void  saveData(String type, String header, JSONObject data) throws JSONException {
        // org.json's getJSONArray throws when the key is missing or is not an array, so all three
        // keys must be present in "data".
        JSONArray jsonArray = data.getJSONArray(type);
        if(jsonArray!= null && jsonArray.length() != 0){
            JZMenuItem jzMenuItem = new JZMenuItem();
            jzMenuItem.setIsHeader(true);
            jzMenuItem.setHeaderName(header);
            dataList.add(jzMenuItem);
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject object = jsonArray.getJSONObject(i);
                JZMenuItem menuItem = GlobalVariable.gson.fromJson(object.toString(),JZMenuItem.class);
                dataList.add(menuItem);
            }
            //补齐行列
            int spanCount = mContext.getResources().getInteger(R.integer.grid_spanCount);
            // Only the section's own items are counted, not its header. With spanCount 4 and 6
            // items, yu is 2, so 2 blanks are added and the section fills 8 cells, two full rows.
            int yu = jsonArray.length() % spanCount;
            if(yu != 0){
                int add = spanCount - yu;
                for(int i = 0; i < add; i++){
                    dataList.add(new JZMenuItem());
                }
            }
        }
    }

}
