/*
 * Tests following items against the focus array of the server's first tenant. Before each test the
 * array is deep-copied, and the app's cached follow list and any queued Intents are cleared. After
 * each test the copy replaces the array, so unfollowing or adding items leaves the server
 * unchanged for the next test. The tests reach MyCareFragment on pager page 1, the star in
 * WorkActivity's toolbar, and FocusGetPositionModel directly, through polling helpers that build
 * conditions for AppHost.waitFor.
 */
package com.jz.bpm.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jz.bpm.AppTest;
import com.jz.bpm.R;
import com.jz.bpm.activity.WorkActivity;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.entity.FocusPositionBean;
import com.jz.bpm.component.model.FocusGetPositionModel;
import com.jz.bpm.host.AppHost;
import com.jz.bpm.module.menu.controller.activity.TabActivity;
import com.jz.bpm.module.menu.controller.fragment.MyCareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My follows, the follow star and the paging rule of the follow list. */
public class FollowTest extends AppTest {
    /**
     * A deep copy of the focus array taken before each test. Tests also use its size, and its
     * fourth entry as a template.
     */
    JsonArray saved;

    @Before
    public void freshFollows() throws Exception {
        saved = focus().deepCopy();
        UserManager.getFocusPositionList().clear();
        // Drains Intents left from earlier tests, so nextIntent returns only those this test
        // fires.
        while (AppHost.nextIntent() != null) {
        }
    }

    @After
    public void restoreFollows() throws Exception {
        // Adding an existing key replaces the property, which puts the saved array back.
        tenant().add("focus", saved);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void myFollowsListOpenAndUnfollow() throws Exception {
        login();
        TabActivity tab = AppHost.start(TabActivity.class);
        ((ViewPager) tab.findViewById(R.id.home_view_page)).setCurrentItem(1, false);
        final RecyclerView list = list(fragment(tab, MyCareFragment.class));
        // Four items are followed, and the fourth row is laid out with zero height.
        AppHost.waitFor(rows(list, 4), 10000);
        AppHost.frames(tab, 200);
        assertEquals("华北电子采购单", title(list, 0));
        assertEquals("李四请假3天", title(list, 1));
        assertEquals(0, list.getChildAt(3).getHeight());

        // Tapping a followed form opens WorkActivity in FORM mode for its template.
        list.getChildAt(0).performClick();
        Intent open = AppHost.nextIntent();
        assertEquals(WorkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("FORM", open.getStringExtra("TYPE"));
        assertEquals("form-order", open.getStringExtra("TplId"));

        // Holds the second row past the long-press timeout, so the release is not a click and no
        // Intent fires. The dialog the long press raises is confirmed through its button2.
        View held = list.getChildAt(1);
        held.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppHost.idle(ViewConfiguration.getLongPressTimeout() + 100);
        held.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.frames(tab, 100);
        assertNull(AppHost.nextIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        AppHost.idle(1000);
        // The server's focus array loses the item and the list reloads to three rows, with the
        // next item moving up into the second row.
        assertEquals(3, focus().size());
        assertTrue(!focus().toString().contains("wfi-leave-1"));
        assertTrue(AppHost.waitFor(rows(list, 3), 5000));
        AppHost.frames(tab, 100);
        assertEquals("华北客户订单", title(list, 1));
    }

    @Test
    public void starShowsAndTogglesTheFollow() throws Exception {
        login();
        TabActivity tab = AppHost.start(TabActivity.class);
        ((ViewPager) tab.findViewById(R.id.home_view_page)).setCurrentItem(1, false);
        RecyclerView list = list(fragment(tab, MyCareFragment.class));
        AppHost.waitFor(rows(list, 4), 10000);
        // Runs many frames so the rows are bound before the first one is clicked.
        AppHost.frames(tab, 1500);
        list.getChildAt(0).performClick();
        Activity form = AppHost.start(WorkActivity.class, AppHost.nextIntent());
        // focus_3 is the icon of a followed item.
        assertEquals(R.drawable.jz_icon_focus_3, star(form, R.drawable.jz_icon_focus_3));

        // The first click unfollows, giving icon focus_2 and one item fewer on the server. The
        // second click follows again, bringing the count back to four.
        shadowOf(form).clickMenuItem(R.id.action_care);
        assertEquals(R.drawable.jz_icon_focus_2, star(form, R.drawable.jz_icon_focus_2));
        assertEquals(3, focus().size());

        shadowOf(form).clickMenuItem(R.id.action_care);
        assertEquals(R.drawable.jz_icon_focus_3, star(form, R.drawable.jz_icon_focus_3));
        assertEquals(4, focus().size());
    }

    @Test
    public void unsavedWorkflowStarAsksToSaveFirst() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class);
        // Describes a new, unsaved workflow entry: POST type with object type 4.
        intent.putExtra("TYPE", "POST").putExtra("TplId", "wf-leave").putExtra("MenuId", "M-LEAVE").putExtra("ObjType", 4).putExtra("Text", "请假");
        Activity form = AppHost.start(WorkActivity.class, intent);
        assertEquals(R.drawable.jz_icon_focus_1, star(form, R.drawable.jz_icon_focus_1));
        shadowOf(form).clickMenuItem(R.id.action_care);
        AppHost.frames(form, 500);
        // Its star shows focus_1, and clicking it only asks for a save first, so the server's
        // follow count stays at the saved size.
        assertEquals("请先保存", ShadowToast.getTextOfLatestToast());
        assertEquals(saved.size(), focus().size());
    }

    @Test
    public void followListPagesByTwentyAndStopsAtTheEnd() throws Exception {
        // Adds 21 copies of the fourth follow with distinct ids and rising order indexes, giving 4
        // + 21 = 25 follows.
        for (int n = 0; n < 21; n++) {
            JsonObject f = saved.get(3).getAsJsonObject().deepCopy();
            f.addProperty("Id", "page-" + n);
            f.addProperty("OrderIndex", 10 + n);
            focus().add(f);
        }
        login();
        // Uses the model without any screen. The listener ignores completion and the test polls
        // datalist instead, which has to be set before getData.
        final FocusGetPositionModel model = new FocusGetPositionModel(RuntimeEnvironment.getApplication(), new JZNetRequestListener() {
            public void onDownLoadComplete(String reqsName, EventOrder order) {
            }
        });
        model.datalist = new ArrayList<FocusPositionBean>();
        model.getData();
        // Pages hold 20, so the first page gives 20 items and 25 items make 2 pages.
        assertTrue(AppHost.waitFor(size(model, 20), 5000));
        assertEquals(2, model.getPageTotal());
        // getMore appends the last 5 to reach 25. A further getMore past the last page adds
        // nothing, which is checked after a short idle.
        model.getMore();
        assertTrue(AppHost.waitFor(size(model, 25), 5000));
        model.getMore();
        AppHost.idle(500);
        assertEquals(25, model.datalist.size());
        // getData starts over, so the list holds the first 20 again and the current page is 1.
        model.getData();
        assertTrue(AppHost.waitFor(size(model, 20), 5000));
        assertEquals(1, model.getCurrentPage());
    }

    /**
     * A condition for AppHost.waitFor that is true once the model's list holds exactly n items.
     */
    static Callable<Boolean> size(final FocusGetPositionModel model, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return model.datalist.size() == n;
            }
        };
    }

    /**
     * Polls for the expected icon, then returns whatever icon is shown, so the caller's
     * assertEquals reports any mismatch.
     */
    static int star(final Activity a, final int expected) throws Exception {
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return starIcon(a) == expected;
            }
        }, 5000);
        return starIcon(a);
    }

    static int starIcon(Activity a) {
        MenuItem star = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_care);
        // A hidden star counts as 0. Otherwise the result is the resource id Robolectric's shadow
        // records for the icon drawable.
        return star.isVisible() ? shadowOf(star.getIcon()).getCreatedFromResId() : 0;
    }

    static JsonArray focus() throws Exception {
        return tenant().getAsJsonArray("focus");
    }

    public static JsonObject tenant() throws Exception {
        // Returned as the live object, so callers modify the server's data directly.
        return AppHost.server().data().getAsJsonArray("tenants").get(0).getAsJsonObject();
    }

    public static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        // Returns the first fragment of the type that the support manager holds, or null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    static Callable<Boolean> rows(final RecyclerView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Requires both the adapter count and at least one laid-out child, so that rows
                // can be read by index.
                return list.getAdapter().getItemCount() == n && list.getChildCount() > 0;
            }
        };
    }

    static String title(RecyclerView list, int row) {
        // The row index counts laid-out children, not adapter positions.
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }
}
