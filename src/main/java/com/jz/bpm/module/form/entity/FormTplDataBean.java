/*
 * Models a form template as gson maps it from JSON: public fields with SerializedName keys for id,
 * parent id, name, status, type, version, creator and instance state; a list of child templates of
 * the same class, which forms a tree; and the template's field definitions. It also holds private
 * role flags, four hash strings and an init-finished flag, which are set only through accessors
 * here. setSubEntityForm and setFields rebuild their lists from a JSONArray by mapping each
 * element with GlobalVariable.gson.
 */
package com.jz.bpm.module.form.entity;

import com.google.gson.annotations.SerializedName;
import com.jz.bpm.common.config.GlobalVariable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormTplDataBean {
	@SerializedName("SubEntityForm")
	public ArrayList<FormTplDataBean> SubEntityForm = new ArrayList<FormTplDataBean>();
	@SerializedName("Fields")
	public ArrayList<FormTplDataFieldsBean> Fields = new ArrayList<FormTplDataFieldsBean>();
	@SerializedName("Action")
	public String Action;
	@SerializedName("Id")
	public String Id;
	@SerializedName("ParentId")
	public String ParentId;
	@SerializedName("Name")
	public String Name;
	@SerializedName("Status")
	public int Status;
	@SerializedName("TemplateType")
	public int TemplateType;
	@SerializedName("Creator")
	public String Creator;
	@SerializedName("CreateTime")
	public String CreateTime;
	@SerializedName("Version")
	public int Version;
	@SerializedName("HasInstance")
	public boolean HasInstance;
	@SerializedName("CreatorName")
	public String CreatorName;

	// 角色控件相关字段
	private boolean C, R, U, D;
	private boolean SU;
	private boolean Control;
	private boolean Veto;
	private boolean Export;

	/**
	 * The four hash strings are public and have no SerializedName annotation; they start null.
	 */
	public String AppearanceHash;
	public String AutoFillHash;
	public String ControlNameHash;
	public String DataSourceHash;
	/**
	 * Starts false and changes only through setInitFinish.
	 */
	boolean isInitFinish=false;

	public boolean isInitFinish() {
		return isInitFinish;
	}

	public void setInitFinish(boolean isInitFinish) {
		this.isInitFinish = isInitFinish;
	}

	public String getAppearanceHash() {
		return AppearanceHash;
	}

	public void setAppearanceHash(String appearanceHash) {
		AppearanceHash = appearanceHash;
	}

	public String getAutoFillHash() {
		return AutoFillHash;
	}

	public void setAutoFillHash(String autoFillHash) {
		AutoFillHash = autoFillHash;
	}

	public String getControlNameHash() {
		return ControlNameHash;
	}

	public void setControlNameHash(String controlNameHash) {
		ControlNameHash = controlNameHash;
	}

	public String getDataSourceHash() {
		return DataSourceHash;
	}

	public void setDataSourceHash(String dataSourceHash) {
		DataSourceHash = dataSourceHash;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		ParentId = parentId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getTemplateType() {
		return TemplateType;
	}

	public void setTemplateType(int templateType) {
		TemplateType = templateType;
	}

	public String getCreator() {
		return Creator;
	}

	public void setCreator(String creator) {
		Creator = creator;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		Version = version;
	}

	public boolean isHasInstance() {
		return HasInstance;
	}

	public void setHasInstance(boolean hasInstance) {
		HasInstance = hasInstance;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public void setCreatorName(String creatorName) {
		CreatorName = creatorName;
	}

	public ArrayList<FormTplDataBean> getSubEntityForm() {
		return SubEntityForm;
	}

	/**
	 * A null or empty array returns before clear, so any sub-forms already held are kept rather
	 * than emptied. Otherwise, an array of two objects replaces whatever was there, for example
	 * five entries, with exactly two new beans. A JSONException at some index leaves the entries
	 * added before it.
	 */
	public void setSubEntityForm(JSONArray SubEntityFormArray) {
		if (null == SubEntityFormArray || (SubEntityFormArray.length() == 0)) {
			return;
		}
		try {
			SubEntityForm.clear();
			for (int i = 0; i < SubEntityFormArray.length(); i++) {
				JSONObject jsonobject = SubEntityFormArray.getJSONObject(i);
				// Each element is converted back to text so gson can build the whole child,
				// including its own nested SubEntityForm and Fields.
				FormTplDataBean formTplDataBean = GlobalVariable.gson.fromJson(
						jsonobject.toString(), FormTplDataBean.class);
				SubEntityForm.add(formTplDataBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public ArrayList<FormTplDataFieldsBean> getFields() {
		return Fields;
	}

	/**
	 * Follows the same rules as setSubEntityForm: a null or empty array keeps the existing fields.
	 * To empty them, clear the list from getFields directly.
	 */
	public void setFields(JSONArray fieldsArray) {

		if (null == fieldsArray || (fieldsArray.length() == 0)) {
			return;
		}
		try {
			Fields.clear();
			for (int i = 0; i < fieldsArray.length(); i++) {
				JSONObject jsonobject = fieldsArray.getJSONObject(i);
				// gson builds each FormTplDataFieldsBean from the element's text, so its declared
				// field defaults apply wherever a key is absent.
				FormTplDataFieldsBean formTplDataFieldsBean = GlobalVariable.gson
						.fromJson(jsonobject.toString(),
								FormTplDataFieldsBean.class);
				Fields.add(formTplDataFieldsBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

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

	public boolean isU() {
		return U;
	}

	public void setU(boolean u) {
		U = u;
	}

	public boolean isD() {
		return D;
	}

	public void setD(boolean d) {
		D = d;
	}

	public boolean isSU() {
		return SU;
	}

	public void setSU(boolean sU) {
		SU = sU;
	}

	public boolean isControl() {
		return Control;
	}

	public void setControl(boolean control) {
		Control = control;
	}

	public boolean isVeto() {
		return Veto;
	}

	public void setVeto(boolean veto) {
		Veto = veto;
	}

	public boolean isExport() {
		return Export;
	}

	public void setExport(boolean export) {
		Export = export;
	}
}
