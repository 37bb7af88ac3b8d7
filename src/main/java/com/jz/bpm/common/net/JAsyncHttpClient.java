/*
 * Wraps one static HTTP client shared by every instance. Each request method first calls
 * initClient, which builds this instance's NetUtil from the given context on first use and sets
 * the shared timeout once; the request is then sent only if the network is reported available. get
 * and post put GlobalConstant.SERVICE_URL in front of a relative path, while postSimple and
 * download use the URL as given. A request skipped for lack of a network or of a context returns
 * silently, without calling the handler.
 */
package com.jz.bpm.common.net;

import android.content.Context;
import android.util.Log;

import com.jz.bpm.common.config.GlobalConstant;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.util.NetUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http._JZAsyncHttpClient;


import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class JAsyncHttpClient {
    public static final String TAG = "JAsyncHttpClient";
    /**
     * Static, so settings changed on it, such as redirects in download, apply to every later
     * request from any instance until newClient replaces it.
     */
    public static _JZAsyncHttpClient client = new _JZAsyncHttpClient(false, 80, 443);
    /**
     * Guards the one-time timeout setup across all instances.
     */
    private static boolean init = false;

    /**
     * Each instance has its own, created on the first call that passes a non-null context; until
     * then every request is dropped.
     */
    private NetUtil netUtil;

    public void get(String url, RequestParams params,
                    Context context, AsyncHttpResponseHandler ResponseHandler) {
        initClient(context);
        if (netUtil != null) {
            if (netUtil.isNetworkAvailable()) {
                client.get(getAbsoluteUrl(url), params, ResponseHandler);
            }
        }
    }

    public void post(String url, RequestParams params,
                     Context activityContext, final AsyncHttpResponseHandler ResponseHandler) {

        initClient(activityContext);
        // Returns before sending when there is no network, or when no context has been seen yet;
        // exceptions thrown by the send are printed, not rethrown.
        if (netUtil == null || !netUtil.isNetworkAvailable()) {
            return;
        }
        try {
            if (params != null) {
                String url3 = getAbsoluteUrl(url) + "?" + params;
            }

            client.post(activityContext, getAbsoluteUrl(url), params, ResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postSimple(String url, RequestParams params,
                           Context activityContext, AsyncHttpResponseHandler ResponseHandler) {
        initClient(activityContext);
        if (netUtil != null) {
            boolean networkAvailable = netUtil.isNetworkAvailable();
            try {
                if (networkAvailable) {
                    String url3 = "";
                    if (params == null) {
                        url3 = url;
                    } else {
                        url3 = url + "?" + params;
                    }
                    Log.v("HTTP", url3);
                    HttpEntityEnclosingRequestBase entity = new HttpEntityEnclosingRequestBase() {
                        //复写getMethod()
                        public String getMethod() {
                            return null;
                        }
                    };
                    // The global isALiYun flag is set from whether the URL contains this marker,
                    // so it reflects the URL of the most recent postSimple call.
                    if (url.contains("aliyuncs")) {
                        GlobalVariable.isALiYun = true;
                    } else {
                        GlobalVariable.isALiYun = false;
                    }
                    client.post(activityContext, url, params, ResponseHandler);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void download(String url, RequestParams params,
                         Context activityContext, AsyncHttpResponseHandler ResponseHandler, RedirectHandler Redirect) {
        initClient(activityContext);
        if (netUtil != null) {
            if (netUtil.isNetworkAvailable()) {
                String url3 = "";
                if (params == null) {
                    url3 = url;
                } else {
                    url3 = url + "?" + params;
                }
                Log.v("HTTP", url3);

                // Redirects are turned on and the caller's handler is installed on the shared
                // client, and neither is undone afterward.
                client.setEnableRedirects(true);
                client.setRedirectHandler(Redirect);
                client.post(activityContext, url, params, ResponseHandler);
            }
        } else {
            // Printed only when no NetUtil exists; a missing network skips the download without
            // any output.
            System.out.println("下载失败");
        }

    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation with no separator, so a relative path "user/login" comes out as
        // SERVICE_URL immediately followed by "user/login".
        return GlobalConstant.SERVICE_URL + relativeUrl;
    }

    private void initClient(Context activityContext) {
        if (netUtil == null) {
            if (activityContext != null) {
                netUtil = new NetUtil(activityContext);
            }
        }
        if (!init) {
            // 20 * 1000 = 20000 ms.
            client.setTimeout(20 * 1000);
            init = true;
        }
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    public void newClient() {
        // Builds a fresh client with the same arguments as the first one; getClient and later
        // requests from every instance then use it.
        client = new _JZAsyncHttpClient(false, 80, 443);
    }
}
