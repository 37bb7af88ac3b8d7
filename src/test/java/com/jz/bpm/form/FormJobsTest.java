/*
 * Drives forms through the taps a user makes. A menu leaf opens a form list, and a row or the
 * toolbar's New opens a form in WorkActivity; fields are read back as bracketed text through dump.
 * Field a holds the activity being driven: openList and openForm set it, and every helper that
 * finds fragments, taps the toolbar or runs frames uses it, so those helpers run only after an
 * opener. until fails the test after 20 seconds and covers data that arrives from the test server
 * asynchronously. Private fields of the toolbar, popups and adapters are reached through field().
 */
package com.jz.bpm.form;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.jz.bpm.AppTest;
import com.jz.bpm.R;
import com.jz.bpm.activity.WorkActivity;
import com.jz.bpm.common.config.*;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.RecyclerArrayAdapter;
import com.jz.bpm.component.controller.*;
import com.jz.bpm.component.controller.fragment.JZAMapFragment;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.component.controller.fragment.JZListInquiryFragment;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.menu.MainScreenTest;
import com.jz.bpm.module.menu.controller.activity.TabActivity;
import com.jz.bpm.module.form.controller.JZFormBusiness;
import com.jz.bpm.module.form.controller.fragment.*;
import com.jz.bpm.module.form.entity.FormInstanceData;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Form lists, filling in, sub-tables, pictures, files and addresses, from the menu leaf on. */
public class FormJobsTest extends AppTest {
    /**
     * The activity every helper acts on; openList and openForm replace it.
     */
    FragmentActivity a;

    @Before
    public void freshForms() throws Exception {
        // Marks external storage as mounted before each test, for the tests that save photos and
        // downloaded files.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** The menu and leaf a user taps for each form's list; a workflow's form is then a row of a new workflow. */
    static String[] way(String tplId) {
        // Any other id falls to the sales order leaf. A third entry is the row tapped inside a new
        // workflow to reach the form.
        switch (tplId) {
            case "form-leave": return new String[]{"行政审批", "请假申请", "请假单"};
            case "form-expense": return new String[]{"财务审批", "费用报销", "报销单"};
            case "form-customer": return new String[]{"销售管理", "客户"};
            default: return new String[]{"销售管理", "销售订单"};
        }
    }

    /** Opens the form's list from the main screen's menu tab, as a user does; returns the list's rows. */
    RecyclerView openList(String tplId) throws Exception {
        // Logs in only when no user or a different one is signed in, so repeated openings in one
        // test reuse the session.
        if (UserManager.userBean == null || !"zhangsan".equals(UserManager.userBean.getLoginName())) login();
        // Closes earlier activities so each opening starts from a fresh tab screen.
        AppHost.closeAll();
        a = (FragmentActivity) MainScreenTest.open(MainScreenTest.menu(AppHost.start(TabActivity.class), way(tplId)[0]));
        MainScreenTest.tap(a, way(tplId)[1]);
        RecyclerView rv = rv(find(JZListInquiryFragment.class));
        // Waits for at least one row, then runs frames so view holders exist before callers read
        // rows.
        until(() -> rv.getAdapter().getItemCount() > 0);
        AppHost.frames(a, 50);
        return rv;
    }

    /** Opens the row with this title from the form's list, or a new form (null); returns the form's rows. */
    RecyclerView openForm(String tplId, String title) throws Exception {
        RecyclerView list = openList(tplId);
        // A title absent from the list gives rowOf -1, and the tap on that position then fails.
        if (title == null) menu("新建");
        else tap(list, rowOf(list, title));
        // The tap or New has started WorkActivity; starting it from that intent makes it the new
        // a.
        a = show(AppHost.nextIntent());
        if (way(tplId).length > 2) MainScreenTest.tap(a, way(tplId)[2]);
        // The form counts as ready once a visible FormFragment lists more than three rows.
        until(() -> top(FormFragment.class) != null && rv(top(FormFragment.class)).getAdapter().getItemCount() > 3);
        AppHost.frames(a, 50);
        return rv(top(FormFragment.class));
    }

    WorkActivity show(Intent in) {
        return AppHost.start(WorkActivity.class, in);
    }

    <T> T top(Class<T> type) {
        // Keeps the last visible fragment of the type in the manager's list, so a later-added one
        // wins; null when none matches or the list is null.
        T found = null;
        List<Fragment> l = a.getSupportFragmentManager().getFragments();
        if (l != null) for (Fragment f : l) if (type.isInstance(f) && f.isVisible()) found = type.cast(f);
        return found;
    }

    <T> T find(Class<T> type) throws Exception {
        until(() -> top(type) != null);
        return top(type);
    }

    static RecyclerView rv(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Wraps waitFor with a 20-second limit and turns a timeout into a failed assertion.
     */
    static void until(Callable<Boolean> c) throws Exception {
        assertTrue(AppHost.waitFor(c, 20000));
    }

    /** Taps an entry of the toolbar's "more" menu. */
    void menu(String text) throws Exception {
        // Reaches the toolbar's popup through private fields and clicks the item at the index of
        // the text in the popup's own text list; an absent text gives index -1.
        Object pop = field(field(a, "jzActionBar"), "menu");
        ((ListView) field(pop, "listView")).performItemClick(null, ((List<?>) field(pop, "mArrayList")).indexOf(text), 0);
        AppHost.frames(a, 100);
    }

    /** In the edit action mode: taps delete and confirms. */
    void deleteChosen() throws Exception {
        a.findViewById(R.id.action_context_menu_delete).performClick();
        AppHost.frames(a, 100);
        // button2 of the confirmation dialog confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        AppHost.frames(a, 100);
    }

    View at(RecyclerView rv, int pos) {
        // Only positions in view have holders, so the list is scrolled first; otherwise
        // findViewHolderForAdapterPosition gives null.
        rv.scrollToPosition(pos);
        AppHost.frames(a, 20);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    void tap(RecyclerView rv, int pos) {
        at(rv, pos).performClick();
        AppHost.frames(a, 100);
    }

    static int rowOf(RecyclerView rv, String title) {
        // Returns the first position whose item title equals the text, or -1.
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++) if (title.equals(item(rv, k).getTitle())) return k;
        return -1;
    }

    static FormInstanceData item(RecyclerView rv, int k) {
        return (FormInstanceData) ((RecyclerArrayAdapter) rv.getAdapter()).getItem(k);
    }

    /** The form row showing the caption, scrolled into view. */
    View row(RecyclerView rv, String caption) {
        // Scrolls row by row because only rows in view have holders. A row matches when its dump,
        // with every [*] removed, starts with the bracketed caption: [*][客户][华北电子][▾] becomes
        // [客户][华北电子][▾] and matches 客户. The closing bracket stops a caption matching a longer one.
        // If no row matches, an AssertionError naming the caption is thrown.
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++) {
            rv.scrollToPosition(k);
            AppHost.frames(a, 0);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(k);
            if (h != null && dump(h.itemView).replace("[*]", "").startsWith("[" + caption + "]")) return h.itemView;
        }
        throw new AssertionError(caption);
    }

    String shown(RecyclerView rv, String caption) {
        return dump(row(rv, caption));
    }

    /**
     * Flattens a view tree into bracketed texts in child order, skipping children that are not
     * VISIBLE; a TextView is taken whole. A group showing 金额(元) and 1200.00 dumps as
     * [金额(元)][1200.00].
     */
    static String dump(View v) {
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        String s = "";
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) if (((ViewGroup) v).getChildAt(k).getVisibility() == View.VISIBLE) s += dump(((ViewGroup) v).getChildAt(k));
        return s;
    }

    /** Taps the view and types into the shared input bar. */
    void type(View v, String text) {
        // The click brings up the activity's one shared input bar; the text goes into that bar and
        // is committed with its send button.
        v.performClick();
        View bar = a.findViewById(R.id.global_edittext);
        ((TextView) bar.findViewById(R.id.editText)).setText(text);
        bar.findViewById(R.id.btn_spotify).performClick();
        AppHost.frames(a, 50);
    }

    void type(RecyclerView rv, String caption, String text) {
        type(row(rv, caption).findViewById(R.id.textView), text);
    }

    /** Picks the entry with this name in a list once it is there. */
    void choose(AdapterView<?> lv, String name) throws Exception {
        // An array, so the lambda can store the index; the last matching entry wins. Entries that
        // are not DataSourceBean are cast to FormInstanceData and matched by title. Polling covers
        // an adapter that is null or empty until its data loads.
        int[] at = {-1};
        until(() -> {
            for (int k = 0; lv.getAdapter() != null && k < lv.getAdapter().getCount(); k++) {
                Object o = lv.getAdapter().getItem(k);
                if (name.equals(o instanceof DataSourceBean ? ((DataSourceBean) o).getName() : ((FormInstanceData) o).getTitle())) at[0] = k;
            }
            return at[0] >= 0;
        });
        lv.performItemClick(null, at[0], 0);
        AppHost.frames(a, 50);
    }

    AdapterView<?> popList(Object view, String pop) throws Exception {
        // Reads the named popup field of a form view, then that popup's private listView.
        return (ListView) field(field(view, pop), "listView");
    }

    @Test
    public void formListShowsNewOpensDeletes() throws Exception {
        RecyclerView rv = openList("form-order");
        // n is kept to check that exactly one row goes; first is a draft row and wf a submitted
        // workflow row.
        int n = rv.getAdapter().getItemCount(), first = rowOf(rv, "华北电子采购单"), wf = rowOf(rv, "上海贸易年度订单");
        assertEquals("[草稿 - 2024-01-05 10:00:00 - 张三]", dump(at(rv, first).findViewById(R.id.text)));
        assertEquals("[已提交/工作流 - 2024-02-10 14:30:00 - 李四]", dump(at(rv, wf).findViewById(R.id.text)));
        tap(rv, first);
        // Opening a row passes TYPE FORM and points the business object's instance id at that row.
        assertEquals("FORM", AppHost.nextIntent().getStringExtra("TYPE"));
        assertEquals("fi-order-1", ((JZFormBusiness) GlobalVariable.getFindBusinessById().get("form-order")).getmInstanceId());
        menu("新建");
        assertEquals(WorkActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        assertTrue(((JZFormBusiness) GlobalVariable.getFindBusinessById().get("form-order")).isNewBuild);

        // After tapping the workflow row and then a second row in delete mode, deleteList must
        // hold a single entry.
        menu("删除");
        tap(rv, wf);
        tap(rv, rowOf(rv, "南方科技样品单"));
        assertEquals(1, find(ListFormFragment.class).deleteList.size());
        deleteChosen();
        until(() -> rv.getAdapter().getItemCount() == n - 1);
        assertEquals(-1, rowOf(rv, "南方科技样品单"));
    }

    @Test
    public void fillCopySaveSubmitReopen() throws Exception {
        RecyclerView rv = openForm("form-order", "华北电子采购单");
        // Removing [*] leaves the caption, the value and the drop-down arrow.
        assertEquals("[客户][华北电子][▾]", shown(rv, "客户").replace("[*]", ""));
        assertEquals("[金额(元)][1200.00]", shown(rv, "金额(元)"));
        assertEquals("[说明][请核对金额]", shown(rv, "说明"));

        // A new form fills the salesperson with the logged-in user.
        rv = openForm("form-order", null);
        JZFormBusiness b = (JZFormBusiness) GlobalVariable.getFindBusinessById().get("form-order");
        assertEquals("[业务员][张三]", shown(rv, "业务员"));
        menu("从其它表单复制");
        // The copy sources are listed in a popup window; picking one must bring over its two
        // sub-table rows.
        choose((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView), "华北电子采购单");
        AppHost.idle(1000);
        assertTrue(shown(rv, "订单明细").contains("[含2条数据]"));
        type(rv, "标题", "测试订单");
        type(rv, "金额(元)", "88.5");
        View pay = find(row(rv, "付款方式"), "支票");
        pay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pay.performClick();
        find(row(rv, "标签"), "样品").performClick();
        row(rv, "客户").findViewById(R.id.edit_BG).performClick();
        // The customer's pick list lives in the field's private editTextPop; picking a customer
        // fills the phone row, shown with a ● before the value.
        choose(popList(GlobalFormVariable.findformViewByID.get("fo-customer"), "editTextPop"), "上海贸易");
        AppHost.idle(1000);
        assertEquals("[联系电话][●][021-66668888]", shown(rv, "联系电话"));
        menu("保存");
        // Waits for a non-empty instance id from the save before submitting.
        until(() -> !b.getmInstanceId().isEmpty());
        menu("提交");
        AppHost.idle(1000);

        // Reopening by the new title reads what the server stored. 88.5 comes back as 88.50, and
        // the tags join the two copied ones and the tapped one with |.
        rv = openForm("form-order", "测试订单");
        assertTrue(shown(rv, "客户").contains("[上海贸易]"));
        assertEquals("[联系电话][021-66668888]", shown(rv, "联系电话"));
        assertEquals("[金额(元)][88.50]", shown(rv, "金额(元)"));
        assertEquals("支票", GlobalFormVariable.findformViewByID.get("fo-pay").getValue());
        assertEquals("加急|大客户|样品", GlobalFormVariable.findformViewByID.get("fo-tags").getValue());
    }

    /** Taps 子表合计 and reads the rows its popup shows, then closes it. */
    String totals(FormListFragment list) throws Exception {
        // Reads the totals popup's list as bracketed text, then closes it so the next call finds a
        // fresh popup.
        find(list.getView(), "子表合计").performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.frames(a, 50);
        String shown = dump(pop.findViewById(R.id.listView));
        pop.findViewById(R.id.close).performClick();
        return shown;
    }

    @Test
    public void subTableRowsAndTotals() throws Exception {
        row(openForm("form-order", "华北电子采购单"), "订单明细").findViewById(R.id.textView).performClick();
        FormListFragment list = find(FormListFragment.class);
        RecyclerView rows = rv(list);
        until(() -> rows.getAdapter().getItemCount() == 2);
        // Two rows: count 2, quantity sum 20, highest unit price 70, subtotal sum 1200.
        assertEquals("[产品编号][计数][2][数量][合计][20][单价][最大值][70][小计][合计][1200]", totals(list));

        menu("新建");
        RecyclerView detail = rv(find(FormListDetailFragment.class));
        pick(detail, "产品编号", "foi-pno", "P-002");
        until(() -> shown(detail, "尺码").contains("[L]"));
        assertTrue(shown(detail, "颜色").contains("[蓝]"));
        type(detail, "数量", "5");
        type(detail, "单价", "100");
        // The subtotal is computed as quantity 5 times unit price 100, giving 500.00.
        until(() -> shown(detail, "小计").contains("[500.00]"));
        menu("确定");
        // With the new row: count 3, quantity 20+5=25, highest price 100, subtotal 1200+500=1700.
        assertEquals("[产品编号][计数][3][数量][合计][25][单价][最大值][100][小计][合计][1700]", totals(list));
        // Back from the row detail must return to the same list fragment instance, which now has
        // three rows.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame(list, find(FormListFragment.class));
        until(() -> rv(list).getAdapter().getItemCount() == 3);

        menu("删除");
        tap(rv(list), 0);
        deleteChosen();
        // Deleting row 0 leaves count 2, quantity 25-10=15 and total 1700-500=1200, with 100 still
        // the highest price.
        assertEquals("[产品编号][计数][2][数量][合计][15][单价][最大值][100][小计][合计][1200]", totals(list));
    }

    @Test
    public void aSubTableRowDeletedAloneIsDeletedOnSave() throws Exception {
        // The save changes the test server's tenant data, so its form instances are deep-copied
        // first and restored in finally.
        com.google.gson.JsonObject tenant = com.jz.bpm.my.FollowTest.tenant();
        com.google.gson.JsonArray instances = tenant.getAsJsonArray("formInstances");
        com.google.gson.JsonArray saved = instances.deepCopy();
        try {
            row(openForm("form-order", "华北电子采购单"), "订单明细").findViewById(R.id.textView).performClick();
            FormListFragment list = find(FormListFragment.class);
            until(() -> rv(list).getAdapter().getItemCount() == 2);
            menu("删除");
            tap(rv(list), 0);
            deleteChosen();
            // The removed row is not kept in deleteList; the save that follows must still leave
            // one item on the server.
            assertTrue(list.deleteList.isEmpty());
            a.onBackPressed();
            find(FormFragment.class);
            menu("保存");
            // Polls the server's first instance until its Items array holds one element.
            until(() -> instances.get(0).getAsJsonObject().getAsJsonObject("Values").getAsJsonArray("Items").size() == 1);
        } finally {
            tenant.add("formInstances", saved);
        }
    }

    /** Opens a pick-or-type field's list and picks the entry with this name. */
    void pick(RecyclerView rv, String caption, String id, String name) throws Exception {
        row(rv, caption).findViewById(R.id.edit_BG).performClick();
        choose(popList(GlobalFormVariable.findformViewByID.get(id), "editTextPop"), name);
    }

    @Test
    public void productParametersFindTheirCodeOnlyWhenOneProductMatches() throws Exception {
        row(openForm("form-order", "华北电子采购单"), "订单明细").findViewById(R.id.textView).performClick();
        find(FormListFragment.class);
        menu("新建");
        RecyclerView detail = rv(find(FormListDetailFragment.class));
        pick(detail, "颜色", "foi-color", "蓝");
        AppHost.idle(1000);
        // With only a colour picked, the product code stays empty.
        assertEquals("", GlobalFormVariable.findformViewByID.get("foi-pno").getValue());
        pick(detail, "尺码", "foi-size", "M");
        // Colour and size together give the code P-004.
        until(() -> "P-004".equals(GlobalFormVariable.findformViewByID.get("foi-pno").getValue()));
        pick(detail, "颜色", "foi-color", "黑");
        AppHost.idle(1000);
        // Changing the colour to 黑 empties the code again.
        assertEquals("", GlobalFormVariable.findformViewByID.get("foi-pno").getValue());
    }

    /** The latest picker dialog's pickers of this type, once it shows. */
    static <T> List<T> pickers(Class<T> type) throws Exception {
        // Waits until the latest dialog exists and is showing, then collects the views of the type
        // in its tree.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
    }

    /**
     * The latest dialog must be an AlertDialog; its positive button confirms.
     */
    static void ok() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void datePickerTimePickerAndPositionsOfARoleFillALeaveForm() throws Exception {
        RecyclerView rv = openForm("form-leave", null);
        row(rv, "开始时间").findViewById(R.id.RL_Data).performClick();
        // DatePicker months count from 0, so month 2 is March, giving 2025-03-14.
        pickers(DatePicker.class).get(0).updateDate(2025, 2, 14);
        ok();
        AppHost.frames(a, 50);
        row(rv, "开始时间").findViewById(R.id.RL_Time).performClick();
        List<NumberPicker> hms = pickers(NumberPicker.class);
        // The three number pickers are taken in order as hour, minute and second, giving 09:30:15.
        hms.get(0).setValue(9);
        hms.get(1).setValue(30);
        hms.get(2).setValue(15);
        ok();
        AppHost.frames(a, 50);
        assertEquals("2025-03-14 09:30:15", GlobalFormVariable.findformViewByID.get("fl-start").getValue());
        // The row shows only the date part of the stored value.
        assertTrue(shown(rv, "开始时间").contains("[2025-03-14]"));
        pick(rv, "审批人岗位", "fl-approver", "销售部-经理");
        assertEquals("销售部-经理", GlobalFormVariable.findformViewByID.get("fl-approver").getValue());
    }

    @Test
    public void rolesFormsReportsGraphsAndFieldsFillTheirPickLists() throws Exception {
        RecyclerView rv = openForm("form-expense", null);
        // Each entry holds a caption, a field id and the entry to pick; all five pick lists must
        // take their values.
        String[][] picks = {{"承担角色", "fe-role", "员工"}, {"关联表单", "fe-form", "请假单"}, {"关联报表", "fe-report", "销售报表"},
                {"关联图表", "fe-graph", "付款方式占比"}, {"关联字段", "fe-field", "客户"}};
        for (String[] p : picks) {
            pick(rv, p[0], p[1], p[2]);
            assertEquals(p[2], GlobalFormVariable.findformViewByID.get(p[1]).getValue());
        }
    }

    @Test
    public void picturesListUploadFromCameraAndGalleryAndDelete() throws Exception {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        row(openForm("form-order", "华北电子采购单"), "图片").findViewById(R.id.bg).performClick();
        FormImageGridFragment grid = find(FormImageGridFragment.class);
        Callable<Integer> count = () -> ((GridView) grid.getView().findViewById(R.id.gridView)).getAdapter().getCount();
        // The grid starts with the form's two pictures.
        until(() -> count.call() == 2);
        ((GridView) grid.getView().findViewById(R.id.gridView)).performItemClick(null, 1, 0);
        PopupWindow detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.getContentView().findViewById(R.id.view_Pager);
        assertEquals(1, pager.getCurrentItem());
        until(() -> views(pager, ImageView.class).stream().anyMatch(i -> i.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        detail.dismiss();

        menu("上传");
        FormImageUploadGridFragment up = find(FormImageUploadGridFragment.class);
        menu("拍照");
        Intent shot = AppHost.nextIntent();
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Writes an 800 by 600 JPEG to the output path the capture intent named, as a camera
        // would, then returns RESULT_OK with no data.
        FileOutputStream out = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        menu("添加图片");
        File picked = new File(a.getCacheDir(), "picked.jpg");
        out = new FileOutputStream(picked);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The gallery pick returns the file's Uri as the result data.
        shadowOf(a).receiveResult(AppHost.nextIntent(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The photo and the picked file must both be queued in the upload adapter.
        assertEquals(2, ((List<?>) field(field(up, "adapter"), "dataList")).size());
        menu("全部上传");
        // After uploading all, the grid is shown again with 2+2=4 pictures.
        until(() -> grid.isVisible() && count.call() == 4);
        assertEquals("上传完成", getTextOfLatestToast());

        menu("删除");
        ((ViewGroup) grid.getView().findViewById(R.id.gridView)).getChildAt(2).findViewById(R.id.checkBox_BG).performClick();
        deleteChosen();
        until(() -> count.call() == 3);
    }

    @Test
    public void fileDownloadsOpensAndLocalCopyDeletes() throws Exception {
        row(openForm("form-order", "华北电子采购单"), "文件").findViewById(R.id.bg).performClick();
        RecyclerView files = rv(find(FormFileListFragment.class));
        until(() -> files.getAdapter().getItemCount() == 1);
        AppHost.frames(a, 50);
        tap(files, 0);
        Intent[] open = {null};
        // The view intent comes after the download, so it is polled for; its Uri points at the
        // local copy.
        until(() -> (open[0] = AppHost.nextIntent()) != null);
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        File local = new File(open[0].getData().getPath());
        assertTrue(new String(Files.readAllBytes(local.toPath()), "UTF-8").startsWith("销售合同"));

        menu("删除");
        tap(files, 0);
        deleteChosen();
        // Deleting removes the local copy but keeps the entry, so one row remains.
        assertFalse(local.exists());
        assertEquals(1, files.getAdapter().getItemCount());
    }

    @Test
    public void addressPickedLevelByLevelAndFromMap() throws Exception {
        RecyclerView rv = openForm("form-order", null);
        View addr = row(rv, "收货地址");
        Object field = GlobalFormVariable.findformViewByID.get("fo-addr");
        addr.findViewById(R.id.city_textview).performClick();
        // Choosing the city before a province is refused with a toast.
        assertEquals("请选择省级", getTextOfLatestToast());
        int[] levels = {R.id.countries_textview, R.id.province_textview, R.id.city_textview, R.id.street_textview};
        String[] names = {"中国", "广东省", "广州市", "天河区"};
        // Each level's click fills the shared mReEditTextPop list with that level's entries.
        for (int k = 0; k < 4; k++) {
            addr.findViewById(levels[k]).performClick();
            choose(popList(field, "mReEditTextPop"), names[k]);
        }
        // The row is looked up again after the choices before typing the street.
        addr = row(rv, "收货地址");
        type(addr.findViewById(R.id.address_textview), "天河路2号");
        // The stored value holds the four levels, the street, an empty slot and then
        // longitude,latitude, here only the bare comma.
        assertEquals("中国|广东省|广州市|天河区|天河路2号||,", GlobalFormVariable.findformViewByID.get("fo-addr").getValue());

        // Picking the province again clears the city and district below it.
        addr.findViewById(R.id.province_textview).performClick();
        choose(popList(field, "mReEditTextPop"), "广东省");
        // The GPS fix is made last known and the permission granted, so relocating on the map can
        // read it.
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(23.13);
        gps.setLongitude(113.26);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) a.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        addr.findViewById(R.id.icontext_map).performClick();
        find(JZAMapFragment.class);
        AppHost.frames(a, 100);
        menu("重新定位");
        // Coordinates are stored longitude first, 113.26,23.13, and the street text is kept.
        assertEquals("中国|广东省|||天河路2号||113.26,23.13", GlobalFormVariable.findformViewByID.get("fo-addr").getValue());
    }

    @Test
    public void submitChecksFormatOnTheClientAndRequiredFieldsOnTheServer() throws Exception {
        RecyclerView rv = openForm("form-customer", null);
        JZFormBusiness b = (JZFormBusiness) GlobalVariable.getFindBusinessById().get("form-customer");
        // abc fails the client-side phone format check, and the toast names the field.
        type(rv, "电话", "abc");
        menu("提交");
        AppHost.idle(500);
        assertEquals("电话 的输入有误, 请输入电话号码", getTextOfLatestToast());
        // A well-formed phone passes the client check; the server then refuses the empty customer
        // name, so no instance id is set.
        type(rv, "电话", "010-1234");
        menu("提交");
        AppHost.idle(1000);
        assertEquals("客户名称不能为空", getTextOfLatestToast());
        assertEquals("", b.getmInstanceId());
    }
}
