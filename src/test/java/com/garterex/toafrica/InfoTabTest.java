package com.garterex.toafrica;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.MarketArticleShowActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.MarketFirstPageFragment;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C8-C9: the Info tab's article lists and article page, and the news topics. */
@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {
    private static final long WAIT = 5000;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        CommonConstants.setUserInfoBean(null);
        host.stop();
    }

    // ---------------------------------------------------------------- C8 article lists and article page

    @Test
    public void infoTabListsArticlesAndAnArticleLeadsToItsNeighboursAndShares() {
        HomeActivity home = openInfoTab();
        host.waitUntil(() -> titles(articleList(home)).size() == 6, WAIT);
        RecyclerView list = articleList(home);
        assertEquals(Arrays.asList("Sea freight from China to Mombasa", "Canton Fair spring session dates",
                "Second-hand clothing rules in East Africa", "Smartphone sales double in Kenya",
                "Cotton prices ease after the harvest", "Wax print demand grows in West Africa"), titles(list));
        list.scrollToPosition(4);
        host.pump(50);
        list.findViewHolderForAdapterPosition(4).itemView.performClick(); // Cotton prices
        host.pumpUntil(() -> host.top() instanceof MarketArticleShowActivity, WAIT);
        Activity article = host.top();
        host.pumpUntil(() -> "Cotton prices ease after the harvest".equals(text(article, R.id.txt_title)), WAIT);
        assertEquals(Arrays.asList("2024-02-25", "Raw cotton is cheaper than a month ago.",
                "Prev:  Wax print demand grows in West Africa", "Next:  Second-hand clothing rules in East Africa"),
                Arrays.asList(text(article, R.id.category_date), text(article, R.id.category_abstract),
                        text(article, R.id.pre_article), text(article, R.id.next_article)));

        article.findViewById(R.id.next_article).performClick();
        host.pumpUntil(() -> "Second-hand clothing rules in East Africa".equals(text(article, R.id.txt_title)), WAIT);
        assertEquals(View.GONE, article.findViewById(R.id.next_article).getVisibility()); // the newest of its channel

        article.findViewById(R.id.iv_title_right).performClick();
        Intent chooser = shadowOf(host.app()).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Second-hand clothing rules in East Africa http://www.mall.example/article/3.html",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theSubscribePageListsTheArticlesOfTheChosenChannels() {
        HomeActivity home = openInfoTab();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) infoTab(home).findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(3).performClick(); // Subscribe
        host.waitUntil(() -> articleList(home) != null && ((ViewPager2) infoTab(home).findViewById(R.id.viewpager)).getCurrentItem() == 3, WAIT);
        View page = (View) articleList(home).getParent().getParent();
        host.pump(200);
        page.findViewById(R.id.tv_subscribe_send).performClick();
        host.pumpUntil(() -> host.top() instanceof SubscribeActivity, WAIT);
        SubscribeActivity wizard = (SubscribeActivity) host.top();
        ListView channels = wizard.findViewById(R.id.lv_subscribe_channel_list);
        host.pumpUntil(() -> channels.getAdapter() != null, WAIT);
        assertEquals("Textiles", ((TextView) channels.getAdapter().getView(0, null, channels)
                .findViewById(R.id.tv_subscribe_channel_name)).getText().toString());
        channels.getAdapter().getView(0, null, channels).findViewById(R.id.cb_subscribe_channel_check).performClick();
        visibleStep(wizard).findViewById(R.id.tv_subscribe_next).performClick();
        host.pump(50);
        View settings = visibleStep(wizard);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_subscribe_country).getVisibility());
        ((EditText) settings.findViewById(R.id.et_subscribe_keyword_1)).setText("cotton");
        ((EditText) settings.findViewById(R.id.et_subscribe_mail)).setText("buyer1@buyer.example");
        settings.findViewById(R.id.tv_subscribe_next).performClick();
        host.pumpUntil(wizard::isFinishing, WAIT);

        RecyclerView list = articleList(home);
        host.waitUntil(() -> titles(list).equals(Arrays.asList("Cotton prices ease after the harvest")), WAIT);
    }

    // ---------------------------------------------------------------- helpers

    /** The step of the subscribe wizard shown. */
    private static View visibleStep(SubscribeActivity wizard) {
        ViewGroup container = wizard.findViewById(R.id.container);
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) return container.getChildAt(i);
        }
        throw new AssertionError("no step shown");
    }

    private void logIn(int userId) {
        Store store = host.backend.store();
        synchronized (store) {
            CommonConstants.setUserInfoBean(JSON.parseObject(store.publicUser(store.find("users", userId)).toJSONString(),
                    UserInfoBean.class));
        }
    }

    private HomeActivity openInfoTab() {
        logIn(1);
        HomeActivity home = host.launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(3).performClick();
        host.pump(50);
        return home;
    }

    /** The Info tab's view. */
    private static View infoTab(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketFirstPageFragment) return f.getView();
        }
        throw new AssertionError("no Info tab");
    }

    /** The article list of the Info tab's page shown. */
    private static RecyclerView articleList(HomeActivity home) {
        ViewPager2 pager = infoTab(home).findViewById(R.id.viewpager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(pager.getCurrentItem());
        return page == null ? null : page.findViewById(R.id.rv);
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (ArticleBean a : ((BaseQuickAdapter<ArticleBean, ?>) list.getAdapter()).getData()) out.add(a.getTitle());
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
