/*
 * Posts the entered product properties, with the product-number field id and form id, to the BPM
 * service handler. When the reply's dto.data array holds exactly one entry, that entry is posted
 * on the view event bus as a SET order addressed to the given product id. Replies with no match or
 * with several matches post nothing, and parse failures are only printed.
 */
package com.jz.bpm.module.form.model.dao.HTTP;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.common.net.BaseNetRequest;
import com.jz.bpm.common.net.HttpAsyncCallBackHandler;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.util.EventBusUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormGetProductNumberByProductProperties extends BaseNetRequest {

	public final String TAG = "FormGetProductNumberByProductProperties";

	public FormGetProductNumberByProductProperties(Context context) {
		super(context);

	}

	/**
	 * value is sent as productProperties, and productID is final because the anonymous callback
	 * reads it after the reply arrives.
	 */
	public void getData(String value, String productNumberFieldId,
			String productFormId, final String productID) {

		RequestParams params = new RequestParams();
		params.put("action", "getProductNumberByProductProperties");
		params.put("productProperties", value);
		params.put("productNumberFieldId", productNumberFieldId);
		params.put("productFormId", productFormId);
		GlobalVariable.asyncHttpClient.post("/BPMService/BPMServiceHandler.ashx",
				params, mContext, new HttpAsyncCallBackHandler() {
					@Override
					public void onSuccess(JSONObject obj) {
						try {
							JSONObject dtoJsonObject = obj
									.getJSONObject("dto");// 全部数据大节点

							JSONArray dataJsonArray = dtoJsonObject
									.getJSONArray("data");
							// Only an unambiguous match fills the field: data ["P-01"] sends
							// "P-01" to the view, while ["P-01","P-02"] or [] send nothing.
							if (dataJsonArray.length() == 1) {
								FormDataItemBean formDataItemBean = new FormDataItemBean();
								formDataItemBean
										.setValue(dataJsonArray.getString(0));
								// Both the bean's id and the order's target are productID, so the
								// number is delivered to the product-number view.
								formDataItemBean.setId(productID);
								EventBusUtil.post(GlobalVariable.ViewEventBus,
										new EventOrder(
												"FormGetProductNumberByProductProperties",
												"VIEW", "SET",
												formDataItemBean, productID));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

	}

}
