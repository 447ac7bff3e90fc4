/*
 * Lists the suppliers the user has favorited, using the products layout but only its list view.
 * initData requests "eshop" favorites, and setListAdapter installs the presenter's adapter or
 * shows the empty picture. The edit button swaps between a checkable FavoriteSupplierEditAdapter
 * and a plain FavoriteSupplierAdapter, each built on the attached adapter's listData. Deletion is
 * confirmed in a dialog and sends the selected supplier user ids to the presenter; setDeleteResult
 * drops those rows locally on success. Outside edit mode, a row tap opens SupplyDetailsActivity.
 */
package com.garterex.toafrica.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.garterex.toafrica.adapter.FavoriteSupplierAdapter;
import com.garterex.toafrica.adapter.FavoriteSupplierEditAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.FavoriteSupplierBeen;
import com.garterex.toafrica.presenter.FavoritePresenter;
import com.garterex.toafrica.view.IFavoriteProductView;

import java.util.List;

public class FavoriteSupplierActivity extends BaseActivity<FavoritePresenter> implements View.OnClickListener,IFavoriteProductView {

	/** title **/
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView tv_title_right;

	private RelativeLayout rl_empty_pic;
	private RelativeLayout rl_content_list;
	
	/**
	 * True while the checkable edit adapter is attached; onItemClick reads it to choose between
	 * toggling selection and opening supplier details.
	 */
	private boolean isEdit = false;
	private LinearLayout ll_select_delete;
	private Button bt_delete_favorite;
	private CheckBox cb_select_all;
	
	private ListView lv_favorite_supplier;
	private GridView gv_favorite_supplier;
	private FavoriteSupplierAdapter supplierAdapter;
	/**
	 * Null until edit mode is first entered; the delete and select-all handlers read it.
	 */
	private FavoriteSupplierEditAdapter editAdapter;
	/**
	 * Holds the adapter read from the list during the most recent editSuppliers or onItemClick
	 * call.
	 */
	private MyBaseAdapter adapter;
	/**
	 * Set in deleteFavorite and read in setDeleteResult, so the result handler relies on an
	 * earlier deleteFavorite call.
	 */
	private List<FavoriteSupplierBeen> supplierFavoriteList;

	@Override
	protected void initView() {
		setContentView(R.layout.favorite);
		rl_empty_pic 		= (RelativeLayout) findViewById(R.id.rl_empty_pic);
		rl_content_list 	= (RelativeLayout) findViewById(R.id.rl_content_list);
		// Reuses the product layout's view ids: its list becomes the supplier list, and its grid
		// stays hidden.
		lv_favorite_supplier = (ListView) findViewById(R.id.lv_favorite_product);
		lv_favorite_supplier.setVisibility(View.VISIBLE);
		lv_favorite_supplier.setOnItemClickListener(this);
		gv_favorite_supplier = (GridView) findViewById(R.id.gv_favorite_product);
		gv_favorite_supplier.setVisibility(View.GONE);
		cb_select_all =(CheckBox) findViewById(R.id.cb_select_all);
		cb_select_all.setOnClickListener(this);
		bt_delete_favorite =(Button) findViewById(R.id.bt_delete_favorite);
		bt_delete_favorite.setOnClickListener(this);
		ll_select_delete = (LinearLayout) findViewById(R.id.ll_select_delete);
		ll_select_delete.setVisibility(View.GONE);
		initTitleView();
	}

	@Override
	protected void initTitleView(){
		iv_title_back 	= (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name 	= (TextView) findViewById(R.id.tv_title_name);
		tv_title_right  = (TextView) findViewById(R.id.tv_title_right);

	    iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.favorite_title);
		tv_title_right.setText(R.string.favorite_title_right_edit);
	    tv_title_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		presenter = new FavoritePresenter(this, layoutInflater);
		// "eshop" selects supplier favorites for the current user id, while the product screen
		// passes "goods".
		presenter.obtainData(CommonConstants.getUserInfoBean().getId(), "eshop");
	}

	@Override
	protected void initInfo() {
	}

	@Override
	public void loginResult(Object resultBean) {
		
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		// Only a null listData counts as empty here; a non-null empty list still shows the content
		// area and the edit button.
		if (baseAdapter.listData == null) {
			rl_empty_pic.setVisibility(View.VISIBLE);
			rl_content_list.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
		} else {
			rl_empty_pic.setVisibility(View.GONE);
			rl_content_list.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.VISIBLE);
			lv_favorite_supplier.setAdapter(baseAdapter);
		}
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
	}

	@Override
	public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
	}

	@Override
	@Deprecated
	public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.iv_title_back:
	 		titleBack();
	 		break;
		case R.id.tv_title_right:
			editSuppliers();
			break;
		case R.id.bt_delete_favorite:
			// Confirmation requires at least one selected supplier, which deleteFavorite depends
			// on.
			if (editAdapter.getSelectItemsCounts() != 0) {
				displayDialog();
			} else {
				displayToast(R.string.favorite_delete);
			}
			break;
		case R.id.cb_select_all:
			selectAllFavorite();
			break;
		}
		
		
	}
	/**
	 * Cancel only dismisses; confirm runs deleteFavorite and then dismisses.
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
	 * 删除收藏供应商
	 */
	private void deleteFavorite() {
		// Joins the selected suppliers' getUserId values with commas and cuts off the trailing
		// comma, e.g. user ids 7 and 9 give "7,9". With none selected, lastIndexOf returns -1,
		// which is why onClick checks the count first.
		supplierFavoriteList = (List<FavoriteSupplierBeen>) editAdapter.listData;
		StringBuilder sb = new StringBuilder();
		for (FavoriteSupplierBeen productBean : supplierFavoriteList) {
			if (productBean.isSelect()) {
				sb.append(productBean.getUserId() + ",");
			}
		}
		String idLst = sb.toString().substring(0, sb.toString().lastIndexOf(","));
		presenter.deleteFavorite(idLst, CommonConstants.getUserInfoBean().getId(), "eshop");
	}

	@SuppressWarnings("unchecked")
	private void selectAllFavorite() {
		if (editAdapter.getSelectItemsStatus()) {
			editAdapter.setDeleteStatus(false);
		} else {
			editAdapter.setDeleteStatus(true);
		}
	}

	/**
	 * 编辑供应商信息
	 */
	private void editSuppliers(){
		// Reads whichever adapter is attached: leaving edit mode builds the plain adapter from the
		// edit adapter's data, and entering it builds from the plain one's. A null adapter means
		// no data has arrived yet.
		adapter = (MyBaseAdapter) lv_favorite_supplier.getAdapter();
		if (adapter == null) {
			return;
		}
		if (isEdit) {
			isEdit = false;
			tv_title_right.setText(R.string.shopcart_title_right_edit);
			ll_select_delete.setVisibility(View.GONE);
			supplierAdapter = new FavoriteSupplierAdapter(layoutInflater, adapter.listData );
			lv_favorite_supplier.setAdapter(supplierAdapter);
		} else {
			isEdit = true;
			tv_title_right.setText(R.string.shopcart_title_right_done);
			ll_select_delete.setVisibility(View.VISIBLE);
			editAdapter =new FavoriteSupplierEditAdapter(layoutInflater, adapter.listData );
			lv_favorite_supplier.setAdapter(editAdapter);

		}
		
	}

	/**
	 * 编辑时切换供应商的选中状态，否则打开供应商详情
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_favorite_product:
			// Reads the adapter from the list so the item comes from whichever adapter is shown,
			// plain or edit.
			adapter = (MyBaseAdapter) lv_favorite_supplier.getAdapter();
			FavoriteSupplierBeen favoriteProduct = (FavoriteSupplierBeen) adapter.getItem(position);
			if (isEdit) {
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
			}else {
				Intent intent = new Intent(this,SupplyDetailsActivity.class);
				// Passes the supplier's user id as a string under "supplierId".
				intent.putExtra("supplierId", favoriteProduct.getUserId() + "");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void deleteResult() {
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
			// Removes selected entries in place. The i-- offsets the left shift after each
			// removal, so adjacent selected rows are not skipped.
			for (int i = 0; i < supplierFavoriteList.size(); i++) {
				if(supplierFavoriteList.get(i).isSelect()){
					supplierFavoriteList.remove(supplierFavoriteList.get(i));
					i--;
				}
			}
			editAdapter.notifyDataSetChanged();
		} else if (parseData.getCode() == 0) {
			displayToast(R.string.discover_fragment_toast_uninstall_failure);
		}
		}
	}

}
