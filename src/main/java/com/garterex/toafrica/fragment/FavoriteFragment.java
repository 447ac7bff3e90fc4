/*
 * Shows the user's favourited goods as a grid, with an edit mode where the same items appear in a
 * selectable list that has select-all and delete. On start it first sends any ids left in the
 * "del_goods" preference through firstDeleteFavorite, and deleteResult clears that key and
 * reloads; otherwise it loads directly with obtainData. setListAdapter receives the loaded
 * adapter. Its listData then feeds a FavoriteProductEditAdapter. After a confirmed delete, the
 * selected beans are dropped from that list and the remaining ids are written to the "goods"
 * preference.
 */
package com.garterex.toafrica.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garterex.toafrica.activity.FavoriteActivity;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.adapter.FavoriteProductEditAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.FavoriteProductBean;
import com.garterex.toafrica.presenter.FavoritePresenter;
import com.garterex.toafrica.view.IFavoriteProductView;

import java.util.Iterator;
import java.util.List;

public class FavoriteFragment extends BaseFragment<FavoritePresenter> implements
        View.OnClickListener, IFavoriteProductView, FavoriteActivity.OnHeadEditSelectedListener {

	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView tv_title_right;

	private GridView gv_favorite_product;
	private ListView lv_favorite_product;
	private RelativeLayout rl_empty_pic;
	private RelativeLayout rl_content_list;
	private FavoriteProductEditAdapter editAdapter;
	private LinearLayout ll_select_delete;
	private Button bt_delete_favorite;
	private CheckBox cb_select_all;
	/**
	 * True while the editable list is showing; editProducts flips it, and onItemClick ignores list
	 * taps while it is false.
	 */
	private boolean isEdit = false;
	/**
	 * Assigned in deleteFavorite by casting the edit adapter's listData, so it is the same list
	 * object the edit adapter displays, and setDeleteResult removes beans from that list.
	 */
	private List<FavoriteProductBean> productList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.favorite, null, false);

		// Must come before initData, which reads sharedPreferences.
		initSharedPreferences();

		// 初始化组件
		rl_empty_pic = v.findViewById(R.id.rl_empty_pic);
		rl_content_list = v.findViewById(R.id.rl_content_list);
		lv_favorite_product = v.findViewById(R.id.lv_favorite_product);
		// Both views send taps to onItemClick, which tells them apart by view id.
		lv_favorite_product.setOnItemClickListener(this);

		gv_favorite_product = v.findViewById(R.id.gv_favorite_product);
		gv_favorite_product.setOnItemClickListener(this);

		cb_select_all = v.findViewById(R.id.cb_select_all);
		cb_select_all.setOnClickListener(this);

		ll_select_delete = v.findViewById(R.id.ll_select_delete);
		// Hidden until editProducts enters edit mode.
		ll_select_delete.setVisibility(View.GONE);
		bt_delete_favorite = v.findViewById(R.id.bt_delete_favorite);
		bt_delete_favorite.setOnClickListener(this);

		// Title views are looked up before initData so tv_title_right exists when setListAdapter
		// shows or hides it.
		initTitleView();
		initData();

		return v;
	}

	protected void initTitleView() {
		// 初始化组件
		iv_title_back = v.findViewById(R.id.iv_title_back);
		tv_title_name = v.findViewById(R.id.tv_title_name);
		tv_title_right = v.findViewById(R.id.tv_title_right);

		// 设置监听器
		iv_title_back.setOnClickListener(this);

		// 设置数据
		tv_title_name.setText(R.string.favorite_title);
		tv_title_right.setText(R.string.favorite_title_right_edit);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	    presenter = new FavoritePresenter(this, layoutInflater);
	    // A non-empty value other than a lone comma means ids are still pending deletion;
	    // substring(1) drops the first character, so a stored ",12,15" is sent as "12,15".
	    String goodId = sharedPreferences.getString("del_goods", "");
		if(!goodId.equals("") && !goodId.equals(","))
		{
		    goodId = goodId.substring(1);
			// On this path only the pending delete is requested; obtainData runs from deleteResult
			// after the key is cleared.
			presenter.firstDeleteFavorite(goodId,
               CommonConstants.getUserInfoBean().getId(),"goods");
		}else {
            presenter.obtainData(CommonConstants.getUserInfoBean().getId(), "goods");
        }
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
			// editAdapter is created only when edit mode is entered; with nothing selected a toast
			// is shown instead of the dialog, so deleteFavorite never runs on an empty selection.
			if (editAdapter.getSelectItemsCounts() != 0) {
				displayDialog();
			} else {
				displayToast(R.string.favorite_delete);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 删除确认。
	 */
	private void displayDialog() {
		PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(R.string.dialog_delete_favorite);
		builder.setViewStyle(3);
		// Cancel only dismisses; the confirm button runs deleteFavorite before dismissing.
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
	 * 删除选中商品。
	 */
	private void deleteFavorite() {
		// Selected ids are joined with a trailing comma and cut at the last comma, so selected ids
		// 3 and 7 give "3,7"; at least one bean must be selected, because with none lastIndexOf
		// returns -1 and substring throws.
		productList = (List<FavoriteProductBean>) ((FavoriteProductEditAdapter)editAdapter).listData;
		StringBuilder sb = new StringBuilder();
		for (FavoriteProductBean bean : productList) {
			if (bean.isSelect()) {
				sb.append(bean.getId()+",");
			}
		}
		String goodId = sb.toString().substring(0,sb.toString().lastIndexOf(","));
		presenter.deleteFavorite(goodId, CommonConstants.getUserInfoBean().getId(),"goods");
	}
	
	/**
	 * 全选。
	 */
	private void selectAllFavorite() {
		// Select-all acts as a toggle driven by the adapter's current selection status, not by the
		// checkbox's own checked state.
		boolean status = editAdapter.getSelectItemsStatus();
		if (status) {
			editAdapter.setDeleteStatus(false);
		} else {
			editAdapter.setDeleteStatus(true);
		}
	}

	/**
	 * 切换编辑面板。
	 */
	private void editProducts() {
		// Editing starts from the grid's adapter; until setListAdapter has given the grid one, the
		// title button does nothing.
		MyBaseAdapter adapter = (MyBaseAdapter) gv_favorite_product.getAdapter();
		if (adapter == null) {
			return;
		}
		if (isEdit) {
			isEdit = false;
			tv_title_right.setText(R.string.shopcart_title_right_edit);
			lv_favorite_product.setVisibility(View.GONE);
			gv_favorite_product.setVisibility(View.VISIBLE);
			ll_select_delete.setVisibility(View.GONE);
			
			// Setting the grid's own adapter again makes the grid rebind its items after leaving
			// edit mode.
			gv_favorite_product.setAdapter(adapter);
		} else {
			isEdit = true;
			tv_title_right.setText(R.string.shopcart_title_right_done);
			lv_favorite_product.setVisibility(View.VISIBLE);
			gv_favorite_product.setVisibility(View.GONE);
			ll_select_delete.setVisibility(View.VISIBLE);

			// A new edit adapter is built over the grid adapter's listData on each entry into edit
			// mode, and select-all and delete act on that adapter.
			editAdapter = new FavoriteProductEditAdapter(layoutInflater, adapter.listData);
			lv_favorite_product.setAdapter(editAdapter);
		}
	}

	@Override
	public void setListAdapter(MyBaseAdapter mBaseAdapter) {
        // A null or empty list shows the empty picture and hides the edit button, leaving the
        // grid's adapter unchanged.
        if(mBaseAdapter.listData==null||mBaseAdapter.listData.size()==0) {
            rl_empty_pic.setVisibility(View.VISIBLE);
            rl_content_list.setVisibility(View.GONE);
            tv_title_right.setVisibility(View.GONE);
        } else {
            rl_empty_pic.setVisibility(View.GONE);
            rl_content_list.setVisibility(View.VISIBLE);
            tv_title_right.setVisibility(View.VISIBLE);
            gv_favorite_product.setAdapter(mBaseAdapter);
        }

	}

	@Override
	public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
		switch (arg0.getId()) {
		// Grid taps open the product detail with the bean id; isInquiry is added only when
		// isEnquiry is non-null, and it is true just for "1".
		case R.id.gv_favorite_product:
			MyBaseAdapter adapter = (MyBaseAdapter)gv_favorite_product.getAdapter();
			FavoriteProductBean bean = (FavoriteProductBean) adapter.getItem(position);
			Bundle	bundle = new Bundle();
			bundle.putInt("productdetail", bean.getId());
            if (bean.getIsEnquiry()!=null) {
                bundle.putBoolean("isInquiry", bean.getIsEnquiry().equals("1"));
            }
			Intent intent = new Intent(getActivity(),ProductDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.lv_favorite_product:
			// List taps toggle selection only in edit mode, then redraw and set the select-all box
			// from getSelectItemsStatus.
			if (!isEdit) {
				return;
			}
			MyBaseAdapter myAdapter = (MyBaseAdapter)lv_favorite_product.getAdapter();
			FavoriteProductBean product = (FavoriteProductBean)myAdapter.getItem(position);
			if (product.isSelect()) {
				product.setSelect(false);
			} else {
				product.setSelect(true);
			}
			editAdapter.notifyDataSetInvalidated();
			if (editAdapter.getSelectItemsStatus()) {

				cb_select_all.setChecked(true);
			} else {
				cb_select_all.setChecked(false);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void setImageViewPager(PagerAdapter pagerAdapter,int tag) {

	}
	
	/**
	 * 设置商品删除结果
	 */
	@Override
	public void setDeleteResult(BaseResultBean mResultBean){
		// A null result is reported as the server being unreachable; code 1 removes the selected
		// beans and saves the rest, code 0 shows a failure toast, and any other code does nothing.
		if(mResultBean==null)
		{
			displayToast(R.string.network_server_noreach);
			return;
		}
		if(mResultBean.getCode()==1)
		{
			displayToast(R.string.goods_delete_sucsecc);

			for(int i=0;i<productList.size();i++)
			{
                if(productList.get(i).isSelect()) {
                    productList.remove(productList.get(i));
                    // Stepping i back after a removal keeps the bean that shifted into index i
                    // from being skipped: with A and B both selected, A is removed at i 0, i
                    // returns to 0, and B is removed next.
                    i--;
                }
			}
            editAdapter.notifyDataSetChanged();
			// Runs after the removals so the saved "goods" value holds only the remaining ids.
			saveGoodId();
			
		}else if(mResultBean.getCode()==0) {
		    displayToast(R.string.discover_fragment_toast_uninstall_failure);
        }
	}
	
	
	public void saveGoodId()
	{
		// Joins every remaining id into a comma-separated string, e.g. ids 4 and 9 give "4,9"; an
		// empty list stores an empty string because the trim is skipped when nothing was appended.
		List<FavoriteProductBean> list = (List<FavoriteProductBean>) editAdapter.listData;
		StringBuilder sb = new StringBuilder();
		Iterator<FavoriteProductBean> iterator = list.iterator();
		while (iterator.hasNext()) {
			FavoriteProductBean next = iterator.next();
			sb.append(""+next.getId()+",");
		}
		String goodsId = "";
		if(sb.toString().length() > 0)
			goodsId = sb.toString().substring(0,sb.toString().lastIndexOf(","));
		edit.putString("goods", goodsId);
		edit.commit();
	}
	
	

	@Override
	public void editSelected() {
		editProducts();
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter mBaseAdapter) {

	}

	@Override
	public void deleteResult()
	{
		// Clearing "del_goods" first means a later initData will not resend the same pending ids;
		// the list is then reloaded.
		edit.putString("del_goods","");
		edit.commit();
		presenter.obtainData(CommonConstants.getUserInfoBean().getId(), "goods");
		
	}

}
