/*
 * Binds each received quote to a row of the quote_received_list_item layout. getView inflates a
 * row only when no recycled view is passed in. It caches the looked-up child views in an
 * ItemHolder stored as the view's tag, fills every field from the BuyDemandQuoteBuyerDataBean at
 * that position, and loads the cover image through PicassoUtils. List storage and getItem come
 * from MyBaseAdapter.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import java.util.List;

public class BuyDemandQuoteReceivedListAdapter extends MyBaseAdapter{

	public BuyDemandQuoteReceivedListAdapter(LayoutInflater inflater, List<? extends Object> list) {
		super(inflater, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder holder = null;
		if(view==null){
			holder = new ItemHolder();
			// With a null root, the layout_* attributes on the XML root are not applied at
			// inflation time.
			view =  layoutInflater.inflate(R.layout.quote_received_list_item, null,false);
			holder.tv_date = (TextView)view.findViewById(R.id.tv_quote_date);
			holder.tv_fromName = (TextView)view.findViewById(R.id.tv_quote_from_name);
			holder.tv_productName = (TextView)view.findViewById(R.id.tv_quote_received_product_name);
			holder.iv_productIcon = (ImageView)view.findViewById(R.id.iv_quote_received_product_icon);
			holder.tv_shipTerms = (TextView)view.findViewById(R.id.tv_quote_received_ship_term);
			holder.tv_shipCurrency = (TextView)view.findViewById(R.id.tv_quote_received_price_currency);
			holder.tv_price = (TextView)view.findViewById(R.id.tv_quote_received_price);
			holder.tv_unitQuantity = (TextView)view.findViewById(R.id.tv_quote_received_price_unit);
			holder.tv_minOrder = (TextView)view.findViewById(R.id.tv_quote_received_min_order);
			holder.tv_minOrderQuantity = (TextView)view.findViewById(R.id.tv_quote_received_min_order_quantity);
			holder.tv_for = (TextView)view.findViewById(R.id.tv_quote_for);
			holder.iv_productIcon = (ImageView)view.findViewById(R.id.iv_quote_received_product_icon);
			holder.tv_status = (TextView)view.findViewById(R.id.tv_quote_status);
			// The holder rides on the view's tag so a recycled row skips the findViewById lookups.
			// The else branch relies on every row of this adapter having been tagged this way.
			view.setTag(holder);
		}else{
			holder = (ItemHolder)view.getTag();
		}
		BuyDemandQuoteBuyerDataBean buyDemandQuoteBuyerDataBean = (BuyDemandQuoteBuyerDataBean)getItem(position);
		// Drops the last eight characters of the update time, which removes a trailing time of the
		// form HH:mm:ss. A value shorter than eight characters makes substring throw, and a null
		// time throws before that.
		holder.tv_date.setText(buyDemandQuoteBuyerDataBean.getUpdateTime().substring(0, buyDemandQuoteBuyerDataBean.getUpdateTime().length() - 8));
		holder.tv_fromName.setText(buyDemandQuoteBuyerDataBean.getUserName());
		holder.tv_productName.setText(buyDemandQuoteBuyerDataBean.getProductName());
		holder.tv_shipTerms.setText("( " + buyDemandQuoteBuyerDataBean.getShipTermsType() + " )");
		holder.tv_shipCurrency.setText(buyDemandQuoteBuyerDataBean.getShipTermsCurrencyUnit());
		holder.tv_unitQuantity.setText(buyDemandQuoteBuyerDataBean.getShipTermsQuantityUnit());
		holder.tv_price.setText(""+ buyDemandQuoteBuyerDataBean.getShipTermsPrice());
		holder.tv_minOrder.setText(""+ buyDemandQuoteBuyerDataBean.getMinOrder());
		holder.tv_minOrderQuantity.setText(buyDemandQuoteBuyerDataBean.getMinOrderUnit());
		holder.tv_for.setText(buyDemandQuoteBuyerDataBean.getBuyName());
		// Status 1 shows Valid and 2 shows Invalid. Any other code clears the text so a recycled
		// row does not keep the previous item's status.
		if(buyDemandQuoteBuyerDataBean.getStatus() == 1){
			holder.tv_status.setText("Valid");
		}else if(buyDemandQuoteBuyerDataBean.getStatus() == 2){
			holder.tv_status.setText("Invalid");
		}else{
			holder.tv_status.setText("");
		}
		
		// The image target is a 60dp square converted to pixels for the current screen density.
		int width = UIUtils.dip2px(60);
		int height = UIUtils.dip2px(60);
		PicassoUtils.setPicture(layoutInflater.getContext(), buyDemandQuoteBuyerDataBean.getCoverImg(), holder.iv_productIcon, width, height);
		return view;
	}
	private class ItemHolder{
		TextView tv_date;
		TextView tv_fromName;
		ImageView iv_productIcon;
		TextView tv_productName;
		TextView tv_shipTerms;
		TextView tv_shipCurrency;
		TextView tv_price;
		TextView tv_unitQuantity;
		TextView tv_minOrder;
		TextView tv_minOrderQuantity;
		TextView tv_for;
		TextView tv_status;
	}

}
