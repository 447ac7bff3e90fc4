/*
 * Row type of table ImSign, mapped through the @Entity annotation, whose field list names eleven
 * columns while the class holds four fields. CONTENT_URI addresses the table through the
 * OaProviders authority, whose table lookup reads the first path segment, "ImSign". The
 * coordinates are scaled ints: 39.5 degrees is stored as 39500000.
 */
package com.garterex.oa.provider;

import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A picked position (table ImSign): coordinates in degrees times 1e6, the time of the fix and a
 * description of the place.
 */
@Entity(table = ImSign.TABLE_NAME, uriIdentity = 48, fields = {"_id", "latitude", "longitude", "address", "remark", "state",
		"time", "picPath", "remoteId", "fileSessionId", "userName"})
public class ImSign implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "ImSign";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	/** latitude times 1e6 */
	private int latitude;
	/** longitude times 1e6 */
	private int longitude;
	private Date time;
	/** description of the place */
	private String remark;

	// An int holds ±180 degrees at this scale (±180,000,000) with room to spare.
	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
