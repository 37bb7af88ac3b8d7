/*
 * Loads the data-object instances of one workflow instance at a node and keeps them in two forms.
 * The raw JSON array can be serialised back to a string by getWfDataObjectInstance, and a map from
 * ObjTplId to the parsed bean serves lookups. onSuccess rebuilds both from each response and then
 * fires the WorkflowGetDataInstances event, so the accessors return data only after that event.
 */
package com.jz.bpm.module.workflow.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.workflow.entity.WFDataInstanceBean;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowGetDataInstancesModel extends JZBaseJudgeModel {
    public final String TAG = "WorkflowGetDataInstances";
    /**
     * Keyed by ObjTplId. When rows share an ObjTplId only the last one is kept, so
     * getDataHashMapSize can be smaller than the array length.
     */
    ConcurrentHashMap<String, WFDataInstanceBean> dataHashMap = new ConcurrentHashMap<String, WFDataInstanceBean>();
    /**
     * Null until the first successful response, so getWfDataObjectInstance must not be called
     * before then.
     */
    JSONArray WfDataObjectInstanceArray;

    public WorkflowGetDataInstancesModel(Context context,
                                         JZNetRequestListener jzNetRequestListener) {
        super(context);
        mJzNetRequestListener = jzNetRequestListener;
    }

    public void getData(String wfTplId, String wfInstanceId, String currentNodeId) {
        RequestParams params = new RequestParams();
        params.put("action", "getWFDataInstances");
        params.put("wfTplId", wfTplId);
        params.put("wfInstanceId", wfInstanceId);
        params.put("currentNodeId", currentNodeId);
        getDefaultDate(params);
    }

    public int getDataHashMapSize() {
        return dataHashMap.size();
    }

    public WFDataInstanceBean getWfDataInstanceBean(String objTplId) {
        return dataHashMap.get(objTplId);
    }

    /**
     * With isNew true, writes Action=create into each element of the stored array itself. The mark
     * therefore stays in place for later calls with false and in getWfDataObjectInstanceArray.
     */
    public String getWfDataObjectInstance(boolean isNew) {
        if (isNew) {
            for (int i = 0; i < WfDataObjectInstanceArray.length(); i++) {
                try {
                    WfDataObjectInstanceArray.getJSONObject(i).put("Action", "create");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return WfDataObjectInstanceArray.toString();
    }

    /**
     * Returns the live map, which the next response clears and refills.
     */
    public ConcurrentHashMap<String, WFDataInstanceBean> getDataHashMap() {
        return dataHashMap;
    }

    public JSONArray getWfDataObjectInstanceArray() {
        return WfDataObjectInstanceArray;
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        WfDataObjectInstanceArray = dtoJsonObject.getJSONArray("data");
        // Cleared before refilling so that templates absent from the new response do not linger.
        // ConcurrentHashMap rejects a null key, so a row without ObjTplId throws at the put below.
        dataHashMap.clear();
        for (int i = 0; i < WfDataObjectInstanceArray.length(); i++) {
            JSONObject object = WfDataObjectInstanceArray.getJSONObject(i);
            WFDataInstanceBean dataBean = GlobalVariable.gson.fromJson(
                    object.toString(), WFDataInstanceBean.class);
            dataHashMap.put(dataBean.getObjTplId(), dataBean);
        }
        mJzNetRequestListener.onDownLoadComplete("WorkflowGetDataInstances", null);
    }

    @Override
    public void onFailure(JSONObject dto) throws JSONException {
    }

    @Override
    protected void getNetDataFinish() {

    }

}
