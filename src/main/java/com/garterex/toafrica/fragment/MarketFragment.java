/*
 * Shows the article list of one market topic, taken from the MartketShowBean handed to updateNet,
 * with its title, a first-level category label, a category tab strip and a pull-to-refresh list.
 * onActivityCreated builds the ArticlePresenter and asks for the first page. setListAdapter then
 * receives an adapter holding the fetched rows, and showData merges them into listData by the
 * request tag: 5004 is the first load, 5005 a pull-down and 5006 a pull-up. Header icons open
 * search, the first-page fragment or the category picker, or save the topic in
 * sharedPreferencesMarket under its title plus group id. A new category chosen in the picker comes
 * back through onActivityResult and reloads titles and articles.
 */
package com.garterex.toafrica.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MarketArticleShowActivity;
import com.garterex.toafrica.activity.MarketTopicSearchActivity;
import com.garterex.toafrica.activity.MartketTitleInfoSingleActivity;
import com.garterex.toafrica.activity.NewsCategoryActivity;
import com.garterex.toafrica.activity.SearchActivity;
import com.garterex.toafrica.adapter.ArticleListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.util.XListViewConfig;
import com.garterex.toafrica.framework.view.ArticleCategoryTabStripView;
import com.garterex.toafrica.framework.view.HuzAlertDialog;
import com.garterex.toafrica.framework.view.xlistview.XListView;
import com.garterex.toafrica.model.ArticleModel;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.MartketShowBean;
import com.garterex.toafrica.presenter.ArticlePresenter;
import com.garterex.toafrica.pulltorefreshview.PullToRefreshView;
import com.garterex.toafrica.view.IArticleView;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseFragment<ArticlePresenter> implements IArticleView, XListViewConfig.OnGetDataLisenter<ArticleBean>, ArticleModel.OnArticleClickListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Parent and channel ids sent with every article request. Both stay null until setId stores
     * them.
     */
    public String parentId = null;
    public String channelId = null;
    private XListViewConfig<ArticleBean> listViewConfig;
    private XListView listView;
    private ArticleListAdapter articleAdapter;
    /**
     * Request code for the category picker opened by the arrow icon. onActivityResult acts only on
     * results that carry it.
     */
    public static final int REQUEST_DETAIL = 0x110;
    private TextView tx, mainTitle;
    private String lastFirstLevel;
    private ImageView arrow, firstLine, titleTwoBack, search, titleTwoAdd, titleEdit;
    MartketShowBean ms;
    /**
     * Fixed query values passed to every presenter.obtainData call. They are public static and not
     * final, so a change reaches every instance.
     */
    public static String PUBLISHLOCATION = "2";
    public static String STATUS = "1";
    public static String MODELCODE = "article";
    /**
     * Static, so every instance shares it. 0 makes notifyData install a new list; 1, set by
     * setStatus, makes it only redraw the adapter.
     */
    public static int status = 0;
    /**
     * Broadcast action sent after switching to the first-page fragment.
     */
    private final String ACTION_NAME = "中非资讯广播";
    private ArticleCategoryTabStripView aHorizontalScrollView;
    private String REDFLAG = "redFlag";
    /**
     * Set while a pull-up or pull-down request is running. getListData refuses new requests while
     * either flag is true, and showData clears both.
     */
    private boolean flag_is_load = false;
    private boolean flag_is_refresh = false;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private MyBaseAdapter mAdapter;
    /**
     * listData holds the rows on screen across pages. listDataCache holds only the latest page
     * handed over by setListAdapter.
     */
    List<ArticleBean> listData = new ArrayList<ArticleBean>();
    List<ArticleBean> listDataCache = new ArrayList<ArticleBean>();
    /**
     * page is the page number of the last request, at 20 rows each. tag is the kind of the last
     * accepted request and decides how showData merges.
     */
    private int page = 1;
    private int tag = 0;
    /**
     * Kept so the first-page fragment found under tag "4" is reused rather than created again.
     */
    private MarketFirstPageFragment fThree;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.article_scrollview_bizfragment, container, false);
        // initView reads ms, so updateNet must have supplied the bean before the view is created.
        initView(v);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Only clicks on the pull-to-refresh list open an article. The bean comes from that list's
        // current adapter, so position indexes the rows showData installed.
        if (parent.getId() == R.id.xlv_home_market) {

            MyBaseAdapter adapter = (MyBaseAdapter) mListView.getAdapter();
            ArticleBean articleBean = (ArticleBean) adapter.getItem(position);
            String url = articleBean.getLinkUrl();
            articleBean.getTags();
            String shareUrl = articleBean.getUrl();
            String imgUrl = articleBean.getMiddleImg();
            Bundle bundle = new Bundle();
            bundle.putString("article_url", url);
            // The title extra is always the fixed text "News". article_pic_share carries the
            // bean's url, while article_url carries its link url.
            bundle.putString("article_title", "News");
            bundle.putString("article_pic_share", shareUrl);
            bundle.putString("article_pic", imgUrl);
            Intent intent = new Intent(layoutInflater.getContext(), MarketArticleShowActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void obtainXListViewData() {
        // Always asks for page 1 with 20 rows and ignores the page counter used by getListData.
        presenter.obtainData(parentId, channelId, STATUS, PUBLISHLOCATION, CommonConstants.SITECODE, MODELCODE, 1, 20);
    }

    @Override
    public void onStart() {
        super.onStart();
        // ms must already have been set through updateNet before the fragment starts, otherwise
        // getTitle throws here. Its topic was selected when the page was opened (initData,
        // onHiddenChanged); a restart keeps the topic the user went on to choose.
        mainTitle.setText(ms.getTitle());
        if (isEdit()) {// 验证title是否可编辑
            // Saved topics show only the edit icon and unsaved ones only the add icon; the add
            // dialog makes the same swap after saving.
            titleTwoAdd.setVisibility(View.GONE);
            titleEdit.setVisibility(View.VISIBLE);
        } else {
            titleTwoAdd.setVisibility(View.VISIBLE);
            titleEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment is shown again after being hidden, and ms must still be set.
        // The presenter is told which topic title is selected so that it matches the title on
        // screen.
        if (hidden == false) {
            presenter.secondTitleSelected(ms.getTitle());
            mainTitle.setText(ms.getTitle());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        // The presenter exists only from here on, so every presenter call in this class depends on
        // onActivityCreated having run.
        presenter = new ArticlePresenter(this, layoutInflater);
        presenter.setMartketShowBean(ms);
        // 5004 is the first load: page 1, with no in-flight flag set, so a gesture during it is
        // not blocked.
        getListData(5004);
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        this.mAdapter = baseAdapter;
        // The cache is pointed at the adapter's own list; getListData replaces the cache with a
        // new list rather than emptying that adapter's data.
        listDataCache = (List<ArticleBean>) baseAdapter.listData;
        // showData uses the tag of the last accepted getListData call to decide whether these rows
        // replace or extend listData.
        showData(listDataCache, tag);
    }

    public boolean isFirstLevelChanged() {
        // lastFirstLevel is overwritten with the picker's answer before this runs, so the check
        // compares the label still on screen with the new choice. If the label shows A and the
        // user picks B, the result is true; picking A again gives false.
        return !tx.getText().equals(lastFirstLevel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && data != null) {
            lastFirstLevel = data.getStringExtra("response");

            if (isFirstLevelChanged()) {
                tx.setText(lastFirstLevel);
                // On a new category, paging of the shown list starts over and status returns to 0
                // so the next notifyData replaces the list instead of appending.
                page = 1;
                presenter.getSecondTitleInfo(lastFirstLevel);
                presenter.scrollAdapter(true);
                status = 0;
                presenter.getFirstTimeArticleInfo(lastFirstLevel);
            }
        }
    }

    @Override
    public void obtainData() {
        obtainXListViewData();
    }

    @Override
    public void notifyData(List<ArticleBean> list) {    //baseadapter 接受articlebean数据
        // With status 0 the given list is installed. With any other status only the adapter is
        // redrawn, so the list passed in is then ignored.
        if (status == 0) {

            // When the list config reports no data, viewChanged rebuilds the XListView instead of
            // only setting the adapter.
            if (listViewConfig.isHasNaoData()) {
                viewChanged(list);
            } else {
                ((ArticleListAdapter) articleAdapter).listData = list;
                listView.setAdapter(articleAdapter);
            }
        } else {
            articleAdapter.notifyDataSetChanged();
        }
    }

    public void viewChanged(List<ArticleBean> list) {
        // Rebuilds the XListView with the same divider and background that firstListView applies.
        // It then clears the no-data flag, so later results take the direct adapter path in
        // notifyData.
        listViewConfig.initXListView();
        listView = listViewConfig.getXListViewInstance();
        listView.setDivider(getResources().getDrawable(R.drawable.listview_devider_background));
        listView.setDividerHeight(UIUtils.dip2px(1));
        listView.setBackgroundColor(getResources().getColor(R.color.base_bg));
        ((ArticleListAdapter) articleAdapter).listData = list;
        listView.setSpecAdapter(articleAdapter);
        listViewConfig.setHasNaoData(false);
    }

    @Override
    public void setStatus() {
        // Switches notifyData to redraw mode for all instances, until onActivityResult sets status
        // back to 0 on a category change.
        status = 1;
    }

    @Override
    public void articleListResult(List<ArticleBean> articleList) {
        listViewConfig.refreshLoadMoreData(articleList, status);
    }

    private void firstListView(View v) {
        listViewConfig = new XListViewConfig<>(v, getActivity(), false, true, this);
        listView = listViewConfig.getXListViewInstance();
        listView.setDivider(getResources().getDrawable(R.drawable.listview_devider_background));
        listView.setDividerHeight(UIUtils.dip2px(1));
        listView.setBackgroundColor(getResources().getColor(R.color.base_bg));
    }

    private boolean isEdit() {
        // Uses the key title+groupId, the same key the add dialog writes. Any stored string counts
        // as saved.
        if (sharedPreferencesMarket.getString(ms.getTitle() + ms.getGroupId(), null) == null)
            return false;
        else
            return true;
    }

    private void initView(View v) {
        initSharedPreferencesMarket();
        mainTitle = (TextView) v.findViewById(R.id.show_Text);
        // ms must already be set by updateNet, because the title is filled from it here.
        mainTitle.setText(ms.getTitle());
        titleTwoBack = (ImageView) v.findViewById(R.id.article_title_two);
        titleTwoBack.setOnClickListener(this);
        firstLine = (ImageView) v.findViewById(R.id.arrelativeLayout_market);  //跳转页面
        firstLine.setOnClickListener(this);
        tx = (TextView) v.findViewById(R.id.ar_search_condition);
        search = (ImageView) v.findViewById(R.id.ar_title_right_shopcart);
        search.setOnClickListener(this);
        arrow = (ImageView) v.findViewById(R.id.arrowicon);
        arrow.setOnClickListener(this);
        aHorizontalScrollView = (ArticleCategoryTabStripView) v.findViewById(R.id.category_strip);
        titleTwoAdd = (ImageView) v.findViewById(R.id.article_title_add);
        titleTwoAdd.setOnClickListener(this);
        titleEdit = (ImageView) v.findViewById(R.id.article_title_edit);
        titleEdit.setOnClickListener(this);
        //上下拉
        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_marketfragment);
        // The fragment handles both pull gestures, and each one ends in getListData with its own
        // tag.
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mListView = (ListView) v.findViewById(R.id.xlv_home_market);
        // Row clicks reach onItemClick, which filters on this list's id.
        mListView.setOnItemClickListener(this);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void setHorizontalScrollViewAdapter(List<String> ha, boolean isChange) {
        aHorizontalScrollView.notifyDataSetChanged(ha, isChange, "MARKET_FRAGMENT");
        aHorizontalScrollView.setAp(presenter);
    }

    @Override
    public void initTexView() {
        // Shows the first-level entry of the topic shown (its group id is the group's index) and
        // records it as the baseline for isFirstLevelChanged.
        tx.setText((String) ((ArticlePresenter) presenter).getFirstLevelList().get(Integer.parseInt(ms.getGroupId())));
        lastFirstLevel = (String) tx.getText();
    }

    @Override
    public void setId(String id, String itemId) {
        // Every later article request reads these ids, so calling setId before a reload changes
        // which articles the list shows.
        parentId = id;
        channelId = itemId;
    }

    @Override
    public void getScrollChangedData() {
        // Reloads through obtainXListViewData, which always fetches page 1.
        obtainData();
    }

    @Override
    public void updateNet(Bundle bundle) {
        super.updateNet(bundle);
        // The topic bean arrives under "delVal". It drives the title, the saved-topic key and the
        // first-level label, so this must run before onCreateView.
        ms = (MartketShowBean) bundle.getSerializable("delVal");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ar_title_right_shopcart:
                String mycard = (String) tx.getText();
                // Nothing opens while the first-level label is blank.
                if (mycard.trim().equals("")) {
                    return;
                } else {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
                break;
            case R.id.article_title_two:
                startActivity(new Intent(getActivity(), MarketTopicSearchActivity.class));
                break;

            case R.id.arrelativeLayout_market:

                //新的跳转页面，跳转页面
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                // The current fragment is hidden rather than removed, so its list and state
                // survive. onHiddenChanged refreshes the title when it is shown again.
                if (isAdded())
                    transaction.hide(this);
                // A new instance is made only if none is registered under tag "4". It is added to
                // R.id.container only if it is not attached yet, so the container never holds two
                // copies.
                fThree = (MarketFirstPageFragment) fm.findFragmentByTag("4");
                if (fThree == null) {
                    fThree = new MarketFirstPageFragment();
                }
                if (fThree.isAdded()) {
                    transaction.show(fThree);
                } else {
                    transaction.add(R.id.container, fThree, "4");
                }
                transaction.commit();

                // After the switch, the broadcast names "4" as the fragment now shown.
                Intent intent = new Intent(ACTION_NAME);
                intent.putExtra("whichFragment", "4");        //标签
                getActivity().sendBroadcast(intent);
                break;

            case R.id.arrowicon:
                String mycard1 = (String) tx.getText();
                if (mycard1.trim().equals("")) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The raw cast means presenter.getFirstLevelList must return an ArrayList, or this
                // throws ClassCastException. The picker's answer comes back to onActivityResult
                // under "response".
                bundle.putStringArrayList("news_title", (ArrayList) presenter.getFirstLevelList());
                Intent intent1 = new Intent(layoutInflater.getContext(), NewsCategoryActivity.class);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, REQUEST_DETAIL);
                break;

            case R.id.article_title_add:
                // 添加新闻到我的新闻
                HuzAlertDialog.Builder dialog = new HuzAlertDialog.Builder(getActivity());
                dialog.setMessage("Add '" + ms.getTitle() + "' to My Topics?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The bean is saved under title+groupId only when that key is
                                // absent, so adding the topic twice keeps the first entry. The
                                // icons swap to edit in both cases.
                                if (ms != null) {
                                    String key = ms.getTitle() + ms.getGroupId();
                                    if (sharedPreferencesMarket.contains(key)) {
                                        // 如果当前我的新闻已经有该标题
                                    } else {
                                        // 如果当前我的新闻没有该标题
                                        saveProduct(key, ms);
                                    }
                                    titleTwoAdd.setVisibility(View.GONE);
                                    titleEdit.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog.create().show();
                break;

            case R.id.article_title_edit:
                Intent intentEdit = new Intent(getActivity(), MartketTitleInfoSingleActivity.class);
                Bundle bundleEdit = new Bundle();
                // The extra's key and its value are both the redFlag string.
                bundleEdit.putString(REDFLAG, REDFLAG);// 为编辑状态intent传flag
                intentEdit.putExtras(bundleEdit);
                startActivity(intentEdit);

                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void toArticleIntroduce(String url) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {//上拉加载

        // Requests the next page, whose rows showData appends.
        getListData(5006);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {//下拉刷新
        getListData(5005);
    }

    public void getListData(final int tag) {
        // While a load is in flight every new request is dropped, including the initial 5004 load.
        // The tag is recorded only after this check.
        if (flag_is_load == true || flag_is_refresh == true) {
            return;
        }
        this.tag = tag;
        // A fresh cache list is made before each request, and setListAdapter later points it at
        // the adapter's list.
        listDataCache = new ArrayList<ArticleBean>();

        if (tag == 5004) {
            page = 1;
            presenter.obtainData(parentId, channelId, STATUS, PUBLISHLOCATION, CommonConstants.SITECODE, MODELCODE, page, 20);
        } else if (tag == 5006) {//上拉
            flag_is_load = true;
            // After the first load page is 1. Each pull-up raises it to 2, 3 and so on, and a
            // pull-down or a first load resets it to 1, always with 20 rows per page.
            page = page + 1;
            presenter.obtainData(parentId, channelId, STATUS, PUBLISHLOCATION, CommonConstants.SITECODE, MODELCODE, page, 20);
        } else if (tag == 5005) {//下拉
            flag_is_refresh = true;
            page = 1;
            presenter.obtainData(parentId, channelId, STATUS, PUBLISHLOCATION, CommonConstants.SITECODE, MODELCODE, page, 20);
        }
    }

    private void showData(List<ArticleBean> itemsCache, int tag) {
        // First load and pull-down replace listData, while pull-up appends. An empty page clears
        // the rows only on the first load; an empty refresh or load-more leaves the current rows
        // shown.
        if (itemsCache != null && itemsCache.size() > 0) {
            if (tag == 5004) {
                listData.clear();
                listData.addAll(itemsCache);
            } else if (tag == 5005) {
                listData.clear();
                listData.addAll(itemsCache);
            } else if (tag == 5006) {
                listData.addAll(itemsCache);
            }

            if (tag == 5004) {
                // On the first load the adapter is installed as received, without updateListView.
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.updateListView(listData);
                mListView.setAdapter(mAdapter);
            }

        } else {
            if (tag == 5004)
                listData.clear();

            mAdapter.updateListView(listData);
            mListView.setAdapter(mAdapter);

        }

        // Whatever the result, both in-flight flags are cleared and both pull animations stopped,
        // so the next gesture is accepted.
        flag_is_refresh = false;
        flag_is_load = false;
        mPullToRefreshView.onFooterRefreshComplete();// 关闭上拉刷新
        mPullToRefreshView.onHeaderRefreshComplete();// 关闭下拉刷新
    }
}
