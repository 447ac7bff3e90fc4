package com.garterex.amanborimsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The company of a user, cached in table AmanboCompany (one row per user id).
 */
@Entity(table = AmanboCompany.TABLE_NAME, uriIdentity = 1002, fields = {
		"_id", "id", "companyName", "companyNameZh", "userId", "userName", "companyAddress", "profile", "webSite",
		"postCode", "bizContactor", "contactorJob", "contactorTel", "contactorEmail", "faxPrefix", "faxArea",
		"faxNo", "countryCode", "countryName", "provinceName", "cityName", "auditStatus", "auditType"})
public class AmanboCompany implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String TABLE_NAME = "AmanboCompany";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	private Long id;
	private String companyName;
	private String companyNameZh;
	private Long userId;
	private String userName;
	private String companyAddress;
	private String profile;
	private String webSite;
	private String postCode;
	private String bizContactor;
	private String contactorJob;
	private String contactorTel;
	private String contactorEmail;
	private String faxPrefix;
	private String faxArea;
	private String faxNo;
	private String countryCode;
	private String countryName;
	private String provinceName;
	private String cityName;
	private Integer auditStatus;
	private Integer auditType;

	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", this.id);
		contentValues.put("companyName", this.companyName);
		contentValues.put("companyNameZh", this.companyNameZh);
		contentValues.put("userId", this.userId);
		contentValues.put("userName", this.userName);
		contentValues.put("companyAddress", this.companyAddress);
		contentValues.put("profile", this.profile);
		contentValues.put("webSite", this.webSite);
		contentValues.put("postCode", this.postCode);
		contentValues.put("bizContactor", this.bizContactor);
		contentValues.put("contactorJob", this.contactorJob);
		contentValues.put("contactorTel", this.contactorTel);
		contentValues.put("contactorEmail", this.contactorEmail);
		contentValues.put("faxPrefix", this.faxPrefix);
		contentValues.put("faxArea", this.faxArea);
		contentValues.put("faxNo", this.faxNo);
		contentValues.put("countryCode", this.countryCode);
		contentValues.put("countryName", this.countryName);
		contentValues.put("provinceName", this.provinceName);
		contentValues.put("cityName", this.cityName);
		contentValues.put("auditStatus", this.auditStatus);
		contentValues.put("auditType", this.auditType);
		return contentValues;
	}

	/**
	 * Inserts the row; null when the insert fails (logged).
	 */
	public Uri save(Context context) {
		try {
			return context.getContentResolver().insert(CONTENT_URI, toContentValues());
		} catch (Exception e) {
			Log.d("RIM_log", "save AmanboCompany failed", e);
			return null;
		}
	}

	/**
	 * Overwrites the stored row(s) of the same user id.
	 */
	public int update(Context context) {
		return context.getContentResolver().update(CONTENT_URI, toContentValues(), "userId = ?", new String[]{String.valueOf(userId)});
	}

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
		ArrayList<AmanboCompany> list = new ArrayList<AmanboCompany>();
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				list.add(getAmanboCompany(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyNameZh() {
		return companyNameZh;
	}

	public void setCompanyNameZh(String companyNameZh) {
		this.companyNameZh = companyNameZh;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getBizContactor() {
		return bizContactor;
	}

	public void setBizContactor(String bizContactor) {
		this.bizContactor = bizContactor;
	}

	public String getContactorJob() {
		return contactorJob;
	}

	public void setContactorJob(String contactorJob) {
		this.contactorJob = contactorJob;
	}

	public String getContactorTel() {
		return contactorTel;
	}

	public void setContactorTel(String contactorTel) {
		this.contactorTel = contactorTel;
	}

	public String getContactorEmail() {
		return contactorEmail;
	}

	public void setContactorEmail(String contactorEmail) {
		this.contactorEmail = contactorEmail;
	}

	public String getFaxPrefix() {
		return faxPrefix;
	}

	public void setFaxPrefix(String faxPrefix) {
		this.faxPrefix = faxPrefix;
	}

	public String getFaxArea() {
		return faxArea;
	}

	public void setFaxArea(String faxArea) {
		this.faxArea = faxArea;
	}

	public String getFaxNo() {
		return faxNo;
	}

	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public Integer getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public Integer getAuditType() {
		return auditType;
	}

	public void setAuditType(Integer auditType) {
		this.auditType = auditType;
	}
}
