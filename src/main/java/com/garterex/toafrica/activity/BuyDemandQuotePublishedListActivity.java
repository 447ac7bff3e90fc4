/*
 * Shows a paged list of quotations the user has published and lets the user delete, edit, open,
 * contact the buyer about, or apply for support on a row. initData creates the presenter and asks
 * it for a page, and updateQuoteListData receives each page, adds it to the rows already held and
 * lets the base class decide whether to bind or refresh the adapter. A row's option button stores
 * its bean in selectedItemDataBean and opens a popup whose items come back to onClick. Delete asks
 * for confirmation first, and a successful delete or an OK result from the edit or detail screens
 * calls onRefresh.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandQuoteListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.QuoteEditOptionPopupWindowFactory;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.presenter.BuyDemandQuotePublishedListPresenter;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedListView;

import java.util.ArrayList;
import java.util.List;

public class BuyDemandQuotePublishedListActivity extends
		BaseActivity<BuyDemandQuotePublishedListPresenter> implements
		IBuyDemandQuotePublishedListView, View.OnClickListener,
		BuyDemandQuoteListAdapter.OnQuoteOptionsListener,DialogInterface.OnClickListener {
	private static final String TAG = BuyDemandQuotePublishedListActivity.class
			.getSimpleName();
	/**
	 * 编辑或删除货品信息
	 */
	public static final int REQUEST_CODE_QUOTE_OPERATION = 1001;

	/**
	 * Built anew on each option click, so it stays null until the first one, which
	 * dimissEditPopupWindow checks for.
	 */
	private PopupWindow pw_edit;

	private TextView tv_title, tv_searchCancel;
	private ImageView iv_back;
	private EditText et_search;
	private LinearLayout ll_searchOperation, ll_searchToggle;
	private AlertDialog ad_delete;
	private QuoteEditOptionPopupWindowFactory popupWindowFactory;
	private BuyDemandQuoteListAdapter adapter;

	/**
	 * Row whose popup was opened last; the edit, delete, contact and apply actions all read it, so
	 * they depend on onEditOptionClick having run first.
	 */
	private BuyDemandQuoteBuyerDataBean selectedItemDataBean;

	@Override
	protected void initInfo() {

	}

	@Override
	protected void initData() {
		// obtainXListViewData dereferences presenter, so it must be assigned before that call.
		presenter = new BuyDemandQuotePublishedListPresenter(this,
				layoutInflater);
		obtainXListViewData();
	}

	@Override
	protected void initTitleView() {
		tv_title = (TextView) findViewById(R.id.tv_title_name);
		tv_title.setText("All Quotations You Published");
		iv_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// Must come before the findViewById calls below, which look up views in this layout.
		setContentView(R.layout.buy_demand_quote_published_activity);
		initXListView();

		initInfo();
		initTitleView();

		ll_searchOperation = (LinearLayout) findViewById(R.id.ll_buy_demand_quote_search_operation);
		ll_searchToggle = (LinearLayout) findViewById(R.id.ll_buy_demand_quote_search_toggle);
		ll_searchToggle.setOnClickListener(this);
		tv_searchCancel = (TextView) findViewById(R.id.tv_buy_demand_quote_search_cancel);
		tv_searchCancel.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search_condition);
		et_search.setOnClickListener(this);

		initAlertDialog();
	}

	private void initAlertDialog() {
		// The dialog is built once and reused; its "Yes" button routes to onClick(DialogInterface,
		// int) on this activity.
		if (ad_delete == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Delete Buying Quotation");
			builder.setMessage("Are you sure to Delete?");
			builder.setPositiveButton("Yes", this);
			// A null listener means "No" only closes the dialog.
			builder.setNegativeButton("No", null);
			ad_delete = builder.create();
		}
	}

	@Override
	protected void initXListView() {
		super.initXListView();
		xListView.setDividerHeight(0);
		xListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {

	}

	@Override
	protected void obtainXListViewData() {
		// pageIndex and pageSize are the base class's paging state.
		presenter.getQuoteDatas(pageIndex, pageSize);
	}

	private void showEditPopupWin(View anchor) {
		// The x offset of anchor width minus popup width lines up the right edges of the popup and
		// the anchor; the y offset lifts it, e.g. a 40 px anchor gives -48, so it sits over the
		// row instead of below it.
		pw_edit.showAsDropDown(anchor, -pw_edit.getWidth() + anchor.getWidth(),
				(int) (-anchor.getHeight() * 1.2));
	}

	private void dimissEditPopupWindow() {
		if (pw_edit != null && pw_edit.isShowing()) {
			pw_edit.dismiss();
		}
	}

	@Override
	public void updateQuoteListData(
			ParseMultiBuyDemandQuoteBuyerDataBean parseMultiBuyDemandQuoteBuyerDataBean) {
		Log.d(TAG, String.valueOf(parseMultiBuyDemandQuoteBuyerDataBean));
		// A null result or any code other than 1 counts as failure, and the rows already shown
		// stay as they are.
		if (parseMultiBuyDemandQuoteBuyerDataBean == null
				|| parseMultiBuyDemandQuoteBuyerDataBean.getCode() != 1) {
			displayToastXListViewGetDataFailure();
			return;
		}
		List<BuyDemandQuoteBuyerDataBean> list = parseMultiBuyDemandQuoteBuyerDataBean
				.getDataList();
		// The new list holds the rows already loaded, then this page, so each page is appended to
		// what the list shows.
		List<BuyDemandQuoteBuyerDataBean> dataList = new ArrayList<BuyDemandQuoteBuyerDataBean>();
		if (listXListViewData != null && listXListViewData.size() != 0) {
			// The double cast treats the base class's raw list as quotation beans.
			for (BuyDemandQuoteBuyerDataBean buyDemandQuoteBuyerDataBean : (List<BuyDemandQuoteBuyerDataBean>) (List) listXListViewData) {
				dataList.add(buyDemandQuoteBuyerDataBean);
			}
		}
		dataList.addAll(list);
		setRefreshing();
		// The adapter is bound to listXListViewData rather than the local dataList, so it shows
		// what the base class holds after processing; later pages only need notifyDataSetChanged.
		if (processResultDataXListView((List) dataList,
				parseMultiBuyDemandQuoteBuyerDataBean.getPageInfo())) {
			if (adapter == null) {
				adapter = new BuyDemandQuoteListAdapter(layoutInflater,
						listXListViewData, this);
				xListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void refreshQuoteData(BaseResultBean deleteResultBean) {
		if (deleteResultBean == null || deleteResultBean.getCode() != 1) {
			return;
		}
		onRefresh();
	}

	@Override
	public void updateQuoteDeleteResult(BaseResultBean deleteResultBean) {
		// Code 1 means success; onRefresh then reloads the list so the deleted row disappears.
		if (deleteResultBean != null && deleteResultBean.getCode() == 1) {
			onRefresh();
			displayToast("Succeeded to delete quotation.");
		} else {
			displayToast("Failed to delete quotation.");
		}
	}

	/**
	 * Handles both the title and search views and the popup's items, since this activity is passed
	 * to the popup factory as its listener; the popup is closed after any click.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.ll_buy_demand_quote_search_toggle:
			ll_searchOperation.setVisibility(View.VISIBLE);
			ll_searchToggle.setVisibility(View.GONE);
			break;
		case R.id.tv_buy_demand_quote_search_cancel:
			ll_searchOperation.setVisibility(View.GONE);
			ll_searchToggle.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_delete:
			ad_delete.show();
			break;
		case R.id.tv_edit:
			// The target opens in edit mode for this quote id, and its result comes back through
			// onActivityResult under REQUEST_CODE_QUOTE_OPERATION.
			Bundle bundle = new Bundle();
			bundle.putBoolean("editMode", true);
			bundle.putInt("id", selectedItemDataBean.getId());
			Intent intent = new Intent(this, DemandDetailQuoteBuyerActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_QUOTE_OPERATION);
			break;
		case R.id.tv_contact_buyer:
			Bundle buyBundle = new Bundle();
			// Mode 2 sends a contact request; the apply branch below uses mode 4 with the same
			// fields plus buyId and quoteId.
			buyBundle.putInt("mode", 2);
			buyBundle.putString("productName",
					selectedItemDataBean.getProductName());
			buyBundle.putInt("quoteBuyerUserId",
					selectedItemDataBean.getBuyUserId());
			buyBundle.putString("quoteBuyerUserName",
					selectedItemDataBean.getBuyUserName());
			buyBundle.putString("quoteProductIcon",
					selectedItemDataBean.getCoverImg());
			buyBundle.putString("minOrder",
					"" + selectedItemDataBean.getMinOrder());
			buyBundle.putString("minOrderUnit",
					selectedItemDataBean.getMinOrderUnit());
			Intent buyIntent = new Intent(this, BuyContactActivity.class);
			buyIntent.putExtras(buyBundle);
			startActivity(buyIntent);
			break;
		case R.id.tv_apply_support:
			Bundle applyBundle = new Bundle();
			applyBundle.putInt("mode", 4);
			applyBundle.putString("productName",
					selectedItemDataBean.getProductName());
			applyBundle.putInt("quoteBuyerUserId",
					selectedItemDataBean.getBuyUserId());
			applyBundle.putString("quoteBuyerUserName",
					selectedItemDataBean.getBuyUserName());
			applyBundle.putString("quoteProductIcon",
					selectedItemDataBean.getCoverImg());
			applyBundle.putString("minOrder",
					"" + selectedItemDataBean.getMinOrder());
			applyBundle.putString("minOrderUnit",
					selectedItemDataBean.getMinOrderUnit());
			applyBundle.putInt("buyId", selectedItemDataBean.getBuyId());
			applyBundle.putInt("quoteId", selectedItemDataBean.getId());
			Intent applyIntent = new Intent(this, BuyContactActivity.class);
			applyIntent.putExtras(applyBundle);
			startActivity(applyIntent);
		}
		dimissEditPopupWindow();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only "Yes" deletes, using the id of the row whose popup opened the dialog.
		if (which == AlertDialog.BUTTON_POSITIVE) {
			presenter.deleteQuoteItem(selectedItemDataBean.getId());
		}
	}

	@Override
	public void onEditOptionClick(View v) {
		// The clicked view's tag carries the row's bean.
		selectedItemDataBean = (BuyDemandQuoteBuyerDataBean) v.getTag();
		// The list holds quotations of every status, so the options follow the row's status.
		popupWindowFactory = new QuoteEditOptionPopupWindowFactory(layoutInflater, this, selectedItemDataBean.getStatus());
		// A new popup is built on each click so its items match this row's status.
		pw_edit = popupWindowFactory.newPopupWindow();
		showEditPopupWin(v);
	}

	@Override
	public void onDetailOptionClick(View v) {
		BuyDemandQuoteBuyerDataBean itemDataBean = (BuyDemandQuoteBuyerDataBean) v.getTag();
		Bundle bundle = new Bundle();
		bundle.putInt("id", itemDataBean.getId());
		Intent intent = new Intent(this, BuyDemandQuotePublishedItemDetailActivity.class);
		intent.putExtras(bundle);
		// Opened for result, so an OK result from the detail screen reloads the list.
		startActivityForResult(intent, REQUEST_CODE_QUOTE_OPERATION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the edit or detail screen reloads; a cancelled screen leaves the
		// list unchanged.
		if (requestCode == REQUEST_CODE_QUOTE_OPERATION
				&& resultCode == Activity.RESULT_OK) {
			onRefresh();
		}
	}

}
