/*
 * Renders a shopping cart as one flat Android list built from groups of goods: each
 * ShopcartListBean in listData becomes a shop-name row, then one row per goods item, then a spacer
 * row. getItemViewType and relativePosition map a flat position back to a group index and to an
 * index within that group, and getView binds reused holders from those. Checkbox changes and
 * quantity edits write straight into the beans and are then reported through the
 * editShopcartGoodsQuantity callback, which the owner uses to recompute totals and save
 * quantities. Each getView call also stores the cart's goods count and SKU ids in
 * SharedPreferences.
 */
package com.garterex.toafrica.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.SupplyDetailsActivity;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.PriceRangeBean;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车适配器
 */

public class ShopcartListAdapter extends BaseAdapter {
	/**
	 * View type codes returned by getItemViewType; each must stay below getViewTypeCount, which is
	 * 4.
	 */
	final static int TYPE_GOODS = 1;
	final static int TYPE_SPACTER = 2;
	final static int TYPE_SHOPNAME = 3;

	/**
	 * Owner callback, told after selection or quantity changes so it can recompute totals and save
	 * quantities.
	 */
	private editShopcartGoodsQuantity esGoodsQuantity;
	/**
	 * Every method below casts the elements to ShopcartListBean, so only those may be put here
	 * despite the wildcard type.
	 */
	public List<? extends Object> listData;
	protected LayoutInflater layoutInflater;
	/**
	 * Adapter-wide edit flag read by GoodsHolder.initEvent at bind time; setting it does not
	 * redraw, so the owner must call notifyDataSetChanged for it to show.
	 */
	private boolean isEditStatus;

	private Context context;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	/**
	 * SKU ids of all goods as strings, cleared and refilled by getCount_badge.
	 */
	private List<String> list_cart = new ArrayList<>();

	/**
	 * editGoodsQuantity receives a goods id and its new quantity; calculateGoodsQuantityPrice
	 * follows selection and quantity changes; changeShopcartSel follows checkbox changes.
	 */
	public interface editShopcartGoodsQuantity {
		public void calculateGoodsQuantityPrice();

		public void editGoodsQuantity(int id, int goodsQuantity);

		public void changeShopcartSel();
	}

	/**
	 * Leaves context, edit and sp null, while getView writes through edit on every call and the
	 * shop-name click and popup toast use context, so lists that are shown need the five-argument
	 * constructor.
	 */
	public ShopcartListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, editShopcartGoodsQuantity esGoodsQuantity) {
		this.layoutInflater = layoutInflater;
		this.listData = listData;
		this.esGoodsQuantity = esGoodsQuantity;
	}

	public ShopcartListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, editShopcartGoodsQuantity esGoodsQuantity, SharedPreferences.Editor edit, SharedPreferences sp) {
		this.layoutInflater = layoutInflater;
		this.context = layoutInflater.getContext();
		this.listData = listData;
		this.esGoodsQuantity = esGoodsQuantity;
		this.edit = edit;
		this.sp = sp;
	}

	public boolean isEditStatus() {
		return isEditStatus;
	}

	public void setEditStatus(boolean isEditStatus) {
		this.isEditStatus = isEditStatus;
	}

	/**
	 * Applies one selection to every group through setSelectAll, then recomputes totals before
	 * redrawing.
	 */
	public void setSelectStatus(boolean isSelectStatus) {
		for (ShopcartListBean shopcartListBean : (List<? extends ShopcartListBean>) listData) {
			shopcartListBean.setSelectAll(isSelectStatus);
		}
		esGoodsQuantity.calculateGoodsQuantityPrice();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Groups holding 2 and 1 goods give (2 + 2) + (1 + 2) = 7 rows.
		int count = 0;
		if (listData != null) {
			for (ShopcartListBean shopcartListBean : (List<? extends ShopcartListBean>) listData) {
				count += shopcartListBean.getGoodsListSize();
				count += 2;// 每一组商品里，都有SpacterBar 与 ShopNameTv两项，一共是两项，所以要加2
			}
		}
		return count;
	}

	// 购物车角标数量，同时收集所有商品的skuId
	public int getCount_badge() {
		int count = 0;
		if (listData != null) {
			// Cleared first so repeated calls do not pile up duplicate ids.
			list_cart.clear();
			for (int i = 0; i < listData.size(); i++) {
				count += ((ShopcartListBean) listData.get(i)).getGoodsListSize();
				for (int j = 0; j < ((ShopcartListBean) listData.get(i)).getGoodsList().size(); j++) {
					list_cart.add(((ShopcartListBean) listData.get(i)).getGoodsList().get(j).getSkuId() + "");
				}
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int listPosition = relativePosition(position, true);
		// Returns the whole group bean even for a goods row; getView then picks the child with
		// relativePosition(position, false).
		return listData.get(listPosition);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// With groups of 2 and 1 goods: position 0 is a shop name, 1 and 2 are goods, 3 is a
		// spacer, 4 is the second shop name, 5 its goods and 6 its spacer.
		int i = 0;
		// 由于有ShopNameTv与SpacterBar，所以要不断累加判断，i代表应该显示的位置
		for (int j = 0; j < listData.size(); j++) {
			if (i == position) {
				return TYPE_SHOPNAME;
			}
			i++;
			i += ((ShopcartListBean) listData.get(j)).getGoodsListSize();
			if (i > position) {
				return TYPE_GOODS;
			} else if (i == position) {
				return TYPE_SPACTER;
			}
			i++;
		}
		// Positions past the last spacer fall back to BaseAdapter's type 0.
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter reports 1, so this yields 4 and the codes 1 to 3 fit below it.
		return super.getViewTypeCount() + 3;
	}

	@Override
	public View getView(final int positions, View convertView, ViewGroup parent) {
		int type = getItemViewType(positions);
		// 持久化购物车数量
		edit.putInt("cartCount", getCount_badge());
		edit.putString("skuIdCount", UIUtils.ListToString(list_cart));
		UIUtils.ListToString(list_cart);
		edit.commit();
		GoodsHolder goodsHolder = null;
		ShopNameHolder shopNameHolder = null;
		// ListView only recycles views of the same type, so the tag holds the matching holder;
		// spacer rows carry no holder and need no binding.
		if (convertView != null && type == TYPE_SHOPNAME) {
			shopNameHolder = (ShopNameHolder) convertView.getTag();
		} else if (convertView != null && type == TYPE_GOODS) {
			goodsHolder = (GoodsHolder) convertView.getTag();
		} else if (convertView != null && type == TYPE_SPACTER) {

		} else {
			if (type == TYPE_SHOPNAME) {
				shopNameHolder = new ShopNameHolder(layoutInflater);
				convertView = shopNameHolder.getRootView();
				convertView.setTag(shopNameHolder);
			} else if (type == TYPE_GOODS) {
				goodsHolder = new GoodsHolder(layoutInflater);
				convertView = goodsHolder.getRootView();
				convertView.setTag(goodsHolder);
			} else {
				convertView = layoutInflater.inflate(R.layout.shopcart_spacingbar_list_item, null);
			}
		}

		// 设置显示的内容
		if (type == TYPE_SHOPNAME) {
			// The old listener is removed before setData calls setChecked, or binding would fire
			// the listener captured for the view's previous position.
			shopNameHolder.shopSelectAll.setOnCheckedChangeListener(null);
			shopNameHolder.setData((ShopcartListBean) getItem(positions), positions);
		} else if (type == TYPE_GOODS) {
			int ChildPosition = relativePosition(positions, false);
			ShopcartListBean sb = (ShopcartListBean) getItem(positions);
			ShopcartBean shopcartBean = sb.getGoodsList().get(ChildPosition);
			// The last goods row of a group hides its bottom divider, since the spacer row follows
			// it.
			if (ChildPosition == sb.getGoodsListSize() - 1) {
				goodsHolder.iv_shopcart_buttomLine.setVisibility(View.GONE);
			} else {
				goodsHolder.iv_shopcart_buttomLine.setVisibility(View.VISIBLE);
			}
			goodsHolder.cb_shopcart_sel.setOnCheckedChangeListener(null);
			goodsHolder.setData(shopcartBean);
		}

		// 设置各个选择器的监听
		if (type == TYPE_GOODS) {
			goodsHolder.cb_shopcart_sel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Group and child are recomputed at click time from the captured flat
					// position.
					int ChildPosition = relativePosition(positions, false);
					int GroupPosition = relativePosition(positions, true);
					ShopcartListBean sb = (ShopcartListBean) listData.get(GroupPosition);
					List<ShopcartBean> goodsList = sb.getGoodsList();
					goodsList.get(ChildPosition).setChecked(isChecked);
					// The group counts as selected only when every one of its goods is checked.
					boolean flag = true;
					for (ShopcartBean shopcartBean : goodsList) {
						if (!shopcartBean.isChecked()) {
							flag = false;
							break;
						}
					}
					sb.setSelect(flag);
					notifyDataSetChanged();
					esGoodsQuantity.calculateGoodsQuantityPrice();
					esGoodsQuantity.changeShopcartSel();
				}
			});
		} else if (type == TYPE_SHOPNAME) {
			shopNameHolder.shopSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int GroupPosition = relativePosition(positions, true);
					ShopcartListBean sb = (ShopcartListBean) listData.get(GroupPosition);
					// Checking the shop row selects or clears all goods of that group through the
					// bean.
					sb.setSelectAll(isChecked);
					notifyDataSetChanged();
					esGoodsQuantity.calculateGoodsQuantityPrice();
					esGoodsQuantity.changeShopcartSel();
				}
			});
		}

		return convertView;

	}


	/**
	 * 计算当前项在某个子项中的相对位置
	 */
	public int relativePosition(int position, boolean isShopNamePosition) {
		// With groups of 2 and 1 goods and position 5: the first spacer is at 0 + 2 + 1 = 3, so
		// pShopName becomes 4 and i 1; the next spacer is at 4 + 1 + 1 = 6 > 5, so the group is 1
		// and the goods index is 5 - 4 - 1 = 0.
		int i = 0;
		int pGoods = 0; // 商品在本组内的位置
		if (position != 0) {
			int pShopName = 0; // 当前组ShopName所在的位置
			while (i < listData.size()) {
				// 当前组SpacterBar所在的位置
				int pSpacter = pShopName + ((ShopcartListBean) listData.get(i)).getGoodsListSize() + 1;
				if (pSpacter > position) {
					break;
				}
				if (pSpacter == position) {
					// A spacer position resolves to group 0; getView and the shop-name click only
					// pass shop-name or goods positions.
					i = 0;
					break;
				}
				pShopName = pSpacter + 1;
				i++;
			}
			// Positions past the end also resolve to group 0.
			if (i >= listData.size()) {
				i = 0;
			}
			// For a shop-name position this difference is -1, so pGoods stays 0.
			if (position - pShopName - 1 >= 0) {
				pGoods = position - pShopName - 1;
			}
		}

		if (isShopNamePosition) {
			return i;
		} else {
			return pGoods;
		}
	}


	/**
	 * Holds one goods row and its quantity editing: inline minus and plus buttons in row edit
	 * mode, plus a popup opened by tapping the quantity field.
	 */
	class GoodsHolder {
		View rootView;
		int goodsQuantityPre; // 原来商品量
		int goodsQuantityPop; // 弹出框内输入的商品数量
		boolean goodsQuantityIsChanged = false;// 弹出框内输入的商品量与原商品量是否不同
		LayoutInflater layoutInflater;
		int bindCount = 0;
		private PopupWindow editQuantityPop;
		CheckBox cb_shopcart_sel;
		ImageView iv_shopcart_pic;
		ImageView iv_shopcart_minus, iv_shopcart_add, iv_shopcart_editqt, iv_shopcart_buttomLine;
		TextView tv_shopcart_name, tv_shopcart_price, tv_shopcart_quantity, tv_shopcart_min;
		EditText  et_shopcart_edit_quantity;
		Button bt_shopcart_done;
		LinearLayout ll_shopcart_quantity;

		private ShopcartBean shopcartBean;

		public GoodsHolder(LayoutInflater layoutInflater) {
			this.layoutInflater = layoutInflater;
			initView();
		}

		private void initView() {
			rootView = layoutInflater.inflate(R.layout.shopcart_goods_list_item, null);
			cb_shopcart_sel = (CheckBox) rootView.findViewById(R.id.cb_shopcart_sel);
			iv_shopcart_pic = (ImageView) rootView.findViewById(R.id.iv_shopcart_pic);
			tv_shopcart_name = (TextView) rootView.findViewById(R.id.tv_shopcart_name);
			tv_shopcart_price = (TextView) rootView.findViewById(R.id.tv_shopcart_price);
			tv_shopcart_quantity = (TextView) rootView.findViewById(R.id.tv_shopcart_quantity);
			ll_shopcart_quantity = (LinearLayout) rootView.findViewById(R.id.ll_shopcart_quantity);
			iv_shopcart_minus = (ImageView) rootView.findViewById(R.id.iv_shopcart_minus);
			et_shopcart_edit_quantity = (EditText) rootView.findViewById(R.id.et_shopcart_edit_quantity);
			// TYPE_NULL keeps the soft keyboard from opening on the inline field; tapping it opens
			// the popup instead.
			et_shopcart_edit_quantity.setInputType(InputType.TYPE_NULL);
			iv_shopcart_add = (ImageView) rootView.findViewById(R.id.iv_shopcart_add);
			bt_shopcart_done = (Button) rootView.findViewById(R.id.bt_shopcart_done);
			iv_shopcart_editqt = (ImageView) rootView.findViewById(R.id.iv_shopcart_editqt);
			iv_shopcart_buttomLine = (ImageView) rootView.findViewById(R.id.iv_shopcart_buttomLine);
			tv_shopcart_min = (TextView) rootView.findViewById(R.id.tv_shopcart_min);
		}

		public View getRootView() {
			return rootView;
		}

		public void setData(final ShopcartBean shopcartBean) {
			Context context = layoutInflater.getContext();
			// Both sizes are halved before loading the picture.
			int pictureWidth = (int) context.getResources().getDimension(R.dimen.picasso_supplier_width);
			int pictureHeight = (int) context.getResources().getDimension(R.dimen.picasso_supplier_height);
			bindCount++;
			// A quantity changed in row edit mode is reported before the row is rebound.
			if (this.shopcartBean != null && goodsQuantityPre != this.shopcartBean.getGoodsQuantity()) {
				esGoodsQuantity.editGoodsQuantity(this.shopcartBean.getId(), this.shopcartBean.getGoodsQuantity());
				esGoodsQuantity.calculateGoodsQuantityPrice();
			}
			this.shopcartBean = shopcartBean;
			// Baseline against which later quantity edits on this row are detected.
			goodsQuantityPre = shopcartBean.getGoodsQuantity();
			cb_shopcart_sel.setChecked(shopcartBean.isChecked());
			PicassoUtils.setPicture(context, shopcartBean.getGoodsImg(), iv_shopcart_pic,
					pictureWidth / 2, pictureHeight / 2);
			tv_shopcart_name.setText(shopcartBean.getGoodsName());
			tv_shopcart_price.setText("$" + getAdjustSkuPrice(shopcartBean.getGoodsQuantity(), shopcartBean));
			tv_shopcart_quantity.setText(shopcartBean.getGoodsQuantity() + "");
			et_shopcart_edit_quantity.setText(shopcartBean.getGoodsQuantity() + "");
			initEvent();
		}

		/**
		 * Finds the price tier for a quantity; a tier whose max is below its min is open-ended and
		 * matches any quantity at or above its min.
		 */
		public double getAdjustSkuPrice(int goodsQuantity, ShopcartBean shopcartBean) {
			double price = 0;
			if (shopcartBean.getPriceRanges() == null) return price;
			int adjustRange = 0;
			for (int i = 0; i < shopcartBean.getPriceRanges().size(); i++) {
				// Since && binds tighter than ||, a tier matches when min <= q <= max with max >
				// min, or when max < min and q >= min; a later match overrides an earlier one, and
				// max == min never matches. For tiers {min 1, max 9} and {min 10, max 0}, quantity
				// 12 picks the second and quantity 3 the first.
				if (shopcartBean.getPriceRanges().get(i).getMaxNum() > shopcartBean.getPriceRanges().get(i).getMinNum() &&
						goodsQuantity <= shopcartBean.getPriceRanges().get(i).getMaxNum() &&
						shopcartBean.getPriceRanges().get(i).getMinNum() <= goodsQuantity ||
						shopcartBean.getPriceRanges().get(i).getMaxNum() < shopcartBean.getPriceRanges().get(i).getMinNum() &&
								goodsQuantity >= shopcartBean.getPriceRanges().get(i).getMinNum()) {
					adjustRange = i;
				}
			}
			// Expects at least one tier; when no tier matches, the first tier's price is used.
			price = shopcartBean.getPriceRanges().get(adjustRange).getPrice();
			return price;
		}

		private void initEvent() {
			// showEditQuantity's parameter shadows this name, so here the adapter-wide flag is
			// read.
			if (isEditStatus) {
				iv_shopcart_editqt.setVisibility(View.GONE);
			} else {
				showEditQuantity(false);
			}

		}

		/**
		 * Switches the row between showing the name with an edit icon and showing the quantity
		 * controls with a Done button.
		 */
		public void showEditQuantity(boolean isEditStatus) {
			if (isEditStatus) {
				iv_shopcart_editqt.setVisibility(View.GONE);
				tv_shopcart_name.setVisibility(View.GONE);
				ll_shopcart_quantity.setVisibility(View.VISIBLE);
				bt_shopcart_done.setVisibility(View.VISIBLE);
				// Snapshot taken on entering edit mode, compared when leaving it.
				goodsQuantityPre = shopcartBean.getGoodsQuantity();
				//FIXME 最小的购买量获取的位置是否正确
				editGoodsquantityEvent(shopcartBean.getPriceRanges().get(0).getMinNum());
				bt_shopcart_done.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showEditQuantity(false);
					}
				});
			} else {
				iv_shopcart_editqt.setVisibility(View.VISIBLE);
				tv_shopcart_name.setVisibility(View.VISIBLE);
				ll_shopcart_quantity.setVisibility(View.GONE);
				bt_shopcart_done.setVisibility(View.GONE);
				// Edits made with the inline buttons are reported once, when the row leaves edit
				// mode.
				if (goodsQuantityPre != shopcartBean.getGoodsQuantity()) {
					esGoodsQuantity.editGoodsQuantity(shopcartBean.getId(), shopcartBean.getGoodsQuantity());
					esGoodsQuantity.calculateGoodsQuantityPrice();
					goodsQuantityPre = shopcartBean.getGoodsQuantity();
				}
				iv_shopcart_editqt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showEditQuantity(true);
					}
				});
			}
		}

		/**
		 * 编辑商品的数量的监听事件
		 *
		 * @param minNum
		 */
		public void editGoodsquantityEvent(final int minNum) {

			// Both buttons change the bean directly; the callback hears of it only when edit mode
			// ends or the holder is rebound to another bean.
			iv_shopcart_minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int goodsQuantity = shopcartBean.getGoodsQuantity();
					if (goodsQuantity <= minNum) {
						return;
					}
					et_shopcart_edit_quantity.setText(--goodsQuantity + "");
					shopcartBean.setGoodsQuantity(goodsQuantity);
				}
			});
			iv_shopcart_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int goodsQuantity = shopcartBean.getGoodsQuantity();
					// The add button has no upper limit.
					et_shopcart_edit_quantity.setText(++goodsQuantity + "");
					shopcartBean.setGoodsQuantity(goodsQuantity);
				}
			});
			et_shopcart_edit_quantity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goodsQuantityPop = shopcartBean.getGoodsQuantity();
					//获取最小购买量
					int minNum = shopcartBean.getPriceRanges().get(0).getMinNum();
					showEditQuantityPop(minNum);

					// Set after showEditQuantityPop because that call replaces editQuantityPop
					// with a new window each time.
					editQuantityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams attributes = ((Activity) layoutInflater.getContext()).getWindow().getAttributes();
							attributes.alpha = 1.0f;
							((Activity) layoutInflater.getContext()).getWindow().setAttributes(attributes);
							// Only a Done with a different valid value applies; Cancel or any
							// other dismissal leaves the bean unchanged.
							if (goodsQuantityIsChanged) {
								shopcartBean.setGoodsQuantity(goodsQuantityPop);
								et_shopcart_edit_quantity.setText(goodsQuantityPop + "");
							}
						}
					});
				}
			});
		}

		private void showEditQuantityPop(final int minNum) {
			// Snapshot used by Done to decide whether the value changed.
			final int preQuantity = goodsQuantityPop; // 原来商品量
			// Reset on every open so an earlier popup's result is not reused.
			goodsQuantityIsChanged = false;
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) layoutInflater.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenHeight = dm.heightPixels;
			int screenWidth = dm.widthPixels;
			//改变activit背景变暗
			WindowManager.LayoutParams attributes = ((Activity) layoutInflater.getContext()).getWindow().getAttributes();
			// Dims the activity while the popup is open; the dismiss listener restores full alpha.
			attributes.alpha = 0.3f;
			((Activity) layoutInflater.getContext()).getWindow().setAttributes(attributes);
			View editQuantityPopView = layoutInflater.inflate(R.layout.shopcart_edit_quantity_pop, null, false);
			TextView tv_shopcart_pop_cancel = (TextView) editQuantityPopView.findViewById(R.id.tv_shopcart_pop_cancel);
			TextView tv_shopcart_pop_done = (TextView) editQuantityPopView.findViewById(R.id.tv_shopcart_pop_done);
			ImageView iv_shopcart_minus = (ImageView) editQuantityPopView.findViewById(R.id.iv_shopcart_minus);
			ImageView iv_shopcart_add = (ImageView) editQuantityPopView.findViewById(R.id.iv_shopcart_add);
			final EditText et_shopcart_edit_quantity = (EditText) editQuantityPopView.findViewById(R.id.et_shopcart_edit_quantity);
			et_shopcart_edit_quantity.setFocusable(true);
			et_shopcart_edit_quantity.setText(goodsQuantityPop + "");
			// Sized to 3/5 of the screen width and 1/4 of its height, and focusable so the field
			// can take typing.
			editQuantityPop = new PopupWindow(editQuantityPopView, screenWidth * 3 / 5, screenHeight / 4, true);
			editQuantityPop.setAnimationStyle(R.style.anim_pop_pay_now);
			editQuantityPop.setBackgroundDrawable(new BitmapDrawable());
			editQuantityPop.showAtLocation(((Activity) layoutInflater.getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

			iv_shopcart_minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String text = et_shopcart_edit_quantity.getText().toString().trim();
					// An empty field counts as 0, which never passes the minimum check, so minus
					// does nothing then.
					int num = text.isEmpty() ? 0 : Integer.parseInt(text);
					if (num <= minNum) {
						return;
					}
					goodsQuantityPop = num - 1;
					et_shopcart_edit_quantity.setText("" + goodsQuantityPop);
				}
			});
			iv_shopcart_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String text = et_shopcart_edit_quantity.getText().toString().trim();
					int num = text.isEmpty() ? 0 : Integer.parseInt(text);
					goodsQuantityPop = num + 1;
					et_shopcart_edit_quantity.setText("" + goodsQuantityPop);
				}
			});
			// Keeps goodsQuantityPop in step with the typed text; setText from the buttons fires
			// it too with the same value.
			et_shopcart_edit_quantity.addTextChangedListener(new TextWatcher() {
				String temp = "";

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s == null || s.length() == 0) {
						goodsQuantityPop = 0;
					} else {
						goodsQuantityPop = Integer.parseInt(s.toString());
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			tv_shopcart_pop_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editQuantityPop.dismiss();
				}
			});
			tv_shopcart_pop_done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With minimum 3 and a typed 2, Done shows the toast and resets the field to 3
					// without closing; a second Done with 3 against an original 5 marks the change
					// and closes.
					if (goodsQuantityPop < minNum) {
						Toast.makeText(context, "The input less than minOrder!", Toast.LENGTH_SHORT).show();
						goodsQuantityPop = minNum;
						et_shopcart_edit_quantity.setText("" + minNum);
					} else {
						if (preQuantity != goodsQuantityPop) {
							goodsQuantityIsChanged = true;
						}
						editQuantityPop.dismiss();
					}

				}
			});
		}

	}

	/**
	 * Holds one shop-name row: group checkbox, name linking to the supplier page, and goods count.
	 */
	class ShopNameHolder {
		private View rootView;
		CheckBox shopSelectAll;
		TextView shopName;
		TextView tv_kind;
		private LayoutInflater layoutInflater;

		ShopcartListBean shopcartListBean;

		public ShopNameHolder(LayoutInflater layoutInflater) {
			this.layoutInflater = layoutInflater;
			initView();
		}

		private void initView() {
			rootView = layoutInflater.inflate(R.layout.shopcart_shopname_list_item, null);
			tv_kind = (TextView) rootView.findViewById(R.id.tv_goods_quantity);
			shopName = (TextView) rootView.findViewById(R.id.tv_shopname);
			shopSelectAll = (CheckBox) rootView.findViewById(R.id.cb_shop_sel_all);
		}

		public void setData(final ShopcartListBean shopcarListBeans, final int postion) {
			shopcartListBean = shopcarListBeans;
			shopName.setText(shopcarListBeans.getShopname());
			shopName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SupplyDetailsActivity.class);
					int listPosition = relativePosition(postion, true);
					// The supplier id is read from the group's first goods item, so the group must
					// hold at least one.
					intent.putExtra("supplierId", ((ShopcartListBean) listData.get(listPosition)).getGoodsList().get(0).getSupplierUserId() + "");
					context.startActivity(intent);
				}
			});
			// Shows how many goods the group holds.
			tv_kind.setText(shopcartListBean.getGoodsListSize() + "");
			shopSelectAll.setChecked(shopcartListBean.isSelect());
		}

		public View getRootView() {
			return rootView;
		}
	}

}
