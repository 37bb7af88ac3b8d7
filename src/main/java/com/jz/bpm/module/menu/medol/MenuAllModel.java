/*
 * Loads the system menu, retrying once and then falling back to a locally saved copy. The
 * constructor sets run type 1, a cache file named by TAG and the cache path type. callback is
 * overridden to read dto.data directly, so the empty onSuccess and onFailure play no part here. A
 * null "data" triggers a retry or the local read. An array is written to the local file and parsed
 * into allMenuDataList, and the listener is notified with TAG. Any other shape is only logged.
 */
package com.jz.bpm.module.menu.medol;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.base.JZBaseModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.util.LoggerUtil;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取全部菜单
 */
public class MenuAllModel extends JZBaseJudgeModel {
    public static final String TAG = "MenuAllModel";

    /**
     * Counts null menu responses. Nothing shown resets it, so once it reaches 2, every later null
     * response goes straight to the local file.
     */
    int Errortime = 0;

    public ArrayList allMenuDataList = new ArrayList(); //所有的菜单数据


    public MenuAllModel(Context mcontext, JZNetRequestListener listener) {
        super(mcontext);
        mJzNetRequestListener = listener;
        setRunType(1);
        setFileName(TAG);
        setmPathType(JZBaseModel.EPathType.CACHE);
    }

    public void getData() {
        RequestParams params = new RequestParams();
        params.put("action", "getSystemMenus");
        getDefaultDate(params);
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void callback(JSONObject obj) throws JSONException {

        // A JSON null comes back from org.json as JSONObject.NULL, whose string form is "null",
        // and the string check catches that case.
        Object objData = obj.getJSONObject("dto").get("data");
        if (objData == null || objData.toString().equals("null")) {
            Logger.e("获取菜单为NULL" + obj.toString());
            Errortime++;
            // The first null response makes Errortime 1 and triggers one more getData. The second
            // makes it 2 and reads the local copy instead.
            if (Errortime < 2){
                getData();
            }else {
                //读本地菜单
                getLocalData(getFilePath(),getFileName());
            }
            return;
        }

        if (objData instanceof JSONArray){
            JSONArray array = (JSONArray) objData;
            // The whole response object is saved, not just the array, before parsing begins.
            toSaveLocalFile(obj);

            saveData(array);
        }else {
            LoggerUtil.e("获取菜单异常", obj.toString());
        }
    }

    private void saveData(JSONArray array) throws JSONException {
        allMenuDataList.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            JZMenuItem jzMenuItem = GlobalVariable.gson.fromJson(object.toString(), JZMenuItem.class);
            // Items whose text is "系统" are left out of the menu list.
            if (!jzMenuItem.getText().equals("系统")) {
                allMenuDataList.add(jzMenuItem);
            }
        }

        mJzNetRequestListener.onDownLoadComplete(TAG, null);
    }

    @Override
    protected void getNetDataFinish() {

    }


}
