/*
 * Drives the login screen down each of its paths and checks where each one ends. A correct
 * password reaches the tab screen and fills the user, tenant and position held by UserManager, and
 * a later start of the login screen moves on by itself. A bad password or a blank field stays on
 * the screen with a toast. A check-code dialog takes the code the test server last issued, and the
 * trial path walks the type and post choosers. assertMainScreen is the shared check that an intent
 * targets TabActivity, and ServerChoiceTest reuses it.
 */
package com.jz.bpm;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.jz.bpm.activity.ChooseExperiencePostActivity;
import com.jz.bpm.activity.ChooseExperienceTypeActivity;
import com.jz.bpm.activity.LoginActivity;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.module.menu.controller.activity.TabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Logging in by hand, by auto-login, through the check code, and as a trial user. */
public class LoginTest extends AppTest {

    /**
     * Id of the confirm button in the dialog library's layout; the check-code dialog is confirmed
     * through it.
     */
    private static final int OK = com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2;

    /**
     * Asserting non-null first makes a login that never left the screen fail as a plain assertion
     * rather than a NullPointerException on getComponent.
     */
    static void assertMainScreen(Intent intent) {
        assertNotNull(intent);
        assertEquals(TabActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void rightPasswordReachesTheMainScreenAndAutoLoginUsesItNextTime() throws Exception {
        // Called with no arguments, login() must return the intent for the tab screen; the three
        // UserManager fields are then filled from the server's reply.
        assertMainScreen(login());
        assertEquals("zhangsan", UserManager.userBean.getLoginName());
        assertEquals("acme", UserManager.tenantBean.getName());
        assertEquals("经理", UserManager.positionInfoBean.getPositionName());

        // A second start with nothing typed must move on within ten seconds on the kept
        // credentials, and a fresh login screen shows the kept login name.
        AppHost.start(LoginActivity.class);
        assertMainScreen(next(10000));
        assertEquals("zhangsan", ((EditText) AppHost.start(LoginActivity.class).findViewById(R.id.username_ET)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        // A null result means no next screen was started; the toast carries the server's error
        // text as it came.
        assertNull(login("acme", "lisi", "bad"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        // An empty password gives a null result and the password prompt toast.
        assertNull(login("acme", "lisi", ""));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCheckCodeAsksForTheCodeAndTheRightOneLogsIn() throws Exception {
        // The first tap must not leave the screen. The dialog read after the next click on the
        // login button must be the check-code dialog.
        LoginActivity screen = loginScreen("acme", "zhaoliu", "123456");
        assertNull(tapLogin(screen));
        screen.findViewById(R.id.login_Btn).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final ImageView image = (ImageView) dialog.findViewById(R.id.imageView);
        // The code image arrives asynchronously. Waiting for a drawable means the server has
        // issued the code before lastCheckCode is read.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        }, 5000);
        ((EditText) dialog.findViewById(R.id.editText)).setText(AppHost.server().lastCheckCode());
        dialog.findViewById(OK).performClick();
        assertMainScreen(next(10000));
    }

    @Test
    public void aTrialUserPicksATypeAndAPostAndIsLoggedIn() throws Exception {
        // Blank fields; the one-second idle runs pending main-thread work before the trial link is
        // clicked.
        LoginActivity screen = loginScreen("", "", "");
        AppHost.idle(1000);
        screen.findViewById(R.id.textView_experience).performClick();
        Intent intent = next(1000);
        assertEquals(ChooseExperienceTypeActivity.class.getName(), intent.getComponent().getClassName());
        // Each chooser is started from the intent the previous step produced, so its extras carry
        // over; row 0 picks the first type, then the first post.
        tapRow(AppHost.start(ChooseExperienceTypeActivity.class, intent), 0);
        intent = next(1000);
        assertEquals(ChooseExperiencePostActivity.class.getName(), intent.getComponent().getClassName());
        tapRow(AppHost.start(ChooseExperiencePostActivity.class, intent), 0);
        assertMainScreen(next(10000));
        // The trial login ends in a different tenant from the password login.
        assertEquals("demo", UserManager.tenantBean.getName());
    }
}
