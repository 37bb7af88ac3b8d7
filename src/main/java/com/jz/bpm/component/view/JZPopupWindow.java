/*
 * Wraps a focusable PopupWindow and adds show variants placed relative to a given view or to
 * GlobalVariable.panelBg, the shared parent for the full, top, bottom and gravity-only variants.
 * Each show method does nothing while the popup is already showing, and close dismisses only a
 * showing popup, so repeated calls have no effect. Size defaults to MATCH_PARENT in both
 * directions unless a constructor passes width and height. showAboveView uses the stored height to
 * lift the popup above its anchor.
 */
package com.jz.bpm.component.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.controller.DisplayManager;

/**
 * 透明窗口覆盖全屏
 */
public class JZPopupWindow {

    public final String TAG = "JZPopupWindow";
    public PopupWindow mPopupWindow;//弹出窗口对象
    //窗口默认参数
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;//窗口宽度
    /**
     * Stored so showAboveView can offset by the popup's height.
     */
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;//窗口高度
    /**
     * Static, so shared by every instance. None of the shown code changes them, so CENTER with
     * offsets 0, 0 applies wherever these fields are used.
     */
    private static int gravity = Gravity.CENTER;//窗口的布局方式
    private static int tips_X = 0;//窗口的布局位置--X
    private static int tips_Y = 0;//窗口的布局位置--Y

    /**
     * 构造方法，传入需要显示的View和宽度，高度
     */
    public JZPopupWindow(Context mContext, View view, int width, int height) {
        this.width = width;
        this.height = height;
        mPopupWindow = new PopupWindow(view, width, height, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置可以获取集点
        mPopupWindow.setFocusable(true);
    }

    /**
     * Uses the default MATCH_PARENT size and, unlike the sized constructors, allows touches
     * outside the popup.
     */
    public JZPopupWindow(Context mContext, View view) {
        mPopupWindow = new PopupWindow(view, width, height, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置可以获取集点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * 构造方法，传入需要显示的View和宽度，高度
     */
    public JZPopupWindow(View view, int width, int height) {
        this.width = width;
        this.height = height;
        mPopupWindow = new PopupWindow(view, width, height, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置可以获取集点
        mPopupWindow.setFocusable(true);
    }


    /**
     * 构造方法，传入需要显示的View
     */
    public JZPopupWindow(View view) {
        mPopupWindow = new PopupWindow(view, width, height, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置可以获取集点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }


    /**
     * 设置 PopupWindow 的 OnDismissListener
     *
     * @param onDismissListener 关闭监听
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }


    /**
     * 满屏显示
     * 默认窗口显示的位置(中,中)，以 View 为揭底显示。
     */
    public void showAtLocationFull() {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(GlobalVariable.panelBg, gravity, tips_X, tips_Y);
        }
    }

    public void showAtLocationTop() {
        if (!mPopupWindow.isShowing()) {
            // With BOTTOM gravity the y offset pushes the popup up from the bottom edge, here by
            // 500 px, and x shifts it by 100 px.
            mPopupWindow.showAtLocation(GlobalVariable.panelBg, Gravity.BOTTOM, 100, 500);
        }
    }

    public void showAtLocationDown() {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(GlobalVariable.panelBg, Gravity.BOTTOM, -2, -2);
        }
    }

    /**
     * 默认以 View 为揭底显示。
     */
    public void showAtLocation(View view) {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(view, gravity, tips_X, tips_Y);
        }
    }

    /**
     * 以全屏背景为揭底，按指定的布局方式和位置显示
     */
    public void showAtLocation(int gravity, int X, int Y) {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(GlobalVariable.panelBg, gravity, X, Y);
        }
    }

    /**
     * 以传入的 View 为揭底，按指定的布局方式和位置显示
     */
    public void showAtLocation(View view, int X, int Y, int Gravity) {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(view, Gravity, X, Y);
        }
    }


    /**
     * 显示在 View 上方
     *
     * @param view 参照的 View
     */
    public void showAboveView(View view) {
        if (!mPopupWindow.isShowing()) {
            // The y offset lifts the popup by its own height plus 35 designed dp. For example, a
            // height of 200 and a conversion result of 70 give a y offset of -270. With the
            // default MATCH_PARENT height, the stored height is -1.
            mPopupWindow.showAsDropDown(view, 0, -(height + DisplayManager.designedDP2px(35)));
        }
    }

    /**
     * 以 View 为揭底显示
     *
     * @param anchor 参照的 View
     */
    public void showAsDropDown(View anchor) {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, tips_X, tips_Y);
        }
    }


    /**
     * 以此View为轴心，按偏移位置显示
     */
    public void showAsDropDown(View anchor, int X, int Y, int Gravity) {
        if (!mPopupWindow.isShowing()) {
            // The overload of PopupWindow.showAsDropDown that takes a gravity needs API level 19
            // or later.
            mPopupWindow.showAsDropDown(anchor, X, Y, Gravity);
        }
    }


    /**
     * 关闭窗口
     */
    public void close() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setAnim() {
        // setAnimationStyle takes effect the next time the popup is shown, so call this before a
        // show method.
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

}
