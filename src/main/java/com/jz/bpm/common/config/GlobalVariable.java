/*
 * Holds the app's shared state as static fields: the HTTP client, one Gson instance, three
 * EventBus instances, and per-form maps of views, control names, autofill, data source and
 * appearance definitions. It also holds login, server and display settings. init swaps the buses,
 * maps and location list for fresh empty ones. updata then walks the getters to check that state:
 * the HTTP client and Gson are rebuilt when null, while a null bus, map or list only posts a
 * TO_STARTUP_ACTIVITY order to MainActivity. The maps are ConcurrentHashMaps, so their entries can
 * be shared across threads, but the fields are plain statics that any setter can replace.
 */
package com.jz.bpm.common.config;

import android.widget.FrameLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.common.base.JZBaseBusiness;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.entity.ServerBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.common.net.JAsyncHttpClient;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.util.EventBusUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局变量类
 */
public class GlobalVariable {

    /**
     * Set only through setPanelBg. init does not reset it, so it keeps pointing at the last view
     * it was given.
     */
    public static FrameLayout panelBg = null;
    /**
     * Reachable only through getProgressBar and setProgressBar. Like panelBg, it is left alone by
     * init.
     */
    private static RoundCornerProgressBar progressBar;
    /**
     * 异步请求Http
     */
    public static JAsyncHttpClient asyncHttpClient = new JAsyncHttpClient();

    /**
     * getGson rebuilds this lazily when it is null, and init always swaps in a new instance.
     */
    public static Gson gson = new Gson();

    /**
     * Neither init nor updata touches this list, so its entries persist across a reinit.
     */
    public static ArrayList<DataSourceBean> wareHouses = new ArrayList<DataSourceBean>();
    /**
     * View 事件总线
     */
    public static EventBus ViewEventBus = new EventBus();
    /**
     * ActionBar事件总线
     */
    public static EventBus ActionBarEventBus = new EventBus();
    /**
     * View Data 事件总线
     */
    public static EventBus ViewDataEventBus = new EventBus();
    /**
     * 以流程节点Id为key,值为{FieldName：视图}
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, JZBaseView>> formViewByFieldName = new ConcurrentHashMap<String, ConcurrentHashMap<String, JZBaseView>>();

    /**
     * 存放mWFNodeFormBean和相关组件的名称
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> ControlNameHash = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();

    /**
     * mwfformBean,mControlName,DataSourceDefList
     * 存放mWFNodeFormBean,ControlName和AutoFill
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>> AutoFillHash = new ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>>();

    /**
     * 存放mWFNodeFormBean,ControlName和ds
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>> DataSourceHash = new ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>>();

    /**
     * 存放mWFNodeFormBean,ControlName和Appearance
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>> AppearanceHash = new ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>>();

    /**
     * Keyed by a business id string. init clears it by replacement, but updata does not check it;
     * only a direct call to getFindBusinessById posts the startup order when it is null.
     */
    public static ConcurrentHashMap<String, JZBaseBusiness> findBusinessById = new ConcurrentHashMap<String, JZBaseBusiness>();

    public static String currentPageName;
    /**
     * 静态变量是否活跃
     */
    public static boolean isActive = true;

    /** 阿里云BPM */
    public static boolean isALiYun = false;

    /**
     * 是否创建新的实例
     */
    public static boolean isNewBuild = false;

    /**
     * 是否执行自动填充
     */
    public static boolean isRunAutoFill = true;


    /**
     * init replaces it with an empty list. When it is null, getLocation posts the startup order
     * instead of rebuilding it.
     */
    public static ArrayList<String> location = new ArrayList<String>();

    /**
     * Has no default, so getServerBean returns null until setServerBean runs.
     */
    private static ServerBean serverBean;

    /**
     * 用于阻断点击返回事件
     */
    public static boolean isHoldUpBacktrackEvent;


    /**
     * 侧拉菜单 宽度
     */
    public static int SLIDING_MENU_WIDTH = 500;

    /**
     * 是否显示更新
     */
    public static boolean isShowUpdate = true;

    /**
     * 当前UI模式
     */
    public static int CurrentUIMode = 1;

    /**
     * 是否是夜间模式
     */
    public static boolean isNightMode = false;

    /**
     * 登录页面左下角的公司名称
     */
    public static String COMPANY_NAME = "Example Software Ltd.";


    /**
     * 密码
     */
    public static String password;
    /**
     * 用户名
     */
    public static String userName;

    /**
     * 租户名
     */
    public static String tenantName;

    /**
     * 远程服务器，缓存到手机的sessionID
     */
    public static String SESSION_ID = null;


    /**
     * 是否是在平板上使用标志:
     * 大于0,是平板,否侧是手机
     */
    public static float DISPLAY_SMALLEST_SCREE_WIDTH = -1;

    /**
     * 全局记录当前BPM模块类型
     */
    public static EModuleType CurrentFragmentModuleType = EModuleType.MENU;

    /**
     * 初始化
     */
    public static void init() {
        // Every structure here is replaced with a new empty instance, so any subscriber registered
        // on the old buses, and any entry in the old maps, is dropped. Code that cached the old
        // references keeps the old objects. Subscribers must therefore register after init. The
        // HTTP client, progress bar, panel, wareHouses, serverBean, session and the flags are not
        // touched.
        gson = new Gson();
        ViewEventBus = new EventBus();
        ActionBarEventBus = new EventBus();
        ViewDataEventBus = new EventBus();
        formViewByFieldName = new ConcurrentHashMap<String, ConcurrentHashMap<String, JZBaseView>>();
        ControlNameHash = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();
        AutoFillHash = new ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>>();
        DataSourceHash = new ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>>();
        AppearanceHash = new ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>>();
        location = new ArrayList<String>();
        findBusinessById = new ConcurrentHashMap<String, JZBaseBusiness>();
    }

    /**
     * 检查各静态变量实例，为空时重新创建或通知重新初始化
     */
    public static void updata() {
        // Only the first two calls can repair a null field. Each later getter leaves its field
        // null and posts its own startup order, so three null maps would post three orders.
        // findBusinessById is not part of this check.
        getAsyncHttpClient();
        getGson();
        getViewEventBus();
        getActionBarEventBus();
        getViewDataEventBus();
        getFormViewByFieldName();
        getControlNameHash();
        getAutoFillHash();
        getDataSourceHash();
        getAppearanceHash();
        getLocation();
    }

    /**
     * 对象为空时，通知 MainActivity 回到启动页面重新初始化
     */
    private static void backToStartupActivityIfNull(Object object) {
        // Only posts the order and never creates the missing object, so the calling getter still
        // returns null afterwards.
        if (null == object) {
            // The order is built with a null first and last argument, "MainActivity" as its target
            // and "TO_STARTUP_ACTIVITY" as its command, and is posted through EventBusUtil with a
            // null first argument.
            EventBusUtil.post(null, new EventOrder(null, "MainActivity", "TO_STARTUP_ACTIVITY", null));
        }
    }

    public static RoundCornerProgressBar getProgressBar() {
        return progressBar;
    }

    public static void setProgressBar(RoundCornerProgressBar progressBar) {
        GlobalVariable.progressBar = progressBar;
    }

    public static JAsyncHttpClient getAsyncHttpClient() {
        // Lazy creation: unlike the bus and map getters, this never sends the app back to the
        // startup screen.
        if (null == asyncHttpClient) {
            asyncHttpClient = new JAsyncHttpClient();
        }
        return asyncHttpClient;
    }

    public static void setAsyncHttpClient(JAsyncHttpClient asyncHttpClient) {
        GlobalVariable.asyncHttpClient = asyncHttpClient;
    }

    public static Gson getGson() {
        if (null == gson) {
            gson = new Gson();
        }
        return gson;
    }

    public static void setGson(Gson gson) {
        GlobalVariable.gson = gson;
    }

    public static EventBus getViewEventBus() {
        // Returns the field even when it is null, after the startup order has been posted, so
        // callers must still handle null.
        backToStartupActivityIfNull(ViewEventBus);
        return ViewEventBus;
    }

    public static void setViewEventBus(EventBus viewEventBus) {
        ViewEventBus = viewEventBus;
    }

    public static EventBus getActionBarEventBus() {
        backToStartupActivityIfNull(ActionBarEventBus);
        return ActionBarEventBus;
    }

    public static void setActionBarEventBus(EventBus actionBarEventBus) {
        ActionBarEventBus = actionBarEventBus;
    }

    public static EventBus getViewDataEventBus() {
        backToStartupActivityIfNull(ViewDataEventBus);
        return ViewDataEventBus;
    }

    public static void setViewDataEventBus(EventBus viewDataEventBus) {
        ViewDataEventBus = viewDataEventBus;
    }

    public static ConcurrentHashMap<String, ConcurrentHashMap<String, JZBaseView>> getFormViewByFieldName() {
        // Same pattern as the bus getters: it posts on null and returns the possibly-null outer
        // map keyed by node id.
        backToStartupActivityIfNull(formViewByFieldName);
        return formViewByFieldName;
    }

    public static void setFormViewByFieldName(ConcurrentHashMap<String, ConcurrentHashMap<String, JZBaseView>> formViewByFieldName) {
        GlobalVariable.formViewByFieldName = formViewByFieldName;
    }

    public static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> getControlNameHash() {
        backToStartupActivityIfNull(ControlNameHash);
        return ControlNameHash;
    }

    public static void setControlNameHash(ConcurrentHashMap<String, ConcurrentHashMap<String, String>> controlNameHash) {
        ControlNameHash = controlNameHash;
    }

    public static ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>> getAutoFillHash() {
        backToStartupActivityIfNull(AutoFillHash);
        return AutoFillHash;
    }

    public static void setAutoFillHash(ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>> autoFillHash) {
        AutoFillHash = autoFillHash;
    }

    public static ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>> getDataSourceHash() {
        backToStartupActivityIfNull(DataSourceHash);
        return DataSourceHash;
    }

    public static void setDataSourceHash(ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>> dataSourceHash) {
        DataSourceHash = dataSourceHash;
    }

    public static ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>> getAppearanceHash() {
        backToStartupActivityIfNull(AppearanceHash);
        return AppearanceHash;
    }

    public static void setAppearanceHash(ConcurrentHashMap<String, ConcurrentHashMap<String, ArrayList<LinkedTreeMap>>> appearanceHash) {
        AppearanceHash = appearanceHash;
    }

    public static ArrayList<String> getLocation() {
        backToStartupActivityIfNull(location);
        return location;
    }

    public static void setLocation(ArrayList<String> location) {
        GlobalVariable.location = location;
    }

    public static int getSLIDING_MENU_WIDTH() {
        return SLIDING_MENU_WIDTH;
    }

    public static void setSLIDING_MENU_WIDTH(int SLIDING_MENU_WIDTH) {
        GlobalVariable.SLIDING_MENU_WIDTH = SLIDING_MENU_WIDTH;
    }


    public static int getCurrentUIMode() {
        return CurrentUIMode;
    }

    public static void setCurrentUIMode(int currentUIMode) {
        CurrentUIMode = currentUIMode;
    }

    public static boolean isIsNightMode() {
        return isNightMode;
    }


    public static void setIsNightMode(boolean isNightMode) {
        GlobalVariable.isNightMode = isNightMode;
    }

    public static String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public static void setCOMPANY_NAME(String COMPANY_NAME) {
        GlobalVariable.COMPANY_NAME = COMPANY_NAME;
    }

    public static ServerBean getServerBean() {
        return serverBean;
    }

    public static void setServerBean(ServerBean serverBean) {
        GlobalVariable.serverBean = serverBean;
        // The field is assigned before getUrl is called. A null argument therefore stores null and
        // then throws a NullPointerException, leaving GlobalConstant.SERVICE_URL unchanged. A
        // valid bean keeps both values in step.
        GlobalConstant.SERVICE_URL = serverBean.getUrl();
    }

    public static float getDISPLAY_SMALLEST_SCREE_WIDTH() {
        return DISPLAY_SMALLEST_SCREE_WIDTH;
    }

    public static void setDISPLAY_SMALLEST_SCREE_WIDTH(float DISPLAY_SMALLEST_SCREE_WIDTH) {
        // The default of -1 is not greater than 0, so until this is set the device counts as a
        // phone. For example, a value of 600 marks a tablet.
        GlobalVariable.DISPLAY_SMALLEST_SCREE_WIDTH = DISPLAY_SMALLEST_SCREE_WIDTH;
    }

    public static String getSESSION_ID() {
        return SESSION_ID;
    }

    public static void setSESSION_ID(String SESSION_ID) {
        GlobalVariable.SESSION_ID = SESSION_ID;
    }

    public static FrameLayout getPanelBg() {
        return panelBg;
    }

    public static void setPanelBg(FrameLayout panelBg) {
        GlobalVariable.panelBg = panelBg;
    }

    public static ConcurrentHashMap<String, JZBaseBusiness> getFindBusinessById() {
        // Mirrors the other map getters, but updata never calls it, so a null here is only
        // reported when a caller asks for it.
        backToStartupActivityIfNull(findBusinessById);
        return findBusinessById;
    }

    public static void setFindBusinessById(ConcurrentHashMap<String, JZBaseBusiness> findBusinessById) {
        GlobalVariable.findBusinessById = findBusinessById;
    }
}
