/*
 * Turns server error messages into app reactions by comparing the text with fixed messages. A
 * wrong-verification-code message posts SHOW_CHECK_CODE to "LoginActivity". A login-required
 * message notifies the listener if one is set, then counts and logs the event. Every other
 * message, including the two further ones it names, does nothing.
 */
package com.jz.bpm.common.net;

import android.content.Context;

import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.util.EventBusUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class JZNetError {
    public final String TAG = "JZNetError";
    /**
     * Static, so the count is shared by every instance for the life of the process.
     */
    static int loginTime = 0;
    Context mContext;
    JZDefaultCallbackListener listener;
    JSONObject obj;

    public JZNetError(int e) {

    }

    public JZNetError(String e) {
        // error runs before any setter can be called, so the listener is still null here and the
        // login case only counts and logs.
        error(e);
    }

    public JZNetError(Context mContext) {
        this.mContext = mContext;
    }

    public void error(String e) {
        // e must be non-null, since a null message throws NullPointerException at this comparison.
        if (e.equals("验证码不正确！")) {

            EventBusUtil.post(null, new EventOrder(TAG, "LoginActivity", "SHOW_CHECK_CODE", null));
        } else if (e.equals("请登录")) {
            // Only notified when setListener has been called first.
            if (listener != null) {
                listener.defaultCallback("请登录", null);
            }
            loginTime++;
            Logger.e("请登录次数 : " + loginTime);
            if (obj != null) {
            }

        } else if (e.equals("系统尚未定义产品信息表，无法获取产品信息表基础字段信息")) {

        } else if (e.equals("引用数据的索引信息不正确")) {

        }
    }

    /**
     * Posts the message with a "消息 : " prefix as a SHOW_TOAST to "Activity", giving
     * "HttpAsyncCallBackHandler" as the sender.
     */
    private void showMsg(String e) {
        EventBusUtil.post(
                null,
                new EventOrder("HttpAsyncCallBackHandler", "Activity", "SHOW_TOAST", "消息 : " + e));
    }

    public JSONObject getObj() {
        return obj;
    }

    public void setObj(JSONObject obj) {
        this.obj = obj;
    }

    public JZDefaultCallbackListener getListener() {
        return listener;
    }

    public void setListener(JZDefaultCallbackListener listener) {
        this.listener = listener;
    }
}
