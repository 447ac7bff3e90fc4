/*
 * Extends the company packet bean with persistence through an Android content provider, keeping
 * the inherited wire format unchanged. toContentValues flattens the bean into named columns for
 * save and update. getAmanboCompany rebuilds a bean from one cursor row using the same column
 * names, so these two lists and the Entity field list must agree. The packet's company telephone
 * is stored under the column contactorTel through an alias getter and setter.
 */
package com.garterex.amanborimsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.amanboim.protocol.packet.Company;
import com.garterex.oa.im.improvider.Entity;

import java.util.ArrayList;

/**
 * The company of a user, cached in table AmanboCompany (one row per user id). The fields are those
 * of the company packet bean.
 */
@Entity(table = AmanboCompany.TABLE_NAME, uriIdentity = 1002, fields = {
		"_id", "id", "companyName", "companyNameZh", "userId", "userName", "companyAddress", "profile", "webSite",
		"postCode", "bizContactor", "contactorJob", "contactorTel", "contactorEmail", "faxPrefix", "faxArea",
		"faxNo", "countryCode", "countryName", "provinceName", "cityName", "auditStatus", "auditType"})
public class AmanboCompany extends Company {

	// Kept fixed so Java serialization of stored instances stays compatible while the field set is
	// unchanged.
	private static final long serialVersionUID = 1L;
	public static final String TABLE_NAME = "AmanboCompany";
	// Built from the provider authority plus TABLE_NAME. Both save and update target this URI.
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	// Puts every bean field under its column name; _id is never put. Ids and audit values go in as
	// boxed Long and Integer, so null values are stored as null rather than as zero.
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", getId());
		contentValues.put("companyName", getCompanyName());
		contentValues.put("companyNameZh", getCompanyNameZh());
		contentValues.put("userId", getUserId());
		contentValues.put("userName", getUserName());
		contentValues.put("companyAddress", getCompanyAddress());
		contentValues.put("profile", getProfile());
		contentValues.put("webSite", getWebSite());
		contentValues.put("postCode", getPostCode());
		contentValues.put("bizContactor", getBizContactor());
		contentValues.put("contactorJob", getContactorJob());
		// The contactorTel column is filled from the alias, which returns the company telephone.
		// The bean has no separate contact telephone.
		contentValues.put("contactorTel", getContactorTel());
		contentValues.put("contactorEmail", getContactorEmail());
		contentValues.put("faxPrefix", getFaxPrefix());
		contentValues.put("faxArea", getFaxArea());
		contentValues.put("faxNo", getFaxNo());
		contentValues.put("countryCode", getCountryCode());
		contentValues.put("countryName", getCountryName());
		contentValues.put("provinceName", getProvinceName());
		contentValues.put("cityName", getCityName());
		contentValues.put("auditStatus", getAuditStatus());
		contentValues.put("auditType", getAuditType());
		return contentValues;
	}

	/**
	 * Inserts the row; null when the insert fails (logged).
	 */
	public Uri save(Context context) {
		return ColumnReader.insert(context, CONTENT_URI, toContentValues(), TABLE_NAME);
	}

	/**
	 * Overwrites the stored row(s) of the same user id.
	 */
	public int update(Context context) {
		// Matches rows by userId alone, so every row for that user takes these values. Returns the
		// row count from the resolver, which is 0 when no row has that user id.
		return context.getContentResolver().update(CONTENT_URI, toContentValues(), "userId = ?", new String[]{String.valueOf(getUserId())});
	}

	// Builds a new bean from the cursor's current row, looking each column up by name. _id is not
	// copied, and contactorTel is placed in the company telephone through setContactorTel.
	public static AmanboCompany getAmanboCompany(Cursor cursor) {
		AmanboCompany item = new AmanboCompany();
		item.setId(ColumnReader.getLong(cursor, "id"));
		item.setCompanyName(ColumnReader.getString(cursor, "companyName"));
		item.setCompanyNameZh(ColumnReader.getString(cursor, "companyNameZh"));
		item.setUserId(ColumnReader.getLong(cursor, "userId"));
		item.setUserName(ColumnReader.getString(cursor, "userName"));
		item.setCompanyAddress(ColumnReader.getString(cursor, "companyAddress"));
		item.setProfile(ColumnReader.getString(cursor, "profile"));
		item.setWebSite(ColumnReader.getString(cursor, "webSite"));
		item.setPostCode(ColumnReader.getString(cursor, "postCode"));
		item.setBizContactor(ColumnReader.getString(cursor, "bizContactor"));
		item.setContactorJob(ColumnReader.getString(cursor, "contactorJob"));
		item.setContactorTel(ColumnReader.getString(cursor, "contactorTel"));
		item.setContactorEmail(ColumnReader.getString(cursor, "contactorEmail"));
		item.setFaxPrefix(ColumnReader.getString(cursor, "faxPrefix"));
		item.setFaxArea(ColumnReader.getString(cursor, "faxArea"));
		item.setFaxNo(ColumnReader.getString(cursor, "faxNo"));
		item.setCountryCode(ColumnReader.getString(cursor, "countryCode"));
		item.setCountryName(ColumnReader.getString(cursor, "countryName"));
		item.setProvinceName(ColumnReader.getString(cursor, "provinceName"));
		item.setCityName(ColumnReader.getString(cursor, "cityName"));
		item.setAuditStatus(ColumnReader.getInt(cursor, "auditStatus"));
		item.setAuditType(ColumnReader.getInt(cursor, "auditType"));
		return item;
	}

	/**
	 * All rows of the cursor, which is closed afterwards; empty for a null cursor.
	 */
	public static ArrayList<AmanboCompany> getAmanboCompanys(Cursor cursor) {
		// Passes getAmanboCompany as the mapper applied to each row.
		return ColumnReader.readAll(cursor, AmanboCompany::getAmanboCompany);
	}

	/** The contact telephone of the cached row: the packet's company telephone. */
	public String getContactorTel() {
		return getCompanyTel();
	}

	// Stores the value as the company telephone, so getCompanyTel and getContactorTel always
	// return the same value.
	public void setContactorTel(String contactorTel) {
		setCompanyTel(contactorTel);
	}
}
