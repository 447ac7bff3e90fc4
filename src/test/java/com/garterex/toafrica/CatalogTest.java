/*
 * Robolectric tests that drive the catalog screens (category tree, goods list, search and product
 * page) against an in-process backend store reached through AppHost. Each test seeds rows into the
 * store under its lock, launches or clicks into activities, and pumps until the top activity or a
 * list adapter reaches the state it expects. It then asserts on adapter data, view visibility,
 * toasts or store rows. A fresh AppHost is built before every test and stopped after it, so seeded
 * data and sign-ins never reach the next test.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garterex.toafrica.activity.BuyDemandQuotePublishedItemDetailActivity;
import com.garterex.toafrica.activity.GoodListActivity;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.MarketArticleShowActivity;
import com.garterex.toafrica.activity.NewCategoryActivity;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.activity.SearchActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tree and goods lists, search, and the product page. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Upper bound handed to every pumpUntil and waitUntil call in this class.
     */
    private static final long WAIT = 5000;
    /**
     * Rebuilt for each test; provides launching, the top activity, pumping, sign-in, the
     * application and the backend store.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A new host per test means goods, quotes and sign-ins added by one test are never seen by
        // another.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Stopping the host here pairs with the new one built in setUp.
        host.stop();
    }

    // ---------------------------------------------------------------- category tree -> goods list

    @Test
    public void categoryTreeLeadsToItsGoodsSortedAndPaged() {
        // Goods i gets sales i*100, i reviews and price 12.5 - i, so T-Shirt 10 sells most at 2.50
        // and T-Shirt 1 costs 11.50. With the Men's Cotton T-Shirt already in category 10, the
        // list has 11 goods.
        addGoods("T-Shirt %d", 10, 10); // 11 T-shirts: two pages of 10
        HomeActivity home = host.launch(HomeActivity.class);
        // The left title icon of the home screen opens the category tree.
        home.findViewById(R.id.iv_title_left_setting).performClick();
        host.pumpUntil(() -> host.top() instanceof NewCategoryActivity, WAIT);
        RecyclerView tree = host.top().findViewById(R.id.rv);
        // Waits until the root rows are laid out, because rows reads only attached children.
        host.pumpUntil(() -> rows(tree).contains("Apparel"), WAIT);
        assertEquals(Arrays.asList("Apparel", "Electronics", "Home & Garden", "Machinery"), rows(tree));
        // Tapping a parent expands it in place; its children are inserted right after it, as the
        // next assertion shows.
        tap(tree, "Apparel");
        host.pumpUntil(() -> rows(tree).contains("Men's Clothing"), WAIT);
        tap(tree, "Men's Clothing");
        host.pumpUntil(() -> rows(tree).contains("T-Shirts"), WAIT);
        assertEquals(Arrays.asList("Apparel", "Men's Clothing", "T-Shirts", "Jeans", "Women's Clothing", "Electronics",
                "Home & Garden", "Machinery"), rows(tree));
        // A leaf row opens the goods list instead of expanding.
        tap(tree, "T-Shirts");
        host.pumpUntil(() -> host.top() instanceof GoodListActivity, WAIT);

        Activity list = host.top();
        RecyclerView goods = list.findViewById(R.id.rv);
        // The first page holds exactly 10 of the 11 goods.
        host.pumpUntil(() -> names(goods).size() == 10, WAIT);
        // With reviews as the default order, the seeded goods must rank below Men's Cotton
        // T-Shirt, which therefore has more than T-Shirt 10's 10 reviews.
        assertEquals("Men's Cotton T-Shirt", names(goods).get(0)); // most reviews first
        SmartRefreshLayout pages = list.findViewById(R.id.srlContent);
        tapTab(pages, R.id.rl_tab2); // best sellers first
        // Sales order: 1000, 900 and 800.
        assertEquals(Arrays.asList("T-Shirt 10", "T-Shirt 9", "T-Shirt 8"), names(goods).subList(0, 3));
        tapTab(pages, R.id.rl_tab3); // dearest first
        // Prices 11.50, 10.50 and 9.50, highest first.
        assertEquals(Arrays.asList("T-Shirt 1", "T-Shirt 2", "T-Shirt 3"), names(goods).subList(0, 3));
        tapTab(pages, R.id.rl_tab3); // cheapest first
        // A second tap on the price tab reverses it. T-Shirt 10 at 2.50 comes first, then Men's
        // Cotton T-Shirt, whose lowest tier of 3.00 lies between 2.50 and T-Shirt 9's 3.50.
        assertEquals(Arrays.asList("T-Shirt 10", "Men's Cotton T-Shirt", "T-Shirt 9"), names(goods).subList(0, 3));

        // The short pump lets the scroll lay out before the load-more pull.
        goods.scrollToPosition(9); // the user scrolls to the end and pulls on: the next page is added
        host.pump(50);
        AppHost.pullUp(pages);
        // The second page appends the one remaining good; in cheapest order that is T-Shirt 1 at
        // 11.50.
        host.waitUntil(() -> names(goods).size() == 11, WAIT);
        assertEquals("T-Shirt 1", names(goods).get(10));
    }

    /**
     * Checks that switching tabs drops the price direction, and that a newly opened list does not
     * inherit the last sort.
     */
    @Test
    public void sortTabsDoNotCarryThePriceOrderOrLeaveTheirSortToTheNextList() {
        addGoods("T-Shirt %d", 10, 10);
        GoodListActivity list = openGoodsList(10);
        RecyclerView goods = list.findViewById(R.id.rv);
        SmartRefreshLayout pages = list.findViewById(R.id.srlContent);
        tapTab(pages, R.id.rl_tab3);
        // Two taps on the price tab end on cheapest first.
        tapTab(pages, R.id.rl_tab3); // cheapest first
        tapTab(pages, R.id.rl_tab2); // then best sellers first, as its arrow shows
        assertEquals(Arrays.asList("T-Shirt 10", "T-Shirt 9", "T-Shirt 8"), names(goods).subList(0, 3));

        // Finishing this list before opening the next means the new list starts from its own
        // defaults.
        list.onBackPressed();
        RecyclerView next = openGoodsList(10).findViewById(R.id.rv); // opens on its first tab, reviews
        // Reviews order: Men's Cotton T-Shirt first, then the seeded goods by 10, 9 reviews.
        assertEquals(Arrays.asList("Men's Cotton T-Shirt", "T-Shirt 10", "T-Shirt 9"), names(next).subList(0, 3));
    }

    // ---------------------------------------------------------------- search

    @Test
    public void searchSuggestsGoodsOpensTheirListAndKeepsTheKeywords() {
        HomeActivity home = host.launch(HomeActivity.class);
        home.findViewById(R.id.search_condition_image).performClick();
        // typeSearch waits for a SearchActivity other than the home screen, then types the
        // keyword.
        SearchActivity search = typeSearch("power");
        ListView list = search.findViewById(R.id.lv_search);
        // Suggestions appear as the keyword is typed; no confirm click is needed.
        host.pumpUntil(() -> searchRows(list).equals(Arrays.asList("Power Bank 10000mAh")), WAIT);
        // A null view is enough, since only the position selects the suggestion.
        list.performItemClick(null, 0, 0);
        host.pumpUntil(() -> host.top() instanceof GoodListActivity, WAIT);
        // The search screen finishes itself when it opens the goods list.
        assertTrue(search.isFinishing());
        GoodListActivity goods = (GoodListActivity) host.top();
        host.pumpUntil(() -> names(goods.findViewById(R.id.rv)).equals(Arrays.asList("Power Bank 10000mAh")), WAIT);

        // The list's title field starts a new search rather than editing this list.
        goods.findViewById(R.id.et_search_condition_tx).performClick(); // search again from the list's title
        search = typeSearch("cotton");
        search.findViewById(R.id.iv_search_confirm).performClick();
        // Requiring a different GoodListActivity keeps the first list's results from satisfying
        // the wait.
        host.pumpUntil(() -> host.top() instanceof GoodListActivity && host.top() != goods, WAIT);
        RecyclerView found = host.top().findViewById(R.id.rv);
        host.pumpUntil(() -> names(found).equals(Arrays.asList("Men's Cotton T-Shirt")), WAIT);

        host.top().findViewById(R.id.et_search_condition_tx).performClick();
        host.pumpUntil(() -> host.top() instanceof SearchActivity, WAIT);
        // History is newest first and keeps what was searched: the confirmed keyword as typed, and
        // the tapped suggestion by its goods name.
        assertEquals(Arrays.asList("cotton", "Power Bank 10000mAh"), searchRows(host.top().findViewById(R.id.lv_search)));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.tv_search_history_title).getVisibility());
    }

    @Test
    public void articleSearchOpensTheArticleAndKeepsItsOwnHistory() {
        HomeActivity home = host.launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(3).performClick(); // Info
        // The pump lets the tab switch show ar_title_search before it is clicked.
        host.pump(50);
        home.findViewById(R.id.ar_title_search).performClick();
        SearchActivity search = typeSearch("fair");
        ListView list = search.findViewById(R.id.lv_search);
        // In article mode, suggestions are article titles.
        host.pumpUntil(() -> searchRows(list).equals(Arrays.asList("Canton Fair spring session dates")), WAIT);
        list.performItemClick(null, 0, 0);
        host.pumpUntil(() -> host.top() instanceof MarketArticleShowActivity, WAIT);
        TextView title = host.top().findViewById(R.id.txt_title);
        host.pumpUntil(() -> "Canton Fair spring session dates".equals(title.getText().toString()), WAIT);
        // Leaving the article and then the search screen returns to home, so the next search opens
        // fresh.
        host.top().onBackPressed();
        search.onBackPressed();
        host.pump(50);

        home.findViewById(R.id.ar_title_search).performClick();
        host.pumpUntil(() -> host.top() instanceof SearchActivity && host.top() != search, WAIT);
        // The article history holds the typed keyword, not the title of the article opened.
        assertEquals(Arrays.asList("fair"), searchRows(host.top().findViewById(R.id.lv_search)));
        host.top().onBackPressed();
        host.pump(50);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(0).performClick(); // the goods search has none
        home.findViewById(R.id.search_condition_image).performClick();
        // Goods search screens are told apart by lacking the articlebanner extra that the article
        // search carries.
        host.pumpUntil(() -> host.top() instanceof SearchActivity && !host.top().getIntent().hasExtra("articlebanner"), WAIT);
        assertEquals(Arrays.asList(), searchRows(host.top().findViewById(R.id.lv_search)));
        // With no history the title is hidden, so the article entry did not reach the goods
        // history.
        assertEquals(View.GONE, host.top().findViewById(R.id.tv_search_history_title).getVisibility());
    }

    @Test
    public void quoteSearchFindsOnlyTheUsersOwnQuotations() {
        // The quote search is tied to the signed-in user, here user 2.
        host.signIn(2);
        int own = addQuote(2, "Denim jeans bale");
        // A matching quote from user 3 shows that the filter is by owner, not just by keyword.
        addQuote(3, "Denim jackets");
        SearchActivity search = host.launch(SearchActivity.class,
                new Intent(host.app(), SearchActivity.class).putExtra(SearchActivity.QUOTE_SEARCH_FLAG, SearchActivity.QUOTE_SEARCH_FLAG));
        ListView list = search.findViewById(R.id.lv_search);
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText("denim");
        host.pumpUntil(() -> searchRows(list).equals(Arrays.asList("Denim jeans bale")), WAIT);
        list.performItemClick(null, 0, 0);
        // Reads the intent the click started rather than waiting for the detail screen to run.
        Intent detail = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(BuyDemandQuotePublishedItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the store-generated id of the user's own quote.
        assertEquals(own, detail.getIntExtra("id", 0));
    }

    @Test
    public void anEmptySearchIsStoppedAndClearingEmptiesTheHistory() {
        SearchActivity search = host.launch(SearchActivity.class);
        // Confirming with an empty keyword shows a toast and starts nothing.
        search.findViewById(R.id.iv_search_confirm).performClick();
        assertEquals(host.app().getString(R.string.search_toast_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host.app()).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search_keyword)).setText("fan");
        search.findViewById(R.id.iv_search_confirm).performClick();
        // Relaunching reads the history back from storage, proving the confirmed keyword was
        // saved.
        search = host.launch(SearchActivity.class);
        assertEquals(Arrays.asList("fan"), searchRows(search.findViewById(R.id.lv_search)));
        search.findViewById(R.id.tv_search_clear_history).performClick();
        assertEquals(Arrays.asList(), searchRows(search.findViewById(R.id.lv_search)));
        // Clearing hides the clear button as well as emptying the list.
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_clear_history).getVisibility());
    }

    @Test
    public void anUpdateOfTheAppClearsTheGoodsSearchHistory() {
        // The history as the app's previous version (database version 2) left it.
        SQLiteOpenHelper old = new SQLiteOpenHelper(host.app(), "search_history.db", null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{"serarchinfo", "articlebanner", "quotesearchinfo"}) {
                    db.execSQL("create table " + table + " (id integer primary key autoincrement,name varchar(50))");
                    db.execSQL("insert into " + table + " (name) values ('old')");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening runs onCreate to write the file, and closing releases it so the app can open it
        // at its own version.
        old.getWritableDatabase().close();
        SearchActivity search = host.launch(SearchActivity.class);
        // The old row is gone from the goods history shown by a default search screen.
        assertEquals(Arrays.asList(), searchRows(search.findViewById(R.id.lv_search)));
    }

    // ---------------------------------------------------------------- product detail

    @Test
    public void productPageShowsTheGoodsAndAddsTheChosenSkuToCartAndFavourites() {
        // User 1 must be signed in, or adding to the cart leads to login, as the guest test shows.
        host.signIn(1);
        GoodListActivity list = openGoodsList(10);
        RecyclerView goods = list.findViewById(R.id.rv);
        // In reviews order the first row is goods id 1, matching the goodsId and favourite checked
        // below.
        goods.getChildAt(0).performClick(); // Men's Cotton T-Shirt
        host.pumpUntil(() -> host.top() instanceof ProductDetailActivity, WAIT);
        ProductDetailActivity detail = (ProductDetailActivity) host.top();
        TextView name = detail.findViewById(R.id.tv_product_name);
        host.pumpUntil(() -> name.getText().length() > 0, WAIT);
        // The first four texts under the name's parent are name, price range, price tiers and
        // minimum order.
        assertEquals(Arrays.asList("Men's Cotton T-Shirt", "US $3.00 - US $3.50",
                "1-99 pieces: US $3.50\n100-499 pieces: US $3.20\n500+ pieces: US $3.00", "Min. order: 1 pieces"),
                AppHost.texts((View) name.getParent()).subList(0, 4));
        ListView models = detail.findViewById(R.id.lv_product_models);
        // Building the first model row through its adapter reaches its SKU grid even if the row is
        // not laid out.
        GridView skus = models.getAdapter().getView(0, null, models).findViewById(R.id.gv_attrs);
        assertEquals(Arrays.asList("White / M", "Black / L"), Arrays.asList(skus.getAdapter().getItem(0), skus.getAdapter().getItem(1)));
        // Position 1 is Black / L, the SKU stored as skuId 102.
        skus.performItemClick(null, 1, 1); // Black / L
        ((EditText) detail.findViewById(R.id.et_product_quantity)).setText("149");
        // The plus button raises the typed 149 to 150, the quantity the cart line must hold.
        detail.findViewById(R.id.iv_product_quantity_add).performClick();
        detail.findViewById(R.id.bt_product_add_cart).performClick();
        // Adding is asynchronous, so the wait is on the success toast before the store is read.
        host.pumpUntil(() -> host.app().getString(R.string.product_detail_toast_cart_success).equals(ShadowToast.getTextOfLatestToast()), WAIT);
        Store store = host.backend.store();
        // Every read and write of the store in this class is made while holding its lock.
        synchronized (store) {
            JSONObject line = store.first("carts", c -> c.getIntValue("userId") == 1 && c.getIntValue("skuId") == 102);
            assertEquals(150, line.getIntValue("goodsQuantity"));
            assertEquals(1, line.getIntValue("goodsId"));
        }

        // The favourite tap alone is not checked; the row is expected only after the user leaves
        // the page.
        detail.findViewById(R.id.iv_product_favorite).performClick(); // kept when the user leaves
        detail.onBackPressed();
        host.pumpUntil(() -> favourite(1, "goods", 1) != null, WAIT);
    }

    @Test
    public void anInquiryProductIsNegotiatedNotPutInTheCart() {
        // Goods 4 opened in inquiry mode replaces price and cart buttons with negotiation.
        ProductDetailActivity detail = openProduct(4, true);
        assertEquals("Price: negotiable", ((TextView) detail.findViewById(R.id.tv_product_price)).getText().toString());
        assertEquals("Send Inquiry", ((TextView) detail.findViewById(R.id.bt_product_contact)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.bt_product_add_cart).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.bt_product_buy_now).getVisibility());
    }

    @Test
    public void aGuestIsSentToLogInAndTooSmallAQuantityIsRefused() {
        // Opened without sign-in, so the cart button must route to login.
        ProductDetailActivity detail = openProduct(1, false);
        detail.findViewById(R.id.bt_product_add_cart).performClick();
        host.pump(50);
        assertTrue(String.valueOf(host.top()), host.top() instanceof UserLoginByPhoneActivity);
        // Closes login so the rest of the test works on the detail page again.
        host.top().finish();

        host.signIn(1);
        ((EditText) detail.findViewById(R.id.et_product_quantity)).setText("0");
        detail.findViewById(R.id.bt_product_add_cart).performClick();
        assertEquals("The minimum order is 1.", ShadowToast.getTextOfLatestToast());
        // The pause gives a wrongly sent request time to land before the cart rows are counted.
        host.pump(200);
        synchronized (host.backend.store()) {
            // The store's cart rows stay at 3, so the refused quantity added nothing.
            assertEquals(3, host.backend.store().rows("carts").size());
        }
    }

    // ---------------------------------------------------------------- helpers

    private ProductDetailActivity openProduct(int goodsId, boolean inquiry) {
        // Launches the detail directly with the goods id and inquiry flag.
        ProductDetailActivity detail = host.launch(ProductDetailActivity.class, new Intent(host.app(), ProductDetailActivity.class)
                .putExtra(ProductDetailActivity.PRODUCT_DETAIL, goodsId).putExtra(ProductDetailActivity.IS_INQUIRY, inquiry));
        TextView name = detail.findViewById(R.id.tv_product_name);
        // Returns only once the name is filled, so callers see loaded product data.
        host.pumpUntil(() -> name.getText().length() > 0, WAIT);
        return detail;
    }

    /**
     * Returns the user's favourite row of the given type and content id, or null when none exists
     * yet.
     */
    private JSONObject favourite(int userId, String type, int contentId) {
        Store store = host.backend.store();
        synchronized (store) {
            return store.first("favorites", f -> f.getIntValue("userId") == userId && type.equals(f.getString("type"))
                    && f.getIntValue("contentId") == contentId);
        }
    }

    /**
     * Inserts a quote for the user and returns the id the store assigned to it.
     */
    private int addQuote(int userId, String productName) {
        Store store = host.backend.store();
        synchronized (store) {
            JSONObject quote = new JSONObject();
            quote.put("userId", userId);
            quote.put("productName", productName);
            quote.put("isMqQuote", 0);
            return store.insert("quotes", quote).getIntValue("id");
        }
    }

    /** Waits for the search screen the user opened and types the keyword. */
    private SearchActivity typeSearch(String keyword) {
        // Remembering the current top keeps an earlier SearchActivity still on top from being
        // taken as the new one.
        Activity before = host.top();
        host.pumpUntil(() -> host.top() instanceof SearchActivity && host.top() != before, WAIT);
        SearchActivity search = (SearchActivity) host.top();
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText(keyword);
        return search;
    }

    /** The rows of the search screen's list. */
    private static List<String> searchRows(ListView list) {
        // Builds every row through the adapter, so rows not laid out are included too.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_serach_data)).getText().toString());
        }
        return out;
    }

    /** The goods list of a category, as the category tree opens it. */
    private GoodListActivity openGoodsList(int categoryId) {
        // Only the id is set on the category, which is all the list needs in these tests.
        CategoryIntegrationBeen category = new CategoryIntegrationBeen();
        category.setId(categoryId);
        Intent intent = new Intent(host.app(), GoodListActivity.class)
                .putExtra(GoodListActivity.FLAG_CATEGORY, category).putExtra(GoodListActivity.REQUEST_KEY, 1);
        GoodListActivity list = host.launch(GoodListActivity.class, intent);
        RecyclerView goods = list.findViewById(R.id.rv);
        // Waits for the first page, then for the refresh layout to go idle, so no load is running
        // when the caller asserts.
        host.waitUntil(() -> names(goods).size() > 0, WAIT);
        SmartRefreshLayout pages = list.findViewById(R.id.srlContent);
        host.waitUntil(() -> pages.getState() == RefreshState.None, WAIT);
        return list;
    }

    /** Adds goods named after the pattern to the category, with rising sales and reviews and falling prices. */
    private void addGoods(String namePattern, int count, int categoryId) {
        // Seeds count goods into the category under the store lock, with values rising or falling
        // by the index.
        Store store = host.backend.store();
        synchronized (store) {
            for (int i = 1; i <= count; i++) {
                JSONObject goods = new JSONObject();
                goods.put("goodsName", String.format(namePattern, i));
                goods.put("categoryId", categoryId);
                goods.put("shopId", 1);
                goods.put("sales", i * 100);
                goods.put("reviews", i);
                // A single price tier from quantity 1 with maxNum 0; for i = 3 the price is 12.5 -
                // 3 = 9.5.
                goods.put("priceRanges", JSONObject.parseArray("[{\"minNum\":1,\"maxNum\":0,\"price\":" + (12.5 - i) + "}]"));
                store.insert("goods", goods);
            }
        }
    }

    /** Taps a sort tab of the goods list and waits until the list has reloaded and settled. */
    private void tapTab(SmartRefreshLayout pages, int tab) {
        ((View) pages.getParent()).findViewById(tab).performClick();
        // Waiting first for a non-idle state keeps the next check from passing on the old list
        // before the reload starts.
        host.waitUntil(() -> pages.getState() != RefreshState.None, WAIT);
        host.waitUntil(() -> pages.getState() == RefreshState.None, WAIT);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (ProductsListBeen p : ((BaseQuickAdapter<ProductsListBeen, ?>) list.getAdapter()).getData()) out.add(p.getGoodsName());
        return out;
    }

    /** The first text of each row the list shows, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        // Only attached children are read, so rows scrolled off are missing and rows with no text
        // are skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppHost.texts(list.getChildAt(i));
            if (!texts.isEmpty()) out.add(texts.get(0));
        }
        return out;
    }

    /**
     * Clicks the first attached row whose first text matches, pumps briefly, and fails listing the
     * visible rows when none matches.
     */
    private void tap(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppHost.texts(list.getChildAt(i));
            if (!texts.isEmpty() && texts.get(0).equals(text)) {
                list.getChildAt(i).performClick();
                host.pump(50);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }
}
