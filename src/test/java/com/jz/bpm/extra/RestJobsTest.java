package com.jz.bpm.extra;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.AppTest;
import com.jz.bpm.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jz.bpm.activity.StartupActivity;
import com.jz.bpm.component.model.TerminalRegisterModel;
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        try {
            AppHost.pump(16);
            fail("the exception ends the run");
        } catch (IllegalStateException e) {
            // the app's handler has taken it first
        }
        assertEquals("很抱歉,程序出现异常,即将退出.", ShadowToast.getTextOfLatestToast());
        assertEquals("boom", ShadowLog.getLogsForTag("MobclickAgent").get(0).throwable.getMessage());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void terminalIsUnregisteredThenRegisteredAgain() throws Exception {
        login();
        final Context app = RuntimeEnvironment.getApplication();
        final String token = "ch-" + System.nanoTime();
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("bind_pash_channelId", token)
                .putString("bind_pash_userId", "bd-1").putString("bind_pash_jz_state", "ok").commit();
        new TerminalRegisterModel(app).getData();
        final JsonObject data = AppHost.server().data();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (data) {
                    return data.has("terminals") && data.toString().contains(token);
                }
            }
        }, 10000));
        assertEquals("not", app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("bind_pash_jz_state", ""));
        for (JsonElement t : data.getAsJsonArray("terminals")) {
            if (token.equals(t.getAsJsonObject().get("terminalToken").getAsString())) {
                assertEquals("zhangsan", t.getAsJsonObject().get("userName").getAsString());
                assertEquals("bd-1", t.getAsJsonObject().get("terminalUserId").getAsString());
            }
        }
    }

    @Test
    public void qrCodeIsShownDecodedAndScanned() throws Exception {
        Activity screen = AppHost.start(TestActivity.class);
        ImageView view = new ImageView(screen);
        ZXingManager zxing = new ZXingManager(screen);
        zxing.createQRImage("审批 42", view, 200, 200);
        File file = new File(screen.getCacheDir(), "qr.png");
        FileOutputStream out = new FileOutputStream(file);
        ((BitmapDrawable) view.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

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
        ViewGroup test = (ViewGroup) AppHost.start(TestActivity.class).findViewById(android.R.id.content);
        assertEquals("Test", ((TextView) ((ViewGroup) test.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
