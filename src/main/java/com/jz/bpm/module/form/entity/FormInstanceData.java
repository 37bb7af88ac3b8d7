/*
 * Represents one workflow form instance: header values such as type, entity form id, title,
 * creator, lock, valid and enabled flags, creation and modification details, together with a
 * selection flag, a RoleActionBean and a list of FormDataItemBean rows. It is built either with
 * defaults or from a LinkedHashMap, which fills only five header fields. The rows can be replaced
 * with a ready list, or rebuilt from a JSONArray where GlobalVariable.gson turns each element into
 * a FormDataItemBean.
 */
package com.jz.bpm.module.form.entity;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.RoleActionBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程表单实例
 */
public class FormInstanceData {
	private int FormType;
	private String EntityFormId;
	private String Title;
	private String CreatorName;
	private boolean IsBlock = false;// 是否锁定
	private boolean IsValid;
	private String CreateTime;
	/**
	 * Defaults to true. If the map constructor fails before this key is read, it keeps that value.
	 */
	private boolean DataEnable = true;
	/**
	 * Starts as an empty string rather than null.
	 */
	private String Id = "";
	private String Creator;
	private boolean check = false;
	/**
	 * Starts as a default RoleActionBean, so getRoleActionBean returns an object even if the
	 * setter is never called.
	 */
	private RoleActionBean roleActionBean = new RoleActionBean();
	/**
	 * The JSON overload of setDatalist clears and refills this same list object, while the
	 * ArrayList overload replaces the reference.
	 */
	private ArrayList<FormDataItemBean> datalist = new ArrayList<FormDataItemBean>();
	String ModifyByName;
	String ModifyTime;

	public String getModifyByName() {
		return ModifyByName;
	}

	public void setModifyByName(String modifyByName) {
		ModifyByName = modifyByName;
	}

	public String getModifyTime() {
		return ModifyTime;
	}

	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}

	public RoleActionBean getRoleActionBean() {
		return roleActionBean;
	}

	public void setRoleActionBean(RoleActionBean roleActionBean) {
		this.roleActionBean = roleActionBean;
	}

	public void setDatalist(ArrayList<FormDataItemBean> datalist) {
		this.datalist = datalist;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public ArrayList<FormDataItemBean> getDatalist() {
		return datalist;
	}

	/**
	 * Builds one FormDataItemBean per array element by turning the JSONObject back into text and
	 * letting gson map it. If getJSONObject throws JSONException at some index, the loop stops
	 * there and the list keeps only the rows built before it. A null array throws
	 * NullPointerException after the list has already been cleared.
	 */
	public void setDatalist(JSONArray DatalistArray) {
		// Clears the current list object; if it came from the ArrayList overload of setDatalist,
		// the caller's list is emptied too.
		datalist.clear();
		try {
			for (int i = 0; i < DatalistArray.length(); i++) {
				JSONObject jsonobject = DatalistArray.getJSONObject(i);
				FormDataItemBean formDataItemBean = GlobalVariable.gson
						.fromJson(jsonobject.toString(), FormDataItemBean.class);
				datalist.add(formDataItemBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads DataEnable, CreatorName, IsBlock, IsValid and CreateTime in that order inside one try.
	 * The first failure, such as a missing key or a value of the wrong type, skips the rest.
	 * Example: if CreatorName is missing, DataEnable is set, and CreatorName, IsBlock, IsValid and
	 * CreateTime keep their defaults of null, false, false and null.
	 */
	public FormInstanceData(LinkedHashMap hashMap) {
		try {
			DataEnable = (Boolean) hashMap.get("DataEnable");
			CreatorName = hashMap.get("CreatorName").toString();
			IsBlock = (Boolean) hashMap.get("IsBlock");
			IsValid = (Boolean) hashMap.get("IsValid");
			CreateTime = hashMap.get("CreateTime").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Leaves every field at its declared default.
	 */
	public FormInstanceData() {
	}

	public String getEntityFormId() {
		return EntityFormId;
	}

	public void setEntityFormId(String entityFormId) {
		EntityFormId = entityFormId;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public void setCreatorName(String creatorName) {
		CreatorName = creatorName;
	}

	public boolean isBlock() {
		return IsBlock;
	}

	public void setBlock(boolean isBlock) {
		IsBlock = isBlock;
	}

	public String getCreator() {
		return Creator;
	}

	public void setCreator(String creator) {
		Creator = creator;
	}

	public boolean isValid() {
		return IsValid;
	}

	public void setValid(boolean isValid) {
		IsValid = isValid;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public boolean isDataEnable() {
		return DataEnable;
	}

	public void setDataEnable(boolean dataEnable) {
		DataEnable = dataEnable;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getFormType() {
		return FormType;
	}

	public void setFormType(int formType) {
		FormType = formType;
	}

}
