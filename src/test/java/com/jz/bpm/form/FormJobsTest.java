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
import com.jz.bpm.component.adapter.RecyclerArrayAdapter;
import com.jz.bpm.module.form.controller.JZFormBusiness;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.module.menu.view.JZActionBar;
import android.view.ActionMode;
import org.robolectric.shadows.ShadowDialog;
import com.jz.bpm.activity.WorkActivity;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.module.form.controller.fragment.ListFormFragment;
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
        login();
        WorkActivity a = AppHost.start(WorkActivity.class);
        JZMenuItem item = GlobalVariable.gson.fromJson("{\"leaf\":true,\"objType\":1,\"text\":\"销售订单\",\"url\":\"" + tplId + "\"}", JZMenuItem.class);
        FManager.getDefault().onFManagerEvent(new EventOrder("ListMenuFragment", "FManager", "LEAF_NEW_FRAGMENT", item, null, item.getText()));
        AppHost.frames(a, 200);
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
}
