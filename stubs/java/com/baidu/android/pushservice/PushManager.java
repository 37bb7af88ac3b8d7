// Stands in for the Baidu Cloud Push SDK: no push server; only remembers whether push was started.
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;

public class PushManager {

    private static boolean working;

    public static void startWork(Context context, int loginType, String apiKey) {
        working = true;
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static void activityStarted(Activity activity) {
    }

    public static void activityStoped(Activity activity) {
    }
}
