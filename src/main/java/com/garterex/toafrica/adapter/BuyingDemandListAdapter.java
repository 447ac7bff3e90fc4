/*
 * Binds buying-demand entries to rows of buy_demand_list_item: product name, ordered quantity and
 * unit, posting date, days and hours left, quote count, a cover image and a country logo. getView
 * reuses recycled rows through a Holder on the view tag. It derives the date and remaining time
 * from the bean's time strings via DateUtils, and loads each image through PicassoUtils only when
 * its URL is non-empty.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class BuyingDemandListAdapter extends MyBaseAdapter {

	public BuyingDemandListAdapter(LayoutInflater layoutInflater, List<? extends Object> list) {
		super(layoutInflater, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder = null;
		
		// Cover image target is a 100dp square in pixels, computed on every call even for rows
		// without a cover.
		int width = UIUtils.dip2px(100);
		int height = UIUtils.dip2px(100);
		
		// 缓存机制
		if (view == null) {
			view = layoutInflater.inflate(R.layout.buy_demand_list_item, null);
			holder = new Holder();
			holder.tv_title = (TextView) view.findViewById(R.id.tv_demand_title);            // 标题
			holder.tv_quantity = (TextView) view.findViewById(R.id.tv_demand_details_quantity); // 数量
			holder.tv_quantity_unit = (TextView) view.findViewById(R.id.tv_demand_details_quantity_unit); // 单位
			holder.tv_date = (TextView) view.findViewById(R.id.tv_demand_details_posted);		 // 发布日期
			holder.tv_timeleft = (TextView) view.findViewById(R.id.tv_demand_details_tiemleft);	 // 剩余时间
			holder.tv_quote = (TextView) view.findViewById(R.id.tv_demand_details_quoted);   // 报价
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_demand_icon);        // 图片
			holder.iv_country_icon = (ImageView)view.findViewById(R.id.iv_demand_details_country_icon);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final BuyDemandListItemDetailBean buyDemandListItemDetailBean = (BuyDemandListItemDetailBean)getItem(position);
		holder.tv_title.setText(buyDemandListItemDetailBean.getProductName());
		holder.tv_quantity.setText(buyDemandListItemDetailBean.getOrderQuantity());
		holder.tv_quantity_unit.setText(buyDemandListItemDetailBean.getOrderQuantityUnit());
		String createTime  = buyDemandListItemDetailBean.getCreateTime();
		// Keeps the text before the first space and turns dashes into slashes, so a value shaped
		// yyyy-MM-dd HH:mm:ss shows as yyyy/MM/dd. A value without a space makes indexOf return -1
		// and subSequence throw.
		CharSequence charSequence = createTime.subSequence(0,createTime.indexOf(' '));
		String createTimeStr = charSequence.toString();
		createTimeStr = createTimeStr.replace('-', '/');
		holder.tv_date.setText(createTimeStr);
		
		Date nowDate = DateUtils.getNowDate();
		Date expiredDate = DateUtils.getDate(buyDemandListItemDetailBean.getExpiredTime());
		Map<String, Long> timeMap = DateUtils.getTimeLeft(nowDate, expiredDate);
		// Day and hour counts come straight from the map DateUtils.getTimeLeft returns, with no
		// separate handling here for a demand whose expiry has passed.
		holder.tv_timeleft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day,timeMap.get(DateUtils.DAY_LEFT)+"")+" "+StringUtils.getResourceString(R.string.demand_detail_time_left_hour,timeMap.get(DateUtils.HOUR_LEFT)+""));
		
		holder.tv_quote.setText(buyDemandListItemDetailBean.getQuoteNum()+""); 


		// 图片设置
		holder.iv_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The icon was cleared to transparent just above, so a recycled row whose item has no
		// cover shows nothing instead of the previous row's picture. When a cover exists, white
		// serves as both the placeholder and the error drawable.
		String coverImg = buyDemandListItemDetailBean.getCoverImg();
		if (!TextUtils.isEmpty(coverImg)) {
			ColorDrawable defDrawable = new ColorDrawable(Color.WHITE);
			PicassoUtils.setPicture(layoutInflater.getContext(), coverImg,
					holder.iv_icon, width, height, defDrawable, defDrawable);
		}
		
		// 国家logo图片设置
		holder.iv_country_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The country logo follows the same clear-then-load order, with transparent placeholder
		// and error drawables and an 80 by 60 dp target.
		String showCountryLogo = buyDemandListItemDetailBean.getShowCountryLogo();
		if (!TextUtils.isEmpty(showCountryLogo)) {
			ColorDrawable defDrawable = new ColorDrawable(Color.TRANSPARENT);
			int picwidth = UIUtils.dip2px(80);
			int picheight = UIUtils.dip2px(60);
			PicassoUtils.setPicture(layoutInflater.getContext(), showCountryLogo, holder.iv_country_icon, picwidth, picheight, defDrawable, defDrawable);
		}
		return view;
	}

	private class Holder {
		TextView tv_title;  // 标题
		TextView tv_quantity; // 数量
		TextView tv_quantity_unit; // 单位
		TextView tv_date; // 日期
		TextView tv_timeleft; // 剩余时间
		TextView tv_quote; // 报价数量
		ImageView iv_icon; // 图标
		ImageView iv_country_icon;
	}

}
