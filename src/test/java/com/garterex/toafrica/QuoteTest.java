/*
 * Robolectric tests of quotations on buying leads. A supplier quotes a lead and finds the quote
 * among his own, a quote on a lead closed meanwhile is refused, and published quotations are
 * checked by tab with detail, edit, cancel and delete. The list screen and the older editor
 * reached from it are covered, as is the buyer's received list with its validity filter, price
 * sort and contact form. Each test drives the screens and then reads the store's rows back to
 * check what was saved. The list helpers read product names from adapter data instead of rendered
 * text, and poll with host until the expected count shows.
 */
package com.garterex.toafrica;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garterex.toafrica.activity.BuyContactActivity;
import com.garterex.toafrica.activity.BuyDemandContactPostResultActivity;
import com.garterex.toafrica.activity.BuyDemandQuoteActivity;
import com.garterex.toafrica.activity.BuyDemandQuotePublishedItemDetailActivity;
import com.garterex.toafrica.activity.BuyDemandQuotePublishedListActivity;
import com.garterex.toafrica.activity.BuyDemandQuotePublishedPageActivity;
import com.garterex.toafrica.activity.BuyDemandQuoteReceivedActivity;
import com.garterex.toafrica.activity.BuyDemandQuoteReceivedItemDetailActivity;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.activity.DemandDetailQuoteBuyerActivity;
import com.garterex.toafrica.activity.DemandDetailQuoteBuyerResultPageActivity;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quoting a lead (new, edit, the older editor), my published quotations, the quotations I received. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest extends BuyDemandTestBase {

    @Test
    public void aSupplierQuotesALeadAndFindsTheQuotationAmongHisQuotations() {
        host.signIn(SUPPLIER2);
        // Lead 2 belongs to another user and still takes quotations.
        openLead(2);
        click(R.id.bt_quote);
        waitFor(BuyDemandQuoteActivity.class);
        waitForText("Android Smartphones 64GB"); // the lead and its buyer head the form
        // screen() gathers the shown text, which names the lead's buyer.
        assertTrue(screen().contains("buyer1"));
        fillQuotation("Phone S10", "49");
        click(R.id.bt_demand_contact_send);
        waitFor(DemandDetailQuoteBuyerResultPageActivity.class);
        click(R.id.tv_post_result_opt2); // My Quotations
        BuyDemandQuotePublishedPageActivity mine = waitFor(BuyDemandQuotePublishedPageActivity.class);
        // The new quotation appears once the published list reloads.
        host.pumpUntil(() -> quotesShown(mine).contains("Phone S10"), WAIT);

        JSONObject quote = store(s -> s.findBy("quotes", "productName", "Phone S10"));
        // buyId ties the quotation to lead 2.
        assertEquals(2, quote.getIntValue("buyId"));
        assertEquals(SUPPLIER2, quote.getIntValue("userId"));
        assertEquals(49.0, quote.getDoubleValue("shipTermsPrice"), 0);
        assertEquals("FOB", quote.getString("shipTermsType"));
        assertEquals("T/T", quote.getString("paymentTerms"));
        // fillQuotation picks 2030-01-31; the stored value carries it with an end-of-day time.
        assertEquals("2030-01-31 23:59:59", quote.getString("expiredTime"));
    }

    @Test
    public void aQuotationForALeadClosedMeanwhileIsRefusedAndNotShownAsSent() {
        host.signIn(SUPPLIER2);
        openLead(2);
        click(R.id.bt_quote);
        BuyDemandQuoteActivity form = waitFor(BuyDemandQuoteActivity.class);
        waitForText("Android Smartphones 64GB");
        // The lead is closed in the store after the form loaded, so the refusal can only come on
        // submit.
        store(s -> s.find("buys", 2).put("status", 4)); // the buyer closes the lead
        fillQuotation("Phone S10", "49");
        click(R.id.bt_demand_contact_send);
        host.pumpUntil(form::isFinishing, WAIT);
        assertEquals("This buying lead takes no quotations.", ShadowToast.getTextOfLatestToast());
        // Neither the success page is shown nor a quotation stored.
        assertTrue(!(host.top() instanceof DemandDetailQuoteBuyerResultPageActivity));
        assertTrue(store(s -> s.findBy("quotes", "productName", "Phone S10")) == null);
    }

    @Test
    public void myQuotationsByStateWithDetailEditCancelAndDelete() {
        host.signIn(SUPPLIER);
        BuyDemandQuotePublishedPageActivity mine = host.launch(BuyDemandQuotePublishedPageActivity.class);
        // The valid tab of SUPPLIER shows a single quotation.
        host.pumpUntil(() -> quotesShown(mine).equals(Arrays.asList("Combed Cotton T-Shirt")), WAIT);
        assertEquals(Arrays.asList("Smartphone X6"), quotesOfTab(mine, 1)); // expired
        // Switches back to the valid tab before acting on its row.
        quotesOfTab(mine, 0);

        quotationRow(mine, 0).findViewById(R.id.ll_buy_demand_quote_item).performClick(); // its detail
        BuyDemandQuotePublishedItemDetailActivity detail = waitFor(BuyDemandQuotePublishedItemDetailActivity.class);
        waitForText("Combed Cotton T-Shirt");
        assertTrue(screen().containsAll(Arrays.asList("buyer1 (Nigeria)", "Cotton T-Shirts for Retail", "FOB", "T/T", "2030/12/31")));
        click(R.id.iv_title_right); // menu: Edit
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit).performClick();
        waitFor(BuyDemandQuoteActivity.class);
        waitForText("Combed Cotton T-Shirt");
        type(R.id.et_quote_post_expected_price, "2.2");
        click(R.id.bt_demand_contact_send);
        waitFor(DemandDetailQuoteBuyerResultPageActivity.class);
        // Polls until the store holds the new price, since saving is asynchronous.
        host.pumpUntil(() -> row("quotes", 1).getDoubleValue("shipTermsPrice") == 2.2, WAIT);
        click(R.id.tv_post_result_back); // back at the list (the detail closed on the edit)
        // Both conditions are needed: the list is back on top and the detail has finished.
        host.pumpUntil(() -> host.top() == mine && detail.isFinishing(), WAIT);

        host.pumpUntil(() -> quotesShown(mine).equals(Arrays.asList("Combed Cotton T-Shirt")), WAIT);
        quotationRow(mine, 0).findViewById(R.id.iv_buy_demand_quote_edit).performClick(); // its menu: Cancel
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // A cancelled quotation gets status 0 in the store and leaves the valid tab.
        host.pumpUntil(() -> row("quotes", 1).getIntValue("status") == 0 && quotesShown(mine).isEmpty(), WAIT);
        assertEquals(Arrays.asList("Combed Cotton T-Shirt"), quotesOfTab(mine, 2)); // cancelled
        quotationRow(mine, 0).findViewById(R.id.iv_buy_demand_quote_edit).performClick(); // its menu: Delete
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Deleting removes the row from the store, not only from the list.
        host.pumpUntil(() -> row("quotes", 1) == null && quotesShown(mine).isEmpty(), WAIT);
    }

    @Test
    public void myQuotationsOpenOnTheTabAsked() {
        host.signIn(SUPPLIER);
        BuyDemandQuotePublishedPageActivity mine = host.launch(BuyDemandQuotePublishedPageActivity.class,
                new Intent(host.app(), BuyDemandQuotePublishedPageActivity.class)
                        .putExtra(BuyDemandQuotePublishedPageActivity.QUUOTE_PUBLISHED_FRAGMENT_CURRENT_INDEX, 1)); // expired
        host.pumpUntil(() -> !quotesShown(mine).isEmpty(), WAIT);
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.vp_demand_quote_manage)).getCurrentItem());
        assertEquals(Arrays.asList("Smartphone X6"), quotesShown(mine));
    }

    @Test
    public void theOlderEditorReachedFromTheListSavesAnEdit() {
        host.signIn(SUPPLIER);
        BuyDemandQuotePublishedPageActivity mine = host.launch(BuyDemandQuotePublishedPageActivity.class);
        host.pumpUntil(() -> !quotesShown(mine).isEmpty(), WAIT);
        quotationRow(mine, 0).findViewById(R.id.iv_buy_demand_quote_edit).performClick(); // its menu: Edit
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit).performClick();
        DemandDetailQuoteBuyerActivity editor = waitFor(DemandDetailQuoteBuyerActivity.class);
        // The name may show as text on the screen or in the editor's product name field, so either
        // one counts as loaded.
        host.waitUntil(() -> screen().contains("Combed Cotton T-Shirt") || editor.findViewById(R.id.et_demand_quote_product_name) != null
                && "Combed Cotton T-Shirt".equals(String.valueOf(((android.widget.TextView) editor.findViewById(R.id.et_demand_quote_product_name)).getText())), WAIT);
        type(R.id.et_quote_post_min_order, "400");
        click(R.id.bt_demand_contact_send);
        waitFor(DemandDetailQuoteBuyerResultPageActivity.class);
        // Saving from this editor updates the same quotation row.
        assertEquals(400, row("quotes", 1).getDoubleValue("minOrder"), 0);
    }

    @Test
    public void theListOfAllMyQuotationsOffersTheOptionsOfTheRowTapped() {
        host.signIn(SUPPLIER);
        BuyDemandQuotePublishedListActivity all = host.launch(BuyDemandQuotePublishedListActivity.class);
        ListView list = all.findViewById(R.id.xListView);
        host.pumpUntil(() -> quotesShown(list).containsAll(Arrays.asList("Combed Cotton T-Shirt", "Smartphone X6")), WAIT);
        // quotesShown skips non-quotation items, so its index counts quotations only; adding the
        // header count turns it into an adapter position, with headers assumed to come first.
        int first = list.getHeaderViewsCount();
        list.getAdapter().getView(first + quotesShown(list).indexOf("Smartphone X6"), null, list).findViewById(R.id.iv_buy_demand_quote_edit).performClick();
        View expired = shadowOf(host.app()).getLatestPopupWindow().getContentView();
        // An expired quotation's menu offers Delete but hides Edit.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(expired.findViewById(R.id.tv_delete).getVisibility(),
                expired.findViewById(R.id.tv_edit).getVisibility()));
        list.getAdapter().getView(first + quotesShown(list).indexOf("Combed Cotton T-Shirt"), null, list).findViewById(R.id.iv_buy_demand_quote_edit).performClick();
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit).performClick();
        waitFor(DemandDetailQuoteBuyerActivity.class);
    }

    @Test
    public void quotationListsMadeAgainByTheSystemKeepTheirKinds() {
        host.signIn(BUYER);
        ActivityController<BuyDemandQuoteReceivedActivity> received = Robolectric.buildActivity(BuyDemandQuoteReceivedActivity.class).setup();
        // The received screen first shows all four quotations.
        received(received.get(), 4);
        received.get().findViewById(R.id.ll_quote_category).performClick();
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_quote_received_popup_valid).performClick();
        // The valid filter leaves two.
        received(received.get(), 2);
        received.recreate(); // e.g. the device is rotated
        received.get().findViewById(R.id.ll_quote_category).performClick();
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_quote_received_popup_valid).performClick();
        // After recreation the screen still filters by kind, giving the same two valid quotations.
        assertEquals(Arrays.asList("Combed Cotton T-Shirt", "Diesel Maize Sheller 5TY"), received(received.get(), 2));

        host.signIn(SUPPLIER);
        ActivityController<BuyDemandQuotePublishedPageActivity> mine = Robolectric.buildActivity(BuyDemandQuotePublishedPageActivity.class).setup();
        // The published page also shows its expired tab correctly before and after recreation.
        assertEquals(Arrays.asList("Smartphone X6"), quotesOfTab(mine.get(), 1)); // expired
        mine.recreate();
        host.pumpUntil(() -> quotesShown(mine.get()).equals(Arrays.asList("Smartphone X6")), WAIT);
    }

    @Test
    public void theBuyerSeesHisQuotationsByValiditySortedAndContactsTheSupplier() {
        host.signIn(BUYER);
        HomeActivity home = host.launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick(); // Me
        host.pump(50);
        click(R.id.rl_to_buying_order);
        BuyDemandQuoteReceivedActivity received = waitFor(BuyDemandQuoteReceivedActivity.class);
        assertEquals(Arrays.asList("Smartphone X6", "Basic Cotton Tee", "Combed Cotton T-Shirt", "Diesel Maize Sheller 5TY"),
                received(received, 4)); // newest first
        chooseKind(R.id.ll_quote_received_popup_valid);
        // Valid ones keep the newest-first order.
        assertEquals(Arrays.asList("Combed Cotton T-Shirt", "Diesel Maize Sheller 5TY"), received(received, 2));
        chooseKind(R.id.ll_quote_received_popup_invalid); // expired and cancelled
        assertEquals(Arrays.asList("Smartphone X6", "Basic Cotton Tee"), received(received, 2));
        chooseKind(R.id.ll_quote_received_popup_all);
        received(received, 4);
        // Sorting while the reload is still running could replace the sorted data, so wait for the
        // refresh layout to settle.
        host.waitUntil(() -> ((com.scwang.smart.refresh.layout.SmartRefreshLayout) visibleList(received).getParent()).getState()
                == com.scwang.smart.refresh.layout.constant.RefreshState.None, WAIT); // its reload is over
        click(R.id.ll_quote_by_unit_price); // cheapest first
        // Polls, since the sort can reload the list.
        host.waitUntil(() -> received(received).equals(Arrays.asList("Basic Cotton Tee", "Combed Cotton T-Shirt",
                "Smartphone X6", "Diesel Maize Sheller 5TY")), WAIT);

        RecyclerView list = visibleList(received);
        // Row 0 is now the cheapest quotation.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(BuyDemandQuoteReceivedItemDetailActivity.class);
        waitForText("Basic Cotton Tee");
        // The detail names the supplier who quoted, the lead, the currency and the price.
        assertTrue(screen().containsAll(Arrays.asList("supplier2", "Cotton T-Shirts for Retail", "USD", " 2.1")));
        click(R.id.iv_quote_contact_supplier);
        waitFor(BuyContactActivity.class);
        waitForText("Contact Supplier");
        assertTrue(screen().contains("supplier2")); // the message goes to the supplier who quoted
    }

    @Test
    public void theBuyerContactsTheSupplierAboutAProductNameWithAnApostrophe() {
        // An apostrophe in the product name, set before sign-in, tests how the contact message
        // carries it.
        store(s -> s.find("quotes", 2).put("productName", "Men's Tee"));
        host.signIn(BUYER);
        host.launch(BuyDemandQuoteReceivedItemDetailActivity.class,
                new Intent(host.app(), BuyDemandQuoteReceivedItemDetailActivity.class).putExtra("id", 2));
        waitForText("Men's Tee");
        click(R.id.iv_quote_contact_supplier);
        waitFor(BuyContactActivity.class);
        waitForText("Contact Supplier");
        type(R.id.et_demand_contact_subject, "About your tee");
        type(R.id.et_demand_contact_message, "Can you print our logo on it?");
        click(R.id.bt_demand_contact_send);
        waitFor(BuyDemandContactPostResultActivity.class);
        JSONObject sent = store(s -> s.findBy("messages", "subject", "About your tee"));
        assertEquals(SUPPLIER2, sent.getIntValue("toUserId"));
        // goodsJsonArray holds JSON text; parsing it and reading goodsName shows the apostrophe
        // arrives unchanged.
        assertEquals("Men's Tee", JSONArray.parseArray(sent.getString("goodsJsonArray"))
                .getJSONObject(0).getString("goodsName"));
    }

    // ---------------------------------------------------------------- helpers

    private void openLead(long id) {
        // Opens the detail screen of the lead with the given id, passed as a long.
        host.launch(DemandDetailActivity.class, new Intent(host.app(), DemandDetailActivity.class).putExtra("demand_details", id));
        waitForText("Waiting for quotations"); // loaded
    }

    private void fillQuotation(String product, String price) {
        host.pump(300); // the choice lists (terms, currencies, units) arrive
        // Fills the fields and picks FOB, USD and T/T, the values the first test finds in the
        // stored quote.
        type(R.id.et_demand_quote_product_name, product);
        type(R.id.et_demand_quote_product_detail, "6.5 inch, 4 GB + 64 GB");
        click(R.id.tv_demand_quote_ship_term);
        pickFromDropDown(R.id.lv_demand_post_unit, "FOB");
        click(R.id.tv_quote_post_expected_curreny_unit);
        pickFromDropDown(R.id.lv_demand_post_unit, "USD");
        type(R.id.et_quote_post_expected_price, price);
        type(R.id.et_quote_post_min_order, "100");
        click(R.id.tv_quote_post_payment_term);
        pickFromDropDown(R.id.lv_demand_post_unit, "T/T");
        type(R.id.et_quote_post_tax_rate, "30");
        View validUntil = host.top().findViewById(R.id.et_demand_post_expired_time);
        // A synthetic ACTION_DOWN on the validity field opens the date dialog.
        validUntil.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // DatePicker months count from 0, so month 0 is January: 2030-01-31.
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), DatePicker.class).updateDate(2030, 0, 31);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static List<String> quotesShown(BuyDemandQuotePublishedPageActivity mine) {
        // Reads the list of the page's current tab.
        return quotesShown(publishedList(mine));
    }

    private static List<String> quotesShown(ListView list) {
        List<String> names = new ArrayList<>();
        // A null list gives an empty result instead of failing.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Headers, footers and other non-quotation items are skipped.
            if (item instanceof BuyDemandQuoteBuyerDataBean) names.add(((BuyDemandQuoteBuyerDataBean) item).getProductName());
        }
        return names;
    }

    private List<String> quotesOfTab(BuyDemandQuotePublishedPageActivity mine, int tab) {
        ((ViewPager) mine.findViewById(R.id.vp_demand_quote_manage)).setCurrentItem(tab);
        host.pumpUntil(() -> publishedList(mine) != null && publishedList(mine).getAdapter() != null
                && !publishedList(mine).getAdapter().isEmpty(), WAIT);
        return quotesShown(mine);
    }

    private void chooseKind(int option) {
        // Opens the kind popup and taps the given option, then pumps briefly for the list to
        // change.
        click(R.id.ll_quote_category);
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        host.pump(20);
    }

    private static RecyclerView visibleList(BuyDemandQuoteReceivedActivity received) {
        // The first visible fragment's RecyclerView, or null before any fragment is shown.
        for (androidx.fragment.app.Fragment f : received.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null) return f.getView().findViewById(R.id.rv);
        }
        return null;
    }

    private static List<String> received(BuyDemandQuoteReceivedActivity received) {
        List<String> names = new ArrayList<>();
        RecyclerView list = visibleList(received);
        // A list or adapter not yet set up gives an empty result.
        if (list == null || list.getAdapter() == null) return names;
        // The names come from the adapter's data, in its order, whether or not rows are laid out.
        for (Object quote : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((BuyDemandQuoteBuyerDataBean) quote).getProductName());
        }
        return names;
    }

    /** Lets time pass until the shown kind lists that many quotations (its list loads as it appears). */
    private List<String> received(BuyDemandQuoteReceivedActivity received, int count) {
        // Polls until the shown kind lists exactly count quotations, then reads the names once
        // more.
        host.waitUntil(() -> received(received).size() == count, WAIT);
        return received(received);
    }
}
