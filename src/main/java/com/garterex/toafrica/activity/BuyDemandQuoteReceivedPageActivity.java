/*
 * Shows received quotes as two swipeable tabs, valid and invalid, in a ViewPager with a
 * PagerSlidingTabStrip above it. Fragments are put into the inherited mapFragments under tags "0"
 * and "1". An adapter built from that map and the page titles drives the pager, and the tab strip
 * follows the pager. The presenter is only created here; the title bar's back button is the only
 * active control.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandQuoteReceivedFragmentPageAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseBuyDemandQuoteReceivedListPageFragment;
import com.garterex.toafrica.fragment.BuyQuoteReceivedInvalidListPageFragment;
import com.garterex.toafrica.fragment.BuyQuoteReceivedValidListPageFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.presenter.BuyDemandQuoteReceivedPagePresenter;
import com.garterex.toafrica.view.IBuyDemandQuoteReceivedListView;

public class BuyDemandQuoteReceivedPageActivity extends BaseFragmentActivity<BuyDemandQuoteReceivedPagePresenter> implements
		View.OnClickListener, IBuyDemandQuoteReceivedListView {

	private ImageView iv_back;
	private ImageView iv_search;
	private TextView tv_title_name;
	private PagerSlidingTabStrip pst_quoteReceived;
	private ViewPager vp_quoteReceived;

	private BuyDemandQuoteReceivedFragmentPageAdapter adapter;

	private String[] pageTitles;
	/**
	 * These are zero-based page positions. Adding 1 when building the fragments gives 1 and 2, the
	 * same values BuyDemandQuoteReceivedActivity uses for its valid and invalid lists.
	 */
	public static final int QUOTE_LIST_VALID = 0;
	public static final int QUOTE_LIST_INVALID = 1;

	private BaseBuyDemandQuoteReceivedListPageFragment validReceivedQuoteFragment;

	private BaseBuyDemandQuoteReceivedListPageFragment invalidReceivedQuoteFragment;

	@Override
	protected void initFragmentView() {
		validReceivedQuoteFragment = new BuyQuoteReceivedValidListPageFragment(QUOTE_LIST_VALID + 1);
		// The tags "0" and "1" line up with the page positions QUOTE_LIST_VALID and
		// QUOTE_LIST_INVALID.
		mapFragments.put("0", validReceivedQuoteFragment);

		invalidReceivedQuoteFragment = new BuyQuoteReceivedInvalidListPageFragment(QUOTE_LIST_INVALID + 1);
		mapFragments.put("1", invalidReceivedQuoteFragment);

	}

	protected void initInfo() {
		pageTitles = StringUtils.getResourceStringArray(R.array.quote_received);
	}

	@Override
	protected void initTitleView() {
		iv_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		// A fixed English string here, unlike the resource-based titles elsewhere.
		tv_title_name.setText("All Quotations You Received");

		iv_search = (ImageView) findViewById(R.id.iv_title_right);
		iv_search.setImageResource(R.drawable.search_bar_icon_normal);
		iv_search.setOnClickListener(this);
		iv_search.setVisibility(View.GONE);

	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.quote_received_activity);
		initTitleView();
		initFragmentView();

		pst_quoteReceived = (PagerSlidingTabStrip) findViewById(R.id.pst_quote_received_indicator);
		vp_quoteReceived = (ViewPager) findViewById(R.id.vp_quote_received);
		// The adapter needs mapFragments filled (initFragmentView just above) and pageTitles
		// already loaded by initInfo.
		adapter = new BuyDemandQuoteReceivedFragmentPageAdapter(fragmentManager, mapFragments, pageTitles);
		vp_quoteReceived.setAdapter(adapter);
		// The limit equals the page count, so every tab's fragment stays alive while the user
		// swipes.
		vp_quoteReceived.setOffscreenPageLimit(pageTitles.length);

		pst_quoteReceived.setShouldExpand(true);
		// Connected after the adapter is set, so the strip can take its tabs from the pager.
		pst_quoteReceived.setViewPager(vp_quoteReceived);
		pst_quoteReceived.setIndicatorColor(getResources().getColor(R.color.layout_view_bg_color));

	}

	@Override
	protected void initData() {
		// Only creates the presenter; this method makes no data request.
		presenter = new BuyDemandQuoteReceivedPagePresenter(this, layoutInflater);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_title_right:
			displayToast("search");
			break;
		default:
			break;
		}

	}

	@Override
	public void loginResult(Object resultBean) {
		
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}

	@Override
	public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {
		
	}

	@Override
	public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
		
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
		
	}

}
