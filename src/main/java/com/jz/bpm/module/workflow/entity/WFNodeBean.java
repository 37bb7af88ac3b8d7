/*
 * Describes one node of a workflow template. It holds identity and type, a sub-workflow template
 * id, status, approve and reject texts, entry and exit rule codes with thresholds, and expiry and
 * exception settings. It also holds split-form-data settings, start and end markers, eight boolean
 * flags, and two lists: its actors and its transaction conditions. Every member is a plain
 * accessor with no validation or initializer, so ints start at 0, flags false, and strings and
 * lists null.
 */
package com.jz.bpm.module.workflow.entity;

import java.util.ArrayList;

public class WFNodeBean {
	
	
	private String Action;
	private String Id;
	private String Name;
	/**
	 * Stored as given; no range check or mapping is done here.
	 */
	private int NodeType; 
	private String WFTplId;
	private String SubWFTplId;
	private int Status;
	
	private int ActionType;
	private String ApproveText;
	private String RejectText;
	/**
	 * InType with InThreshold, OutType, and MultiActorOutType with MultiActorOutThreshold are
	 * stored independently. No code in this class keeps a threshold consistent with its type.
	 */
	private int InType;
	private int InThreshold;
	private int OutType;
    private int MultiActorOutType;
	private int MultiActorOutThreshold;
    /**
     * Expiry and exception settings are kept as raw strings; this class does not parse
     * ExpiredLimit or check its format.
     */
    private String ExpiredTransaction;
	private String ExpiredLimit;
	private String ExceptionTransaction;
    private boolean isEndNode;
	private boolean CanSplitFormData;
	/**
	 * Independent of CanSplitFormData; setting one never changes the other.
	 */
	private String SplitFormDataConfig;
	private boolean isStartNode;

	private boolean C;
	private boolean R;
	private boolean U;
	private boolean D;
	private boolean SU;
	private boolean Control;
	private boolean Veto;
	private boolean Export;
    /**
     * Both lists stay null until set. Their getters return the stored list itself, so changes a
     * caller makes through them are seen by this node.
     */
    private ArrayList<WFNodeActorBean> WFNodeActors;
    private ArrayList<WFTransactionConditionBean> WFTransactionConditions;
    


	public ArrayList<WFNodeActorBean> getWFNodeActors() {
		return WFNodeActors;
	}

	public void setWFNodeActors(ArrayList<WFNodeActorBean> wFNodeActors) {
		WFNodeActors = wFNodeActors;
	}

	public ArrayList<WFTransactionConditionBean> getWFTransactionConditions() {
		return WFTransactionConditions;
	}

	public void setWFTransactionConditions(ArrayList<WFTransactionConditionBean> wFTransactionConditions) {
		WFTransactionConditions = wFTransactionConditions;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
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

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getWFTplId() {
		return WFTplId;
	}

	public void setWFTplId(String wFTplId) {
		WFTplId = wFTplId;
	}

	public int getNodeType() {
		return NodeType;
	}

	public void setNodeType(int nodeType) {
		NodeType = nodeType;
	}

	public String getSubWFTplId() {
		return SubWFTplId;
	}

	public void setSubWFTplId(String subWFTplId) {
		SubWFTplId = subWFTplId;
	}

	public String getExpiredTransaction() {
		return ExpiredTransaction;
	}

	public void setExpiredTransaction(String expiredTransaction) {
		ExpiredTransaction = expiredTransaction;
	}

	public String getExpiredLimit() {
		return ExpiredLimit;
	}

	public void setExpiredLimit(String expiredLimit) {
		ExpiredLimit = expiredLimit;
	}

	public String getExceptionTransaction() {
		return ExceptionTransaction;
	}

	public void setExceptionTransaction(String exceptionTransaction) {
		ExceptionTransaction = exceptionTransaction;
	}

	public boolean isEndNode() {
		return isEndNode;
	}

	/**
	 * The parameter has the same name as the field, so this.isEndNode is required. Without it the
	 * assignment would write the parameter to itself and the field would stay false.
	 */
	public void setEndNode(boolean isEndNode) {
		this.isEndNode = isEndNode;
	}

	public boolean isStartNode() {
		return isStartNode;
	}

	/**
	 * Same shadowing as setEndNode: only this.isStartNode writes the field.
	 */
	public void setStartNode(boolean isStartNode) {
		this.isStartNode = isStartNode;
	}

	public int getActionType() {
		return ActionType;
	}

	public void setActionType(int actionType) {
		ActionType = actionType;
	}

	public String getApproveText() {
		return ApproveText;
	}

	public void setApproveText(String approveText) {
		ApproveText = approveText;
	}

	public String getRejectText() {
		return RejectText;
	}

	public void setRejectText(String rejectText) {
		RejectText = rejectText;
	}

	public int getInType() {
		return InType;
	}

	public void setInType(int inType) {
		InType = inType;
	}

	public int getInThreshold() {
		return InThreshold;
	}

	public void setInThreshold(int inThreshold) {
		InThreshold = inThreshold;
	}

	public int getOutType() {
		return OutType;
	}

	public void setOutType(int outType) {
		OutType = outType;
	}

	public int getMultiActorOutType() {
		return MultiActorOutType;
	}

	public void setMultiActorOutType(int multiActorOutType) {
		MultiActorOutType = multiActorOutType;
	}

	public int getMultiActorOutThreshold() {
		return MultiActorOutThreshold;
	}

	public void setMultiActorOutThreshold(int multiActorOutThreshold) {
		MultiActorOutThreshold = multiActorOutThreshold;
	}

	public boolean isCanSplitFormData() {
		return CanSplitFormData;
	}

	public void setCanSplitFormData(boolean canSplitFormData) {
		CanSplitFormData = canSplitFormData;
	}

	public String getSplitFormDataConfig() {
		return SplitFormDataConfig;
	}

	public void setSplitFormDataConfig(String splitFormDataConfig) {
		SplitFormDataConfig = splitFormDataConfig;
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
