/*
 * Gives each test a new AppHost with the app's post-task statics reset, plus helpers that read the
 * store under its lock and act on the top activity as a user would. Taps are followed by a short
 * pump, so their direct effects have run when the next line checks. Waits give up after WAIT, ten
 * seconds.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;

import java.util.List;
import java.util.function.Function;

import standin.backend.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the buying lead, quotation and mail tests share: the host, a signed-in user, and the user's taps. */
public abstract class BuyDemandTestBase {
    protected static final long WAIT = 10000;
    /** Users of the stand-in's data: a buyer with leads, two suppliers that quote them. */
    protected static final int BUYER = 1, SUPPLIER = 2, SUPPLIER2 = 3;
    protected AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Each test is a fresh start of the app's process: no post-task queue opened yet, none being sent.
        java.lang.reflect.Field manager = com.garterex.toafrica.dao.manager.PostTaskDBManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        java.lang.reflect.Field sending = com.garterex.toafrica.service.PostTaskService.class.getDeclaredField("sendingTaskIds");
        sending.setAccessible(true);
        ((java.util.Set<?>) sending.get(null)).clear();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Reads the stand-in's state. */
    protected <T> T store(Function<Store, T> read) {
        Store store = host.backend.store();
        // Every read goes through the store's monitor, the same lock AppHost.signIn takes.
        synchronized (store) {
            return read.apply(store);
        }
    }

    protected JSONObject row(String table, int id) {
        // The row is cloned under the lock; null when the row does not exist.
        return store(s -> s.find(table, id) == null ? null : (JSONObject) s.find(table, id).clone());
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T waitFor(Class<T> cls) {
        host.pumpUntil(() -> cls.isInstance(host.top()), WAIT);
        return (T) host.top();
    }

    protected void click(int id) {
        View v = host.top().findViewById(id);
        // Asserts first, so a missing view fails with its resource name rather than a
        // NullPointerException.
        assertTrue("no view " + host.top().getResources().getResourceEntryName(id), v != null);
        v.performClick();
        host.pump(20);
    }

    /**
     * Sets the text directly, with no focus or key events and no pump.
     */
    protected void type(int id, String text) {
        ((TextView) host.top().findViewById(id)).setText(text);
    }

    protected List<String> texts(View v) {
        return AppHost.texts(v);
    }

    protected List<String> screen() {
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    /** Waits until the current screen shows the text. */
    protected void waitForText(String text) {
        // top() can be null between screens, so that is checked before the screen is read.
        host.pumpUntil(() -> host.top() != null && screen().contains(text), WAIT);
    }

    /** The latest dialog's button (an AlertDialog's positive, negative... button). */
    protected void dialogButton(int which) {
        // Uses Robolectric's latest alert dialog, which is an older one if the app has shown none
        // since.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        host.pump(20);
    }

    /** The first view of the class under the view. */
    protected static <T> T find(View v, Class<T> cls) {
        // Depth first, the view itself before its children.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list of the tab of my quotations shown (BuyDemandQuotePublishedPageActivity), or null. */
    protected static ListView publishedList(com.garterex.toafrica.activity.BuyDemandQuotePublishedPageActivity mine) {
        androidx.viewpager.widget.ViewPager pager = mine.findViewById(R.id.vp_demand_quote_manage);
        for (androidx.fragment.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            // The shown tab is the fragment whose view sits directly in the pager and whose
            // user-visible hint is set.
            if (f.getUserVisibleHint() && f.getView() != null && f.getView().getParent() == pager) {
                return ((com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView) f.getView()
                        .findViewById(R.id.ptr_listView)).getRefreshableView();
            }
        }
        return null;
    }

    /** The row of my quotations at the position, as the list shows it. */
    protected static View quotationRow(com.garterex.toafrica.activity.BuyDemandQuotePublishedPageActivity mine, int index) {
        ListView list = publishedList(mine);
        // Header rows come first, so index 0 is the first quotation after them; the row is built
        // fresh by the adapter, not taken from the screen.
        int position = index + list.getHeaderViewsCount();
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks the row of the drop-down list that is open (a ListPopupWindow of the forms). */
    protected void pickFromDropDown(int listId, String item) {
        // Only the latest popup is checked, so the drop-down must have been opened by the step
        // just before.
        PopupWindow popup = shadowOf(host.app()).getLatestPopupWindow();
        assertTrue("no drop-down open", popup != null && popup.isShowing());
        ListView list = popup.getContentView().findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched through String.valueOf, so an item's toString must equal the text
            // given.
            if (item.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                host.pump(20);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }
}
