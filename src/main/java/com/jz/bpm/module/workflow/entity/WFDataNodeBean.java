/*
 * Holds one node's settings for a data object: node id and name, the data object id, an action
 * string and eight boolean flags. Seven flags start true and only SU starts false.
 * WFDataObjectBean.getNodeList(nodeId) returns a fresh instance of this class when no node
 * matches, so a missing node reads as all flags true except SU.
 */
package com.jz.bpm.module.workflow.entity;

public class WFDataNodeBean {
private String NodeId;
private String Action;
private String NodeName;
private String DataObjectId;
/**
 * These true defaults differ from the other beans in this package, whose flags start false.
 * Changing them changes what an unmatched node lookup in WFDataObjectBean reports.
 */
private boolean U=true;
private boolean R=true;
private boolean C=true;
private boolean D=true;
private boolean SU;
private boolean Control=true;
private boolean Veto=true;
private boolean Export=true;
public String getNodeId() {
	return NodeId;
}
public void setNodeId(String nodeId) {
	NodeId = nodeId;
}
public String getAction() {
	return Action;
}
public void setAction(String action) {
	Action = action;
}
public String getNodeName() {
	return NodeName;
}
public void setNodeName(String nodeName) {
	NodeName = nodeName;
}
public String getDataObjectId() {
	return DataObjectId;
}
public void setDataObjectId(String dataObjectId) {
	DataObjectId = dataObjectId;
}

public boolean isU() {
	return U;
}

public void setU(boolean u) {
	U = u;
}

public boolean isR() {
	return R;
}

public void setR(boolean r) {
	R = r;
}

public boolean isC() {
	return C;
}

public void setC(boolean c) {
	C = c;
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
