/*
 * Drives the lead screens as a supplier, a buyer or a guest against the seeded store, and checks
 * what the lists show and which store rows change. Lists are read from the adapters' data rather
 * than from views, and the Sourcing page is found through its DemandFragment because the Home tab
 * reuses the same ids. The helpers click a tab through the TabLayout's first child and wait with
 * pumpUntil or waitUntil until its list has data, so an empty tab fails by timing out.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garterex.toafrica.activity.BuyDemandActivity;
import com.garterex.toafrica.activity.BuyDemandFilterActivity;
import com.garterex.toafrica.activity.BuyDemandLeadManageActivity;
import com.garterex.toafrica.activity.DemandCategoryActivity;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Sourcing tab's lead lists, searching, picking a category and filtering leads, a lead's detail and
 * closing one's lead, managing one's leads by state (and deleting one).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyLeadsTest extends BuyDemandTestBase {

    @Test
    public void sourcingTabListsTheOpenLeadsOfEachTab() {
        host.signIn(SUPPLIER);
        // Inserted before the home screen opens, so the first load of the subscription tab already
        // sees it.
        store(s -> { // the supplier subscribed to leads for mobile phones and accessories
            JSONObject subscription = new JSONObject();
            subscription.put("userId", SUPPLIER);
            subscription.put("type", 1);
            subscription.put("categoryIds", "5");
            subscription.put("status", 1);
            return s.insert("subscribes", subscription);
        });
        HomeActivity home = openSourcing();
        // The expired lead (Solar Lanterns) and the one waiting for approval are not offered.
        assertEquals(Arrays.asList("Cotton T-Shirts for Retail", "Maize Sheller Machines"), leadsOfTab(home, 0));
        assertEquals(Arrays.asList("Android Smartphones 64GB", "Cotton T-Shirts for Retail", "Maize Sheller Machines"),
                leadsOfTab(home, 1));
        assertEquals(Arrays.asList("Cotton T-Shirts for Retail", "Android Smartphones 64GB", "Maize Sheller Machines"),
                leadsOfTab(home, 2)); // most quoted first
        assertEquals(Arrays.asList("Android Smartphones 64GB"), leadsOfTab(home, 3));

        // currentList is the list of the tab selected last, tab 3 here, so position 0 is its first
        // lead.
        RecyclerView list = currentList(home);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        DemandDetailActivity detail = waitFor(DemandDetailActivity.class);
        // The detail screen gets the lead's id in the demand_details extra, 2 here.
        assertEquals(2, detail.getIntent().getLongExtra("demand_details", 0));
    }

    @Test
    public void pullingUpAtTheEndAddsTheNextPage() {
        host.signIn(SUPPLIER);
        store(s -> {
            // Each copy of lead 2, minus its id, is inserted as a new row with a later create
            // time, so with the 3 open leads there are 23, newest first.
            for (int i = 1; i <= 20; i++) { // 23 open leads: a page of 20 and 3 more
                JSONObject lead = (JSONObject) s.find("buys", 2).clone();
                lead.remove("id");
                lead.put("productName", "Extra lead " + i);
                lead.put("createTime", "2024-01-" + (10 + i) + " 09:00:00");
                s.insert("buys", lead);
            }
            return null;
        });
        HomeActivity home = openSourcing();
        List<String> firstPage = leadsOfTab(home, 1);
        // The first load stops at 20 rows, one page.
        assertEquals(20, firstPage.size());
        RecyclerView list = currentList(home);
        com.scwang.smart.refresh.layout.SmartRefreshLayout pages = (com.scwang.smart.refresh.layout.SmartRefreshLayout) list.getParent();
        // The pull is made only once the refresh layout is idle again after the first load.
        host.waitUntil(() -> pages.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None, WAIT);
        list.scrollToPosition(19); // the user scrolls to the end and pulls on
        host.pump(50);
        // The pull goes to the SmartRefreshLayout, the list's parent, which loads the next page.
        AppHost.pullUp(pages);
        host.waitUntil(() -> leadsShown(home).size() == 23, WAIT);
        assertEquals(firstPage, leadsShown(home).subList(0, 20)); // the next page is added, not put in place
        assertEquals("Extra lead 1", leadsShown(home).get(22));
    }

    @Test
    public void theSubscribeTabStopsRefreshingForASupplierWithoutSubscription() {
        host.signIn(SUPPLIER);
        HomeActivity home = openSourcing();
        ((ViewGroup) ((ViewGroup) sourcing(home).findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(3).performClick(); // Subscribe
        // Waits until the Subscribe tab's page and its list exist.
        host.waitUntil(() -> currentList(home) != null, WAIT);
        com.scwang.smart.refresh.layout.SmartRefreshLayout pages = (com.scwang.smart.refresh.layout.SmartRefreshLayout) currentList(home).getParent();
        host.pump(500); // the tab starts its refresh; it may already be over, so its start is not waited for
        // Passes only if the refresh ends even though this supplier has no subscription rows.
        host.waitUntil(() -> pages.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None, WAIT);
    }

    @Test
    public void aGuestIsAskedToLogInAndSeesNoLeads() {
        HomeActivity home = openSourcing();
        // No signIn, so the user info the constructor cleared stays null.
        host.pump(500);
        assertEquals(View.VISIBLE, sourcing(home).findViewById(R.id.ll_login_container).getVisibility());
        // tv_demand_title belongs to a lead row, so its absence means no lead rows are shown.
        assertTrue(currentList(home).findViewById(R.id.tv_demand_title) == null);
    }

    @Test
    public void searchCategoryAndFilterNarrowTheLeads() {
        host.signIn(SUPPLIER);
        HomeActivity home = openSourcing();
        sourcing(home).findViewById(R.id.tv_search_condition2).performClick();
        BuyDemandActivity leads = waitFor(BuyDemandActivity.class);
        // The same three open leads as in the Sourcing tab.
        host.pumpUntil(() -> shownLeads(leads).size() == 3, WAIT);

        EditText search = leads.findViewById(R.id.et_search_condition);
        search.requestFocus(); // the user taps into the field, types and presses the keyboard's search key
        search.setText("shirt");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.pumpUntil(() -> shownLeads(leads).equals(Arrays.asList("Cotton T-Shirts for Retail")), WAIT);
        click(R.id.tv_search_cancel);

        click(R.id.iv_title_right3); // overflow menu: Category
        // The overflow menu is a popup; its Category item is clicked in the latest popup window.
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_overflow_category).performClick();
        DemandCategoryActivity categories = waitFor(DemandCategoryActivity.class);
        ListView rows = categories.findViewById(R.id.lv_category);
        host.pumpUntil(() -> rows.getCount() > 1, WAIT);
        // The row is found by its text, then clicked with a view built by the adapter, as
        // performItemClick needs one.
        int maize = rowOf(rows, "Maize Shellers");
        rows.performItemClick(rows.getAdapter().getView(maize, null, rows), maize, maize);
        // cb_title_right confirms the category and returns to the lead list.
        click(R.id.cb_title_right);
        // Checking host.top() == leads makes sure the category screen has closed before the
        // reloaded list is compared.
        host.pumpUntil(() -> host.top() == leads && shownLeads(leads).equals(Arrays.asList("Maize Sheller Machines")), WAIT);
        assertTrue(texts(leads.findViewById(R.id.tv_title)).contains("Maize Shellers"));

        click(R.id.iv_title_right3); // overflow menu: Filter
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_overflow_filter).performClick();
        BuyDemandFilterActivity filter = waitFor(BuyDemandFilterActivity.class);
        click(R.id.tv_buy_demand_filter_quote);
        // The quote-state drop-down was opened by the click just before, and Quoted is picked from
        // it.
        pickFromDropDown(R.id.lv_demand_post_unit, "Quoted");
        ListView africa = filter.findViewById(R.id.lv_buy_demand_filter_africa_countries);
        host.pumpUntil(() -> africa.getCount() > 0, WAIT);
        // The Kenya row is built by the adapter and its check box clicked.
        africa.getAdapter().getView(rowOf(africa, "Kenya"), null, africa).findViewById(R.id.cb_item_country_select).performClick();
        click(R.id.tv_buy_demand_filter_confirm);
        // The filter replaces the category: the quoted leads for Kenya.
        host.pumpUntil(() -> host.top() == leads && shownLeads(leads).equals(Arrays.asList("Android Smartphones 64GB")), WAIT);
    }

    @Test
    public void theBuyerReadsHisLeadWithItsQuotationsAndClosesIt() {
        host.signIn(BUYER);
        // Opened directly rather than through the home screen.
        BuyDemandActivity leads = host.launch(BuyDemandActivity.class);
        host.pumpUntil(() -> shownLeads(leads).contains("Cotton T-Shirts for Retail"), WAIT);
        ListView list = ((com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView) leads.findViewById(R.id.ptr_listView)).getRefreshableView();
        // Header rows are added because performItemClick positions count them.
        int row = shownLeads(leads).indexOf("Cotton T-Shirts for Retail") + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        DemandDetailActivity detail = waitFor(DemandDetailActivity.class);
        waitForText("Close lead"); // his own lead: no contact or quote, but close and edit
        assertTrue(screen().containsAll(Arrays.asList("Cotton T-Shirts for Retail", "Waiting for quotations",
                "2000 Pieces", "USD 2.5 Pieces", "Quotations (2)", "Edit")));
        assertEquals(View.GONE, detail.findViewById(R.id.bt_quote).getVisibility());
        click(R.id.rb_demand_qutotations);
        assertEquals(2, java.util.Collections.frequency(screen(), "sup******")); // the suppliers' names stay hidden

        click(R.id.bt_close);
        // The confirm dialog's positive button closes the lead, and the detail screen then
        // finishes.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.pumpUntil(detail::isFinishing, WAIT);
        assertEquals(4, row("buys", 1).getIntValue("status")); // cancelled
        // 2001 is the result code the detail screen set after closing the lead.
        assertEquals(2001, shadowOf(detail).getResultCode());
    }

    @Test
    public void theBuyerManagesHisLeadsByStateAndDeletesAnExpiredOne() {
        host.signIn(BUYER);
        HomeActivity home = host.launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick(); // Me
        host.pump(50);
        // Opens the lead manage screen from the Me tab.
        click(R.id.rl_to_buying_leads);
        BuyDemandLeadManageActivity manage = waitFor(BuyDemandLeadManageActivity.class);
        assertEquals(Arrays.asList("Stainless Steel Pot Sets", "Android Smartphones 64GB", "Cotton T-Shirts for Retail",
                "Maize Sheller Machines", "Solar Lanterns"), myLeadsOfTab(manage, 0));
        assertEquals(Arrays.asList("Stainless Steel Pot Sets"), myLeadsOfTab(manage, 2)); // waiting for approval
        assertEquals(Arrays.asList("Solar Lanterns"), myLeadsOfTab(manage, 3)); // expired

        host.passTime(2000); // the list's refresh winds down while the user looks
        // The expired tab is still selected from the last myLeadsOfTab call.
        RecyclerView expired = currentPage(manage).findViewById(R.id.rv);
        assertTrue(texts(expired).contains("Expired"));
        expired.findViewHolderForAdapterPosition(0).itemView.performClick();
        DemandDetailActivity detail = waitFor(DemandDetailActivity.class);
        waitForText("Solar Lanterns");
        click(R.id.iv_title_right); // his lead's menu: Edit, Delete
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.pumpUntil(detail::isFinishing, WAIT);
        // The deleted lead's row is gone from the store.
        assertTrue(row("buys", 5) == null);
        host.waitUntil(() -> myLeads(manage).isEmpty(), WAIT); // the tab reloads
    }

    private List<String> myLeadsOfTab(BuyDemandLeadManageActivity manage, int tab) {
        ((ViewGroup) ((ViewGroup) manage.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(tab).performClick();
        // Waits until the selected page exists and has data.
        host.pumpUntil(() -> currentPage(manage) != null && !myLeads(manage).isEmpty(), WAIT);
        return myLeads(manage);
    }

    private static List<String> myLeads(BuyDemandLeadManageActivity manage) {
        List<String> names = new ArrayList<>();
        // Read from the adapter's data, so rows that are not laid out are counted too.
        for (Object lead : ((BaseQuickAdapter<?, ?>) ((RecyclerView) currentPage(manage).findViewById(R.id.rv)).getAdapter()).getData()) {
            names.add(((com.garterex.toafrica.model.bean.BuyDemandManageListItemBean) lead).getProductName());
        }
        return names;
    }

    private static View currentPage(Activity activity) {
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        // ViewPager2 keeps its pages in a RecyclerView, its first child; the current page is the
        // view laid out at the current item's position, or null before layout.
        return ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
    }

    private HomeActivity openSourcing() {
        HomeActivity home = host.launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(1).performClick();
        // A short pump lets the Sourcing fragment build its page.
        host.pump(50);
        return home;
    }

    /** Selects the tab and waits for its list to show (the pager keeps the other tabs' lists). */
    private List<String> leadsOfTab(HomeActivity home, int tab) {
        ((ViewGroup) ((ViewGroup) sourcing(home).findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(tab).performClick();
        // Also waits for a row view, not just data, so the list is laid out before it is read.
        host.pumpUntil(() -> currentList(home) != null && currentList(home).getChildCount() > 0
                && currentList(home).findViewById(R.id.tv_demand_title) != null, WAIT);
        return leadsShown(home);
    }

    private List<String> leadsShown(HomeActivity home) {
        List<String> names = new ArrayList<>();
        // Assumes each item in the adapter is a BuyDemandListItemDetailBean.
        for (Object lead : ((BaseQuickAdapter<?, ?>) currentList(home).getAdapter()).getData()) {
            names.add(((BuyDemandListItemDetailBean) lead).getProductName());
        }
        return names;
    }

    /** The Sourcing tab's page (the Home tab has views with the same ids). */
    private static View sourcing(HomeActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The first DemandFragment found is taken as the Sourcing tab.
            if (f instanceof com.garterex.toafrica.fragment.DemandFragment) return f.getView();
        }
        throw new AssertionError("no Sourcing tab");
    }

    private RecyclerView currentList(HomeActivity home) {
        ViewPager2 pager = sourcing(home).findViewById(R.id.viewpager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(pager.getCurrentItem());
        // null while the page is not laid out yet, which the waits rely on.
        return page == null ? null : page.findViewById(R.id.rv);
    }

    private static List<String> shownLeads(Activity leads) {
        ListView list = leads.findViewById(R.id.ptr_listView) == null ? null
                : ((com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView) leads.findViewById(R.id.ptr_listView)).getRefreshableView();
        List<String> names = new ArrayList<>();
        // With no list yet the result is empty; items that are not leads, such as headers, are
        // skipped by the instanceof check.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof BuyDemandListItemDetailBean) names.add(((BuyDemandListItemDetailBean) item).getProductName());
        }
        return names;
    }

    private static int rowOf(ListView rows, String name) {
        for (int i = 0; i < rows.getCount(); i++) {
            // Matches any text in the row, not only its name, and the first matching row is
            // returned.
            if (AppHost.texts(rows.getAdapter().getView(i, null, rows)).contains(name)) return i;
        }
        throw new AssertionError(name + " not listed");
    }
}
