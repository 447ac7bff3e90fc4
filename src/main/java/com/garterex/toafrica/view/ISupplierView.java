/*
 * Fragment view contract for the supplier center: sub-page navigation, login and register actions,
 * a switch to the buyer center, and two init steps that take the inflated content View.
 */
package com.garterex.toafrica.view;

import android.view.View;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface ISupplierView extends IFragmentView{
	void toPublishedQuotation();
	void toSubscription();
	void toBuySource();
	void toMyProduct();
	void onLogin();
	void toFavorites();
	void onRegister();
	void toReceivedOrder();
	void updateUserInfo();
	void toSettingPage();
	void switchToBuyerCenterPage();
	void changeLoginStateView();
	void initTopInfoView(View contentView);
	void initCardEntryView(View contentView);

}
