/*
 * Shows delivery addresses, one OrderDeliveryAddressBean per row, and builds the address line and
 * the phone text. Edit and delete taps go to an OrderDelivertAddressCallBack, and so do taps on
 * the address block when the adapter was built in choose mode. The ViewHolder inflates the row and
 * looks up its views once. getView reuses the holder from the view tag and rebinds text and
 * listeners on every call, so a recycled row's listeners always refer to the bean it now shows.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderDeliveryAddressBean;

import java.util.List;

public class OrderDAListAdapter extends MyBaseAdapter {

	/**
	 * Receives all three row actions; the click handlers call it directly, so it must be non-null
	 * whenever rows can be tapped.
	 */
	private OrderDelivertAddressCallBack callback;

	/**
	 * Fixed at construction; when true, tapping the address block reports that address as chosen,
	 * otherwise this adapter gives that block no listener.
	 */
	private boolean isChooseAddress;
	
	public OrderDAListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData,boolean isChooseAddress,OrderDelivertAddressCallBack callback) {
		super(layoutInflater, listData);
		this.isChooseAddress=isChooseAddress;
		this.callback=callback;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OrderDeliveryAddressBean orderDABean = (OrderDeliveryAddressBean) listData.get(position);
		if(convertView == null){
			holder = new ViewHolder(layoutInflater);
			convertView = holder.getitemView();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_os_name.setText(orderDABean.getConsignee());

		//地址处理
		String[] split = orderDABean.getAddress().split(";");
		// The stored address is split on ';' and only the first part is kept, plus the second part
		// when there are exactly two parts. City (when present) and province are then appended
		// with commas. Example: "A St;Unit 4" with city "X" and province "Y" gives "A St,Unit
		// 4,X,Y"; with three or more parts only the first is used.
		String address=split[0]+",";
		if(split.length==2)
			address+=split[1]+",";
		if(orderDABean.getCityName()!=null)
			address+=orderDABean.getCityName()+",";
		address+=orderDABean.getProvinceName();
		
		holder.tv_os_address.setText(address);
		holder.tv_os_country.setText(orderDABean.getCountryName());
		
		//电话号码
		String prefix="";
		String phone="";
		if(orderDABean.getPhonePrefix()!=null)
			prefix=orderDABean.getPhonePrefix();
		if(orderDABean.getMobile()!=null)
			phone=orderDABean.getMobile();
		// A missing prefix or number becomes empty, so the dash always appears: prefix "44" with
		// no mobile gives "44-".
		String mobile=prefix+"-"+phone;
		
		holder.tv_os_phone.setText(mobile);
		holder.tv_os_zip_code.setText(orderDABean.getPostCode());
		
		//点击事件
		onClickEvents(holder,orderDABean);
		return convertView;
	}

	/**
	 * The listeners are set anew on each bind and capture the final bean, so a recycled row
	 * reports the address it currently shows.
	 */
	private void onClickEvents(ViewHolder holder, final OrderDeliveryAddressBean orderDABean) {
		
		holder.tv_item_delivert_address_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onEditOrderDelivertAddressCallBack(orderDABean);
			}
		});
		
		holder.tv_item_delivert_address_delect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onDelectOrderDelivertAddressCallBack(orderDABean);
			}
		});
		// Only attaches the choose listener; in non-choose mode this method leaves the block's
		// listener alone.
		if(isChooseAddress){
			holder.rl_os_address_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onChoosedOrderDelivertAddressCallBack(orderDABean);
				}
			});
		}
		
	}

	/**
	 * Each holder owns the row view that its constructor inflates; getView tags the view with the
	 * holder so later binds find the widgets without looking them up again.
	 */
	private class ViewHolder {
		private View itemView;
		private TextView tv_os_name,tv_os_address,tv_os_country,tv_os_phone,tv_os_zip_code,
		tv_item_delivert_address_edit,tv_item_delivert_address_delect;
		private RelativeLayout rl_os_address_info;

		public ViewHolder(LayoutInflater layoutInflater) {
			// The row is inflated without a parent, so the root layout parameters from the XML are
			// not applied.
			itemView = layoutInflater.inflate(
					R.layout.order_delivery_address_list_item_new, null);
			initView();
		}

		private void initView() {
			//隐藏右箭头
			TextView arrow=(TextView)itemView.findViewById(R.id.tv_os_address_arrow);
			arrow.setVisibility(View.GONE);
			//收货人名字
			tv_os_name=(TextView) itemView.findViewById(R.id.tv_os_name);
			//详细收货人地址
			tv_os_address=(TextView)itemView.findViewById(R.id.tv_os_address);
			//国家名称
			tv_os_country=(TextView)itemView.findViewById(R.id.tv_os_country);
			//手机号
			tv_os_phone=(TextView)itemView.findViewById(R.id.tv_os_phone);
			//邮编
			tv_os_zip_code=(TextView)itemView.findViewById(R.id.tv_os_zip_code);
			//整个item的条目
			rl_os_address_info=(RelativeLayout)itemView.findViewById(R.id.il_delivery_address_content);
			//编辑
			tv_item_delivert_address_edit=(TextView)itemView.findViewById(R.id.tv_item_delivert_address_edit);
			//删除
			tv_item_delivert_address_delect=(TextView)itemView.findViewById(R.id.tv_item_delivert_address_delect);
		}

		public View getitemView() {
			return itemView;
		}

	}
	/**
	 * 回调
	 *
	 */
	public interface OrderDelivertAddressCallBack{
		/**
		 * 编辑收货人地址的回调
		 * @param orderDABean
		 */
		public void onEditOrderDelivertAddressCallBack(OrderDeliveryAddressBean orderDABean);
		/**
		 * 删除地址的回调
		 * @param orderDABean
		 */
		public void onDelectOrderDelivertAddressCallBack(OrderDeliveryAddressBean orderDABean);
		/**
		 * 选择收货地址的回调
		 * @param orderDABean
		 */
		public void onChoosedOrderDelivertAddressCallBack(OrderDeliveryAddressBean orderDABean);
	}
}
