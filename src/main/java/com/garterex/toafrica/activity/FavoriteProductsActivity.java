/*
 * Lists the user's favorited goods in a grid, and in edit mode swaps to a checkable list with a
 * select-all box and a delete button. initData asks the presenter for "goods" favorites, and the
 * presenter answers through setListAdapter, which shows either the empty picture or the grid
 * adapter. Entering edit mode builds a FavoriteProductEditAdapter over the grid adapter's
 * listData. Deleting goes through a confirmation dialog and sends the selected ids to the
 * presenter; setDeleteResult removes those items locally once the server reports success.
 */
package com.garterex.toafrica.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.FavoriteProductEditAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.FavoriteProductBean;
import com.garterex.toafrica.presenter.FavoritePresenter;
import com.garterex.toafrica.view.IFavoriteProductView;

import java.util.List;

public class FavoriteProductsActivity extends BaseActivity<FavoritePresenter> implements View.OnClickListener, IFavoriteProductView {

	/** title **/
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView tv_title_right;
	/**
	 * True while the checkable list is shown instead of the grid; list taps toggle selection only
	 * in this state, and the delete bar is visible only then.
	 */
	private boolean isEdit = false;
	private LinearLayout ll_select_delete;
	private Button bt_delete_favorite;
	private CheckBox cb_select_all;
	private RelativeLayout rl_empty_pic;
	private RelativeLayout rl_content_list;
	private ListView lv_favorite_product;
	private GridView gv_favorite_product;
	/**
	 * Recreated on every switch into edit mode, so it stays null until the edit button is first
	 * tapped with data loaded.
	 */
	private FavoriteProductEditAdapter editAdapter;
	/**
	 * Set by deleteFavorite to the edit adapter's data and read back in setDeleteResult, so a
	 * delete result must follow a deleteFavorite call.
	 */
	private List<FavoriteProductBean> productList;

	@Override
	protected void initView() {
		setContentView(R.layout.favorite);
		rl_empty_pic = (RelativeLayout) findViewById(R.id.rl_empty_pic);
		rl_content_list = (RelativeLayout) findViewById(R.id.rl_content_list);
		lv_favorite_product = (ListView) findViewById(R.id.lv_favorite_product);
		lv_favorite_product.setOnItemClickListener(this);
		gv_favorite_product = (GridView) findViewById(R.id.gv_favorite_product);
		gv_favorite_product.setOnItemClickListener(this);
		cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
		cb_select_all.setOnClickListener(this);
		ll_select_delete = (LinearLayout) findViewById(R.id.ll_select_delete);
		// The delete bar stays hidden until edit mode is entered.
		ll_select_delete.setVisibility(View.GONE);
		bt_delete_favorite = (Button) findViewById(R.id.bt_delete_favorite);
		bt_delete_favorite.setOnClickListener(this);

		initTitleView();
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);

		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.favorite_title);
		tv_title_right.setText(R.string.favorite_title_right_edit);
		tv_title_right.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		presenter = new FavoritePresenter(this, layoutInflater);
		// Requests favorites of type "goods" for the current user id; the supplier screen uses the
		// same presenter with "eshop".
		presenter.obtainData(CommonConstants.getUserInfoBean().getId(), "goods");
	}

	@Override
	protected void initInfo() {
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.tv_title_right:
			editProducts();
			break;
		case R.id.cb_select_all:
			selectAllFavorite();
			break;
		case R.id.bt_delete_favorite:
			// Opens the confirmation only when at least one item is selected, which deleteFavorite
			// depends on; otherwise a prompt toast is shown.
			if (editAdapter.getSelectItemsCounts() != 0) {
				displayDialog();
			} else {
				displayToast(R.string.favorite_delete);
			}
			break;
		}

	}
	

	/**
	 * Two-button prompt: button1 just dismisses, while button2 runs deleteFavorite and then
	 * dismisses.
	 */
	private void displayDialog() {
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(R.string.dialog_delete_favorite);

		builder.setViewStyle(3);
		builder.setButton1(R.string.dialog_cancel, new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setButton2(R.string.dialog_confirm, new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				deleteFavorite();
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * 删除收藏商品
	 */
	private void deleteFavorite() {
		// Joins the selected ids with commas and cuts at the last comma, e.g. ids 12 and 40 give
		// "12,40". This needs at least one selected item, since lastIndexOf returns -1 otherwise;
		// onClick checks the count before the dialog opens.
		productList = (List<FavoriteProductBean>) editAdapter.listData;
		StringBuilder sb = new StringBuilder();
		for (FavoriteProductBean productBean : productList) {
			if (productBean.isSelect()) {
				sb.append(productBean.getId() + ",");
			}
		}
		String idLst = sb.toString().substring(0, sb.toString().lastIndexOf(","));
		presenter.deleteFavorite(idLst, CommonConstants.getUserInfoBean().getId(), "goods");
	}


	@SuppressWarnings("unchecked")
	private void selectAllFavorite() {
		// Passes false to setDeleteStatus when getSelectItemsStatus reports true, and true
		// otherwise, so repeated taps alternate.
		if (editAdapter.getSelectItemsStatus()) {
			editAdapter.setDeleteStatus(false);
		} else {
			editAdapter.setDeleteStatus(true);
		}
	}

	@SuppressWarnings("unchecked")
	private void editProducts() {
		// The grid adapter exists only after setListAdapter has received data, so with no
		// favorites the edit button does nothing.
		MyBaseAdapter gridView = (MyBaseAdapter) gv_favorite_product.getAdapter();
		if (gridView == null) {
			return;
		}
		if (isEdit) {
			isEdit = false;
			tv_title_right.setText(R.string.shopcart_title_right_edit);
			lv_favorite_product.setVisibility(View.GONE);
			gv_favorite_product.setVisibility(View.VISIBLE);
			ll_select_delete.setVisibility(View.GONE);
			// Setting the same adapter again makes the grid rebuild its item views when it
			// reappears.
			gv_favorite_product.setAdapter(gridView);
		} else {
			isEdit = true;
			tv_title_right.setText(R.string.shopcart_title_right_done);
			lv_favorite_product.setVisibility(View.VISIBLE);
			gv_favorite_product.setVisibility(View.GONE);
			ll_select_delete.setVisibility(View.VISIBLE);
			// A fresh edit adapter is built from the grid's listData each time edit mode is
			// entered.
			editAdapter =new FavoriteProductEditAdapter(layoutInflater, gridView.listData );
			lv_favorite_product.setAdapter(editAdapter);

		}
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		// A null or empty list counts as no favorites: the empty picture shows and the edit button
		// is hidden, so edit mode cannot be entered.
		if (baseAdapter.listData == null || baseAdapter.listData.size() == 0) {
			rl_empty_pic.setVisibility(View.VISIBLE);
			rl_content_list.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
		} else {
			rl_empty_pic.setVisibility(View.GONE);
			rl_content_list.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.VISIBLE);
			gv_favorite_product.setAdapter(baseAdapter);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_favorite_product:
			// List taps act only in edit mode: they flip the tapped item's selection, redraw, and
			// set the select-all box to the adapter's getSelectItemsStatus result.
			if (isEdit) {
				// 确定点击的收藏
				MyBaseAdapter adapter = (MyBaseAdapter) lv_favorite_product.getAdapter();
				FavoriteProductBean favoriteProduct = (FavoriteProductBean) adapter.getItem(position);
				if (favoriteProduct.isSelect()) {
					favoriteProduct.setSelect(false);
				} else {
					favoriteProduct.setSelect(true);
				}
				editAdapter.notifyDataSetInvalidated();
				if (editAdapter.getSelectItemsStatus()) {
					cb_select_all.setChecked(true);
				} else {
					cb_select_all.setChecked(false);
				}
			}
			break;
		case R.id.gv_favorite_product:
			MyBaseAdapter gridView = (MyBaseAdapter) gv_favorite_product.getAdapter();
			FavoriteProductBean productBean = (FavoriteProductBean) gridView.getItem(position);
			Bundle bundle = new Bundle();
			// Passes the product id under "productdetail". "isInquiry" is true only when
			// getIsEnquiry() equals "1", and it is left out when that value is null.
			bundle.putInt("productdetail", productBean.getId());
			if (productBean.getIsEnquiry() != null) {
				bundle.putBoolean("isInquiry", productBean.getIsEnquiry().equals("1") ? true : false);
			}
			Intent goods = new Intent(this, ProductDetailActivity.class);
			goods.putExtras(bundle);
			startActivity(goods);
			break;
		}
	}

	@Override
	public void setDeleteResult(BaseResultBean parseData) {
		// A null bean means no response arrived; code 1 is success, code 0 is failure, and any
		// other code shows nothing.
		if(parseData==null){
    		displayToast(R.string.network_server_noreach);
    	}else{
		if (parseData.getCode()==1) {
			displayToast(R.string.goods_delete_sucsecc);
			// Removes every selected item from productList. The i-- steps back because later items
			// shift left after a removal: with selected items at 1 and 2, removing index 1 moves
			// the next item to index 1, and the loop rechecks it.
			for (int i = 0; i < productList.size(); i++) {
				if(productList.get(i).isSelect()){
					productList.remove(productList.get(i));
					i--;
				}
			}
			editAdapter.notifyDataSetChanged();
		} else if (parseData.getCode() == 0) {
			displayToast(R.string.discover_fragment_toast_uninstall_failure);
		}
		}
	}

	@Override
	public void loginResult(Object resultBean) {
	}

	@Override
	@Deprecated
	public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {
	}

	@Override
	public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
	}
	
	@Override
	public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
	}

	@Override
	public void deleteResult() {
	}
}
