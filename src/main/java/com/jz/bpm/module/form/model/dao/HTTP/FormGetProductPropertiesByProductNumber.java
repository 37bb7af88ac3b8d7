/*
 * Posts a product number to the BPM service handler and spreads the reply's dto.data object across
 * the form. Each key is mapped to an in-form view id through DataUtil.findInSideIDByOutSide. For
 * every key that maps to a non-empty id, a SET_ONLY order carrying that key's value is posted on
 * the view event bus. Keys with no mapping, or whose lookup throws, are skipped without stopping
 * the loop.
 */
package com.jz.bpm.module.form.model.dao.HTTP;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.common.net.BaseNetRequest;
import com.jz.bpm.common.net.HttpAsyncCallBackHandler;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FormGetProductPropertiesByProductNumber extends BaseNetRequest {

	public final String TAG = "FormGetProductPropertiesByProductNumber";

	public FormGetProductPropertiesByProductNumber(Context context) {
		super(context);

	}

	/**
	 * No target id is passed in here; the views to fill come from the keys of the reply.
	 */
	public void getData(String value, String productNumberFieldId,
			String productFormId) {

		RequestParams params = new RequestParams();
		params.put("action", "getProductPropertiesByProductNumber");
		params.put("productNumber", value);
		params.put("productNumberFieldId", productNumberFieldId);
		params.put("productFormId", productFormId);
		GlobalVariable.asyncHttpClient.post("/BPMService/BPMServiceHandler.ashx",
				params, mContext, new HttpAsyncCallBackHandler() {
					@Override
					public void onSuccess(JSONObject obj) {
						try {
							JSONObject dtoJsonObject = obj
									.getJSONObject("dto");// 全部数据大节点

							JSONObject dataJsonObject = dtoJsonObject
									.getJSONObject("data");

							Iterator<String>  iterators = dataJsonObject.keys();
							while (iterators.hasNext()) {
								String key = iterators.next();
								// This value shadows the method parameter of the same name, so
								// from here on it is a property value, not the product number.
								String value = dataJsonObject.getString(key);

								String ViewID = null;
								// The lookup has its own try so that one failing key leaves ViewID
								// null and is skipped, instead of jumping to the outer catch and
								// dropping the remaining keys.
								try {
									ViewID = DataUtil
											.findInSideIDByOutSide(key);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (ViewID != null && !"".equals(ViewID)) {
									FormDataItemBean formDataItemBean = new FormDataItemBean();
									formDataItemBean.setValue(value);
									formDataItemBean.setId(ViewID);

									// The order uses the SET_ONLY command, not the SET command
									// used by the number lookup, and each order is addressed to
									// the mapped view id.
									EventOrder eventOrder = new EventOrder(
											"FormGetProductPropertiesByProductNumber",
											"VIEW", "SET_ONLY",
											formDataItemBean, ViewID);
									EventBusUtil.post(GlobalVariable.ViewEventBus,
											eventOrder);

								}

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
