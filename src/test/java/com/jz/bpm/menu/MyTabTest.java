/*
 * Exercises the fourth tab of TabActivity and the settings screen reached from it: the update
 * dialog, switching the user's position, and logging off back to the login screen.
 * GlobalVariable.isShowUpdate is static, so each test that depends on it sets it first. The
 * helpers for finding text, tapping and opening Intents come from MainScreenTest.
 */
package com.jz.bpm.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jz.bpm.AppTest;
import com.jz.bpm.R;
import com.jz.bpm.activity.LoginActivity;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.module.menu.controller.activity.TabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.jz.bpm.menu.MainScreenTest.open;
import static com.jz.bpm.menu.MainScreenTest.shown;
import static com.jz.bpm.menu.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The "my" tab: change position, settings and log off; and the update check of the menu tab. */
@Config(qualifiers = "h1000dp")
public class MyTabTest extends AppTest {

    /**
     * The bottom bar's fourth child opens the my tab, and the 50 frames let the page lay out.
     */
    private static void myTab(Activity screen) throws Exception {
        ((ViewGroup) screen.findViewById(R.id.home_tab_bottom)).getChildAt(3).performClick();
        AppHost.frames(screen, 50);
    }

    @Test
    public void updateCheckOffersTheNewerVersion() throws Exception {
        // Turns the update check on before the screen starts, so opening the tab leads to the
        // update dialog.
        GlobalVariable.isShowUpdate = true;
        TabActivity screen = MainScreenTest.tabs("zhangsan");
        myTab(screen);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        }, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "版本更新"));
        // The download button fires an ACTION_VIEW Intent whose data string ends with the file id
        // the server offers.
        MainScreenTest.click(find(dialog.getWindow().getDecorView(), "下载"));
        Intent download = AppHost.nextIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("fileId=file-apk"));
    }

    @Test
    public void changingPositionChangesHeaderAndShortcuts() throws Exception {
        Intent login = login();
        // The Activity is built through a controller kept in a variable, so it can later be paused
        // and resumed.
        ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class, login).setup();
        TabActivity screen = tabs.get();
        myTab(screen);
        shown(screen, "销售部 - 经理");
        screen.findViewById(R.id.header).performClick();
        // Tapping the header opens the position list. Choosing a position sends changePosition and
        // closes that list.
        Activity change = open(AppHost.nextIntent());
        tap(change, "财务部-经理");
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return change.isFinishing();
            }
        }, 10000));
        assertTrue(AppHost.server().asked.contains("changePosition"));
        AppHost.pump(600);
        // A pause and resume makes the tab screen show the new position in its header, and the new
        // position's shortcuts on the post page.
        tabs.pause().resume();
        shown(screen, "财务部 - 经理");
        ((ViewGroup) screen.findViewById(R.id.home_tab_bottom)).getChildAt(0).performClick();
        shown(screen, "报销统计");
    }

    @Test
    public void settingsShowVersionCheckUpdateAndExitReturnsToLogin() throws Exception {
        // Turned off so that only the settings button raises the update dialog.
        GlobalVariable.isShowUpdate = false;
        TabActivity screen = MainScreenTest.tabs("zhangsan");
        myTab(screen);
        // Waits until the menu list is filled, so the final check that exit empties it is
        // meaningful.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getAllMenuDataList().size() > 0;
            }
        }, 10000));
        screen.findViewById(R.id.set_bg).performClick();
        Activity settings = open(AppHost.nextIntent());
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.app_version)).getText().toString());
        // A long press on the build field replaces its text with the build name.
        settings.findViewById(R.id.BuildCode).performLongClick();
        assertEquals("JZBPM (Build_1)", ((TextView) settings.findViewById(R.id.BuildCode)).getText().toString());
        settings.findViewById(R.id.updata).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "版本更新"));
        // Dismisses the dialog before exiting.
        MainScreenTest.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "以后再说"));
        settings.findViewById(R.id.exit).performClick();
        // Exit starts LoginActivity, finishes both the settings and tab screens, and clears
        // UserManager's menu list.
        AppHost.pump(100);
        assertEquals(LoginActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(screen.isFinishing());
        assertEquals(0, UserManager.getAllMenuDataList().size());
    }
}
