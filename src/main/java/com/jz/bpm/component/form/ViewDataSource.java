/*
 * Loads the option list for one form field according to its data source type code and passes it to
 * the field through the view event bus. The constructors copy the type and source string from the
 * field template and dispatch at once; a null template does nothing. Type 1 posts a DataSource
 * EventOrder tagged with the field id directly, and so does type 5 when warehouses are already
 * cached in UserManager. The other listed codes each delegate to their own model class, and
 * unknown codes are ignored.
 */
package com.jz.bpm.component.form;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.module.form.model.FormDataSourceActiveFormTplsModel;
import com.jz.bpm.module.form.model.FormDataSourceDictionaryDatasModel;
import com.jz.bpm.module.form.model.FormDataSourceGetRolesModel;
import com.jz.bpm.module.form.model.FormDataSourceGraphConfigurationsByReportTemplateIdModel;
import com.jz.bpm.module.form.model.FormDataSourceListEntityFieldModel;
import com.jz.bpm.module.form.model.FormDataSourcePositionsByRoleIdModel;
import com.jz.bpm.module.form.model.FormDataSourceReportActiveTemplatesModel;
import com.jz.bpm.module.form.model.FormDataSourceWareHousesModel;
import com.jz.bpm.module.form.model.dao.HTTP.FormViewListDataSourceReqs;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.LoggerUtil;

import java.util.ArrayList;

public class ViewDataSource {

	/**
	 * Source code copied from the template; it selects the branch in DataSourceType.
	 */
	int DataSourceType;
	/**
	 * Raw source text; only type 1 reads it, as a |-separated list.
	 */
	String DataSource;
	public String TAG = "ViewDataSource";

	public ViewDataSource(Context context, FormTplDataFieldsBean formTplDataFieldsBean) {
		if (formTplDataFieldsBean != null) {
			DataSourceType = formTplDataFieldsBean.getDataSourceType();
			DataSource = formTplDataFieldsBean.getDataSource();

			dataSourceType(context, formTplDataFieldsBean);
		}
	}

	/**
	 * queryContent is only passed on for type 3 list sources; the two-argument path sends an empty
	 * string.
	 */
	public ViewDataSource(Context context, FormTplDataFieldsBean formTplDataFieldsBean, String queryContent) {
		if (formTplDataFieldsBean != null) {
			DataSourceType = formTplDataFieldsBean.getDataSourceType();
			DataSource = formTplDataFieldsBean.getDataSource();

			DataSourceType(context, formTplDataFieldsBean, queryContent);
		}
	}

	public void dataSourceType(Context context, FormTplDataFieldsBean formTplDataFieldsBean) {
		DataSourceType(context, formTplDataFieldsBean, "");
	}

	public void DataSourceType(Context context, FormTplDataFieldsBean formTplDataFieldsBean, String queryContent) {

		switch (DataSourceType) {
			case 1:
				// 本地以 | 分隔的字符串数据
				DataSourceType_1(formTplDataFieldsBean);
				break;
			case 2:
				// 字典数据
				new FormDataSourceDictionaryDatasModel(context).getData(formTplDataFieldsBean);
				break;
			case 3:
				//Form表单 列表数据源请求入口
				new FormViewListDataSourceReqs(context).getData(formTplDataFieldsBean, queryContent);
				break;
			case 4:
				//根据角色id获得职位
				new FormDataSourcePositionsByRoleIdModel(context).getData(formTplDataFieldsBean);
				break;
			case 5:
				//仓库 没有缓存的时候去请求数据
				if (UserManager.getWareHouses().size() == 0) {
					new FormDataSourceWareHousesModel(context).getData(formTplDataFieldsBean);
				} else {

					ArrayList<DataSourceBean> DataList = new ArrayList<>();

					if (UserManager.getWareHouses().size() > 0)
						for (DataSourceBean dataSourceBean : UserManager.getWareHouses()) {
							DataList.add(dataSourceBean);
						}

					EventBusUtil.post(GlobalVariable.ViewEventBus, new EventOrder(TAG, "VIEW", "DataSource", DataList, formTplDataFieldsBean.getId()));
				}
				break;
			case 6:
				//启用的表单模板
				new FormDataSourceActiveFormTplsModel(context).getData(formTplDataFieldsBean);
				break;
			case 7:
				//启用的报表模板
				new FormDataSourceReportActiveTemplatesModel(context).getData(formTplDataFieldsBean);
				break;
			case 8:
				//报表模板的图表配置
				new FormDataSourceGraphConfigurationsByReportTemplateIdModel(context).getData(formTplDataFieldsBean);
				break;
			case 41:
				new FormDataSourceGetRolesModel(context).getData(formTplDataFieldsBean);
				break;

			case 61:
				//实体字段列表
				new FormDataSourceListEntityFieldModel(context).getData(formTplDataFieldsBean);
				break;
			default:
				break;

		}

	}

	public void DataSourceType_1(FormTplDataFieldsBean formTplDataFieldsBean) {
		if (DataSource != null) {
			ArrayList<DataSourceBean> DataList = new ArrayList<>();
			// split takes a regex, so the pipe is escaped. For example, "Red|Green|Blue" gives
			// three beans whose id and name hold the same text. A trailing pipe, as in "A|B|",
			// yields only two, because Java drops trailing empty parts.
			String s[] = DataSource.split("\\|");

			for (int i = 0; i < s.length; i++) {
				String str = s[i];

				DataSourceBean dataSourceBean = new DataSourceBean();

				dataSourceBean.setId(str);
				dataSourceBean.setName(str);

				DataList.add(dataSourceBean);
			}

			EventBusUtil.post(GlobalVariable.ViewEventBus, new EventOrder(TAG, "VIEW", "DataSource", DataList, formTplDataFieldsBean.getId()));
		} else {
			LoggerUtil.v("ViewDataSource_DataSourceType_1_DataSource=null");
		}

	}

}
