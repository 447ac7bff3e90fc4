/*
 * Lists logistics route quotes of three kinds, sea, air and highway route beans, in one shared row
 * layout with a radio button that ignores taps. The row whose bean id matches the id stored under
 * "LOGISTIC_ITEM_1" in the "TOAFRICA" preferences shows as checked. The states map from
 * MyBaseAdapter, keyed by position as a string, records which rows are checked. Air and highway
 * rows relabel and hide parts of the shared layout to fit their data.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.AirRouteListBean;
import com.garterex.toafrica.model.bean.HighRouteListBean;
import com.garterex.toafrica.model.bean.SecondShippingRouteListBean;

import java.util.List;

public class LogisticsServicesQuoteAdapter extends MyBaseAdapter {
	/**
	 * The stored route id, read again from preferences at the start of every getView, so a new
	 * stored value shows on the next redraw.
	 */
	String id = null;
	SharedPreferences sp;
	public LogisticsServicesQuoteAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData,Context context) {
		super(layoutInflater, listData);
		// The preferences object is fetched once here and reused by every getView.
		sp = getSharePreferences(context);
		
	}
	private SharedPreferences getSharePreferences(Context context) {
		return context.getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		id = sp.getString("LOGISTIC_ITEM_1", null);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.layoutInflater.inflate(R.layout.logistics_services_quote_adapter, null);
			holder.startPort = (TextView) convertView.findViewById(R.id.startPort);
			holder.endtPort = (TextView) convertView.findViewById(R.id.endPort);
			holder.shippingCompanyNameZh = (TextView) convertView.findViewById(R.id.feight_man);
			holder.providerCompanyName = (TextView) convertView.findViewById(R.id.provider);
			holder.unitPricePerPerCube = (TextView) convertView.findViewById(R.id.unitPricePerPerCube);
			holder.unitPricePerTon = (TextView) convertView.findViewById(R.id.freightPerTon);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// The radio button is looked up on every call rather than only in the inflate branch, so
		// the holder field always points at the current row's button.
		holder.rb_state = (RadioButton) convertView.findViewById(R.id.cb_shopcart_sel_temp);
		// With clicks disabled, the button's state comes only from states and the stored id.
		holder.rb_state.setClickable(false);
		// A missing entry is stored as false, so every drawn position gets a key; an entry already
		// true keeps the row checked even if its id no longer matches.
		if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)).booleanValue() == false) {
			states.put(String.valueOf(position), false);
			holder.rb_state.setChecked(false);
		} else {
			holder.rb_state.setChecked(true);
		}
		if(getItem(position) instanceof SecondShippingRouteListBean) {
			SecondShippingRouteListBean b = (SecondShippingRouteListBean) getItem(position);
			holder.startPort.setText(b.getDeparturePortNameEn());
			holder.endtPort.setText(b.getDestinationPortNameEn());
			holder.shippingCompanyNameZh.setText(b.getShippingCompanyNameEn());
			holder.providerCompanyName.setText(b.getProviderCompanyName());
			
			// A null freight value is shown as "0".
			if(null != b.getFreightPerCubicMeter()){
				holder.unitPricePerPerCube.setText(b.getFreightPerCubicMeter());
			}else{
				holder.unitPricePerPerCube.setText("0");
			}
			if(null != b.getFreightPerTon()){
				holder.unitPricePerTon.setText(b.getFreightPerTon());
			}else{
				holder.unitPricePerTon.setText("0");
			}
			// The id is checked for null first because equals is called on the bean id; a match
			// records the position as true in states and checks the button.
			if(id != null && b.getId().equals(id)){
				states.put(String.valueOf(position), true);
				holder.rb_state.setChecked(true);
			}
			
		}else if(getItem(position) instanceof AirRouteListBean){
			AirRouteListBean b = (AirRouteListBean) getItem(position);
			// Air rows hide the dollar-price block and shipping cost and relabel the two company
			// rows for the logistics company and the airline.
			convertView.findViewById(R.id.rl_dol_price).setVisibility(View.GONE);
			convertView.findViewById(R.id.shippingcost1).setVisibility(View.GONE);
			TextView tv1 = (TextView) convertView.findViewById(R.id.provider1);
			tv1.setText("logistics company:");
			TextView tv2 = (TextView) convertView.findViewById(R.id.feight_man1);
			tv2.setText("airline company:");
			holder.startPort.setText(b.getDepartureAirport().getAirportNameEn());
			holder.endtPort.setText(b.getDestinationAirport().getAirportNameEn());
			holder.shippingCompanyNameZh.setText(b.getAirlineCompany().getCompanyNameEn());
			holder.providerCompanyName.setText(b.getProviderCompanyName());
			if(id != null && b.getId().equals(id)){
				states.put(String.valueOf(position), true);
				holder.rb_state.setChecked(true);
			}
		}else if(getItem(position) instanceof HighRouteListBean){
			HighRouteListBean b = (HighRouteListBean) getItem(position);
			// Highway rows hide the dollar-price block, show the freight detail text and reuse the
			// company row for door service.
			convertView.findViewById(R.id.rl_dol_price).setVisibility(View.GONE);
			convertView.findViewById(R.id.price_freight_1).setVisibility(View.VISIBLE);
			TextView tv1 = (TextView) convertView.findViewById(R.id.provider1);
			tv1.setText("logistics company:");
			TextView tv2 = (TextView) convertView.findViewById(R.id.feight_man1);
			tv2.setText("home delivery:");
			TextView tv3 = (TextView) convertView.findViewById(R.id.price_freight_1);
			tv3.setText(b.getFreightDetail());
			holder.startPort.setText(b.getDepartureCityName());
			holder.endtPort.setText(b.getDestinationCityName());
			// A door-service value of "1" shows "Provide"; any other value shows "unprovide".
			holder.shippingCompanyNameZh.setText(b.getIsDoorService().equals("1")?"Provide":"unprovide");
			holder.providerCompanyName.setText(b.getProviderCompanyName());
			if(id != null && b.getId().equals(id)){
				states.put(String.valueOf(position), true);
				holder.rb_state.setChecked(true);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		RadioButton rb_state;
		TextView startPort;
		TextView endtPort;
		TextView shippingCompanyNameZh;
		TextView providerCompanyName;
		TextView unitPricePerPerCube;
		TextView unitPricePerTon;

	}

}
