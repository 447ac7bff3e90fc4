/*
 * Shows three subscription lists (buy leads, news and products) as swipeable tabs under a title
 * bar with a back button. initView chains initInfo, initTitleView and initFragmentView. It then
 * binds the fragment map and the title array to a pager adapter and a tab strip. The caller may
 * pass an int extra naming the tab to open first; without it the pager stays on its first page.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BaseFragmentPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.SubscribeBuyleadListFragment;
import com.garterex.toafrica.fragment.SubscribeNewsListFragment;
import com.garterex.toafrica.fragment.SubscribeProductListFragment;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.SubscribeManagePresenter;
import com.garterex.toafrica.view.ISubscribeManagerView;

public class SubscribeManageActivity extends BaseFragmentActivity<SubscribeManagePresenter>
        implements ISubscribeManagerView, ViewPager.OnPageChangeListener {

    /**
     * Intent extra key; its value is expected to be one of the FRAGMENT_SUBSCRIBE_ constants, for
     * example 2 to open the products tab.
     */
    public static final String EXTRAS_INIT_FRAGMENT = "init_fragment";
    /**
     * These values serve as map keys in string form and as the pager position passed to
     * setCurrentItem.
     */
    public static final int FRAGMENT_SUBSCRIBE_BUYLEAD = 0;
    public static final int FRAGMENT_SUBSCRIBE_NEWS = 1;
    public static final int FRAGMENT_SUBSCRIBE_PRODUCTS = 2;
    public static final int NOT_INIT_FRAGMENT = -1;
    private String[] pageTitles;
    private PagerSlidingTabStrip pst_subscribeIndicator;
    private ViewPager vp_manageSubscribe;
    private BaseFragmentPagerAdapter adapter;
    private SubscribeBuyleadListFragment buyleadSubFragment;
    private SubscribeProductListFragment productSubFragment;
    private SubscribeNewsListFragment newsSubFragment;

    /**
     * Stays -1 when no tab is requested, which skips the setCurrentItem call in initView.
     */
    public int initFragment = NOT_INIT_FRAGMENT;
    private ImageView iv_back;
    private TextView tv_titleName;

    @Override
    public void setListAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }

    @Override
    protected void initFragmentView() {
        buyleadSubFragment = new SubscribeBuyleadListFragment();
        // Keys are the tab constants joined to "", giving "0", "1" and "2".
        mapFragments.put(FRAGMENT_SUBSCRIBE_BUYLEAD + "", buyleadSubFragment);
        newsSubFragment = new SubscribeNewsListFragment();
        mapFragments.put(FRAGMENT_SUBSCRIBE_NEWS + "", newsSubFragment);
        productSubFragment = new SubscribeProductListFragment();
        mapFragments.put(FRAGMENT_SUBSCRIBE_PRODUCTS + "", productSubFragment);
    }

    @Override
    protected void initInfo() {
        // The title array also sets the offscreen page limit below, so its length should match the
        // three fragments.
        pageTitles = getResources().getStringArray(
                R.array.subscribe_manage_titles);
        initFragment = getIntent().getIntExtra(EXTRAS_INIT_FRAGMENT,
                NOT_INIT_FRAGMENT);
    }

    @Override
    protected void initTitleView() {
        // Registers this activity as the click listener, so onClick can close the screen from the
        // back icon.
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        tv_titleName.setText("Subscription");

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.subscribe_manage_activity);
        initInfo();
        initTitleView();
        initFragmentView();
        pst_subscribeIndicator = (PagerSlidingTabStrip) findViewById(R.id.pst_subscribe_manage);
        pst_subscribeIndicator.setShouldExpand(true);
        vp_manageSubscribe = (ViewPager) findViewById(R.id.vp_subscribe_manage);

        adapter = new BaseFragmentPagerAdapter(
                getSupportFragmentManager(), mapFragments, pageTitles);
        // The limit equals the number of titles, for example 3, so all pages are kept alive and
        // switching tabs does not rebuild fragments.
        vp_manageSubscribe.setOffscreenPageLimit(pageTitles.length);
        vp_manageSubscribe.setAdapter(adapter);
        pst_subscribeIndicator.setViewPager(vp_manageSubscribe);
        pst_subscribeIndicator.setIndicatorColorResource(R.color.layout_view_bg_color);
        // The page-change listener goes on the strip, not on the pager; the callbacks in this
        // class are empty.
        pst_subscribeIndicator.setOnPageChangeListener(this);
        pst_subscribeIndicator.setShouldExpand(true);
        // This runs after the adapter is set and the strip is bound, so the jump goes to an
        // existing page and the strip follows it.
        if (initFragment != NOT_INIT_FRAGMENT) {
            vp_manageSubscribe.setCurrentItem(initFragment);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back icon is handled; other ids fall through to the default branch.
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            default:
                break;
        }
    }
}
