/*
 * Loads a form instance's data items. getData and getDataByCopy store the template id, instance id
 * and Order, then send getFormData through getDefaultDate. onSuccess parses each element of "data"
 * into a FormDataItemBean with Gson and stamps it with the stored ids. It then notifies the
 * listener with an EventOrder that carries Order. getDataByCopy also sends a status queryKey and
 * sets isCopy, which makes onSuccess mark every item with setU(true).
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回数据
 */
public class FormGetDataModel extends JZBaseJudgeModel {
    String Order;
    public final String TAG = "FormGetDataModel";
    ArrayList<FormDataItemBean> dataList = new ArrayList<>();
    String TplID;
    String instanceId;
    /**
     * Nothing here sets it back to false, so after one getDataByCopy, later getData calls on the
     * same instance also mark items.
     */
    public boolean isCopy = false;

    public FormGetDataModel(Context mContext,JZNetRequestListener callBack){
        super(mContext,callBack);
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        JSONArray dataArray = dtoJsonObject.getJSONArray("data");
        // Each response replaces the previous items in the same list object.
        dataList.clear();
        for(int i=0; i<dataArray.length(); i++){
            JSONObject obj = dataArray.getJSONObject(i);
            FormDataItemBean itemBean = GlobalVariable.gson.fromJson(obj.toString(), FormDataItemBean.class);
            itemBean.setFormTplId(TplID);
            itemBean.setInstanceID(instanceId);
            if (isCopy){
                itemBean.setU(true);
            }
            dataList.add(itemBean);
        }
        // TAG doubles as the request name, and Order lets the listener tell requests apart.
        mJzNetRequestListener.onDownLoadComplete(TAG,new EventOrder(TAG,null,Order,null));
    }

    public void getData(String tplId, String FormInstanceId,String wfInstanceId,String Order){
        this.TplID = tplId;
        this.instanceId = FormInstanceId;
        this.Order = Order;
        RequestParams rp = new RequestParams();
        rp.put("action","getFormData");
        rp.put("formTplId",tplId);
        rp.put("formInstanceId",FormInstanceId);
        rp.put("wfInstanceId",wfInstanceId);
        getDefaultDate(rp);
    }

    public void getDataByCopy(String tplId, String FormInstanceId,String wfInstanceId,String Order){
        isCopy = true;
        this.TplID = tplId;
        this.instanceId = FormInstanceId;
        this.Order = Order;
        RequestParams rp = new RequestParams();
        rp.put("action","getFormData");
        rp.put("formTplId",tplId);
        rp.put("formInstanceId",FormInstanceId);
        rp.put("wfInstanceId",wfInstanceId);
        rp.put("queryKey", "[{\"id\":\"status\",\"value1\":\"0\",\"value2\":\"\"}]");
        getDefaultDate(rp);
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }

    /**
     * Returns the live list, which the next onSuccess clears and refills.
     */
    public ArrayList<FormDataItemBean> getDataList() {
        return dataList;
    }
}
