package com.jz.bpm.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jz.bpm.AppTest;
import com.jz.bpm.R;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.module.menu.controller.activity.TabActivity;
import com.jz.bpm.module.report.controller.activity.ReportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends AppTest {
    /** The menu opens a report; its grid, a cell, a sort on that column, the chart and "save". */
    @Test
    public void reportFromMenuShowsGridSortsChartsAndSaves() throws Exception {
        // Opens the sales group from the menu tab and taps the sales report entry. The report
        // screen is the activity the app then asks for.
        click(menu("销售管理"), "销售报表");
        ReportActivity r = (ReportActivity) AppHost.follow();
        WebView grid = grid(r);
        // Each of the three order instance ids appears once in the loadGrid call.
        assertEquals(3, count(js(grid), "fi-order"));

        // A cell tap as the page reports it: fields are separated by #JZ$#, key and value by
        // #JZ@#, and the cell text is URL-encoded. The shown detail has #JZ&# turned into a colon,
        // so "2024-03-15 09#JZ&#15" becomes "2024-03-15 09:15".
        link(grid, "command://detail#JZ@#" + URLEncoder.encode("2024-03-15 09#JZ&#15", "UTF-8")
                + "#JZ$#rowIndex#JZ@#0#JZ$#cellIndex#JZ@#4#JZ$#dataIndex#JZ@#Amount");
        EditText detail = (EditText) r.findViewById(R.id.text);
        assertEquals("2024-03-15 09:15", detail.getText().toString());
        assertEquals(View.VISIBLE, detail.getVisibility());
        // The ascending sort applies to the tapped Amount column and reloads the data, ordering
        // the ids 3, 1, 2.
        assertTrue(after(() -> pickFromMore(r, "升序"), grid, "javascript:loadData("));
        String js = js(grid);
        assertTrue(js.indexOf("fi-order-3") < js.indexOf("fi-order-1") && js.indexOf("fi-order-1") < js.indexOf("fi-order-2"));

        ((android.widget.RadioButton) r.findViewById(R.id.tab_chart)).performClick();
        WebView chart = (WebView) r.findViewById(R.id.chart_webView);
        // Until the load is reported finished, the chart view's last URL is still its HTML page.
        assertEquals("file:///android_asset/JZHtmlFunctions/mobileReportChart.html", js(chart));
        shadowOf(chart).getWebViewClient().onPageFinished(chart, js(chart));
        // Finishing the load makes the app send drawReportChart with the chart data, which names
        // the series and the customer.
        assertTrue(AppHost.waitFor(() -> js(chart).startsWith("javascript:drawReportChart('"), 10000));
        assertTrue(js(chart).contains("客户销售额") && js(chart).contains("南方科技"));

        // Saving asks for a name in a popup. The record appears on the server asynchronously,
        // hence the wait, and is then removed so later tests see the original list.
        shadowOf(r).clickMenuItem(R.id.action_save);
        ((EditText) popup().findViewById(R.id.editText)).setText("三月订单");
        popup().findViewById(R.id.button).performClick();
        assertTrue(AppHost.waitFor(() -> find(tenant("reportInstances"), "Name", "三月订单") != null, 15000));
        tenant("reportInstances").remove(find(tenant("reportInstances"), "Name", "三月订单"));
    }

    /** Pages: next, last, a chosen page, and the first/last page guards; the page label follows. */
    @Test
    public void pagingWalksThePagesTheServerCounts() throws Exception {
        // Adds 55 copies of an order to the three existing ones, 58 rows in all. With 50 rows a
        // page the report has two pages, the second holding 8.
        JsonArray forms = tenant("formInstances");
        JsonObject model = find(forms, "Id", "fi-order-3");
        for (int n = 0; n < 55; n++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("Id", "fi-rpt-" + n);
            forms.add(copy);
        }
        try {
            // An empty Data extra opens the report without a filter.
            ReportActivity r = open("rpt-sales", "");
            WebView grid = grid(r);
            TextView label = (TextView) r.findViewById(R.id.textView_choosenum);
            assertEquals("1 / 2", label.getText().toString());
            r.findViewById(R.id.btn_lastpage).performClick();
            // On page one, btn_lastpage only shows a toast and loads nothing.
            assertEquals("当前是第一页", ShadowToast.getTextOfLatestToast());
            assertTrue(after(() -> r.findViewById(R.id.btn_nextpage).performClick(), grid, "javascript:loadData("));
            assertEquals("2 / 2", label.getText().toString());
            assertEquals(8, count(js(grid), "fi-"));
            // On the last page, btn_nextpage likewise only shows a toast.
            r.findViewById(R.id.btn_nextpage).performClick();
            assertEquals("当前是最后一页", ShadowToast.getTextOfLatestToast());
            // Choosing page 1 from the page picker reloads the first 50 rows.
            r.findViewById(R.id.btn_choosenum).performClick();
            pick("第 1 页");
            assertTrue(AppHost.waitFor(() -> label.getText().toString().equals("1 / 2"), 15000));
            assertEquals(50, count(js(grid), "fi-"));
        } finally {
            // Removes the copies by id whether or not the assertions passed, so formInstances is
            // left as other tests expect.
            for (int n = 0; n < 55; n++) forms.remove(find(forms, "Id", "fi-rpt-" + n));
        }
    }

    /** Zoom, freeze/unfreeze and group on the tapped column, full screen, and the scrolling link. */
    @Test
    public void toolbarAndColumnMenuDriveTheGridPage() throws Exception {
        ReportActivity r = open("rpt-sales", "");
        WebView grid = grid(r);
        // Each zoom button sends its call straight to the page, with an empty first argument and
        // true.
        r.findViewById(R.id.btn_big).performClick();
        assertEquals("javascript:zoomout('',true)", js(grid));
        r.findViewById(R.id.btn_small).performClick();
        assertEquals("javascript:zoomin('',true)", js(grid));

        // A tap on row 1's PayType cell selects the column the more menu then acts on. It is
        // repeated before each menu action.
        String payCell = "command://detail#JZ@#%E8%BD%AC%E8%B4%A6#JZ$#rowIndex#JZ@#1#JZ$#cellIndex#JZ@#5#JZ$#dataIndex#JZ@#PayType";
        link(grid, payCell);
        pickFromMore(r, "冻结");
        assertEquals("javascript:lock('PayType',true)", js(grid));
        link(grid, payCell);
        pickFromMore(r, "取消冻结");
        assertEquals("javascript:lock('PayType',true)", js(grid));
        // Grouping by the tapped column reloads the data with the column name and true as the last
        // arguments, and orders rows by group.
        assertTrue(after(() -> pickFromMore(r, "分组"), grid, "javascript:loadData("));
        assertTrue(js(grid).endsWith("','PayType',true)"));
        String js = js(grid);
        assertTrue(js.indexOf("转账") < js.indexOf("现金") && js.indexOf("现金") < js.indexOf("支票"));

        // When the page reports that it is scrolling, the detail field is hidden.
        link(grid, "command://scrolling#JZ@#true");
        assertEquals(View.GONE, r.findViewById(R.id.text).getVisibility());
        // Full screen hides the toolbar and reloads the grid page.
        r.findViewById(R.id.btn_full).performClick();
        assertEquals(View.GONE, r.findViewById(R.id.toolbar_BG).getVisibility());
        assertEquals("file:///android_asset/JZHtmlFunctions/mobileReportGrid.html", js(grid));
    }

    /** The filter shows the query it was given (operator codes of the assets) and its new query narrows the rows and the chart. */
    @Test
    public void filterNarrowsRowsAndChartWithTheAssetsOperatorCodes() throws Exception {
        // Opening with a saved filter (amount ge 1000) leaves two orders.
        ReportActivity r = open("rpt-sales", "[{\"Id\":\"q-amount\",\"Operator\":\"ge\",\"DestValue\":\"1000\"}]");
        WebView grid = grid(r);
        assertEquals(2, count(js(grid), "fi-order"));
        r.findViewById(R.id.tab_chart).performClick();
        WebView chart = (WebView) r.findViewById(R.id.chart_webView);
        // The chart shares the filter: after its load finishes, only the customer within the
        // filter appears.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, js(chart));
        assertTrue(AppHost.waitFor(() -> js(chart).contains("华北电子") && !js(chart).contains("南方科技"), 10000));
        r.findViewById(R.id.tab_report).performClick();

        shadowOf(r).clickMenuItem(R.id.action_filtrate);
        View pop = popup();
        AppHost.frames(r, 200);
        // The filter panel is prefilled from the query the screen was opened with.
        assertEquals("1000", value(pop, "金额").getText().toString());
        // The new query filters by customer and drops the amount condition, so one order remains
        // in both the grid and the chart.
        setEdit(pop, "客户", "南方");
        setEdit(pop, "金额", "");
        assertTrue(after(() -> pop.findViewById(R.id.textView_ok).performClick(), grid, "javascript:loadData("));
        assertFalse("a closed panel leaves the event bus", de.greenrobot.event.EventBus.getDefault().isRegistered(field(r, "mSelectorPagePop")));
        assertEquals(1, count(js(grid), "fi-order"));
        assertTrue(js(grid).contains("南方科技"));
        r.findViewById(R.id.tab_chart).performClick();
        assertTrue(AppHost.waitFor(() -> js(chart).contains("南方科技") && !js(chart).contains("华北电子"), 10000));
    }

    /** The saved queries list; a row opens its query, "新建" a blank report, delete removes a query. */
    @Test
    public void savedQueriesOpenBuildAndDelete() throws Exception {
        // A copy of saved query ri-1 under a new id gives the delete step a record to remove
        // without losing ri-1.
        JsonObject temp = find(tenant("reportInstances"), "Id", "ri-1").deepCopy();
        temp.addProperty("Id", "ri-temp");
        temp.addProperty("Name", "临时查询");
        tenant("reportInstances").add(temp);
        try {
            Activity list = menu("销售管理");
            click(list, "销售查询");
            // The saved queries load from the server, so the list is polled until the copy is
            // shown.
            assertTrue(AppHost.waitFor(() -> find(list.getWindow().getDecorView(), "临时查询") != null, 15000));
            click(list, "华北客户订单");
            // Opening a saved query passes its id and its stored filter as extras.
            Intent open = AppHost.nextIntent();
            assertEquals("ri-1", open.getStringExtra("InstanceId"));
            assertTrue(open.getStringExtra("Data").contains("\"DestValue\":\"华北\""));

            pickFromMore(list, "新建");
            Intent blank = AppHost.nextIntent();
            assertEquals(ReportActivity.class.getName(), blank.getComponent().getClassName());
            // Concatenation checks both extras at once: two empty strings give "", while a missing
            // extra would add "null".
            assertEquals("", blank.getStringExtra("InstanceId") + blank.getStringExtra("Data"));

            // Delete enters selection mode, where rows gain checkboxes.
            pickFromMore(list, "删除");
            AppHost.frames(list, 50);
            View row = find(list.getWindow().getDecorView(), "临时查询");
            while (row.findViewById(R.id.checkBox) == null) row = (View) row.getParent();
            row.performClick();
            list.findViewById(R.id.action_context_menu_delete).performClick();
            // The confirm dialog is the latest one shown, and its OK button is found by its label.
            click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            assertTrue(AppHost.waitFor(() -> find(tenant("reportInstances"), "Id", "ri-temp") == null, 15000));
            list.findViewById(R.id.action_mode_close_button).performClick();
            AppHost.frames(list, 50);
            // Leaving selection mode hides the checkboxes again but keeps their space.
            assertEquals(View.INVISIBLE, list.findViewById(R.id.checkBox).getVisibility());
        } finally {
            // Runs even when an assertion fails, so the copy does not stay on the server.
            tenant("reportInstances").remove(temp);
        }
    }

    // --- helpers

    /** Taps a filter row's value, types into the input the screen opens, and confirms it. */
    private static void setEdit(View pop, String caption, String text) {
        // Tapping the value opens a second popup with the input. From here until it is confirmed,
        // popup() returns that input, not the filter panel.
        value(pop, caption).performClick();
        ((EditText) popup().findViewById(R.id.editText)).setText(text);
        popup().findViewById(R.id.button).performClick();
        // The row must then display the confirmed text, including an empty one.
        assertEquals(text, value(pop, caption).getText().toString());
    }

    /**
     * Climbs from the caption's view to its row, the ancestor directly inside the RecyclerView.
     */
    private static View row(View pop, String caption) {
        View row = find(pop, caption);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static TextView value(View pop, String caption) {
        return (TextView) row(pop, caption).findViewById(R.id.view_bg).findViewById(R.id.textView);
    }

    /**
     * Starts the report screen directly, without the menu. InstanceId is empty, and data is a JSON
     * array of filter conditions or an empty string.
     */
    private ReportActivity open(String tpl, String data) throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra("TplId", tpl);
        intent.putExtra("ActionName", "报表");
        intent.putExtra("InstanceId", "");
        intent.putExtra("Data", data);
        return AppHost.start(ReportActivity.class, intent);
    }

    /**
     * Logs in and opens the menu tab, then retries tapping the group until its entry is on screen.
     * Finally it starts the list the app asks for.
     */
    private Activity menu(String group) throws Exception {
        login();
        TabActivity tab = AppHost.start(TabActivity.class);
        click(tab, "菜单");
        AppHost.frames(tab, 300);
        assertTrue(AppHost.waitFor(() -> click(tab, group), 5000));
        Activity list = AppHost.follow();
        AppHost.frames(list, 100);
        return list;
    }

    /** Waits for the grid page, then lets the page ask for its grid as it does once loaded. */
    private WebView grid(Activity r) throws Exception {
        WebView grid = (WebView) r.findViewById(R.id.report_webView);
        assertTrue(wait(grid, "file:///android_asset/JZHtmlFunctions/mobileReportGrid.html"));
        link(grid, "command://LG");
        assertTrue(js(grid).startsWith("javascript:loadGrid('"));
        return grid;
    }

    private static String js(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    /** Runs the action, then waits until the page is given a call starting with the prefix. */
    private static boolean after(Runnable action, WebView w, String prefix) throws Exception {
        // Blanking the last URL makes wait() see only calls made by this action.
        w.loadUrl("about:blank");
        action.run();
        return wait(w, prefix);
    }

    private static boolean wait(WebView w, String prefix) throws Exception {
        // Polls for up to 15 s; the null check covers a view that has loaded nothing yet.
        return AppHost.waitFor(() -> js(w) != null && js(w).startsWith(prefix), 15000);
    }

    private static void link(WebView w, String url) {
        // The client must consume the command URL rather than let the view navigate to it.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url));
    }

    private static void pickFromMore(Activity r, String item) {
        // Runs a few frames first so the options menu is ready after the previous action.
        AppHost.frames(r, 50);
        shadowOf(r).clickMenuItem(R.id.action_more);
        pick(item);
    }

    private static View popup() {
        // Only the most recent popup is returned, and it must still be showing.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    private static void pick(String text) {
        ListView list = (ListView) popup().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their string form, and the first match is clicked by position.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // Names the missing item in the failure.
        throw new AssertionError("no " + text);
    }

    private static boolean click(Activity a, String text) {
        return click(a.getWindow().getDecorView(), text);
    }

    private static boolean click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        return v != null && v.performClick();
    }

    private static int count(String s, String part) {
        // The -1 limit keeps trailing empty pieces, so the piece count minus one is the number of
        // matches. For example, "xAx" split on "x" gives ["", "A", ""], a count of 2.
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** The stand-in's live data for tenant acme. */
    static JsonArray tenant(String key) {
        // Wraps checked exceptions so the method can be called from the lambdas above.
        try {
            JsonObject t = find(AppHost.server().data().getAsJsonArray("tenants"), "Name", "acme");
            return t.getAsJsonArray(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            // Values are compared as strings and the first match wins. Returns null when nothing
            // matches or no element has the key.
            if (o.has(key) && value.equals(o.get(key).getAsString())) return o;
        }
        return null;
    }
}
