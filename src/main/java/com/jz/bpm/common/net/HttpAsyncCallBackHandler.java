/*
 * Adapts the async HTTP library's JSON handler: a successful JSON-object response goes to the
 * subclass's one-argument onSuccess, without status code or headers.
 */
package com.jz.bpm.common.net;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * JSON 请求处理结果: 成功时把整个返回对象 ({"dto":..,"sessionId":..}) 交给 onSuccess(JSONObject)
 */
public abstract class HttpAsyncCallBackHandler extends JsonHttpResponseHandler {

    protected abstract void onSuccess(JSONObject response);

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        onSuccess(response);
    }
}
