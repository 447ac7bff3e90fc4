/*
 * Robolectric tests of HomeActivity's Home tab: its ad banner, its goods tabs, load-more paging,
 * banner taps, retry after an offline start, and the cart badge. The views are compared with rows
 * read from host.backend's store. For the banner, each ad's picture is fetched from its own URL
 * and its top-left pixel is compared with the pixel on the banner's current page. Time is moved on
 * either by host.pumpUntil or by passTimeUntil, which advances the clock in 10 ms steps. Helpers
 * reach into the hierarchies: the ViewPager2's inner RecyclerView, the tab strip's children and
 * the badge next to the title.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.activity.AboutAmanboActivity;
import com.garterex.toafrica.activity.GoodListActivity;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.activity.ServiceIntroduceActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.framework.view.BadgeView;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab's ad banner, its goods tabs and the cart badge, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private AppHost host;
    /**
     * Set by openHome, or by the offline test, before any helper reads it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void homeShowsBannerAdsFirstTabGoodsAndLoggedInCartCount() throws Exception {
        openHome();
        List<JSONObject> ads = bannerAds();
        ViewPager2 banner = bannerPager();
        // The banner may not start at item 0, so every later position is measured from this one.
        int first = banner.getCurrentItem();
        for (JSONObject ad : ads) {
            assertBannerShows(ad);
            // Each swipe drags 60% of the page width, enough for the pager to settle on the next
            // page.
            swipe(banner);
        }
        assertBannerShows(ads.get(0)); // and round again
        // The position keeps counting up instead of resetting, so after n swipes it is n pages
        // further on.
        assertEquals(first + ads.size(), banner.getCurrentItem());
        // Each goods cell shows its name, then one or two prices, so the flat text list mixes
        // names and prices.
        assertEquals(Arrays.asList("Men's Cotton T-Shirt", "$ 2.70", "$ 3.00", "Stainless Steel Cookware Set", "$ 22.00"),
                AppHost.texts(currentGrid()));

        // The user logs in and comes back to the Home tab.
        host.signIn(1);
        ViewGroup footer = home.findViewById(R.id.main_footer);
        // Leaving for the Me tab and coming back to Home is what makes the page load the signed-in
        // cart count.
        footer.getChildAt(4).performClick();
        footer.getChildAt(0).performClick();
        BadgeView badge = badge();
        host.pumpUntil(() -> badge.getVisibility() == View.VISIBLE, 5000);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void aTabShowsItsKindOfGoodsAndATapOpensOne() {
        openHome();
        tab(3).performClick(); // Inquiry
        host.pumpUntil(() -> !AppHost.texts(currentGrid()).isEmpty(), 5000);
        assertEquals(Arrays.asList("Android Smartphone 6.5 inch", "$ 45.00 - 60.00", "Maize Sheller Machine", "$ 350.00 - 420.00"),
                AppHost.texts(currentGrid()));

        GridView grid = currentGrid();
        // Cell 1 is product 7; it opens flagged as an inquiry.
        grid.performItemClick(grid.getChildAt(1), 1, 0); // the machine opens its detail page, as an inquiry
        host.pump(50);
        Activity top = host.top();
        assertTrue(String.valueOf(top), top instanceof ProductDetailActivity);
        assertEquals(7, top.getIntent().getIntExtra(ProductDetailActivity.PRODUCT_DETAIL, 0));
        assertTrue(top.getIntent().getBooleanExtra(ProductDetailActivity.IS_INQUIRY, false));
    }

    @Test
    public void loadMoreAppendsTheNextPage() {
        Store store = host.backend.store();
        synchronized (store) {
            // Three extra goods for shop 1 make eleven in all tab, one more than a page holds.
            for (int i = 1; i <= 3; i++) {
                JSONObject goods = new JSONObject();
                goods.put("goodsName", "Extra goods " + i);
                goods.put("shopId", 1);
                store.insert("goods", goods);
            }
        }
        openHome();
        tab(9).performClick(); // All products: 11 goods, 10 a page
        host.pumpUntil(() -> currentGrid().getCount() == 10, 5000);
        // The grid's parent is the refresh layout that drives paging.
        SmartRefreshLayout pages = (SmartRefreshLayout) currentGrid().getParent();
        passTimeUntil(() -> pages.getState() == RefreshState.None); // the refresh winds down
        GridView grid = currentGrid();
        grid.setSelection(grid.getCount() - 1); // the user scrolls to the last row and pulls on
        host.pump(50);
        AppHost.pullUp(pages);
        // The second page holds only the one remaining goods item, which is appended after the
        // first ten.
        passTimeUntil(() -> grid.getCount() == 11);
        assertEquals(11, grid.getCount());
        assertEquals("Men's Cotton T-Shirt", ((ProductsListBeen) grid.getItemAtPosition(0)).getGoodsName());
        // The goods inserted last come last, at position 10.
        assertEquals("Extra goods 3", ((ProductsListBeen) grid.getItemAtPosition(10)).getGoodsName());
    }

    @Test
    public void bannerTapsGoWhereTheAdsKeywordOrLinkSays() {
        openHome();
        ViewPager2 banner = bannerPager();
        int first = banner.getCurrentItem();
        currentPage(banner).performClick(); // keyword "1": about us
        host.pump(50);
        Activity top = host.top();
        assertTrue(String.valueOf(top), top instanceof AboutAmanboActivity);

        banner.setCurrentItem(first + 2, false); // keyword "3": the goods list
        host.pump(50);
        currentPage(banner).performClick();
        host.pump(50);
        top = host.top();
        assertTrue(String.valueOf(top), top instanceof GoodListActivity);

        banner.setCurrentItem(first + 3, false); // no keyword, a link: the web page
        host.pump(50);
        currentPage(banner).performClick();
        host.pump(50);
        top = host.top();
        assertTrue(String.valueOf(top), top instanceof ServiceIntroduceActivity);
        // Without a keyword, the ad's link is passed on unchanged in "si_url".
        assertEquals("http://www.mall.example/eshop/view/5403.html", top.getIntent().getStringExtra("si_url"));
    }

    @Test
    public void aFailedBannerOffersARetry() throws Exception {
        ConnectivityManager network = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved, to be restored after the offline launch.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null); // the device is offline
        home = host.launch(HomeActivity.class);
        View retry = home.findViewById(R.id.iv_error);
        host.pumpUntil(() -> retry.getVisibility() == View.VISIBLE, 5000);

        // Back online, the retry icon reloads the banner and hides itself.
        shadowOf(network).setActiveNetworkInfo(online);
        retry.performClick();
        assertBannerShows(bannerAds().get(0));
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void theCartIconAsksAGuestToLogIn() {
        openHome();
        // A guest gets no badge, as no cart count is fetched.
        assertTrue(badge().getVisibility() != View.VISIBLE);
        home.findViewById(R.id.iv_title_right_shopcart).performClick();
        host.pump(50);
        Activity top = host.top();
        assertTrue(String.valueOf(top), top instanceof UserLoginByPhoneActivity);
    }

    private void openHome() {
        home = host.launch(HomeActivity.class);
        // The first load gets a longer limit, 10 s; the grid counts only once it has laid out
        // rows.
        host.pumpUntil(() -> currentGrid() != null && currentGrid().getChildCount() > 0, 10000);
    }

    /** The ads of the home banner's position, in the stand-in's order. */
    private List<JSONObject> bannerAds() {
        Store store = host.backend.store();
        synchronized (store) {
            // Only ads whose positionCode names the home banner, sorted ascending by "sort", the
            // order the banner shows them.
            List<JSONObject> ads = store.where("ads", a -> "App_home_page_top_wheel".equals(a.getString("positionCode")));
            ads.sort(Comparator.comparingInt(a -> a.getIntValue("sort")));
            return ads;
        }
    }

    private ViewPager2 bannerPager() {
        // The banner view wraps the ViewPager2 as its first child.
        return (ViewPager2) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    }

    private static View currentPage(ViewPager2 pager) {
        // ViewPager2's first child is its RecyclerView. findViewByPosition gives null for a page
        // that is not laid out, and callers treat that as nothing shown.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.getLayoutManager().findViewByPosition(pager.getCurrentItem());
    }

    /** The user swipes the pager on to its next page. */
    private static void swipe(ViewPager2 pager) {
        pager.beginFakeDrag();
        // The negative offset drags leftwards, towards the next page.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
    }

    /** A pixel of the picture on the banner's current page (0 when it shows none). */
    private static int shownPixel(ViewPager2 banner) {
        View page = currentPage(banner);
        Drawable d = page == null ? null : ((ImageView) page.findViewById(R.id.iv_pic)).getDrawable();
        // Returns 0 when there is no page, no drawable, or a drawable that is not a bitmap.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }

    /** Waits for the banner's current page to show the ad's picture as the stand-in serves it. */
    private void assertBannerShows(JSONObject ad) throws Exception {
        int served;
        try (InputStream in = new URL(ad.getString("adLogoZh")).openStream()) {
            // Decodes the picture from the URL in the ad row and keeps its top-left pixel.
            served = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        ViewPager2 banner = bannerPager();
        passTimeUntil(() -> shownPixel(banner) == served); // Picasso hands pictures over in timed batches
        // The message names the ad; hex strings make a mismatch readable as colours.
        assertEquals(ad.getString("adTitle"), Integer.toHexString(served), Integer.toHexString(shownPixel(banner)));
    }

    /** Lets the device's clock run on in small steps until the condition holds (at most 3 s). */
    private void passTimeUntil(BooleanSupplier done) {
        // At most 300 steps of 10 ms. It returns quietly if time runs out, and the caller's own
        // assert then fails.
        for (int step = 0; step < 300 && !done.getAsBoolean(); step++) {
            host.passTime(10);
        }
    }

    private View tab(int index) {
        // The tab layout's first child holds the tab views, in order.
        return ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(index);
    }

    /** The goods grid of the goods tab shown. */
    private GridView currentGrid() {
        // The goods pager is also a ViewPager2, so its current page is found the same way as the
        // banner's.
        View page = currentPage(home.findViewById(R.id.viewpager));
        return page == null ? null : page.findViewById(R.id.gv_goods);
    }

    private BadgeView badge() {
        // The badge is the second child of the box that holds rela_title_buy.
        ViewGroup box = (ViewGroup) home.findViewById(R.id.rela_title_buy).getParent();
        return (BadgeView) box.getChildAt(1);
    }
}
