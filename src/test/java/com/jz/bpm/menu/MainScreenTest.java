/*
 * Drives the main tab screen under Robolectric against the server AppHost runs, whose asked list
 * records the requests it receives. It covers login, switching tabs, the double-back exit, the
 * shortcut grid of the post page, and the menu tree down to a web page. The static helpers are
 * shared with other tests: tabs logs in and starts TabActivity, shown polls frames until a view
 * with given text exists, tap and click deliver a click, open starts the Activity an Intent names,
 * and menu walks to a named menu. The tests read each fired Intent through AppHost.nextIntent and
 * then check its extras or start it.
 */
package com.jz.bpm.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jz.bpm.AppTest;
import com.jz.bpm.R;
import com.jz.bpm.activity.WorkActivity;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.controller.activity.WebActivity;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.module.menu.controller.activity.ListMenuActivity;
import com.jz.bpm.module.menu.controller.activity.TabActivity;
import com.jz.bpm.module.menu.controller.fragment.MyPostFragment;
import com.jz.bpm.module.report.controller.activity.ReportActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs with a 1000dp screen-height qualifier.
 */
@Config(qualifiers = "h1000dp")
public class MainScreenTest extends AppTest {

    /**
     * Logs in through a fresh instance, because login is an instance method of AppTest, using the
     * fixed tenant and password. It then starts the tab screen with the Intent that login returns.
     */
    public static TabActivity tabs(String user) throws Exception {
        return AppHost.start(TabActivity.class, new MainScreenTest().login("acme", user, "123456"));
    }

    /** Runs the looper until a view showing the text appears under the screen, and returns it. */
    public static View shown(final Activity screen, final String text) throws Exception {
        // A one-element array lets the anonymous Callable hand the found view back out. Each poll
        // advances 16 frames before searching the whole window; if nothing turns up before the
        // wait ends, the assertion fails with the text as its message.
        final View[] found = new View[1];
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AppHost.frames(screen, 16);
                return (found[0] = find(screen.getWindow().getDecorView(), text)) != null;
            }
        }, 10000);
        assertNotNull(text, found[0]);
        return found[0];
    }

    /** Taps the row that shows the text, as a finger would. */
    public static void tap(Activity screen, String text) throws Exception {
        click(shown(screen, text));
        // Running 50 frames afterwards puts the click's effects, such as a fired Intent or a
        // rebuilt list, in place before the caller checks them.
        AppHost.frames(screen, 50);
    }

    /**
     * Climbs from the view to the first ancestor that has a click listener or sits directly in an
     * AdapterView. A listener gets performClick. Otherwise the row is clicked through its
     * AdapterView with its position and item id, which is how list rows receive taps. The view
     * must lie under one of the two.
     */
    public static void click(View v) {
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        }
    }

    /** Starts the screen the Intent names once the pull-to-refresh scrollers have settled. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        AppHost.pump(600);
        // The Intent must name a component; its class is loaded by name, so any screen type can be
        // started with the Intent it fired.
        return AppHost.start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    @Test
    public void tabsSwitchAndDoubleBackLogsOffAndTheNextLoginShowsItsOwnShortcuts() throws Exception {
        TabActivity screen = tabs("lisi");
        // Waiting for a shortcut title ensures the post page has loaded before the tab bar is
        // used.
        shown(screen, "录入单据");
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.home_tab_bottom);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.home_view_page);
        // The pager holds four pages, and the bottom bar's third child selects page index 2.
        assertEquals(4, pager.getAdapter().getCount());
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // a request of lisi's answered after the log off would log lisi in again in the background
        answersArrive();
        // The first back press only shows the exit toast. A second press soon after finishes the
        // screen, while the next test checks the case of presses too far apart.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(screen.getString(R.string.is_exit_mainactivity_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(screen.isFinishing());
        // Logging off sends logOff to the server asynchronously, so the test polls the server's
        // request record for it.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.server().asked.contains("logOff");
            }
        }, 5000));
        // A second user then logs in and must see a shortcut that only their own menus provide.
        shown(tabs("wangwu"), "报销统计");
    }

    @Test
    public void backPressesMoreThanASecondApartDoNotExitAndOtherKeysPassOn() throws Exception {
        TabActivity screen = tabs("zhangsan");
        // Keys other than back are not consumed, so onKeyDown returns false and lets them pass on.
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Sleeping 1.3 seconds puts the second back press outside the exit window, so the screen
        // keeps running.
        Thread.sleep(1300);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void myPostOpensTheCurrentPositionsFormsWorkflowsAndReports() throws Exception {
        TabActivity screen = tabs("zhangsan");
        shown(screen, "录入单据");
        shown(screen, "发起流程");
        // A form shortcut opens WorkActivity in POST mode with the form's template id and object
        // type 1.
        tap(screen, "销售订单");
        Intent intent = AppHost.nextIntent();
        assertEquals(WorkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("POST", intent.getStringExtra("TYPE"));
        assertEquals("form-order", intent.getStringExtra("TplId"));
        assertEquals(1, intent.getIntExtra("ObjType", 0));
        tap(screen, "销售报表");
        intent = AppHost.nextIntent();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("rpt-sales", intent.getStringExtra("TplId"));
        assertNull("the expense report is the finance manager's", find(screen.getWindow().getDecorView(), "报销统计"));
        // Takes the live menus array of the server's first tenant and keeps a deep copy, so the
        // array can be emptied and then restored whatever happens.
        com.google.gson.JsonArray menus = com.jz.bpm.my.FollowTest.tenant().getAsJsonArray("menus"), kept = menus.deepCopy();
        try {
            while (menus.size() > 0) menus.remove(0);
            AppHost.pump(600);
            ((in.srain.cube.views.ptr.PtrFrameLayout) field(com.jz.bpm.my.FollowTest.fragment(screen, MyPostFragment.class), "mPtrFrameLayout")).autoRefresh();
            assertTrue("a refresh with no menus left clears the shortcuts", AppHost.waitFor(() -> {
                AppHost.frames(screen, 16);
                return find(screen.getWindow().getDecorView(), "销售订单") == null;
            }, 10000));
        } finally {
            // Puts the saved menus back so later tests see the full tree.
            menus.addAll(kept);
        }
    }

    @Test
    public void blankCellsPaddingTheGridOpenNothing() throws Exception {
        TabActivity screen = tabs("zhangsan");
        // Climbs from the title text to the clickable grid cell, then clicks the cell after it.
        // That cell is a blank filler padding the grid row, so no Intent may follow.
        View form = shown(screen, "产品");
        while (!form.hasOnClickListeners()) form = (View) form.getParent();
        ViewGroup grid = (ViewGroup) form.getParent();
        grid.getChildAt(grid.indexOfChild(form) + 1).performClick();
        assertNull(AppHost.nextIntent());
    }

    @Test
    public void menuTreeOpensLevelByLevelToAnInnerPage() throws Exception {
        TabActivity screen = tabs("zhangsan");
        Intent intent = menu(screen, "办公");
        assertEquals(ListMenuActivity.class.getName(), intent.getComponent().getClassName());
        // The list screen is started from the Intent that the menu tap fired.
        Activity list = open(intent);
        // As on the tab screen, a volume key is passed on.
        assertFalse(list.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The row for this menu exists but is laid out with zero height.
        assertEquals(0, shown(list, "公告").getHeight());
        // Tapping folder rows opens each level in the same list screen, and the leaf then fires an
        // Intent for an inner page.
        tap(list, "资料");
        tap(list, "手册");
        Activity page = open(AppHost.nextIntent());
        assertTrue(page instanceof WebActivity);
        // The web screen must have loaded the help page path on the test server's port.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + AppHost.server().port() + "/pages/help", url);
    }

    /** Taps the menu tab, then the menu with this name; returns the Intent of its list screen. */
    public static Intent menu(TabActivity screen, String name) throws Exception {
        ((ViewGroup) screen.findViewById(R.id.home_tab_bottom)).getChildAt(2).performClick();
        // The bottom bar's third child is the menu tab. The named menu row is tapped, and the list
        // screen's Intent is returned without being started.
        tap(screen, name);
        return AppHost.nextIntent();
    }

    @Test
    public void hiddenPositionAndRoleRowsStillOpenTheirLists() throws Exception {
        // Position and role rows have zero height but still open their lists when tapped. The list
        // screen is reopened from the same Intent for the second check.
        Intent intent = menu(tabs("zhangsan"), "办公");
        Activity list = open(intent);
        assertEquals(0, shown(list, "岗位").getHeight());
        tap(list, "岗位");
        shown(list, "总经办-总经理");
        list = open(intent);
        tap(list, "角色");
        shown(list, "管理员");
    }

    @Test
    public void systemMenuIsDroppedAndTheCachedTreeServesOffline() throws Exception {
        TabActivity screen = tabs("wangwu");
        menu(screen, "办公");
        // The system menu is left out of the tree this user receives.
        assertNull(find(screen.getWindow().getDecorView(), "系统"));
        // Counts the server's requests so far, then removes the active network and re-initialises
        // UserManager. The new tab screen must then build its menu tree without any new request.
        int asked = AppHost.server().asked.size();
        shadowOf((android.net.ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UserManager.getDefault(screen).init();
        AppHost.pump(600);
        screen = AppHost.start(TabActivity.class);
        Intent intent = menu(screen, "办公");
        assertEquals(asked, AppHost.server().asked.size());
        // Even offline, a leaf of the cached tree still fires an Intent.
        tap(open(intent), "帮助");
        assertNotNull(AppHost.nextIntent());
    }
}
