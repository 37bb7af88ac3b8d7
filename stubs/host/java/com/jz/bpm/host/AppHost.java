// Stand-in for the device that hosts the app: under Robolectric it starts the activities the app's
// Intents name, draws their frames (which also runs view animations), lets the main looper take the
// network answers, and saves what a screen shows as a PNG.
package com.jz.bpm.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.jz.bpm.stub.BpmStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    private static BpmStubServer server;
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The stand-in server, started once on a free loopback port. */
    public static synchronized BpmStubServer server() {
        if (server == null) {
            try {
                server = BpmStubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Points the app at the stand-in the way the choose-server dialog saves it. */
    public static void useStandInServer() {
        String url = "http://127.0.0.1:" + server().port();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("SERVER_SAVE", "{\"Url\":\"" + url + "\",\"UrlName\":\"stand-in\"}").commit();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts a screen; as on a device, the screen behind it pauses, and stops once the new one shows. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<? extends Activity> behind = top() == null || top().get().isFinishing() ? null : top();
        if (behind != null) {
            behind.pause();
        }
        // The clock moves on while the screen starts, as on a device, so a scroller that a network
        // answer starts in the meantime comes to an end.
        Thread clock = new Thread() {
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(1);
                        SystemClock.sleep(1);
                    }
                } catch (InterruptedException e) {
                    // the screen has started
                }
            }
        };
        clock.setDaemon(true);
        clock.start();
        ActivityController<T> screen;
        try {
            screen = Robolectric.buildActivity(type, intent).setup();
        } finally {
            clock.interrupt();
        }
        screens.add(screen);
        if (behind != null) {
            behind.stop();
        }
        frames(screen.get(), 50);
        return screen.get();
    }

    /** The screen in front, or null. */
    private static ActivityController<? extends Activity> top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** Closes every screen started, last first. */
    public static void closeAll() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
    }

    /** The next Intent the app started, or null. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the app's next Intent names. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws ClassNotFoundException {
        Intent intent = nextIntent();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Draws frames for the given time, letting the main looper run. */
    public static void frames(Activity activity, long millis) {
        for (long t = 0; t <= millis; t += 16) {
            pump(16);
            draw(activity);
        }
    }

    /**
     * Lets the given time pass on the main looper a millisecond at a time, as on a device, so a
     * runnable that posts itself again (a scroller) sees the clock move on; a screen that finished
     * is destroyed and the one it uncovers comes back to the front, as on a device. What escapes
     * the main looper goes to the thread's handler (the app's own), as on a device, and then ends
     * the run as the process would end.
     */
    public static void pump(long millis) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        for (long t = 0; t < millis; t++) {
            for (int n = 0; n < 100 && !looper.isIdle(); n++) {
                try {
                    looper.runOneTask();
                } catch (RuntimeException | Error e) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    throw e;
                }
            }
            ActivityController<? extends Activity> front = top();
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    screens.remove(i).close();
                }
            }
            if (top() != null && top() != front) {
                top().restart().resume();
            }
            SystemClock.sleep(1);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            pump(10);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return condition.call();
    }

    public static void idle(long millis) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        settle(root);
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Takes away the views a page left: Robolectric ends a leaving view's animation without the
     * drawing that, on a device, then takes the view away, so it would stay drawn over the new page.
     */
    private static void settle(View v) {
        if (v instanceof ViewGroup) {
            List<View> leaving = ReflectionHelpers.getField(v, "mDisappearingChildren");
            boolean ended = leaving != null;
            for (int i = 0; ended && i < leaving.size(); i++) ended = leaving.get(i).getAnimation() == null;
            if (ended) ((ViewGroup) v).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) settle(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Saves what the activity shows under target/screens/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

}
