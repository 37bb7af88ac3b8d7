package com.loopj.android.http;

/**
 * 项目使用的 AsyncHttpClient, 会话 cookie 由其 HttpClient 保存
 */
public class _JZAsyncHttpClient extends AsyncHttpClient {

    public _JZAsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        super(fixNoHttpResponseException, httpPort, httpsPort);
    }
}
