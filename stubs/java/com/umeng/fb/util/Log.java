// Stands in for the Umeng feedback SDK's logger; writes to android.util.Log.
package com.umeng.fb.util;

public class Log {

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
