/*
 * Uploads a list of files one after another. getData asks the server for upload credentials for
 * dataList.size() files, sending a storage key built from tenant, form, instance and field.
 * onSuccess stores either a per-file token list or an aliParams object, together with the base
 * URL, and then starts the upload. runUpload sends the file at index currentTime through the
 * shared FormFileUploadAttachmentModel. That model calls back into this object for both progress
 * and completion, and onDownLoadComplete advances the index until all files are done before
 * notifying the outer listener. Progress bars are matched to files by name.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.callback.JZOnProgressListener;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import external.net.yscs.android.square_progressbar.SquareProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 文件上传
 */
public class FormFileUploadModel<M> extends JZBaseJudgeModel implements JZOnProgressListener, JZNetRequestListener {
    public static final String KEY_ON_PROGRESS = "onProgress";
    /**
     * Defaults to KEY_MIN, which selects the small-bitmap compression path in the attachment
     * model.
     */
    public String mZipType = KEY_MIN;
    public static final String KEY_ALL = "ALL";
    public static final String KEY_MEDIUM = "MEDIUM";
    public static final String KEY_MIN = "MIN";
    /**
     * Index-aligned with dataList through currentTime, so the server must return at least as many
     * tokens as there are files.
     */
    ArrayList<String> tokens = new ArrayList<>();
    FormTplDataFieldsBean mFormTplDataFieldsBean;
    FormDataItemBean mFormDataItemBean;
    JSONObject aliParams;
    String tenantId;
    String uploadBaseUrl = "";
    ArrayList<M> dataList;
    FormFileUploadAttachmentModel mFormFileUploadAttachmentModel;
    /**
     * Keyed by file name; addProgressMap keeps the first bar registered for a name.
     */
    HashMap<String, SquareProgressBar> progressBarHashMap = new HashMap<>();
    /**
     * Index into dataList of the file currently being uploaded.
     */
    int currentTime = 0;
    String instanceID;
    /**
     * Name of the file being uploaded; OnProgress uses it to find the bar to update.
     */
    String name = "";

    public FormFileUploadModel(Context mContext, FormTplDataFieldsBean mFormTplDataFieldsBean,String instanceID, JZNetRequestListener netRequestListener) {
        super(mContext);
        this.mFormTplDataFieldsBean = mFormTplDataFieldsBean;
        this.instanceID = instanceID;
        this.mJzNetRequestListener = netRequestListener;
        this.mFormFileUploadAttachmentModel = new FormFileUploadAttachmentModel(mContext, this, this);
    }

    /**
     * Elements of dataList are cast to FormFileBean in runUpload, so at runtime M must be
     * FormFileBean.
     */
    public void getData(ArrayList<M> dataList) {
        this.dataList = dataList;
        RequestParams param = new RequestParams();
        param.put("action", "getFileUploadRequest");
        param.put("count", dataList.size() + "");
        param.put("key", getKey());
        getData(param, "/BPMService/BPMServiceHandler.ashx");
    }

    private String getKey() {
        // Example: tenant t1, form f1, instance i1, field photo gives
        // "form/t1/f1/i1/photo/${filename}"; the ${filename} part is sent as literal text.
        return "form/" + UserManager.getTenantBean().getId() + "/" + mFormTplDataFieldsBean.getEntityFormId() + "/" + instanceID + "/" + mFormTplDataFieldsBean.getFieldName() + "/${filename}";
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        JSONObject dataJsonObject = dtoJsonObject.getJSONObject("data");
        JSONObject aliParams = dataJsonObject.optJSONObject("aliParams");
        if (aliParams == null) {
            JSONArray tokEn = dataJsonObject.getJSONArray("token");
            uploadBaseUrl = dataJsonObject.getString("uploadBaseUrl");
            // Cleared so that tokens from an earlier batch cannot be paired with the new files.
            tokens.clear();
            for (int i = 0; i < tokEn.length(); i++) {
                String token = tokEn.getString(i);
                tokens.add(token);
            }
        } else {
            tenantId = dataJsonObject.getString("tenantId");
            this.aliParams = dataJsonObject.getJSONObject("aliParams");
            uploadBaseUrl = dataJsonObject.getString("uploadBaseUrl");
        }
        //开始上传流程
        startUpload();
    }


    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {
        StringUtil.showToast(mContext, "上传失败");
    }

    @Override
    protected void getNetDataFinish() {
    }

    /**
     * Restarts from the first file for each credential response.
     */
    private void startUpload() {
        currentTime = 0;
        runUpload();
    }

    private void runUpload() {
        if (dataList != null) {
            FormFileBean bean = (FormFileBean) dataList.get(currentTime);
            name = bean.getFileName();
            // Only the token path passes the registered bar; the aliParams path uploads without a
            // bar even when one is registered.
            if (progressBarHashMap.containsKey(name)) {
                SquareProgressBar sp = progressBarHashMap.get(name);
                if (aliParams != null) {
                    mFormFileUploadAttachmentModel.getData(aliParams,uploadBaseUrl, mZipType, bean);
                } else {
                    String token = tokens.get(currentTime);
                    mFormFileUploadAttachmentModel.getData(uploadBaseUrl, mFormTplDataFieldsBean,instanceID, token, mZipType, bean, sp);
                }
            } else {
                if (aliParams != null) {
                    mFormFileUploadAttachmentModel.getData(aliParams,uploadBaseUrl, mZipType, bean);
                } else {
                    String token = tokens.get(currentTime);
                    mFormFileUploadAttachmentModel.getData(uploadBaseUrl, mFormTplDataFieldsBean,instanceID, token, mZipType, bean);
                }
            }
        }
    }

    @Override
    public void OnProgress(String reqsName, long currentCount, long totalCount) {
        try {
            if (progressBarHashMap.containsKey(name)) {
                SquareProgressBar sp = progressBarHashMap.get(name);
                // Example: 512 of 2048 bytes gives round(100 × 512 / 2048f) = 25. Any exception is
                // printed and ignored so that progress display cannot stop the upload.
                int i = Math.round(100 * currentCount / (float) totalCount);
                sp.setProgress(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        if (reqsName.equals("GETDATA_FINISH")) {
            FormFileBean bean = (FormFileBean) dataList.get(currentTime);
            // imageAdded only tells whether the file was attached to the request.
            if (mFormFileUploadAttachmentModel.imageAdded)
                StringUtil.showToast(mContext, "文件:" + bean.getFileName() + "上传成功");
            // The index advances even for files that failed to attach, so one bad file does not
            // stop the rest.
            currentTime += 1;
            if (currentTime < dataList.size()) {
                runUpload();
            } else {
                StringUtil.showToast(mContext, "上传完成");
                // Passes the same GETDATA_FINISH name on to the outer listener after the last
                // file.
                mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
            }
        }
    }

    /**
     * A name that is already registered keeps its first bar; later calls are ignored.
     */
    public void addProgressMap(String name, SquareProgressBar sp) {
        if (!progressBarHashMap.containsKey(name)) {
            progressBarHashMap.put(name, sp);
        }
    }
}
