/*
 * Extends the contact packet bean with persistence through an Android content provider.
 * toContentValues flattens the bean into named columns for save and update, and getAmanboContact
 * rebuilds a bean from a cursor row using the same names, which must match the Entity field list.
 * In update, a row is identified by the pair of owner and contact user ids. Dates are stored as
 * text produced by DateUtil, not as the millisecond longs used on the wire.
 */
package com.garterex.amanborimsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.amanboim.protocol.packet.Contact;
import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.util.DateUtil;

import java.util.ArrayList;

/**
 * A contact (friend) of the user, cached in table AmanboContact; rows belong to the owner user id.
 * The fields are those of the contact packet bean.
 */
@Entity(table = AmanboContact.TABLE_NAME, uriIdentity = 1001, fields = {
		"_id", "id", "imNumber", "ownerUserId", "userId", "userName", "nickName", "remarkName", "phone",
		"countryCode", "mobile", "isMobileActive", "email", "isEmailActive", "countryName", "provinceName",
		"cityName", "address", "postCode", "department", "job", "groupId", "groupName", "hasContactsCard",
		"isRequestCard", "isReceiveRequestCard", "isSendMyCard", "createTime", "lastContactTime"})
public class AmanboContact extends Contact {

	// Kept fixed so Java serialization of stored instances stays compatible while the field set is
	// unchanged.
	private static final long serialVersionUID = 1L;
	public static final String TABLE_NAME = "AmanboContact";
	// Built from the provider authority plus TABLE_NAME. Both save and update target this URI.
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	// Every bean field goes under its own column name, except _id, which is not put. Boxed ids and
	// flags that are null are stored as null.
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", getId());
		contentValues.put("imNumber", getImNumber());
		contentValues.put("ownerUserId", getOwnerUserId());
		contentValues.put("userId", getUserId());
		contentValues.put("userName", getUserName());
		contentValues.put("nickName", getNickName());
		contentValues.put("remarkName", getRemarkName());
		contentValues.put("phone", getPhone());
		contentValues.put("countryCode", getCountryCode());
		contentValues.put("mobile", getMobile());
		contentValues.put("isMobileActive", getIsMobileActive());
		contentValues.put("email", getEmail());
		contentValues.put("isEmailActive", getIsEmailActive());
		contentValues.put("countryName", getCountryName());
		contentValues.put("provinceName", getProvinceName());
		contentValues.put("cityName", getCityName());
		contentValues.put("address", getAddress());
		contentValues.put("postCode", getPostCode());
		contentValues.put("department", getDepartment());
		contentValues.put("job", getJob());
		contentValues.put("groupId", getGroupId());
		contentValues.put("groupName", getGroupName());
		contentValues.put("hasContactsCard", getHasContactsCard());
		contentValues.put("isRequestCard", getIsRequestCard());
		contentValues.put("isReceiveRequestCard", getIsReceiveRequestCard());
		contentValues.put("isSendMyCard", getIsSendMyCard());
		// A null date leaves the key out entirely instead of putting null. As a result, update
		// keeps the stored column as it was rather than clearing it, and save leaves that column
		// unset.
		if (getCreateTime() != null) {
			// The text written by DateUtil.dateToString is what ColumnReader.getDate reads back in
			// getAmanboContact, so the two formats have to agree.
			contentValues.put("createTime", DateUtil.dateToString(getCreateTime()));
		}
		if (getLastContactTime() != null) {
			contentValues.put("lastContactTime", DateUtil.dateToString(getLastContactTime()));
		}
		return contentValues;
	}

	/**
	 * Inserts the row; null when the insert fails (logged).
	 */
	public Uri save(Context context) {
		return ColumnReader.insert(context, CONTENT_URI, toContentValues(), TABLE_NAME);
	}

	/**
	 * Overwrites the stored row(s) of the same owner and contact user id.
	 */
	public int update(Context context) {
		// Matching on both ids limits the update to this owner's copy of the contact; a row with
		// the same userId under another owner is left alone. Returns the number of rows the
		// resolver changed.
		return context.getContentResolver().update(CONTENT_URI, toContentValues(), "ownerUserId = ? and userId = ?",
				new String[]{String.valueOf(getOwnerUserId()), String.valueOf(getUserId())});
	}

	// Builds a new bean from the cursor's current row by column name, without copying _id. Both
	// dates are read through ColumnReader.getDate from the stored text.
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
		// Passes getAmanboContact as the mapper applied to each row.
		return ColumnReader.readAll(cursor, AmanboContact::getAmanboContact);
	}
}
