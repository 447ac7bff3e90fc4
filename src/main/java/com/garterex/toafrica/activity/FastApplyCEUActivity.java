/*
 * Two-page wizard for a fast company application built on BaseWizardPagerActivity.
 * addFragmentToList fills the inherited sequence, initData builds the presenter and calls its
 * exeuteMonitorFragment, and submitData does nothing.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.FastCEUBasicFragment;
import com.garterex.toafrica.fragment.FastCEUContactFragment;
import com.garterex.toafrica.presenter.FastApplyCEUPresenter;
import com.garterex.toafrica.view.IFastApplyCEUView;

public class FastApplyCEUActivity extends BaseWizardPagerActivity<FastApplyCEUPresenter> implements IFastApplyCEUView {

	@Override
	protected void initInfo() {

	}

	@Override
	protected void addFragmentToList() {
		// Fragments are added in this order, basic before contact.
		sequence.add(new FastCEUBasicFragment());
		sequence.add(new FastCEUContactFragment());
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		tv_title_name.setText(R.string.fast_apply_company_title);
	}

	@Override
	protected void initData() {
		// This activity is passed both as the view and again as the third argument.
		presenter = new FastApplyCEUPresenter(this, layoutInflater, this);
		presenter.exeuteMonitorFragment();
	}

	@Override
	@Deprecated
	public void setListAdapter(MyBaseAdapter baseAdapter) {

	}

	@Override
	protected void submitData() {

	}

}
