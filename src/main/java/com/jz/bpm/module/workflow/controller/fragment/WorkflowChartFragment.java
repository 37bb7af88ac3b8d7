/*
 * Shows a workflow chart by loading a bundled HTML page into a WebView with JavaScript enabled.
 * The template JSON and the current node id travel as strings in the arguments, and newData parses
 * them back. onCreateView registers a WebAppInterface under the name JZ, from which the page reads
 * the template and node id, so newData must run before onCreateView.
 */
package com.jz.bpm.module.workflow.controller.fragment;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseFragment;
import com.jz.bpm.module.EModuleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowChartFragment extends JZBaseFragment{
    /**
     * Stays null if the template string in the arguments fails to parse.
     */
    JSONObject wfTpl;
    String currentNodeId;
    private WebView mWebView;
    private final String Url = "file:///android_asset/JZHtmlFunctions/WorkFlowChart/WFChart.html";
    private WebSettings mWebSettings;

    public static final String keyWfTpl = "wfTpl";
    public static final String keyCurrentNodeId = "currentNodeId";

    public static WorkflowChartFragment newInstance(JSONObject wfTpl, String currentNodeId) {
        WorkflowChartFragment fragment = new WorkflowChartFragment();
        Bundle bundle = new Bundle();
        // The template goes in as a string because a Bundle holds strings, not JSONObject values.
        bundle.putString(keyWfTpl, wfTpl.toString());
        bundle.putString(keyCurrentNodeId, currentNodeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTAG() {
        return "WorkflowChartFragment";
    }

    @Override
    public void newData() {
        initPage();
    }

    private void initPage() {
        try {
            wfTpl = new JSONObject(getArguments().getString(keyWfTpl));
            currentNodeId = getArguments().getString(keyCurrentNodeId);
            // Because the type is set inside the try, a template that fails to parse leaves the
            // module type unset.
            type = EModuleType.WF;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void update() {

    }

    @Override
    public String getTitleName() {
        return getActivity().getResources().getString(R.string.workflow_chart);
    }

    @Override
    protected void changeUIMode(int tpye) {

    }

    @Override
    protected void changeNightMode(boolean isNight) {

    }

    @Override
    protected void setLocation() {

    }

    @Override
    public ArrayList<String> setBarMenuTpye() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_workflow_chart, null);
        mWebView = (WebView) mView.findViewById(R.id.webView);
        mWebView.setWebChromeClient(new WebChromeClient());

        //启用支持javascript
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        //缩放操作
        mWebSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        mWebSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        try {
            // If wfTpl is null this line throws, the catch below logs it, and the page is not
            // loaded.
            String out2 = wfTpl.toString().replaceAll("\\\\", "\\\\");
            // The interface is added before loadUrl so the page script can reach the JZ object
            // once it runs.
            mWebView.addJavascriptInterface(new WebAppInterface(out2, currentNodeId), "JZ");
            mWebView.loadUrl(Url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //调试调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class WebAppInterface {
        String wfTpl;
        String currentNodeId;

        WebAppInterface(String wfTpl, String currentNodeId) {
            this.wfTpl = wfTpl;
            this.currentNodeId = currentNodeId;
        }

        @JavascriptInterface
        public String getWfTpl() {
            return wfTpl;
        }

        @JavascriptInterface
        public String getCurrentNodeId() {
            return currentNodeId;
        }
    }
}
