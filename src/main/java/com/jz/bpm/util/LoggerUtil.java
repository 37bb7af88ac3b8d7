/*
 * Logging facade whose methods all have empty bodies, so every message passed to it is discarded,
 * whatever the tag.
 */
package com.jz.bpm.util;

public class LoggerUtil {
    static final String TAG = "JZBPM_LOG";

    public static void e(String msg) {}

    public static void e(String tag, String msg) {}

    public static void v(String tag, String msg) {}

    public static void v(String msg) {}

    public static void d(String msg) {}

    public static void d(String tag, String msg) {}
}
