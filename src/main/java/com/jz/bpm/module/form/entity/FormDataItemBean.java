/*
 * Holds the state of one form field as the client edits it: the field's value and extra data, its
 * position, the template field it belongs to (mFieldsBean), a change flag, instance and template
 * ids, a nested list of further items, and create/read/delete/update flags backed by a list of
 * RoleActionBean. setItemRoleAction is the only method with logic; it sets all four flags to one
 * value and replaces every RoleAction entry to match. The getters return the live lists, so
 * callers share and can change them.
 */
package com.jz.bpm.module.form.entity;

import com.jz.bpm.common.entity.RoleActionBean;

import java.util.ArrayList;

public class FormDataItemBean {

	/**
	 * Starts as an empty list, not null; the setter stores the caller's list reference, so later
	 * changes through either side are seen by both.
	 */
	private ArrayList<FormDataItemBean> FormDataItemBeans = new ArrayList<FormDataItemBean>();
	/**
	 * Starts at -1 and keeps that value until setPosition is called.
	 */
	private int position = -1;
	private Object data;
	private FormTplDataFieldsBean mFieldsBean;// 控件
	private boolean isChange;
	private String wfInstanceId;
	/**
	 *         表单模板ID
	 */
	private String formTplId;
	/**
	 * Has no initializer and stays null until setRoleAction is called; setItemRoleAction walks
	 * this list, so setRoleAction must have been given a non-null list first.
	 */
	private ArrayList<RoleActionBean> RoleAction;// 角色操作权限实体
	private String instanceID;// 当前表单实例ID
	private String FieldName; // 字段名
	/**
	 * Starts as an empty string, not null, so getValue returns "" before any setValue.
	 */
	private Object Value = ""; // 当前控件值
	private String Id; // 当前字段的ID字符串
	/**
	 * All four flags start true; setItemRoleAction overwrites all four together, while the single
	 * setters change one at a time.
	 */
	private boolean C = true;
	private boolean R = true;
	private boolean D = true;
	private boolean U = true;

	/**
	 * Example: with b = false and three entries in RoleAction, C, R, D and U become false and each
	 * of the three entries is replaced by new RoleActionBean(false). With an empty list only the
	 * four flags change.
	 */
	public void setItemRoleAction(boolean b) {
		setC(b);
		setR(b);
		setD(b);
		setU(b);
		// Uses set rather than add, so the list keeps its length and order and only the objects in
		// it are swapped.
		for (int i = 0; i < RoleAction.size(); i++) {
			RoleAction.set(i, new RoleActionBean(b));
		}
	}

	public ArrayList<FormDataItemBean> getFormDataItemBeans() {
		return FormDataItemBeans;
	}

	public void setFormDataItemBeans(
			ArrayList<FormDataItemBean> formDataItemBeans) {
		FormDataItemBeans = formDataItemBeans;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public FormTplDataFieldsBean getmFieldsBean() {
		return mFieldsBean;
	}

	public void setmFieldsBean(FormTplDataFieldsBean mFieldsBean) {
		this.mFieldsBean = mFieldsBean;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	public String getWfInstanceId() {
		return wfInstanceId;
	}

	public void setWfInstanceId(String wfInstanceId) {
		this.wfInstanceId = wfInstanceId;
	}

	public String getFormTplId() {
		return formTplId;
	}

	public void setFormTplId(String formTplId) {
		this.formTplId = formTplId;
	}

	public ArrayList<RoleActionBean> getRoleAction() {
		return RoleAction;
	}

	public void setRoleAction(ArrayList<RoleActionBean> roleAction) {
		RoleAction = roleAction;
	}

	public String getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(String instanceID) {
		this.instanceID = instanceID;
	}

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}

	public Object getValue() {
		return Value;
	}

	public void setValue(Object value) {
		Value = value;
	}

	public boolean isD() {
		return D;
	}

	public void setD(boolean d) {
		D = d;
	}

	public boolean isU() {
		return U;
	}

	public void setU(boolean u) {
		U = u;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public boolean isC() {
		return C;
	}

	public void setC(boolean c) {
		C = c;
	}

	public boolean isR() {
		return R;
	}

	public void setR(boolean r) {
		R = r;
	}

}
