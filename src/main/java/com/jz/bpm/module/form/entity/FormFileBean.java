/*
 * Describes one file attached to a form field: description, group, file and remote names, owning
 * instance, form and field, length, local uri, thumbnail uri, network url, a selection flag, a
 * child list of file beans, a local name and an upload-complete flag. setLocalName is the only
 * setter that changes its input; every other accessor stores or returns the value as given.
 */
package com.jz.bpm.module.form.entity;

import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

public class FormFileBean {

	private String Description;
	private String GroupName;
	private String FileName;
	private String FieldName;
	private String InstanceId;
	/**
	 * The length is kept as a String, not a number, so callers must parse it before doing
	 * arithmetic on it.
	 */
	private String FileLength;
	private String Id;
	private String RemoteFileName;
	private String uri;//本地路径
	private String thumbnailUri;//缩略图路径
	private String FormId;
	private String url;//网络路径
	private boolean Check;//选中
	/**
	 * Package-private with no initializer, so getFormFileBeans returns null until setFormFileBeans
	 * is called.
	 */
	ArrayList<FormFileBean> formFileBeans;
	String LocalName;
	/**
	 * Starts false; it changes only through setIsCompletionUpload, and its getter is named
	 * isCompletionUpload.
	 */
	boolean isCompletionUpload=false;//是否上传完成

	public String getLocalName() {
		return LocalName;
	}

	/**
	 * Only a name containing "/" goes through StringUtil.replaceAll with "/" and "_"; any other
	 * name is stored unchanged. A null argument throws NullPointerException at contains, before
	 * anything is stored.
	 */
	public void setLocalName(String localName) {
		if (localName.contains("/"))
			LocalName = StringUtil.replaceAll(localName, "/", "_");
		else
			LocalName = localName;
	}

	public String getThumbnailUri() {
		return thumbnailUri;
	}

	public void setThumbnailUri(String thumbnailUri) {
		this.thumbnailUri = thumbnailUri;
	}

	public ArrayList<FormFileBean> getFormFileBeans() {
		return formFileBeans;
	}

	public void setFormFileBeans(ArrayList<FormFileBean> formFileBeans) {
		this.formFileBeans = formFileBeans;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isCheck() {
		return Check;
	}

	public void setCheck(boolean check) {
		Check = check;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getFormId() {
		return FormId;
	}

	public void setFormId(String formId) {
		FormId = formId;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}

	public String getInstanceId() {
		return InstanceId;
	}

	public void setInstanceId(String instanceId) {
		InstanceId = instanceId;
	}

	public String getFileLength() {
		return FileLength;
	}

	public void setFileLength(String fileLength) {
		FileLength = fileLength;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getRemoteFileName() {
		return RemoteFileName;
	}

	public void setRemoteFileName(String remoteFileName) {
		RemoteFileName = remoteFileName;
	}

	public boolean isCompletionUpload() {
		return isCompletionUpload;
	}

	public void setIsCompletionUpload(boolean isCompletionUpload) {
		this.isCompletionUpload = isCompletionUpload;
	}
	
	

}
