/*
 * Builds the home page from several parts: the base class's title and search bar, an advertisement
 * banner, a tab strip paired with a ViewPager2 holding one NewsBasicFragment per catalog, and a
 * cart-count badge. onCreateView lays out the tabs and pages, and onActivityCreated creates the
 * BuyPresenter and calls setImageViewPager on it; setHeadAdvertisementData fills the banner. The
 * cart count is requested in onStart and when the fragment is shown again, and threadEnd keeps a
 * new request from starting while one is pending. getCartCountSharedpreference receives the count,
 * updates the badge, stores it under "cartCount" and reopens the guard, and any change to that key
 * also redraws the badge through onSharedPreferenceChanged.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate2.ViewPager2Delegate;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.GoodListActivity;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.NewCategoryActivity;
import com.garterex.toafrica.activity.ServiceIntroduceActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.BadgeView;
import com.garterex.toafrica.model.BuyModel;
import com.garterex.toafrica.model.bean.AdvertisementBeen;
import com.garterex.toafrica.presenter.BuyPresenter;
import com.garterex.toafrica.view.IBuyView;
import com.squareup.picasso.Picasso;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseHomeSearchFragment<BuyPresenter>
        implements IBuyView, BuyModel.OnImageViewPagerClickListener, ViewTreeObserver
        .OnGlobalLayoutListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private TextView errorImage;
    private BadgeView badge;
    private BannerViewPager<AdvertisementBeen> banner;
    private DslTabLayout tabLayout;
    private ViewPager2 viewpager;
    /**
     * Tab titles; one tab view and one page fragment are made for each entry, in list order.
     */
    private final List<String> catalogs = new ArrayList<>();

    /**
     * Cleared when a cart-count request starts and set back to true only in
     * getCartCountSharedpreference.
     */
    private boolean threadEnd = true;//防止上一次购物车数量请求未结束时再次请求

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                             ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.buy_homepage_fragment, container, false);

        initSearchHomeFragmentTitle();
        initSharedPreferences();

        // initSharedPreferences must come first; after registering, onSharedPreferenceChanged runs
        // whenever "cartCount" is written, including by getCountSharedpreference.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        badge = new BadgeView(getActivity(), rela_title_buy);
        errorImage = v.findViewById(R.id.iv_error);
        errorImage.setOnClickListener(this);
        banner = v.findViewById(R.id.banner);

        tabLayout = v.findViewById(R.id.tabLayout);
        viewpager = v.findViewById(R.id.viewpager);
        // Triples the pager's drag threshold, so a horizontal drag must travel three times as far
        // before the pager takes it.
        reduceDragSensitivity(viewpager, 3);
        // Links the tab layout to the pager so tab selection and swiping move together.
        ViewPager2Delegate
                .Companion
                .install(viewpager, tabLayout, true);

        // Must run before the loop below, which builds one tab and one page for each entry in
        // catalogs. getBannerData appends, so the list is cleared first for a re-created view.
        catalogs.clear();
        getBannerData();

        List<Fragment> fragments = new ArrayList<>();

        for (String catalog : catalogs) {
            // Each tab is inflated from item_home_tablayout and added in catalogs order, matching
            // the page at the same position.
            View child = layoutInflater.inflate(R.layout.item_home_tablayout, null);
            AppCompatTextView tv = child.findViewById(R.id.tv);
            tv.setText(catalog);
            tabLayout.addView(child);
            fragments.add(NewsBasicFragment.newInstance(catalog));
        }

        // An offscreen limit equal to the tab count keeps all ten pages alive once created, so the
        // pager does not discard distant ones.
        viewpager.setOffscreenPageLimit(catalogs.size());
        // createFragment returns the instances built above by position instead of creating new
        // ones.
        viewpager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when becoming visible with no count request pending; a logged-out user
        // gets 0 directly, which hides the badge and reopens the guard.
        if ((!hidden) && threadEnd) {
            threadEnd = false;
            if (CommonConstants.getUserInfoBean() != null)
                presenter.obtainCartCount(CommonConstants.getUserInfoBean());
            else
                getCartCountSharedpreference(0);
        }
    }

    /**
     * Writing "cartCount" also fires this fragment's onSharedPreferenceChanged, so the badge is
     * updated a second time from the stored value.
     */
    public void getCountSharedpreference(int badgeCount) {
        edit.putInt("cartCount", badgeCount);
        edit.commit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here, once the host activity exists, because the presenter takes
        // getActivity() cast to OnImageViewPagerClickListener.
        initData();
    }

    @Override
    protected void initData() {
        presenter = new BuyPresenter(this, layoutInflater,
                (BuyModel.OnImageViewPagerClickListener) getActivity());
        presenter.setImageViewPager();
    }

    // 初始化分类标签
    public void getBannerData() {
        // Ten titles in tab order; onCreateView clears the list before calling this.
        catalogs.add(getString(R.string.bigSale));
        catalogs.add(getString(R.string.stock));
        catalogs.add(getString(R.string.wholesale));
        catalogs.add(getString(R.string.inquire));
        catalogs.add(getString(R.string.New));
        catalogs.add(getString(R.string.secondhand));
        catalogs.add(getString(R.string.gift));
        catalogs.add(getString(R.string.sample));
        catalogs.add(getString(R.string.adProducts));
        catalogs.add(getString(R.string.all_products));
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        super.onItemClick(arg0, arg1, position, arg3);
    }

    /**
     * 初始化购物车数量角标。
     */
    public void initBadgeView(final int cartCount) {
        // Creates the badge if the field is still null, so a count always has a badge to show on.
        if (badge == null) {
            badge = new BadgeView(getActivity(), rela_title_buy);
        }
        // Shown only for a logged-in user with a positive count; a zero or negative count, or no
        // logged-in user, leaves it invisible.
        if (CommonConstants.getUserInfoBean() != null && cartCount > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(cartCount + "");
            badge.setBadgePosition(2);
            badge.show();
        } else {// 无数量类型不显示
            badge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // 刷新购物车数量角标
        if (threadEnd) {
            threadEnd = false;
            if (CommonConstants.getUserInfoBean() != null)
                presenter.obtainCartCount(CommonConstants.getUserInfoBean());
            else
                getCartCountSharedpreference(0);
        }
    }

    /**
     * 跳转到商品列表页。
     */
    public void jumpToGoodlist() {
        Bundle bundle = new Bundle();
        bundle.putInt("request_key", 2);
        Intent intent = new Intent(getActivity(), GoodListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        switch (arg0.getId()) {

            // super.onClick handles the base class's title views first; both the left setting
            // container and its icon open the category screen.
            case R.id.ll_img_left_setting:
            case R.id.iv_title_left_setting:
                startActivity(new Intent(getActivity(),
                        NewCategoryActivity.class));
                break;

            case R.id.iv_error:
                // Retry: hides the error view and calls initData again, which builds a new
                // BuyPresenter and asks for the banner again.
                errorImage.setVisibility(View.GONE);
                initData();
                break;
        }
    }

    @Override
    public void toServiceIntroduce(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("si_url", url);
        Intent intent = new Intent(layoutInflater.getContext(), ServiceIntroduceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void handleException(Exception e) {
        super.handleException(e);
        e.getMessage();
        // Making the error view visible lets the user tap it to retry through onClick.
        errorImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void getCartCountSharedpreference(int cartCount) {
        initBadgeView(cartCount);
        getCountSharedpreference(cartCount);
        threadEnd = true;
    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {
    }

    @Override
    public void setHeadAdvertisementData(List<AdvertisementBeen> dataList
            , PagerAdapter pagerAdapter, int tag) {
        // create() builds pages from dataList; each page loads adLogoZh into iv_pic with Picasso,
        // showing a loading placeholder until the image arrives.
        banner.setAdapter(new BaseBannerAdapter<AdvertisementBeen>() {
            @Override
            protected void bindData(BaseViewHolder<AdvertisementBeen> holder,
                                    AdvertisementBeen data, int position, int pageSize) {
                ImageView imageView = (ImageView) holder.findViewById(R.id.iv_pic);
                String adLogoZh = data.getAdLogoZh();
                Picasso.get().load(adLogoZh).placeholder(R.drawable
                        .icon_loading).into(imageView);
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.pic_vp_item;
            }
        }).setOnPageClickListener((clickedView, position) -> {
            // The click position indexes the same dataList given to create(); adKeyword is
            // preferred over adLinkZh, nothing happens when both are null, and the host must be a
            // HomeActivity for the cast.
            AdvertisementBeen adBean = dataList.get(position);
            if (adBean.getAdKeyword() != null)
                ((HomeActivity) getActivity()).toServiceIntroduce(adBean.getAdKeyword());
            else if (adBean.getAdLinkZh() != null)
                ((HomeActivity) getActivity()).toServiceIntroduce(adBean.getAdLinkZh());
        }).registerLifecycleObserver(getLifecycle())
                .setIndicatorGravity(0)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderRadius(4)
                .setIndicatorHeight(8)
                .setIndicatorSliderWidth(8, 30)
                .setCanLoop(true)
                .setIndicatorMargin(0, 10, 0, 0)
                .setIndicatorSliderColor(Color.parseColor("#EDEDED"), Color
                        .parseColor("#F95D01"))
                .create(dataList);
    }

    /**
     * Starts the phone login screen with BOOT_MODE set to "normal".
     */
    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts only to the "cartCount" key; a stored value of 0 or less hides the badge.
        if ("cartCount".equals(key)) {
            int i = sharedPreferences.getInt("cartCount", 0);
            if (i > 0) {
                initBadgeView(i);
            } else {// 无数量类型不显示
                badge.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void reduceDragSensitivity(ViewPager2 viewPager2, int sensitivity) {
        try {
            // Reads ViewPager2's private mRecyclerView, then multiplies that RecyclerView's
            // private mTouchSlop by sensitivity; for example, a slop of 8 pixels with sensitivity
            // 3 becomes 24.
            Field mRecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) mRecyclerViewField.get(viewPager2);

            Field mTouchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlopField.setAccessible(true);
            int mTouchSlop = (int) mTouchSlopField.get(recyclerView);
            mTouchSlopField.set(recyclerView, mTouchSlop * sensitivity);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
