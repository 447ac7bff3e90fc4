/*
 * Binds buying-demand entries to rows of buy_demand_list_item much like the plain demand list. It
 * shows zero days and zero hours once a demand has expired, and records each bean's list position
 * on the bean. The members marked deprecated serve a header with three tabs and an image pager.
 * Tab clicks update currentTab and tmpTab and call back through OnBuyLeadOptionListener, while
 * getImageViewPagerData builds clickable pages that report a URL through
 * OnImageViewPagerClickListener. getView itself builds only normal rows.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.AutoScroller;
import com.garterex.toafrica.framework.view.CircleIndicator;
import com.garterex.toafrica.model.DemandModel;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BuyingDemandListTypeAdapter extends MyBaseAdapter {
	
	/**
	 * currentTab is the tab just clicked and tmpTab the last tab that was reported. Both start at
	 * RECOMMEND (0), and a click is acted on only when the two differ.
	 */
	private int currentTab = 0;
	private int tmpTab = 0;
	private OnBuyLeadOptionListener optListener;
	private AutoScroller autoScroller;
	@Deprecated
	private OnImageViewPagerClickListener onIVPClickListener;
	@Deprecated
	private ImageViewPagerAdapter iVPAdapter;
	/**
	 * View type ids for a header row and a normal row; getView builds normal rows only.
	 */
	public static final int TYPE_ITEM_HEAD = 0;
	public static final int TYPE_ITEM_NORMAL = 1;
	
	/**
	 * Tab indices used by OnTabClickListener and setTabState; an unrecognised index is treated as
	 * RECOMMEND.
	 */
	public static final int RECOMMEND = 0;
	public static final int NEW = 1;
	public static final int HOT = 2;
	
	private DemandModel demandModel;
	private OnTabClickListener tabListener;
	
	/**
	 * Pager images; getImageViewPagerData makes one page per entry here, three in all.
	 */
	@Deprecated
	private static final int[] picsImageVP = new int[] { 
		R.drawable.buy_demand_pic_8, 
		R.drawable.buy_demand_pic_8, 
		R.drawable.buy_demand_pic_8};
	
	/**
	 * Page URLs indexed in step with picsImageVP, so only the first three of these five entries
	 * are read.
	 */
	@Deprecated
	private static final String[] urlImageVP = new String[]{
		"http://app.tradeportal.example/introduction/introduction.html",
		"http://app.tradeportal.example/introduction/introduction.html",
		"http://app.tradeportal.example/introduction/introduction.html",
		"http://app.tradeportal.example/introduction/introduction.html",
		"http://app.tradeportal.example/introduction/introduction.html"};

	/**
	 * Stores both callbacks; the pager callback can also be replaced later through
	 * setOnIVPClickListener.
	 */
	public BuyingDemandListTypeAdapter(LayoutInflater layoutInflater,
			List<? extends Object> list, OnBuyLeadOptionListener optListener, OnImageViewPagerClickListener onIVPClickListener) {
		super(layoutInflater, list);
		this.optListener = optListener;
		this.onIVPClickListener = onIVPClickListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int width = UIUtils.dip2px(100);
		int height = UIUtils.dip2px(100);
		NormalItemHolder normalItemholder = null;
		
		// A recycled view is reused only if its tag is a NormalItemHolder, so a view tagged with
		// any other holder type is inflated afresh instead of being cast.
		if (view == null || !(view.getTag() instanceof NormalItemHolder)) {
			view = layoutInflater.inflate(R.layout.buy_demand_list_item, null);
			normalItemholder = new NormalItemHolder();
			normalItemholder.tv_title = (TextView) view.findViewById(R.id.tv_demand_title);            // 标题
			normalItemholder.tv_quantity = (TextView) view.findViewById(R.id.tv_demand_details_quantity); // 数量
			normalItemholder.tv_quantity_unit = (TextView) view.findViewById(R.id.tv_demand_details_quantity_unit); // 单位
			normalItemholder.tv_date = (TextView) view.findViewById(R.id.tv_demand_details_posted);		 // 发布日期
			normalItemholder.tv_timeleft = (TextView) view.findViewById(R.id.tv_demand_details_tiemleft);	 // 剩余时间
			normalItemholder.tv_quote = (TextView) view.findViewById(R.id.tv_demand_details_quoted);   // 报价
			normalItemholder.iv_icon = (ImageView) view.findViewById(R.id.iv_demand_icon);        // 图片
			normalItemholder.iv_country_icon = (ImageView)view.findViewById(R.id.iv_demand_details_country_icon);
			view.setTag(normalItemholder);
		} else {
			normalItemholder = (NormalItemHolder) view.getTag();
		}
		
		final BuyDemandListItemDetailBean buyDemandListItemDetailBean = (BuyDemandListItemDetailBean)getItem(position);
		// Writes the row position back into the bean, so the bean records where it was last shown.
		buyDemandListItemDetailBean.setPosition(position);
		normalItemholder.tv_title.setText(buyDemandListItemDetailBean.getProductName());
		normalItemholder.tv_quantity.setText(buyDemandListItemDetailBean.getOrderQuantity());
		normalItemholder.tv_quantity_unit.setText(buyDemandListItemDetailBean.getOrderQuantityUnit());
		String createTime  = buyDemandListItemDetailBean.getCreateTime();
		// Takes the date before the first space and turns dashes into slashes, so yyyy-MM-dd
		// HH:mm:ss becomes yyyy/MM/dd. A value with no space makes subSequence throw.
		CharSequence charSequence = createTime.subSequence(0,createTime.indexOf(' '));
		String createTimeStr = charSequence.toString();
		createTimeStr = createTimeStr.replace('-', '/');
		normalItemholder.tv_date.setText(createTimeStr);
		Date nowDate = DateUtils.getNowDate();
		Date expiredDate = DateUtils.getDate(buyDemandListItemDetailBean.getExpiredTime());
		Map<String, Long> timeMap = DateUtils.getTimeLeft(nowDate, expiredDate);
		// The map's counts are shown only while now is not after the expiry date. After it, the
		// label reads 0 days and 0 hours whatever the map holds.
		Long day_left = timeMap.get(DateUtils.DAY_LEFT);
		Long hour_left = timeMap.get(DateUtils.HOUR_LEFT);
		// 已过期时显示0天0小时
		if(nowDate.after(expiredDate))
			normalItemholder.tv_timeleft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day,"0")+" "+StringUtils.getResourceString(R.string.demand_detail_time_left_hour,"0"));
		else
			normalItemholder.tv_timeleft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day,timeMap.get(DateUtils.DAY_LEFT)+"")+" "+StringUtils.getResourceString(R.string.demand_detail_time_left_hour,timeMap.get(DateUtils.HOUR_LEFT)+""));
		normalItemholder.tv_quote.setText(buyDemandListItemDetailBean.getQuoteNum()+""); 

		// 图片设置
		normalItemholder.iv_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Clearing the icon to transparent above keeps a recycled row from showing the previous
		// cover when this item has none. When a cover URL exists, Picasso shows image_default
		// while loading and error if the load fails.
		String coverImg = buyDemandListItemDetailBean.getCoverImg();
		if (!TextUtils.isEmpty(coverImg)) {
			ColorDrawable defDrawable = new ColorDrawable(Color.WHITE);
			PicassoUtils.setPicture(layoutInflater.getContext(), coverImg,
					normalItemholder.iv_icon, width, height,R.drawable.image_default,R.drawable.error);
		}
		
		// 国家logo图片设置
		normalItemholder.iv_country_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		String showCountryLogo = buyDemandListItemDetailBean.getShowCountryLogo();
		// The country logo uses the same clear-then-load order, with transparent placeholder and
		// error drawables and an 80 by 60 dp target.
		if (!TextUtils.isEmpty(showCountryLogo)) {
			ColorDrawable defDrawable = new ColorDrawable(Color.TRANSPARENT);
			int picwidth = UIUtils.dip2px(80);
			int picheight = UIUtils.dip2px(60);
			PicassoUtils.setPicture(layoutInflater.getContext(), showCountryLogo, normalItemholder.iv_country_icon, picwidth, picheight, defDrawable, defDrawable);
		}
		
		return view;
	}

	@Deprecated
	public List<Object> getImageViewPagerData(){
		List<Object> listData = new ArrayList<Object>();
		RelativeLayout rl_item;
		for (int i = 0; i < picsImageVP.length; i++) {
			rl_item = (RelativeLayout) BaseActivity.layoutInflater.inflate(R.layout.pic_vp_item, null);
			final ImageView iv_pic = (ImageView) rl_item.findViewById(R.id.iv_pic);
			iv_pic.setImageResource(picsImageVP[i]);
			iv_pic.setTag(urlImageVP[i]);
			iv_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onIVPClickListener.toServiceIntroduce((String) iv_pic.getTag());
				}
			});
			listData.add(rl_item);
		}
		return listData;
	}
	
	@Deprecated
	private class HeadItemHolder{
		TextView tv_recommend; // 推荐
		TextView tv_new;
		TextView tv_hot;
		ImageView iv_dividerRemmmend;
		ImageView iv_dividerNew;
		ImageView iv_dividerHot;
		RelativeLayout rl_recommend; // 推荐
		RelativeLayout rl_new;
		RelativeLayout rl_hot;		
		ViewPager vp_demand_pic;
		CircleIndicator cpi_demand_pic;
	}
	
	private class NormalItemHolder {
		TextView tv_title;  // 标题
		TextView tv_quantity; // 数量
		TextView tv_quantity_unit; // 单位
		TextView tv_date; // 日期
		TextView tv_timeleft; // 剩余时间
		TextView tv_quote; // 报价数量
		ImageView iv_icon; // 图标
		ImageView iv_country_icon;
	}
	
	@Deprecated
	public void setOnIVPClickListener(
			OnImageViewPagerClickListener onIVPClickListener) {
		this.onIVPClickListener = onIVPClickListener;
	}

	@Deprecated
	public void startAdvertisementAutoScroll(){
		// Stopping before starting restarts a scroller that is already running instead of starting
		// it twice. With no scroller set, nothing happens.
		if(autoScroller != null){
			autoScroller.stopAutoScroll();
			autoScroller.startAutoScroll();
		}
	}
	
	@Deprecated
	public void stopAdvertisementAutoScroll(){
		if(autoScroller != null){
			autoScroller.stopAutoScroll();
		}
	}
	
	@Deprecated
	public interface OnImageViewPagerClickListener{
		public void toServiceIntroduce(String url);
	}
	
	@Deprecated
	public interface OnBuyLeadOptionListener{
		public void onImageClickListener();
		public void onTabClickListener(int i);
	}
	
	@Deprecated
	private class OnTabClickListener implements OnClickListener{
		private HeadItemHolder headItemHolder;
		public OnTabClickListener(HeadItemHolder holder, int type){
			this.headItemHolder = holder;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_tab1:
				currentTab = RECOMMEND;
				break;
			case R.id.rl_tab2:
				currentTab = NEW;
				break;
			case R.id.rl_tab3:
				currentTab = HOT;
				break;			
			default:
				currentTab = RECOMMEND;
				break;
			}
			// The callback and repaint run only for a new tab and only when a listener is present.
			// tmpTab changes only here, so with no listener every click is ignored and tmpTab
			// stays put.
			if(optListener != null && currentTab != tmpTab)
			{
				optListener.onTabClickListener(currentTab);
				setTabState(headItemHolder, currentTab);
				tmpTab = currentTab;
			}
		}
		
		@Deprecated
		public void setTabState(HeadItemHolder headholder, int index){
			TextView tv = null;
			if(index==RECOMMEND)
				tv =headholder.tv_recommend;
			else if(index == NEW)
				tv= headholder.tv_new;
			else if(index == HOT)
				tv= headholder.tv_hot;
			else 
				tv = headholder.tv_recommend;
				
			// Colours are read from the application's resources, so FrameApplication's instance
			// must exist when a tab is clicked.
			int select_color = FrameApplication.getInstance().getResources().getColor(R.color.text_background_color);
			int unselect_color = FrameApplication.getInstance().getResources().getColor(R.color.black);
			headholder.tv_recommend.setTextColor(unselect_color);
			headholder.tv_new.setTextColor(unselect_color);
			headholder.tv_hot.setTextColor(unselect_color);
			headholder.iv_dividerRemmmend.setVisibility(View.INVISIBLE);
			headholder.iv_dividerNew.setVisibility(View.INVISIBLE);
			headholder.iv_dividerHot.setVisibility(View.INVISIBLE);
			if(tv==headholder.tv_recommend){
				headholder.tv_recommend.setTextColor(select_color);
				headholder.iv_dividerRemmmend.setVisibility(View.VISIBLE);
			}
			else if(tv==headholder.tv_new){
				headholder.tv_new.setTextColor(select_color);
				headholder.iv_dividerNew.setVisibility(View.VISIBLE);
			} else if(tv==headholder.tv_hot){
				headholder.tv_hot.setTextColor(select_color);
				headholder.iv_dividerHot.setVisibility(View.VISIBLE);
			}
		}
	}
}
