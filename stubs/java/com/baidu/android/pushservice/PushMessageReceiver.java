// Stands in for the Baidu Cloud Push SDK's receiver base: it hands the stand-in PushManager's
// broadcasts to the app's callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String requestId = intent.getStringExtra("request_id");
        int error = intent.getIntExtra("error", 0);
        // Only clicks, bind and unbind are dispatched; the Baidu receiver's message and tag
        // callbacks have no counterpart here.
        if (PushManager.ACTION_CLICK.equals(intent.getAction())) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
        } else if ("method_bind".equals(intent.getStringExtra("method"))) {
            onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), requestId);
        } else if ("method_unbind".equals(intent.getStringExtra("method"))) {
            onUnbind(context, error, requestId);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
