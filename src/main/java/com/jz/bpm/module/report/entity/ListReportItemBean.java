/*
 * Holds one saved report's values, readable only through getters, plus a check flag and a position
 * that the client sets; check can be read back, position cannot.
 */
package com.jz.bpm.module.report.entity;

/**
 * A saved report instance (getListReportData row). check and position are set by the client.
 */
public class ListReportItemBean {
	private String Id;
	private String Name;
	private String Data;
	private String CreatorName;
	private String CreateTime;
	private boolean D;
	/**
	 * Starts false, so a new row shows unselected until setCheck changes it.
	 */
	private boolean check = false;
	private int position;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getData() {
		return Data;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public boolean isD() {
		return D;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
