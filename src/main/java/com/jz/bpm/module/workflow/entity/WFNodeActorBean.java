/*
 * Stores one actor assignment of a workflow node. It keeps the actor type code, composite id and
 * name, the node id, dynamic actor data as a string, and the RankName, EmployeeName and OUName
 * values. It also keeps an action string and eight boolean flags. Every member is a plain accessor
 * with no checks. No field has an initializer, so flags start false and strings null, unlike
 * WFDataNodeBean, whose flags start true. WFNodeBean keeps a list of these.
 */
package com.jz.bpm.module.workflow.entity;

public class WFNodeActorBean {
private String Action;

private String Id;
/**
 * Stored exactly as given; nothing in this class checks its range or maps it to a meaning.
 */
private int ActorType;
private String CompositeId;
private String CompositeName;
private String WFNodeId;
/**
 * Kept as a raw string; this class neither parses nor validates it.
 */
private String DynamicActorDatas;


private boolean C;
private boolean R;
private boolean U;
private boolean D;
private boolean SU;
private boolean Control;
private boolean Veto;
private boolean Export;
private String RankName;
private String EmployeeName;
private String OUName;

public String getAction() {
	return Action;
}
public void setAction(String action) {
	Action = action;
}
public String getCompositeName() {
	return CompositeName;
}
public void setCompositeName(String compositeName) {
	CompositeName = compositeName;
}
public String getRankName() {
	return RankName;
}
public void setRankName(String rankName) {
	RankName = rankName;
}
public String getEmployeeName() {
	return EmployeeName;
}
public void setEmployeeName(String employeeName) {
	EmployeeName = employeeName;
}
public String getOUName() {
	return OUName;
}
public void setOUName(String oUName) {
	OUName = oUName;
}
public String getId() {
	return Id;
}
public void setId(String id) {
	Id = id;
}
public int getActorType() {
	return ActorType;
}
public void setActorType(int actorType) {
	ActorType = actorType;
}
public String getCompositeId() {
	return CompositeId;
}
public void setCompositeId(String compositeId) {
	CompositeId = compositeId;
}
public String getWFNodeId() {
	return WFNodeId;
}
public void setWFNodeId(String wFNodeId) {
	WFNodeId = wFNodeId;
}
public String getDynamicActorDatas() {
	return DynamicActorDatas;
}
public void setDynamicActorDatas(String dynamicActorDatas) {
	DynamicActorDatas = dynamicActorDatas;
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
