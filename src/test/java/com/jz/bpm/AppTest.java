package com.jz.bpm;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jz.bpm.activity.LoginActivity;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.net.JAsyncHttpClient;
import com.jz.bpm.component.controller.MessageManage;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.module.menu.view.JZActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import de.greenrobot.event.EventBus;

/** Base of the app's tests: the app runs against the stand-in server, pointed at it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void useStandIn() throws Exception {
        AppHost.useStandInServer();
        // a fresh start has no forms or businesses open and fresh buses, as after the app's own log-off
        for (Field form : GlobalFormVariable.class.getFields()) {
            ((Map<?, ?>) form.get(null)).clear();
        }
        GlobalVariable.init();
        // and fresh managers: a model left loading by an answer Robolectric dropped would skip every request
        for (Class<?> manager : new Class<?>[]{UserManager.class, MessageManage.class}) {
            Field one = manager.getDeclaredField("defaultInstance");
            one.setAccessible(true);
            one.set(null, null);
        }
        // Robolectric empties the main looper between tests; the default bus, whose delivery message
        // may have been dropped there, would wait for it forever, so it is woken once.
        Handler poster = (Handler) field(EventBus.getDefault(), "mainThreadPoster");
        poster.sendMessage(poster.obtainMessage());
    }

    @After
    public void closeScreens() throws Exception {
        // answers still on the way are delivered while the screens are open, as on a device;
        // Robolectric would drop them with the looper and leave their models loading forever
        answersArrive();
        if (JZActionBar.isIsActionMode()) {
            JZActionBar.actionFinish();
        }
        AppHost.closeAll();
    }

    /** Runs the looper until no request of the app is on its way, as a user waits for a screen to settle. */
    protected static void answersArrive() throws Exception {
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ThreadPoolExecutor) JAsyncHttpClient.client.getThreadPool()).getActiveCount() == 0;
            }
        }, 10000);
        AppHost.pump(50);
    }

    /** The login screen, filled in as a user types it. */
    protected static LoginActivity loginScreen(String tenant, String user, String password) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity screen = AppHost.start(LoginActivity.class, intent.putExtra("IS_RUN", false));
        type(screen, R.id.corporation_name_ET, tenant);
        type(screen, R.id.username_ET, user);
        type(screen, R.id.password_ET, password);
        return screen;
    }

    /** Taps login and waits for the Intent it starts (returned) or a message (null). */
    protected static Intent tapLogin(Activity screen) throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.login_Btn).performClick();
        final Intent[] found = new Intent[1];
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = AppHost.nextIntent();
                return found[0] != null || ShadowToast.getLatestToast() != null;
            }
        }, 10000);
        return found[0];
    }

    protected Intent login(String tenant, String user, String password) throws Exception {
        return tapLogin(loginScreen(tenant, user, password));
    }

    protected Intent login() throws Exception {
        return login("acme", "zhangsan", "123456");
    }

    /** Waits for the next Intent the app starts. */
    protected static Intent next(long timeoutMillis) throws Exception {
        final Intent[] found = new Intent[1];
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = AppHost.nextIntent();
                return found[0] != null;
            }
        }, timeoutMillis);
        return found[0];
    }

    /** Taps the row at the given position of the screen's list, once it shows. */
    protected static void tapRow(final Activity screen, final int position) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AppHost.frames(screen, 16);
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        }, 10000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A field of an object (or a static one of a class), found up its class chain. */
    protected static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o instanceof Class ? null : o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    /** The views of the type under v, in tree order. */
    protected static <T> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    /** The shown TextView that reads the text, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
