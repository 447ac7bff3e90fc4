/*
 * Shows a paged, pull-to-refresh list of buying demands, taken either from the general list
 * through DemandPresenter or, when built as a subscribe fragment, from the subscribed list through
 * SubscribePresenter. Refresh sets page to 1 and load-more moves to the next page. getListData
 * starts one request at a time, guarded by the loading flag, and both request callbacks feed
 * showData, which replaces or appends rows depending on page. On first resume a logged-in user
 * gets an automatic load; the subscribe variant first runs checkSubscribe and fetches the list
 * only when the check reports a subscription. Tapping a row opens DemandDetailActivity with the
 * row's id, and the subscribe button opens SubscribeActivity, whose OK result reruns the check.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.parser.BuyleadListParser;
import com.garterex.toafrica.parser.SubscribeCheckParser;
import com.garterex.toafrica.presenter.DemandPresenter;
import com.garterex.toafrica.view.IDemandView;
import com.garterex.toafrica.view.ISubscribeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements IDemandView and ISubscribeView so that both presenters can take this fragment as
 * their view, though list and check results are handled by the request callbacks built here.
 */
public class BuyDemandLeadListFragment extends BaseFragment<DemandPresenter> implements IDemandView, ISubscribeView {
    private static final String TAG = "BuyDemandLeadListFragment";

    private View contentView;
    private SmartRefreshLayout srlContent;
    private RecyclerView rv;
    private BaseQuickAdapter<BuyDemandListItemDetailBean, BaseViewHolder> adapter;
    /**
     * List type passed to setBuyingDemandListData; it stays 0 when no arguments were set.
     */
    private int type;
    private List<BuyDemandListItemDetailBean> itemList = new ArrayList<>();
    /**
     * 1-based page number shared by both list sources; showData compares it with 1 to choose
     * between replacing and appending rows.
     */
    private int page = 1;
    /**
     * Makes onResume start the automatic load only on the first resume of this instance.
     */
    private boolean loadDataEd = false;
    private boolean isSubscribeFragment;
    private SubscribePresenter subscribePresenter;
    /**
     * True from the moment a list request is sent until showData or a failure callback clears it;
     * while it is set, getListData sends nothing.
     */
    private boolean loading = false;
    //订阅相关
    private LinearLayout ll_subscribeContent;
    private View subscribeContent;

    private TextView tv_subName;
    private TextView tv_subDesc;
    private TextView tv_subSend;

    public BuyDemandLeadListFragment() {
    }

    /**
     * Both values go into the arguments Bundle and are read back in onCreate, so they survive the
     * fragment being recreated.
     */
    public static BuyDemandLeadListFragment newInstance(int type, boolean isSubscribeFragment) {
        Bundle args = new Bundle();
        BuyDemandLeadListFragment fragment = new BuyDemandLeadListFragment();
        args.putInt("type", type);
        args.putBoolean("isSubscribeFragment", isSubscribeFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and isSubscribeFragment stays false, which selects the
        // general list.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            isSubscribeFragment = getArguments().getBoolean("isSubscribeFragment");
        }
        // Both presenters are created only once and share this fragment as their view.
        if (presenter == null) {
            presenter = new DemandPresenter(this, layoutInflater);
        }
        if (subscribePresenter == null) {
            subscribePresenter = new SubscribePresenter(this, layoutInflater);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.buylead_list_fragment, null, false);
        // Must run after contentView is assigned, because it looks up the subscribe header views
        // inside contentView.
        initSubscribeContentView();
        srlContent = (SmartRefreshLayout) contentView.findViewById(R.id.srlContent);
        rv = (RecyclerView) contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        return contentView;
    }

    /**
     * Fills the subscribe header with the buy-lead name and description and sends clicks on its
     * send button to onClick.
     */
    private void initSubscribeContentView() {
        subscribeContent = layoutInflater.inflate(R.layout.base_subscribe_entry, null, false);
        ll_subscribeContent = (LinearLayout) contentView.findViewById(R.id.ll_subscribe_container);

        tv_subName = (TextView) contentView.findViewById(R.id.tv_subscribe_name);
        tv_subName.setText(R.string.subscribe_name_buylead);

        tv_subDesc = (TextView) contentView.findViewById(R.id.tv_subscribe_desc);
        tv_subDesc.setText(R.string.subscribe_desc_buylead);

        tv_subSend = (TextView) contentView.findViewById(R.id.tv_subscribe_send);
        tv_subSend.setOnClickListener(this);
    }

    private boolean isLogin() {
        return CommonConstants.getUserInfoBean() != null;
    }

    /**
     * Requests one page of the subscribed list using the current page and pageSize; a successful
     * response goes to showData.
     */
    private void getSubscribeList(int type) {
        subscribePresenter.getSubscribeList(type, page, pageSize, new RequestCallback<ParseMultiBuyDemandListItemBean>(new BuyleadListParser()) {
            @Override
            public void onUISuccess(ParseMultiBuyDemandListItemBean parseMultiBuyDemandListItemBean) {
                super.onUISuccess(parseMultiBuyDemandListItemBean);
                showData(parseMultiBuyDemandListItemBean.getDataList());
            }

            @Override
            public void onUIFailure(String message, IOException e) {
                super.onUIFailure(message, e);
                loading = false;
                // Rolls back the page advanced by load-more, so a failed request for page 3 leaves
                // page at 2 and the next load-more asks for page 3 again; page 1 never drops to 0.
                if (page > 1) {
                    page--;
                }
                displayToast2("Fail to load data,\ncheck your network.");
                // Both spinners are stopped because the failed request may have come from either a
                // refresh or a load-more.
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
            }
        });
    }

    /**
     * Same flow as getSubscribeList, but the general list is requested with the fragment's type
     * and the failure message is logged.
     */
    private void getBuyleadList() {
        presenter.setBuyingDemandListData(type, page, pageSize, new RequestCallback<ParseMultiBuyDemandListItemBean>(new BuyleadListParser()) {
            @Override
            public void onUISuccess(ParseMultiBuyDemandListItemBean parseMultiBuyDemandListItemBean) {
                super.onUISuccess(parseMultiBuyDemandListItemBean);
                showData(parseMultiBuyDemandListItemBean.getDataList());
            }

            @Override
            public void onUIFailure(String message, IOException e) {
                super.onUIFailure(message, e);
                loading = false;
                if (page > 1) {
                    page--;
                }
                displayToast2("Fail to load data,\ncheck your network.");
                Log.d(TAG, "message : " + e.getMessage());
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
            }
        });
    }

    /**
     * Single entry point for list loads; it picks the source from isSubscribeFragment and marks
     * loading only after a request has been sent.
     */
    private void getListData() {
        if (loading) {
            return;
        }
        if (!isSubscribeFragment) {
            getBuyleadList();
            loading = true;
        } else {
            if (isLogin()) {
                // The subscribed list is always requested with type 1, not with the type field.
                getSubscribeList(1);
                loading = true;
            } else {
                // A subscribe fragment without a logged-in user sends no request and only stops
                // the spinners.
                loading = false;
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page advances only when idle; if a request is still running, getListData returns
                // at once, so page neither moves nor gets fetched twice.
                if (!loading) {
                    page++;
                }
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh during a running request is ignored rather than queued.
                if (!loading) {
                    page = 1;
                    getListData();
                }
            }
        });
        // Binds one demand row: title, quantity and unit, posted date, time left, quote count,
        // cover image and country logo.
        adapter = new BaseQuickAdapter<BuyDemandListItemDetailBean, BaseViewHolder>(R.layout.buy_demand_list_item) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, BuyDemandListItemDetailBean dataBean) {
                TextView tv_demand_title = (TextView) baseViewHolder.getView(R.id.tv_demand_title);
                TextView tv_demand_discribe = (TextView) baseViewHolder.getView(R.id.tv_demand_details_quantity);
                TextView tv_demand_count = (TextView) baseViewHolder.getView(R.id.tv_demand_details_quantity_unit);
                TextView tv_demand_details_posted = (TextView) baseViewHolder.getView(R.id.tv_demand_details_posted);
                TextView tv_demand_details_left = (TextView) baseViewHolder.getView(R.id.tv_demand_details_tiemleft);
                TextView tv_demand_details_quoted = (TextView) baseViewHolder.getView(R.id.tv_demand_details_quoted);

                ImageView iv_demand_icon = (ImageView) baseViewHolder.getView(R.id.iv_demand_icon);

                ImageView iv_demand_details_country_icon = (ImageView) baseViewHolder.getView(R.id.iv_demand_details_country_icon);

                tv_demand_title.setText(dataBean.getProductName());
                tv_demand_discribe.setText(dataBean.getOrderQuantity());
                tv_demand_count.setText(dataBean.getOrderQuantityUnit());
                String posted = dataBean.getCreateTime();
                // Keeps the part of createTime before the first space and replaces every '-' with
                // '/', so a value in the form yyyy-MM-dd HH:mm:ss is shown as yyyy/MM/dd.
                posted = posted.subSequence(0, posted.indexOf(' ')).toString().replace('-', '/');
                tv_demand_details_posted.setText(posted);

                Date currDate = DateUtils.getNowDate();
                Date endDate = DateUtils.getDate(dataBean.getExpiredTime());

                // DateUtils returns the remaining days and hours under its DAY_LEFT and HOUR_LEFT
                // keys.
                Map left = DateUtils.getTimeLeft(currDate, endDate);

                // Once the expiry time is past, the row shows 0 days and 0 hours instead of the
                // map values.
                if (currDate.after(endDate)) {
                    tv_demand_details_left.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day, "0") + " "
                            + StringUtils.getResourceString(R.string.demand_detail_time_left_hour, "0"));
                } else {
                    tv_demand_details_left.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day, left.get(DateUtils.DAY_LEFT) + "") + " "
                            + StringUtils.getResourceString(R.string.demand_detail_time_left_hour, left.get(DateUtils.HOUR_LEFT) + ""));
                }
                tv_demand_details_quoted.setText(String.valueOf(dataBean.getQuoteNum()));

                // Rows are recycled, so the icon is cleared first; otherwise a row without a cover
                // would keep the previous row's picture.
                iv_demand_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                String imgStr = dataBean.getCoverImg();
                if (!TextUtils.isEmpty(imgStr)) {
                    // The cover is loaded at 100x100 dp, with image_default shown while loading
                    // and error shown if loading fails.
                    PicassoUtils.setPicture(layoutInflater.getContext(), imgStr, iv_demand_icon,
                            UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.image_default, R.drawable.error);
                }

                iv_demand_details_country_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                String showCountryLogo = dataBean.getShowCountryLogo();
                if (!TextUtils.isEmpty(showCountryLogo)) {
                    // The country logo uses a transparent drawable both while loading and on
                    // error, so a missing logo simply leaves blank space.
                    ColorDrawable defDrawable = new ColorDrawable(Color.TRANSPARENT);
                    PicassoUtils.setPicture(layoutInflater.getContext(), showCountryLogo, iv_demand_details_country_icon,
                            UIUtils.dip2px(80), UIUtils.dip2px(60), defDrawable, defDrawable);
                }

            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Without an active network, only a toast is shown and no detail screen opens.
                if (!NetworkUtils.isNetWorkActive()) {
                    displayToast(R.string.network_available);
                    return;
                } else {
                    BuyDemandListItemDetailBean item = (BuyDemandListItemDetailBean) baseQuickAdapter.getItem(i);
                    // A position with no item is ignored.
                    if (item != null) {
                        Log.d(TAG, "===> jump to Demand detail activity : " + item);
                        Bundle bundle = new Bundle();
                        // The id goes in as a long, as DemandDetailActivity reads it.
                        bundle.putLong("demand_details", item.getId());
                        Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        // Shown by the adapter while its list is empty.
        adapter.setEmptyView(R.layout.layout_no_data);
        rv.setAdapter(adapter);
    }

    /**
     * Asks the server whether the user has a type 1 subscription; success goes to
     * updateSubscribeCheck, and failure only stops the refresh spinner.
     */
    private void checkSubscribe() {
        subscribePresenter.checkSubscribe(1, new RequestCallback<ParseSubscribeCheckBean>(new SubscribeCheckParser()) {
            @Override
            public void onUISuccess(ParseSubscribeCheckBean parseSubscribeCheckBean) {
                super.onUISuccess(parseSubscribeCheckBean);
                updateSubscribeCheck(parseSubscribeCheckBean);
            }

            @Override
            public void onUIFailure(String message, IOException e) {
                super.onUIFailure(message, e);
                srlContent.finishRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only on the first resume; nothing is loaded automatically for a user who is not
        // logged in, whichever list this fragment shows.
        if (!loadDataEd) {
            loadDataEd = true;
            page = 1;
            if (isLogin() && isSubscribeFragment) {
                // Plays only the refresh animation, so the request is started directly on the next
                // line instead of through onRefresh.
                srlContent.autoRefreshAnimationOnly();
                checkSubscribe();
            } else if (isLogin() && !isSubscribeFragment) {
                srlContent.autoRefreshAnimationOnly();
                getListData();
            }
        }
    }

    /**
     * Left empty; list results are handled by the callbacks passed in getBuyleadList and
     * getSubscribeList.
     */
    @Override
    public void setBuyDemandListData(ParseMultiBuyDemandListItemBean parseMultiBuyDemandListItemBean) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean parseSubscribeCheckBean) {
        // A null check result is ignored.
        if (parseSubscribeCheckBean == null) {
            return;
        }
        // Only a value of 1 counts as subscribed and loads the subscribed list; any other value
        // just stops the refresh spinner and leaves the rows as they are.
        if (parseSubscribeCheckBean.getIsSubscribe() == 1) {
            getSubscribeList(1);
        } else {
            srlContent.finishRefresh();
        }
    }

    private void showData(List<BuyDemandListItemDetailBean> listData) {
        loading = false;//每次刷新完成后，表明上一次的请求已完成
        // The first page replaces the list; a load-more page is appended.
        if (1 == page) {
            // itemList is cleared for a new first page, but the rows shown come from the adapter's
            // own list set on the next line.
            itemList.clear();
            adapter.setList(listData);
        } else {
            adapter.addData(listData);
        }
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The subscribe send button opens SubscribeActivity for type 1 and waits for its result
        // under request code 101.
        if (id == R.id.tv_subscribe_send) {
            Intent intent = new Intent(activity, SubscribeActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from that screen reruns the subscription check, which reloads the list
        // if the user is now subscribed.
        if (101 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                checkSubscribe();
            }
        }
    }

    /**
     * These remaining ISubscribeView callbacks are left empty; this fragment gets subscription
     * results only through the request callbacks built in checkSubscribe and getSubscribeList.
     */
    @Override
    public void initSubscribeData(SubscribePostBean bean) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean parseBaseResultBean) {

    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean parseMultiCategoryBean) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean parseMultiSubscribeChannelBean) {

    }

    @Override
    public void updateSubscribeListData(String str) {

    }
}
