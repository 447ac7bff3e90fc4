/*
 * Hub screen for buy-demand management, with rows that open the buy-lead list, the
 * published-quotation page and the received-quotation page, each showing a count. initView loads
 * the layout, runs initTitleView and wires the rows. initData then creates the presenter with this
 * activity as its view and starts it, and the presenter reports the counts back through
 * initCountData. The buy-lead row and the post button in the title are set to GONE, so in the
 * shown setup only back and the two quotation rows can be tapped.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.BuyDemandManageNavigationPresenter;
import com.garterex.toafrica.view.IBuyDemandManageNavigationView;

public class BuyDemandManageNavigationActivity extends BaseFragmentActivity<BuyDemandManageNavigationPresenter> implements IBuyDemandManageNavigationView,View.OnClickListener{
	private TextView tv_title,tv_buyleadPublishedNum,tv_quotationPulishedNum,tv_quotationReceivedNum;
	private ImageView iv_back,iv_post;
	private RelativeLayout rl_buyleadPublished,rl_quotationPulished,rl_quotationReceived; 
	
	@Override
	protected void initFragmentView() {

	}

	@Override
	protected void initInfo() {

	}

	@Override
	protected void initView() {
		// super.initView runs before this screen's layout is set.
		super.initView();
		setContentView(R.layout.buy_demand_manage_navigation_activity);
		// Called after setContentView because the title views it looks up only exist once the
		// layout is inflated.
		initTitleView();
		rl_buyleadPublished = (RelativeLayout) findViewById(R.id.rl_buy_demand_manage_navigation_buylead_published);
		// The row is hidden but still receives a listener, and its count is still written by
		// initCountData.
		rl_buyleadPublished.setVisibility(View.GONE);
		rl_quotationPulished = (RelativeLayout) findViewById(R.id.rl_buy_demand_manage_navigation_quotation_published);
		rl_quotationReceived = (RelativeLayout) findViewById(R.id.rl_buy_demand_manage_navigation_quotation_received);
		rl_buyleadPublished.setOnClickListener(this);
		rl_quotationPulished.setOnClickListener(this);
		rl_quotationReceived.setOnClickListener(this);
		
		tv_buyleadPublishedNum =(TextView)findViewById(R.id.tv_buy_demand_manage_navigation_buylead_num);
		tv_quotationPulishedNum =(TextView)findViewById(R.id.tv_buy_demand_manage_navigation_quotation_published_num);
		tv_quotationReceivedNum =(TextView)findViewById(R.id.tv_buy_demand_manage_navigation_quotation_received_num);
	}

	@Override
	protected void initTitleView() {
		tv_title = (TextView) findViewById(R.id.tv_title_name);
		tv_title.setText(R.string.demand_manage_navigate_quote_title);

		iv_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);

		iv_post = (ImageView) findViewById(R.id.iv_title_right);
		iv_post.setImageResource(R.drawable.post_add);
		iv_post.setOnClickListener(this);
		// The icon and listener are set up but the view is GONE, so the iv_title_right case in
		// onClick is not reached while it stays hidden.
		iv_post.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// The presenter calls back into initCountData, which writes to the text views found in
		// initView, so those views must exist before this runs.
		presenter = new BuyDemandManageNavigationPresenter(this, layoutInflater);
		presenter.initData();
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
	public void initCountData(int buyleadPublishedNum,int quotePublishedNum,int quoteReceivedNum) {
		// Each int becomes text by concatenation with an empty string, e.g. 3 becomes "3".
		tv_buyleadPublishedNum.setText(buyleadPublishedNum+"");
		tv_quotationPulishedNum.setText(quotePublishedNum+"");
		tv_quotationReceivedNum.setText(quoteReceivedNum+"");
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		// Only back finishes this screen; every other case starts a new activity and leaves this
		// hub on the stack to return to.
		switch(v.getId()){
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_title_right:
			intent = new Intent();
			intent.setClass(this, BuyDemandPostActivity.class);
			bundle = new Bundle();
			// An empty Bundle is attached, so BuyDemandPostActivity reads no jsonData and opens in
			// create mode.
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rl_buy_demand_manage_navigation_buylead_published:
			intent = new Intent();
			intent.setClass(this, BuyDemandLeadManageActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_buy_demand_manage_navigation_quotation_published:
			intent = new Intent();
			intent.setClass(this, BuyDemandQuotePublishedPageActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_buy_demand_manage_navigation_quotation_received:
			intent = new Intent();
			intent.setClass(this, BuyDemandQuoteReceivedPageActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Opens the phone-login screen with BOOT_MODE set to "normal".
	 */
	private void toLogin() {
		Bundle mBundle = new Bundle();
		Intent intent = new Intent(getContext(),UserLoginByPhoneActivity.class);
		mBundle.putString("BOOT_MODE", "normal");
		intent.putExtras(mBundle);
		startActivity(intent);
	}
}
