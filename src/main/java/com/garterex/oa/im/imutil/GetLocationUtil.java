/*
 * Gets one location fix, turns it into a location object with a chosen timestamp, and hands it to
 * a listener, with a street address when a network is up. requestLocation stores the listener and
 * posts a message to a main-looper handler. That handler configures and starts the location client
 * and arms a one-minute timeout. onReceiveLocation receives fixes from the client, stops it after
 * the first accepted one, and either calls back at once (offline) or after reverse geocoding. The
 * getLoc flag, shared between the result paths and the timeout, decides whether the timeout
 * reports a null result.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garterex.oa.OaApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetLocationUtil implements BDLocationListener {

	private LocationClient locationClient;
	private Context        context;

	/**
	 * Reset to false at the start of each request and set to true after a result is delivered; the
	 * timeout reads it to decide whether to report failure.
	 */
	private boolean     getLoc       = false;
	/**
	 * Bound to the main looper, so client setup and the timeout handler (created inside
	 * handleMessage) run on the main thread whatever thread calls requestLocation.
	 */
	private Handler     sendLocHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg  ) {
			switch (msg.what) {
			case 1:
				try {
					getLoc = false;
					locationClient.registerLocationListener(GetLocationUtil.this);
					LocationClientOption option = new LocationClientOption();
					option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
					option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
					// A 5000 ms repeat interval, but onReceiveLocation stops the client after the
					// first accepted fix, so normally only one result arrives.
					option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
					option.setIsNeedAddress(false);// 返回的定位结果不包含地址信息
					option.setNeedDeviceDirect(false);// 返回的定位结果不包含手机机头的方向
					locationClient.setLocOption(option);
					locationClient.start(); 
					boolean ret =  locationClient.requestLocation();
					Log.d("RIM_log", "<<<<<<<<<<<<<<<<<<<<<< "+ret);
					// 一分钟内未定位成功则回调空结果并停止定位
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							try{
								// After 60 s, if nothing has been delivered, the listener gets
								// (null, null); the client is stopped either way if still running.
								if(!getLoc){
									onGetLocation.onLocationGet(null, null);
								}
							if (locationClient.isStarted()) {
								locationClient.stop();
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 1000*60);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private OnGetLocation onGetLocation;

	public interface OnGetLocation {
		/** 获取地址信息的回调 */
		void onLocationGet(ReverseGeoCodeResult regr, AMapLocation location);
	}

	public GetLocationUtil(Context context) {
		super();
		this.context        = context;
		this.locationClient = new LocationClient(context.getApplicationContext());
	}

	/**
	 * Replaces any earlier listener, so with overlapping requests every result goes to the most
	 * recent one.
	 */
	public void requestLocation(OnGetLocation listener) {

		this.onGetLocation = listener;
		Message message = sendLocHandler.obtainMessage(1);
		synchronized (this) {
			sendLocHandler.sendMessage(message);
		}
	}

	/**
	 * Fixes of any type other than GPS, network or offline are ignored, so the client keeps trying
	 * until the timeout.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// 只处理GPS、网络、离线定位结果
		if (location.getLocType() != BDLocation.TypeGpsLocation
				&& location.getLocType() != BDLocation.TypeOffLineLocation
				&& location.getLocType() != BDLocation.TypeNetWorkLocation) {
			return;
		}
		OaApplication app = (OaApplication)context.getApplicationContext();

		Log.d("RIM_log", ">>>>>>>>>>>>>>>>>>> "+location.getTime());

		Date date = null;

		// For GPS fixes the time of the platform's last known GPS location is used, if there is
		// one.
		if(location.getLocType() == BDLocation.TypeGpsLocation){  
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); 
			Location gpsLoc = lm .getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (gpsLoc != null) {
				date = new Date(gpsLoc.getTime());
				Log.d("RIM_log", "GPS Time = " + date.toLocaleString() );
			} else {
				Log.d("RIM_log", "GPS None" );
			}

		}

		// Timestamp order: the application's server time if set, otherwise the GPS time, otherwise
		// the fix's own time string, otherwise the device clock.
		Date serverTime =  app.getServerTime();
		if (serverTime == null) {
			long cdate =  System.currentTimeMillis();
			SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			if(date == null){
				try {
					// The fix time is expected as "yyyy-MM-dd HH:mm:ss"; if parsing fails, cdate
					// keeps System.currentTimeMillis().
					Date ddate =  (Date) dformat.parse(location.getTime());
					cdate = ddate.getTime();
				} catch (ParseException e) {
				}
				date = new Date(cdate);
			}
		}else{
			date = serverTime;
		}

		// The provider name is "NetworkProvider" whatever the fix source; accuracy comes from the
		// fix radius.
		Location loc = new Location("NetworkProvider");

		loc.setAccuracy(location.getRadius());
		loc.setAltitude(location.getAltitude());
		loc.setBearing(location.getDirection());
		loc.setLatitude(location.getLatitude());
		loc.setLongitude(location.getLongitude());
		loc.setSpeed(location.getSpeed());
		loc.setTime(date.getTime());

		final AMapLocation amapLoc = new AMapLocation(loc);

		locationClient.stop();

		ConnectivityManager mConnectivity =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// With no connected network, reverse geocoding is skipped and only the coordinates are
		// delivered, with a null geocode result.
		if (mConnectivity.getActiveNetworkInfo() == null
				|| !mConnectivity.getActiveNetworkInfo().isAvailable()
				|| !mConnectivity.getActiveNetworkInfo().isConnected()) {
			this.onGetLocation.onLocationGet(null, amapLoc);
			getLoc = true;
			return;
		}
		LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
		ReverseGeoCodeOption option = new ReverseGeoCodeOption(); 
		option.location(ptCenter);
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.reverseGeoCode(option);
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
				// The address goes into the location's extras under "desc"; a null result is still
				// passed on, with no extras.
				if(null != reverseGeoCodeResult){
					Bundle bundle = new Bundle();
					bundle.putString("desc", reverseGeoCodeResult.getAddress());
					amapLoc.setExtras(bundle);
				}
				onGetLocation.onLocationGet(reverseGeoCodeResult, amapLoc);
				getLoc = true;
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				Log.d("Wren", geoCodeResult.toString());
			}
		});
	}

}
