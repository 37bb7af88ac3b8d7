/*
 * Carries one data instance within a workflow: its own Id, the workflow instance and data template
 * it belongs to, the linked object's type, template id and instance id, report data as a string,
 * and a set of boolean flags. All members are plain accessors except setRoleAction, which writes
 * eight of the flags at once. No field has an initializer, so strings start null and flags false
 * until set.
 */
package com.jz.bpm.module.workflow.entity;

public class WFDataInstanceBean {
private String Action;
private String Id;
private String WFInstanceId;
private String WFDataTplId;
private String DataInstanceId;
private String ReportData;
private int ObjType;
private String ObjTplId;
private String ObjDataInstanceId;
/**
 * Not written by setRoleAction, so it keeps its own value across role changes.
 */
private boolean MustBeNew;
private boolean FormU;
private boolean C;
private boolean R;
private boolean U;
private boolean D;
/**
 * The one flag that setRoleAction leaves alone; only setSU changes it.
 */
private boolean SU;
private boolean Control;
private boolean Veto;
private boolean Export;
private String ObjName;

/**
 * Sets every permission flag except SU to the given value.
 * */
public void setRoleAction(boolean role){
     // Each of the eight calls goes through the public setter and only assigns a field, so their
     // order does not matter. SU and MustBeNew keep whatever value they had: with SU true, a call
     // to setRoleAction(false) leaves SU true while the other eight flags become false.
     setC(role);
     setR(role);
     setU(role);
     setD(role);
     setFormU(role);
     setControl(role);
     setVeto(role);
     setExport(role);
    
}

public String getObjName() {
	return ObjName;
}

public void setObjName(String objName) {
	ObjName = objName;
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

public String getWFInstanceId() {
	return WFInstanceId;
}

public void setWFInstanceId(String wFInstanceId) {
	WFInstanceId = wFInstanceId;
}

public String getWFDataTplId() {
	return WFDataTplId;
}

public void setWFDataTplId(String wFDataTplId) {
	WFDataTplId = wFDataTplId;
}

public String getDataInstanceId() {
	return DataInstanceId;
}

public void setDataInstanceId(String dataInstanceId) {
	DataInstanceId = dataInstanceId;
}

public String getReportData() {
	return ReportData;
}

public void setReportData(String reportData) {
	ReportData = reportData;
}

public int getObjType() {
	return ObjType;
}

public void setObjType(int objType) {
	ObjType = objType;
}

public String getObjTplId() {
	return ObjTplId;
}

public void setObjTplId(String objTplId) {
	ObjTplId = objTplId;
}

public String getObjDataInstanceId() {
	return ObjDataInstanceId;
}

public void setObjDataInstanceId(String objDataInstanceId) {
	ObjDataInstanceId = objDataInstanceId;
}

public boolean isMustBeNew() {
	return MustBeNew;
}

public void setMustBeNew(boolean mustBeNew) {
	MustBeNew = mustBeNew;
}

public boolean isFormU() {
	return FormU;
}

public void setFormU(boolean formU) {
	FormU = formU;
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
