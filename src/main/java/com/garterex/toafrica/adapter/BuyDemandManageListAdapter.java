/*
 * Shows a buyer's demands as rows with the product name, the date part of the create time, and a
 * status label. The label text and color are chosen from the status code. Rows are reused through
 * a Holder stored as each view's tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.model.bean.BuyDemandManageListItemBean;

import java.util.List;

@SuppressWarnings("unchecked")
public class BuyDemandManageListAdapter extends MyBaseAdapter {

	public BuyDemandManageListAdapter(LayoutInflater inflater,
			List<? extends Object> listData) {
		super(inflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		View view = convertView;
		
		if(view == null)
		{
			holder = new Holder();
			view = layoutInflater.inflate(R.layout.buy_demand_manage_list_item, null, false);
			
			holder.tv_title = (TextView) view.findViewById(R.id.tv_buy_demand_manage_item_title);
			holder.tv_date = (TextView) view.findViewById(R.id.tv_buy_demand_manage_date);
			holder.tv_statusDesc = (TextView) view.findViewById(R.id.tv_buy_demand_manage_status);
			view.setTag(holder);
		}
		else
		{
			holder = (Holder) view.getTag();
		}
		
		BuyDemandManageListItemBean dataBean = (BuyDemandManageListItemBean) getItem(position);
		String title = dataBean.getProductName();
		holder.tv_title.setText(title);
		
		String createTime = dataBean.getCreateTime();
		// The date is everything before the first space. For "yyyy-MM-dd HH:mm:ss" the index is
		// 10, which keeps "yyyy-MM-dd". If there is no space, indexOf returns -1 and substring(0,
		// -1) throws.
		int spaceIndex = createTime.indexOf(' ');
		
		holder.tv_date.setText(createTime.substring(0, spaceIndex));
		
		// This color is the default for any status code that the switch does not handle.
		int color = FrameApplication.getInstance().getResources().getColor(R.color.base_bg);
		String statusDesc = null;
		
		int status = dataBean.getStatus();
		// Codes 0, 4 and 5 share the dark gray color, 1 is green, and -1 uses the layout
		// background color. Any other code, such as 2 or 3, leaves statusDesc null and the color
		// at base_bg, so the label shows no text.
		switch(status)
		{
		case -1:	// 待审核
			statusDesc = StringUtils.getResourceString(R.string.demand_manage_status_approval);
			color = FrameApplication.getInstance().getResources().getColor(R.color.layout_view_bg_color);
			break;
		case 0:		// 未通过
			statusDesc = StringUtils.getResourceString(R.string.demand_manage_status_not_approval);
			color = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
			break;
		case 1:		// 报价中
			statusDesc = StringUtils.getResourceString(R.string.demand_manage_status_quotation);
			color = FrameApplication.getInstance().getResources().getColor(R.color.green);
			break;
		case 5:		// 已过期
			statusDesc = StringUtils.getResourceString(R.string.demand_manage_status_expired);
			color = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
			break;
		case 4:		// 已撤消
			statusDesc = StringUtils.getResourceString(R.string.demand_manage_status_canceled);
			color = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
			break;
		}
		
		// The text and the color are both set on every bind, so a recycled row never keeps the
		// previous item's status.
		holder.tv_statusDesc.setText(statusDesc);
		holder.tv_statusDesc.setTextColor(color);
		
		return view;
	}

	private class Holder
	{
		TextView tv_title;
		TextView tv_date;
		TextView tv_statusDesc;
	}
}
