/*
 * Shows the buyer's received quotes as one of three fragment lists (all, valid, invalid), picked
 * from a category popup, with two sort buttons that ask the current fragment to reload its data in
 * a given order. Taps on the title bar, sort bars and popup rows all arrive in onClick. opt,
 * sortUnitPrice, sortMinOrder and the two isFirst flags together hold the sort state. Changing
 * category or tapping either sort button runs resetSortMode, which resets that state and the arrow
 * icons. Fragment lookup and switching go through inherited members keyed by the string tags "0",
 * "1" and "2".
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseBuyDemandQuoteReceivedListPageFragment;
import com.garterex.toafrica.fragment.BuyQuoteReceivedAllListPageFragment;
import com.garterex.toafrica.fragment.BuyQuoteReceivedInvalidListPageFragment;
import com.garterex.toafrica.fragment.BuyQuoteReceivedValidListPageFragment;
import com.garterex.toafrica.framework.view.QuoteReceivedOptionPopupWindowFactory;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.presenter.BuyDemandQuoteReceivedPagePresenter;
import com.garterex.toafrica.view.IBaseBuyDemandQuoteReceivedListPageView;

public class BuyDemandQuoteReceivedActivity extends BaseFragmentActivity<BuyDemandQuoteReceivedPagePresenter> implements IBaseBuyDemandQuoteReceivedListPageView{

	private ImageView iv_back;
	private ImageView iv_search;
	private TextView tv_title_name;
	private TextView tv_quoteCategories;
	private LinearLayout ll_quoteCategory;
	private LinearLayout ll_quoteByUnitPrice;
	private LinearLayout ll_quoteByMinOrder;

	private ImageView iv_sortUnitPrice;
	private ImageView iv_sortMinOrder;

	// current mode
	private int opt = 11;
	// sort orders toggle between 2001/2002 (unit price) and 1001/1002 (min order)
	private int sortUnitPrice = 2001;
	private int sortMinOrder = 1001;

	/**
	 * While true, the next click on that sort button starts at its first code (2001 or 1001)
	 * instead of flipping the current one. resetSortMode sets both flags back to true.
	 */
	private boolean isFirstSortByUnitPrice = true;
	private boolean isFirstSortByMinOrder = true;

	/**
	 * These values index quoteCategories in updateTabText and go to the fragment constructors;
	 * each matches the numeric string tag the fragment is stored under.
	 */
	public static final int FRAGMENT_QUOTE_LIST_ALL = 0;
	public static final int FRAGMENT_QUOTE_LIST_VALID = 1;
	public static final int FRAGMENT_QUOTE_LIST_INVALID = 2;
	
	public static final int STATUS_QUOTE_ALL = 0;
	public static final int STATUS_QUOTE_VALID = 1;
	public static final int STATUS_QUOTE_INVALID = 2;

	private int currentFragment = FRAGMENT_QUOTE_LIST_ALL;

	private PopupWindow pw_quoteSelection;

	private String[] quoteCategories;

    private int quoteStatus;

	private BuyQuoteReceivedAllListPageFragment allQuoteFragment;

	private BuyQuoteReceivedValidListPageFragment validReceivedQuoteFragment;

	private BuyQuoteReceivedInvalidListPageFragment invalidReceivedQuoteFragment;

	@Override
	protected void initFragmentView() {
		// The map keys must equal the tags that onClick compares with currentTag, or category
		// switching would find no fragment.
		allQuoteFragment = new BuyQuoteReceivedAllListPageFragment(FRAGMENT_QUOTE_LIST_ALL);
		mapFragments.put("0", allQuoteFragment);

		validReceivedQuoteFragment = new BuyQuoteReceivedValidListPageFragment(FRAGMENT_QUOTE_LIST_VALID);
		mapFragments.put("1", validReceivedQuoteFragment);

		invalidReceivedQuoteFragment = new BuyQuoteReceivedInvalidListPageFragment(FRAGMENT_QUOTE_LIST_INVALID);
		mapFragments.put("2", invalidReceivedQuoteFragment);
	}

	@Override
	protected void initInfo() {

		// updateTabText indexes this array with FRAGMENT_QUOTE_LIST_* (0 to 2), so it must hold at
		// least three entries.
		quoteCategories = getResources().getStringArray(R.array.demand_quoto_received_categories);
	}

	@Override
	protected void initTitleView() {
		iv_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText(R.string.demand_manage_navigate_quote_received);

		iv_search = (ImageView) findViewById(R.id.iv_title_right);
		iv_search.setImageResource(R.drawable.search_bar_icon_normal);
		iv_search.setOnClickListener(this);
		// The search icon is hidden, but its click case stays wired in onClick.
		iv_search.setVisibility(View.GONE);

	}

	@Override
	protected void initView() {
		super.initView();
		// The layout must be set before any findViewById call below, including those in
		// initTitleView.
		setContentView(R.layout.quote_received_activity2);

		initTitleView();
		initFragmentView();

		ll_quoteCategory = (LinearLayout) findViewById(R.id.ll_quote_category);
		ll_quoteCategory.setOnClickListener(this);
		tv_quoteCategories = (TextView) findViewById(R.id.tv_quote_category);

		ll_quoteByUnitPrice = (LinearLayout) findViewById(R.id.ll_quote_by_unit_price);
		ll_quoteByUnitPrice.setOnClickListener(this);
		
		ll_quoteByMinOrder = (LinearLayout) findViewById(R.id.ll_quote_by_min_order);
		ll_quoteByMinOrder.setOnClickListener(this);
		
		iv_sortUnitPrice = (ImageView) findViewById(R.id.iv_quote_sort_unit_price);
		iv_sortMinOrder = (ImageView) findViewById(R.id.iv_quote_sort_min_order);

		// The popup gets this activity as its click target, so its row ids
		// (ll_quote_received_popup_*) are handled in onClick.
		pw_quoteSelection = new QuoteReceivedOptionPopupWindowFactory(layoutInflater, this).newPopupWindow();

	}

	@Override
	protected void initData() {
		presenter = new BuyDemandQuoteReceivedPagePresenter(this, layoutInflater);

		// Starts on the all-quotes list, which is why the first category change compares against
		// "0".
		switchFragmentView("0");

	}

	private void showPopup() {
		if (pw_quoteSelection != null) {
			pw_quoteSelection.showAsDropDown(ll_quoteCategory, 0, 0);
		}
	}

	private void dimissPopup() {
		if (pw_quoteSelection != null && pw_quoteSelection.isShowing()) {
			pw_quoteSelection.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_title_right:
			displayToast("search");
			break;

		case R.id.ll_quote_by_unit_price:
			opt = 12;
			// Worked trace: the first click sends 2001 and marks the flag false. The second click
			// sends 2002 and the third sends 2001 again. A min-order click in between calls
			// resetSortMode, so the next unit-price click starts again at 2001.
			if (isFirstSortByUnitPrice) {
				sortUnitPrice = 2001;
				isFirstSortByUnitPrice = false;
			} else if (sortUnitPrice == 2001) {
				sortUnitPrice = 2002;
			} else {
				sortUnitPrice = 2001;
			}
			((BaseBuyDemandQuoteReceivedListPageFragment) getFragment(currentTag)).getQuoteDataSortByPrice(opt,sortUnitPrice);

			// The branch above always leaves the flag false, so the arrow icon is updated on every
			// click.
			if (!isFirstSortByUnitPrice) {
				updateSortIndicaotrView(isFirstSortByUnitPrice, sortUnitPrice, v);
				// updateSortIndicaotrView calls resetSortMode, which set this flag back to true.
				// Restoring false lets the next click toggle; without it every click would send
				// 2001.
				isFirstSortByUnitPrice = false;
			}

			break;
		case R.id.ll_quote_by_min_order:
			opt = 13;
			if (isFirstSortByMinOrder) {
				sortMinOrder = 1001;
				isFirstSortByMinOrder = false;
			} else if (sortMinOrder == 1001) {
				sortMinOrder = 1002;
			} else {
				sortMinOrder = 1001;
			}
			
			((BaseBuyDemandQuoteReceivedListPageFragment) getFragment(currentTag)).getQuoteDataSortByMinOrder(opt,sortMinOrder);
			
			if (!isFirstSortByMinOrder) {
				updateSortIndicaotrView(isFirstSortByMinOrder, sortMinOrder, v);
				// Same restore as for unit price; without it every min-order click would send
				// 1001.
				isFirstSortByMinOrder = false;
			}
			
			break;
		case R.id.ll_quote_category:
			opt = 11;
			showPopup();
			break;
		case R.id.ll_quote_received_popup_all:
			// Choosing the category already shown only closes the popup and keeps the current sort
			// and arrows.
			if (!currentTag.equals("0")) {
				// Positions here are one-based (1 to 3) while the tags are zero-based.
				currentFragmentPosition = 1;
				switchFragmentView("0");
				updateTabText(tv_quoteCategories, FRAGMENT_QUOTE_LIST_ALL);
				resetSortMode();
			}
			dimissPopup();
			break;
		case R.id.ll_quote_received_popup_valid:
			if (!currentTag.equals("1")) {
				currentFragmentPosition = 2;
				switchFragmentView("1");
				updateTabText(tv_quoteCategories, FRAGMENT_QUOTE_LIST_VALID);
				resetSortMode();
			}
			dimissPopup();
			break;
		case R.id.ll_quote_received_popup_invalid:
			if (!currentTag.equals("2")) {
				currentFragmentPosition = 3;
				switchFragmentView("2");
				updateTabText(tv_quoteCategories, FRAGMENT_QUOTE_LIST_INVALID);
				resetSortMode();
			}
			dimissPopup();
			break;
		default:
			break;
		}
	}

	private void updateTabText(TextView tv_quogeCategory, int fragment) {
		tv_quogeCategory.setText(quoteCategories[fragment]);
	}

	/**
	 * Clears both arrows, then sets only the one for the clicked bar. 2001 or 1001 shows
	 * goods_sort_img3 and the other code shows goods_sort_img2.
	 */
	private void updateSortIndicaotrView(boolean isFirstTime, int sortMode, View v) {
		resetSortMode();
		if (v == ll_quoteByUnitPrice) {
			if (sortMode == 2001) {
				iv_sortUnitPrice.setImageResource(R.drawable.goods_sort_img3);
			} else {
				iv_sortUnitPrice.setImageResource(R.drawable.goods_sort_img2);
			}
		} else if (v == ll_quoteByMinOrder) {
			if (sortMode == 1001) {
				iv_sortMinOrder.setImageResource(R.drawable.goods_sort_img3);
			} else {
				iv_sortMinOrder.setImageResource(R.drawable.goods_sort_img2);
			}
		}
	}

	/**
	 * Besides restoring the neutral icons, this sets opt to 11 and both isFirst flags to true, so
	 * callers that need a flag false must set it again afterwards.
	 */
	private void resetSortMode() {
		opt = 11;
		isFirstSortByMinOrder = true;
		isFirstSortByUnitPrice = true;
		iv_sortUnitPrice.setImageResource(R.drawable.goods_sort_img);
		iv_sortMinOrder.setImageResource(R.drawable.goods_sort_img);
	}

	@Override
	public void onBackPressed() {
		// Closes an open popup before the normal back handling runs.
		dimissPopup();
		super.onBackPressed();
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

	@Override
	public void updateQuoteReceivedView(int opt,ParseMultiBuyDemandQuoteBuyerDataBean resultBean) {
		
		
	}
}
