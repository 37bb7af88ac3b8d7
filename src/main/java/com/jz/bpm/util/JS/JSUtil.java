package com.jz.bpm.util.JS;

/**
 * 拼接调用页面 JS 函数的 "javascript:" 地址.
 * 字符串参数放在单引号中(调用方已把单引号换成 @#@), 布尔值作为最后一个参数原样传入,
 * 如 loadURL("loadData", "a", "b", true) -> javascript:loadData('a','b',true)
 */
public class JSUtil {

    public static String loadURL(String function, String arg) {
        return "javascript:" + function + "('" + arg + "')";
    }

    public static String loadURL(String function, String arg, boolean flag) {
        return "javascript:" + function + "('" + arg + "'," + flag + ")";
    }

    public static String loadURL(String function, String arg1, String arg2, boolean flag) {
        return "javascript:" + function + "('" + arg1 + "','" + arg2 + "'," + flag + ")";
    }
}
