/*
 * Common base type binding buy-demand filter fragments to BuyDemandFilterBasePresenter.
 */
package com.garterex.toafrica.fragment;

import com.garterex.toafrica.presenter.BuyDemandFilterBasePresenter;

public abstract class BuyDemandFilterBaseFragment extends BaseFragment<BuyDemandFilterBasePresenter> {
}
