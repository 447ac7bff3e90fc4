/*
 * Walks a supplier's shop reached from a product detail: its header and tab lists, the about page,
 * shop categories, all goods, shop search and the short contact form. openSupplierCentre is not
 * used here; instead openShopFromProduct starts ProductDetailActivity for a goods id, waits for
 * the supplier name, taps it and waits for the shop's name, so every test starts from a loaded
 * shop. Goods lists are read from their adapters' data rather than from rows on screen, and a sent
 * message is checked in the backend's store under its lock.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.activity.AboutSupplierActivity;
import com.garterex.toafrica.activity.OrderOperationResultPageActivity;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.activity.SimpleContactSupplierActivity;
import com.garterex.toafrica.activity.SupplierCategoryActivity;
import com.garterex.toafrica.activity.SupplierProductListActivity;
import com.garterex.toafrica.activity.SupplierSearchActivity;
import com.garterex.toafrica.activity.SupplyDetailsActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.model.bean.ProductsListBeen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A supplier's shop, its about page, categories and search, and contacting the supplier. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
    /**
     * Upper bound in ms for every wait in this class.
     */
    private static final long WAIT = 5000;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    // ---------------------------------------------------------------- shop page

    @Test
    public void shopPageShowsTheSupplierItsTabsAndItsAboutPage() {
        // Goods id 2 belongs to this shop.
        SupplyDetailsActivity shop = openShopFromProduct(2);
        TextView name = shop.findViewById(R.id.tv_supply_name);
        assertEquals(Arrays.asList("Bright Textile Store", "Verified supplier", "China"),
                Arrays.asList(name.getText().toString(), text(shop, R.id.tv_supply_verified), text(shop, R.id.tv_country)));
        // The first tab's goods arrive after the header, so the three names are waited for before
        // they are compared.
        host.pumpUntil(() -> names(tabList(shop)).size() == 3, WAIT);
        assertEquals(Arrays.asList("Men's Cotton T-Shirt", "Women's Wax Print Dress", "Second-hand Denim Jeans Bale"),
                names(tabList(shop)));
        // The strip's tab views sit inside its first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.category_strip_supplier)).getChildAt(0);
        assertEquals(Arrays.asList("Supplied Products", "New", "Hot"), AppHost.texts(tabs));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.bt_all_products).getVisibility());
        tabs.getChildAt(1).performClick(); // New
        host.waitUntil(() -> names(tabList(shop)).equals(Arrays.asList("Women's Wax Print Dress")), WAIT);
        // The all-products button shows only while the first tab is on show.
        assertEquals(View.GONE, shop.findViewById(R.id.bt_all_products).getVisibility());

        shop.findViewById(R.id.bt_about_supplier).performClick();
        host.pumpUntil(() -> host.top() instanceof AboutSupplierActivity, WAIT);
        Activity about = host.top();
        // The about data arrives after the screen opens; a non-empty company name marks it loaded.
        host.pumpUntil(() -> text(about, R.id.tv_company_name).length() > 0, WAIT);
        assertEquals(Arrays.asList("Bright Textile Store", "Cotton and wax print clothing for wholesale buyers since 2008.",
                "13800000001", "Guangzhou Bright Textile Co., Ltd.", "www.bright-textile.example"),
                Arrays.asList(text(about, R.id.name_title), text(about, R.id.tv_company_info), text(about, R.id.tv_phone),
                        text(about, R.id.tv_company_name), text(about, R.id.tv_web)));
    }

    @Test
    public void shopCategoriesAllGoodsAndSearchListTheShopsGoods() {
        SupplyDetailsActivity shop = openShopFromProduct(5); // Sunrise Electronics & Home
        shop.findViewById(R.id.bt_supplier_category).performClick();
        host.pumpUntil(() -> host.top() instanceof SupplierCategoryActivity, WAIT);
        Activity categories = host.top();
        ListView list = categories.findViewById(R.id.lv_supplier_category);
        // The category list is built once its data has loaded; the adapter appearing marks that.
        host.pumpUntil(() -> list.getAdapter() != null, WAIT);
        List<String> names = new ArrayList<>();
        // getView with a null convertView inflates every row, so categories below the screen are
        // read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_category_text)).getText().toString());
        }
        assertEquals(Arrays.asList("Smartphones", "Power Banks", "Cookware Sets", "Maize Shellers", "Fans"), names);
        // performItemClick with position 1 picks the second category; the view may be null because
        // only the click listener receives it.
        list.performItemClick(null, 1, 1); // Power Banks
        // Picking closes the category screen and opens the shop's goods list filtered to that
        // category.
        assertTrue(categories.isFinishing());
        assertEquals(Arrays.asList("Power Bank 10000mAh"), shopGoods());
        // The chosen category's name is shown in the goods list's search field.
        assertEquals("Power Banks", text(host.top(), R.id.et_search_condition_tx));
        // Closing the list brings the shop back for the next step.
        host.top().finish();

        shop.findViewById(R.id.bt_all_products).performClick();
        // Unfiltered, the shop's list holds all five goods.
        assertEquals(5, shopGoods().size());
        host.top().finish();

        shop.findViewById(R.id.et_search_condition_supplier).performClick();
        host.pumpUntil(() -> host.top() instanceof SupplierSearchActivity, WAIT);
        Activity search = host.top();
        ((EditText) search.findViewById(R.id.et_supplier_search)).setText("fan");
        search.findViewById(R.id.iv_search_confirm).performClick();
        // Searching "fan" leaves only the fan in the shop's goods.
        assertEquals(Arrays.asList("Solar Table Fan 16 inch"), shopGoods());
        // The search screen closes as it opens the goods list.
        assertTrue(search.isFinishing());
    }

    // ---------------------------------------------------------------- contact a supplier

    @Test
    public void aBuyerSendsTheSupplierAShortMessage() {
        // Signs user 1 in directly, without the login screen.
        host.signIn(1);
        SupplyDetailsActivity shop = openShopFromProduct(1);
        shop.findViewById(R.id.supplier_simple).performClick();
        host.pumpUntil(() -> host.top() instanceof SimpleContactSupplierActivity, WAIT);
        Activity contact = host.top();
        // The form names the supplier's company as recipient.
        assertEquals("Guangzhou Bright Textile Co., Ltd.", text(contact, R.id.tv_contact_to_user_name));
        ((EditText) contact.findViewById(R.id.et_contact_supplier_message)).setText("Do you ship T-shirts to Lagos?");
        // The title's right-hand text is the send button.
        contact.findViewById(R.id.tv_title_right).performClick();
        host.pumpUntil(() -> host.top() instanceof OrderOperationResultPageActivity, WAIT);
        assertEquals("Send successfully", text(host.top(), R.id.tv_order_operation_status));
        assertTrue(contact.isFinishing());
        Store store = host.backend.store();
        synchronized (store) {
            JSONObject sent = store.first("messages", m -> "Do you ship T-shirts to Lagos?".equals(m.getString("content")));
            // fromUserId 1 is the signed-in buyer, toUserId 2 the shop's user, and isRead 0 marks
            // a new message.
            assertEquals(Arrays.asList(1, 2, 0), Arrays.asList(sent.getIntValue("fromUserId"), sent.getIntValue("toUserId"),
                    sent.getIntValue("isRead")));
        }
    }

    @Test
    public void aGuestMustLogInAndAnEmptyOrRefusedMessageStaysOnTheForm() {
        SupplyDetailsActivity shop = openShopFromProduct(1);
        shop.findViewById(R.id.supplier_simple).performClick();
        // The tap is handled at once; 50 ms is enough for the login screen to come on top.
        host.pump(50);
        assertTrue(String.valueOf(host.top()), host.top() instanceof UserLoginByPhoneActivity);
        // Closes the login screen so the second part starts from the shop again.
        host.top().finish();

        host.signIn(1);
        // Built with the start intent used from a mail contact, addressed to user 99; the backend
        // refuses this send, as the fail toast below shows.
        Activity contact = host.launch(SimpleContactSupplierActivity.class,
                SimpleContactSupplierActivity.newStartIntentFromSupplierOrderMailContact(host.app(), "nobody", 99));
        contact.findViewById(R.id.tv_title_right).performClick();
        // Sending with an empty message is refused before any request, with a toast.
        assertEquals(host.app().getString(R.string.simple_contact_supplier_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.et_contact_supplier_message)).setText("Hello");
        contact.findViewById(R.id.tv_title_right).performClick();
        host.pumpUntil(() -> host.app().getString(R.string.simple_contact_supplier_fail).equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // A refused send keeps the form open and on top.
        assertTrue(host.top() == contact && !contact.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Waits for the shop's goods list the user opened and gives the names it shows. */
    private List<String> shopGoods() {
        // The goods list opens as a new activity.
        host.pumpUntil(() -> host.top() instanceof SupplierProductListActivity, WAIT);
        RecyclerView goods = host.top().findViewById(R.id.rv);
        // An empty list is taken as not loaded yet, so a shop with no matching goods would time
        // out here.
        host.pumpUntil(() -> !names(goods).isEmpty(), WAIT);
        return names(goods);
    }

    private SupplyDetailsActivity openShopFromProduct(int goodsId) {
        ProductDetailActivity detail = host.launch(ProductDetailActivity.class, new Intent(host.app(), ProductDetailActivity.class)
                .putExtra(ProductDetailActivity.PRODUCT_DETAIL, goodsId));
        TextView supplier = detail.findViewById(R.id.tv_product_supplier);
        // The supplier's name is filled once the product detail has loaded, and only then does the
        // tap lead anywhere.
        host.pumpUntil(() -> supplier.getText().length() > 0, WAIT);
        supplier.performClick();
        host.pumpUntil(() -> host.top() instanceof SupplyDetailsActivity, WAIT);
        SupplyDetailsActivity shop = (SupplyDetailsActivity) host.top();
        TextView name = shop.findViewById(R.id.tv_supply_name);
        // The shop's name marks its header as loaded.
        host.pumpUntil(() -> name.getText().length() > 0, WAIT);
        return shop;
    }

    /** The goods list of the shop tab shown. */
    private static RecyclerView tabList(SupplyDetailsActivity shop) {
        ViewPager pager = shop.findViewById(R.id.view_pagersuppdetail);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page in view is the child whose left edge is currentItem × width; e.g. tab 1 of
            // a 720 px pager has left 720.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) return page.findViewById(R.id.rv);
        }
        // null when the current page is not laid out yet; names then gives an empty list.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // A null list counts as empty, so waits on names can start before the page exists.
        if (list == null) return out;
        // Reads the adapter's data, so goods off screen are listed too.
        for (ProductsListBeen p : ((BaseQuickAdapter<ProductsListBeen, ?>) list.getAdapter()).getData()) out.add(p.getGoodsName());
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
