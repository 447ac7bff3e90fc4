/*
 * Shows the logistics section of one order as list rows, with every row bound to the same
 * OrderDetailBean, which getItem returns for any position. Whether the bean has order logistics
 * decides both the row count and the branch taken in getView. With order logistics, a single row
 * fills international fields from getOrderDetailDto and shows domestic fields only when pickup is
 * not "0". Otherwise each row indexes position into getDeliveryList for send date and days and
 * into getOrderDetailDtoList for provider, transport and freight, so that list needs at least as
 * many entries as the delivery list. isNull decides which optional rows are hidden, and
 * getTransWay turns transport codes into labels.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderDetailBean;

public class LogisticInformationAdapter extends BaseAdapter {
	protected LayoutInflater layoutInflater;
	/**
	 * The single source for every row, set once by the constructor.
	 */
	private OrderDetailBean orderDetailBean;
	public LogisticInformationAdapter(LayoutInflater layoutInflater,
			 OrderDetailBean orderDetailBean) {
		this.layoutInflater = layoutInflater;
		this.orderDetailBean = orderDetailBean;
	}

	@Override
	public int getCount() {
		// A null or empty delivery list yields one row only when order logistics exist. That row
		// can only bind safely through the order-logistics branch, because the other branch
		// indexes getDeliveryList by position.
		if(null != orderDetailBean.getDeliveryList() && orderDetailBean.getDeliveryList().size() != 0){
			return  orderDetailBean.getDeliveryList().size();
		}else{
			return null != orderDetailBean.getOrderLogistics() ? 1 : 0;
		}
	
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole bean for any position; rows differ only through the position index
		// used in getView.
		return orderDetailBean;
	}
	/**
	 * True for null, empty or whitespace-only text; each optional field row is hidden when this
	 * holds for its value.
	 */
	public boolean isNull(String string) {
		if(string==null)
			return true;
		if(string.trim().equals(""))
			return true;
		return false;
	}
	
	/**
	 * Trims the code and maps "0", "1" and "2" to shipping, air and land labels; null or any other
	 * code gives an empty string, so a row with an unknown non-blank code stays visible but shows
	 * no text.
	 */
	public String getTransWay(String string) {
		if(string==null)
			return "";
		if(string.trim().equals("0"))
			return "Shipping";
		if(string.trim().equals("1"))
			return "air transportation";
		if(string.trim().equals("2"))
			return "land transportation";
		return "";
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		OrderDetailBean bean = (OrderDetailBean) getItem(position);
		// The holder caches all sixteen child views so that recycled rows skip findViewById.
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(R.layout.logistic_information_adapter_layout, null);
			holder = new ViewHolder();
			holder.sellerInfo = (TextView) convertView.findViewById(R.id.s_infor);
			holder.order_dd_rl = (LinearLayout) convertView.findViewById(R.id.order_dd_rl);
			holder.order_edt_rl = (LinearLayout) convertView.findViewById(R.id.order_edt_rl);
			holder.order_dd = (TextView) convertView.findViewById(R.id.order_dd);
			holder.order_edt = (TextView) convertView.findViewById(R.id.order_edt);
			holder.order_facilitator = (TextView) convertView.findViewById(R.id.order_facilitator);
			holder.order_transport_Way = (TextView) convertView.findViewById(R.id.order_transport_Way);
			holder.order_freight_cost_inter = (TextView) convertView.findViewById(R.id.order_freight_cost_inter);
			holder.order_facilitator_rl = (LinearLayout) convertView.findViewById(R.id.order_facilitator_rl);
			holder.order_transport_Way_rl = (LinearLayout) convertView.findViewById(R.id.order_transport_Way_rl);
			holder.order_freight_cost_inter_rl = (LinearLayout) convertView.findViewById(R.id.order_freight_cost_inter_rl);
			holder.dl_tx = (TextView) convertView.findViewById(R.id.dl_tx);
			holder.order_facilitator_dl_rl = (LinearLayout) convertView.findViewById(R.id.order_facilitator_dl_rl);
			holder.order_transport_Way_dl_rl = (LinearLayout) convertView.findViewById(R.id.order_transport_Way_dl_rl);
			holder.order_facilitator_dl = (TextView) convertView.findViewById(R.id.order_facilitator_dl);
			holder.order_transport_Way_dl = (TextView) convertView.findViewById(R.id.order_transport_Way_dl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The order-logistics branch hides the seller and date rows and first shows the domestic
		// block; the pickup check further down may hide that block again.
		if(null != bean.getOrderLogistics()){
			holder.sellerInfo.setVisibility(View.GONE);
			holder.order_dd_rl.setVisibility(View.GONE);
			holder.order_edt_rl.setVisibility(View.GONE);
			holder.dl_tx.setVisibility(View.VISIBLE);
			holder.order_facilitator_dl_rl.setVisibility(View.VISIBLE);
			holder.order_transport_Way_dl_rl.setVisibility(View.VISIBLE);
			if(!isNull(bean.getOrderDetailDto().getGlobalProviderCompanyName())){
				holder.order_facilitator_rl.setVisibility(View.VISIBLE);
				holder.order_facilitator.setText(bean.getOrderDetailDto().getGlobalProviderCompanyName());
			}else{
				holder.order_facilitator_rl.setVisibility(View.GONE);
			}
			if(!isNull(bean.getOrderDetailDto().getGlobalTransportType()) ){
				holder.order_transport_Way_rl.setVisibility(View.VISIBLE);
				holder.order_transport_Way.setText(getTransWay(bean.getOrderDetailDto().getGlobalTransportType()));
			}else{
				holder.order_transport_Way_rl.setVisibility(View.GONE);
			}
			if(!isNull(bean.getOrderDetailDto().getFreightFee())){
				holder.order_freight_cost_inter_rl.setVisibility(View.VISIBLE);
				holder.order_freight_cost_inter.setText(bean.getOrderDetailDto().getFreightFee());
			}else{
				holder.order_freight_cost_inter_rl.setVisibility(View.GONE);
			}
			// Any value other than "0" shows the domestic heading, then each domestic row only
			// when its value is not blank.
			if(bean.getOrderLogistics().getIsPickup().equals("0")){
				//无代理
				holder.dl_tx.setVisibility(View.GONE);
				holder.order_facilitator_dl_rl.setVisibility(View.GONE);
				holder.order_transport_Way_dl_rl.setVisibility(View.GONE);
			}else{
				holder.dl_tx.setVisibility(View.VISIBLE);
				if(!isNull(bean.getOrderDetailDto().getDomesticProviderCompanyName())){
					holder.order_facilitator_dl_rl.setVisibility(View.VISIBLE);
					holder.order_facilitator_dl.setText(bean.getOrderDetailDto().getDomesticProviderCompanyName());
				}else{
					holder.order_facilitator_dl_rl.setVisibility(View.GONE);
				}
				if(!isNull(bean.getOrderDetailDto().getDomesticTransportType())){
					holder.order_transport_Way_dl_rl.setVisibility(View.VISIBLE);
					holder.order_transport_Way_dl.setText(getTransWay(bean.getOrderDetailDto().getDomesticTransportType()));
				}else{
					holder.order_transport_Way_dl_rl.setVisibility(View.GONE);
				}
				
			}
			
		}else{
			// Delivery-list branch, where position indexes two lists: with three deliveries
			// getCount returns 3, and row 1 reads entry 1 of both getDeliveryList and
			// getOrderDetailDtoList.
			holder.sellerInfo.setVisibility(View.VISIBLE);
			holder.order_dd_rl.setVisibility(View.VISIBLE);
			holder.order_edt_rl.setVisibility(View.VISIBLE);
			holder.order_dd.setText(bean.getDeliveryList().get(position).getSendDate());
			holder.order_edt.setText(bean.getDeliveryList().get(position).getSendDays());
			if(!isNull(bean.getOrderDetailDtoList().get(position).getGlobalProviderCompanyName())){
				holder.order_facilitator_rl.setVisibility(View.VISIBLE);
				holder.order_facilitator.setText(bean.getOrderDetailDtoList().get(position).getGlobalProviderCompanyName());
			}else{
				holder.order_facilitator_rl.setVisibility(View.GONE);
			}
			if(!isNull(bean.getOrderDetailDtoList().get(position).getGlobalTransportType()) ){
				holder.order_transport_Way_rl.setVisibility(View.VISIBLE);
				holder.order_transport_Way.setText(getTransWay(bean.getOrderDetailDtoList().get(position).getGlobalTransportType()));
			}else{
				holder.order_transport_Way_rl.setVisibility(View.GONE);
			}
			if(!isNull(bean.getOrderDetailDtoList().get(position).getFreightFee())){
				holder.order_freight_cost_inter_rl.setVisibility(View.VISIBLE);
				holder.order_freight_cost_inter.setText(bean.getOrderDetailDtoList().get(position).getFreightFee());
			}else{
				holder.order_freight_cost_inter_rl.setVisibility(View.GONE);
			}
		
			// Unlike the order-logistics branch, domestic rows here depend only on whether their
			// values are blank, with no pickup check.
			if(!isNull(bean.getOrderDetailDtoList().get(position).getDomesticProviderCompanyName())){
				holder.order_facilitator_dl_rl.setVisibility(View.VISIBLE);
				holder.order_facilitator_dl.setText(bean.getOrderDetailDtoList().get(position).getDomesticProviderCompanyName());
			}else{
				holder.order_facilitator_dl_rl.setVisibility(View.GONE);
			}
			if(!isNull(bean.getOrderDetailDtoList().get(position).getDomesticTransportType())){
				holder.order_transport_Way_dl_rl.setVisibility(View.VISIBLE);
				holder.order_transport_Way_dl.setText(getTransWay(bean.getOrderDetailDtoList().get(position).getDomesticTransportType()));
			}else{
				holder.order_transport_Way_dl_rl.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each *_rl LinearLayout wraps a label and its value TextView and is the view whose visibility
	 * is toggled; dl_tx and the *_dl fields make up the domestic block.
	 */
	public class ViewHolder {
	TextView sellerInfo;
	LinearLayout order_dd_rl;
	LinearLayout order_edt_rl;
	TextView order_dd;
	TextView order_edt;
	TextView order_facilitator;
	TextView  order_transport_Way;
	TextView order_freight_cost_inter;
	LinearLayout order_facilitator_rl;
	LinearLayout order_transport_Way_rl;
	LinearLayout order_freight_cost_inter_rl;
	TextView dl_tx;
	LinearLayout order_facilitator_dl_rl;
	LinearLayout order_transport_Way_dl_rl;
	TextView order_facilitator_dl;
	TextView order_transport_Way_dl;
	}
}
