/*
 * Loads a form template, using a local file cache that is keyed by template id and checked by
 * version. getData reads the cached copy and sends its version with the request. callback then
 * uses either the new template object from the server or the cached one. The template is parsed
 * into FormTplDataBean. Its four hash strings go into global maps keyed by template id, and the
 * bean goes into a global lookup keyed by its own id. getData must run before callback, because
 * callback reads the cached data and mFormTplId that getData sets.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.common.base.JZBaseModel;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取表单对象Model
 */
public class FormTplModel extends JZBaseModel {
    public final String TAG = "FormTplReqs";
    String mFormTplId;
    JSONObject LocalData = null;
    /**
     * 构造
     * @param context
     * @param mJzNetRequestListener
     */
    public FormTplModel(Context context, JZNetRequestListener mJzNetRequestListener) {
        super(context);
        setmJzNetRequestListener(mJzNetRequestListener);
        // Run type 1 and the FORM_TPL path type are settings read by the base class; their meaning
        // is not defined here.
        setRunType(1);
        setmPathType(EPathType.FORM_TPL);
    }
    /**
     * 获取表单对象的数据(数据会调用回调函数)
     */
    public void getData(String formTplId) {
        this.mFormTplId = formTplId;
        // The cache file name is TAG plus the template id. For example, id "A12" gives the file
        // "FormTplReqsA12".
        setFileName(TAG + mFormTplId); //设置本地文件名
        LocalData = getLocalData(getFilePath(), getFileName());
        RequestParams params = new RequestParams();
        params.put("action", "getFormTemplate");
        params.put("formTplId", formTplId);
        // The version goes out only when a cached copy exists. With no cache the request carries
        // no version.
        if (LocalData != null){
            params.put("version", getTplVersion(LocalData));
        }
        getData(params, "/BPMService/BPMServiceHandler.ashx");
    }


    @Override
    protected void callback(JSONObject dtoJsonObject) throws JSONException {
        JSONObject dataJson = dtoJsonObject.getJSONObject("dto");
        Object object = dataJson.get("data");
        // If "data" is a JSON object, the server sent a full template. The whole response is saved
        // so that the next getData finds it and sends its version.
        if(object instanceof JSONObject){ //服务器返回了新的模板数据，保存到本地
            dataJson = (JSONObject) object;
            toSaveLocalFile(dtoJsonObject);
        }else{ //否则使用本地缓存的模板数据
            // Any other value of "data" means the cached template is used. This branch reads
            // LocalData, which getData loaded.
            dataJson = LocalData.getJSONObject("dto").getJSONObject("data");
        }
        FormTplDataBean FormTplData = GlobalVariable.gson.fromJson(dataJson.toString(),FormTplDataBean.class);

        // A template id that is already registered is skipped entirely. Nothing is stored again
        // and the listener is not notified.
        if(!GlobalFormVariable.findFormTplDataByID.containsKey(FormTplData.getId())) {

            // Each hash that parses to null is left out of its global map. Any exception stops the
            // remaining hashes from being stored, but the template is still registered below.
            try{
                //控件与表单建立hash
                ConcurrentHashMap<String, String> ControlNameHash = GlobalVariable.gson.fromJson(FormTplData.getControlNameHash(), ConcurrentHashMap.class);
                if (ControlNameHash != null) {
                    GlobalVariable.ControlNameHash.put(mFormTplId, ControlNameHash);
                }
                ConcurrentHashMap<String, ArrayList<LinkedTreeMap>> AutoFill = GlobalVariable.gson.fromJson(FormTplData.getAutoFillHash(), ConcurrentHashMap.class);
                if (AutoFill != null) {
                    GlobalVariable.AutoFillHash.put(mFormTplId, AutoFill);
                }
                ConcurrentHashMap<String, ArrayList<LinkedTreeMap>> DataSourceHash = GlobalVariable.gson.fromJson(FormTplData.getDataSourceHash(), ConcurrentHashMap.class);
                if (DataSourceHash != null) {
                    GlobalVariable.DataSourceHash.put(mFormTplId, DataSourceHash);
                }
                ConcurrentHashMap<String, ArrayList<LinkedTreeMap>> Appearance = GlobalVariable.gson.fromJson(FormTplData.getAppearanceHash(), ConcurrentHashMap.class);
                if (Appearance != null) {
                    GlobalVariable.AppearanceHash.put(mFormTplId, Appearance);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            GlobalFormVariable.findFormTplDataByID.put(FormTplData.getId(), FormTplData); //将此数据用hash管理
            // The listener is notified only for a template registered for the first time, and the
            // event carries the requested template id.
            mJzNetRequestListener.onDownLoadComplete(TAG, new EventOrder(TAG, null, "FormTplReqs_FINISH", null, mFormTplId));
        }
    }



    @Override
    protected void getNetDataFinish() {}


    /**
     * 获取表单对象的版本
     */
    private int getTplVersion(JSONObject LocalData){
        // Returns 0 when there is no cache, or when the cached JSON lacks dto.data.Version,
        // because both exceptions are caught.
        int res = 0;
        try {
            if(LocalData!=null) {
                res =LocalData.getJSONObject("dto").getJSONObject("data").getInt("Version");
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
