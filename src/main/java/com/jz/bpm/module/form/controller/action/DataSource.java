/*
 * Clears the fields that take their data source from a form field when that field changes. The
 * constructor dispatches at once. Main-form fields read their targets from the global data-source
 * table under their own form id and clear each with setEmptyOnly. Sub-form fields read the table
 * under their parent form's id and use setEmpty. Only a change of type INSIDE clears anything, and
 * targets with no registered view are passed over.
 */
package com.jz.bpm.module.form.controller.action;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 工程描述: 数据源组件<br>
 * 使用说明: 无
 */
public class DataSource {
	FormTplDataFieldsBean mFieldsBean;
	String Value;
	String Type;
	ArrayList<String> IDLink;
	Context mContext;

	/**
	 * 逻辑组件构造函数
	 *
	 * @param context
	 *            上下文
	 * @param fieldsBean
	 *            字段对象
	 * @param value
	 *            字段的值
	 * @param Type
	 *            字段类型
	 * @param IdLink
	 *            影响链
	 */
	public DataSource(Context context, FormTplDataFieldsBean fieldsBean, String value, String Type,
			ArrayList<String> IdLink) {

		this.mContext = context;
		this.mFieldsBean = fieldsBean;
		this.Value = value;
		this.Type = Type;
		this.IDLink = IdLink;
		if (mFieldsBean.isMainFormField()) {
			dataSource();
		}else{
			dataSourceByList();
		}
	}

	/**
	 * ************************************************************ <br> 描述:
	 * 数据源动作<br>
	 * ****************************************************************
	 */
	public void dataSource() {
		try {
			if (Type.equals("INSIDE")) {
				if (isInfluencersByDataSource()) {
					// Any exception, including one from a malformed entry, is printed and ends the
					// loop early.
					ArrayList<LinkedTreeMap> listData = (ArrayList<LinkedTreeMap>) DataUtil
							.hashMapGet(GlobalVariable.DataSourceHash.get(mFieldsBean.getEntityFormId()), mFieldsBean.getId());
					for (LinkedTreeMap map : listData) {
						String AffectedId = (String) DataUtil.hashMapGet(map, "Id");
						//根据视图ID 获取视图对象
						JZBaseView baseView = GlobalFormVariable.findformViewByID.get(AffectedId);
						if(baseView != null){
							baseView.setEmptyOnly();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dataSourceByList(){
		try {
			if (Type.equals("INSIDE")) {
				if (isInfluencersByDataSourceByList()) {
					// getDataSourceHashByList resolves the parent form again on this call, after
					// the check has already resolved it once.
					ArrayList<LinkedTreeMap> list = getDataSourceHashByList().get(mFieldsBean.getId());
					for (LinkedTreeMap map : list) {
						String AffectedId = (String) DataUtil.hashMapGet(map, "Id");
						//根据视图ID 获取视图对象
						JZBaseView baseView = GlobalFormVariable.findformViewByID.get(AffectedId);
						if(baseView != null){
							baseView.setEmpty();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ************************************************************ <br> 描述:
	 * 是否是影响链<br>
	 * 方法: <br>
	 * 参数: <br>
	 * 返回:
	 * ****************************************************************
	 */
	public boolean isInfluencersByDataSource() {
		return DataUtil.hashMapContainsKey(
				GlobalVariable.DataSourceHash.get(mFieldsBean.getEntityFormId()), mFieldsBean.getId());
	}

	public boolean isInfluencersByDataSourceByList(){
		return DataUtil.hashMapContainsKey(
				getDataSourceHashByList(), mFieldsBean.getId());
	}

	/**
	 * Resolves the parent form's data-source table for a sub-form field, e.g. a sub-form whose
	 * template names parent P yields the table stored under P. With no template or no parent id,
	 * an empty map is returned in place of the table.
	 */
	private ConcurrentHashMap<String, ArrayList<LinkedTreeMap>> getDataSourceHashByList(){
		FormTplDataBean formTplDataBean = (FormTplDataBean) DataUtil.hashMapGet(GlobalFormVariable.findFormTplDataByID, mFieldsBean.getEntityFormId());
		if(formTplDataBean!=null){
			String formID = formTplDataBean.getParentId();
			if(formID!=null){
				return GlobalVariable.DataSourceHash.get(formID);
			}
		}
		return new ConcurrentHashMap<>();
	}
}
