package com.jz.bpm.component.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseToolbarActivity;
import com.jz.bpm.common.config.GlobalConstant;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.module.menu.entity.JZMenuItem;

/**
 * 内页: shows the url of a menu item (objType 2) in a WebView, titled with the item's text. A
 * relative url is taken from the server.
 */
public class WebActivity extends JZBaseToolbarActivity {

    JZMenuItem mMenuItem;

    public static void toWebActivity(Activity activity, String menuItem) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("MenuItem", menuItem);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mMenuItem = GlobalVariable.gson.fromJson(getIntent().getStringExtra("MenuItem"), JZMenuItem.class);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = mMenuItem.getUrl();
        webView.loadUrl(url.startsWith("http") ? url : GlobalConstant.SERVICE_URL + url);
    }

    @Override
    public String setTitle() {
        return mMenuItem.getText();
    }
}
