/*
 * Shows the seller home screen, with either a login prompt or the user's name. The choice is based
 * on whether CommonConstants holds user info, checked in onCreateView and again on every onResume.
 * SellerPresenter supplies the grid through the setGridAdapter callback. The switch text hands
 * control to an ISellerClickListener to move to the buyer screen, and the more icon opens
 * MoreActivity. Grid positions 0 and 2 open activities only for a logged-in user, and any grid tap
 * without a login goes to the login screen.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.FavoriteProductsActivity;
import com.garterex.toafrica.activity.MoreActivity;
import com.garterex.toafrica.activity.ProductSupplierListActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.presenter.SellerPresenter;
import com.garterex.toafrica.view.ISellerView;

public class SellerFragment extends BaseFragment<SellerPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener, ISellerView {

	private TextView tv_seller_switch;
	private ImageView iv_seller_more;
	private ImageView iv_seller_logo;
	private LinearLayout ll_seller_tologin;
	private Button bt_seller_login;
	private LinearLayout ll_seller_info;
	private TextView tv_seller_name;
	private TextView tv_seller_company;
	private GridView gv_seller_item;
	private TextView tv_seller_payment;
	private TextView tv_seller_delivery;
	private TextView tv_seller_receiving;
	private TextView tv_seller_refunding;
	/**
	 * A snapshot of the login state. It is refreshed in onCreateView and onResume, not on every
	 * click.
	 */
	private boolean isLogin = false;
	/**
	 * Must be set through setiSellerClickListener before the switch text is tapped, because
	 * onClick calls it without a check.
	 */
	private ISellerClickListener iSellerClickListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The presenter is created after onCreateView, because its setGridAdapter callback writes
		// into gv_seller_item.
		presenter = new SellerPresenter(this, layoutInflater);
		presenter.setGridAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (CommonConstants.getUserInfoBean() != null) {
			isLogin = true;
		} else {
			isLogin = false;
		}
		View v = inflater.inflate(R.layout.seller_fragment, container, false);
		tv_seller_switch = (TextView) v.findViewById(R.id.tv_seller_switch);
		iv_seller_more = (ImageView) v.findViewById(R.id.iv_seller_more);
		tv_seller_switch.setOnClickListener(this);
		iv_seller_more.setOnClickListener(this);

		iv_seller_logo = (ImageView) v.findViewById(R.id.iv_seller_logo);
		ll_seller_tologin = (LinearLayout) v.findViewById(R.id.ll_seller_tologin);
		bt_seller_login = (Button) v.findViewById(R.id.bt_seller_login);
		ll_seller_info = (LinearLayout) v.findViewById(R.id.ll_seller_info);
		tv_seller_name = (TextView) v.findViewById(R.id.tv_seller_name);
		tv_seller_company = (TextView) v.findViewById(R.id.tv_seller_company);
		bt_seller_login.setOnClickListener(this);

		// Runs after the login and info views are found, because it toggles both of them and fills
		// in the name.
		hideLayout();

		gv_seller_item = (GridView) v.findViewById(R.id.gv_seller_item);
		gv_seller_item.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void setGridAdapter(MyBaseAdapter myBaseAdapter) {
		gv_seller_item.setAdapter(myBaseAdapter);
	}

	//<editor-fold desc="事件监听">
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_seller_switch:
				iSellerClickListener.toBuyerFragment();
				break;
			case R.id.iv_seller_more:
				startActivity(new Intent(getActivity(), MoreActivity.class));
				break;
			case R.id.bt_seller_login:
				toLogin();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.gv_seller_item) {
			if (isLogin) {
				// When logged in, only positions 0 and 2 respond. Position 1 or 3, for example,
				// does nothing.
				switch (position) {
					case 0:
						startActivity(new Intent(getActivity(), FavoriteProductsActivity.class));
						break;
					case 2:
						startActivity(new Intent(getActivity(), ProductSupplierListActivity.class));
						break;
				}
			} else {
				toLogin();
			}
		}
	}

	//</editor-fold>
	private void toLogin() {
		startActivity(new Intent(getActivity(), UserLoginByPhoneActivity.class));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-checks on return, so after the login activity finishes the panel switches to the user
		// info.
		if (CommonConstants.getUserInfoBean() != null) {
			isLogin = true;
		} else {
			isLogin = false;
		}
		hideLayout();
	}

	private void hideLayout() {
		if (isLogin) {
			ll_seller_tologin.setVisibility(View.GONE);
			ll_seller_info.setVisibility(View.VISIBLE);
			// Safe to dereference here only because isLogin was just set from the same non-null
			// check.
			tv_seller_name.setText(CommonConstants.getUserInfoBean().getUserName());
		} else {
			ll_seller_tologin.setVisibility(View.VISIBLE);
			ll_seller_info.setVisibility(View.GONE);
		}
	}

	public void setiSellerClickListener(ISellerClickListener iSellerClickListener) {
		this.iSellerClickListener = iSellerClickListener;
	}

	/**
	 * Implemented by the host that owns the switch between the seller and buyer screens.
	 */
	public interface ISellerClickListener {
		void toBuyerFragment();
	}
}
