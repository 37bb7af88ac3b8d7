/*
 * Handles push-service callbacks. A successful bind stores the channel and user ids in the
 * user_info preferences, marks the binding through DataUtil and then starts terminal registration.
 * An unbind starts unregistration through the model shared by MessageManage. Tapping a
 * notification opens RemindActivity in a new task with the notification's description as the
 * notifyString extra.
 */
package com.jz.bpm.component.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.jz.bpm.component.model.TerminalRegisterModel;
import com.jz.bpm.module.menu.controller.activity.RemindActivity;
import com.jz.bpm.util.DataUtil;

/**
 * 推送服务的接收类：绑定后注册终端，解绑后注销终端，点击通知打开个人提醒
 */
public class JZPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // A non-zero errorCode means the bind failed, so nothing is stored or registered.
        if (errorCode == 0) {
            SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
            editor.putString("bind_pash_channelId", channelId);
            editor.putString("bind_pash_userId", userId);
            // commit() writes synchronously, so the ids are stored before registration starts.
            editor.commit();
            DataUtil.setBindPash(context, true);
            new TerminalRegisterModel(context).getData();
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // 注销结束后 MessageManage 发出 logOff
        MessageManage.getmTerminalUnRegisterModel().getData(false);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Intent intent = new Intent(context, RemindActivity.class);
        intent.putExtra("notifyString", description);
        // Needed because the receiver's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
