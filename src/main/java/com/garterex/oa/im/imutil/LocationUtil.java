/*
 * Holds a received position and opens ShowLocationActivity for it. The constructor only stores the
 * values and showMap passes them on as intent extras, so the activity given must still be alive
 * when showMap runs.
 */
package com.garterex.oa.im.imutil;

import android.app.Activity;
import android.content.Intent;

import com.garterex.oa.im.imlocationmanage.ShowLocationActivity;

/**
 * Opens the map screen for a position received in a location message.
 */
public class LocationUtil {

	private Activity activity;
	/** degrees times 1e6 */
	private int latitude;
	/** degrees times 1e6 */
	private int longitude;
	private String address;

	public LocationUtil(Activity activity, int latitude, int longitude, String address) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	/**
	 * Starts ShowLocationActivity with the position and its description.
	 */
	public void showMap() {
		Intent intent = new Intent(activity, ShowLocationActivity.class);
		// Extras stay in the integer micro-degree form under the keys "lat", "lon" and "address";
		// for example, 39.9 degrees is sent as 39900000. The receiving screen must read them with
		// these keys and as ints.
		intent.putExtra("lat", latitude);
		intent.putExtra("lon", longitude);
		intent.putExtra("address", address);
		activity.startActivity(intent);
	}
}
