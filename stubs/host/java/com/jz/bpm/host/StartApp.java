// The host's start: runs the app under Robolectric from the manifest's launcher against the stand-in
// server, follows the Intents the app starts, types the login a user would, and saves each screen
// under target/screens/. Run: mvn test -Dtest=StartApp
package com.jz.bpm.host;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jz.bpm.R;
import com.jz.bpm.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.useStandInServer();
        System.out.println("stand-in server on port " + AppHost.server().port());
        Activity screen = AppHost.start(WelcomeActivity.class);
        show(screen);
        AppHost.frames(screen, 1200);
        screen = AppHost.follow();
        show(screen);
        screen.findViewById(R.id.nextText).performClick();
        screen = AppHost.follow();
        show(screen);
        ((EditText) screen.findViewById(R.id.corporation_name_ET)).setText(System.getProperty("bpm.tenant", "acme"));
        ((EditText) screen.findViewById(R.id.username_ET)).setText(System.getProperty("bpm.user", "zhangsan"));
        ((EditText) screen.findViewById(R.id.password_ET)).setText(System.getProperty("bpm.password", "123456"));
        show(screen);
        screen.findViewById(R.id.login_Btn).performClick();
        final Activity[] next = new Activity[1];
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                next[0] = AppHost.follow();
                return next[0] != null;
            }
        }, 20000);
        if (next[0] == null) {
            show(screen);
            return;
        }
        screen = next[0];
        AppHost.idle(3000);
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.home_tab_bottom);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            AppHost.idle(1500);
            show(screen);
        }
    }

    private static int shown;

    private static void show(Activity screen) throws Exception {
        AppHost.frames(screen, 100);
        String name = ++shown + "-" + screen.getClass().getSimpleName();
        System.out.println(name + " -> " + AppHost.screenshot(screen, name));
    }
}
