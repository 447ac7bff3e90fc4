/*
 * Loads pages of articles through ArticleModel on a background task. From each reply that carries
 * a channel tree it rebuilds three parallel lists (group names, parent ids and the topic titles of
 * each group), which drive the topic strip and the topic screens. Load methods store the request
 * fields and a mode before the task starts, and updateView parses the reply, caches its tree and
 * routes the articles by mode. Every method that needs the tree first calls ensureChannelData,
 * which falls back to the cached tree and makes the method do nothing when no tree exists.
 */
package com.garterex.toafrica.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.garterex.toafrica.activity.MarketTopicSearchActivity;
import com.garterex.toafrica.activity.MartketTitleInfoSingleActivity;
import com.garterex.toafrica.adapter.ArticleListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.ArticleModel;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.ArticleSumBean;
import com.garterex.toafrica.model.bean.MarketAddTopicBean;
import com.garterex.toafrica.model.bean.MarketMytopicBean;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.view.IArticleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Article lists of the Info tab and its topic pages.
 * <p>
 * A reply of /article/list carries the articles plus the channel tree: first-level groups
 * (parentChannelMap keys, shown by their English parent name) each holding second-level channels
 * (the topics). The last tree received is kept in ConfigCache, so that presenters which never
 * load a list themselves (the Info tab header) can still build the topic groups for the topic
 * screens. A topic is a MartketShowBean whose groupId is the index of its group and whose title is
 * the channel's English name.
 */
public class ArticlePresenter extends BaseFragmentPresenter<IArticleView, ArticleModel, String> {

    // A page of the Info tab (ArticleBasicFragment).
    private static final int REQUEST_MODE_FIRST_OBTAIN = 1001;
    // A page of one topic (MarketFragment).
    private static final int REQUEST_MODE_OBTAIN = 1002;

    /**
     * ConfigCache key of the last /article/list reply that carried the channel tree.
     */
    private static final String CHANNEL_DATA_CACHE_KEY = "article_channel_data";

    /**
     * Request fields copied by setRequest and read on the background thread by doInBackground.
     */
    private String parentId;
    private String channelId;
    private String status;
    private String publishLocation;
    private String siteCode;
    private String modelCode;
    private int pageNo;
    private int pageSize;

    // Channel tree: group names, the parent id of each group and the topic titles of each group,
    // all in the same order.
    private ArticleSumBean channelSource;
    /**
     * Index i of childList holds the topic titles of group firstLevelList[i], whose parent id is
     * parentIds[i].
     */
    private ArrayList<String> firstLevelList;
    private List<String> parentIds;
    private List<List<String>> childList;
    // Topic titles of the group shown in the topic strip.
    private List<String> secondTitleList;

    // The topic a topic page shows, and the channel selected in it.
    private MartketShowBean martketShowBean;
    /**
     * Set only by selectTopic, and null until a title has been matched.
     */
    private String selectedParentId;
    private String selectedChannelId;
    /**
     * Makes showTopicLevels act at most once per presenter, so later loads do not reset the strip
     * to the selected group.
     */
    private boolean topicLevelsShown = false;

    public ArticlePresenter(IArticleView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new ArticleModel(this, this);
    }

    /**
     * Loads one page of articles for an Info tab page; the articles arrive in setListAdapter as an
     * ArticleListAdapter, or null when the request failed. The page title (Recommend, Newest,
     * Hottest) has no request field, so every page asks for the same list.
     */
    public void FirstObtainData(String parentId, String channelId, String status, String publishLocation,
                                String siteCode, String modelCode, int pageNo, int pageSize, String title) {
        // The title parameter is neither stored nor sent.
        setRequest(parentId, channelId, status, publishLocation, siteCode, modelCode, pageNo, pageSize);
        requestMode = REQUEST_MODE_FIRST_OBTAIN;
        exeuteMultiTasksNoDiaLog();
    }

    /**
     * Loads one page of articles for a topic page; the articles arrive in setListAdapter as an
     * ArticleListAdapter (empty when the request failed).
     */
    public void obtainData(String parentId, String channelId, String status, String publishLocation,
                           String siteCode, String modelCode, int pageNo, int pageSize) {
        setRequest(parentId, channelId, status, publishLocation, siteCode, modelCode, pageNo, pageSize);
        requestMode = REQUEST_MODE_OBTAIN;
        exeuteMultiTasksNoDiaLog();
    }

    private void setRequest(String parentId, String channelId, String status, String publishLocation,
                            String siteCode, String modelCode, int pageNo, int pageSize) {
        this.parentId = parentId;
        this.channelId = channelId;
        this.status = status;
        this.publishLocation = publishLocation;
        this.siteCode = siteCode;
        this.modelCode = modelCode;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    protected String doInBackground() {
        String result = model.getArticleResultData(parentId, channelId, status, publishLocation,
                siteCode, modelCode, pageNo, pageSize);
        // The views end their loading state only when they get an answer, so a failed request is
        // still passed on (it parses to null).
        return result == null ? "" : result;
    }

    @Override
    protected void updateView(String result) {
        // The empty text of a failed request leaves sumBean null, which makes articles null below.
        ArticleSumBean sumBean = (ArticleSumBean) model.parseResultData(result);
        // The tree is cached only when it yields at least one group, so a reply without a usable
        // tree keeps the previously cached one.
        if (sumBean != null && sumBean.getParentChannelMap() != null && buildChannelLevels(sumBean)) {
            // The whole reply text is cached, articles included, because ensureChannelData later
            // parses it again with the same parser.
            ConfigCache.setUrlCache(result, CHANNEL_DATA_CACHE_KEY);
        }
        List<ArticleBean> articles = sumBean == null ? null : sumBean.getArticleList();

        switch (requestMode) {
            case REQUEST_MODE_FIRST_OBTAIN:
                // The Info tab gets null on failure while a topic page gets an empty list, so only
                // the Info tab can tell a failure from an empty page.
                view.setListAdapter(articles == null ? null : new ArticleListAdapter(layoutInflater, articles));
                break;
            case REQUEST_MODE_OBTAIN:
                // The branch below narrows the list only when the request had no channel, a topic
                // was set and nothing was selected yet. A topic page opened before any tree was
                // known asks with channelId null, and once this reply brings the tree, selectTopic
                // finds the topic's channel.
                if (articles == null) {
                    articles = new ArrayList<ArticleBean>();
                } else if (channelId == null && martketShowBean != null && selectedChannelId == null
                        && selectTopic(martketShowBean.getTitle())) {
                    // The topic could only be resolved now that the channel tree has arrived, so the
                    // unfiltered reply is narrowed to the topic's channel here.
                    List<ArticleBean> topicArticles = model.getArticleInfoList(selectedChannelId, sumBean);
                    // If the model finds no list for that channel, the full reply list is kept.
                    articles = topicArticles == null ? articles : topicArticles;
                }
                // Runs on every topic page reply but acts only on the first one with a tree; it
                // reads selectedParentId, so it must come after selectTopic above.
                showTopicLevels();
                view.setListAdapter(new ArticleListAdapter(layoutInflater, articles));
                break;
            default:
                break;
        }
    }

    /**
     * Splits the channel tree of a reply into groups and topics.
     *
     * @return false when the reply has no usable tree
     */
    private boolean buildChannelLevels(ArticleSumBean sumBean) {
        // A map keyed by parent id, whose keys become parentIds; null or empty means this reply
        // cannot feed the topic screens.
        Map<String, String> firstLevelMap = model.getArticleFirstLevel(sumBean);
        if (firstLevelMap == null || firstLevelMap.isEmpty()) {
            return false;
        }
        // The three lists are read from the same map, so they share its key order.
        firstLevelList = model.getFirstLevel(firstLevelMap, sumBean);
        // Copied into a list so that indexOf can turn a parent id into its group index.
        parentIds = new ArrayList<String>(firstLevelMap.keySet());
        childList = model.getChildList(firstLevelMap, sumBean);
        // Set last, so channelSource is non-null only once all three lists are built;
        // ensureChannelData treats it as the sign that the lists are ready.
        channelSource = sumBean;
        return true;
    }

    /**
     * Makes sure the channel tree is known, reading the cached one when this presenter has not
     * received a reply yet.
     */
    private boolean ensureChannelData() {
        // A tree once received or read is kept; only a later reply, through updateView, replaces
        // it.
        if (channelSource != null) {
            return true;
        }
        // The cached text is a whole /article/list reply stored by updateView.
        String cached = ConfigCache.getUrlCache(CHANNEL_DATA_CACHE_KEY);
        if (TextUtils.isEmpty(cached)) {
            return false;
        }
        ArticleSumBean sumBean = (ArticleSumBean) model.parseResultData(cached);
        // A cached reply that does not parse, or has no groups, leaves the lists unset and returns
        // false, so callers skip their work.
        return sumBean != null && sumBean.getParentChannelMap() != null && buildChannelLevels(sumBean);
    }

    /**
     * Selects the channel with the given English name and passes its ids to the view.
     *
     * @return false when the name matches no channel
     */
    private boolean selectTopic(String title) {
        // Null titles never match, and without a tree no title can match.
        if (title == null || !ensureChannelData()) {
            return false;
        }
        String newChannelId = model.getTextChannelId(title, channelSource);
        // An unknown title leaves the previous selection and the view's ids untouched.
        if (newChannelId == null) {
            return false;
        }
        selectedChannelId = newChannelId;
        // The parent id is looked up by the same title, and the view gets both ids before any
        // reload is asked for.
        selectedParentId = model.getTextParentId(title, channelSource);
        view.setId(selectedParentId, selectedChannelId);
        return true;
    }

    /**
     * Shows, once, the topic strip of the selected group and the group label of a topic page.
     */
    private void showTopicLevels() {
        if (topicLevelsShown || !ensureChannelData()) {
            return;
        }
        topicLevelsShown = true;
        // With parentIds [a, b], a selectedParentId of b gives group 1; no selection or an unknown
        // id gives -1, which falls back to group 0.
        int group = selectedParentId == null ? -1 : parentIds.indexOf(selectedParentId);
        secondTitleList = childList.get(group < 0 ? 0 : group);
        // true tells the strip that its content is new.
        scrollAdapter(true);
        view.initTexView();
    }

    /**
     * Sets the topic a topic page shows; when the channel tree is known its ids go to the view
     * at once, so the first page is already asked for that channel.
     */
    public void setMartketShowBean(MartketShowBean martketShowBean) {
        this.martketShowBean = martketShowBean;
        // When a tree is already known, the ids reach the view now; otherwise updateView resolves
        // the topic from the first reply.
        if (martketShowBean != null && selectTopic(martketShowBean.getTitle())) {
            showTopicLevels();
        }
    }

    /**
     * A topic (second-level title) was chosen: its ids go to the view, and the list reloads when
     * the channel changed.
     */
    public void secondTitleSelected(String title) {
        // Kept so that a reload happens only on a real change: the first selection (previous null)
        // or the same channel again reloads nothing.
        String previousChannelId = selectedChannelId;
        if (selectTopic(title) && previousChannelId != null && !previousChannelId.equals(selectedChannelId)) {
            // Asks the view to reload; selectTopic has already passed it the new ids.
            view.getScrollChangedData();
        }
    }

    /**
     * Takes the topic titles of the group with the given name as the content of the topic strip;
     * scrollAdapter shows them.
     */
    public void getSecondTitleInfo(String firstLevelTitle) {
        if (!ensureChannelData()) {
            return;
        }
        // An unknown group name leaves the titles unchanged; nothing is shown until scrollAdapter
        // is called.
        int group = firstLevelList.indexOf(firstLevelTitle);
        if (group >= 0) {
            secondTitleList = childList.get(group);
        }
    }

    /**
     * Hands the current topic titles to the topic strip; isChange tells it the content changed.
     */
    public void scrollAdapter(boolean isChange) {
        // Before any group is chosen or shown the list is null, and the strip is left alone.
        if (secondTitleList != null) {
            view.setHorizontalScrollViewAdapter(secondTitleList, isChange);
        }
    }

    /**
     * A group was chosen: its first topic is selected and its articles are loaded.
     */
    public void getFirstTimeArticleInfo(String firstLevelTitle) {
        if (!ensureChannelData()) {
            return;
        }
        int group = firstLevelList.indexOf(firstLevelTitle);
        // A group without topics has nothing to select, so no load starts.
        if (group < 0 || childList.get(group) == null || childList.get(group).isEmpty()) {
            return;
        }
        // Unlike secondTitleSelected, this reloads even when the group's first topic was already
        // the selected channel.
        if (selectTopic(childList.get(group).get(0))) {
            view.getScrollChangedData();
        }
    }

    /**
     * Names of the first-level groups, in the order of the topic groups.
     */
    public List<String> getFirstLevelList() {
        // Null when no tree was received or cached.
        ensureChannelData();
        return firstLevelList;
    }

    /**
     * Parses a subscription list reply into articles.
     */
    public Object parseMultiArticleBean(String result) {
        return model.parseMultiArticleBean(result);
    }

    /**
     * Stores the topic groups for the add-topics screen: the topics the user can add, that is all
     * but those in My Topics as that screen last stored them. The screen itself takes out the
     * topics added since from a topic page.
     */
    public void saveBeanChild() {
        // null means no stored My Topics, in which case every topic is offered.
        List<MartketShowBean> mine = null;
        String stored = ConfigCache.getUrlCache(MartketTitleInfoSingleActivity.myTopicMarketFlag);
        if (!TextUtils.isEmpty(stored)) {
            // Maps the stored JSON text back to the bean that holds the My Topics list.
            mine = FastJsonUtils.getSingleBean(stored, MarketMytopicBean.class).getMytopic();
        }
        saveTopicGroups(MartketTitleInfoSingleActivity.addTopicMarketFlag, mine);
    }

    /**
     * Stores the topic groups for the topic search screen, which opens a tapped topic and leaves
     * the groups unchanged.
     */
    public void saveBeanChildNoChange() {
        // null keeps every topic of every group.
        saveTopicGroups(MarketTopicSearchActivity.marketTopicSearch, null);
    }

    /**
     * Builds topic beans from the tree, drops those found in myTopics and stores the groups as
     * JSON under cacheKey; it does nothing without a tree.
     */
    private void saveTopicGroups(String cacheKey, List<MartketShowBean> myTopics) {
        if (!ensureChannelData()) {
            return;
        }
        // One list per group, in group order, so that indices match firstLevelList; a group with
        // no topics still gets an empty list.
        List<List<MartketShowBean>> child = new ArrayList<List<MartketShowBean>>();
        for (int i = 0; i < childList.size(); i++) {
            List<MartketShowBean> topics = new ArrayList<MartketShowBean>();
            List<String> titles = childList.get(i);
            if (titles != null) {
                for (String title : titles) {
                    MartketShowBean topic = new MartketShowBean();
                    // The group index as text: the third group gives "2".
                    topic.setGroupId(String.valueOf(i));
                    topic.setTitle(title);
                    // List.contains compares with MartketShowBean.equals, so whether a fresh bean
                    // matches a stored one depends on what that method compares.
                    if (myTopics == null || !myTopics.contains(topic)) {
                        topics.add(topic);
                    }
                }
            }
            child.add(topics);
        }
        MarketAddTopicBean topicBean = new MarketAddTopicBean();
        topicBean.setGroupName(firstLevelList);
        topicBean.setChildName(child);
        // Replaces whatever was stored under the same key before.
        ConfigCache.setUrlCache(FastJsonUtils.convertDataToJsonString(topicBean), cacheKey);
    }
}
