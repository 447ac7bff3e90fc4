/*
 * Shows a two-page filter screen for buy demands and returns the chosen values to the caller as an
 * activity result. One page holds the general filters and the other holds the country/region
 * filter, both in a tabbed pager. initView loads the layout, registers both fragments in
 * mapFragments, wires the title buttons, and then hands the map and pageTitles to the pager
 * adapter, so initInfo must already have filled pageTitles. Reset is forwarded to both fragments.
 * Confirm reads both fragments into the fields and finishes with RESULT_OK, while back and cancel
 * finish with RESULT_CANCELED.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandFilterFragmentPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BuyDemandFilterCountryRegionFragment;
import com.garterex.toafrica.fragment.BuyDemandFilterGeneralFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.presenter.BuyDemandFilterPresenter;
import com.garterex.toafrica.view.IBuyDemandFilterCountryRegionView;
import com.garterex.toafrica.view.IBuyDemandFilterGeneralView;
import com.garterex.toafrica.view.IBuyDemandFilterView;

import java.util.ArrayList;

/**
 * 
 * Buy Demand Filter View
 * 
 */
public class BuyDemandFilterActivity extends
		BaseFragmentActivity<BuyDemandFilterPresenter> implements
		IBuyDemandFilterView, View.OnClickListener {

	private TextView tv_title, tv_reset, tv_confirm;
	private ImageView iv_back;

	private PagerSlidingTabStrip pst_demandFilter;

	private BuyDemandFilterGeneralFragment buyDemandFilterGeneralFragment;
	private BuyDemandFilterCountryRegionFragment buyDemandFilterCountryRegionFragment;
	private BuyDemandFilterFragmentPagerAdapter adapter;

	private ViewPager vp_demandFilters;
	private String[] pageTitles;

	/**
	 * These hold the selection being returned: they start at 0, false and an empty list, and only
	 * confirm overwrites them, right before sending them back.
	 */
	private int quoteStatus = 0;
	private int approveStatus = 0;
	private boolean isPhoto;
	private boolean isSample;
	private boolean isAttachment;
	private ArrayList<CountryBean> countriesSelected = new ArrayList<CountryBean>();

	@Override
	protected void initFragmentView() {
		buyDemandFilterGeneralFragment = new BuyDemandFilterGeneralFragment();
		buyDemandFilterCountryRegionFragment = new BuyDemandFilterCountryRegionFragment();
		// The general page is registered under "0" and the country/region page under "1"; the
		// adapter receives this map together with pageTitles.
		mapFragments.put("0", buyDemandFilterGeneralFragment);
		mapFragments.put("1", buyDemandFilterCountryRegionFragment);
	}

	@Override
	protected void initInfo() {
		pageTitles = StringUtils
				.getResourceStringArray(R.array.demand_filter_page_titles);
	}

	@Override
	protected void initTitleView() {
		tv_title = (TextView) findViewById(R.id.tv_title_name);
		tv_title.setText("Filter");

		iv_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);

		tv_reset = (TextView) findViewById(R.id.tv_buy_demand_filter_reset);
		tv_reset.setOnClickListener(this);

		tv_confirm = (TextView) findViewById(R.id.tv_buy_demand_filter_confirm);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.buy_demand_filter_activity);
		initFragmentView();
		initTitleView();
		pst_demandFilter = (PagerSlidingTabStrip) findViewById(R.id.pst_buy_demand_filter_indicator);
		pst_demandFilter.setShouldExpand(true);
		vp_demandFilters = (ViewPager) findViewById(R.id.vp_buy_demand_filter);

		adapter = new BuyDemandFilterFragmentPagerAdapter(
				getSupportFragmentManager(), mapFragments, pageTitles);

		// The offscreen limit is the number of titles, e.g. 2 for two pages, so neither page is
		// dropped while the user switches tabs and both keep their selections for reset and
		// confirm.
		vp_demandFilters.setOffscreenPageLimit(pageTitles.length);
		vp_demandFilters.setAdapter(adapter);
		pst_demandFilter.setViewPager(vp_demandFilters);
		pst_demandFilter.setIndicatorColor(getResources().getColor(R.color.layout_view_bg_color));

	}

	@Override
	protected void initData() {
	}

	@Override
	public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
	}

	@Override
	public void loginResult(Object resultBean) {
		
	}

	@Override
	public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			cancelFilter();
			break;
		case R.id.tv_buy_demand_filter_reset:
			reset();
			break;
		case R.id.tv_buy_demand_filter_confirm:
			confirm();
			break;
		}
	}

	/**
	 * Back press cancels the filter
	 */
	@Override
	public void onBackPressed() {
		// cancelFilter sets RESULT_CANCELED and calls finish before super's default back handling
		// runs, so the caller receives a cancel rather than whatever result the default path would
		// leave.
		cancelFilter();
		super.onBackPressed();
	}

	@Override
	public void reset() {
		// The fragments are used only through their view interfaces, so reset depends only on
		// those two methods.
		IBuyDemandFilterGeneralView generalFilterView = buyDemandFilterGeneralFragment;
		IBuyDemandFilterCountryRegionView cRView = buyDemandFilterCountryRegionFragment;

		generalFilterView.resetGeneralFilter();
		cRView.resetCountryRegionFilter();

	}

	@Override
	public void cancelFilter() {
		// No data Intent is attached, so a cancelled result carries no extras.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void confirm() {
		IBuyDemandFilterGeneralView generalFilterView = buyDemandFilterGeneralFragment;
		IBuyDemandFilterCountryRegionView cRView = buyDemandFilterCountryRegionFragment;

		// Values are read at the moment of the tap, so changes the user has not confirmed never
		// reach the stored fields.
		quoteStatus = generalFilterView.getQuoteStatus();
		approveStatus = generalFilterView.getApproveStatus();
		isPhoto = generalFilterView.isPhoto();
		isSample = generalFilterView.isSample();
		isAttachment = generalFilterView.isAttachment();
		countriesSelected = cRView.getCountriesSelected();

		Bundle mBundle = new Bundle();
		// These key names are the contract with the caller, which must read the result Intent with
		// the same strings, e.g. getIntExtra("quoteStatus", ...).
		mBundle.putInt("quoteStatus", quoteStatus);
		mBundle.putInt("approveStatus", approveStatus);
		mBundle.putBoolean("isPhoto", isPhoto);
		mBundle.putBoolean("isSample", isSample);
		mBundle.putBoolean("isAttachment", isAttachment);
		// putParcelableArrayList compiles only because CountryBean is Parcelable; the list goes
		// back as it was when confirm was tapped.
		mBundle.putParcelableArrayList("countriesSelected", countriesSelected);

		Intent mIntent = new Intent();
		mIntent.putExtras(mBundle);

		setResult(Activity.RESULT_OK, mIntent);
		finish();
	}
}
