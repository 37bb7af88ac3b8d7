/*
 * Covers jobs that run outside the normal screens. A crash shows a toast, is reported and
 * schedules a restart. Push binding registers a terminal on the test server, a notification click
 * opens the reminder screen, and log-off unregisters. The file also covers QR codes drawn, decoded
 * and scanned, and the debug screens' layouts. The push test reads the server's data object under
 * its lock through terminal(). Several checks poll with AppHost.waitFor because the app finishes
 * its work on other threads.
 */
package com.jz.bpm.extra;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.jz.bpm.AppTest;
import com.jz.bpm.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jz.bpm.activity.StartupActivity;
import com.jz.bpm.module.menu.controller.activity.TabActivity;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.util.Debug.activity.DebugActivity;
import com.jz.bpm.util.Debug.activity.NetDataActivity;
import com.jz.bpm.util.Debug.activity.TestActivity;
import com.tallalix.zxing.ZXingManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class RestJobsTest extends AppTest {

    @Test
    public void crashShowsMessageReportsAndSchedulesRestart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppHost.start(StartupActivity.class);
        // Throwing on the main looper sends the exception through the app's own handler, not this
        // test's code.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        // Pumping the looper rethrows the exception here. The catch lets the test go on to check
        // what the handler did first, and fail() runs only if nothing was thrown.
        try {
            AppHost.pump(16);
            fail("the exception ends the run");
        } catch (IllegalStateException e) {
            // the app's handler has taken it first
        }
        assertEquals("很抱歉,程序出现异常,即将退出.", ShadowToast.getTextOfLatestToast());
        // The report is checked through the log the analytics client writes under its tag; its
        // first entry must carry the thrown exception.
        assertEquals("boom", ShadowLog.getLogsForTag("MobclickAgent").get(0).throwable.getMessage());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The restart is an alarm's pending intent; unwrapping it gives the intent that will start
        // the startup screen.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushBindRegistersTerminalClickOpensRemindersAndLogOffUnregisters() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // The tab screen is started with the intent login() returned, so push binding runs for the
        // logged-in user.
        TabActivity tabs = AppHost.start(TabActivity.class, login());
        final JsonObject data = AppHost.server().data();
        final SharedPreferences prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Binding is asynchronous: waits up to ten seconds for a server terminal whose token
        // equals the channel id saved in preferences.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return terminal(data, prefs.getString("bind_pash_channelId", "")) != null;
            }
        }, 10000));
        JsonObject terminal = terminal(data, prefs.getString("bind_pash_channelId", ""));
        assertEquals("zhangsan", terminal.get("userName").getAsString());
        assertEquals(prefs.getString("bind_pash_userId", ""), terminal.get("terminalUserId").getAsString());

        // Acts as a tap on a reminder notification; the activity it starts must show the
        // notification's text.
        PushManager.clickNotification(app, "个人提醒", "合同 HT-7 待您签字");
        AppHost.pump(100);
        Activity remind = AppHost.follow();
        AppHost.frames(remind, 500);
        // Native graphics mode on this test lets the screenshot hold real rendering.
        AppHost.screenshot(remind, "push-remind");
        assertNotNull(find(remind.getWindow().getDecorView(), "合同 HT-7 待您签字"));

        ((ViewGroup) tabs.findViewById(R.id.home_tab_bottom)).getChildAt(3).performClick();
        tabs.findViewById(R.id.set_bg).performClick();
        AppHost.pump(600);
        AppHost.follow().findViewById(R.id.exit).performClick();
        final String token = terminal.get("terminalToken").getAsString();
        // The terminal must be gone and logOff must come after the last unregister request. If
        // logOff was never asked, its index is -1 and the condition fails.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return terminal(data, token) == null && AppHost.server().asked.lastIndexOf("logOff") > AppHost.server().asked.lastIndexOf("terminalUnRegister");
            }
        }, 10000));
    }

    /**
     * Returns the terminal whose token equals the given one, or null. An empty token never
     * matches, so nothing is found before a channel id is saved. The scan runs while holding
     * data's monitor.
     */
    private static JsonObject terminal(JsonObject data, String token) {
        synchronized (data) {
            for (JsonElement t : data.getAsJsonArray("terminals")) {
                if (!token.isEmpty() && token.equals(t.getAsJsonObject().get("terminalToken").getAsString())) return t.getAsJsonObject();
            }
            return null;
        }
    }

    @Test
    public void qrCodeIsShownDecodedAndScanned() throws Exception {
        Activity screen = AppHost.start(TestActivity.class);
        ImageView view = new ImageView(screen);
        ZXingManager zxing = new ZXingManager(screen);
        // Draws the text as a 200 by 200 code into the view, then saves the bitmap as PNG so it
        // can be decoded from a file.
        zxing.createQRImage("审批 42", view, 200, 200);
        File file = new File(screen.getCacheDir(), "qr.png");
        FileOutputStream out = new FileOutputStream(file);
        ((BitmapDrawable) view.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The decoded text appears on standard output, so stdout is swapped for a buffer and
        // restored in finally even if waiting throws.
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            zxing.getQRCode(file.getPath());
            AppHost.waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return printed.toString("UTF-8").contains("审批 42");
                }
            }, 5000);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("审批 42"));

        // The scan page asks for an image for a result; returning the saved file as that result
        // makes it decode the code and toast the text.
        zxing.toScanPage(screen);
        Activity scan = AppHost.follow();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("审批 42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugScreensOpenWithTheirLayouts() {
        assertNotNull(AppHost.start(DebugActivity.class).findViewById(R.id.textView));
        assertNotNull(AppHost.start(NetDataActivity.class).findViewById(R.id.textView));
        // In TestActivity the content root's first child holds, as its own first child, the label
        // reading Test.
        ViewGroup test = (ViewGroup) AppHost.start(TestActivity.class).findViewById(android.R.id.content);
        assertEquals("Test", ((TextView) ((ViewGroup) test.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
