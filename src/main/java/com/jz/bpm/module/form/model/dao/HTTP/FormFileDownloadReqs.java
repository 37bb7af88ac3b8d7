package com.jz.bpm.module.form.model.dao.HTTP;

import android.content.Context;

import com.jz.bpm.common.net.BaseNetRequest;
import com.jz.bpm.component.callback.RedirectDownLoadListener;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads an attachment into FileUtil.getDownLoadPath() under its local name. Article
 * attachments carry no uri, so theirs is built from the file id.
 */
public class FormFileDownloadReqs extends BaseNetRequest {

	public FormFileDownloadReqs(Context context) {
		super(context);
	}

	public void getData(FormFileBean bean, int position, RedirectDownLoadListener listener) {
		String url = bean.getUri();
		if (url == null) {
			JSONObject json = new JSONObject();
			try {
				json.put("action", "showImage");
				json.put("fileId", bean.getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = NetUtil.getNetReqs(json);
		}
		NetUtil.downloadThread(url, bean.getLocalName(), position, listener);
	}
}
