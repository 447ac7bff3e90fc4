package com.garterex.amanborimsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A contact (friend) of the user, cached in table AmanboContact; rows belong to the owner user id.
 */
@Entity(table = AmanboContact.TABLE_NAME, uriIdentity = 1001, fields = {
		"_id", "id", "imNumber", "ownerUserId", "userId", "userName", "nickName", "remarkName", "phone",
		"countryCode", "mobile", "isMobileActive", "email", "isEmailActive", "countryName", "provinceName",
		"cityName", "address", "postCode", "department", "job", "groupId", "groupName", "hasContactsCard",
		"isRequestCard", "isReceiveRequestCard", "isSendMyCard", "createTime", "lastContactTime"})
public class AmanboContact implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String TABLE_NAME = "AmanboContact";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	private Long id;
	private String imNumber;
	private Long ownerUserId;
	private Long userId;
	private String userName;
	private String nickName;
	private String remarkName;
	private String phone;
	private String countryCode;
	private String mobile;
	private Integer isMobileActive;
	private String email;
	private Integer isEmailActive;
	private String countryName;
	private String provinceName;
	private String cityName;
	private String address;
	private String postCode;
	private String department;
	private String job;
	private Long groupId;
	private String groupName;
	private Integer hasContactsCard;
	private Integer isRequestCard;
	private Integer isReceiveRequestCard;
	private Integer isSendMyCard;
	private Date createTime;
	private Date lastContactTime;

	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", this.id);
		contentValues.put("imNumber", this.imNumber);
		contentValues.put("ownerUserId", this.ownerUserId);
		contentValues.put("userId", this.userId);
		contentValues.put("userName", this.userName);
		contentValues.put("nickName", this.nickName);
		contentValues.put("remarkName", this.remarkName);
		contentValues.put("phone", this.phone);
		contentValues.put("countryCode", this.countryCode);
		contentValues.put("mobile", this.mobile);
		contentValues.put("isMobileActive", this.isMobileActive);
		contentValues.put("email", this.email);
		contentValues.put("isEmailActive", this.isEmailActive);
		contentValues.put("countryName", this.countryName);
		contentValues.put("provinceName", this.provinceName);
		contentValues.put("cityName", this.cityName);
		contentValues.put("address", this.address);
		contentValues.put("postCode", this.postCode);
		contentValues.put("department", this.department);
		contentValues.put("job", this.job);
		contentValues.put("groupId", this.groupId);
		contentValues.put("groupName", this.groupName);
		contentValues.put("hasContactsCard", this.hasContactsCard);
		contentValues.put("isRequestCard", this.isRequestCard);
		contentValues.put("isReceiveRequestCard", this.isReceiveRequestCard);
		contentValues.put("isSendMyCard", this.isSendMyCard);
		if (this.createTime != null) {
			contentValues.put("createTime", DateUtil.dateToString(this.createTime));
		}
		if (this.lastContactTime != null) {
			contentValues.put("lastContactTime", DateUtil.dateToString(this.lastContactTime));
		}
		return contentValues;
	}

	/**
	 * Inserts the row; null when the insert fails (logged).
	 */
	public Uri save(Context context) {
		try {
			return context.getContentResolver().insert(CONTENT_URI, toContentValues());
		} catch (Exception e) {
			Log.d("RIM_log", "save AmanboContact failed", e);
			return null;
		}
	}

	/**
	 * Overwrites the stored row(s) of the same owner and contact user id.
	 */
	public int update(Context context) {
		return context.getContentResolver().update(CONTENT_URI, toContentValues(), "ownerUserId = ? and userId = ?",
				new String[]{String.valueOf(ownerUserId), String.valueOf(userId)});
	}

	public static AmanboContact getAmanboContact(Cursor cursor) {
		AmanboContact item = new AmanboContact();
		item.setId(ColumnReader.getLong(cursor, "id"));
		item.setImNumber(ColumnReader.getString(cursor, "imNumber"));
		item.setOwnerUserId(ColumnReader.getLong(cursor, "ownerUserId"));
		item.setUserId(ColumnReader.getLong(cursor, "userId"));
		item.setUserName(ColumnReader.getString(cursor, "userName"));
		item.setNickName(ColumnReader.getString(cursor, "nickName"));
		item.setRemarkName(ColumnReader.getString(cursor, "remarkName"));
		item.setPhone(ColumnReader.getString(cursor, "phone"));
		item.setCountryCode(ColumnReader.getString(cursor, "countryCode"));
		item.setMobile(ColumnReader.getString(cursor, "mobile"));
		item.setIsMobileActive(ColumnReader.getInt(cursor, "isMobileActive"));
		item.setEmail(ColumnReader.getString(cursor, "email"));
		item.setIsEmailActive(ColumnReader.getInt(cursor, "isEmailActive"));
		item.setCountryName(ColumnReader.getString(cursor, "countryName"));
		item.setProvinceName(ColumnReader.getString(cursor, "provinceName"));
		item.setCityName(ColumnReader.getString(cursor, "cityName"));
		item.setAddress(ColumnReader.getString(cursor, "address"));
		item.setPostCode(ColumnReader.getString(cursor, "postCode"));
		item.setDepartment(ColumnReader.getString(cursor, "department"));
		item.setJob(ColumnReader.getString(cursor, "job"));
		item.setGroupId(ColumnReader.getLong(cursor, "groupId"));
		item.setGroupName(ColumnReader.getString(cursor, "groupName"));
		item.setHasContactsCard(ColumnReader.getInt(cursor, "hasContactsCard"));
		item.setIsRequestCard(ColumnReader.getInt(cursor, "isRequestCard"));
		item.setIsReceiveRequestCard(ColumnReader.getInt(cursor, "isReceiveRequestCard"));
		item.setIsSendMyCard(ColumnReader.getInt(cursor, "isSendMyCard"));
		item.setCreateTime(ColumnReader.getDate(cursor, "createTime"));
		item.setLastContactTime(ColumnReader.getDate(cursor, "lastContactTime"));
		return item;
	}

	/**
	 * All rows of the cursor, which is closed afterwards; empty for a null cursor.
	 */
	public static ArrayList<AmanboContact> getAmanboContacts(Cursor cursor) {
		ArrayList<AmanboContact> list = new ArrayList<AmanboContact>();
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				list.add(getAmanboContact(cursor));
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

	public String getImNumber() {
		return imNumber;
	}

	public void setImNumber(String imNumber) {
		this.imNumber = imNumber;
	}

	public Long getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(Long ownerUserId) {
		this.ownerUserId = ownerUserId;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getIsMobileActive() {
		return isMobileActive;
	}

	public void setIsMobileActive(Integer isMobileActive) {
		this.isMobileActive = isMobileActive;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getIsEmailActive() {
		return isEmailActive;
	}

	public void setIsEmailActive(Integer isEmailActive) {
		this.isEmailActive = isEmailActive;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getHasContactsCard() {
		return hasContactsCard;
	}

	public void setHasContactsCard(Integer hasContactsCard) {
		this.hasContactsCard = hasContactsCard;
	}

	public Integer getIsRequestCard() {
		return isRequestCard;
	}

	public void setIsRequestCard(Integer isRequestCard) {
		this.isRequestCard = isRequestCard;
	}

	public Integer getIsReceiveRequestCard() {
		return isReceiveRequestCard;
	}

	public void setIsReceiveRequestCard(Integer isReceiveRequestCard) {
		this.isReceiveRequestCard = isReceiveRequestCard;
	}

	public Integer getIsSendMyCard() {
		return isSendMyCard;
	}

	public void setIsSendMyCard(Integer isSendMyCard) {
		this.isSendMyCard = isSendMyCard;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastContactTime() {
		return lastContactTime;
	}

	public void setLastContactTime(Date lastContactTime) {
		this.lastContactTime = lastContactTime;
	}
}
