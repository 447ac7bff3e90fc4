/*
 * Row entity for the customersubrconfigurationmenushow provider table (uriIdentity 13), with the
 * same columns as CustomerConfigurationMenuShow. Rows go in through save, which turns the four
 * text properties into ContentValues and inserts them. Rows come back through
 * getCustomerMenuListFromDb, which reads every row through an activity's ContentResolver into a
 * list. getCustomerTitle then looks up a display title in such a list by fieldName.
 */
package com.garterex.oa.provider;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 菜单客户配置实体
 */
@Entity(uriIdentity = 13, table = CustomerSubrConfigurationMenuShow.TABLE_NAME, fields = { "_id", CustomerSubrConfigurationMenuShow.FIELDNAME, CustomerSubrConfigurationMenuShow.TITLENAME,  CustomerSubrConfigurationMenuShow.TYPE, CustomerSubrConfigurationMenuShow.PROPERTY1 })
public class CustomerSubrConfigurationMenuShow implements Serializable {

	public static final String TABLE_NAME = "customersubrconfigurationmenushow";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
	// Mirrors the fields list of the Entity annotation: five columns in the same order.
	public static final String[] PROJECTION = { "_id", CustomerSubrConfigurationMenuShow.FIELDNAME, CustomerSubrConfigurationMenuShow.TITLENAME,  CustomerSubrConfigurationMenuShow.TYPE, CustomerSubrConfigurationMenuShow.PROPERTY1 };

	public static final String ID = "_id";
	public static final String FIELDNAME = "fieldName";
	public static final String TITLENAME = "titleName";
	public static final String TYPE = "type";
	public static final String PROPERTY1 = "property1";

	private Long id;
	/** 字段名 */
	private String fieldName;
	/** 字段显示名称 */
	private String titleName;
	private String type;
	private String property1;

	public CustomerSubrConfigurationMenuShow() {
	}

	public CustomerSubrConfigurationMenuShow(Long id, String fieldName, String titleName, String type, String property1) {
		this.id = id;
		this.fieldName = fieldName;
		this.titleName = titleName;
		this.type = type;
		this.property1 = property1;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProperty1() {
		return property1;
	}

	public void setProperty1(String property1) {
		this.property1 = property1;
	}
	
	/**
	 * 根据fieldName获取对应的显示title
	 * 
	 * @param customerMenuList
	 * @param fieldName
	 * 
	 */
	public static String getCustomerTitle(ArrayList<CustomerSubrConfigurationMenuShow> customerMenuList,
			String fieldName) {
		// Returns "" when the list is empty or when no entry with a non-empty fieldName equals the
		// argument. The first match wins, and a null list throws.
		String title = "";

		for (CustomerSubrConfigurationMenuShow info : customerMenuList) {
			String checkfieldName = info.getFieldName();
			if (!TextUtils.isEmpty(checkfieldName)) {
				if (checkfieldName.equals(fieldName)) {
					title = info.getTitleName();
					break;
				}
			}
		}

		return title;
	}

	public Uri save(Context mContext) {
		// Returns null when the context is null or when insert throws, because the exception is
		// dropped. Otherwise it returns whatever Uri the resolver gives back.
		if (mContext == null) {
			return null;
		}

		ContentValues values = toContentValues();
		Uri uri = null;
		try {
			uri = mContext.getContentResolver().insert(CONTENT_URI, values);
		} catch (Exception e) {
		}
		return uri;
	}

	// The id field is not put, so the _id of the inserted row never comes from this object.
	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(FIELDNAME, fieldName);
		values.put(TITLENAME, titleName);
		values.put(TYPE, type);
		values.put(PROPERTY1, property1);

		return values;
	}
	
	/**
	 * 
	 * 查询数据库获取菜单配置显示列表
	 * @param activity
	 * @return
	 */
	public static ArrayList<CustomerSubrConfigurationMenuShow> getCustomerMenuListFromDb(
			Activity activity) {
		
		ArrayList<CustomerSubrConfigurationMenuShow> customerMenuListItems = new ArrayList<CustomerSubrConfigurationMenuShow>();

		Cursor cursor = null;
		try {
			// Asks for all columns, with no selection and no sort order. If the query throws, the
			// stack trace is printed and cursor stays null, which yields an empty result.
			cursor = activity.getContentResolver().query(
					CustomerSubrConfigurationMenuShow.CONTENT_URI,
					null, null, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null) {
			
			while (cursor.moveToNext()) {

				// The id property is not read from the cursor, so every returned item has a null
				// id.
				CustomerSubrConfigurationMenuShow item = new CustomerSubrConfigurationMenuShow();

				// Columns are found by name through getColumnIndex, so their order in the table
				// does not matter.
				String filedName = cursor
						.getString(cursor
                                .getColumnIndex(CustomerSubrConfigurationMenuShow.FIELDNAME));
				String titleName = cursor
						.getString(cursor
                                .getColumnIndex(CustomerSubrConfigurationMenuShow.TITLENAME));
				String type = cursor
						.getString(cursor
                                .getColumnIndex(CustomerSubrConfigurationMenuShow.TYPE));
				String property1 = cursor
						.getString(cursor
                                .getColumnIndex(CustomerSubrConfigurationMenuShow.PROPERTY1));

				item.setFieldName(filedName);
				item.setTitleName(titleName);
                item.setType(type);
                item.setProperty1(property1);
				
                // Rows with a null or empty title or field name are dropped, so every returned
                // item has both.
                if(!TextUtils.isEmpty(item.getTitleName()) && !TextUtils.isEmpty(item.getFieldName())){
                	customerMenuListItems.add(item);
                }
				
			}

			
		}
		
		// Runs after the loop; the isClosed check avoids closing a cursor that is already closed.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		// Never null: an empty list when the query fails or finds no usable rows.
		return customerMenuListItems;
		
	}

	@Override
	public String toString() {
		return "CustomerSubrConfigurationMenuShow [id=" + id + ", fieldName=" + fieldName + ", titleName="
				+ titleName + ", type=" + type + ", property1=" + property1 + "]";
	};

	
}
