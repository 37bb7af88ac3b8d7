/*
 * Requests form instance rows for a list form and collects them as FormInstanceData. There are
 * four entry points. getData and getMore each come with and without a query key, and the forms
 * without a key send an empty one. All four send the same getListFormData action and hand the
 * parameters to the matching base class method. Each success reply is parsed row by row and
 * appended to datalist, and then the listener is signalled.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表表单内部，获取服务器表单数据Model
 */
public class ListFormDataModel extends JZListInquiryModel<FormInstanceData> {
	public static final String TAG = "ListFormDataModel";

	public ListFormDataModel(Context context, JZNetRequestListener netRequestListener) {
		super(context);
		this.mJzNetRequestListener = netRequestListener;
	}

	/**
	 * 获取数据模型，可加分页查询
	 */
	public void getData(String Url) {
		RequestParams params = new RequestParams();
		params.put("action", "getListFormData"); // 方法名
		params.put("formTplId", Url); // 表单实体定义关键字____实体ID
		// An empty query key is sent so the request has the same shape as the keyed form.
		params.put("querykey", "");  //查询关键字
		getData(params);
	}

	/**
	 * 获取数据模型，可加分页查询
	 */
	public void getData(String Url, String querykey) {

		RequestParams params = new RequestParams();
		params.put("action", "getListFormData"); // 方法名
		params.put("querykey", querykey);  //查询关键字
		params.put("formTplId", Url); // 表单实体定义关键字____实体ID
		getData(params);
	}

	/**
	 * 获取数据模型，可加分页查询
	 */
	public void getMore(String Url) {

		RequestParams params = new RequestParams();
		params.put("action", "getListFormData"); // 方法名
		params.put("formTplId", Url); // 表单实体定义关键字____实体ID
		params.put("querykey", "");  //查询关键字
		// The base class getMore handles the next page; this method only builds the same
		// parameters as getData.
		getMore(params);
	}

	/**
	 * 获取数据模型，可加分页查询
	 */
	public void getMore(String Url, String querykey) {

		RequestParams params = new RequestParams();
		params.put("action", "getListFormData"); // 方法名
		params.put("formTplId", Url); // 表单实体定义关键字____实体ID
		params.put("querykey", querykey);  //查询关键字
		getMore(params);
	}

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		// The base class runs first on each reply, before the rows are added here.
		super.onSuccess(dtoJsonObject);
		JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");
		for (int i = 0; i < dataJsonArray.length(); i++) {
			JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
			//获取FormInstanceData
			FormInstanceData mFormInstanceData = GlobalVariable.gson.fromJson(dataJsonObject.toString(), FormInstanceData.class);
			//将FormInstanceData 加入到 最外层
			datalist.add(mFormInstanceData);
		}

		// The listener is only set by the constructor, so this check skips the finish signal when
		// a null listener was passed in.
		if(mJzNetRequestListener!=null) {
			mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
		}
	}

	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {
	}
}
