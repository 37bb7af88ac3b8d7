/*
 * Fetches rows from a related form and pushes them into a target field. getData stores
 * targetFieldId and sends getRefListData. onSuccess parses the whole response into a
 * FormDataItemBean with Gson and moves data into value. Each row then has its numbers normalized
 * to strings, receives a fresh random Id and Action "create", and is posted as a View/SET
 * EventOrder to the target field. Nothing is posted when data is null.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联其他表数据
 */
public class FormGetRefListDataModel extends JZBaseJudgeModel {
    public final String TAG = "FormGetRefListDataModel";
    String targetFieldId;

    public FormGetRefListDataModel(Context mContext) {
        super(mContext);
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        FormDataItemBean bean = GlobalVariable.gson.fromJson(dtoJsonObject.toString(),FormDataItemBean.class);
        if (bean.getData()!=null){
            bean.setValue(bean.getData());
            // Unchecked cast: it assumes data arrived as a JSON array of objects, which Gson holds
            // as LinkedTreeMap rows.
            ArrayList<LinkedTreeMap<String,Object>> m = (ArrayList<LinkedTreeMap<String,Object>>)bean.getValue();
            for (LinkedTreeMap<String,Object> map : m){
                stringRemoveZero(map);
                // The Id is stored as a UUID object, so every row, repeated or not, looks new.
                map.put("Id", UUID.randomUUID());
                map.put("Action","create");
            }
            EventBusUtil.post(GlobalVariable.ViewEventBus,new EventOrder(TAG,"View","SET",bean,targetFieldId));
        }
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    @Override
    protected void getNetDataFinish() {
    }

    public void getData(String rule, String conditionValue,String targetFormTplId,String targetFieldId){
        this.targetFieldId = targetFieldId;
        RequestParams rp = new RequestParams();
        rp.put("action","getRefListData");
        rp.put("rule",rule);
        rp.put("conditionValue",conditionValue);
        rp.put("targetFormTplId",targetFormTplId);
        rp.put("targetFieldId",targetFieldId);
        getDefaultDate(rp);
    }


    /**
     * Every value that parses as a double is replaced by a string, so numeric fields leave as
     * text. Number objects first go through BigDecimal to avoid exponent notation. Example: 1.0E7
     * becomes "1.0E7" and then "10000000" before StringRemoveZero. Numeric strings are passed to
     * StringRemoveZero unchanged.
     */
    private void stringRemoveZero(LinkedTreeMap<String,Object> m){

        ArrayList<String> keyList = StringUtil.getMapKeys(m);
        for(String key : keyList){
            Object obj = m.get(key);
            try {
                // Null or non-numeric values throw here and are left as they are; the exception is
                // only printed.
                double number = Double.valueOf(obj.toString());
                String newOBj = StringUtil.StringRemoveZero(obj instanceof Number ? new BigDecimal(String.valueOf(number)).toPlainString() : obj.toString());
                m.put(key,newOBj);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
