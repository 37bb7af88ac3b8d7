/*
 * Logging helpers for timing: logTime stamps a message with the current wall-clock time, and the
 * two logDifference overloads measure elapsed time from a Date or a System.nanoTime() reading and
 * log it in the unit chosen by the shared static secondType. isDebugMode decides debug builds from
 * the app's version name suffix.
 */
package com.jz.bpm.util.Debug;

import android.content.Context;

import com.jz.bpm.util.IntentUtil;
import com.jz.bpm.util.LoggerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugUtil {

    public static final String TAG = "Debug";

    public static void isMianThread(String str) {
    }

    public static void logTime(String tip) {
        /**
         * 显示时分秒和毫秒
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        LoggerUtil.v(TAG, tip + " : " + sdf.format(new Date()));
    }

    //设置显示类型,1:显示毫秒,2:显示微秒,3:显示纳秒
    public static int secondType = 1;

    /**
     * 计算两次时间差,输出结果单位由secondType决定
     */
    public static long logDifference(Date begin, String desc) {
        long endTime = 0;
        Date endDate = new Date();
        // If begin is null the NullPointerException is caught and only printed, so the elapsed
        // time stays 0.
        try {
            // 换算为纳秒,与nanoTime版本一致
            endTime = (endDate.getTime() - begin.getTime()) * 1000000L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Values other than 1, 2 or 3 log nothing and return the nanosecond count; e.g. a 250 ms
        // gap becomes 250000000 ns, so type 1 returns 250 and type 2 returns 250000, always a
        // multiple of 1000 here because Date has only millisecond precision.
        switch (secondType) {
            case 1:
                endTime = endTime / 1000000;
                LoggerUtil.v(TAG, desc + " : " + endTime + "毫秒");
                break;
            case 2:
                endTime = endTime / 1000;
                LoggerUtil.v(TAG, desc + " : " + endTime + "微秒");
                break;
            case 3:
                LoggerUtil.v(TAG, desc + " : " + endTime + "纳秒");
                break;
        }
        return endTime;
    }

    /**
     * 计算两次时间差,输出结果单位由secondType决定
     */
    public static long logDifference(long begin, String desc) {
        //使用nanoTime可以将时间精确到纳秒
        long endTime = System.nanoTime();
        // begin must be a System.nanoTime() reading from the same JVM, since only differences
        // between such readings are meaningful.
        endTime = endTime - begin;
        switch (secondType) {
            case 1:
                endTime = endTime / 1000000;
                LoggerUtil.v(TAG, desc + " : " + endTime + "毫秒");
                break;
            case 2:
                endTime = endTime / 1000;
                LoggerUtil.v(TAG, desc + " : " + endTime + "微秒");
                break;
            case 3:
                LoggerUtil.v(TAG, desc + " : " + endTime + "纳秒");
                break;
        }
        return endTime;
    }

    /**
     * 是否是debug模式
     */
    public static boolean isDebugMode(Context context) {
        try {
            String versionName = IntentUtil.getVersionName(context);
            if (null != versionName) {
                // A version name ending in "debug" or "beta" counts as debug mode; a null name or
                // any exception while reading it yields false.
                if (versionName.endsWith("debug") || versionName.endsWith("beta")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveNetData() {


    }

}
