/*
 * Holds one sign-in or sign-out record of the SignInOut table, including place, time, coordinates
 * and photo. It defines only the table name, URI and plain fields, so row conversion is done
 * elsewhere. The columns uploadSessionId, downLoadSessionId, status and userName appear in @Entity
 * but have no field here.
 */
package com.garterex.oa.im.improvider;

import android.net.Uri;

import com.garterex.oa.im.imenum.SignType;

import java.util.Date;
import java.util.UUID;

/**
 * One sign-in or sign-out of an attendance day (table SignInOut).
 */
@Entity(table = SignInOut.TABLE_NAME, uriIdentity = 45, fields = {"_id", "signInOutId", "signId", "signType", "place",
		"signTime", "remark", "x", "y", "filePath", "photoId", "uploadSessionId", "downLoadSessionId", "status", "userName"})
public class SignInOut {

	public static final String TABLE_NAME = "SignInOut";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	// Identifies this record; signId links it to its Sign day.
	private UUID signInOutId;
	private long signId;
	// Tells whether this record is the day's sign-in or sign-out.
	private SignType signType;
	private String place;
	private Date signTime;
	private String remark;
	/** longitude times 1e6 */
	private int x;
	/** latitude times 1e6 */
	private int y;
	private String filePath;
	// Identifies the photo taken at signing; filePath holds its local location.
	private UUID photoId;

	public UUID getSignInOutId() {
		return signInOutId;
	}

	public void setSignInOutId(UUID signInOutId) {
		this.signInOutId = signInOutId;
	}

	public long getSignId() {
		return signId;
	}

	public void setSignId(long signId) {
		this.signId = signId;
	}

	public SignType getSignType() {
		return signType;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public Date getSignTime() {
		return signTime;
	}

	public void setSignTime(Date signTime) {
		this.signTime = signTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public UUID getPhotoId() {
		return photoId;
	}

	public void setPhotoId(UUID photoId) {
		this.photoId = photoId;
	}
}
