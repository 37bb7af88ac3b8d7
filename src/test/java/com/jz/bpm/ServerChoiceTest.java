/*
 * Exercises the login screen's server chooser. Servers are added through a nested add dialog and
 * chosen by checking a radio button, and a long-click deletes one. The tests check both
 * GlobalConstant.SERVICE_URL and the user_info preferences the chooser writes. Dialogs are always
 * read with ShadowDialog.getLatestDialog, so each helper step relies on the click just before it
 * having opened the dialog it reads.
 */
package com.jz.bpm;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jz.bpm.activity.LoginActivity;
import com.jz.bpm.common.config.GlobalConstant;
import com.jz.bpm.host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Servers are added (http:// put in front), chosen, and deleted from index 1 on. */
public class ServerChoiceTest extends AppTest {

    /**
     * Button ids from the dialog library's layout: button1 adds a server, button2 confirms.
     */
    private static final int ADD = com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1;
    private static final int OK = com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2;

    /**
     * Searches the dialog's whole decor view for views of the type and returns the one at index;
     * in the add dialog, EditText 0 is the name and 1 is the URL.
     */
    private static View first(Dialog dialog, Class<? extends View> type, int index) {
        return views(dialog.getWindow().getDecorView(), type).get(index);
    }

    /**
     * ADD opens a second dialog over the chooser, so the latest dialog right after the click is
     * the add dialog; callers pass the URL without a scheme.
     */
    private static void addServer(Dialog chooser, String name, String url) {
        chooser.findViewById(ADD).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) first(add, EditText.class, 0)).setText(name);
        ((EditText) first(add, EditText.class, 1)).setText(url);
        add.findViewById(OK).performClick();
    }

    /**
     * Reads the persisted file directly, so the checks see what was saved; a missing key reads as
     * an empty string.
     */
    private static String prefs(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void theChosenServerIsWhereTheNextRequestsGo() throws Exception {
        // Seeds a saved server on a closed port. A login that succeeds at the end can then only
        // have reached the newly chosen local server.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("SERVER_SAVE", "{\"Url\":\"http://127.0.0.1:1\",\"UrlName\":\"closed\"}").commit();
        LoginActivity screen = loginScreen("acme", "zhangsan", "123456");
        screen.findViewById(R.id.choose_server).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        addServer(chooser, "local", "127.0.0.1:" + AppHost.server().port());
        ((RadioButton) ((RadioGroup) first(chooser, RadioGroup.class, 0)).getChildAt(1)).setChecked(true);
        chooser.findViewById(OK).performClick();
        assertEquals("http://127.0.0.1:" + AppHost.server().port(), GlobalConstant.SERVICE_URL);
        assertTrue(prefs("SERVER_SAVE").contains("http://127.0.0.1:" + AppHost.server().port()));
        LoginTest.assertMainScreen(tapLogin(screen));
    }

    @Test
    public void onlyServersAfterTheFirstCanBeDeleted() throws Exception {
        LoginActivity screen = loginScreen("", "", "");
        screen.findViewById(R.id.choose_server).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        addServer(chooser, "one", "one.test");
        addServer(chooser, "two", "two.test");
        RadioGroup servers = (RadioGroup) first(chooser, RadioGroup.class, 0);
        // Entry 0 is the default server; a long-click on it only shows the refusal toast.
        servers.getChildAt(0).performLongClick();
        assertEquals("默认服务器不可删除", ShadowToast.getTextOfLatestToast());
        // Long-clicking entry 1 asks for confirmation in another dialog. Default plus two added
        // makes 3 entries, and deleting "one" leaves 2, with only the second URL in the saved
        // array.
        servers.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(OK).performClick();
        assertEquals(2, servers.getChildCount());
        assertTrue(prefs("SERVER_ARRAY").contains("two.test"));
        assertFalse(prefs("SERVER_ARRAY").contains("one.test"));
    }
}
