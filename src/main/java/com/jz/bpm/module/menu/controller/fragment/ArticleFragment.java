/*
 * Displays one article in a WebView and offers its attachments. The list item bean travels as Gson
 * JSON in the fragment arguments and is restored in newData. onResume loads a bundled HTML page,
 * and the WebViewClient's onPageFinished then asks ArticleModel for the article by id.
 * onDownLoadComplete escapes the returned text, hands it to the page's loadArticle call and shows
 * a bar counting attachments. Tapping that bar opens FormFileListFragment through FManager with
 * the model's attachment list.
 */
package com.jz.bpm.module.menu.controller.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseFragment;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.module.form.controller.action.Equation;
import com.jz.bpm.module.form.controller.fragment.FormFileListFragment;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.menu.entity.ListArticleItemBean;
import com.jz.bpm.module.menu.medol.ArticleModel;
import com.jz.bpm.util.JS.JSUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

public class ArticleFragment extends JZBaseFragment implements JZNetRequestListener,View.OnClickListener
{
	protected static final String INTERFACE_NAME = "JZ";

	/**
	 * Local page loaded on every update; the article content is sent into it afterwards, not
	 * fetched as part of this URL.
	 */
	public static final String URL = "file:///android_asset/JZHtmlFunctions/loadArticle/loadArticle.html";
	protected WebView mWebView;
	protected WebSettings mWebSettings;

	ListArticleItemBean mListArticleItemBean;
	public final static String KEY_BEAN = "bean";
	ArticleModel mModel;


	boolean isLoadPageFinished = false;
	/**
	 * Holds the last script string built after a GETDATA_FINISH.
	 */
	String jsString = "";

	/**
	 * The bean is stored as a JSON string, so newData can rebuild it with the same Gson instance.
	 */
	public static ArticleFragment newInstance(ListArticleItemBean bean)
	{
		ArticleFragment articleFragment = new ArticleFragment();
		String beanString = GlobalVariable.gson.toJson(bean);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_BEAN, beanString);
		articleFragment.setArguments(bundle);
		return articleFragment;
	}

	@Override
	public String getTAG()
	{
		return null;
	}

	@Override
	public void newData()
	{
		// Requires arguments set by newInstance; without them getArguments() returns null and this
		// line throws.
		String beanString = this.getArguments().getString(KEY_BEAN);
		mListArticleItemBean = GlobalVariable.gson.fromJson(beanString, ListArticleItemBean.class);
		mModel = new ArticleModel(getActivity());
		// Results come back through onDownLoadComplete because this fragment registers itself as
		// the model's listener.
		mModel.setmJzNetRequestListener(this);
	}

	@Override
	protected void update()
	{
		// Reloading the page restarts the whole chain: the page finishes, onCall fetches the
		// article, and the content is sent in again.
		mWebView.loadUrl(URL);
	}

	@Override
	public String getTitleName()
	{
		return mListArticleItemBean.getTitle();
	}

	@Override
	protected void changeUIMode(int tpye)
	{

	}

	@Override
	protected void changeNightMode(boolean isNight)
	{

	}

	@Override
	protected void setLocation()
	{

	}

	@Override
	public ArrayList<String> setBarMenuTpye()
	{
		return null;
	}

	/**
	 * Called from ArticleClient.onPageFinished, so the article is requested only after the page
	 * has loaded and the script sent later has a page to run in.
	 */
	public void onCall()
	{
		mModel.getData(mListArticleItemBean.getId());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_article, container, false);
		mWebView = (WebView) mView.findViewById(R.id.webView);
		//设置WebChromeClient
		mWebView.setWebChromeClient(new WebChromeClient());
		//设置初始化缩放的百分比
		mWebView.setInitialScale(25);

		mWebSettings = mWebView.getSettings();
		//设置支持javascript
		mWebSettings.setJavaScriptEnabled(true);
		//设置默认的字符编码格式
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		//设置JS自动打开新窗口
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setUseWideViewPort(true);
		//设置缩放按钮
		mWebSettings.setBuiltInZoomControls(true);

		// ArticleClient blocks navigation and, once a page finishes, triggers the article request.
		mWebView.setWebViewClient(new ArticleClient());
		mWebView.setWebChromeClient(new WebChromeClient()
		{
		});

		downloadBG = (RelativeLayout) mView.findViewById(R.id.download_bg);

		downloadBG.setOnClickListener(this);
		// Hidden until a download reports at least one attachment.
		downloadBG.setVisibility(View.GONE);
		text = (TextView)mView.findViewById(R.id.text);

		return mView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// update runs on every resume, so returning to this fragment reloads the page and fetches
		// the article again.
		update();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}


	RelativeLayout downloadBG;
	TextView text;

	@Override
	public void onDownLoadComplete(String reqsName, EventOrder order)
	{
		ArticleModel mModel = this.mModel;

		if (reqsName.equals("GETDATA_FINISH"))
		{
			// Escaping order matters: backslashes are doubled before double quotes get a
			// backslash, so the added backslashes are not doubled again. For example a"b\c becomes
			// a"b\\c, then a\"b\\c; the other order would give a\\"b\\c. The result then passes
			// through Equation.jzFormulationCompiler, and each single quote becomes @#@.
			String jsArticle = Equation.jzFormulationCompiler(StringUtil.replaceAll(StringUtil
				.replaceAll(mModel.getArticleString(), "\\", "\\\\"), "\"", "\\\"")).replaceAll("'",
				"@#@");
			// The attachment bar reflects the latest response: any count above zero shows it with
			// that count, for example two files give a text naming 2 attachments; zero hides it.
			if (mModel.datalist.size() > 0)
			{
				downloadBG.setVisibility(View.VISIBLE);
				text.setText("公告包含了" + mModel.datalist.size()+"个附件");
			}
			else
				downloadBG.setVisibility(View.GONE);

			// JSUtil.loadURL builds the string from the function name and the escaped text, and
			// mWebView.loadUrl loads it into the current page.
			jsString = JSUtil.loadURL("loadArticle", jsArticle);
			mWebView.loadUrl(jsString);
		}

	}

	@Override
	public void onClick(View v)
	{
		// Only the attachment bar is handled; downloadBG is the only view this fragment registers
		// itself on.
		if (v == downloadBG)
		{
			FormFileBean formFileBeans = new FormFileBean();
			// Passes the model's current attachment list and the article id to the file list
			// fragment.
			formFileBeans.setFormFileBeans(mModel.datalist);
			FormFileListFragment formImageGridFragment = FormFileListFragment.newInstance(formFileBeans, mListArticleItemBean.getId());
			// FManager opens the new fragment from this NEW_FRAGMENT event; the name set below
			// travels with the event.
			EventOrder eventOrder = new EventOrder(ArticleFragment.class.getSimpleName(), "FManager", "NEW_FRAGMENT", formImageGridFragment);
			eventOrder.setName("公告文件列表");
			FManager.getDefault().onFManagerEvent(eventOrder);
		}
	}

	private class ArticleClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			//拦截所有跳转，不加载新页面
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			// cancel() stops the load when the certificate check fails, rather than proceeding.
			handler.cancel();

		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);

			// Every finished page load triggers a fresh article request.
			onCall();
		}

		@Override
		public void onLoadResource(WebView view, String url)
		{
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
		{
			return super.shouldOverrideKeyEvent(view, event);
		}
	}
}
