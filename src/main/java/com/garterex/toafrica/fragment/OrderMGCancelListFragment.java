/*
 * Order-management list for canceled orders that only sets the cancel title on the shared base
 * layout and keeps the base initData behaviour.
 */
package com.garterex.toafrica.fragment;

import com.garterex.toafrica.R;
import com.garterex.toafrica.presenter.OrderMGCancelListFragmentPresenter;

public class OrderMGCancelListFragment extends OrderMGBaseFragment<OrderMGCancelListFragmentPresenter> {

	@Override
	protected void setTitleText() {
		tv_title_name.setText(getResources().getString(
                R.string.order_management_titel_cancel));
	}

	@Override
	protected void initData() {
		super.initData();
	}
}
