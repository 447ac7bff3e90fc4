/*
 * Robolectric tests of the Info tab: each test signs in as user 1, opens the home screen's fourth
 * footer tab and taps through the article page, the subscribe wizard and the news-topic screens,
 * checking views and adapter data. A new AppHost is built before every test and stopped after it.
 * The helpers find views through the fragment manager, the ViewPager2's inner RecyclerView and the
 * adapters, so titles are read from beans, including rows not laid out. openInfoTab must come
 * first in every test, and the topic helpers rely on the article list having loaded, which is what
 * brings the topic tree.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.MarketArticleShowActivity;
import com.garterex.toafrica.activity.MarketTopicSearchActivity;
import com.garterex.toafrica.activity.MartketTitleInfoSingleActivity;
import com.garterex.toafrica.activity.NewsCategoryActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.fragment.MarketFirstPageFragment;
import com.garterex.toafrica.fragment.MarketFragment;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.MartketShowBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Info tab's article lists and article page, and the news topics. */
@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {
    /**
     * Limit shared by every wait in these tests.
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

    // ---------------------------------------------------------------- article lists and article page

    @Test
    public void infoTabListsArticlesAndAnArticleLeadsToItsNeighboursAndShares() {
        HomeActivity home = openInfoTab();
        // Six titles mean the first page has loaded; the list is fetched again after the wait
        // because articleList gives null until the pager's page is laid out.
        host.waitUntil(() -> titles(articleList(home)).size() == 6, WAIT);
        RecyclerView list = articleList(home);
        assertEquals(Arrays.asList("Sea freight from China to Mombasa", "Canton Fair spring session dates",
                "Second-hand clothing rules in East Africa", "Smartphone sales double in Kenya",
                "Cotton prices ease after the harvest", "Wax print demand grows in West Africa"), titles(list));
        // Position 4 may not be laid out yet; without scrolling and pumping,
        // findViewHolderForAdapterPosition returns null there.
        list.scrollToPosition(4);
        host.pump(50);
        list.findViewHolderForAdapterPosition(4).itemView.performClick(); // Cotton prices
        host.pumpUntil(() -> host.top() instanceof MarketArticleShowActivity, WAIT);
        Activity article = host.top();
        // The article screen opens before its content arrives, so the wait is on the title text
        // rather than on the activity.
        host.pumpUntil(() -> "Cotton prices ease after the harvest".equals(text(article, R.id.txt_title)), WAIT);
        // The neighbours are not the adjacent list rows: next skips position 3 and lands on
        // position 2, while prev gives position 5, so prev and next follow the article's channel
        // rather than the list.
        assertEquals(Arrays.asList("2024-02-25", "Raw cotton is cheaper than a month ago.",
                "Prev:  Wax print demand grows in West Africa", "Next:  Second-hand clothing rules in East Africa"),
                Arrays.asList(text(article, R.id.category_date), text(article, R.id.category_abstract),
                        text(article, R.id.pre_article), text(article, R.id.next_article)));

        article.findViewById(R.id.next_article).performClick();
        host.pumpUntil(() -> "Second-hand clothing rules in East Africa".equals(text(article, R.id.txt_title)), WAIT);
        // Having no next article hides the link rather than disabling it.
        assertEquals(View.GONE, article.findViewById(R.id.next_article).getVisibility()); // the newest of its channel

        article.findViewById(R.id.iv_title_right).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent; its text is
        // the title, a space and the article's link.
        Intent chooser = shadowOf(host.app()).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Second-hand clothing rules in East Africa http://www.mall.example/article/3.html",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theSubscribePageListsTheArticlesOfTheChosenChannels() {
        HomeActivity home = openInfoTab();
        // The TabLayout's first child is its strip of tab views, so child 3 is the fourth tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) infoTab(home).findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(3).performClick(); // Subscribe
        // A tap only requests the page change, so the wait covers both the pager reaching page 3
        // and that page's list being laid out.
        host.waitUntil(() -> articleList(home) != null && ((ViewPager2) infoTab(home).findViewById(R.id.viewpager)).getCurrentItem() == 3, WAIT);
        // The subscribe button sits in the page two parents up from the RecyclerView.
        View page = (View) articleList(home).getParent().getParent();
        host.pump(200);
        page.findViewById(R.id.tv_subscribe_send).performClick();
        host.pumpUntil(() -> host.top() instanceof SubscribeActivity, WAIT);
        SubscribeActivity wizard = (SubscribeActivity) host.top();
        ListView channels = wizard.findViewById(R.id.lv_subscribe_channel_list);
        host.pumpUntil(() -> channels.getAdapter() != null, WAIT);
        // getView with a null convertView builds a fresh row, so the first channel is read without
        // the list being laid out.
        assertEquals("Textiles", ((TextView) channels.getAdapter().getView(0, null, channels)
                .findViewById(R.id.tv_subscribe_channel_name)).getText().toString());
        channels.getAdapter().getView(0, null, channels).findViewById(R.id.cb_subscribe_channel_check).performClick();
        // The step is looked up again each time because the wizard changes which container child
        // is visible after each next.
        visibleStep(wizard).findViewById(R.id.tv_subscribe_next).performClick();
        host.pump(50);
        View settings = visibleStep(wizard);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_subscribe_country).getVisibility());
        ((EditText) settings.findViewById(R.id.et_subscribe_keyword_1)).setText("cotton");
        ((EditText) settings.findViewById(R.id.et_subscribe_mail)).setText("buyer1@buyer.example");
        settings.findViewById(R.id.tv_subscribe_next).performClick();
        // The wizard finishing marks the subscription as sent; the Subscribe page should then list
        // only the one article matching the chosen channel and keyword.
        host.pumpUntil(wizard::isFinishing, WAIT);

        RecyclerView list = articleList(home);
        host.waitUntil(() -> titles(list).equals(Arrays.asList("Cotton prices ease after the harvest")), WAIT);
    }

    // ---------------------------------------------------------------- news topics

    @Test
    public void aTopicOpensItsArticlesItsGroupsTopicsAndAnotherGroup() {
        HomeActivity home = openInfoTab();
        ExpandableListView groups = openTopicSearch(home);
        Activity topics = host.top();
        // Lines come from topicGroups, so group 1, child 1 is Shipping, which is the topic opened
        // below.
        assertEquals(Arrays.asList("Industry News: Textiles, Consumer Electronics", "Trade Guides: Trade Fairs, Shipping"),
                topicGroups(groups));
        openTopic(groups, 1, 1); // Shipping
        // Choosing a topic closes the search screen and shows a MarketFragment on the home screen;
        // both conditions are awaited before the fragment's view is read.
        host.pumpUntil(() -> host.top() == home && marketPage(home) != null, WAIT);
        assertTrue(topics.isFinishing());
        View market = marketPage(home);
        ListView articles = market.findViewById(R.id.xlv_home_market);
        host.pumpUntil(() -> shownTitles(articles).equals(Arrays.asList("Sea freight from China to Mombasa")), WAIT);
        assertEquals("Shipping", text(market, R.id.show_Text));
        assertEquals("Trade Guides", text(market, R.id.ar_search_condition));
        // The strip's first child holds one view per topic of the group, so its texts are that
        // group's topics in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) market.findViewById(R.id.category_strip)).getChildAt(0);
        assertEquals(Arrays.asList("Trade Fairs", "Shipping"), AppHost.texts(strip));

        strip.getChildAt(0).performClick(); // Trade Fairs
        host.pumpUntil(() -> shownTitles(articles).equals(Arrays.asList("Canton Fair spring session dates")), WAIT);

        market.findViewById(R.id.arrowicon).performClick(); // another group
        host.pumpUntil(() -> host.top() instanceof NewsCategoryActivity, WAIT);
        ListView groupNames = host.top().findViewById(R.id.alist);
        // performItemClick with a null view still calls the item listener for position 0, so no
        // row has to be laid out.
        groupNames.performItemClick(null, 0, 0); // Industry News
        // Another group refills the same list and strip views, which is why the references taken
        // earlier still show the new articles and topics.
        host.pumpUntil(() -> shownTitles(articles).equals(Arrays.asList("Second-hand clothing rules in East Africa",
                "Cotton prices ease after the harvest", "Wax print demand grows in West Africa")), WAIT);
        assertEquals("Industry News", text(market, R.id.ar_search_condition));
        assertEquals(Arrays.asList("Textiles", "Consumer Electronics"), AppHost.texts(strip));
    }

    @Test
    public void filteringTopicsKeepsEachGroupsHeader() {
        HomeActivity home = openInfoTab();
        ExpandableListView groups = openTopicSearch(home);
        Activity topics = host.top();
        ((EditText) topics.findViewById(R.id.et_search_option_add)).setText("ship");
        host.pump(50);
        assertEquals(Arrays.asList("Trade Guides: Shipping", "Industry News:"), topicGroups(groups));
    }

    @Test
    public void topicsAreAddedToMyTopicsAndDeletedBackIntoTheList() {
        HomeActivity home = openInfoTab();
        // Waiting for the article list first makes sure the topic tree has arrived before the add
        // screen opens.
        host.waitUntil(() -> titles(articleList(home)).size() == 6, WAIT);
        Activity first = openAddTopics(home);
        ExpandableListView groups = first.findViewById(R.id.expandableListView_addtopic);
        openTopic(groups, 0, 0); // Textiles
        // The confirmation is read from the texts of the toast's view.
        assertTrue(AppHost.texts(ShadowToast.getLatestToast().getView()).contains("[Textiles] added to my topics!"));
        List<String> left = Arrays.asList("Industry News: Consumer Electronics", "Trade Guides: Trade Fairs, Shipping");
        assertEquals(left, topicGroups(groups));
        // Leaving and tapping "+" again must show the reduced groups, so the added topic stays out
        // of the list beyond the first screen.
        first.onBackPressed(); // leave, and "+" again: the groups as the first visit left them
        host.pumpUntil(first::isDestroyed, WAIT);
        Activity options = openAddTopics(home);
        assertEquals(left, topicGroups(options.findViewById(R.id.expandableListView_addtopic)));

        options.findViewById(R.id.mytopic_unselected).performClick();
        host.pump(50);
        ListView mine = options.findViewById(R.id.my_topics_listview);
        assertEquals(Arrays.asList("Textiles"), myTopics(mine));
        View row = mine.getChildAt(0);
        // A touch down 10 px in from the row's right edge and 10 px below its top goes to the list
        // before the row's delete image is clicked; the adapter is empty at once, without a pump.
        mine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() - 10, row.getTop() + 10, 0));
        row.findViewById(R.id.childlayout_image).performClick(); // delete
        assertEquals(Arrays.asList(), myTopics(mine));

        // Switching back adds another fragment view to the container, so the list is taken from
        // the newest one.
        options.findViewById(R.id.add_topic_unselected).performClick();
        host.pump(50);
        ExpandableListView again = lastAddTopics(options);
        // The deleted topic returns at the end of its group, after Consumer Electronics, not at
        // its old first place.
        assertEquals(Arrays.asList("Industry News: Consumer Electronics, Textiles", "Trade Guides: Trade Fairs, Shipping"),
                topicGroups(again));
    }

    @Test
    public void pullingUpOnATopicPageKeepsItsArticles() {
        HomeActivity home = openInfoTab();
        ExpandableListView groups = openTopicSearch(home);
        openTopic(groups, 1, 1); // Shipping
        host.pumpUntil(() -> host.top() == home && marketPage(home) != null, WAIT);
        ListView articles = marketPage(home).findViewById(R.id.xlv_home_market);
        List<String> shown = Arrays.asList("Sea freight from China to Mombasa");
        host.pumpUntil(() -> shownTitles(articles).equals(shown), WAIT);
        // With no next page, pulling up must leave the list unchanged both at once and after
        // further pumping.
        AppHost.pullUp(marketPage(home).findViewById(R.id.main_pull_refresh_marketfragment)); // no next page
        assertEquals(shown, shownTitles(articles));
        host.pump(200);
        assertEquals(shown, shownTitles(articles));
    }

    @Test
    public void aTopicPageAddsItsTopicAndItsEditIconOpensMyTopicsAndPlusOffersTheOthers() {
        HomeActivity home = openInfoTab();
        ExpandableListView groups = openTopicSearch(home);
        openTopic(groups, 1, 0); // Trade Fairs
        host.pumpUntil(() -> host.top() == home && marketPage(home) != null, WAIT);
        View market = marketPage(home);
        // The edit icon stays hidden until the topic is added; button2 of the confirm dialog is
        // Yes, and the icon shows without a pump.
        assertEquals(View.GONE, market.findViewById(R.id.article_title_edit).getVisibility());
        market.findViewById(R.id.article_title_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Add 'Trade Fairs' to My Topics?"));
        dialog.findViewById(R.id.bt_prompt_dialog_button2).performClick(); // Yes
        assertEquals(View.VISIBLE, market.findViewById(R.id.article_title_edit).getVisibility());

        market.findViewById(R.id.article_title_edit).performClick();
        host.pumpUntil(() -> host.top() instanceof MartketTitleInfoSingleActivity, WAIT);
        host.pump(50);
        Activity mine = host.top();
        assertEquals(Arrays.asList("Trade Fairs"), myTopics(mine.findViewById(R.id.my_topics_listview)));
        // Adding from the topic page must have the same effect as adding from the list: only that
        // topic leaves the groups.
        mine.onBackPressed(); // back, and "+": every topic but the one added
        host.pumpUntil(mine::isDestroyed, WAIT);
        assertEquals(Arrays.asList("Industry News: Textiles, Consumer Electronics", "Trade Guides: Shipping"),
                topicGroups(openAddTopics(home).findViewById(R.id.expandableListView_addtopic)));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the Info tab's "+" and waits for the add-topics list. */
    private Activity openAddTopics(HomeActivity home) {
        infoTab(home).findViewById(R.id.add_article).performClick();
        host.pumpUntil(() -> host.top() instanceof MartketTitleInfoSingleActivity, WAIT);
        ExpandableListView groups = host.top().findViewById(R.id.expandableListView_addtopic);
        host.pumpUntil(() -> groups.getExpandableListAdapter() != null, WAIT);
        // The activity is returned, not the list, because callers also need its other views.
        return host.top();
    }

    private static List<String> myTopics(ListView list) {
        List<String> out = new ArrayList<>();
        // Every adapter item is read and cast to MartketShowBean; an empty adapter gives an empty
        // list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((MartketShowBean) list.getAdapter().getItem(i)).getTitle());
        return out;
    }

    /** The add-topics list of the fragment added last. */
    private static ExpandableListView lastAddTopics(Activity options) {
        ViewGroup content = options.findViewById(R.id.id_content_articleoption);
        // Each tab switch adds a fragment view here, so the last child is the newest.
        return content.getChildAt(content.getChildCount() - 1).findViewById(R.id.expandableListView_addtopic);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Each topic group as "group: topic, topic". */
    private static List<String> topicGroups(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // The header is the group object's String.valueOf; an empty group gives "Industry
            // News:" with no trailing space.
            StringBuilder line = new StringBuilder(String.valueOf(adapter.getGroup(g))).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                line.append(c == 0 ? " " : ", ").append(((MartketShowBean) adapter.getChild(g, c)).getTitle());
            }
            out.add(line.toString());
        }
        return out;
    }

    /** Taps a topic of the expandable list (all groups are open). */
    private void openTopic(ExpandableListView list, int group, int child) {
        // The flat position counts group headers and the children of expanded groups above; with
        // two children in group 0, group 1 child 1 is 5 (header 0, children 1 and 2, header 3,
        // children 4 and 5), which holds only while all groups are expanded.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The adapter builds a row only for this call, since performItemClick takes a view; the id
        // comes from the flat adapter.
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, list.getAdapter().getItemId(flat));
        host.pump(50);
    }

    /** The topic article page (MarketFragment) shown on the home screen, or null. */
    private static View marketPage(HomeActivity home) {
        // Only a visible MarketFragment counts, so an instance still held but hidden is skipped;
        // null until one shows, which callers poll on.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketFragment && f.isVisible()) return f.getView();
        }
        return null;
    }

    /** Taps the Info tab's title, once the list has brought the topic tree, and waits for the topics to show. */
    private ExpandableListView openTopicSearch(HomeActivity home) {
        host.waitUntil(() -> titles(articleList(home)).size() == 6, WAIT);
        infoTab(home).findViewById(R.id.article_title).performClick();
        host.pumpUntil(() -> host.top() instanceof MarketTopicSearchActivity, WAIT);
        ExpandableListView groups = host.top().findViewById(R.id.expandableListView_addtopic);
        host.pumpUntil(() -> groups.getExpandableListAdapter() != null, WAIT);
        return groups;
    }

    private static List<String> shownTitles(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter check sits in the loop condition so a list without an adapter yields an
        // empty list, letting pumpUntil keep polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((ArticleBean) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    /** The step of the subscribe wizard shown. */
    private static View visibleStep(SubscribeActivity wizard) {
        ViewGroup container = wizard.findViewById(R.id.container);
        // Searched from the last child back, so if several steps are visible the last one wins.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) return container.getChildAt(i);
        }
        throw new AssertionError("no step shown");
    }

    private HomeActivity openInfoTab() {
        host.signIn(1);
        HomeActivity home = host.launch(HomeActivity.class);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(3).performClick();
        host.pump(50);
        return home;
    }

    /** The Info tab's view. */
    private static View infoTab(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Returned whether the fragment is visible or not.
            if (f instanceof MarketFirstPageFragment) return f.getView();
        }
        throw new AssertionError("no Info tab");
    }

    /** The article list of the Info tab's page shown. */
    private static RecyclerView articleList(HomeActivity home) {
        ViewPager2 pager = infoTab(home).findViewById(R.id.viewpager);
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0; the current page's view
        // is null until laid out, making articleList null and titles empty.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(pager.getCurrentItem());
        return page == null ? null : page.findViewById(R.id.rv);
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        // getData gives the adapter's whole data set, not only the visible rows.
        for (ArticleBean a : ((BaseQuickAdapter<ArticleBean, ?>) list.getAdapter()).getData()) out.add(a.getTitle());
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
