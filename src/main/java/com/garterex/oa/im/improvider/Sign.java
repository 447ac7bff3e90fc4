/*
 * Holds one attendance day of the Sign table, with its sign-in and sign-out records attached as
 * objects. Only the table name and URI are defined here, so reading and writing rows is done
 * elsewhere.
 */
package com.garterex.oa.im.improvider;

import android.net.Uri;

import java.util.Date;

/**
 * An attendance day (table Sign) with its sign-in and sign-out records.
 */
@Entity(table = Sign.TABLE_NAME, uriIdentity = 44, fields = {"_id", "signId", "name", "signDate", "imNumber", "userId", "userName"})
public class Sign {

	public static final String TABLE_NAME = "Sign";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	// Numeric id of the day. SignInOut records carry a signId of the same type.
	private long signId;
	private String name;
	private Date signDate;
	private String imNumber;
	private String userId;
	// Not among the @Entity columns, so sign-in and sign-out are not stored in the Sign row
	// itself.
	private SignInOut signIn;
	private SignInOut signOut;

	public long getSignId() {
		return signId;
	}

	public void setSignId(long signId) {
		this.signId = signId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getSignDate() {
		return signDate;
	}

	public void setSignDate(Date signDate) {
		this.signDate = signDate;
	}

	public String getImNumber() {
		return imNumber;
	}

	public void setImNumber(String imNumber) {
		this.imNumber = imNumber;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public SignInOut getSignIn() {
		return signIn;
	}

	public void setSignIn(SignInOut signIn) {
		this.signIn = signIn;
	}

	public SignInOut getSignOut() {
		return signOut;
	}

	public void setSignOut(SignInOut signOut) {
		this.signOut = signOut;
	}
}
