/*
 * Loads the workflow template for a given workflow row and puts its data objects into a fixed
 * order. callback unwraps dto and keeps it for getData(). When success is true it parses the
 * template and rebuilds mWFDataObjects through clearUpDataList. The listener is then notified with
 * TAG whether or not success was true. saveInstanceData later attaches filled form data to the
 * matching object in that ordered list, so it has an effect only after a template has loaded.
 */
package com.jz.bpm.module.workflow.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.module.workflow.entity.WFDataBean;
import com.jz.bpm.module.workflow.entity.WFDataObjectBean;
import com.jz.bpm.module.workflow.entity.WFTemplateBean;
import com.jz.bpm.util.LoggerUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowGetWFTModel extends JZBaseModel implements
        JZNetRequestListener {


    private JSONObject data;

    public final String TAG = "WorkflowGetWFTModel";

    WFTemplateBean wfTemplateBean;
    public ArrayList<WFDataObjectBean> mWFDataObjects = new ArrayList<WFDataObjectBean>();
    public WFDataObjectBean mMainFormDataObject;

    public WorkflowGetWFTModel(Context context,
                               JZNetRequestListener jzNetRequestListener) {
        super(context);
        setmJzNetRequestListener(jzNetRequestListener);
        setmPathType(JZBaseModel.EPathType.WF_TPL);
        setRunType(1);
    }

    public void getData(WFDataBean mWFDataBean) {
        // The file name carries the template id, so each template id gets its own file name.
        setFileName("WorkflowGetWFTModel"+mWFDataBean.getWFTplId());
        RequestParams params = new RequestParams();
        params.put("action", "getWFTemplate");
        params.put("wfTplId", mWFDataBean.getWFTplId());
        // The row's Id is sent as wfInstanceId alongside its template id.
        params.put("wfInstanceId", mWFDataBean.getId());
        getData(params, "/BPMService/BPMServiceHandler.ashx");
    }

    @Override
    protected void callback(JSONObject obj) throws JSONException {
        JSONObject dto = obj.getJSONObject("dto");
        data = dto;
        doSuccess(dto);
        // Runs even when success is false. In that case wfTemplateBean and mWFDataObjects still
        // hold the previous template, or null and empty on the first load.
        mJzNetRequestListener.onDownLoadComplete(TAG, null);
    }

    private void doSuccess(JSONObject dtoJsonObject) throws JSONException {
        boolean success = dtoJsonObject.getBoolean("success");
        if (success) {
            JSONObject dataJsonObject = dtoJsonObject.getJSONObject("data");
            wfTemplateBean = GlobalVariable.gson.fromJson(
                    dataJsonObject.toString(), WFTemplateBean.class);
            clearUpDataList();
        }

    }

    public WFTemplateBean getWfTemplateBean() {
        return wfTemplateBean;
    }

    public ArrayList<WFDataObjectBean> getWFDataObjects() {
        return mWFDataObjects;
    }

    // Orders the data objects: main form first, then other forms, then object types 2, 3 and 4
    private void clearUpDataList() {
        if (wfTemplateBean != null) {
            // Cleared first so that repeated loads do not duplicate entries.
            mWFDataObjects.clear();
            ArrayList<WFDataObjectBean> list = wfTemplateBean
                    .getWFDataObjects();
            for (WFDataObjectBean wfDataObjectBean : list) {
                // Only the first object with MustBeNew and type 1 becomes the main form. The break
                // skips any later such object, and no other loop adds those.
                if (wfDataObjectBean.isMustBeNew()
                        && wfDataObjectBean.getObjType() == 1) {
                    mMainFormDataObject = wfDataObjectBean;
                    mWFDataObjects.add(wfDataObjectBean);
                    break;
                }
            }
            for (WFDataObjectBean wfDataObjectBean : list) {
                if (!wfDataObjectBean.isMustBeNew()
                        && wfDataObjectBean.getObjType() == 1) {
                    mWFDataObjects.add(wfDataObjectBean);

                }
            }
            for (WFDataObjectBean wfDataObjectBean : list) {
                if (wfDataObjectBean.getObjType() == 2) {
                    mWFDataObjects.add(wfDataObjectBean);
                }
            }
            for (WFDataObjectBean wfDataObjectBean : list) {
                if (wfDataObjectBean.getObjType() == 3) {
                    mWFDataObjects.add(wfDataObjectBean);
                }
            }
            for (WFDataObjectBean wfDataObjectBean : list) {
                if (wfDataObjectBean.getObjType() == 4) {
                    mWFDataObjects.add(wfDataObjectBean);
                }
            }
            // Worked case: objects typed 2, 1 with MustBeNew, 1, 1 with MustBeNew and 5 give the
            // main form, the plain form and the type 2 object. That is three of five, so the
            // mismatch is logged, but the list is still used as built.
            if (mWFDataObjects.size() != list.size()) {
                LoggerUtil.e("工作流", "对象加载有遗漏");
            }
        }
    }

    /**
     * Required by JZNetRequestListener; this model ignores events sent to it.
     */
    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {

    }

    /**
     * The raw dto of the last response, or null before one arrives.
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * Matches ObjId against the form's entity id and updates only the first match; with no match
     * nothing changes. These beans are the same objects held by wfTemplateBean's list, so the
     * template sees the change too.
     */
    public void saveInstanceData(FormInstanceData instanceData) {
        for (WFDataObjectBean wfDataObjectBean : mWFDataObjects) {
            if (wfDataObjectBean.getObjId().equals(instanceData.getEntityFormId())) {
                wfDataObjectBean.setStatus("create");
                wfDataObjectBean.setFormInstanceData(instanceData);
                break;
            }
        }
    }

    @Override
    protected void getNetDataFinish() {

    }
}
