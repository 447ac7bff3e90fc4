/*
 * Builds each cell of a product grid from ProductsListBeen items, reusing recycled cells through a
 * Holder stored as the view tag. Each cell loads the cover image at half the picasso_width
 * dimension and shows the goods name and a price. Two "1" flags pick one of four price forms.
 * Enquiry items show an FOB min–max range; other items show a single goods price. Discounted items
 * show the reduced price in tv_price and the original amount struck through in the primitive
 * fields, with getDiscountPrice supplying each reduced figure as a two-decimal string.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ProductsListBeen;

import java.math.BigDecimal;
import java.util.List;

public class HomeGridListAdapter extends MyBaseAdapter {

	public HomeGridListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
		super(layoutInflater, listData);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		Holder holder;
		// getDimension returns pixels as a float, so the cast truncates; the image target size is
		// this value halved when the picture is requested.
		int picasso_width = (int) layoutInflater.getContext().getResources().getDimension(R.dimen.picasso_width);
		int picasso_heigth = (int) layoutInflater.getContext().getResources().getDimension(R.dimen.picasso_width);
		ProductsListBeen b = (ProductsListBeen) getItem(position);
		// A new cell is inflated only when there is no recycled view; its child views are looked
		// up once and cached in the Holder so reused cells skip findViewById.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.grid_list_home_fragment, null);
			holder = new Holder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_price_primitive = (TextView) convertView.findViewById(R.id.tv_price_primitive);
			holder.tv_fob_primitive = (TextView) convertView.findViewById(R.id.tv_fob_primitive);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled cell may still carry the state of
		// a discounted item; INVISIBLE keeps the space, so the layout does not shift between
		// discounted and plain items.
		if(b.getIsDiscount() != null && b.getIsDiscount().equals("1")){
			holder.tv_price_primitive.setVisibility(View.VISIBLE);
			holder.tv_fob_primitive.setVisibility(View.VISIBLE);
			// setFlags replaces the paint's whole flag set with only the strike-through flag.
			holder.tv_fob_primitive.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_price_primitive.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			holder.tv_price_primitive.setVisibility(View.INVISIBLE);
			holder.tv_fob_primitive.setVisibility(View.INVISIBLE);
		}
		
		PicassoUtils.setPicture(layoutInflater.getContext(), b.getCoverUrl(), holder.iv_image, picasso_width / 2, picasso_heigth / 2);
		holder.tv_goodsname.setText(b.getGoodsName());
		// For enquiry items with a discount, each end of the FOB range is discounted separately,
		// so the original range sits struck through above the reduced range.
		if (b.getIsEnquiry() != null && b.getIsEnquiry().equals("1")) {
			if(b.getIsDiscount() != null && b.getIsDiscount().equals("1")){
				holder.tv_price_primitive.setText("$ " +b.getFobMinPrice() + " - " + b.getFobMaxPrice());
				holder.tv_price.setText("$ " + getDiscountPrice(b.getFobMinPrice(), b.getDiscount()+"") + " - " +getDiscountPrice(b.getFobMaxPrice(), b.getDiscount()+""));
			}else{
				holder.tv_price.setText("$ " +b.getFobMinPrice() + " - " + b.getFobMaxPrice());
			}
		} else {
			if(b.getIsDiscount() != null && b.getIsDiscount().equals("1")){
				holder.tv_price.setText("$ " + getDiscountPrice(b.getGoodsPrice(), b.getDiscount()+""));
				holder.tv_price_primitive.setText("$ " +b.getGoodsPrice());
			}else{
				holder.tv_price.setText("$ " + b.getGoodsPrice());
			}
			
		}
		return convertView;
	}
	
	/**
	 * Applies a percentage discount as price × (100 − discount) / 100, rounded half-up to two
	 * decimals; for "19.99" and "10" this is about 17.991, giving "17.99", and "20" with "15"
	 * gives "17.00".
	 */
	private String getDiscountPrice(String goodsprice, String discount) {
		if (TextUtils.isEmpty(goodsprice) || TextUtils.isEmpty(discount)) {
			return "1";
		}
		Double num = Double.parseDouble(goodsprice) * (100 - Double.parseDouble(discount)) / 100;
		BigDecimal b1 = new BigDecimal(num);
		String s = b1.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

		return s;
	}

	private class Holder {
		ImageView iv_image;
		TextView tv_goodsname;
		TextView tv_price;
		TextView tv_price_primitive;
		TextView tv_fob_primitive;
	}

}
