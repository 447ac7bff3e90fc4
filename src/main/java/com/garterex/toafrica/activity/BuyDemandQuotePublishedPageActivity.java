/*
 * Shows the user's published quotations in three tabs (valid, expired and cancelled) inside a
 * ViewPager driven by a tab strip. Each tab is a BuyQuotePublishedListFragment built with a status
 * code. initView builds the fragments into the base class's mapFragments, keyed by tab index as a
 * string, and passes that map and pageTitles to the pager adapter. It reads pageTitles and
 * currentQuoteFragment, so initInfo must run before it. The search icon opens SearchActivity
 * flagged for quotes, and refreshCancelFragment lets callers reload the cancelled tab.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandQuotePublishedFragmentPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BuyQuotePublishedListFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.BuyDemandQuotePublishedPagePresenter;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedPageView;

public class BuyDemandQuotePublishedPageActivity extends
		BaseFragmentActivity<BuyDemandQuotePublishedPagePresenter> implements
		IBuyDemandQuotePublishedPageView, View.OnClickListener,ViewPager.OnPageChangeListener {

	/**
	 * Tab positions differ from status codes: tab 0 (valid) holds status 1, and tab 2 (cancelled)
	 * holds status 0.
	 */
	public static final int QUUOTE_PUBLISHED_FRAGMENT_INDEX_VAIL = 0;
	public static final int QUUOTE_PUBLISHED_FRAGMENT_INDEX_EXPIRED = 1;
	public static final int QUUOTE_PUBLISHED_FRAGMENT_INDEX_CANCEL = 2;
	
	/**
	 * Intent extra naming the tab to open first; when it is absent, tab 0 opens.
	 */
	public static final String QUUOTE_PUBLISHED_FRAGMENT_CURRENT_INDEX = "current_quote_fragment_index";
	
	public static final String QUOTE_SEARCH_FLAG = "quote_search_flag";

	
	/**
	 * 0, 已取消 1, 生效中 2, 已过期
	 */
	public static final int FRAGMENT_QUOTE_STATUS_CANCEL = 0;
	public static final int FRAGMENT_QUOTE_STATUS_QUOTE = 1;
	public static final int FRAGMENT_QUOTE_STATUS_EXPIRED = 2;
	public static final int FRAGMENT_QUOTE_STATUS_ALL = -1;

	private static final String TAG = BuyDemandQuotePublishedPageActivity.class
			.getSimpleName();
	private PagerSlidingTabStrip pst_quoteIndicator;
	private ViewPager vp_manageBuyQuote;
	private String[] pageTitles;
	private String quoteKeyword;
	private int currentQuoteFragment;

	
	private BuyQuotePublishedListFragment quoteAllFragment,quoteVailFragment, quoteExpiredFragment,
			quoteCancelFragment;
	private BuyDemandQuotePublishedFragmentPagerAdapter adapter;

	@Override
	protected void initData() {

	}

	@Override
	protected void initFragmentView() {
		quoteVailFragment = new BuyQuotePublishedListFragment(
				FRAGMENT_QUOTE_STATUS_QUOTE);
		// Keys are index strings, e.g. "0" for the valid tab, and the pager adapter receives this
		// map.
		mapFragments.put("" + QUUOTE_PUBLISHED_FRAGMENT_INDEX_VAIL, quoteVailFragment);
		quoteExpiredFragment = new BuyQuotePublishedListFragment(
				FRAGMENT_QUOTE_STATUS_EXPIRED);
		mapFragments.put("" + QUUOTE_PUBLISHED_FRAGMENT_INDEX_EXPIRED, quoteExpiredFragment);
		quoteCancelFragment = new BuyQuotePublishedListFragment(
				FRAGMENT_QUOTE_STATUS_CANCEL);
		mapFragments.put("" + QUUOTE_PUBLISHED_FRAGMENT_INDEX_CANCEL, quoteCancelFragment);
	}

	@Override
	protected void initInfo() {
		pageTitles = StringUtils
				.getResourceStringArray(R.array.quote_published);
		// Stored in the base class's currentFragmentPosition and in currentQuoteFragment, which
		// setCurrentItem below reads.
		currentFragmentPosition = getIntent().getIntExtra(QUUOTE_PUBLISHED_FRAGMENT_CURRENT_INDEX, 0);
		currentQuoteFragment = currentFragmentPosition;
	}

	@Override
	protected void initTitleView() {
		((ImageView) findViewById(R.id.iv_title_back))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_name))
				.setText(R.string.demand_manage_navigate_quote_published);
		ImageView rightBtn =((ImageView) findViewById(R.id.iv_title_right));
		rightBtn.setImageResource(R.drawable.search_confirm);
		rightBtn.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();

		setContentView(R.layout.buy_demand_quote_manage_activity);

		initTitleView();
		initFragmentView();
		pst_quoteIndicator = (PagerSlidingTabStrip) findViewById(R.id.pst_demand_quote_manage_indicator);
		pst_quoteIndicator.setShouldExpand(true);
		vp_manageBuyQuote = (ViewPager) findViewById(R.id.vp_demand_quote_manage);
		adapter = new BuyDemandQuotePublishedFragmentPagerAdapter(
				getSupportFragmentManager(), mapFragments, pageTitles);

		// The limit equals the tab count, so the other pages stay loaded; with three titles it is
		// 3.
		vp_manageBuyQuote.setOffscreenPageLimit(pageTitles.length);
		vp_manageBuyQuote.setAdapter(adapter);

		pst_quoteIndicator.setViewPager(vp_manageBuyQuote);
		pst_quoteIndicator.setIndicatorColor(getResources().getColor(
				R.color.layout_view_bg_color));
		
		// The strip forwards page changes to this activity, whose callbacks do nothing.
		pst_quoteIndicator.setOnPageChangeListener(this);
		// Set after the adapter so the page exists; an extra of 2, for example, opens the
		// cancelled tab.
		vp_manageBuyQuote.setCurrentItem(currentQuoteFragment);
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
		
	}

	@Override
	public void setImageViewPager(PagerAdapter pagerAdapter, int itemPosition) {
		
	}

	@Override
	public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_title_right:
			Intent intent = new Intent(this, SearchActivity.class);
			// The same string is both the extra's key and its value.
			intent.putExtra(QUOTE_SEARCH_FLAG, QUOTE_SEARCH_FLAG);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void refreshCancelFragment() {
		// The null check covers calls made before initFragmentView has created the fragment.
		if(quoteCancelFragment != null) {
			quoteCancelFragment.refreshCancelData();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void loginResult(Object resultBean) {
		
	}


}
