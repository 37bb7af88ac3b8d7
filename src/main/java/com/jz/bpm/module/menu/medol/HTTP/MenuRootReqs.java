/*
 * Loads menu entries from the BPM service. menuRoot posts "getSystemMenus" and getNext posts
 * "getMenuRoot", both to the same endpoint. Each reply's dto.data array is parsed into JZMenuItem
 * objects and appended to the public datalist. The raw reply is then wrapped under the key
 * "getMenuRoot" and posted on the default EventBus, so subscribers learn that the list is ready.
 * menuRoot clears the list first but getNext does not, so getNext's items are added after whatever
 * the list already holds.
 */
package com.jz.bpm.module.menu.medol.HTTP;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.net.BaseNetRequest;
import com.jz.bpm.common.net.HttpAsyncCallBackHandler;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuRootReqs extends BaseNetRequest {
    /**
     * Filled asynchronously on each reply, so it should be read after the EventBus event arrives,
     * not straight after starting a request.
     */
    public ArrayList<JZMenuItem> datalist = new ArrayList<JZMenuItem>();
    private Context mContext;

    public MenuRootReqs(Context context) {
        super(context);
        mContext = context;
    }

    public void menuRoot() {
        RequestParams params = new RequestParams();
        params.put("action", "getSystemMenus");
        GlobalVariable.asyncHttpClient.post("/BPMService/BPMServiceHandler.ashx", params, mContext, new HttpAsyncCallBackHandler() {
                    @Override
                    public void onSuccess(JSONObject jo) {
                        try {
                            // Clearing comes before parsing, so a reply that throws JSONException
                            // leaves the list empty or only partly filled rather than holding the
                            // old entries.
                            datalist.clear();
                            JSONObject dto = jo.getJSONObject("dto");
                            JSONArray items = dto.getJSONArray("data");
                            saveData(items);
                            callBack(jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * No clear here: after menuRoot yields 3 items and getNext yields 2, datalist holds all 5.
     */
    public void getNext() {
        RequestParams params = new RequestParams();
        params.put("action", "getMenuRoot");
        GlobalVariable.asyncHttpClient.post("/BPMService/BPMServiceHandler.ashx", params, mContext, new HttpAsyncCallBackHandler() {
                    @Override
                    public void onSuccess(JSONObject jo) {
                        try {
                            JSONObject dto = jo.getJSONObject("dto");
                            JSONArray items = dto.getJSONArray("data");
                            saveData(items);
                            callBack(jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * getJSONObject throws on an element that is not an object, which ends the loop with the
     * earlier elements already added.
     */
    private void saveData(JSONArray items) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject succObj = items.getJSONObject(i);
            JZMenuItem bea = GlobalVariable.gson.fromJson(succObj.toString(), JZMenuItem.class);
            datalist.add(bea);
        }
    }

    /**
     * Both requests post under the same key "getMenuRoot", so the key alone does not tell a
     * subscriber which request completed.
     */
    private void callBack(JSONObject jo) throws JSONException {
        JSONObject callJson = new JSONObject();
        callJson.put("getMenuRoot", jo);
        EventBus.getDefault().post(callJson);
    }
}
