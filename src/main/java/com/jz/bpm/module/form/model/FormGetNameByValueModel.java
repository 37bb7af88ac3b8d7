/*
 * Asks the server for the display name of a value and posts it to the view event bus. getData
 * stores formTplID, which is sent as "data", and IDLink, then requests getNameByValue with
 * targetFieldID as conditionValue. onSuccess wraps the returned "data" string as the value of a
 * new FormDataItemBean. It then posts a VIEW/SET EventOrder carrying formTplID and IDLink. The
 * stored fields belong to the instance, so overlapping requests on one instance see the latest
 * values.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.util.EventBusUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//根据值查询名称
public class FormGetNameByValueModel extends JZBaseJudgeModel {
    public final String TAG = "FormGetNameByValueModel";
    String mData;
    ArrayList<String> IDLink;
    public FormGetNameByValueModel(Context mContext) {
        super(mContext);
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException{
        String data = dtoJsonObject.getString("data");
        FormDataItemBean itemBean = new FormDataItemBean();
        itemBean.setValue(data);
        EventOrder order = new EventOrder(TAG, "VIEW","SET",itemBean,mData);
        order.setIDLink(IDLink);
        EventBusUtil.post(GlobalVariable.ViewEventBus,order);
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {

    }

    public void getData(String formTplID, String targetFieldID, ArrayList<String> IDLink){
        this.mData = formTplID;
        this.IDLink = IDLink;
        RequestParams rp = new RequestParams();
        rp.put("action","getNameByValue");
        rp.put("data", formTplID);
        rp.put("conditionValue", targetFieldID);
        getDefaultDate(rp);
    }
}
