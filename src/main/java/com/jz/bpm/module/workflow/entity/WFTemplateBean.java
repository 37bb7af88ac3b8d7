package com.jz.bpm.module.workflow.entity;

import java.util.ArrayList;

/**
 * The getWFTemplate data object; only its data objects are read.
 */
public class WFTemplateBean {
	private ArrayList<WFDataObjectBean> WFDataObjects;

	public ArrayList<WFDataObjectBean> getWFDataObjects() {
		return WFDataObjects;
	}
}
