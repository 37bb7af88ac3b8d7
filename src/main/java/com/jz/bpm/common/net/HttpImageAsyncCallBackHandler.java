/*
 * Binary response handler whose success callback ignores the bytes. On failure it logs the error
 * and, only when the error carries a message, posts a SHOW_TOAST EventOrder to "Activity" with the
 * network-failure text.
 */
package com.jz.bpm.common.net;

import android.util.Log;

import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.util.EventBusUtil;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

public class HttpImageAsyncCallBackHandler extends BinaryHttpResponseHandler {

    public final String TAG = "HttpImageAsyncCallBackHandler";

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        Log.e(TAG, "OnFailure!", error);
        if (null != error.getMessage()) {
            EventBusUtil.post(
                    null,
                    new EventOrder(TAG, "Activity", "SHOW_TOAST", "网络连接失败，错误信息 : "
                            + error.getMessage()));
        }
    }
}
