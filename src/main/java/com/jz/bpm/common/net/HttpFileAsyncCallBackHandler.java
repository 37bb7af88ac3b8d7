/*
 * Response handler for file downloads. On failure it logs the throwable and, if the throwable has
 * a message, posts it in a SHOW_TOAST EventOrder aimed at "Activity"; on success it only prints to
 * standard output. The constructors pass straight through to FileAsyncHttpResponseHandler.
 */
package com.jz.bpm.common.net;

import android.content.Context;
import android.util.Log;

import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.util.EventBusUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 文件下载处理结果
 */
public class HttpFileAsyncCallBackHandler extends FileAsyncHttpResponseHandler {

    public final String TAG = "HttpFileAsyncCallBackHandler";

    public HttpFileAsyncCallBackHandler(File file) {
        super(file);
    }

    public HttpFileAsyncCallBackHandler(Context context) {
        super(context);
    }

    public HttpFileAsyncCallBackHandler(File file, boolean append) {
        super(file, append);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        Log.e(TAG, "OnFailure!", throwable);
        // A throwable with no message produces only the log line and no toast.
        if (null != throwable.getMessage()) {
            EventBusUtil.post(
                    null,
                    new EventOrder(TAG, "Activity", "SHOW_TOAST", "网络连接失败，错误信息 : " + throwable.getMessage()));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File response) {
        System.out.println("onSuccess");
    }
}
