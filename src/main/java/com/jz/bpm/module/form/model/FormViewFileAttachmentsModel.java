/*
 * Fetches the file attachments of one form field for a given form instance and turns each row into
 * a FormFileBean with a full and a thumbnail URL. getData stores the field bean and sends the
 * request. onSuccess rebuilds datalist from the reply and sends it to two event buses. When one
 * was given to the constructor, it also passes the list to a FileAttachmentsListener. Each
 * constructor turns off the base class error display.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.NetUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormViewFileAttachmentsModel extends JZListInquiryModel<FormFileBean> {

	public static final String TAG = "FormViewFileAttachmentsReqs";
	public static final String p = "p200";

	FormTplDataFieldsBean mFormTplDataFieldsBean;
	
	
	
	//构造
	public FormViewFileAttachmentsModel(Context context, JZNetRequestListener mJzNetRequestListener) {
		super(context);
		this.mJzNetRequestListener = mJzNetRequestListener;
		isShowError = false;
	}
	//构造
	public FormViewFileAttachmentsModel(Context context) {
		super(context);
		isShowError = false;
	}
	FileAttachmentsListener fileAttachmentsListener;
	//构造
	public FormViewFileAttachmentsModel(Context context, FileAttachmentsListener _fileAttachmentsListener) {
		super(context);
		this.fileAttachmentsListener = _fileAttachmentsListener;
		isShowError = false;
	}

	@Override
	protected void getNetDataFinish() {
	}
	
	@Override
	public void onFailure(JSONObject dtoJsonObject) throws JSONException {
	}

	/**
	 * 获取列表数据（界面显示）
	 * @param mFormTplDataFieldsBean 必符合 图片 文件附件 条件的属性
	 * @param activeInstanceId 表单的ID
	 */
	public void getData(FormTplDataFieldsBean mFormTplDataFieldsBean, String activeInstanceId) {
		// With a null or empty instance id no request is sent, and the stored field bean keeps its
		// earlier value.
		if(activeInstanceId==null || activeInstanceId.equals("")){
			return;
		}
		// onSuccess reads this bean to fill in the entity id and to tag the events, so it must be
		// set before the request goes out.
		this.mFormTplDataFieldsBean = mFormTplDataFieldsBean;
		RequestParams params = new RequestParams();
		params.put("action", "getFileAttachments"); // 方法名
		params.put("formTplId", this.mFormTplDataFieldsBean.getEntityFormId()); // 实体ID
		params.put("conditionField", this.mFormTplDataFieldsBean.getFieldName()); // 实体的关键字段名称
		params.put("instanceId", activeInstanceId); // 字段值
		getData(params);
	}
	

	@Override
	public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
		super.onSuccess(dtoJsonObject);
		JSONArray data = dtoJsonObject.getJSONArray("data");
		// The list is cleared first, so each reply replaces the previous attachments instead of
		// adding to them.
		datalist.clear();
		for (int i = 0; i < data.length(); i++) {
			FormFileBean mFormFileBean = GlobalVariable.gson.fromJson(data.get(i).toString(), FormFileBean.class);
			// A fresh showImage request object is built for each file, so keys from one file never
			// carry over to the next.
			JSONObject json = new JSONObject();
			json.put("action", "showImage"); // 方法名 showImage
			json.put("formTplId", mFormTplDataFieldsBean.getEntityFormId()); // 实体ID
			// Rows whose id equals this fixed value use the remote file name as the file key.
			// Their thumbnail URL differs from the full URL because "p" is added after the full
			// URL is built.
			if(mFormFileBean.getId().equals("00000000-0000-0000-0000-000000000001")){ //新写入的图
				json.put("fileId", mFormFileBean.getRemoteFileName()); //文件在服务器上的相对路径
				mFormFileBean.setUri(NetUtil.getNetReqs(json));
				json.put("p", p); // 文件所占空间及分辨率
				mFormFileBean.setThumbnailUri(NetUtil.getNetReqs(json));
				// For example, instance "X" and file "a.jpg" give the local name "X_a.jpg".
				mFormFileBean.setLocalName(mFormFileBean.getInstanceId()+"_" + mFormFileBean.getFileName()); //方便查找 本地图{单据ID}_{FileName}
			}else{ //老的引用图
				// All other rows use their own id as the file key. The full and thumbnail URLs are
				// the same, and the local name is just the instance id.
				json.put("fileId", mFormFileBean.getId()); // 文件key
				mFormFileBean.setUri(NetUtil.getNetReqs(json));
				mFormFileBean.setThumbnailUri(NetUtil.getNetReqs(json));
				mFormFileBean.setLocalName(mFormFileBean.getInstanceId());//方便查找 本地图{单据ID}
			}
			DataUtil.listAdd(datalist, mFormFileBean);
		}

		// The same list goes to the default bus and to the view bus, each with a different target
		// name. Both events carry the field id so receivers can tell fields apart.
		EventBusUtil.post(null, new EventOrder(TAG, "FormPictureListFragment", "FLIE_ATTACHMENTS", datalist, mFormTplDataFieldsBean.getId()));
		EventBusUtil.post(GlobalVariable.ViewEventBus, new EventOrder(TAG, "JZPicture", "FLIE_ATTACHMENTS", datalist, mFormTplDataFieldsBean.getId()));
		if (fileAttachmentsListener != null) {
			fileAttachmentsListener.returnDataList(datalist);
		}
	}

	public interface FileAttachmentsListener{
		public void returnDataList(ArrayList<FormFileBean> datalist);
	}
	
	/**
	 * Returns the list this model holds, so the caller sees later changes that onSuccess makes.
	 */
	public ArrayList getDataList() {
		return datalist;
	}
}
