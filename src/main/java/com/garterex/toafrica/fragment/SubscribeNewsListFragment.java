/*
 * Shows the subscribed article list for channel type 3, or a prompt to subscribe when the user has
 * no subscription. After the view is built, initDataLazily creates the presenter and asks it to
 * check the subscription. The presenter answers through the ISubscribeView callbacks, and only
 * updateSubscribeCheck and updateSubscribeListData do work here. A subscribed result starts a
 * pull-down refresh through ptrConfig, and obtainUpdateData reads each request's page numbers from
 * that same object. Both entry buttons open SubscribeActivity with request code 101, and a
 * successful return repeats the subscription check.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MarketArticleShowActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.ArticleListAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.view.ArticleCategoryTabStripView;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiArticleBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.List;

public class SubscribeNewsListFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView, PullToRefreshListViewConfig.OnPtrUpateListener {

    private TextView tv_subName, tv_subDesc, tv_subSend;
    private LinearLayout ll_subscribe_container;//未subscribe时，会显示出来的整个容器
    private PullToRefreshListViewConfig ptrConfig;
    private PullToRefreshListView ptrListView;
    private ListView originListView;
    private ImageView iv_subscribeEdit;//已经subscribe 并且处于subscribe时显示的编辑键
    private ArticleListAdapter adapter;
    /**
     * Sent as the channel type in every presenter call and in both intents to SubscribeActivity.
     */
    private int type = 3;//channle类型 已碎片id区分
    /**
     * Stays -1 until a subscribed check result arrives; the edit button sends whatever value it
     * holds when clicked.
     */
    private int subscribeId = -1;

    private View headerView;
    private ImageView iv_headerPic;

    /**
     * Fills the not-subscribed prompt with the news name and description and routes the send
     * button's clicks to onClick. Needs v to be inflated already, which is why initView calls it
     * after inflating.
     */
    private void initSubscribeEntry() {
        tv_subName = (TextView) v.findViewById(R.id.tv_subscribe_name);
        tv_subName.setText(R.string.subscribe_name_news);
        tv_subDesc = (TextView) v.findViewById(R.id.tv_subscribe_desc);
        tv_subDesc.setText(R.string.subscribe_desc_news);
        tv_subSend = (TextView) v.findViewById(R.id.tv_subscribe_send);
        tv_subSend.setOnClickListener(this);
        ll_subscribe_container = (LinearLayout) v.findViewById(R.id.ll_subscribe_container);
    }

    /**
     * ptrConfig builds the pull-to-refresh list from v and keeps this fragment as its update
     * listener. originListView is the inner ListView, which onItemClick compares against parent to
     * ignore clicks from other lists.
     */
    private void initPtrListView() {
        ptrConfig = new PullToRefreshListViewConfig();
        ptrListView = ptrConfig.initPtr(v, layoutInflater, this);
        originListView = (ListView) ptrListView.getRefreshableView();
        ptrListView.setOnItemClickListener(this);
    }

    /**
     * Adds a header row to the list; each header added this way shifts adapter positions by one in
     * onItemClick.
     */
    private void initPtrHeaderView() {
        headerView = layoutInflater.inflate(R.layout.subscribe_manage_header_view, null, false);
        iv_headerPic = (ImageView) headerView.findViewById(R.id.tv_subscribe_pic);
        originListView.addHeaderView(headerView);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The inflater argument is not used; layoutInflater from the base class inflates the
        // layout. v must be set before the init helpers run, because each one looks up its views
        // in it.
        v = layoutInflater.inflate(R.layout.subscribe_list_fragment, null, false);
        initSubscribeEntry();
        initPtrListView();
        iv_subscribeEdit = (ImageView) v.findViewById(R.id.iv_subscribe_edit);
        iv_subscribeEdit.setOnClickListener(this);
        return v;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initDataLazily() {
        super.initDataLazily();
        // The presenter exists only from this point on, and obtainUpdateData,
        // updateSubscribeListData and onActivityResult all call it.
        presenter = new SubscribePresenter(this, layoutInflater);
        presenter.checkSubscribe(type);
    }

    @Override
    public void obtainUpdateData() {
        // Page index and size come from ptrConfig, which holds the paging state for this list.
        presenter.getSubscribeList(type, ptrConfig.pageIndex, ptrConfig.pageSize);
    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribeBean) {
    }

    @Override
    public void updateSubscribePostResult(BaseResultBean resultBean) {
    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean resultBean) {
        // A null result changes nothing and leaves every view as the layout set it.
        if (resultBean != null) {
            if (resultBean.getIsSubscribe() == 1) {
                iv_subscribeEdit.setVisibility(View.VISIBLE);
                subscribeId = resultBean.getSubscribeId();
                // Starts a pull-down refresh on the list through ptrConfig, the same object that
                // supplies page numbers to obtainUpdateData.
                ptrConfig.onPullDownToRefresh(ptrListView);
            } else {
                // Any isSubscribe value other than 1 hides the list and the edit button and shows
                // the subscribe prompt.
                ll_subscribe_container.setVisibility(View.VISIBLE);
                ptrListView.setVisibility(View.GONE);
                iv_subscribeEdit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean resultMultiBean) {
    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelResultBean) {
    }

    @Override
    public void updateSubscribeListData(String backgroundResult) {
        ParseMultiArticleBean multiArticleBean = presenter.parseArticleListDataResult(backgroundResult);
        // ptrConfig turns the parsed page and its page info into the list to display.
        List beans = ptrConfig.processObtainUpdtaData(multiArticleBean.getDataList(), multiArticleBean.getPageInfo());

        // The adapter is created once; after that only its data is swapped and the view notified,
        // so the ListView keeps the same adapter across refreshes.
        if (adapter == null) {
            adapter = new ArticleListAdapter(layoutInflater, beans);
            ptrListView.setAdapter(adapter);
        } else {
            adapter.listData = beans;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (parent == originListView) {
            // Header rows come before adapter items. With one header, position 3 maps to adapter
            // item 2, and positions 0 to headerCount - 1 are ignored.
            int headerCount = originListView.getHeaderViewsCount();
            if (position < headerCount) return;
            if (position >= headerCount) {
                // Without an active network the article page is not opened, and a toast is shown
                // instead.
                if (!NetworkUtils.isNetWorkActive()) {
                    displayToast(R.string.network_available);
                    return;
                }
                if (position < headerCount) return;
                ArticleBean articleBean = (ArticleBean) adapter.getItem(position - headerCount);
                String article_url = articleBean.getLinkUrl();
                String article_pic_share = articleBean.getUrl();
                articleBean.getTags();
                String middleImg = articleBean.getMiddleImg();
                Bundle bundle = new Bundle();
                bundle.putString("article_url", article_url);
                bundle.putString("article_pic_share", article_pic_share);
                // The title comes from a static field of ArticleCategoryTabStripView, not from the
                // clicked article.
                bundle.putString("article_title", ArticleCategoryTabStripView.secTitle);
                bundle.putString("article_pic", middleImg);

                Intent intent = new Intent(layoutInflater.getContext(), MarketArticleShowActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Subscribe prompt: opens SubscribeActivity with only the channel type.
            case R.id.tv_subscribe_send:
                Intent intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", type);
                startActivityForResult(intent, 101);
                break;
            // Edit button: also sends mode 1 and the stored subscribeId, which is -1 if no
            // subscribed check result has arrived yet.
            case R.id.iv_subscribe_edit:
                intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("extra_subscribe_mode", 1);
                intent.putExtra("extra_subscribe_id", subscribeId);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // Only RESULT_OK for request 101 is handled. The list is shown at once, and the
                // check that follows decides the final state, so a not-subscribed answer hides it
                // again.
                if (resultCode == Activity.RESULT_OK) {
                    ll_subscribe_container.setVisibility(View.GONE);
                    ptrListView.setVisibility(View.VISIBLE);
                    presenter.checkSubscribe(type);
                }
                break;
        }
    }


}
