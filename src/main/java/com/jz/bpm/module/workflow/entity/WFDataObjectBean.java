/*
 * Describes one object attached to a workflow template: type code, id, name, flags, a list of
 * per-node settings, and public slots for a linked WFDataInstanceBean, a FormInstanceData and a
 * status string. getIconDrawable turns the type code into a drawable URI string, and for type 2 it
 * also uses the file extension of the name. getNodeList(nodeId) looks up the per-node settings and
 * falls back to a default WFDataNodeBean. The public fields can be read and written directly as
 * well as through their accessors.
 */
package com.jz.bpm.module.workflow.entity;

import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class WFDataObjectBean {
	/**
	 * Both constants are final instance fields with constant initializers, so Java treats them as
	 * constant expressions and accepts them as case labels in getIconDrawable. Dropping final or
	 * computing the values at run time would break that switch.
	 */
	public final int WFCHART_OBJTYPE_Int = -1;
	public final int WFHIS_OBJTYPE_Int = -2;
private String Action;
private String Id;
private String WFTplId;
private int ObjType;
private String ObjId;
private boolean MustBeNew;
private String DataEnableNode;
private String ObjName;
private boolean C;
private boolean R;
private boolean U;
private boolean D;
private boolean SU;
private boolean Control;
private boolean Veto;
private boolean Export;
public WFDataInstanceBean wfDataInstanceBean;
public FormInstanceData formInstanceData;
/**
 * Starts as an empty string rather than null; the setter does not guard against null.
 */
public String status="";

/**
 * Icon for this object, chosen by ObjType (for files also by file extension).
 * Format: drawable://resource id
 * @return
 */
public String getIconDrawable() {
	String	icon="drawable://";
	switch (ObjType) {
		case 1:
			icon+=com.jz.bpm.R.drawable.ic_word;
			break;
		case 2:
			// The extension is taken from ObjName, so ObjName must be set for type 2. Only doc,
			// xls and ppt are matched, and because the three strings differ, at most one id is
			// appended.
			String fileType=StringUtil.getFileType(ObjName);

			if(fileType.equals("doc")){
				icon+=com.jz.bpm.R.drawable.doc;
			}
			if(fileType.equals("xls")){
				icon+=com.jz.bpm.R.drawable.excel;
			}
			if(fileType.equals("ppt")){
				icon+=com.jz.bpm.R.drawable.ppt;
			}
			break;
		case 3:
			icon+=com.jz.bpm.R.drawable.excel;
			break;
		case WFCHART_OBJTYPE_Int:
			icon+=com.jz.bpm.R.drawable.wf_chart;
			break;
		case WFHIS_OBJTYPE_Int:
			icon+=com.jz.bpm.R.drawable.ic_his;
			break;
		
		default:
			break;
	}
	
	return icon;
}

public WFDataNodeBean getNodeList(String nodeId) {
	WFDataNodeBean wFDataNodeBean = null;
	// Linear scan in list order that returns the first node whose NodeId equals the argument.
	// NodeList must have been set before this call, since the field starts null.
	for (Iterator iterator = NodeList.iterator(); iterator.hasNext();) {
		wFDataNodeBean = (WFDataNodeBean) iterator.next();
			if(wFDataNodeBean.getNodeId().equals(nodeId)){
				return wFDataNodeBean;
			}
	}

	// When nothing matches, a new node with its defaults (seven flags true, SU false) is returned
	// instead of null. Callers therefore need no null check, but they cannot tell a missing node
	// from a default one.
	return new WFDataNodeBean();
}



public String getStatus() {
	return status;
}

public void setStatus(String status) {
	this.status = status;
}

public FormInstanceData getFormInstanceData() {
	return formInstanceData;
}

public void setFormInstanceData(FormInstanceData formInstanceData) {
	this.formInstanceData = formInstanceData;
}
/**
 * Null until setNodeList is called; getNodeList() hands back this same list, so changes a caller
 * makes to it are seen here.
 */
private ArrayList<WFDataNodeBean> NodeList;
public ArrayList<WFDataNodeBean> getNodeList() {
	return NodeList;
}
public void setNodeList(ArrayList<WFDataNodeBean> nodeList) {
	NodeList = nodeList;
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
public String getWFTplId() {
	return WFTplId;
}
public void setWFTplId(String wFTplId) {
	WFTplId = wFTplId;
}
public int getObjType() {
	return ObjType;
}
public void setObjType(int objType) {
	ObjType = objType;
}
public String getObjId() {
	return ObjId;
}
public void setObjId(String objId) {
	ObjId = objId;
}
public boolean isMustBeNew() {
	return MustBeNew;
}
public void setMustBeNew(boolean mustBeNew) {
	MustBeNew = mustBeNew;
}
public String getDataEnableNode() {
	return DataEnableNode;
}
public void setDataEnableNode(String dataEnableNode) {
	DataEnableNode = dataEnableNode;
}
public String getObjName() {
	return ObjName;
}
public void setObjName(String objName) {
	ObjName = objName;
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
public WFDataInstanceBean getWfDataInstanceBean() {
	return wfDataInstanceBean;
}
public void setWfDataInstanceBean(WFDataInstanceBean wfDataInstanceBean) {
	this.wfDataInstanceBean = wfDataInstanceBean;
}

}
