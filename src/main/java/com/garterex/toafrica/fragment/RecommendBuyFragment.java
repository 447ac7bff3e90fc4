/*
 * Shows the recommendation page, with an advertisement container inflated in initView. initData
 * creates a BuyPresenter that uses this fragment both as its view and as the ad-pager click
 * listener, then asks it for list data. When head advertisement data arrives, the pager adapter
 * goes to the base class's setImageViewPager and the list data is requested again. A tapped
 * advertisement opens ServiceIntroduceActivity with the URL from the ad. Global layout callbacks
 * are forwarded to onLayoutAllChildView.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ServiceIntroduceActivity;
import com.garterex.toafrica.model.BuyModel;
import com.garterex.toafrica.model.bean.AdvertisementBeen;
import com.garterex.toafrica.presenter.BuyPresenter;
import com.garterex.toafrica.view.IBuyView;

import java.util.List;

/**
 * 首页推荐界面
 */
public class RecommendBuyFragment extends BaseFragment<BuyPresenter> implements IBuyView, BuyModel.OnImageViewPagerClickListener , ViewTreeObserver.OnGlobalLayoutListener{

    private static final String TAG = "RecommendBuyFragment";
    private String tag;
    private LinearLayout addLinearLayout;

    /**
     * The arguments bundle stays empty. The tag is kept only in a field, so a fragment the system
     * re-creates has no tag.
     */
    public static final RecommendBuyFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        RecommendBuyFragment fragment = new RecommendBuyFragment();
        fragment.setArguments(bundle);
        fragment.setTag(tag);
        return fragment;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with no parent, so the container's layout params are not applied to the root.
        v = layoutInflater.inflate(R.layout.recommend_buy_fragment, null, false);

        addLinearLayout = (LinearLayout) v.findViewById(R.id.ll_add_advertisement);
        return v;
    }

    @Override
    protected void initDataLazily() {
        // Shows a toast naming the tag when lazy loading starts.
        displayToast("initDataLazily() : " + tag);
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData : " + SystemClock.currentThreadTimeMillis());
        // The same instance is passed twice: once as the view and once as the pager-click
        // listener.
        presenter = new BuyPresenter(this, layoutInflater, this);
        presenter.setListData();
    }

    @Override
    public void setHeadAdvertisementData(List<AdvertisementBeen> dataList, PagerAdapter pagerAdapter, int pageTag) {
        setImageViewPager(pagerAdapter, pageTag);
        // Requests the list data again after the pager is set, in addition to the request made in
        // initData.
        presenter.setListData();
    }

    /**
     * 打开服务介绍页面
     * @param serviceIntroduceUrl：从广告数据中提取
     */
    @Override
    public void toServiceIntroduce(String serviceIntroduceUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("si_url", serviceIntroduceUrl);
        // The URL travels as the extra named si_url. The context comes from the inflater, not from
        // getActivity.
        Intent intent = new Intent(layoutInflater.getContext(), ServiceIntroduceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void getCartCountSharedpreference(int cartCount) {

    }

    @Override
    public void onGlobalLayout() {
        Log.d(TAG, "onGlobalLayout : recommend fragment!");
        onLayoutAllChildView(v);
    }
}
