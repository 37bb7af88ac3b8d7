// Stands in for the Baidu Cloud Push SDK: no push server. startWork binds this device and stopWork
// unbinds it, each answered, as the SDK answers, by a broadcast to the app's PushMessageReceiver
// that the manifest declares; clickNotification plays the push server's notification being tapped.
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    private static boolean working;

    public static void startWork(Context context, int loginType, String apiKey) {
        working = apiKey != null && !apiKey.isEmpty();
        // the channel is this app install's on this device; the user id is the channel's for this app key
        SharedPreferences sp = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
        if (!sp.contains("device")) {
            sp.edit().putString("device", UUID.randomUUID().toString()).commit();
        }
        String device = sp.getString("device", "");
        send(context, new Intent(ACTION_RECEIVE).putExtra("method", "method_bind").putExtra("error", working ? 0 : 1)
                .putExtra("app_id", id(apiKey)).putExtra("user_id", id(apiKey + device)).putExtra("channel_id", id(device)));
    }

    public static void stopWork(Context context) {
        working = false;
        send(context, new Intent(ACTION_RECEIVE).putExtra("method", "method_unbind").putExtra("error", 0));
    }

    /** A tap on a notification the push server sent to this device, while it is bound. */
    public static void clickNotification(Context context, String title, String description) {
        if (working) {
            send(context, new Intent(ACTION_CLICK).putExtra("title", title).putExtra("description", description));
        }
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()).putExtra("request_id", UUID.randomUUID().toString()));
    }

    private static String id(String from) {
        return Long.toString(UUID.nameUUIDFromBytes(String.valueOf(from).getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
    }

    public static void activityStarted(Activity activity) {
    }

    public static void activityStoped(Activity activity) {
    }
}
