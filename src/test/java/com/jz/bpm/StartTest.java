/*
 * Walks the start sequence. WelcomeActivity makes the asset data available and starts
 * StartupActivity, which shows a saying and leads to LoginActivity, or goes straight there once
 * its don't-show box was ticked. The shown saying is checked against saying.json itself, so any
 * entry passes. The last test recreates the activity to check that the ticked box survives a
 * configuration change.
 */
package com.jz.bpm;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jz.bpm.activity.LoginActivity;
import com.jz.bpm.activity.StartupActivity;
import com.jz.bpm.activity.WelcomeActivity;
import com.jz.bpm.component.controller.AssetsManager;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.util.AssetsUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The launcher loads the assets and opens the saying, which leads to the login screen. */
public class StartTest extends AppTest {

    @Test
    public void welcomeLoadsTheAssetsThenShowsASayingFromTheAssets() throws Exception {
        WelcomeActivity welcome = AppHost.start(WelcomeActivity.class);
        // Lets the welcome screen run so it has started its next screen before nextIntent is read.
        AppHost.frames(welcome, 1200);
        Intent intent = AppHost.nextIntent();
        assertEquals(StartupActivity.class.getName(), intent.getComponent().getClassName());
        // Address data and the icon-text map must both be available once the welcome screen has
        // handed over.
        assertFalse(AssetsManager.getAddressDataList(welcome).isEmpty());
        assertTrue(AssetsManager.getIconTextMap(welcome).containsKey("icon-angle-right"));

        StartupActivity startup = AppHost.start(StartupActivity.class, intent);
        String saying = ((TextView) startup.findViewById(R.id.saying)).getText().toString();
        JSONArray sayings = AssetsUtil.getJSONArrayInAssets(startup, "saying.json");
        // Any match across the array passes, since the screen shows one saying; on failure the
        // message is the shown text.
        boolean found = false;
        for (int i = 0; i < sayings.length(); i++) {
            found |= sayings.getJSONObject(i).getString("Saying").equals(saying);
        }
        assertTrue(saying, found);
        startup.findViewById(R.id.nextText).performClick();
        assertEquals(LoginActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
    }

    @Test
    public void dontShowIsRememberedAndSkipsTheSayingNextTime() throws Exception {
        StartupActivity startup = AppHost.start(StartupActivity.class);
        ((CheckBox) startup.findViewById(R.id.isShow)).setChecked(true);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("ISSHOW_SAYING", false));
        // With the flag stored, a second start goes straight to the login screen.
        AppHost.start(StartupActivity.class);
        assertEquals(LoginActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
    }

    @Test
    public void theScreenTurnsWithDontShowTicked() throws Exception {
        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class).setup();
        ((CheckBox) startup.get().findViewById(R.id.isShow)).setChecked(true);
        // recreate tears down and rebuilds the activity as a rotation would; the box must come
        // back ticked.
        startup.recreate();
        assertTrue(((CheckBox) startup.get().findViewById(R.id.isShow)).isChecked());
        // Ends the lifecycle so the controller's activity is not left running.
        startup.pause().stop().destroy();
    }
}
