/*
 * Holds the signed-in user's shared data in static fields and loads the menu, warehouse and
 * product-field lists through three request models that all report back to one singleton. Each
 * get...Data method starts a request on its model. When the model finishes, onDownLoadComplete
 * copies its list into the matching static field and notifies every listener in the static
 * listener list with a finish key. Callers register with addListener before starting a request,
 * then read the data through the static getters once their key arrives.
 */
package com.jz.bpm.component.controller;

import android.content.Context;

import com.jz.bpm.common.entity.PositionInfoBean;
import com.jz.bpm.common.entity.TenantBean;
import com.jz.bpm.common.entity.UserBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.component.entity.FocusPositionBean;
import com.jz.bpm.module.form.entity.FormProductFields;
import com.jz.bpm.module.form.model.FormDataSourceWareHousesModel;
import com.jz.bpm.module.form.model.FormGetProductFieldsModel;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.module.menu.medol.MenuAllModel;

import java.util.ArrayList;

/**
 * Detail:用户基本数据
 */


public class UserManager implements JZNetRequestListener {
	
	/**
	 * Created on the first getDefault call; later calls return it and ignore their Context
	 * argument.
	 */
	private static UserManager defaultInstance;

	public static final String KEY_UPDATA = "USER_MANAGER_UPDATA";
	/**
	 * callBack passes these finish keys as reqsName, so a listener can tell which load has
	 * completed.
	 */
	public static final String KEY_MENU_FINISH = "USER_MENU_FINISH";
	public static final String KEY_WAREHOUSES_FINISH = "USER_WAREHOUSES_FINISH";
	public static final String KEY_PRODICT_FINISH = "USER_PRODICT_FINISH";

	/**
	 * 菜单数据
	 */
	public static ArrayList allMenuDataList = new ArrayList();
	/** 用户基本信息 */
	public static UserBean userBean = new UserBean();
	/** 租户信息 */
	public static TenantBean tenantBean = new TenantBean();
	/** 职位信息 */
	public static PositionInfoBean positionInfoBean = new PositionInfoBean();
	/** 仓库信息 */
	public static ArrayList<DataSourceBean> wareHouses = new ArrayList<>();
	/** 产品信息 */
	public static ArrayList<FormProductFields> formProductFields = new ArrayList<>();

	/** 职位信息 */
	public static ArrayList<FocusPositionBean> focusPositionList = new ArrayList<>();
	/** 职位信息 */
	public static ArrayList<JZMenuItem> positionList = new ArrayList<>();

	private Context mContext;
	MenuAllModel mMenuAllModel;
	FormDataSourceWareHousesModel mHousesModel;
	FormGetProductFieldsModel mProductFieldsModel;

	/**
	 * Passing this as the listener routes every model's completion to onDownLoadComplete.
	 */
	private UserManager(Context context) {
		mContext = context;
		mMenuAllModel = new MenuAllModel(mContext,this);
		mHousesModel = new FormDataSourceWareHousesModel(mContext,this);
		mProductFieldsModel = new FormGetProductFieldsModel(mContext,this);
	}

	/**
	 * The outer check skips the lock once the instance exists; the inner check stops two threads
	 * that both saw null from creating two instances.
	 */
	public static UserManager getDefault(Context context) {
		if (defaultInstance == null) {
			synchronized (UserManager.class) {
				if (defaultInstance == null) {
					defaultInstance = new UserManager(context);
				}
			}
		}
		return defaultInstance;
	}

	/**
	 * Dispatches on the request name the model reports and ignores any other name. Each field
	 * takes the model's own list object rather than a copy. The warehouse and product models are
	 * dropped after one load and re-created by their get methods on the next request, while the
	 * menu model is kept.
	 */
	@Override
	public void onDownLoadComplete(String reqsName, EventOrder order) {
		if (reqsName.equals("MenuAllModel")){
			allMenuDataList = mMenuAllModel.allMenuDataList;
			callBack(KEY_MENU_FINISH);
		}else if (reqsName.equals("wareHouses")){
			wareHouses = mHousesModel.wareHouses;
			callBack(KEY_WAREHOUSES_FINISH);
			mHousesModel = null;
		}else if (reqsName.equals("ProductFieldsModel")){
			formProductFields = mProductFieldsModel.formProductFields;
			callBack(KEY_PRODICT_FINISH);
			mProductFieldsModel = null;
		}
	}

	/**
	 * 初始化数据
	 */
	public void init(){
		// Empties the five lists in place; the user, tenant and position beans are left unchanged
		// and no listener is notified.
		allMenuDataList.clear();
		wareHouses.clear();
		formProductFields.clear();
		focusPositionList.clear();
		positionList.clear();
	}

	/**
	 * Static, so listeners added before getDefault is first called still receive callbacks.
	 */
	private static ArrayList<JZNetRequestListener> listenersList = new ArrayList<JZNetRequestListener>();

	public static void addListener(JZNetRequestListener listener){
		if (!listenersList.contains(listener)){
			listenersList.add(listener);
		}
	}
	public static void removeListener(JZNetRequestListener listener){
		if (listenersList.contains(listener)) {
			listenersList.remove(listener);
		}
	}

	/** 请求菜单数据 */
	public void getMenuAllModlData(){
		// After a completed load this list is the same object as the model's list, so clearing it
		// here empties both.
		allMenuDataList.clear();
		if (mMenuAllModel==null) {
			mMenuAllModel = new MenuAllModel(mContext,this);
		}
		mMenuAllModel.getData();
	}

	public void getHousesData() {
		// After a completed load the model is null, so it is rebuilt here before each new request.
		if (mHousesModel==null) mHousesModel = new FormDataSourceWareHousesModel(mContext,this);
		mHousesModel.getData();
	}
	
	public void getProductFieldData() {
		if (mProductFieldsModel==null) mProductFieldsModel = new FormGetProductFieldsModel(mContext,this);
		mProductFieldsModel.getData();
	}
	
	/** 通知所有监听器回调 */
	public void callBack(String key){
		// Every notification carries a null order, so listeners must rely only on the key.
		for (JZNetRequestListener listener:listenersList){
			listener.onDownLoadComplete(key,null);
		}
	}

	public static ArrayList<JZMenuItem> getPositionList() {
		return positionList;
	}

	public static void setPositionList(ArrayList<JZMenuItem> positionList) {
		UserManager.positionList = positionList;
	}

	public static ArrayList<FocusPositionBean> getFocusPositionList() {
		return focusPositionList;
	}

	public static void setFocusPositionList(
			ArrayList<FocusPositionBean> focusPositionList) {
		UserManager.focusPositionList = focusPositionList;
	}

	public static ArrayList<FormProductFields> getFormProductFields() {
		return formProductFields;
	}

	public static void setFormProductFields(
			ArrayList<FormProductFields> formProductFields) {
		UserManager.formProductFields = formProductFields;
	}

	public static ArrayList<DataSourceBean> getWareHouses() {
		return wareHouses;
	}

	public static void setWareHouses(
			ArrayList<DataSourceBean> wareHouses) {
		UserManager.wareHouses = wareHouses;
	}

	public static ArrayList getAllMenuDataList() {
		// Replaces a null left by setAllMenuDataList(null) with an empty list, so this getter does
		// not return null.
		if(allMenuDataList == null){
			allMenuDataList = new ArrayList();
		}
		return allMenuDataList;
	}

	public static void setAllMenuDataList(ArrayList allMenuDataList) {
		UserManager.allMenuDataList = allMenuDataList;
	}

	public static UserBean getUserBean() {
		return userBean;
	}

	public static void setUserBean(UserBean userBean) {
		UserManager.userBean = userBean;
	}

	public static TenantBean getTenantBean() {
		return tenantBean;
	}

	public static void setTenantBean(TenantBean tenantBean) {
		UserManager.tenantBean = tenantBean;
	}

	public static PositionInfoBean getPositionInfoBean() {
		return positionInfoBean;
	}

	public static void setPositionInfoBean(PositionInfoBean positionInfoBean) {
		UserManager.positionInfoBean = positionInfoBean;
	}


}
