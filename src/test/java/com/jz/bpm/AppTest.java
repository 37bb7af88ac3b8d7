package com.jz.bpm;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jz.bpm.activity.LoginActivity;
import com.jz.bpm.host.AppHost;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Base of the app's tests: the app runs against the stand-in server, pointed at it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void useStandIn() {
        AppHost.useStandInServer();
    }

    /** Logs in through the login screen; returns the Intent it starts, or null. */
    protected Intent login(String tenant, String user, String password) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("IS_RUN", false);
        LoginActivity screen = AppHost.start(LoginActivity.class, intent);
        type(screen, R.id.corporation_name_ET, tenant);
        type(screen, R.id.username_ET, user);
        type(screen, R.id.password_ET, password);
        screen.findViewById(R.id.login_Btn).performClick();
        return next(10000);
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

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
