/*
 * Sends a "cancelPositionFocus" request for a template, instance and graph. On success it shows a
 * toast, posts a FOCUS_UPDATA order with FocusCheckIsModel.KEY_FOCUS_FALSE on the action bar bus,
 * and then, if a listener is set, reports completion under this class's simple name with no
 * payload. A failed request does nothing.
 */
package com.jz.bpm.component.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusCancelPositionModel extends JZBaseJudgeModel {

	public FocusCancelPositionModel(Context context, JZNetRequestListener jzNetRequestListener) {
		super(context, jzNetRequestListener);
	}

	public FocusCancelPositionModel(Context context) {
		super(context);
	}

	public void getData(String tplType, String tplId, String instanceId, String graphId) {
		RequestParams params = new RequestParams();
		params.put("action", "cancelPositionFocus");
		params.put("tplType", tplType);
		params.put("tplId", tplId);
		params.put("instanceId", instanceId);
		params.put("graphId", graphId);
		getDefaultDate(params);

	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		StringUtil.showToast(mContext, "取消关注");
		// Posted before the listener callback, so the action bar order is already sent when the
		// listener runs.
		EventBusUtil.post(GlobalVariable.ActionBarEventBus,
				new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "FOCUS_UPDATA",
						FocusCheckIsModel.KEY_FOCUS_FALSE));
		// The listener may be null, so the callback is guarded.
		if (mJzNetRequestListener != null) {
			mJzNetRequestListener.onDownLoadComplete(FocusCancelPositionModel.class.getSimpleName(), null);
		}
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {

	}

	@Override
	protected void getNetDataFinish() {

	}

}
