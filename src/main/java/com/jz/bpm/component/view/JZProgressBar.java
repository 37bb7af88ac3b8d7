/*
 * Holds a single SmoothProgressBar registered through newInstance. show makes it visible and
 * starts its progressive animation, and close stops it and then hides it. Both do nothing until a
 * bar has been registered, and registering again replaces the previous bar.
 */
package com.jz.bpm.component.view;

import android.view.View;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 *  Loading 类
 * （ 系统 Loading 与功能 Loading 不冲突，
 * 即 功能 Loading 出现时 系统 loading 不出现）
 */
public class JZProgressBar {

    static SmoothProgressBar mSmoothProgressBar;

    public static void newInstance(SmoothProgressBar smoothProgressBar) {
        mSmoothProgressBar = smoothProgressBar;
    }

    public static void showProgressBar() {
        if (mSmoothProgressBar != null) {
            mSmoothProgressBar.setVisibility(View.VISIBLE);
            mSmoothProgressBar.progressiveStart();
        }
    }

    public static void closeProgressBar() {
        if (mSmoothProgressBar != null) {
            mSmoothProgressBar.progressiveStop();
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    }

}
