/*
 * Holds a product form id, a product number field id and a list of property field ids. The list
 * can only be filled from a JSONArray, and it stays null until that setter runs.
 */
package com.jz.bpm.module.form.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FormProductFields {
	private String ProductFormId;
	private String ProductNumberFieldId;
	private ArrayList<String> ProductPropertieFieldIds;

	public String getProductFormId() {
		return ProductFormId;
	}

	public void setProductFormId(String productFormId) {
		ProductFormId = productFormId;
	}

	public String getProductNumberFieldId() {
		return ProductNumberFieldId;
	}

	public void setProductNumberFieldId(String productNumberFieldId) {
		ProductNumberFieldId = productNumberFieldId;
	}

	public ArrayList<String> getProductPropertieFieldIds() {
		return ProductPropertieFieldIds;
	}

	/**
	 * Always builds a fresh list. An element that getString rejects is skipped and the loop goes
	 * on, so the list can be shorter than the array. A null array throws NullPointerException
	 * after the field has already been reset to a new empty list.
	 */
	public void setProductPropertieFieldIds(JSONArray ProductPropertieFieldIdsArray) {
		ProductPropertieFieldIds = new ArrayList<String>();
		for (int i = 0; i < ProductPropertieFieldIdsArray.length(); i++) {
			try {
				ProductPropertieFieldIds.add(ProductPropertieFieldIdsArray.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
