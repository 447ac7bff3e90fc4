/*
 * Drives the buyer's favourites and subscription screens end to end under Robolectric, seeding and
 * reading the backend's Store directly, always under the store's monitor. Every test gets a fresh
 * AppHost and stops it afterwards. App work runs asynchronously, so each user action is followed
 * by host.pump or host.pumpUntil before anything is asserted. Favourites tests check three places
 * that must agree: the rows a page's adapter holds, the user's "favorites" records on the server,
 * and the comma-separated id strings kept in the "TOAFRICA" preferences. Subscription tests walk
 * the SubscribeActivity wizard, category step then settings step, then check the saved
 * "subscribes" record and the lists SubscribeManageActivity shows.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.activity.FavoriteActivity;
import com.garterex.toafrica.activity.FavoriteProductsActivity;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.activity.SubscribeManageActivity;
import com.garterex.toafrica.activity.SupplyDetailsActivity;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.FavoriteProductBean;
import com.garterex.toafrica.model.bean.FavoriteSupplierBeen;
import com.garterex.toafrica.model.bean.ProductsListBeen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite products and suppliers, subscriptions and the subscribe wizard. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesSubscriptionsTest {
    /**
     * Limit passed to every pumpUntil wait in this file.
     */
    private static final long WAIT = 5000;
    /**
     * Replaced before each test and stopped after it, so each test runs against its own host.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    // ---------------------------------------------------------------- favourites

    @Test
    public void favouriteProductsAndSuppliersAreListedAndRemovedInEditMode() {
        // Signs in as buyer 1, whose server favourites start as goods 4 and 6 (the last test of
        // this block asserts exactly that list).
        FavoriteActivity favorites = openFavorites();
        View products = page(favorites, 0);
        // The page fills its adapter asynchronously, so the order is only compared once both rows
        // are in.
        host.pumpUntil(() -> shown(products).size() == 2, WAIT);
        assertEquals(Arrays.asList("Stainless Steel Cookware Set", "Android Smartphone 6.5 inch"), shown(products));
        // The same title-bar view serves as the Edit/Done toggle for both tabs; its text shows
        // which mode the current tab is in.
        TextView edit = favorites.findViewById(R.id.tv_title_right);
        edit.performClick();
        assertEquals("Done", edit.getText().toString());
        // In edit mode rows are picked in lv_favorite_product; shown() reads that list too
        // whenever the grid is not visible.
        ListView editList = products.findViewById(R.id.lv_favorite_product);
        // Row 0 is the cookware set. Removing it leaves only goods id 4 on the server, so the
        // cookware set is id 6.
        editList.performItemClick(null, 0, 0);
        products.findViewById(R.id.bt_delete_favorite).performClick();
        // Deletion goes through a confirmation dialog; nothing is removed until its second button
        // is tapped.
        confirm();
        // Waits for the server first, then for the page to drop the row, since the two update at
        // different times.
        host.pumpUntil(() -> favourites(1, "goods").equals(Arrays.asList(4)), WAIT);
        host.pumpUntil(() -> shown(products).equals(Arrays.asList("Android Smartphone 6.5 inch")), WAIT);
        assertEquals(host.app().getString(R.string.goods_delete_sucsecc), ShadowToast.getTextOfLatestToast());

        ((ViewGroup) ((ViewGroup) favorites.findViewById(R.id.favorite_indicator)).getChildAt(0)).getChildAt(1).performClick();
        // The indicator's first child holds the tab titles, and child 1 is the suppliers tab.
        // page(1) is the view laid out one pager width to the right.
        View suppliers = page(favorites, 1);
        host.pumpUntil(() -> shown(suppliers).size() == 2, WAIT);
        assertEquals(Arrays.asList("Shenzhen Sunrise Trading Co., Ltd.", "Guangzhou Bright Textile Co., Ltd."), shown(suppliers));
        assertEquals("Edit", edit.getText().toString()); // each tab keeps its own edit state
        // Enters edit mode for the suppliers tab. The next step selects row 1, the second
        // supplier; shop 3 is what remains afterwards, so that row is shop 2.
        edit.performClick();
        ((ListView) suppliers.findViewById(R.id.lv_favorite_product)).performItemClick(null, 1, 1);
        suppliers.findViewById(R.id.bt_delete_favorite).performClick();
        confirm();
        // Same check order as for products: server favourites first, then the rows on the page.
        host.pumpUntil(() -> favourites(1, "eshop").equals(Arrays.asList(3)), WAIT);
        host.pumpUntil(() -> shown(suppliers).equals(Arrays.asList("Shenzhen Sunrise Trading Co., Ltd.")), WAIT);
    }

    @Test
    public void theMeTabsFavouriteProductsOpenTheirPages() {
        // Goes to the Me tab (footer child 4) and opens its Favorites entry, which leads to
        // FavoriteProductsActivity rather than FavoriteActivity.
        host.signIn(1);
        HomeActivity home = host.launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick();
        host.pump(50);
        GridView grid = home.findViewById(R.id.gv_buyer_item);
        grid.performItemClick(null, 0, 0); // Favorites
        host.pumpUntil(() -> host.top() instanceof FavoriteProductsActivity, WAIT);
        Activity favorites = host.top();
        GridView products = favorites.findViewById(R.id.gv_favorite_product);
        // The grid gets its adapter only once the favourites have loaded.
        host.pumpUntil(() -> products.getAdapter() != null, WAIT);
        assertEquals(Arrays.asList("Stainless Steel Cookware Set", "Android Smartphone 6.5 inch"), shown(favorites.getWindow().getDecorView()));
        // Row 1 is the phone. The intent carrying id 4 agrees with the first test, where id 4 is
        // the item left after the cookware set was removed.
        products.performItemClick(null, 1, 1);
        host.pumpUntil(() -> host.top() instanceof ProductDetailActivity, WAIT);
        assertEquals(4, host.top().getIntent().getIntExtra(ProductDetailActivity.PRODUCT_DETAIL, 0));
        // The detail page is opened with IS_INQUIRY set to true.
        assertTrue(host.top().getIntent().getBooleanExtra(ProductDetailActivity.IS_INQUIRY, false));
    }

    @Test
    public void aProductUnstarredOnItsPageIsRemovedBeforeTheListLoads() {
        host.signIn(1);
        // The leading comma matches the ",id" form the app writes to its id strings (compare ",4"
        // in del_goods below).
        prefs().edit().putString("goods", ",6,4").commit(); // as the favourites list left them
        Activity detail = host.launch(ProductDetailActivity.class, new Intent(host.app(), ProductDetailActivity.class)
                .putExtra(ProductDetailActivity.PRODUCT_DETAIL, 4));
        // Product 4 is in the stored goods, so this tap unstars it.
        detail.findViewById(R.id.iv_product_favorite).performClick();
        detail.onBackPressed();
        host.pump(50);
        // Leaving the page queues the removal under del_goods instead of deleting it straight
        // away.
        assertEquals(",4", prefs().getString("del_goods", null));

        // Opening favourites with a queued removal must apply it before listing. The server then
        // holds [6], the page shows one row, and del_goods is emptied.
        FavoriteActivity favorites = openFavorites();
        View products = page(favorites, 0);
        host.pumpUntil(() -> shown(products).size() == 1, WAIT);
        assertEquals(Arrays.asList("Stainless Steel Cookware Set"), shown(products));
        assertEquals(Arrays.asList(6), favourites(1, "goods"));
        // The key is kept and set to an empty string, not removed, so the lookup returns "" rather
        // than null.
        assertEquals("", prefs().getString("del_goods", null));
    }

    @Test
    public void aShopUnstarredOnItsPageIsRemovedBeforeTheSuppliersLoad() {
        // The shop counterpart of the test above: shop 3 is unstarred and its id is queued under
        // del_company.
        Activity shop = unstarShopOfBuyer1();
        shop.onBackPressed();
        host.pump(50);
        // Queued as ",3", in the same leading-comma form as del_goods.
        assertEquals(",3", prefs().getString("del_company", null));

        FavoriteActivity favorites = openFavorites();
        ((ViewGroup) ((ViewGroup) favorites.findViewById(R.id.favorite_indicator)).getChildAt(0)).getChildAt(1).performClick();
        View suppliers = page(favorites, 1);
        host.pumpUntil(() -> shown(suppliers).size() == 1, WAIT);
        assertEquals(Arrays.asList("Guangzhou Bright Textile Co., Ltd."), shown(suppliers));
        // Only shop 2 remains on the server, so the queued ",3" was applied before the suppliers
        // loaded.
        assertEquals(Arrays.asList(2), favourites(1, "eshop"));
    }

    @Test
    public void aShopUnstarredIsQueuedOnceWhenItsPageIsLeftAgainLater() {
        // The shop page becomes the front screen twice before it is left, and the removal must
        // still be queued only once.
        Activity shop = unstarShopOfBuyer1();
        // Puts another activity over the shop. Finishing it brings the shop back, so the shop's
        // resume logic runs a second time.
        shop.findViewById(R.id.bt_about_supplier).performClick(); // another screen over the shop
        host.pumpUntil(() -> host.top() != shop, WAIT);
        host.top().finish();
        host.pump(50); // the shop is back in front
        shop.onBackPressed();
        host.pump(50);
        // Still ",3" and not ",3,3": coming back to the page must not queue the same shop again.
        assertEquals(",3", prefs().getString("del_company", null));
    }

    @Test
    public void aShopIdInsideAnotherStoredIdIsNotTakenForIt() {
        host.signIn(4); // support1, who stars no shop yet
        // The stored "13" contains the character 3. If the membership test matched substrings,
        // shop 3 would count as starred and this tap would unstar it.
        prefs().edit().putString("company", "13").commit(); // shop 13, not shop 3
        Activity shop = host.launch(SupplyDetailsActivity.class, new Intent(host.app(), SupplyDetailsActivity.class)
                .putExtra("supplierId", "3"));
        // Because "13" is not taken for shop 3, the tap stars shop 3; the server then gains
        // favourite 3 for user 4.
        shop.findViewById(R.id.iv_supply_favorite).performClick(); // starred
        shop.onBackPressed();
        host.pumpUntil(() -> favourites(4, "eshop").equals(Arrays.asList(3)), WAIT);

        // Now 3 is a whole element of the stored string, alongside 31.
        prefs().edit().putString("company", "31,3").commit();
        shop = host.launch(SupplyDetailsActivity.class, new Intent(host.app(), SupplyDetailsActivity.class)
                .putExtra("supplierId", "3"));
        shop.findViewById(R.id.iv_supply_favorite).performClick(); // unstarred
        shop.onBackPressed();
        host.pump(50);
        // Only the element "3" is taken out. Its separator stays behind, giving "31,", and the
        // neighbouring 31 is untouched.
        assertEquals("31,", prefs().getString("company", null)); // shop 31 stays
    }

    @Test
    public void removingWithNothingSelectedIsRefused() {
        FavoriteActivity favorites = openFavorites();
        View products = page(favorites, 0);
        host.pumpUntil(() -> shown(products).size() == 2, WAIT);
        favorites.findViewById(R.id.tv_title_right).performClick();
        products.findViewById(R.id.bt_delete_favorite).performClick();
        assertEquals(host.app().getString(R.string.favorite_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(4, 6), favourites(1, "goods"));
    }

    // ---------------------------------------------------------------- subscriptions

    @Test
    public void aBuyerSubscribesToBuyingLeadsAndSeesTheMatchingLeads() {
        // Seeds three leads for categories 11, 10 and 13. The last one must not match the
        // subscription made below.
        addLead("Denim jeans, 500 pieces", 11, "NG");
        addLead("Cotton T-shirts, 2000 pieces", 10, "KE");
        addLead("Smartphone cases", 13, "NG");
        SubscribeManageActivity manage = openSubscriptions();
        // Page 0 holds the buying leads; subscription(1, 1) later reads the record of that kind.
        View leads = subscriptionPage(manage, 0);
        host.pumpUntil(() -> leads.findViewById(R.id.ll_subscribe_container).getVisibility() == View.VISIBLE, WAIT);
        leads.findViewById(R.id.tv_subscribe_send).performClick();
        // waitFor checks that the new top activity is the wizard, not whatever was in front
        // before.
        SubscribeActivity wizard = waitFor(SubscribeActivity.class);
        ListView top = wizard.findViewById(R.id.lv_subscribe_category_level_1);
        host.pumpUntil(() -> top.getAdapter() != null, WAIT);
        top.performItemClick(null, 0, 0); // Apparel: its sub categories open
        // The sub categories open in a popup, so the list is looked up through the most recently
        // shown PopupWindow.
        ListView sub = ShadowPopupWindow_content();
        assertEquals(Arrays.asList("Men's Clothing", "Women's Clothing"), rowTexts(sub, R.id.tv_category_name));
        // Row 0 is built through the adapter's getView rather than found on screen, and tapping
        // its checkbox is what ticks the category.
        sub.getAdapter().getView(0, null, sub).findViewById(R.id.cb_category_selected).performClick(); // Men's Clothing
        wizard.onBackPressed(); // closes the popup
        // step() returns the visible step, so the same lookup finds the category step here and the
        // settings step after the pump.
        step(wizard).findViewById(R.id.tv_subscribe_next).performClick();
        host.pump(50);
        View settings = step(wizard);
        ((EditText) settings.findViewById(R.id.et_subscribe_keyword_1)).setText("denim");
        ((EditText) settings.findViewById(R.id.et_subscribe_keyword_2)).setText("cotton");
        ((EditText) settings.findViewById(R.id.et_subscribe_mail)).setText("buyer1@buyer.example");
        settings.findViewById(R.id.tv_subscribe_next).performClick(); // OK
        // The wizard finishes itself once the subscription is saved, so isFinishing marks the save
        // as done.
        host.pumpUntil(wizard::isFinishing, WAIT);
        JSONObject saved = subscription(1, 1);
        // The two keywords are joined with a comma in field order. Cycle 1 is what the wizard
        // saves when the frequency is left untouched, and "2" is the id of the category ticked.
        assertEquals(Arrays.asList("2", "Men's Clothing", "denim,cotton", "buyer1@buyer.example", 1),
                Arrays.asList(saved.getString("categoryIds"), saved.getString("categoryNames"), saved.getString("keywords"),
                        saved.getString("email"), saved.getIntValue("cycle")));

        // leadNames sorts the names, so this comparison does not depend on the order the server
        // returns.
        ListView list = leads.findViewById(android.R.id.list);
        // the Men's Clothing leads with either keyword, the seeded lead 1 among them; not the smartphone cases
        host.pumpUntil(() -> leadNames(list).equals(Arrays.asList("Cotton T-Shirts for Retail", "Cotton T-shirts, 2000 pieces",
                "Denim jeans, 500 pieces")), WAIT);
        // After a subscription exists, the edit icon replaces the subscribe prompt.
        assertEquals(View.VISIBLE, leads.findViewById(R.id.iv_subscribe_edit).getVisibility());
        assertEquals(View.GONE, leads.findViewById(R.id.ll_subscribe_container).getVisibility());
    }

    @Test
    public void afterSubscribingToProductsTheProductTabShowsThem() {
        SubscribeManageActivity manage = openSubscriptions();
        ((ViewGroup) ((ViewGroup) manage.findViewById(R.id.pst_subscribe_manage)).getChildAt(0)).getChildAt(2).performClick();
        // Page 2 is the products subscription, reached by tapping the third title in the tab
        // strip's first child.
        View products = subscriptionPage(manage, 2);
        host.pumpUntil(() -> products.findViewById(R.id.ll_subscribe_container).getVisibility() == View.VISIBLE, WAIT);
        products.findViewById(R.id.tv_subscribe_send).performClick();
        SubscribeActivity wizard = waitFor(SubscribeActivity.class);
        ListView top = wizard.findViewById(R.id.lv_subscribe_category_level_1);
        host.pumpUntil(() -> top.getAdapter() != null, WAIT);
        top.performItemClick(null, 1, 1); // Electronics
        ListView sub = ShadowPopupWindow_content();
        sub.getAdapter().getView(0, null, sub).findViewById(R.id.cb_category_selected).performClick(); // Mobile Phones
        wizard.onBackPressed();
        step(wizard).findViewById(R.id.tv_subscribe_next).performClick();
        host.pump(50);
        View settings = step(wizard);
        ((EditText) settings.findViewById(R.id.et_subscribe_keyword_1)).setText("power");
        ((EditText) settings.findViewById(R.id.et_subscribe_mail)).setText("buyer1@buyer.example");
        settings.findViewById(R.id.tv_subscribe_next).performClick();
        // As in the leads test, the wizard finishing marks the save as done.
        host.pumpUntil(wizard::isFinishing, WAIT);

        // This page lists through an AbsListView (a grid, here), found by the same
        // android.R.id.list id as the leads list.
        AbsListView grid = products.findViewById(android.R.id.list);
        // Exactly one product matches the ticked category and the keyword.
        host.pumpUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, WAIT);
        assertEquals("Power Bank 10000mAh", ((ProductsListBeen) grid.getAdapter().getItem(0)).getGoodsName());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void editingASubscriptionStartsFromItsSavedChoices() {
        addLead("Denim jeans, 500 pieces", 11, "NG");
        addLead("Cotton T-shirts, 2000 pieces", 10, "KE");
        Store store = host.backend.store();
        // Seeded under the store's monitor, like every store access in this file.
        synchronized (store) {
            // A leads subscription for buyer 1 with cycle 2, so the wizard must open with these
            // values instead of defaults.
            store.insert("subscribes", JSON.parseObject("{\"userId\":1,\"type\":1,\"categoryIds\":\"2\",\"categoryNames\":"
                    + "\"Men's Clothing\",\"keywords\":\"denim\",\"email\":\"buyer1@buyer.example\",\"cycle\":2,\"status\":1}"));
        }
        SubscribeManageActivity manage = openSubscriptions();
        View leads = subscriptionPage(manage, 0);
        ListView list = leads.findViewById(android.R.id.list);
        // With only the keyword "denim", just one of the seeded leads matches.
        host.pumpUntil(() -> leadNames(list).equals(Arrays.asList("Denim jeans, 500 pieces")), WAIT);
        leads.findViewById(R.id.iv_subscribe_edit).performClick();
        SubscribeActivity wizard = waitFor(SubscribeActivity.class);
        ListView top = wizard.findViewById(R.id.lv_subscribe_category_level_1);
        // tv_category_sub_selected on the first row counts the ticked sub categories. "1" shows
        // the saved category came back ticked.
        host.pumpUntil(() -> top.getAdapter() != null
                && "1".equals(rowTexts(top, R.id.tv_category_sub_selected).get(0)), WAIT); // Apparel: one ticked
        step(wizard).findViewById(R.id.tv_subscribe_next).performClick();
        host.pump(50);
        View settings = step(wizard);
        // The saved cycle 2 is shown as "Every week", and the stored keyword and email are filled
        // in.
        assertEquals(Arrays.asList("denim", "buyer1@buyer.example", "Every week"), Arrays.asList(
                text(settings, R.id.et_subscribe_keyword_1), text(settings, R.id.et_subscribe_mail), text(settings, R.id.tv_subscribe_frequency)));
        ((EditText) settings.findViewById(R.id.et_subscribe_keyword_2)).setText("cotton");
        settings.findViewById(R.id.tv_subscribe_next).performClick();
        host.pumpUntil(wizard::isFinishing, WAIT);
        // Editing updates the existing record's keywords instead of leaving the old value.
        assertEquals("denim,cotton", subscription(1, 1).getString("keywords"));
        // With "cotton" added, the list grows to the same three leads as in the first subscription
        // test.
        host.pumpUntil(() -> leadNames(list).size() == 3, WAIT);
    }

    @Test
    public void theWizardStopsWithoutACategoryAKeywordOrAValidEmail() {
        host.signIn(1);
        // Launched directly with type 1, which skips the management screen.
        SubscribeActivity wizard = host.launch(SubscribeActivity.class,
                new Intent(host.app(), SubscribeActivity.class).putExtra("type", 1));
        host.pumpUntil(() -> ((ListView) wizard.findViewById(R.id.lv_subscribe_category_level_1)).getAdapter() != null, WAIT);
        // Pressing next with no category ticked must keep the wizard on the first step.
        step(wizard).findViewById(R.id.tv_subscribe_next).performClick();
        assertEquals("Please select what you like for subscription!", ShadowToast.getTextOfLatestToast());

        ((ListView) wizard.findViewById(R.id.lv_subscribe_category_level_1)).performItemClick(null, 0, 0);
        // Row 1 of the popup is the second sub category. Any ticked category lets the wizard go
        // on.
        ListView sub = ShadowPopupWindow_content();
        sub.getAdapter().getView(1, null, sub).findViewById(R.id.cb_category_selected).performClick();
        wizard.onBackPressed();
        step(wizard).findViewById(R.id.tv_subscribe_next).performClick();
        host.pump(50);
        View settings = step(wizard);
        ((EditText) settings.findViewById(R.id.et_subscribe_mail)).setText("buyer1@buyer.example");
        // An email alone is refused while the first keyword is empty.
        settings.findViewById(R.id.tv_subscribe_next).performClick();
        assertEquals("Keyword can't be empty!", ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.et_subscribe_keyword_1)).setText("dress");
        ((EditText) settings.findViewById(R.id.et_subscribe_mail)).setText("buyer1.example");
        // With a keyword present, an address without "@" is refused.
        settings.findViewById(R.id.tv_subscribe_next).performClick();
        assertEquals("Malformed email!", ShadowToast.getTextOfLatestToast());
        // Gives any save that had started time to reach the store before checking that none
        // exists.
        host.pump(100);
        // subscription returns null when no record matches, so this holds only if neither attempt
        // saved anything.
        assertTrue(subscription(1, 1) == null && !wizard.isFinishing());
    }

    @Test
    public void theWizardRecreatedByTheSystemStillGoesOnToTheSettings() {
        host.signIn(1);
        // Built through a controller rather than host.launch, so the activity can be recreated in
        // place.
        ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class,
                new Intent(host.app(), SubscribeActivity.class).putExtra("type", 1)).setup();
        host.pumpUntil(() -> ((ListView) controller.get().findViewById(R.id.lv_subscribe_category_level_1)).getAdapter() != null, WAIT);
        controller.recreate(); // e.g. the device is rotated
        SubscribeActivity wizard = controller.get();
        // After recreate the old views are gone, so the category list is looked up again inside
        // the new instance's visible step.
        ListView top = step(wizard).findViewById(R.id.lv_subscribe_category_level_1);
        host.pumpUntil(() -> top.getAdapter() != null, WAIT);
        top.performItemClick(null, 0, 0);
        ListView sub = ShadowPopupWindow_content();
        sub.getAdapter().getView(1, null, sub).findViewById(R.id.cb_category_selected).performClick();
        wizard.onBackPressed();
        step(wizard).findViewById(R.id.tv_subscribe_next).performClick();
        host.pump(50);
        // Only the settings step has the email field, so finding it shows that next moved on from
        // the category step.
        assertTrue("the settings step shows", step(wizard).findViewById(R.id.et_subscribe_mail) != null);
    }

    // ---------------------------------------------------------------- helpers

    /** buyer1, whose favourite shops are 2 and 3, opens shop 3 and unstars it. */
    private Activity unstarShopOfBuyer1() {
        // Stores "2,3" (no leading comma), so shop 3 starts as starred and the tap below unstars
        // it.
        host.signIn(1);
        prefs().edit().putString("company", "2,3").commit();
        Activity shop = host.launch(SupplyDetailsActivity.class, new Intent(host.app(), SupplyDetailsActivity.class)
                .putExtra("supplierId", "3"));
        shop.findViewById(R.id.iv_supply_favorite).performClick();
        return shop;
    }

    /**
     * Reads the text of any TextView, EditText included, as a String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Me tab (footer child 4), then its subscription entry, signed in as buyer 1.
     */
    private SubscribeManageActivity openSubscriptions() {
        host.signIn(1);
        HomeActivity home = host.launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick();
        host.pump(50);
        home.findViewById(R.id.rl_subscribe_manage).performClick();
        return waitFor(SubscribeManageActivity.class);
    }

    /**
     * Waits until the top activity is of the wanted kind and either differs from the one in front
     * before the call or that one was already of this kind. With HomeActivity in front, only a new
     * SubscribeManageActivity satisfies it; if one was already in front, it is returned at once.
     */
    private <T extends Activity> T waitFor(Class<T> cls) {
        Activity before = host.top();
        host.pumpUntil(() -> cls.isInstance(host.top()) && (host.top() != before || cls.isInstance(before)), WAIT);
        return cls.cast(host.top());
    }

    /** The step of the subscribe wizard shown. */
    private static View step(SubscribeActivity wizard) {
        // Steps are stacked in the container, and the loop starts from the last child, so the
        // topmost visible step wins if more than one is visible.
        ViewGroup container = wizard.findViewById(R.id.container);
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) return container.getChildAt(i);
        }
        throw new AssertionError("no step shown");
    }

    /**
     * ViewPager's child order need not match page order, so a page is found by its left edge. With
     * a width of 480, page 2 starts at 960. Only pages the pager currently holds can be found.
     */
    private static View subscriptionPage(SubscribeManageActivity manage, int index) {
        ViewPager pager = manage.findViewById(R.id.vp_subscribe_manage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + index);
    }

    /** The list in the popup window shown last. */
    private static ListView ShadowPopupWindow_content() {
        // Reads the most recent popup the application showed; it must be a category popup, or the
        // lookup fails.
        return (ListView) ((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                .getContentView().findViewById(R.id.lv_subscribe_category_level_2);
    }

    /** The product names of the buying leads the list shows, sorted. */
    private static List<String> leadNames(ListView list) {
        // An adapter that is still null yields an empty list, so a waiting condition can just
        // compare lists.
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not leads, such as headers, are skipped.
            if (item instanceof BuyDemandListItemDetailBean) out.add(((BuyDemandListItemDetailBean) item).getProductName());
        }
        java.util.Collections.sort(out);
        return out;
    }

    /**
     * Each row is built fresh through getView with no recycled view; the adapter must already be
     * set.
     */
    private static List<String> rowTexts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Leads are posted by user 3, with an expiry date far ahead so the seeded leads stay listed.
     */
    private void addLead(String productName, int categoryId, String countryCode) {
        Store store = host.backend.store();
        synchronized (store) {
            JSONObject lead = new JSONObject();
            lead.put("userId", 3);
            lead.put("userName", "supplier2");
            lead.put("productName", productName);
            lead.put("categoryId", categoryId);
            lead.put("countryCode", countryCode);
            lead.put("orderQuantity", "500");
            lead.put("orderQuantityUnit", "pieces");
            lead.put("status", 1);
            lead.put("quoteNum", 0);
            lead.put("expiredTime", "2030-01-01 00:00:00");
            store.insert("buys", lead);
        }
    }

    /**
     * Returns the first subscription for that user and kind, or null when there is none.
     */
    private JSONObject subscription(int userId, int type) {
        Store store = host.backend.store();
        synchronized (store) {
            return store.first("subscribes", s -> s.getIntValue("userId") == userId && s.getIntValue("type") == type);
        }
    }

    /**
     * The preferences file the app keeps its favourite id strings in.
     */
    private SharedPreferences prefs() {
        return host.app().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
    }

    /** Me -> Favorites, as the logged-in buyer. */
    private FavoriteActivity openFavorites() {
        // Same path as openSubscriptions, but through the Favorites entry, which leads to
        // FavoriteActivity.
        host.signIn(1);
        HomeActivity home = host.launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick();
        host.pump(50);
        home.findViewById(R.id.rl_favorite_supplier).performClick();
        host.pumpUntil(() -> host.top() instanceof FavoriteActivity, WAIT);
        return (FavoriteActivity) host.top();
    }

    /**
     * Finds a favourites page by its left edge, as subscriptionPage does.
     */
    private static View page(FavoriteActivity favorites, int index) {
        ViewPager pager = favorites.findViewById(R.id.favorite_contact);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + index);
    }

    /** The names a favourites page shows (its grid, or its list when the grid is hidden). */
    private static List<String> shown(View page) {
        // The grid is used unless it is hidden (in edit mode the test works through the list).
        AbsListView list = page.findViewById(R.id.gv_favorite_product);
        if (list.getVisibility() != View.VISIBLE) list = page.findViewById(R.id.lv_favorite_product);
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Every row is taken to be either a product or a supplier; any other item type fails
            // the cast.
            out.add(item instanceof FavoriteProductBean ? ((FavoriteProductBean) item).getGoodsName()
                    : ((FavoriteSupplierBeen) item).getCompanyName());
        }
        return out;
    }

    /** The content ids of the user's favourites of that kind on the server. */
    private List<Integer> favourites(int userId, String type) {
        // Ids come in the order the store returns them, and tests compare them as ordered lists.
        Store store = host.backend.store();
        synchronized (store) {
            List<Integer> ids = new ArrayList<>();
            for (JSONObject f : store.where("favorites", f -> f.getIntValue("userId") == userId && type.equals(f.getString("type")))) {
                ids.add(f.getInteger("contentId"));
            }
            return ids;
        }
    }

    /** Taps the confirm button of the dialog shown. */
    private void confirm() {
        // Uses the most recently shown dialog, so it must be called right after the action that
        // opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_prompt_dialog_button2).performClick();
        host.pump(50);
    }
}
