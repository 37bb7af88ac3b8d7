/*
 * Sends a form's field data to the server to save it or to submit it, and reports the outcome.
 * getData stores the template id, form data and submit flag, then sends the request through
 * getDefaultDate. The base class then calls onSuccess or onFailure, and these depend on the fields
 * stored by getData. On success the listener gets two callbacks in order: first the new instance
 * id, then a plain finish signal.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.form.WidgetManage;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FormSaveDataModel extends JZBaseJudgeModel {
	public static final String TAG = "FormSaveDataModel";
	public static final String KEY_SAVE_FINISH = "save_finish";
	JSONObject JsonFormData;
	String formTplId;
	boolean isSubmit;
	public FormSaveDataModel(Context context, JZNetRequestListener netRequestListener) {
		super(context);
		this.mJzNetRequestListener = netRequestListener;
	}

	/**
	 * 保存或提交表单数据
	 */
	public void getData(String formTplId, String formInstanceId, Boolean isSubmit, JSONObject JsonFormData) {
		this.formTplId = formTplId;
		this.JsonFormData = JsonFormData;
		this.isSubmit = isSubmit;
		RequestParams params = new RequestParams();
		params.put("action", "saveFormData"); // 方法名
		params.put("formTplId", formTplId); // 表单模板ID，可能是实体ID
		params.put("formInstanceId", formInstanceId); // 表单实例ID
		// The workflow instance id is always sent empty, so this request never names an existing
		// workflow instance.
		params.put("wfInstanceId", ""); // 流程实例ID
		params.put("isSubmit", isSubmit); // 是否提交流程
		params.put("JsonFormData", JsonFormData); 
		// The fields set above must be in place before this call, because the reply handlers read
		// them.
		getDefaultDate(params);
	}

	@Override
	protected void getNetDataFinish() {}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		if (isSubmit) { //提交成功
			StringUtil.showToast(mContext, "提交成功");
		}else{ //保存成功
			StringUtil.showToast(mContext, "保存成功");
		}
		// Clears the global new-build flag, so later code treats the form as one that already
		// exists on the server.
		GlobalVariable.isNewBuild = false;
		// The server returns the saved instance id under "data". It is passed on so a new form can
		// learn the id it was given.
		String instanceID = dtoJsonObject.getString("data");
		EventOrder order = new EventOrder(TAG, null, "SAVE_SUCCESS", instanceID);
		mJzNetRequestListener.onDownLoadComplete(TAG, order); //将事件反馈给指定页面
		
		// Pushes the form data that was just sent into the widget layer for this template. This
		// happens after the SAVE_SUCCESS event and before the finish signal.
		WidgetManage.updataViewServierData(JsonFormData, formTplId);

		mJzNetRequestListener.onDownLoadComplete(KEY_SAVE_FINISH, null);
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {
		String Msg = dtoJsonObject.getString("message");
		// An empty message gets a generic failure toast, so the user always sees some text.
		if (Msg == null || Msg.equals("")) {
			StringUtil.showToast(mContext, "执行失败");
		} else {
			StringUtil.showToast(mContext, Msg);
		}
	}
}
