/*
 * Creates a WebView with JavaScript enabled and exposes a JsObject to page scripts under the name
 * "android". It then loads an inline script that calls android.onData, which prints the received
 * value to standard output.
 */
package com.jz.bpm.component.view;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * web 页面组件
 */
public class JZWebView {

    WebView mWebView;

    public JZWebView(Context context) {
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true); //支持js

        mWebView.addJavascriptInterface(new JsObject(), "android");
        // In the script, "asd" || "zxc" evaluates to "asd" because a non-empty string is truthy,
        // so onData receives "asd".
        mWebView.loadDataWithBaseURL(null, "<script>android.onData(\"asd\" || \"zxc\")</script>", "text/html", "utf-8", null);
    }


    class JsObject {

        @JavascriptInterface
        public void onData(String value) {
            System.out.print("webView >>> " + value);
        }

        @Override
        public String toString() {
            return "injectedObject";
        }
    }


    @JavascriptInterface
    public void onData(String value) {
        System.out.print("webView >>> " + value);
    }

}
