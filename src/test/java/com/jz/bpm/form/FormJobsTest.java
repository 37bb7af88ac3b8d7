package com.jz.bpm.form;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.bpm.AppTest;
import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.component.adapter.RecyclerArrayAdapter;
import com.jz.bpm.module.form.controller.JZFormBusiness;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.module.menu.view.JZActionBar;
import android.view.ActionMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.jz.bpm.activity.WorkActivity;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.module.form.controller.fragment.ListFormFragment;
import com.jz.bpm.module.form.controller.fragment.FormFragment;
import com.jz.bpm.component.controller.fragment.JZAMapFragment;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.module.form.controller.fragment.FormImageGridFragment;
import com.jz.bpm.module.form.controller.fragment.FormImageUploadGridFragment;
import com.jz.bpm.module.form.controller.fragment.FormFileListFragment;
import com.jz.bpm.module.form.controller.fragment.FormListFragment;
import com.jz.bpm.module.form.controller.fragment.FormListDetailFragment;
import com.jz.bpm.util.SystemUtil;
import android.view.KeyEvent;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;

public class FormJobsTest extends AppTest {

    static <T> T top(FragmentActivity a, Class<T> type) {
        T found = null;
        if (a.getSupportFragmentManager().getFragments() != null) for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isVisible()) found = type.cast(f);
        return found;
    }

    static <T> T await(final FragmentActivity a, final Class<T> type) throws Exception {
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return top(a, type) != null; }
        }, 10000);
        return top(a, type);
    }

    /** Logs in and taps the menu leaf "销售订单" (objType 1) as ListMenuFragment does. */
    WorkActivity openLeaf(String tplId) throws Exception {
        if (UserManager.userBean == null || !"zhangsan".equals(UserManager.userBean.getLoginName())) login();
        WorkActivity a = AppHost.start(WorkActivity.class);
        JZMenuItem item = GlobalVariable.gson.fromJson("{\"leaf\":true,\"objType\":1,\"text\":\"销售订单\",\"url\":\"" + tplId + "\"}", JZMenuItem.class);
        FManager.getDefault().onFManagerEvent(new EventOrder("ListMenuFragment", "FManager", "LEAF_NEW_FRAGMENT", item, null, item.getText()));
        AppHost.frames(a, 50);
        return a;
    }

    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o instanceof Class ? null : o);
            } catch (NoSuchFieldException e) {
                // next
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Taps an entry of the toolbar's "more" menu. */
    static void menu(Activity a, String text) throws Exception {
        Object pop = field(field(a, "jzActionBar"), "menu");
        java.util.List<?> items = (java.util.List<?>) field(pop, "mArrayList");
        ListView lv = (ListView) field(pop, "listView");
        lv.performItemClick(null, items.indexOf(text), 0);
        AppHost.frames(a, 100);
    }

    static void tapRow(Activity a, RecyclerView rv, int pos) {
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        AppHost.frames(a, 100);
    }

    static void waitRows(final RecyclerView rv, final int n) throws Exception {
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return rv.getAdapter().getItemCount() == n; }
        }, 10000);
    }

    @Test
    public void j14FormListShowsNewOpensDeletes() throws Exception {
        WorkActivity a = openLeaf("form-order");
        ListFormFragment list = await(a, ListFormFragment.class);
        final RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return rv.getAdapter().getItemCount() >= 3; }
        }, 10000);
        AppHost.frames(a, 300);
        int n = rv.getAdapter().getItemCount();
        View row = rv.findViewHolderForAdapterPosition(n - 1).itemView;
        assertEquals("华北电子采购单", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("草稿 - 2024-01-05 10:00:00 - 张三", ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertEquals("已提交/工作流 - 2024-02-10 14:30:00 - 李四",
                ((TextView) rv.findViewHolderForAdapterPosition(n - 2).itemView.findViewById(R.id.text)).getText().toString());
        tapRow(a, rv, n - 1);
        Intent open = AppHost.nextIntent();
        assertEquals("FORM", open.getStringExtra("TYPE"));
        assertEquals("fi-order-1", ((JZFormBusiness) GlobalVariable.getFindBusinessById().get("form-order")).getmInstanceId());
        menu(a, "新建");
        assertEquals(WorkActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        assertTrue(((JZFormBusiness) GlobalVariable.getFindBusinessById().get("form-order")).isNewBuild);

        menu(a, "删除");
        assertTrue(list.isEidtMode);
        tapRow(a, rv, n - 2);
        tapRow(a, rv, n - 3);
        assertEquals(1, list.deleteList.size());
        ActionMode mode = (ActionMode) field(JZActionBar.class, "mActionMode");
        ActionMode.Callback cb = (ActionMode.Callback) field(field(a, "jzActionBar"), "mActionModeCallback");
        cb.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_context_menu_delete));
        AppHost.frames(a, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        waitRows(rv, n - 1);
        for (int k = 0; k < n - 1; k++) assertNotEquals("fi-order-3", ((FormInstanceData) ((RecyclerArrayAdapter) rv.getAdapter()).getItem(k)).getId());
    }

    @org.junit.Before
    public void freshForms() throws Exception {
        for (java.lang.reflect.Field f : com.jz.bpm.common.config.GlobalFormVariable.class.getFields()) ((java.util.Map) f.get(null)).clear();
    }

    /** From the list of the given form, opens the row with the given title, or a new form (null). */
    WorkActivity openForm(String tplId, String title) throws Exception {
        WorkActivity a = openLeaf(tplId);
        ListFormFragment list = await(a, ListFormFragment.class);
        final RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return rv.getAdapter().getItemCount() > 0; }
        }, 10000);
        AppHost.frames(a, 50);
        if (title == null) menu(a, "新建");
        else tapRow(a, rv, rowOf(rv, title));
        final WorkActivity f = show(WorkActivity.class, AppHost.nextIntent());
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { FormFragment ff = top(f, FormFragment.class); return ff != null && formRv(ff).getAdapter().getItemCount() > 3; }
        }, 10000);
        AppHost.frames(f, 50);
        return f;
    }

    static int rowOf(RecyclerView rv, String title) {
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++) if (title.equals(((FormInstanceData) ((RecyclerArrayAdapter) rv.getAdapter()).getItem(k)).getTitle())) return k;
        return -1;
    }

    /** Starts an activity as AppHost.start does, without idling the looper (the refresh scroller re-posts itself). */
    static <T extends Activity> T show(Class<T> type, Intent in) {
        T act = org.robolectric.Robolectric.buildActivity(type, in).create().start().postCreate(null).resume().get();
        org.robolectric.util.ReflectionHelpers.setField(act, "mDecor", act.getWindow().getDecorView());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, act, "makeVisible");
        AppHost.frames(act, 50);
        return act;
    }

    static RecyclerView formRv(FormFragment ff) {
        return (RecyclerView) ff.getView().findViewById(R.id.recyclerView);
    }

    /** The row of the form showing the given caption, scrolled into view. */
    static View row(Activity f, RecyclerView rv, String caption) {
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++) {
            rv.scrollToPosition(k);
            AppHost.frames(f, 0);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(k);
            if (h != null && dump(h.itemView).startsWith("[" + caption + "]") || h != null && dump(h.itemView).startsWith("[*][" + caption + "]")) return h.itemView;
        }
        throw new AssertionError(caption);
    }

    static String shown(Activity f, RecyclerView rv, String caption) {
        return dump(row(f, rv, caption));
    }

    /** Taps a text field and types into the shared input bar. */
    static void typeIn(Activity f, RecyclerView rv, String caption, String text) {
        row(f, rv, caption).findViewById(R.id.textView).performClick();
        ((TextView) f.findViewById(R.id.global_edittext).findViewById(R.id.editText)).setText(text);
        f.findViewById(R.id.global_edittext).findViewById(R.id.btn_spotify).performClick();
        AppHost.frames(f, 50);
    }

    /** Opens a drop-down field and picks the named entry once the data source has answered. */
    static void pick(Activity f, RecyclerView rv, String caption, String fieldId, final String name) throws Exception {
        row(f, rv, caption).findViewById(R.id.edit_BG).performClick();
        final ListView lv = (ListView) field(field(GlobalFormVariable.findformViewByID.get(fieldId), "editTextPop"), "listView");
        final int[] at = {-1};
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int k = 0; lv.getAdapter() != null && k < lv.getAdapter().getCount(); k++) if (name.equals(((DataSourceBean) lv.getAdapter().getItem(k)).getName())) at[0] = k;
                return at[0] >= 0;
            }
        }, 10000);
        lv.performItemClick(null, at[0], 0);
        AppHost.frames(f, 100);
    }

    static void until(Callable<Boolean> c) throws Exception {
        assertTrue(AppHost.waitFor(c, 10000));
    }

    @Test
    public void j15FillSaveSubmitReopen() throws Exception {
        WorkActivity f = openForm("form-order", "华北电子采购单");
        final RecyclerView rv = formRv(top(f, FormFragment.class));
        assertEquals("[*][客户][华北电子][▾]", shown(f, rv, "客户"));
        assertEquals("[金额(元)][1200.00]", shown(f, rv, "金额(元)"));
        assertEquals("[说明][请核对金额]", shown(f, rv, "说明"));

        f = openForm("form-order", null);
        final RecyclerView nrv = formRv(top(f, FormFragment.class));
        final JZFormBusiness b = (JZFormBusiness) GlobalVariable.getFindBusinessById().get("form-order");
        assertEquals("[业务员][张三]", shown(f, nrv, "业务员"));
        menu(f, "从其它表单复制");
        final ListView copy = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        final int[] at = {-1};
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (int k = 0; k < copy.getAdapter().getCount(); k++) if ("华北电子采购单".equals(((FormInstanceData) copy.getAdapter().getItem(k)).getTitle())) at[0] = k;
                return at[0] >= 0;
            }
        });
        copy.performItemClick(null, at[0], 0);
        AppHost.idle(1000);
        assertTrue(shown(f, nrv, "客户").contains("[华北电子]"));
        assertTrue(shown(f, nrv, "订单明细").contains("[含2条数据]"));
        typeIn(f, nrv, "标题", "测试订单");
        typeIn(f, nrv, "金额(元)", "88.5");
        pick(f, nrv, "客户", "fo-customer", "上海贸易");
        AppHost.idle(1000);
        assertEquals("[联系电话][●][021-66668888]", shown(f, nrv, "联系电话"));
        menu(f, "保存");
        until(new Callable<Boolean>() {
            public Boolean call() { return b.getmInstanceId() != null && !b.getmInstanceId().isEmpty(); }
        });
        menu(f, "提交");
        AppHost.idle(1000);

        f = openForm("form-order", "测试订单");
        RecyclerView rrv = formRv(top(f, FormFragment.class));
        assertEquals("[*][客户][上海贸易][▾]", shown(f, rrv, "客户"));
        assertEquals("[联系电话][021-66668888]", shown(f, rrv, "联系电话"));
        assertEquals("[金额(元)][88.50]", shown(f, rrv, "金额(元)"));

    }

    static String totals(FormListFragment list) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Object o : (java.util.List<?>) field(field(list, "mFormListTotalPop"), "total")) b.append(((EventOrder) o).getName()).append('=').append(((EventOrder) o).getValue()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void j16SubTableRowsAndTotals() throws Exception {
        WorkActivity f = openForm("form-order", "华北电子采购单");
        RecyclerView rv = formRv(top(f, FormFragment.class));
        row(f, rv, "订单明细").findViewById(R.id.textView).performClick();
        AppHost.frames(f, 100);
        FormListFragment list = await(f, FormListFragment.class);
        RecyclerView lrv = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        waitRows(lrv, 2);
        assertEquals("count=2 sum=20 max=70 sum=1200", totals(list));

        menu(f, "新建");
        FormListDetailFragment detail = await(f, FormListDetailFragment.class);
        RecyclerView drv = (RecyclerView) detail.getView().findViewById(R.id.recyclerView);
        AppHost.frames(f, 50);
        typeIn(f, drv, "数量", "5");
        typeIn(f, drv, "单价", "100");
        typeIn(f, drv, "小计", "500");
        menu(f, "确定");
        AppHost.idle(300);
        assertEquals("count=3 sum=25 max=100 sum=1700", totals(list));
        f.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.frames(f, 100);
        assertSame(list, await(f, FormListFragment.class));
        waitRows(lrv, 3);

        menu(f, "删除");
        tapRow(f, lrv, 0);
        ActionMode mode = (ActionMode) field(JZActionBar.class, "mActionMode");
        ((ActionMode.Callback) field(field(f, "jzActionBar"), "mActionModeCallback")).onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_context_menu_delete));
        AppHost.frames(f, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        AppHost.frames(f, 100);
        assertEquals("count=2 sum=15 max=100 sum=1200", totals(list));
    }

    @Test
    public void submitChecksFormatAndServerRequiredFields() throws Exception {
        WorkActivity f = openForm("form-customer", null);
        RecyclerView rv = formRv(top(f, FormFragment.class));
        JZFormBusiness b = (JZFormBusiness) GlobalVariable.getFindBusinessById().get("form-customer");
        typeIn(f, rv, "电话", "abc");
        menu(f, "提交");
        AppHost.idle(500);
        assertEquals("电话 的输入有误, 请输入电话号码", ShadowToast.getTextOfLatestToast());
        assertEquals("", b.getmInstanceId());
        typeIn(f, rv, "电话", "010-1234");
        menu(f, "提交");
        AppHost.idle(1000);
        assertEquals("客户名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", b.getmInstanceId());
    }

    @Test
    public void j18FileDownloadsOpensAndLocalCopyDeletes() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        WorkActivity f = openForm("form-order", "华北电子采购单");
        RecyclerView rv = formRv(top(f, FormFragment.class));
        row(f, rv, "文件").findViewById(R.id.bg).performClick();
        AppHost.frames(f, 100);
        FormFileListFragment files = await(f, FormFileListFragment.class);
        final RecyclerView frv = (RecyclerView) files.getView().findViewById(R.id.recyclerView);
        waitRows(frv, 1);
        AppHost.frames(f, 50);
        tapRow(f, frv, 0);
        final Intent[] open = {null};
        until(new Callable<Boolean>() {
            public Boolean call() { open[0] = AppHost.nextIntent(); return open[0] != null; }
        });
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        java.io.File local = new java.io.File(open[0].getData().getPath());
        assertTrue(new String(java.nio.file.Files.readAllBytes(local.toPath()), "UTF-8").startsWith("销售合同"));

        menu(f, "删除");
        tapRow(f, frv, 0);
        ActionMode mode = (ActionMode) field(JZActionBar.class, "mActionMode");
        ((ActionMode.Callback) field(field(f, "jzActionBar"), "mActionModeCallback")).onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_context_menu_delete));
        AppHost.frames(f, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        AppHost.frames(f, 100);
        assertFalse(local.exists());
        assertEquals(1, frv.getAdapter().getItemCount());
    }

    @Test
    public void j17PicturesListUploadFromCameraAndDelete() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "camera";
        app.activityInfo.name = "Camera";
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(camera, app);
        WorkActivity f = openForm("form-order", "华北电子采购单");
        RecyclerView rv = formRv(top(f, FormFragment.class));
        row(f, rv, "图片").findViewById(R.id.bg).performClick();
        AppHost.frames(f, 100);
        FormImageGridFragment grid = await(f, FormImageGridFragment.class);
        final android.widget.GridView gv = (android.widget.GridView) grid.getView().findViewById(R.id.gridView);
        until(new Callable<Boolean>() {
            public Boolean call() { return gv.getAdapter() != null && gv.getAdapter().getCount() == 2; }
        });

        menu(f, "上传");
        FormImageUploadGridFragment up = await(f, FormImageUploadGridFragment.class);
        menu(f, "拍照");
        Intent shot = AppHost.nextIntent();
        java.io.File photo = new java.io.File(((android.net.Uri) shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
        bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        org.robolectric.Shadows.shadowOf(f).receiveResult(shot, Activity.RESULT_OK, null);
        AppHost.frames(f, 50);
        assertEquals(1, ((java.util.List) field(field(up, "adapter"), "dataList")).size());
        menu(f, "全部上传");
        final FormImageGridFragment g = grid;
        until(new Callable<Boolean>() {
            public Boolean call() { return g.isVisible() && ((android.widget.GridView) g.getView().findViewById(R.id.gridView)).getAdapter().getCount() == 3; }
        });
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());

        menu(f, "删除");
        final android.widget.GridView gv2 = (android.widget.GridView) g.getView().findViewById(R.id.gridView);
        AppHost.frames(f, 50);
        gv2.getChildAt(2).findViewById(R.id.checkBox_BG).performClick();
        ActionMode mode = (ActionMode) field(JZActionBar.class, "mActionMode");
        ((ActionMode.Callback) field(field(f, "jzActionBar"), "mActionModeCallback")).onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_context_menu_delete));
        AppHost.frames(f, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() { return ((android.widget.GridView) g.getView().findViewById(R.id.gridView)).getAdapter().getCount() == 2; }
        });
    }

    static void pickPlace(Activity f, View row, int tv, String name) throws Exception {
        row.findViewById(tv).performClick();
        ListView lv = (ListView) field(field(GlobalFormVariable.findformViewByID.get("fo-addr"), "mReEditTextPop"), "listView");
        for (int k = 0; k < lv.getAdapter().getCount(); k++) if (name.equals(((DataSourceBean) lv.getAdapter().getItem(k)).getName())) lv.performItemClick(null, k, 0);
        AppHost.frames(f, 20);
    }

    @Test
    public void j19AddressPickedLevelByLevelAndFromMap() throws Exception {
        WorkActivity f = openForm("form-order", null);
        RecyclerView rv = formRv(top(f, FormFragment.class));
        View addr = row(f, rv, "收货地址");
        addr.findViewById(R.id.city_textview).performClick();
        assertEquals("请选择省级", ShadowToast.getTextOfLatestToast());
        pickPlace(f, addr, R.id.countries_textview, "中国");
        pickPlace(f, addr, R.id.province_textview, "广东省");
        pickPlace(f, addr, R.id.city_textview, "广州市");
        pickPlace(f, addr, R.id.street_textview, "天河区");
        addr = row(f, rv, "收货地址");
        addr.findViewById(R.id.address_textview).performClick();
        ((TextView) f.findViewById(R.id.global_edittext).findViewById(R.id.editText)).setText("天河路2号");
        f.findViewById(R.id.global_edittext).findViewById(R.id.btn_spotify).performClick();
        JZBaseView field = GlobalFormVariable.findformViewByID.get("fo-addr");
        assertEquals("中国|广东省|广州市|天河区|天河路2号||,", field.getValue());

        pickPlace(f, addr, R.id.province_textview, "广东省");
        android.location.Location gps = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        gps.setLatitude(23.13);
        gps.setLongitude(113.26);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, gps);
        addr.findViewById(R.id.icontext_map).performClick();
        AppHost.frames(f, 100);
        await(f, JZAMapFragment.class);
        AppHost.frames(f, 100);
        menu(f, "重新定位");
        assertEquals("中国|广东省|||天河路2号||113.26,23.13", field.getValue());
    }

    static String dump(View v) {
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        if (v instanceof android.view.ViewGroup) {
            StringBuilder b = new StringBuilder();
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) if (((android.view.ViewGroup) v).getChildAt(k).getVisibility() == View.VISIBLE) b.append(dump(((android.view.ViewGroup) v).getChildAt(k)));
            return b.toString();
        }
        return "";
    }
}
