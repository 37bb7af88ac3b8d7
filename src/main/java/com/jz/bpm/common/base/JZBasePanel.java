/*
 * Base class for popup panels. Each constructor builds or receives a content view and then runs
 * setContentView. That method hooks event bus registration to the view's attach state, calls the
 * subclass init, creates the JZPopupWindow and hands the view to setPopupView. The show and close
 * methods pass through to the popup window and do nothing while it is null. The abstract hooks are
 * called from the constructors, so they run before subclass field initialisers and the subclass
 * constructor body.
 */
package com.jz.bpm.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.util.EventBusUtil;

public abstract class JZBasePanel {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected View mView;
	protected JZPopupWindow mPopupWindow;
	protected EventOrder eventOrder;
	
	/**
	 * createCellView, init and initPopWindouw run inside this super constructor, so they must not
	 * rely on subclass fields that are assigned in declarations or in the subclass constructor.
	 */
	public JZBasePanel(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mView = createCellView();
		setContentView();
	}
	
	public JZBasePanel(Context context,View coutentView){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mView = coutentView;
		setContentView();
	}
	
	
	public JZBasePanel(Context context,int width,int height){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mView = createCellView();
		setContentView(width, height);
	}
	
	/**
	 * The attach listener is added before init. setPopupView is called only when a view exists,
	 * after the popup has been created.
	 */
	public void setContentView() {
		listenWhileShown();
		init();
		initPop();
		if (mView!=null) {
			setPopupView(mView);
		}
	}
	
	/**
	 * The sized variant never calls initPopWindouw. Without a view, no popup is created, and the
	 * show methods then do nothing.
	 */
	public void setContentView(int w,int h) {
		listenWhileShown();
		init();
		if (mView != null) {
			mPopupWindow = new JZPopupWindow(mContext, mView, w, h);
			setPopupView(mView);
		}
	}
	
	/**
	 * Keeps this panel on the event bus only while its view is shown, so a closed panel and its
	 * screen are not held by the bus.
	 */
	private void listenWhileShown() {
		// With no view, the panel is never registered on the event bus.
		if (mView != null) {
			mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					EventBusUtil.register(null, JZBasePanel.this, null);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					EventBusUtil.unregister(null, JZBasePanel.this);
				}
			});
		}
	}

	public View getView() {
		return mView;
	}

	public abstract View createCellView();

	protected abstract void init();
	
	protected abstract void setPopupView(View contentView);

	public abstract void onEvent(EventOrder eventOrder);
	
	public abstract void onEventMainThread(EventOrder eventOrder);
	
	protected abstract JZPopupWindow initPopWindouw();
	
	private void initPop(){
		// initPopWindouw can be called twice. Example: if it returns null and mView is also null,
		// the else branch calls it again and stores null. If it returns a new object each time,
		// the one made during the check is thrown away.
		if(initPopWindouw()==null&&mContext != null && mView != null){
			mPopupWindow = new JZPopupWindow(mContext, mView);
		}
		else {
			mPopupWindow = initPopWindouw();
		}
	}
	
	/**
	 * Replaces the popup window that every show and close method uses from then on.
	 */
	public void setPop(JZPopupWindow jzPopupWindow){
		mPopupWindow = jzPopupWindow;
	}
	
	
	/**
	 * 全屏弹出布局
	 */
	public void showAtLocation() {
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocationFull();
		}
	}
	
	/**
	 * 显示弹出布局
	 */
	public void showAtLocation(int g ,int x,int y) {
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocation(g, x, y);
		}
	}
	
	/**
	 * 显示弹出布局
	 */
	public void showAtLocationDown(){
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocationDown();
		}
	}
	
	/**
	 * 显示弹出布局
	 */
	public void showAtLocation(View view){
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocation(view);
		}
	}
	
	/**
	 * 显示弹出布局
	 */
	public void showAtLocation(View view,int g, int x, int y) {
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocation(view, g, x, y);
		}
	}
	
	/**
	 * 在上方显示
	 */
	public void showAtLocationTop(){
		if (mPopupWindow != null) {
			mPopupWindow.showAtLocationTop();
		}
	}
	
	/**
	 * 显示挂靠布局
	 */
	public void showAsDropDown(View view) {
		if (mPopupWindow != null) {
			mPopupWindow.showAsDropDown(view);
		}
	}
	
	/**
	 * 显示挂靠布局
	 */
	public void showAsDropDown(View anchor,int xoff, int yoff,int gravity) {
		if (mPopupWindow != null) {
			mPopupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
		}
	}
	/**
	 * 显示在上面
	 * @param anchor
	 */
	public void showAboveView(View anchor){
		if (mPopupWindow != null) {
			mPopupWindow.showAboveView(anchor);
		}
	} 
	
	/**
	 * 关闭
	 */
	public void close() {
		if (mPopupWindow != null) {
			mPopupWindow.close();
		}
	}
	
	public void setAnim(){
		mPopupWindow.setAnim();
	}
}
