/*
 * Shows a paged article list with pull-to-refresh and load-more in a RecyclerView, in one of two
 * modes chosen by the isSubscribeFragment argument. In normal mode each page comes from
 * ArticlePresenter, filtered by parentId, channelId and fixed codes, and returns through
 * setListAdapter. In subscribe mode, opening the tab first checks the subscription. The list for
 * type 3 is only requested when that check passes, and it returns through updateSubscribeListData.
 * Both paths end in showData, which replaces or appends by page and clears the loading flag. The
 * first load runs once, on the first onResume, and only for a logged-in user. Tapping an article
 * opens MarketArticleShowActivity. Tapping the subscribe button opens SubscribeActivity and, on a
 * successful result, checks the subscription again.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MarketArticleShowActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.ArticleModel;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.parser.SubscribeCheckParser;
import com.garterex.toafrica.presenter.ArticlePresenter;
import com.garterex.toafrica.view.IArticleView;
import com.garterex.toafrica.view.ISubscribeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.List;

public class ArticleBasicFragment extends BaseFragment<ArticlePresenter> implements IArticleView, ArticleModel.OnArticleClickListener, View.OnClickListener, ISubscribeView {
    /**
     * Argument key under which newInstance stores the tab title.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Tab title from the arguments. It is sent with every normal list request and passed as
     * "article_title" when an article opens, in place of the article's own title.
     */
    private String title;

    private SmartRefreshLayout srlContent;
    private RecyclerView rv;
    /**
     * Page numbers start at 1. Refresh resets to 1 and load-more adds 1; page 1 replaces the list
     * and later pages are appended.
     */
    private int page = 1;
    /**
     * Both ids start null and are set through setId; they are sent with every normal-mode request.
     */
    public String parentId = null;
    public String channelId = null;

    private BaseQuickAdapter<ArticleBean, BaseViewHolder> adapter;
    /**
     * Fixed filter values sent with every normal-mode request.
     */
    public static String MODELCODE = "article";
    public static String STATUS = "1";
    public static String PUBLISHLOCATION = "2";

    /**
     * True while a list request is outstanding, so refresh and load-more gestures are ignored
     * until it clears.
     */
    private boolean loading = false;
    /**
     * Ensures the automatic first load in onResume happens once per fragment instance.
     */
    private boolean loadDataEd = false;

    private boolean isSubscribeFragment;

    /**
     * Both values go into the arguments Bundle, which onCreate reads back.
     */
    public static ArticleBasicFragment newInstance(String position, boolean isSubscribeFragment) {
        ArticleBasicFragment fragment = new ArticleBasicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, position);
        args.putBoolean("isSubscribeFragment", isSubscribeFragment);
        fragment.setArguments(args);
        return fragment;
    }

    private LinearLayout ll_subscribe_container;
    FrameLayout fl;

    private TextView tv_subName;
    private TextView tv_subDesc;
    private TextView tv_subSend;

    /**
     * Fills in the subscribe entry's news texts and routes its send button to onClick.
     */
    private void initSubscribeEntryView(View v) {
        ll_subscribe_container = (LinearLayout) v.findViewById(R.id.ll_subscribe_container);
        tv_subName = v.findViewById(R.id.tv_subscribe_name);
        tv_subName.setText(R.string.subscribe_name_news);
        tv_subDesc = v.findViewById(R.id.tv_subscribe_desc);
        tv_subDesc.setText(R.string.subscribe_desc_news);
        tv_subSend = v.findViewById(R.id.tv_subscribe_send);
        tv_subSend.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance. Without arguments, getArguments() returns null
        // and this line throws.
        title = getArguments().getString(ARG_POSITION);
        isSubscribeFragment = getArguments().getBoolean("isSubscribeFragment");
        // Both presenters are created in onCreate, which runs before initView and initData, so
        // they exist before any list request.
        presenter = new ArticlePresenter(this, layoutInflater);
        subscribePresenter = new SubscribePresenter(this, layoutInflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used in onClick. Only RESULT_OK checks the subscription again,
        // so a new subscription loads its list.
        if (requestCode == 101) {
            if (Activity.RESULT_OK == resultCode) {
                checkSubscribe();
            }
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.article_news_basic, container, false);
        srlContent = view.findViewById(R.id.srlContent);
        // Load-more fires on its own when the list is scrolled to the end, even when the content
        // does not fill the screen.
        srlContent.setEnableAutoLoadMore(true);
        srlContent.setEnableLoadMoreWhenContentNotFull(true);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        initSubscribeEntryView(view);
        return view;
    }

    @Override
    protected void initData() {
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Gestures made while a request is outstanding are dropped without changing page.
                // Example: page 2 is loaded, so load-more asks for page 3. In subscribe mode,
                // refresh goes straight to the list request and skips the subscription check.
                if (!loading) {
                    page++;
                    getListData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!loading) {
                    page = 1;
                    getListData();
                }
            }
        });
        // Each row shows the middle image at 150x150, the title and the date.
        adapter = new BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.article_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, ArticleBean articleBean) {
                ImageView ivArticlePic = helper.getView(R.id.iv_article_pic);
                TextView tvArticleName = helper.getView(R.id.tv_article_name);
                TextView tvArticleDate = helper.getView(R.id.tv_article_date);

                PicassoUtils.setPicture(layoutInflater.getContext(), articleBean.getMiddleImg(), ivArticlePic, 150, 150);
                tvArticleName.setText(articleBean.getTitle());
                // Keeps the first ten characters of the creation time. A shorter string would
                // throw StringIndexOutOfBoundsException.
                tvArticleDate.setText(articleBean.getCreateTime().substring(0, 10));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the article with its link URL, its share URL and its middle image, plus
                // this tab's title.
                ArticleBean articleBean = (ArticleBean) adapter.getItem(position);
                String aiticle_URL = articleBean.getLinkUrl();
                String aiticle_PicShare = articleBean.getUrl();
                articleBean.getTags();
                String aiticle_pic = articleBean.getMiddleImg();
                Bundle bundle = new Bundle();
                bundle.putString("article_url", aiticle_URL);
                bundle.putString("article_pic_share", aiticle_PicShare);
                bundle.putString("article_title", title);
                bundle.putString("article_pic", aiticle_pic);
                Intent intent = new Intent(layoutInflater.getContext(), MarketArticleShowActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Shown when the adapter holds no items.
        adapter.setEmptyView(R.layout.xlistview_nodata);
        rv.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users get no automatic load, and later resumes do not reload.
        // autoRefreshAnimationOnly only shows the header animation without calling onRefresh, so
        // the request below is the only one made.
        if (!loadDataEd) {
            loadDataEd = true;
            page = 1;
            if (isLogin() && isSubscribeFragment) {
                srlContent.autoRefreshAnimationOnly();
                checkSubscribe();
            } else if (isLogin() && !isSubscribeFragment) {
                srlContent.autoRefreshAnimationOnly();
                getListData();
            }
        }

    }

    private boolean isLogin() {
        // A user counts as logged in when CommonConstants holds a non-null user info bean.
        return CommonConstants.getUserInfoBean() != null ? true : false;
    }

    /**
     * Opens the phone login screen with BOOT_MODE set to "normal".
     */
    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getContext(), UserLoginByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private SubscribePresenter subscribePresenter;

    private void checkSubscribe() {
        // Checks the subscription for type 3, the same type used by the list requests and the
        // subscribe screen. On failure only the base callback runs; on success the result goes to
        // updateSubscribeCheck.
        subscribePresenter.checkSubscribe(3, new RequestCallback<ParseSubscribeCheckBean>(new SubscribeCheckParser()) {
            @Override
            public void onUIFailure(String error_info, IOException e) {
                super.onUIFailure(error_info, e);
            }

            @Override
            public void onUISuccess(ParseSubscribeCheckBean parseBackResultBean) {
                super.onUISuccess(parseBackResultBean);
                updateSubscribeCheck(parseBackResultBean);
            }
        });
    }

    private void getListData() {
        // The loading flag prevents overlapping requests; it is cleared in showData or in the null
        // branch of setListAdapter.
        if (!loading) {
            if (!isSubscribeFragment) {
                // Pages hold 20 items in both modes.
                presenter.FirstObtainData(parentId, channelId, STATUS, PUBLISHLOCATION, CommonConstants.SITECODE, MODELCODE, page, 20, title);
                loading = true;
            } else {
                if (isLogin()) {
                    subscribePresenter.getSubscribeList(3, page, 20);
                    loading = true;
                } else {
                    // A logged-out user in subscribe mode gets no request; the indicators are
                    // stopped so they do not keep spinning.
                    loading = false;
                    srlContent.finishLoadMore();
                    srlContent.finishRefresh();
                }
            }
        }
    }

    /**
     * Each successful page passes through here. It clears loading and stops both indicators
     * whether it replaced or appended.
     */
    private void showData(List<ArticleBean> itemsCache) {
        loading = false;
        if (1 == page) {
            adapter.setList(itemsCache);
        } else {
            adapter.addData(itemsCache);
        }
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

    @Override
    public void articleListResult(List<ArticleBean> itemsCache) {

    }

    @Override
    public void setId(String newParentId, String newChannelId) {
        parentId = newParentId;
        channelId = newChannelId;
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        // A null adapter or null listData counts as no result: the list stays as it is and only
        // loading and the indicators are reset. The cast assumes the adapter holds ArticleBean
        // items.
        if (null != baseAdapter && null != baseAdapter.listData) {
            List<ArticleBean> listData = (List<ArticleBean>) baseAdapter.listData;
            showData(listData);
        } else {
            loading = false;
            srlContent.finishLoadMore();
            srlContent.finishRefresh();
        }
    }

    @Override
    public void toArticleIntroduce(String url) {

    }

    @Override
    public void getScrollChangedData() {

    }

    @Override
    public void setHorizontalScrollViewAdapter(List<String> ha, boolean isChange) {

    }

    @Override
    public void initTexView() {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean resultBean) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean resultBean) {
        // A list request is only made when the check succeeds with code 1 and the user is both
        // subscribed and status 1; otherwise the refresh animation started in onResume is stopped.
        if (resultBean.getCode() == 1) {
            if (resultBean.getIsSubscribe() == 1 && resultBean.getStatus() == 1) {
                // Uses the current page, which onResume has set to 1 for the first load.
                subscribePresenter.getSubscribeList(3, page, 20);
                loading = true;
                return;
            }
        }
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelResultBean) {

    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean resultMultiBean) {

    }

    @Override
    public void updateSubscribeListData(String backgroundResult) {
        // The raw subscribe-list response is parsed by the article presenter into the same
        // ArticleBean list used in normal mode.
        ParseMultiArticleBean parseMultiArticleBean = (ParseMultiArticleBean) presenter.parseMultiArticleBean(backgroundResult);
        showData(parseMultiArticleBean.getDataList());
    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribeBean) {

    }

    @Override
    public void onClick(View v) {
        // Opens the subscribe screen for type 3; its result comes back to onActivityResult under
        // 101.
        if (v.getId() == R.id.tv_subscribe_send) {
            Intent subscribe = new Intent(activity, SubscribeActivity.class);
            subscribe.putExtra("type", 3);
            startActivityForResult(subscribe, 101);
        }
    }
}
