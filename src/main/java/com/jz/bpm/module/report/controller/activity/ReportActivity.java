package com.jz.bpm.module.report.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseActionbarActivity;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.DisplayManager;
import com.jz.bpm.component.entity.FocusBean;
import com.jz.bpm.component.model.FocusAddPositionModel;
import com.jz.bpm.component.model.FocusCancelPositionModel;
import com.jz.bpm.component.model.FocusCheckIsModel;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.report.model.ReportChartGraphDataModel;
import com.jz.bpm.module.report.model.ReportDataModel;
import com.jz.bpm.module.report.model.ReportSaveInstanceModel;
import com.jz.bpm.module.report.model.ReportTemplateModel;
import com.jz.bpm.module.report.view.ActionBarInputEditPop;
import com.jz.bpm.module.report.view.ChoosePageNumPop;
import com.jz.bpm.module.report.view.SelectorPagePop;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.JS.JSUtil;
import com.jz.bpm.util.StringUtil;
import com.jz.bpm.util.SystemUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.net.URLDecoder;
import java.util.ArrayList;

public class ReportActivity extends JZBaseActionbarActivity implements JZNetRequestListener, PtrHandler, View.OnTouchListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, JZOnItemClickListener, JZDefaultCallbackListener {

    private static final String REPORT_URL = "file:///android_asset/JZHtmlFunctions/mobileReportGrid.html";
    /**
     * Asset page that hosts the chart; ChartViewClient.onPageFinished draws into it once it has
     * loaded.
     */
    private static final String CHART_URL = "file:///android_asset/JZHtmlFunctions/mobileReportChart.html";

    ReportTemplateModel mTPLModel;
    ReportDataModel mInstanceModel;
    ReportChartGraphDataModel mChartDataModel;
    /**
     * mQuery starts as "" but onCreateData overwrites it with the "Data" extra, which is null when
     * the caller passed none; it is then sent unchanged with every data, chart and save request.
     */
    String reportTplID, actionName, mInstanceId, mQuery = "";
    View mReportPage, mChartPage;
    private WebView mReportWebView, mChartWebView;
    private WebSettings mReportWebSettings, mChartWebSettings;
    private PtrClassicFrameLayout mPtrFrameLayout;
    ChoosePageNumPop mChoosePageNumPop;
    ActionBarInputEditPop mActionBarInputEditPop;
    RadioGroup mRadioGroup;
    SelectorPagePop mSelectorPagePop;
    RelativeLayout mToobarBG;
    EditText text;
    ImageView nullPage;

    ImageView imageLastpage, imageNextpage, imageBig, imageSmall, imageChoosenum, imageFull;

    TextView textChoosenum;

    String groupBy;

    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();
    int size = DisplayManager.designedDP2px(10);
    Context mContext;

    /**
     * True while the grid tab is selected; registerFocus reads it to choose between template type
     * "3" with no graph id and type "4" with mCurrentGraphId.
     */
    boolean isReportPage = true;
    boolean isShowReport = false;
    /**
     * Guards loadURLChart so the chart page is loaded at most once; the getGraph callback only
     * redraws after it is set.
     */
    boolean isShowChart = false;

    FocusAddPositionModel mFocusAddPositionModel;
    FocusCancelPositionModel mFocusCancelPositionModel;
    FocusCheckIsModel mFocusCheckIsModel;
    ReportSaveInstanceModel mReportSaveInstanceModel;

    String mCurrentGraphId = "";

    /**
     * These menu labels stay null until setBarMenu first loads them from string resources;
     * action-bar callbacks are matched against these exact display strings.
     */
    public String KEY_MENU_GROUP;
    public String KEY_MENU_DRI_DESC;
    public String KEY_MENU_DRI_ASC;
    public String KEY_MENU_FREEZE;
    public String KEY_MENU_UNFREEZE;

    /**
     * detail holds the decoded text of the last tapped cell, and dataIndex holds its column key;
     * dataIndex stays null until a cell is tapped, which keeps the column menu empty.
     */
    String detail = "", rowIndex, cellIndex, dataIndex;
    /**
     * Column keys the user has frozen; setBarMenu uses it to offer either freeze or unfreeze for
     * the current column, and the code never lets it hold duplicates.
     */
    ArrayList<String> freezeList = new ArrayList<String>();

    boolean isToolbarShow = true;
    boolean isTextShow = false;

    /**
     * Longest title shown untruncated; see shortenTitle.
     */
    int maxLength = 13;

    /**
     * Starts the activity for a result with request code 1; the extra keys must match the ones
     * onCreateData reads back.
     */
    public static void toReportActivity(String reportTplID, String actionName, String instanceId, String data, Activity context) {
        Intent intent = new Intent();
        intent.putExtra("TplId", reportTplID);
        intent.putExtra("ActionName", actionName);
        intent.putExtra("InstanceId", instanceId);
        intent.putExtra("Data", data);
        intent.setClass(context, ReportActivity.class);
        context.startActivityForResult(intent, 1);
    }

    //## EVENTBUS
    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
        // Only events addressed to this class are handled here: SHOW_INPUT opens the input bar
        // with the event's listener and ID, and the event value is used as the hint with empty
        // text.
        if (event.getReceiver().equals(ReportActivity.class.getSimpleName())) {
            if (event.getOrder().equals("SHOW_INPUT")) {
                showInputEdit(event.getListener(), "", event.getValue().toString(), event.getID());
            } else if (event.getOrder().equals("SHOW_IMPUTMETHOD")) {
                mActionBarInputEditPop.getEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) mActionBarInputEditPop.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The second argument is the platform flag value 1, SHOW_IMPLICIT, so the
                    // keyboard opens as an implicit request.
                    imm.showSoftInput(mActionBarInputEditPop.getEditText(), 1);
                }
            }
        }
        // Menu picks arrive as their label text, and each acts on dataIndex, the column of the
        // last tapped cell; the sort and group branches refetch through the data model, whose
        // reply lands in onDownLoadComplete as GETDATA_FINISH.
        if (event.getSender().equals("JZActionBar")) {
            if (event.getOrder().equals("ACTIONBAR_CALL_BACK")) {
                if (event.getValue().equals(KEY_MENU_DRI_DESC)) {
                    mInstanceModel.setDir("DESC");
                    mInstanceModel.setSort(dataIndex);
                    mInstanceModel.getData(reportTplID, mQuery, null, false);
                } else if (event.getValue().equals(KEY_MENU_DRI_ASC)) {
                    mInstanceModel.setDir("ASC");
                    mInstanceModel.setSort(dataIndex);
                    mInstanceModel.getData(reportTplID, mQuery, null, false);
                } else if (event.getValue().equals(KEY_MENU_GROUP)) {
                    groupBy = dataIndex;
                    // Grouping passes groupBy as the group argument, while the sort branches above
                    // pass null there and rely on setDir and setSort instead.
                    mInstanceModel.getData(reportTplID, mQuery, groupBy, false);
                } else if (event.getValue().equals(KEY_MENU_FREEZE)) {
                    // Freeze and unfreeze only add or remove the key once, keeping freezeList free
                    // of duplicates; both branches then send the same column to the grid's lock
                    // function.
                    if (!freezeList.contains(dataIndex)) {
                        freezeList.add(dataIndex);
                    }
                    lock(dataIndex);
                } else if (event.getValue().equals(KEY_MENU_UNFREEZE)) {
                    if (freezeList.contains(dataIndex)) {
                        freezeList.remove(dataIndex);
                    }
                    lock(dataIndex);
                }
            }
        }
    }

    //## JZActionBar
    @Override
    public EModuleType setBarMenuType() {
        return EModuleType.REPORT;
    }

    @Override
    public ArrayList<String> setBarMenu() {
        // Labels are loaded lazily on the first call, because the event handler compares against
        // them.
        if (KEY_MENU_DRI_DESC == null || KEY_MENU_DRI_ASC == null
                || KEY_MENU_GROUP == null || KEY_MENU_FREEZE == null || KEY_MENU_UNFREEZE == null) {
            KEY_MENU_DRI_DESC = getResources().getString(R.string.this_dri_desc);
            KEY_MENU_DRI_ASC = getResources().getString(R.string.this_dri_asc);
            KEY_MENU_GROUP = getResources().getString(R.string.this_groups);
            KEY_MENU_FREEZE = getResources().getString(R.string.this_freeze);
            KEY_MENU_UNFREEZE = getResources().getString(R.string.this_unfreeze);
        }
        ArrayList<String> list = new ArrayList<String>();
        // With no tapped column there is nothing to act on, so the menu is empty.
        if (dataIndex == null)
            return list;

        // The first entry toggles with the column's freeze state, e.g. with dataIndex "price"
        // already frozen the list is [unfreeze, desc, asc, group].
        if (freezeList.contains(dataIndex)) {
            list.add(KEY_MENU_UNFREEZE);
        } else {
            list.add(KEY_MENU_FREEZE);
        }
        list.add(KEY_MENU_DRI_DESC);
        list.add(KEY_MENU_DRI_ASC);
        list.add(KEY_MENU_GROUP);
        return list;
    }

    @Override
    public String setPageId() {
        return reportTplID;
    }

    //## data
    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        // Template reply: the sort field defaults to the default group field, or "" when there is
        // none. A non-empty template sort field then overrides it, e.g. group "dept" and sort ""
        // gives sort "dept", while sort "date" gives "date". Then the first data fetch starts.
        if (reqsName.equals("GET_TPL_DATA")) {
            groupBy = mTPLModel.mReportTplDataBean.getDefaultGroupField();
            if (groupBy == null) {
                groupBy = "";
            }
            mInstanceModel.setSort(groupBy);
            if (mTPLModel.mReportTplDataBean.getSortField() != null && !mTPLModel.mReportTplDataBean.getSortField().equals("")) {
                mInstanceModel.setSort(mTPLModel.mReportTplDataBean.getSortField());
            }
            mInstanceModel.setDir(mTPLModel.mReportTplDataBean.getSortDirection());
            mInstanceModel.getData(reportTplID, mQuery, null, true);
        } else if (reqsName.equals("GETDATA_FINISH")) {
            if (mInstanceModel.isLoadURL) {
                showReport();
            } else {
                loadReportData(mInstanceModel.data.toString(), groupBy);
            }
        } else if (reqsName.equals("getGraph")) {
            // A chart page already loaded is drawn again with the query's data.
            if (isShowChart && mTPLModel.tplData != null) {
                drawReportChart(mChartDataModel.data.toString(), mTPLModel.tplData.toString(), null);
            }
        } else if (reqsName.equals(SelectorPagePop.class.getSimpleName())) {
            // The filter pop-up returns the new query string; both the grid data and the chart
            // data are refetched with it.
            mQuery = order.getValue().toString();
            mInstanceModel.getData(reportTplID, mQuery, null, false);
            mChartDataModel.getData(reportTplID, mQuery);
        } else if (reqsName.equals(ReportSaveInstanceModel.class.getSimpleName())) {
            if (order.getOrder().equals("SAVE_FINISH")) {
                // A completed save returns the instance id. Later saves and focus registration use
                // this id, and focus is checked again for it with type "3".
                mInstanceId = order.getValue().toString();
                mFocusCheckIsModel.getData("3", reportTplID, mInstanceId, null);
                updata();
            }
        }
    }

    @Override
    public void defaultCallback(String key, EventOrder event) {
        if (key.equals(ActionBarInputEditPop.class.getSimpleName())) {
            // The receiver carries the ID given to showInputEdit, so "SAVE" comes from the save
            // menu item; the entered text becomes the report's action name and title.
            if (event.getReceiver().equals("SAVE")) {
                actionName = event.getValue().toString();
                mReportSaveInstanceModel.getData(reportTplID, mInstanceId, actionName, mQuery);
                mChartDataModel.getData(reportTplID, mQuery);
            }
        }
    }

    /**
     * Fetches from the network only when neither template nor data has been loaded yet; otherwise
     * it just reloads the grid page around the data already held.
     */
    private void getData() {
        if (mTPLModel.tplData == null && mInstanceModel.data == null) {
            // Only the template is requested here, because the data request is chained from its
            // GET_TPL_DATA callback so it can use the template's sort and group settings.
            mTPLModel.getDate(reportTplID);
            mChartDataModel.getData(reportTplID, mQuery);
        } else {
            showReport();
        }
    }

    //## Override
    @Override
    public void onCreateData() throws Exception {
        super.onCreateData();
        Intent intent = getIntent();
        reportTplID = intent.getStringExtra("TplId");
        actionName = intent.getStringExtra("ActionName");
        mInstanceId = intent.getStringExtra("InstanceId");
        mQuery = intent.getStringExtra("Data");

        mTPLModel = new ReportTemplateModel(this, this);
        // The existing comment says this model holds all the data for the current query.
        mInstanceModel = new ReportDataModel(this, this);//当前查询所有数据
        mChartDataModel = new ReportChartGraphDataModel(this, this);
        mReportSaveInstanceModel = new ReportSaveInstanceModel(this, this);

        mFocusAddPositionModel = new FocusAddPositionModel(this, this);
        mFocusCancelPositionModel = new FocusCancelPositionModel(this, this);
        mFocusCheckIsModel = new FocusCheckIsModel(this, this);

        // The page picker reports the chosen row through onItemClick, which turns it into a page
        // request.
        mChoosePageNumPop = new ChoosePageNumPop(this, DisplayManager.designedDP2px(86), DisplayManager.designedDP2px(150), this);
        // The input bar is sized to the base class's toolbarHeight, so that field must already be
        // set when this runs.
        mActionBarInputEditPop = new ActionBarInputEditPop(this, ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight);
        mSelectorPagePop = new SelectorPagePop(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSelectorPagePop.setAnim();
        mSelectorPagePop.setListener(this);
        // The selector starts from the query passed in the intent, and its results come back
        // through onDownLoadComplete under its class name.
        mSelectorPagePop.setmQuery(mQuery);

        options = new DisplayImageOptions.Builder().build();
    }

    //## LifeCycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // The window runs full screen; the toolbar button below only hides the in-page toolbar
        // background.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPtrFrameLayout.setPtrHandler(this);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);//记录上次更新时间
        mPtrFrameLayout.setResistance(1.5f);//拉力阻尼
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.4f);//触发刷新的header高度比例
        mPtrFrameLayout.setDurationToClose(300);//返回时间
        mPtrFrameLayout.setDurationToCloseHeader(800);//定位headerview到理想高度的时间
        mPtrFrameLayout.setPullToRefresh(true);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);//刷新时是否保持header位置
        // Pull-to-refresh is configured but left disabled, so refreshes come from onResume and
        // page actions rather than from a pull gesture.
        mPtrFrameLayout.setEnabled(false);

        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DisplayManager.dp2px(15), 0, DisplayManager.dp2px(10));
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        // Both pages must exist before the radio group is checked, because check fires
        // onCheckedChanged, which shows or hides mReportPage and mChartPage.
        createReport();
        createChart();

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Checking the report tab runs onCheckedChanged at once; text and nullPage are still null
        // then, which showText and setPageNull tolerate.
        mRadioGroup.check(R.id.tab_report);
        mToobarBG = (RelativeLayout) findViewById(R.id.toolbar_BG);

        text = (EditText) findViewById(R.id.text);
        nullPage = (ImageView) findViewById(R.id.image_null_page);

        mContext = this;
    }

    /**
     * Wires the grid WebView and the pager buttons; each button icon is loaded synchronously at
     * the square size set by size.
     */
    private void createReport() {
        mReportPage = findViewById(R.id.report_page);

        mReportWebView = (WebView) findViewById(R.id.report_webView);
        mReportWebSettings = mReportWebView.getSettings();
        mReportWebSettings.setJavaScriptEnabled(true);
        mReportWebSettings.setDefaultTextEncodingName("UTF-8");
        mReportWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mReportWebView.setWebChromeClient(new WebChromeClient() {
        });
        mReportWebView.setWebViewClient(new ReportViewClient());
        // onTouch returns false, so touches still reach the WebView for scrolling.
        mReportWebView.setOnTouchListener(this);

        findViewById(R.id.btn_full).setOnClickListener(this);
        findViewById(R.id.btn_big).setOnClickListener(this);
        findViewById(R.id.btn_small).setOnClickListener(this);
        findViewById(R.id.btn_lastpage).setOnClickListener(this);
        findViewById(R.id.btn_nextpage).setOnClickListener(this);
        findViewById(R.id.btn_choosenum).setOnClickListener(this);
        imageLastpage = (ImageView) findViewById(R.id.imageView_lastpage);
        imageLastpage.setImageBitmap(imageLoader.loadImageSync("drawable://2130837785", new ImageSize(size, size)));
        imageNextpage = (ImageView) findViewById(R.id.imageView_nextpage);
        imageNextpage.setImageBitmap(imageLoader.loadImageSync("drawable://2130837779", new ImageSize(size, size)));
        imageBig = (ImageView) findViewById(R.id.imageView_big);
        imageBig.setImageBitmap(imageLoader.loadImageSync("drawable://2130837792", new ImageSize(size, size)));
        imageSmall = (ImageView) findViewById(R.id.imageView_small);
        imageSmall.setImageBitmap(imageLoader.loadImageSync("drawable://2130837793", new ImageSize(size, size)));
        imageChoosenum = (ImageView) findViewById(R.id.imageView_choosenum);
        imageChoosenum.setImageBitmap(imageLoader.loadImageSync("drawable://2130837775", new ImageSize(size, size)));

        imageFull = (ImageView) findViewById(R.id.imageView_full);
        imageFull.setImageBitmap(imageLoader.loadImageSync("drawable://2130837771", new ImageSize(size, size)));
        textChoosenum = (TextView) findViewById(R.id.textView_choosenum);
    }

    /**
     * The chart WebView, unlike the grid, gets a wide viewport and built-in zoom controls so the
     * user can pinch the chart.
     */
    private void createChart() {
        mChartPage = findViewById(R.id.chart_page);

        mChartWebView = (WebView) findViewById(R.id.chart_webView);
        mChartWebSettings = mChartWebView.getSettings();
        mChartWebSettings.setJavaScriptEnabled(true);
        mChartWebSettings.setDefaultTextEncodingName("UTF-8");
        mChartWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mChartWebSettings.setUseWideViewPort(true);
        mChartWebSettings.setBuiltInZoomControls(true);
        mChartWebView.setWebChromeClient(new WebChromeClient() {
        });
        mChartWebView.setWebViewClient(new ChartViewClient());
    }

    /**
     * The pager total is refreshed from the data model each time the grid page is reloaded.
     */
    private void showReport() {
        loadURLReport();
        mChoosePageNumPop.setData(mInstanceModel.getPageTotal());
        updata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume schedules getData after a short delay, so returning to the activity either
        // fetches the data or reloads the grid page.
        postDelayed();
    }


    /**
     * Builds the focus descriptor for whichever tab is active and hands it to the action bar over
     * the event bus; isFocus then asks the action bar to check it.
     */
    private void registerFocus() {
        FocusBean bean = new FocusBean();
        bean.setTplId(reportTplID);
        bean.setInstanceId(mInstanceId);
        bean.setIsList(false);
        if (isReportPage) {
            bean.setTplType("3");
            bean.setGraphId(null);
        } else {
            bean.setTplType("4");
            bean.setGraphId(mCurrentGraphId);
        }
        EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "REGISTER_FOCUS", bean));
    }

    private void isFocus() {
        EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "IS_FOCUS", null));
    }

    /**
     * Re-syncs all controls that depend on paging and tab state; it does nothing until the data
     * model exists.
     */
    protected void updata() {
        if (mInstanceModel != null) {
            // The previous-page icon has one variant for page 1 (or 0) and another for later
            // pages, and the next-page icon has one for the last page; e.g. page 3 of 10 shows the
            // label "3 / 10".
            if (mInstanceModel.getCurrentPage() < 2) {
                imageLastpage.setImageBitmap(imageLoader.loadImageSync("drawable://2130837784", new ImageSize(size, size)));
            } else {
                imageLastpage.setImageBitmap(imageLoader.loadImageSync("drawable://2130837785", new ImageSize(size, size)));
            }
            if (mInstanceModel.getCurrentPage() == mInstanceModel.getPageTotal()) {
                imageNextpage.setImageBitmap(imageLoader.loadImageSync("drawable://2130837779", new ImageSize(size, size)));
            } else {
                imageNextpage.setImageBitmap(imageLoader.loadImageSync("drawable://2130837780", new ImageSize(size, size)));
            }
            if (isToolbarShow) {
                imageFull.setImageBitmap(imageLoader.loadImageSync("drawable://2130837770", new ImageSize(size, size)));
            } else {
                imageFull.setImageBitmap(imageLoader.loadImageSync("drawable://2130837771", new ImageSize(size, size)));
            }
            textChoosenum.setText(mInstanceModel.getCurrentPage() + " / " + mInstanceModel.getPageTotal());
            updataActionBarName(actionName);
            registerFocus();
            isFocus();
            updataMenuData();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_menu, menu);
        if (jzActionBar != null) {
            jzActionBar.setMenuView(menu);
        }
        return true;
    }

    //## WEB
    private void loadURLReport() {
        mReportWebView.loadUrl(REPORT_URL);
        updata();
    }

    private void loadURLChart() {
        // The chart page is loaded only on the first visit to the chart tab; later visits keep the
        // page already drawn.
        if (!isShowChart) {
            mChartWebView.loadUrl(CHART_URL);
            isShowChart = true;
        }
    }

    /**
     * Both arguments are escaped by initData before JSUtil.loadURL builds the javascript: call to
     * the page's loadGrid function.
     */
    private void loadGrid(String tplData, String text) {
        tplData = initData(tplData);
        text = initData(text);
        String jsString = JSUtil.loadURL("loadGrid", tplData, text, true);
        mReportWebView.loadUrl(jsString);
        updata();
    }

    private void drawReportChart(String datas, String reportTpl, String id) {
        datas = initData(datas);
        reportTpl = initData(reportTpl);
        // The arguments sit inside single-quoted JS strings, which is why initData replaces single
        // quotes; the id parameter is not used, and null is passed literally.
        String jsString = "javascript:drawReportChart('" + datas + "','" + reportTpl + "',null,true)";
        mChartWebView.loadUrl(jsString);
    }

    private void reportZoomIn() {
        String jsString = JSUtil.loadURL("zoomin", "", true);
        mReportWebView.loadUrl(jsString);
        updata();
    }

    private void reportZoomOut() {
        String jsString = JSUtil.loadURL("zoomout", "", true);
        mReportWebView.loadUrl(jsString);
        updata();
    }

    private void loadReportData(String data, String groupField) {
        data = initData(data);
        groupField = initData(groupField);
        String jsString = JSUtil.loadURL("loadData", data, groupField, true);
        mReportWebView.loadUrl(jsString);
        updata();
    }

    /**
     * Sends the column key to the grid's lock function without escaping it.
     */
    private void lock(String dataIndex) {
        String jsString = JSUtil.loadURL("lock", dataIndex, true);
        mReportWebView.loadUrl(jsString);
    }

    // 转义反斜杠和双引号，单引号替换为@#@，以便放入JS单引号字符串
    private String initData(String text) {
        if (text == null)
            return "";
        text = text
                .replaceAll("\\\\", "\\\\\\\\")
                .replaceAll("\"", "\\\\\"")
                .replaceAll("'", "@#@");
        return text;
    }

    //## PTR header
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        // Refresh is allowed only when the content cannot scroll further up, which is the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        getData();
    }

    protected void postDelayed() {
        if (mPtrFrameLayout != null) {
            // The 350 ms delay lets the views settle after resume before data is requested; a null
            // layout skips the refresh.
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 350);
        }
    }

    /**
     * Stops the refresh animation and disables pulling again, keeping the frame in its initial
     * disabled state.
     */
    private void loadingFinish() {
        mPtrFrameLayout.refreshComplete();
        mPtrFrameLayout.setEnabled(false);
    }

    //## WEBVIEW DELEGATE
    private class MyWebChromeClient extends WebChromeClient {

    }

    /**
     * Intercepts navigation from the chart page: URLs with an empty host load normally, and all
     * others are consumed by returning true.
     */
    private class ChartViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Uri.parse(url).getHost().equals("")) {
                return false;
            }
            if (url.startsWith("command://focus:")) {
                mCurrentGraphId = url.replace("command://focus:", "");
                updata();
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The chart can only be drawn once both the chart data and the template have arrived;
            // otherwise a toast asks the user to retry.
            if (mChartDataModel == null || mChartDataModel.data == null || mTPLModel == null || mTPLModel.tplData == null) {
                StringUtil.showToast(mContext, "数据有误,请重试");
            } else {
                drawReportChart(mChartDataModel.data.toString(), mTPLModel.tplData.toString(), null);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    /**
     * Decodes commands from the grid page. LG asks for the initial grid load, detail reports a
     * tapped cell, and scrolling#JZ@#true hides the detail text.
     */
    private class ReportViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // URLs with an empty host are left for the WebView to load; every other URL is
                // consumed by returning true.
                if (Uri.parse(url).getHost().equals("")) {
                    return false;
                }
                if (url.startsWith("command://")) {
                    url = url.replace("command://", "");
                    if (url.equals("LG")) {
                        loadGrid(mTPLModel.tplData.toString(), mInstanceModel.data.toString());
                    } else if (url.startsWith("detail")) {
                        // The segments are split on #JZ$#, and each has a name#JZ@# prefix to
                        // remove. For example,
                        // detail#JZ@#a%20b#JZ$#rowIndex#JZ@#2#JZ$#cellIndex#JZ@#5#JZ$#dataIndex#JZ@#price
                        // gives detail "a b", row "2", cell "5" and column "price". Fewer segments
                        // throw, and the catch below swallows the error.
                        String[] data = url.split("#JZ\\$#");
                        String d = data[0].replace("detail#JZ@#", "");
                        detail = URLDecoder.decode(d, "UTF-8");
                        // After URL decoding, each #JZ&# marker in the cell text is turned back
                        // into a colon.
                        detail = StringUtil.replaceAll(detail, "#JZ&#", ":");
                        rowIndex = data[1].replace("rowIndex#JZ@#", "");
                        cellIndex = data[2].replace("cellIndex#JZ@#", "");
                        dataIndex = data[3].replace("dataIndex#JZ@#", "");
                        if (detail != null) {
                            text.setText(detail);
                        }
                        // The tapped column changes the action-bar menu, so it is rebuilt before
                        // the cell text is shown.
                        updataMenuData();
                        showText(true);
                    } else if (url.equals("scrolling#JZ@#true")) {
                        showText(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    //##delegate
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is turned into a back key press, and super is still called for every
        // item.
        switch (item.getItemId()) {
            case android.R.id.home: {
                SystemUtil.KeyEvent(KeyEvent.KEYCODE_BACK);
                break;
            }
            case R.id.action_save: {
                // The current action name is given as both text and hint, and the ID "SAVE" is
                // what defaultCallback matches on.
                showInputEdit(this, actionName, actionName, "SAVE");
                break;
            }
            case R.id.action_more: {
                if (dataIndex == null) {
                    break;
                }
                break;
            }
            case R.id.action_filtrate: {
                // The filter pop-up needs the parsed template, so it stays closed until the
                // template has loaded.
                if (mTPLModel == null || mTPLModel.tplData == null) {
                    StringUtil.showToast(this, "数据加载");
                } else {
                    mSelectorPagePop.setData(mTPLModel.mReportTplDataBean);
                    mSelectorPagePop.showAtLocation(mPtrFrameLayout);
                }
                break;
            }
            default: {
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Maps each toolbar button to its action; the zoom buttons call the grid's zoomout and
            // zoomin functions through reportZoomOut and reportZoomIn.
            case R.id.btn_big:
                reportZoomOut();
                break;
            case R.id.btn_small:
                reportZoomIn();
                break;
            case R.id.btn_full:
                updataToolShow();
                break;
            case R.id.btn_lastpage:
                reportLastPage();
                break;
            case R.id.btn_nextpage:
                reportNextPage();
                break;
            case R.id.btn_choosenum:
                showChooseNumPop(v);
                break;
            default:
                break;
        }
    }

    private void updataAllShow() {
        showText(!isTextShow);
    }

    /**
     * Toggles the toolbar and always hides the cell detail text.
     */
    private void updataToolShow() {
        showToolbar(!isToolbarShow);
        showText(false);
    }

    private void showToolbar(boolean isShow) {
        // Does nothing when the base toolbar is absent or the state is unchanged; a real change
        // reloads the grid page through showReport so the grid fits the new space.
        if (toolbar == null || isShow == isToolbarShow) {
            return;
        }
        if (isShow) {
            mToobarBG.setVisibility(View.VISIBLE);
            isToolbarShow = true;
        } else {
            mToobarBG.setVisibility(View.GONE);
            isToolbarShow = false;
        }
        showReport();
    }

    private void showText(boolean isShow) {
        if (text == null || isShow == isTextShow) {
            return;
        }
        if (isShow) {
            // An empty detail keeps the text hidden and leaves isTextShow false, so a later show
            // request is not swallowed by the unchanged-state check.
            if (detail.equals("")) {

                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                isTextShow = true;
            }
        } else {
            text.setVisibility(View.GONE);
            isTextShow = false;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The page flag is set before updata runs below, so focus registration uses the new tab's
        // type.
        if (checkedId == R.id.tab_report) {
            isReportPage = true;
            showReportPage();
        } else if (checkedId == R.id.tab_chart) {
            isReportPage = false;
            showChartPage();
        }
        showText(false);
        updata();
    }

    private void showReportPage() {
        mReportPage.setVisibility(View.VISIBLE);
        mChartPage.setVisibility(View.GONE);
        // Fetches only if grid data has not loaded yet, then shows the empty-page image when the
        // total row count is 0.
        if (mInstanceModel != null && mInstanceModel.data == null) {
            getData();
        }
        if (mInstanceModel != null) {
            setPageNull(mInstanceModel.getTotal() == 0 ? true : false);
        }
    }

    private void showChartPage() {
        // The chart tab always shows the toolbar and loads the chart page on its first visit; a
        // chart total of 0 shows the empty-page image.
        showToolbar(true);
        mReportPage.setVisibility(View.GONE);
        mChartPage.setVisibility(View.VISIBLE);
        loadURLChart();
        if (mChartDataModel != null) {
            setPageNull(mChartDataModel.getTotal() == 0 ? true : false);
        }
    }

    private void reportLastPage() {
        if (mInstanceModel == null) {
            StringUtil.showToast(this, "数据错误");
        } else if (mInstanceModel.getCurrentPage() < 2) {
            StringUtil.showToast(this, "当前是第一页");
        } else {
            mInstanceModel.getMore(reportTplID, mQuery, "", false, mInstanceModel.getCurrentPage() - 1);
        }

    }

    private void reportNextPage() {
        if (mInstanceModel == null) {
            StringUtil.showToast(this, "数据错误");
        } else if (mInstanceModel.getCurrentPage() == mInstanceModel.getPageTotal()) {
            StringUtil.showToast(this, "当前是最后一页");
        } else {
            mInstanceModel.getMore(reportTplID, mQuery, "", false, mInstanceModel.getCurrentPage() + 1);
        }
    }

    private void showChooseNumPop(View view) {
        mChoosePageNumPop.showAboveView(view);
    }

    private void updataActionBarName(String name) {
        if (jzActionBar != null) {
            jzActionBar.setTitle(shortenTitle(name));
        }
    }

    /**
     * Expects a non-null name. Names longer than maxLength keep their first 13 characters plus
     * "...", e.g. a 20-character title becomes 16 characters.
     */
    private String shortenTitle(String name) {
        int length = name.length();
        String s = null;
        if (length > maxLength) {
            String out = name.substring(0, maxLength);
            s = out + "...";
        } else {
            s = name;
        }
        return s;
    }

    protected void setPageNull(boolean isNull) {
        if (nullPage != null) {
            if (isNull) {
                nullPage.setVisibility(View.VISIBLE);
            } else {
                nullPage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The picker position is zero-based while pages start at 1, so position 0 requests page 1.
        mInstanceModel.getMore(reportTplID, mQuery, "", false, (position + 1));
    }

    private void showInputEdit(JZDefaultCallbackListener listener, String text, String hint, String ID) {
        // The input bar is anchored to the refresh frame, and its result goes to the given
        // listener tagged with ID.
        mActionBarInputEditPop.show(ID, listener, text, hint, mPtrFrameLayout);
    }
}
