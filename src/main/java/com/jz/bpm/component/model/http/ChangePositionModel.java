/*
 * Asks the server to switch the user to another position and, on success, copies that position
 * into the shared position info held by UserManager. getData stores the bean and sends the
 * request, and onSuccess later reads the same stored bean. getData must therefore run first, and a
 * second call before the reply arrives replaces the bean.
 */
package com.jz.bpm.component.model.http;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.entity.UserPositionsBean;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePositionModel extends JZBaseJudgeModel{
	
	public final String TAG = "ChangePositionModel";

	public ChangePositionModel(Context context) {
		super(context);
	}
	
	UserPositionsBean mBean;
	
	public void getData(UserPositionsBean bean) {
		mBean = bean;
		RequestParams params = new RequestParams();
		params.put("action", "changePosition");
		params.put("positionId", bean.getPositionId());
		getDefaultDate(params);
	}

	@Override
	protected void getNetDataFinish() {
	}
	
	@Override
	public void onFailure(JSONObject dto) throws JSONException {
		
	}

	@Override
	public void onSuccess(JSONObject dto) throws JSONException {
		// The position name is passed to StringUtil.analysisStringData with "-". Part 0 becomes
		// the OU name and part 1 the position name, and the position id is set even when no parts
		// come back.
		String[] ChangePositionData = StringUtil.analysisStringData(mBean.getPositionName(), "-");
		UserManager.getPositionInfoBean().setPositionId(mBean.getPositionId());
		if (ChangePositionData != null) {
			UserManager.getPositionInfoBean().setOUName(ChangePositionData[0]);
			UserManager.getPositionInfoBean().setPositionName(ChangePositionData[1]);
		}
		mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
	}
}
