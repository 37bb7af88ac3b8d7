/*
 * Drives the "my" tab through the to-do, notice and reminder flows against tenant acme's server
 * data, logging in as the user each scenario needs. Each test starts with myTab(), which logs in
 * and turns the home pager to page 3. It then taps a badge area and starts by hand the activity
 * the app queued, via AppHost.nextIntent(). The messages and articles arrays are shared server
 * state that these flows change, so save() deep-copies them before each test and restore() puts
 * the copies back afterwards. badge(), text() and texts() turn what the screens display into plain
 * strings for assertions.
 */
package com.jz.bpm.my;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jz.bpm.AppTest;
import com.jz.bpm.R;
import com.jz.bpm.activity.WorkActivity;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.module.form.controller.fragment.FormFileListFragment;
import com.jz.bpm.module.menu.controller.activity.RemindActivity;
import com.jz.bpm.module.menu.controller.activity.TabActivity;
import com.jz.bpm.module.menu.controller.fragment.ArticleFragment;
import com.jz.bpm.module.menu.controller.fragment.ListArticleFragment;
import com.jz.bpm.module.menu.controller.fragment.TodoListFragment;
import com.jz.bpm.module.workflow.controller.fragment.LisWorkflowFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static com.jz.bpm.my.FollowTest.fragment;
import static com.jz.bpm.my.FollowTest.list;
import static com.jz.bpm.my.FollowTest.rows;
import static com.jz.bpm.my.FollowTest.tenant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The to-do list, notices with attachments and reminders, reached from the "my" tab. */
public class MessagesTest extends AppTest {
    /**
     * Snapshots of the tenant's arrays, taken before each test. They are deep copies, so changes
     * the test makes to the live arrays do not reach them.
     */
    JsonElement messages, articles;

    @Before
    public void save() throws Exception {
        messages = tenant().get("messages").deepCopy();
        articles = tenant().get("articles").deepCopy();
        // Drains intents left queued by earlier work, so the next nextIntent() call returns one
        // fired by this test.
        while (AppHost.nextIntent() != null) {
        }
    }

    @After
    public void restore() throws Exception {
        // add() replaces the live array under the same key, undoing the read marks and status
        // changes the flows made.
        tenant().add("messages", messages);
        tenant().add("articles", articles);
    }

    /**
     * Logs into tenant acme with a fixed password and starts the home screen. It jumps to pager
     * page 3 without animation, then runs 1500 frames so the page's data and badges can load.
     */
    TabActivity myTab(String user) throws Exception {
        login("acme", user, "123456");
        TabActivity tab = AppHost.start(TabActivity.class);
        ((ViewPager) tab.findViewById(R.id.home_view_page)).setCurrentItem(3, false);
        AppHost.frames(tab, 1500);
        return tab;
    }

    @Test
    public void todoShowsCategoriesWithCountsAndOpensOne() throws Exception {
        TabActivity tab = myTab("zhangsan");
        // The to-do badge counts one waiting category for this user.
        assertEquals("1", badge(tab, R.id.num_todo, "1"));
        tab.findViewById(R.id.todo_bg).performClick();
        // The tap only queues an intent; starting it here is what opens the work screen.
        FragmentActivity work = AppHost.start(WorkActivity.class, AppHost.nextIntent());
        RecyclerView todo = list(fragment(work, TodoListFragment.class));
        AppHost.waitFor(rows(todo, 1), 5000);
        // texts() ends each TextView with a bar, so the row reads as category name, then record
        // count.
        assertTrue(texts(todo.getChildAt(0)).contains("行政审批|总共含1条记录"));
        // Rows must span the full width of the list.
        assertEquals(todo.getWidth(), todo.getChildAt(0).getWidth());
        // Opening the category lists its workflow instances in a second fragment of the same
        // activity.
        todo.getChildAt(0).performClick();
        AppHost.frames(work, 300);
        RecyclerView flows = list(fragment(work, LisWorkflowFragment.class));
        AppHost.waitFor(rows(flows, 1), 5000);
        assertTrue(texts(flows.getChildAt(0)).contains("李四请假3天"));
    }

    @Test
    public void noticeOpensAndItsAttachmentDownloadsAndOpens() throws Exception {
        TabActivity tab = myTab("zhangsan");
        assertEquals("1", badge(tab, R.id.num_notice, "1"));
        tab.findViewById(R.id.notice_bg).performClick();
        FragmentActivity work = AppHost.start(WorkActivity.class, AppHost.nextIntent());
        RecyclerView notices = list(fragment(work, ListArticleFragment.class));
        AppHost.waitFor(rows(notices, 1), 5000);
        assertTrue(texts(notices.getChildAt(0)).startsWith("春节放假通知|"));
        notices.getChildAt(0).performClick();
        AppHost.frames(work, 300);

        // The article fragment shows the notice in a WebView whose shadow only records loaded URLs
        // and runs no page script.
        View article = fragment(work, ArticleFragment.class).getView();
        WebView web = (WebView) article.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        String url = page.getLastLoadedUrl();
        // Strips the asset URL prefix to open the same file from the app's assets. The \A
        // delimiter makes Scanner return the whole stream as one token.
        String html = new Scanner(work.getAssets().open(url.substring("file:///android_asset/".length())), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("function loadArticle(str)"));
        // Reporting the load as finished is what makes the app push the article data into the
        // page; that push is checked next as a javascript: URL.
        page.getWebViewClient().onPageFinished(web, url);
        AppHost.frames(work, 1000);
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:loadArticle('{\\\"Title\\\":\\\"春节放假通知\\\""));
        // Opening the notice records the reader in the first article's _readBy list on the server.
        assertTrue(tenant().getAsJsonArray("articles").get(0).getAsJsonObject().getAsJsonArray("_readBy").toString().contains("U-ZHANG"));

        View bar = article.findViewById(R.id.download_bg);
        assertEquals("公告包含了1个附件", text(bar.findViewById(R.id.text)));
        // Reports external storage as mounted, so code that checks the storage state sees it
        // available before the attachment bar is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bar.performClick();
        AppHost.frames(work, 300);
        RecyclerView files = list(fragment(work, FormFileListFragment.class));
        AppHost.waitFor(rows(files, 1), 5000);
        files.getChildAt(0).performClick();
        // Tapping the file row ends in a view intent for the downloaded copy. Its path is read
        // back to check the saved bytes as UTF-8 text.
        Intent view = next(5000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("2月9日至2月17日放假，共9天。\n", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void remindersShowUnreadThenReadAndMarkThemRead() throws Exception {
        TabActivity tab = myTab("zhangsan");
        // This user has two unread reminders.
        assertEquals("2", badge(tab, R.id.num_remind, "2"));
        tab.findViewById(R.id.remind_bg).performClick();
        RemindActivity remind = AppHost.start(RemindActivity.class, AppHost.nextIntent());
        final RecyclerView list = (RecyclerView) remind.findViewById(R.id.recyclerView);
        // Waits for four rows: two unread reminders, the load-more row and one already-read
        // reminder. The 500 extra frames let their layouts settle before bounds are read.
        AppHost.waitFor(rows(list, 4), 5000);
        AppHost.frames(remind, 500);
        String[] shown = {"流程「李四请假3天」待您处理：经理审批", "订单 SO20240210-002 已发货", "加载更多", "欢迎使用移动审批"};
        // VISIBLE marks an unread row and GONE drops the marker from the load-more row. INVISIBLE
        // keeps the marker's space on a read row.
        int[] marker = {View.VISIBLE, View.VISIBLE, View.GONE, View.INVISIBLE};
        for (int n = 0; n < 4; n++) {
            assertEquals(shown[n], text(list.getChildAt(n).findViewById(R.id.text)));
            assertEquals(marker[n], list.getChildAt(n).findViewById(R.id.newText).getVisibility());
        }
        View row = list.getChildAt(0);
        // The new marker starts at or after the text's right edge (getLeft() > getRight() - 1
        // means >=), and the text takes more than half the row.
        assertTrue(row.findViewById(R.id.newText).getLeft() > row.findViewById(R.id.text).getRight() - 1);
        assertTrue(row.findViewById(R.id.text).getWidth() > row.getWidth() / 2);
        // Showing the list marks every message addressed to this user as read (Status 1).
        for (JsonElement m : tenant().getAsJsonArray("messages")) {
            JsonObject o = m.getAsJsonObject();
            if ("U-ZHANG".equals(o.get("UserId").getAsString())) assertEquals(1, o.get("Status").getAsInt());
        }
    }

    @Test
    public void remindersAreMarkedReadWhenNoneWereReadBefore() throws Exception {
        TabActivity tab = myTab("lisi");
        assertEquals("1", badge(tab, R.id.num_remind, "1"));
        tab.findViewById(R.id.remind_bg).performClick();
        RemindActivity remind = AppHost.start(RemindActivity.class, AppHost.nextIntent());
        // Checks that index 3 belongs to U-LI, so the wait below watches this user's only
        // reminder.
        JsonObject message = tenant().getAsJsonArray("messages").get(3).getAsJsonObject();
        assertEquals("U-LI", message.get("UserId").getAsString());
        // Opening the page alone must flip the status; no row is tapped.
        assertTrue(AppHost.waitFor(() -> message.get("Status").getAsInt() == 1, 5000));
        remind.onBackPressed();
        // Back on the home screen the badge is hidden, which badge() reports as an empty string.
        assertEquals("", badge(tab, R.id.num_remind, ""));
    }

    @Test
    public void nothingWaitingHidesTheBadgesAndShowsAnEmptyReminderPage() throws Exception {
        // This user has no reminders or to-dos, so both badges stay hidden.
        TabActivity tab = myTab("wangwu");
        assertEquals("", badge(tab, R.id.num_remind, ""));
        assertEquals("", badge(tab, R.id.num_todo, ""));
        tab.findViewById(R.id.remind_bg).performClick();
        RemindActivity remind = AppHost.start(RemindActivity.class, AppHost.nextIntent());
        AppHost.frames(remind, 1500);
        // With no rows the adapter is empty, and the empty-page view is shown instead.
        assertEquals(0, ((RecyclerView) remind.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, remind.findViewById(R.id.nullPage).getVisibility());
    }

    /**
     * Polls for up to 15 s until the badge shows the expected text, then returns what it actually
     * shows. A timeout therefore surfaces as a mismatch in the caller's assertEquals. A hidden
     * badge reads as "", so expecting "" waits for the badge to disappear.
     */
    static String badge(final TabActivity tab, final int id, final String expected) throws Exception {
        final TextView badge = (TextView) tab.findViewById(id);
        final Callable<String> shown = new Callable<String>() {
            public String call() {
                return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
            }
        };
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return expected.equals(shown.call());
            }
        }, 15000);
        return shown.call();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Walks the view tree depth first, emitting each TextView's text followed by "|". A row with
     * two labels yields, for example, "行政审批|总共含1条记录|". Views that are neither TextViews nor
     * ViewGroups contribute nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int n = 0; n < ((android.view.ViewGroup) v).getChildCount(); n++) s.append(texts(((android.view.ViewGroup) v).getChildAt(n)));
        }
        return s.toString();
    }
}
