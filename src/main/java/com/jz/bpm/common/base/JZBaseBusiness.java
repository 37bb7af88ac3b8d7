/*
 * Abstract base for a module's business object. It holds the context, id, module type, menu item
 * and title that a screen passes in, and relays results to a single JZDefaultCallbackListener
 * through callback. Subclasses load, cache and expose the data, adapter, title and bar menu
 * through the abstract methods. They receive bus events in onEvent once register has been called.
 */
package com.jz.bpm.common.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.util.EventBusUtil;

import java.util.ArrayList;

public abstract class JZBaseBusiness implements JZDefaultCallbackListener {

	public Context mContext;
	public String mId;
	public JZMenuItem mJZMenuItem;
	/**
	 * The only constructor overwrites this FORM default with its type argument, even when that
	 * argument is null.
	 */
	public EModuleType mType = EModuleType.FORM;
	public String title;

	public boolean isChange = false;
	public boolean isInit = false;
	public int orientation = -1;

	public JZDefaultCallbackListener mListener;

	public JZBaseBusiness(Context context, String id, EModuleType type) {
		this.mContext = context;
		this.mId = id;
		this.mType = type;
	}

	public abstract void initData();

	public void setmListener(JZDefaultCallbackListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Orders are dropped silently until setmListener supplies a listener.
	 */
	protected void callback(String order, EventOrder eventOrder) {
		if (mListener != null) {
			mListener.defaultCallback(order, eventOrder);
		}
	}

	/**
	 * Subscribes this object through EventBusUtil so that onEvent can receive orders.
	 */
	public void register() {
		EventBusUtil.register(null, this, null);
	}

	public abstract void onEvent(EventOrder eventOrder);

	public abstract Object getAdapter();

	/**
	 * 获取数据
	 */
	public abstract void getShowData();

	/**
	 * 缓存数据
	 */
	public abstract void cacheData();
	
	/**
	 * 获取试图数据
	 * 
	 * @return
	 */
	public abstract ArrayList getShowListData(String str);

	/**
	 * 获取名称
	 * 
	 * @return
	 */
	public abstract String getTitleName();

	public abstract ArrayList getBarMenu();

	public abstract boolean isShowWFColumn();

	/**
	 * These touch and scroll hooks do nothing by default; subclasses override the ones they need.
	 */
	public void onTouchCallBack(View v, MotionEvent event) {

	};

	public void onScrollListenerCallBack(View view, int scrollState) {

	};

	public void onScrolledCallBack(View view, int dx, int dy) {

	};

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public JZMenuItem getmJZMenuItem() {
		return mJZMenuItem;
	}

	public void setmJZMenuItem(JZMenuItem mJZMenuItem) {
		this.mJZMenuItem = mJZMenuItem;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
