/*
 * Manages the user's delivery addresses in a paged list built on the inherited XListView paging
 * fields. The add button and the edit callback both open the new-address screen. Delete goes
 * through the presenter and, on success, removes the row locally. In a choosing boot mode the
 * adapter lets the user pick an address, and toBootModeActivityResult returns it with result code
 * 9992. The list is fetched again on every resume, so changes made on other screens appear on
 * return.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderDAListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.OrderDeliveryAddressBean;
import com.garterex.toafrica.model.bean.ParseMultiOrderDABean;
import com.garterex.toafrica.presenter.OrderDeliveryAddressPresenter;
import com.garterex.toafrica.view.IOrderDeliveryAddressView;

import java.util.List;

public class OrderDeliveryAddressActivity extends BaseActivity<OrderDeliveryAddressPresenter>
		implements IOrderDeliveryAddressView, OrderDAListAdapter.OrderDelivertAddressCallBack,
		View.OnClickListener {

	// Title
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private CheckBox cb_title_right;

	private LinearLayout ll_oda_add;

	private OrderDAListAdapter orderDAListAdapter;
	/**
	 * The address the user picked, sent back as the result. It stays null if nothing was picked.
	 */
	private OrderDeliveryAddressBean selectedOrderDABean;
	/**
	 * Kept so that deleteDelivertyResult can remove the same object once the server confirms.
	 */
	private OrderDeliveryAddressBean deletedOrderDABean;

	@Override
	protected void initInfo() {
		// Requires a "BootModeActivityKey" string extra. It decides whether the list is in normal
		// mode or selection mode (see !isBootModeNormal() below).
		bootModeActivity = getIntent().getExtras().getString("BootModeActivityKey");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.order_delivery_address);
		initTitleView();
		initXListView();

		ll_oda_add = (LinearLayout) findViewById(R.id.ll_oda_add);
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		cb_title_right = (CheckBox) findViewById(R.id.cb_title_right);
		iv_title_back.setOnClickListener(this);
		cb_title_right.setOnClickListener(this);
		tv_title_name.setText(R.string.order_delivery_address_title);
		cb_title_right.setText(R.string.order_delivery_address_title_add);
	}

	@Override
	protected void initData() {
		presenter = new OrderDeliveryAddressPresenter(this, layoutInflater);
		obtainXListViewData();
	}

	@Override
	protected void obtainXListViewData() {
		// Requests the current user's addresses for the inherited pageIndex and pageSize.
		presenter.obtainData(CommonConstants.getUserInfoBean().getId(), pageIndex, pageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cb_title_right:
				toOrderDeliveryAddressNew(null);
				break;
			case R.id.iv_title_back:
				titleBack();
				break;
			default:
				break;
		}
	}

	private void toOrderDeliveryAddressNew(OrderDeliveryAddressBean orderDABean) {
		Bundle bundle = new Bundle();
		// Here a null bean is stored under the key, while the edit callback stores the tapped
		// address under the same key.
		bundle.putParcelable("OrderDeliveryAddressNew", orderDABean);
		Intent intent = new Intent(this, OrderDeliveryAddressNewActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches again on every resume, so addresses added or edited on the new-address screen
		// show up when the user comes back.
		obtainXListViewData();
	}

	@Override
	public void orderDAResult(ParseMultiOrderDABean pmOrderDABean) {
		presenter.dismissProgressDialog();
		if (pmOrderDABean != null && pmOrderDABean.getCode() == 1) {
			List<OrderDeliveryAddressBean> list = pmOrderDABean.getDataList();
			// An empty or missing page shows the add prompt and returns before refreshing state or
			// touching the adapter.
			if (list == null || list.size() == 0) {
				ll_oda_add.setVisibility(View.VISIBLE);
				return;
			}
			setRefreshing();

			// The adapter is built only once, around the shared listXListViewData. Later pages
			// only notify it, because processResultDataXListView fills that same list.
			if (processResultDataXListView(pmOrderDABean.getDataList(), pmOrderDABean.getPageInfo())) {
				ll_oda_add.setVisibility(View.GONE);
				if (orderDAListAdapter == null) {
					// Passing !isBootModeNormal() turns on the adapter's selection behaviour when
					// the screen was opened to pick an address.
					orderDAListAdapter = new OrderDAListAdapter(layoutInflater,
							listXListViewData, !isBootModeNormal(), OrderDeliveryAddressActivity.this);
					xListView.setAdapter(orderDAListAdapter);
					xListView.setDividerHeight(0);
				} else {
					orderDAListAdapter.notifyDataSetChanged();
				}
			}
		} else {
			displayToastXListViewGetDataFailure();
		}
	}

	@Override
	protected void toBootModeActivityResult() {
		super.toBootModeActivityResult();
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		// The chosen address goes back in the original intent under "resultKey" with result code
		// 9992. The caller must check that code.
		bundle.putParcelable("resultKey", selectedOrderDABean);
		intent.putExtras(bundle);
		setResult(9992, intent);
	}

	@Override
	public void onChoosedOrderDelivertAddressCallBack(OrderDeliveryAddressBean orderDABean) {
		// Stored before onBackPressed so the selection is set by the time the screen leaves.
		selectedOrderDABean = orderDABean;
		onBackPressed();
	}

	@Override
	public void onDelectOrderDelivertAddressCallBack(OrderDeliveryAddressBean orderDABean) {
		presenter.deleteDeliveryAddress(orderDABean.getId());
		// Recorded so the success handler knows which row to drop.
		deletedOrderDABean = orderDABean;
	}

	@Override
	public void onEditOrderDelivertAddressCallBack(OrderDeliveryAddressBean orderDABean) {
		Intent intent = new Intent(this, OrderDeliveryAddressNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("OrderDeliveryAddressNew", orderDABean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void deleteDelivertyResult(BaseResultBean rsDeleteAddressBean) {
		presenter.dismissProgressDialog();
		if (rsDeleteAddressBean != null && rsDeleteAddressBean.getCode() == 1) {
			displayToast(R.string.order_delivery_address_delete);
			// Removes the remembered object from the shared list, then tells the adapter so the
			// row disappears without a new fetch.
			listXListViewData.remove(deletedOrderDABean);
			orderDAListAdapter.notifyDataSetChanged();
		} else
			displayToastXListViewGetDataFailure();
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
	}
}
