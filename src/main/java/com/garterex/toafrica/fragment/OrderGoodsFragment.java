/*
 * Shows the goods of a multi-item order in a paged XListView and opens product or order details
 * when they are tapped. onActivityCreated creates the presenter and requests the first page. Each
 * request sends the current user id, a fixed 0, pageIndex, pageSize and timeStamp, so setTimeStamp
 * has to be called before the activity is created for the first request to carry that value. The
 * presenter answers through obtainResult, which passes the list and page info to the inherited
 * XListView handling. Only when that handling returns true does obtainResult bind a new adapter.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.OrderDetailActivity;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.adapter.OrderGoodsListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;
import com.garterex.toafrica.presenter.OrderGoodsPresenter;
import com.garterex.toafrica.view.IOrderGoodsView;

/**
 * 多商品订单 订单详情商品界面的fragment
 *
 */
public class OrderGoodsFragment extends BaseFragment<OrderGoodsPresenter> implements
		IOrderGoodsView, OrderGoodsListAdapter.IOrderGoodsToGoodsTracking {

	private OrderGoodsListAdapter orderGoodsListAdapter;

	/**
	 * 传递到服务器端的时间
	 */
	private int timeStamp;

	/**
	 * The value is read again on every obtainXListViewData call, so a change here affects the next
	 * page request.
	 */
	public void setTimeStamp(int timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		v = layoutInflater.inflate(R.layout.order_goods_fragment, viewGroup,
				false);
		initXListView();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The presenter must exist before obtainXListViewData runs, because that method uses it
		// directly.
		presenter = new OrderGoodsPresenter(this, layoutInflater);
		obtainXListViewData();
	}

	@Override
	public void toGoodsTracking(OrderMGCommonBean orderGoodsBean) {
	}

	@Override
	public void toGoodsDetail(int goodsID, String isInquiry) {
		// isInquiry is stored only when the flag string is non-null. It is true only for exactly
		// "1", so "0" or any other text gives false, and a null leaves the key out.
		Bundle bundle = new Bundle();
		bundle.putInt("productdetail", goodsID);
		if (null != isInquiry) {
			bundle.putBoolean("isInquiry", isInquiry.equals("1"));
		}
		Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void obtainResult(ParseMultiOrderGoodsBean pmOrderGoodsBean) {
		// Dismissing the dialog first closes it on both the success and the failure path.
		presenter.dismissProgressDialog();
		// Only code 1 counts as success; a null bean or any other code shows the generic failure
		// toast.
		if (null != pmOrderGoodsBean
				&& pmOrderGoodsBean.getCode() == 1) {
			if (processResultDataXListView(pmOrderGoodsBean.getDataList(),
					pmOrderGoodsBean.getPageInfo())) {
				orderGoodsListAdapter = new OrderGoodsListAdapter(
						layoutInflater, listXListViewData, this);
				xListView.setAdapter(orderGoodsListAdapter);
			}
		} else {
			displayToastXListViewGetDataFailure();
		}
	}

	@Override
	protected void obtainXListViewData() {
		presenter.obtainData(CommonConstants.getUserInfoBean().getId() + "", 0,
				pageIndex, pageSize, timeStamp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		if (parent.getId() == R.id.xListView) {
			// The clicked position is lowered by one before indexing the adapter's data, so
			// position 1 reads element 0, and that element's id is sent as "orderID".
			int orderID = ((OrderMGCommonBean) orderGoodsListAdapter.listData
					.get(position - 1)).getId();
			Bundle bundle = new Bundle();
			bundle.putInt("orderID", orderID);
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
