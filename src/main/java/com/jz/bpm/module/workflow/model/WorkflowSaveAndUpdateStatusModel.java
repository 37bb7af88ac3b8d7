/*
 * Submits a workflow instance's forms, data objects, chosen action and actor list to the BPM
 * service in one saveAndUpdateWFStatus request. On success it shows a toast, calls updata on the
 * shared MessageManage and reports KEY_RUN_FINISH. On failure it shows a toast only when the
 * server gave no message.
 */
package com.jz.bpm.module.workflow.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.MessageManage;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowSaveAndUpdateStatusModel extends JZBaseJudgeModel {
    public final String TAG = "WorkflowSaveAndUpdateStatusModel";
    /**
     * The key listeners wait for after a successful run; failures never send it.
     */
    public static final String KEY_RUN_FINISH = "WF_RUN_FINISH";

    public WorkflowSaveAndUpdateStatusModel(Context context, JZNetRequestListener jzNetRequestListener) {
        super(context);
        mJzNetRequestListener=jzNetRequestListener;
    }

    public void getData(String wfTplId,String wfInstanceId, String title, boolean isImportant,
                        boolean isUrgent, String jsonForms, String wfDataObjectInstance,
                        String nodeId, int actionResult, String actionMemo, String actorList,String wfCategory) {
        RequestParams params = new RequestParams();
        params.put("action", "saveAndUpdateWFStatus");
        params.put("wfTplId", wfTplId);
        params.put("wfInstanceId", wfInstanceId);
        params.put("title", title);
        // isImportant and isUrgent go into the request parameters as boxed Boolean values, and
        // actionResult goes in as an int.
        params.put("isImportant", Boolean.valueOf(isImportant));
        params.put("isUrgent", Boolean.valueOf(isUrgent));
        params.put("jsonForms", jsonForms);
        params.put("wfDataObjectInstance", wfDataObjectInstance);
        params.put("nodeId", nodeId);
        params.put("actionResult", actionResult);
        params.put("actionMemo", actionMemo);
        params.put("actorList", actorList);
        params.put("wfCategory", wfCategory);
        getDefaultDate(params);

    }

    @Override
    public void onSuccess(JSONObject dto) throws JSONException {
        StringUtil.showToast(mContext,"执行成功");
        MessageManage.getDefault(mContext).updata();
        // Called last, after the toast and the updata call, and without a null check, so a
        // listener must be passed to the constructor.
        mJzNetRequestListener.onDownLoadComplete(KEY_RUN_FINISH,null);
    }

    /**
     * The base model toasts the server's message; a failure without one gets a toast here. The
     * listener is not told, as KEY_RUN_FINISH would close the screen as after a success.
     */
    @Override
    public void onFailure(JSONObject dto) throws JSONException {
        // isNull covers both a missing message and a JSON null, and optString catches an empty
        // one. So {"message":""} gets this toast, while {"message":"x"} gets none here.
        if (dto.isNull("message") || dto.optString("message").equals("")) {
            StringUtil.showToast(mContext, "执行失败");
        }
    }

    @Override
    protected void getNetDataFinish() {

    }
}
