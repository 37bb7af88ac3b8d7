/*
 * Converts dp and design-width sizes to pixels from metrics captured once by init; before init,
 * density 1 and a 360px smallest side apply.
 */
package com.jz.bpm.component.controller;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸换算, 由 JZApplication 启动时 init
 */
public class DisplayManager {

    /**
     * 设计稿宽度 (dp)
     */
    public static final float DESIGNED_WIDTH_DP = 360f;

    private static float density = 1f;
    private static int smallestWidthPx = 360;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        // Taking the shorter side gives the same results in portrait and landscape.
        smallestWidthPx = Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 25dp at density 1.5 gives
        // 37.5 + 0.5 = 38px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 按设计稿宽度等比换算: 屏幕最小边宽为 DESIGNED_WIDTH_DP
     */
    public static int designedDP2px(float designedDp) {
        // E.g. with a 1080px shorter side, 100 designed dp gives 100 * 1080 / 360 + 0.5 = 300.5,
        // truncated to 300px.
        return (int) (designedDp * smallestWidthPx / DESIGNED_WIDTH_DP + 0.5f);
    }
}
