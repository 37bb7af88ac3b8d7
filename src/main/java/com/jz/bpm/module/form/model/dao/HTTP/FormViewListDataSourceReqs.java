/*
 * Requests list data sources from the BPM service handler with action getListDataSource and posts
 * the parsed DataSourceBean list on the view event bus as a "DataSource" order. The first getData
 * overload builds the request from a form field definition and substitutes the current values of
 * controlling views into its condition string. The second overload takes a rule and a ready
 * condition value and attaches an id chain to the order. Both callbacks write the reply's total
 * into the same instance field.
 */
package com.jz.bpm.module.form.model.dao.HTTP;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.common.net.BaseNetRequest;
import com.jz.bpm.common.net.HttpAsyncCallBackHandler;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormViewListDataSourceReqs extends BaseNetRequest {

	/**
	 * Also used as the source name of every order this class posts.
	 */
	public String TAG = "FormViewListDataSourceReqs";
	/**
	 * Set on each call of the first overload and read in its callback to address the order, so the
	 * callback uses whichever field was set most recently.
	 */
	FormTplDataFieldsBean formTplDataFieldsBean;
	/**
	 * Record count from dto.total, overwritten by whichever callback runs last.
	 */
	int total;

	public FormViewListDataSourceReqs(Context context) {
		super(context);
	}

	public void getData(FormTplDataFieldsBean Bean, String query) {
		formTplDataFieldsBean = Bean;

		RequestParams params = new RequestParams();
		params.put("action", "getListDataSource");

		// The field's data source spec is sent as data, and query is passed through unchanged.
		params.put("data", formTplDataFieldsBean.getDataSource());
		if (formTplDataFieldsBean.getPassiveDataSourceController() != null
				&& !"".equals(formTplDataFieldsBean.getPassiveDataSourceController())) {
			String conditionValue = formTplDataFieldsBean
					.getPassiveDataSourceController();
			// The controller string is split on ";", and each resulting piece is replaced inside
			// conditionValue by the current value of the view it names.
			String[] dataSourceController = StringUtil
					.analysisStringData(formTplDataFieldsBean.
								getPassiveDataSourceController(), ";");

			for (String s : dataSourceController) {
				String value = null;
				// If a view's value is null, calling toString throws and is caught, so the value
				// stays null and becomes "", which still removes the placeholder.
				try {
					value = DataUtil.getViewData(s).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (value == null) {
					value = "";
				}
				conditionValue = StringUtil.replaceAll(conditionValue, s,
						value);

			}

			params.put("conditionValue", conditionValue);

		} else {
			// Without a controller, an empty condition is still sent.
			params.put("conditionValue", "");
		}
		params.put("query", query);

		GlobalVariable.asyncHttpClient.post("/BPMService/BPMServiceHandler.ashx",
				params, mContext, new HttpAsyncCallBackHandler() {
					@Override
					public void onSuccess(JSONObject obj) {
						try {
							ArrayList DataList = new ArrayList<>();

							JSONObject dtoJsonObject = obj
									.getJSONObject("dto");// 全部数据大节点
							// A missing total makes getInt throw, so no event is posted at all,
							// just as when data is missing.
							total = dtoJsonObject.getInt("total");
							JSONArray dataJsonArray = dtoJsonObject
									.getJSONArray("data");

							for (int i = 0; i < dataJsonArray.length(); i++) {

								// Each array element is turned back into JSON text and parsed by
								// Gson into a DataSourceBean.
								DataSourceBean dataSourceBean = GlobalVariable.gson
										.fromJson(dataJsonArray.get(i)
												.toString(), DataSourceBean.class);
								DataList.add(dataSourceBean);

							}
							EventBusUtil.post(GlobalVariable.ViewEventBus,
									new EventOrder(TAG, "VIEW", "DataSource",
											DataList, formTplDataFieldsBean
													.getId()));
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * Used for dependent refreshes: the caller supplies the affected view id, the rule and an
	 * already resolved condition value, and the query is always empty.
	 */
	public void getData(final String AffectedId, String rule,
			String conditionValue, final ArrayList<String> IDLink) {

		RequestParams params = new RequestParams();
		params.put("action", "getListDataSource");

		params.put("data", rule);
		params.put("conditionValue", conditionValue);
		params.put("query", "");

		GlobalVariable.asyncHttpClient.post("/BPMService/BPMServiceHandler.ashx",
				params, mContext, new HttpAsyncCallBackHandler() {
					@Override
					public void onSuccess(JSONObject obj) {
						try {
							ArrayList DataList = new ArrayList<>();

							JSONObject dtoJsonObject = obj
									.getJSONObject("dto");// 全部数据大节点
							total = dtoJsonObject.getInt("total");
							JSONArray dataJsonArray = dtoJsonObject
									.getJSONArray("data");

							for (int i = 0; i < dataJsonArray.length(); i++) {

								DataSourceBean dataSourceBean = GlobalVariable.gson
										.fromJson(dataJsonArray.get(i)
												.toString(), DataSourceBean.class);
								DataList.add(dataSourceBean);

							}
							EventOrder eventOrder = new EventOrder(TAG, "VIEW",
									"DataSource", DataList, AffectedId);
							// The caller's IDLink list is attached so receivers of the order get
							// the chain of ids along with the data.
							eventOrder.setIDLink(IDLink);
							EventBusUtil.post(GlobalVariable.ViewEventBus,
									eventOrder);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

	}

}
