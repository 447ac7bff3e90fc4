/*
 * Runs the logistics tab's requests: sea or air port lists; sea, air and land price quotes;
 * self-pickup points; and the user's send addresses. Each obtain method stores its arguments in
 * fields, sets one of seven request codes and starts the base task. doInBackground calls the
 * matching model fetch, and updateView parses the reply with the matching model parser. Port lists
 * go to dedicated view setters, while every other mode wraps its parsed list in an adapter for
 * view.setListAdapter. Fields persist between calls, so a mode reads whatever its last setter
 * stored.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.LogisticsServicesQuoteAdapter;
import com.garterex.toafrica.adapter.PickupSelfDetailAdapter;
import com.garterex.toafrica.adapter.PickupSelfSendAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.LogisticsServicesModel;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.FirstAirRouteListBean;
import com.garterex.toafrica.model.bean.FirstHighRouteListBean;
import com.garterex.toafrica.model.bean.FirstPickupSelfListsBean;
import com.garterex.toafrica.model.bean.MyAddressListBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.model.bean.ShippingRouteListBean;
import com.garterex.toafrica.view.ILogisticsServicesView;

/**
 * 物流服务tab页面的 Presenter
 * */
public class LogisticsServicesPresenter
							extends BasePresenter<ILogisticsServicesView, LogisticsServicesModel, String>{

	/**
	 * Request codes; the values only need to differ from each other, because both hooks switch on
	 * them.
	 */
	private static final int REQUEST_MODE_SEA_DATA = 1001;
	private static final int REQUEST_MODE_AIR_DATA = 1000;
	private static final int REQUEST_MODE_SEA_PRICE_DATA = 1002;
	private static final int REQUEST_MODE_PICKUP_POINT_DATA = 1003;
	private static final int REQUEST_MODE_PICKUP_SEND_DATA = 1004;
	private static final int REQUEST_MODE_AIR_PRICE_DATA = 1005;
	private static final int REQUEST_MODE_LAND_PRICE_DATA = 1006;

	/**
	 * Query parameters copied from the obtain methods and read back by doInBackground. The sea and
	 * air quotes share the first six, while the land quote uses minFreight and maxFreight in place
	 * of company, schedule and city.
	 */
	private String destinationPortId;
	private String departurePortId;
	private String shippingCompanyId;
	private String shippingSchedule;
	private String depCityId;
	private String tranType;
	private String pickupPoints;
	private String userId;
	private String isValidPrice;
	private String minFreight;
	private String maxFreight;

	public LogisticsServicesPresenter(ILogisticsServicesView view,
									  LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model = new LogisticsServicesModel(this, this);
	}

	/**
	 * Only the exact strings "Sea Transport" and "Air Transport" start a request. Any other value
	 * returns without changing requestMode, and a null ways throws on equals.
	 */
	public void obtainPortInfo(String ways) {
		if (ways.equals("Sea Transport")) {
			requestMode = REQUEST_MODE_SEA_DATA;
		} else if (ways.equals("Air Transport")) {
			requestMode = REQUEST_MODE_AIR_DATA;
		} else {
			return;
		}
		super.exeuteMultiTasks();
	}

	public void obtainSeaPriceQuote(String destinationPortId,
									String departurePortId, String shippingCompanyId,
									String shippingSchedule, String depCityId,
									String tranType) {
		this.destinationPortId = destinationPortId;
		this.departurePortId = departurePortId;
		this.shippingCompanyId = shippingCompanyId;
		this.shippingSchedule = shippingSchedule;
		this.depCityId = depCityId;
		this.tranType = tranType;
		requestMode = REQUEST_MODE_SEA_PRICE_DATA;
		super.exeuteMultiTasks();
	}

	/**
	 * Stores the same six fields as the sea quote but selects the air price mode, so
	 * doInBackground calls obtainAirPriceQuote and updateView builds the adapter from the air
	 * route list.
	 */
	public void obtainAirPriceQuote(String destinationPortId,
									String departurePortId, String shippingCompanyId,
									String shippingSchedule, String depCityId,
									String tranType) {
		this.destinationPortId = destinationPortId;
		this.departurePortId = departurePortId;
		this.shippingCompanyId = shippingCompanyId;
		this.shippingSchedule = shippingSchedule;
		this.depCityId = depCityId;
		this.tranType = tranType;
		requestMode = REQUEST_MODE_AIR_PRICE_DATA;
		super.exeuteMultiTasks();
	}

	/**
	 * Land quotes send minFreight and maxFreight instead of company, schedule and departure city;
	 * those other fields keep their last values but are not read in this mode.
	 */
	public void obtainLandPriceQuote(String destinationPortId,
									 String departurePortId,
									 String minFreight ,String maxFreight,
									 String tranType) {
		this.destinationPortId = destinationPortId;
		this.departurePortId = departurePortId;
		this.minFreight = minFreight;
		this.maxFreight = maxFreight;
		this.tranType = tranType;
		requestMode = REQUEST_MODE_LAND_PRICE_DATA;
		super.exeuteMultiTasks();
	}

	public void obtainPickupSelfPoint(String pickupIds) {
		pickupPoints = pickupIds;
		requestMode = REQUEST_MODE_PICKUP_POINT_DATA;
		super.exeuteMultiTasks();
	}

	/**
	 * isValidPrice is not sent to the server; it is kept for updateView, which hands it to the
	 * PickupSelfSendAdapter.
	 */
	public void obtainSendData(String userId, String isValidPrice) {
		this.userId = userId;
		this.isValidPrice = isValidPrice;
		requestMode = REQUEST_MODE_PICKUP_SEND_DATA;
		super.exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		String resultData = null;
		switch (requestMode) {
			case REQUEST_MODE_AIR_DATA:
				resultData = model.obtainAirPortInfo();
				break;
			case REQUEST_MODE_SEA_DATA:
				resultData = model.obtainSeaPortInfo();
				break;
			case REQUEST_MODE_SEA_PRICE_DATA:
				resultData = model.obtainSeaPriceQuote(destinationPortId,
						departurePortId, shippingCompanyId, shippingSchedule,
						depCityId, tranType);
				break;
			case REQUEST_MODE_PICKUP_POINT_DATA:
				resultData = model.obtainPickupSelfPoint(pickupPoints);
				break;
			case REQUEST_MODE_PICKUP_SEND_DATA:
				// Only userId goes to the model for the send-address request.
				resultData = model.obtainPickupSendPoint(userId);
				break;
			case REQUEST_MODE_AIR_PRICE_DATA:
				resultData = model.obtainAirPriceQuote(destinationPortId,
						departurePortId, shippingCompanyId, shippingSchedule,
						depCityId, tranType);
				break;
			case REQUEST_MODE_LAND_PRICE_DATA:
				resultData = model.obtainLandPriceQuote(destinationPortId,
						departurePortId, minFreight, maxFreight, tranType);
				break;
			default:
				break;
		}
		return resultData;
	}

	@Override
	protected void updateView(String backgroundResult) {
		// The cast in each branch assumes the model parser returns the bean type for that mode.
		switch (requestMode) {
			case REQUEST_MODE_AIR_DATA:
				AirportBean airportBean = (AirportBean) model
						.parseAirResultData(backgroundResult);
				view.setAirportData(airportBean);
				break;
			case REQUEST_MODE_SEA_DATA:
				SeaPortBean seaPortBean = (SeaPortBean) model
						.parseSeaResultData(backgroundResult);
				view.setSeaportData(seaPortBean);
				break;
			case REQUEST_MODE_SEA_PRICE_DATA:
				ShippingRouteListBean shippingRouteListBean = (ShippingRouteListBean) model
						.parsePriceResultData(backgroundResult);
				// All three quote modes share LogisticsServicesQuoteAdapter, each fed from a
				// different route list together with the view's context.
				LogisticsServicesQuoteAdapter adapter1 = new LogisticsServicesQuoteAdapter(
						layoutInflater,shippingRouteListBean.getShippingRouteList(),
						view.getContext());
				view.setListAdapter(adapter1);
				break;
			case REQUEST_MODE_PICKUP_POINT_DATA:
				FirstPickupSelfListsBean pickupSelfListsBean = (FirstPickupSelfListsBean) model
						.parsePickupSelfResultData(backgroundResult);
				PickupSelfDetailAdapter adapter3 = new PickupSelfDetailAdapter(
						layoutInflater, pickupSelfListsBean.getPickupPlaceList());
				view.setListAdapter(adapter3);
				break;
			case REQUEST_MODE_PICKUP_SEND_DATA:
				MyAddressListBean myAddressListBean = (MyAddressListBean) model
						.parseSendResultData(backgroundResult);
				// A non-null default address is appended to the end of the parsed address list, so
				// it shows after the others; with no default the list is used unchanged.
				if (myAddressListBean.getDefAdress()!=null){
					myAddressListBean.getAddressList().add(myAddressListBean.getDefAdress());
				}
				PickupSelfSendAdapter adapter4 = new PickupSelfSendAdapter(
						layoutInflater,myAddressListBean.getAddressList(), isValidPrice);
				view.setListAdapter(adapter4);
				break;
			case REQUEST_MODE_AIR_PRICE_DATA:
				FirstAirRouteListBean firstAirRouteListBean = (FirstAirRouteListBean) model
								.parseAirPriceResultData(backgroundResult);
				LogisticsServicesQuoteAdapter adapter5 = new LogisticsServicesQuoteAdapter(
						layoutInflater,firstAirRouteListBean.getAirRouteList(),
						view.getContext());
				view.setListAdapter(adapter5);
				break;
			case REQUEST_MODE_LAND_PRICE_DATA:
				FirstHighRouteListBean firstHighRouteListBean = (FirstHighRouteListBean) model.
								parseLandPriceResultData(backgroundResult);
				LogisticsServicesQuoteAdapter adapter6 = new LogisticsServicesQuoteAdapter(
						layoutInflater,firstHighRouteListBean.getHighRouteList(),
						view.getContext());
				view.setListAdapter(adapter6);
				break;
			default:
				break;
		}
	}

}
