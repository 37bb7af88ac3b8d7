/*
 * Drives the workflow screens as a user would: starting expense workflows, listing, opening and
 * deleting them, viewing chart and history, and running the toolbar actions that move instances
 * between nodes. Steps start from the main screen kept in home, reached through MainScreenTest,
 * and follow the activities the app asks for. rows(), tap() and fill() scan only the laid-out
 * children of the top fragment's RecyclerView, so they wait through row() or rowsOf() first.
 * unique() gives titles a numeric suffix so earlier instances don't match. Toolbar menu entries
 * and loaded workflow data are read by reflection through field().
 */
package com.jz.bpm.workflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jz.bpm.AppTest;
import com.jz.bpm.R;
import com.jz.bpm.module.form.controller.JZFormBusiness;
import com.jz.bpm.module.workflow.controller.JZWFBusiness;
import com.jz.bpm.module.workflow.model.WorkflowGetDataInstancesModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.menu.MainScreenTest;
import com.jz.bpm.module.menu.controller.activity.TabActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A very tall screen lets long lists lay out more of their rows as children, which are all the row
 * helpers can see.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class WorkflowTest extends AppTest {
    /**
     * Main screen of the user last passed to home(). It is shared by the helpers and replaced on
     * each login.
     */
    static TabActivity home;

    @Test
    public void listShowsInstancesNewAndRowOpenAndMultiDeleteRemoves() throws Exception {
        // Two fresh drafts to delete, so the delete step removes no shared data.
        String a = unique("删A"), b = unique("删B");
        home("zhangsan");
        start(a, false);
        start(b, false);
        FragmentActivity list = list();
        assertTrue(row(list, "上海出差报销").contains("当前进度:财务复核"));
        // New, chosen from the list, asks for a workflow screen of template WFC-FIN.
        menu(list, "新建");
        Intent intent = next(2000);
        assertEquals("WF", intent.getStringExtra("TYPE"));
        assertEquals("WFC-FIN", intent.getStringExtra("TplId"));
        tap(list, "上海出差报销");
        // Tapping a row passes the instance id in the TplId extra.
        assertEquals("wfi-exp-1", next(2000).getStringExtra("TplId"));
        // Delete switches the list into selection mode, where the next taps select rows instead of
        // opening them.
        menu(list, "删除");
        tap(list, a);
        tap(list, b);
        list.findViewById(R.id.action_context_menu_delete).performClick();
        AppHost.frames(list, 100);
        // Confirms the delete dialog, which takes no memo.
        ok(list, null);
        gone(list, a);
        assertFalse(rows(list).toString().contains(b));
        assertTrue(rows(list).toString().contains("上海出差报销"));
    }

    @Test
    public void newWorkflowIsSavedThenCommittedOnceAndTheNextActorAgrees() throws Exception {
        String title = unique("差旅");
        home("lisi");
        // One user starts and submits; the next actor then finds it at manager approval.
        start(title, true);
        home("zhangsan");
        FragmentActivity list = list();
        assertTrue(row(list, title).contains("当前进度:部门经理审批"));
        int shown = 0;
        // Counts rows containing the title: a save followed by a commit must leave one instance,
        // not two.
        for (String r : rows(list)) if (r.contains(title)) shown++;
        assertEquals("the draft is committed once", 1, shown);
        tap(list, title);
        FragmentActivity w = follow();
        // loaded() ensures the data instances have arrived before the form registry is read.
        loaded();
        assertFalse("the loaded instance reaches the main form before it is opened",
                ((JZFormBusiness) GlobalVariable.findBusinessById.get("form-expense")).getmInstanceId().isEmpty());
        menu(w, "同意");
        // Agreeing asks for a memo. Once the screen closes, the instance has moved on to finance
        // review.
        ok(w, "同意报销");
        finished(w);
        assertTrue(row(list(), title).contains("当前进度:财务复核"));
    }

    @Test
    public void chartPageGetsTheTemplateAndTheCurrentNode() throws Exception {
        home("zhangsan");
        FragmentActivity w = open("上海出差报销");
        tap(w, "流程图");
        // top() is the chart fragment the tab added, and its WebView records the loaded URL.
        android.webkit.WebView web = (android.webkit.WebView) top(w).getView().findViewById(R.id.webView);
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/JZHtmlFunctions/WorkFlowChart/WFChart.html", url);
        // Opening and closing the asset proves the chart page ships with the app.
        w.getAssets().open(url.substring("file:///android_asset/".length())).close();
        // The page reads the current node and the template through the JZ JavaScript interface,
        // whose methods are called here by reflection as the page would call them.
        Object jz = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("JZ");
        assertEquals("n-exp-fin", jz.getClass().getMethod("getCurrentNodeId").invoke(jz));
        String tpl = (String) jz.getClass().getMethod("getWfTpl").invoke(jz);
        assertTrue(tpl.contains("\"WFNodes\"") && tpl.contains("财务复核") && tpl.contains("\"WFTransitions\""));
    }

    @Test
    public void historyListsEachStepWithActorResultMemoAndTime() throws Exception {
        home("zhangsan");
        // The leave-request list of the administrative group.
        FragmentActivity list = list("行政审批", "请假申请");
        tap(list, "李四病假1天");
        FragmentActivity w = follow();
        tap(w, "流程历史");
        // The history row for the step with the memo shows the node, actor, result and time.
        String last = row(w, "注意休息");
        assertTrue(last, last.contains("经理审批") && last.contains("张三") && last.contains("已同意") && last.contains("10:30"));
        // The first history row is the starter's step.
        assertTrue(rows(w).get(0).contains("李四"));
    }

    @Test
    public void eachActionMovesTheInstanceAsTheTemplateSays() throws Exception {
        String mine = unique("撤"), other = unique("驳"), stop = unique("停");
        home("lisi");
        // Three submitted instances, one for each path: withdraw, reject and terminate.
        start(mine, true);
        start(other, true);
        start(stop, true);
        FragmentActivity w = open(mine);
        // The starter cannot agree to their own instance.
        assertFalse(items(w).contains("同意"));
        // Suspending asks for a memo, and the list then shows the suspended state; continuing runs
        // the instance again.
        act(w, "挂起", "等发票");
        assertTrue(row(list(), mine).contains("状态:挂起"));
        act(open(mine), "继续", null);
        assertTrue(row(list(), mine).contains("状态:运行"));
        // Withdrawing returns the instance to its first node.
        act(open(mine), "撤回", null);
        assertTrue(row(list(), mine).contains("当前进度:填写报销单"));
        home("zhangsan");
        w = open(other);
        // At manager approval, veto is not offered for this instance. Disagreeing returns it to
        // the first node.
        assertFalse(items(w).contains("否决"));
        act(w, "不同意", "金额不对");
        assertTrue(row(list(), other).contains("当前进度:填写报销单"));
        act(open(stop), "终止", null);
        assertTrue(row(list(), stop).contains("状态:终止"));
    }

    @Test
    public void vetoEndsTheInstanceWhereTheNodeGrantsIt() throws Exception {
        String t = unique("否");
        home("lisi");
        start(t, true);
        home("zhangsan");
        // Agreeing moves the instance to a node that offers veto, and vetoing there ends it.
        act(open(t), "同意", null);
        act(open(t), "否决", "不合规");
        assertTrue(row(list(), t).contains("状态:终止"));
    }

    // ---- helpers: the app's own screens, driven as a user would ----

    static String unique(String s) {
        // Appends nanoTime modulo 100000, a number from 0 to 99999; for example, "删A" becomes
        // "删A12345".
        return s + System.nanoTime() % 100000;
    }

    /** Logs in as the user and keeps the main screen, whose menu tab opens the lists. */
    static void home(String user) throws Exception {
        home = MainScreenTest.tabs(user);
    }

    /** Fills a new expense workflow's form from the list and saves it; if asked, reopens the draft and commits it. */
    static void start(String title, boolean submit) throws Exception {
        menu(list(), "新建");
        FragmentActivity w = follow();
        // The form tab takes the typed fields, and back returns to the workflow page, whose data
        // loaded() waits for before saving.
        tap(w, "报销单");
        fill(w, "标题", title);
        fill(w, "金额", "9");
        w.onBackPressed();
        loaded();
        menu(w, "保存");
        finished(w);
        // Submitting needs the saved draft reopened from the list, since the first screen has
        // closed.
        if (submit) {
            menu(w = open(title), "提交");
            finished(w);
        }
    }

    static FragmentActivity list() throws Exception {
        // The expense list in the finance group, where every workflow in these tests is started.
        return list("财务审批", "费用报销");
    }

    /** Lets the answers of the screen before arrive. */
    static void settle() throws Exception {
        AppHost.idle(400);
        AppHost.pump(1500);
    }

    /** Starts the screen the app asked for. */
    static FragmentActivity follow() throws Exception {
        // Settling first lets the app fire the intent the last tap caused.
        settle();
        return (FragmentActivity) AppHost.follow();
    }

    /** Opens an instance from the expense list. */
    static FragmentActivity open(String title) throws Exception {
        FragmentActivity list = list();
        tap(list, title);
        FragmentActivity w = follow();
        // Waits for the instance's page to show rows and for its data to load, so toolbar entries
        // act on a complete instance.
        rowsOf(w);
        loaded();
        return w;
    }

    /** Waits until each open workflow has its data instances, as the screen shows them before it acts. */
    static void loaded() throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Every workflow in the global registry must have its data array. With none
                // registered, the wait ends at once.
                for (Object business : GlobalVariable.findBusinessById.values()) {
                    if (business instanceof JZWFBusiness && ((WorkflowGetDataInstancesModel) field(business,
                            "mWorkflowGetDataInstancesModel")).getWfDataObjectInstanceArray() == null) return false;
                }
                return true;
            }
        });
    }

    /** Runs a toolbar action, answering its memo dialog. */
    static void act(FragmentActivity w, String action, String memo) throws Exception {
        menu(w, action);
        ok(w, memo);
        finished(w);
    }

    /** A workflow list, reached from the main screen's menu tab as the user reaches it. */
    static FragmentActivity list(String menu, String leaf) throws Exception {
        settle();
        // Opens the group from the main screen, waits for its first row, then taps the leaf entry.
        // The returned activity shows the leaf's list.
        FragmentActivity a = (FragmentActivity) MainScreenTest.open(MainScreenTest.menu(home, menu));
        rowsOf(a).get(0);
        tap(a, leaf);
        return a;
    }

    static void until(Callable<Boolean> c) throws Exception {
        // Waits up to 8 s. The outcome is not returned, so callers that need it assert afterwards.
        AppHost.waitFor(c, 8000);
    }

    static Fragment top(FragmentActivity a) {
        Fragment f = null;
        // The manager's list can hold null entries; the last non-null fragment is taken as the one
        // on top.
        for (Fragment x : a.getSupportFragmentManager().getFragments()) if (x != null) f = x;
        return f;
    }

    static List<String> rows(FragmentActivity a) {
        List<String> out = new ArrayList<String>();
        RecyclerView rv = (RecyclerView) top(a).getView().findViewById(R.id.recyclerView);
        // Only attached children are read, and a fragment without the list gives an empty result.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i)));
        return out;
    }

    static List<String> rowsOf(final FragmentActivity a) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return top(a).getView() != null && rows(a).size() > 0;
            }
        });
        return rows(a);
    }

    static String text(View v) {
        // Hidden TextViews count as empty, so a row's string holds only what the user sees, each
        // text ended by "|".
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String row(final FragmentActivity a, final String part) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until any row contains the text, then returns the first such row, or null
                // if it never appeared.
                return top(a).getView() != null && rows(a).toString().contains(part);
            }
        });
        for (String r : rows(a)) if (r.contains(part)) return r;
        return null;
    }

    static void gone(final FragmentActivity a, final String part) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the row to leave the list, then asserts that it did.
                return !rows(a).toString().contains(part);
            }
        });
        assertFalse(rows(a).toString().contains(part));
    }

    static void tap(FragmentActivity a, String part) throws Exception {
        // row() waits until a matching row exists, so the scan below can find it.
        row(a, part);
        RecyclerView rv = (RecyclerView) top(a).getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i)).contains(part)) {
                // Only the first matching row is clicked.
                rv.getChildAt(i).performClick();
                break;
            }
        }
        AppHost.frames(a, 100);
    }

    /** Types into a form field through the shared input bar. */
    static void fill(FragmentActivity w, String caption, String value) throws Exception {
        row(w, caption);
        RecyclerView rv = (RecyclerView) top(w).getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Taps the value view of each row with the caption, which opens the shared input bar.
            if (text(rv.getChildAt(i)).contains(caption)) rv.getChildAt(i).findViewById(R.id.textView).performClick();
        }
        View bar = w.findViewById(R.id.global_edittext);
        ((EditText) bar.findViewById(R.id.editText)).setText(value);
        // btn_spotify confirms the input bar's text into the field.
        bar.findViewById(R.id.btn_spotify).performClick();
        AppHost.frames(w, 50);
    }

    static void finished(final Activity a) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // Waits for the screen to start finishing, then asserts that it did.
        assertTrue(a.isFinishing());
    }

    /** The entries of the toolbar's drop-down menu. */
    @SuppressWarnings("unchecked")
    static List<String> items(Activity a) throws Exception {
        // Follows the reflection path jzActionBar, then its menu, then the list of entry labels. A
        // null list reads as no entries.
        List<String> l = (List<String>) field(field(field(a, "jzActionBar"), "menu"), "mArrayList");
        return l == null ? new ArrayList<String>() : l;
    }

    /** Taps an entry of the toolbar's drop-down menu. */
    static void menu(final Activity a, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return items(a).contains(text);
            }
        });
        android.widget.ListView lv = (android.widget.ListView) field(field(field(a, "jzActionBar"), "menu"), "listView");
        // Entries are clicked by index in the menu's ListView, taken from their position in the
        // label list.
        lv.performItemClick(null, items(a).indexOf(text), 0);
        AppHost.frames(a, 100);
    }

    /** Answers the open dialog with OK, typing the memo first when the dialog asks for one. */
    static void ok(Activity a, String memo) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (memo != null) {
            // The first EditText in the dialog receives the memo.
            EditText e = views(d.getWindow().getDecorView(), EditText.class).get(0);
            e.setText(memo);
        }
        // button2 is the dialog's OK button.
        d.findViewById(R.id.button2).performClick();
        AppHost.frames(a, 100);
    }

}
