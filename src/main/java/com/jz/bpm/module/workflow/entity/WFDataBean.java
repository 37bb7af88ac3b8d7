/*
 * Holds one workflow item's data as a mutable bean: identifiers, title, creation time, status
 * code, current node and actors, action texts and boolean flags, each behind a getter and setter.
 * Two methods derive values rather than just storing them. getStatusName maps the integer status
 * to a text label. The list overload of setTitle pulls the title out of form items. Id and
 * originalParentId start as empty strings and check starts false; every other field keeps the Java
 * default until a setter runs.
 */
package com.jz.bpm.module.workflow.entity;

import android.content.Context;

import com.jz.bpm.module.form.entity.FormDataItemBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WFDataBean {

	/**
	 * Starts empty, and setId ignores null, so getId never returns null.
	 */
	private String Id="";
	private String Title;
	private String WFTplId;
	private String CreateTime;
	private boolean IsImportant;
	private boolean IsUrgent;
	private boolean Control;
	private boolean Veto;
	private boolean ChooseNextNodeActors;
	private String ChooseBtnText;
	private String RejectText;
	private String ApproveText;
	/**
	 * Read by getStatusName; only codes 1 to 5 have labels, and any other value, including the
	 * default 0, maps to an empty string.
	 */
	private int Status;
	private String CurrentNodeId;
	private String CurrentNodeName;
	private String CreatorPositionId;
	private String CreatorName;
	private boolean IsTask;
	private int ActionType;
	private boolean CreatedByMyself;

	private boolean CanSplitFormData;
	private String CurrentActors;
	/**
	 * Also starts as an empty string, but unlike Id its setter has no null guard, so null can be
	 * stored here.
	 */
	private String originalParentId="";
	private boolean check=false;
	private boolean IsStartNode;
	public WFDataBean(){}

	public WFDataBean(LinkedHashMap map){

	}

	
	/**
	 * Picks a fixed label for each Status code from 1 through 5 and returns an empty string for
	 * every other code. For example, Status 3 gives the third label and Status 7 gives "".
	 */
	public String getStatusName(Context context){
		String  statusName="";
		switch (Status) {
			case 1:
				statusName="完成";
				break;
			case 2:
				statusName="挂起";
				break;
			case 3:
				statusName="终止";
				break;
			case 4:
				statusName="创建";
				break;
			case 5:
				statusName="运行";
				break;

			default:
				break;
		}

		return statusName;
	}

	public String getOriginalParentId() {
		return originalParentId;
	}

	public void setOriginalParentId(String originalParentId) {
		this.originalParentId = originalParentId;
	}

	public String getCurrentActors() {
		return CurrentActors;
	}

	public String getCurrentNodeName() {
		return CurrentNodeName;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isCanSplitFormData() {
		return CanSplitFormData;
	}

	public void setCanSplitFormData(boolean canSplitFormData) {
		CanSplitFormData = canSplitFormData;
	}

	public boolean isStartNode() {
		return IsStartNode;
	}

	public void setStartNode(boolean startNode) {
		IsStartNode = startNode;
	}



	public void setCurrentActors(String currentActors) {
		CurrentActors = currentActors;
	}

	public boolean isCreatedByMyself() {
		return CreatedByMyself;
	}

	public void setCreatedByMyself(boolean createdByMyself) {
		CreatedByMyself = createdByMyself;
	}

	public String getWFTplId() {
		return WFTplId;
	}

	public void setWFTplId(String wFTplId) {
		WFTplId = wFTplId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * Scans the form items in list order and copies the value of the first item whose field name
	 * is exactly "Title" (case-sensitive), converted with toString, then returns at once so later
	 * matches are ignored. A null list, an empty list or a list with no matching item leaves Title
	 * as it was, so this overload never clears a title set earlier.
	 */
	public void setTitle(ArrayList<FormDataItemBean> listData) {
		if(listData!=null&&listData.size()>0){
			for (FormDataItemBean formDataItemBean : listData) {
				if(formDataItemBean.getmFieldsBean().getFieldName().equals("Title")){
					Title =  formDataItemBean.getValue().toString();
					return;
				}
			}
		}
	}

	public boolean isControl() {
		return Control;
	}

	public void setControl(boolean control) {
		Control = control;
	}

	public boolean isChooseNextNodeActors() {
		return ChooseNextNodeActors;
	}

	public void setChooseNextNodeActors(boolean chooseNextNodeActors) {
		ChooseNextNodeActors = chooseNextNodeActors;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public boolean isVeto() {
		return Veto;
	}

	public void setVeto(boolean veto) {
		Veto = veto;
	}

	public void setCurrentNodeName(String currentNodeName) {
		CurrentNodeName=currentNodeName;
	}

	public int getActionType() {
		return ActionType;
	}

	public void setActionType(int actionType) {
		ActionType = actionType;
	}

	public void setCreatorName(String creatorName) {
		CreatorName=creatorName;
	}

	public boolean isImportant() {
		return IsImportant;
	}

	public void setImportant(boolean isImportant) {
		IsImportant = isImportant;
	}

	public String getCreatorPositionId() {
		return CreatorPositionId;
	}

	public void setCreatorPositionId(String creatorPositionId) {
		CreatorPositionId = creatorPositionId;
	}

	public String getCurrentNodeId() {
		return CurrentNodeId;
	}

	public void setCurrentNodeId(String currentNodeId) {
		CurrentNodeId = currentNodeId;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public boolean isTask() {
		return IsTask;
	}

	public void setTask(boolean isTask) {
		IsTask = isTask;
	}

	public String getId() {
		return Id;
	}

	/**
	 * A null argument is ignored and the previous Id kept, which preserves the non-null rule set
	 * up by the field's empty-string start value.
	 */
	public void setId(String id) {
		if(id!=null)
			this.Id = id;
	}

	public String getChooseBtnText() {
		return ChooseBtnText;
	}

	public void setChooseBtnText(String chooseBtnText) {
		ChooseBtnText = chooseBtnText;
	}

	public String getRejectText() {
		return RejectText;
	}

	public void setRejectText(String rejectText) {
		RejectText = rejectText;
	}

	public String getApproveText() {
		return ApproveText;
	}

	public void setApproveText(String approveText) {
		ApproveText = approveText;
	}

	public boolean isUrgent() {
		return IsUrgent;
	}

	public void setUrgent(boolean isUrgent) {
		IsUrgent = isUrgent;
	}
}
