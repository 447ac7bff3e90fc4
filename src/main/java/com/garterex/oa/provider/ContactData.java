/*
 * Data entity for one row of the contactdata table, reached through the content provider at
 * CONTENT_URI. The Entity annotation gives the table, uriIdentity 4 and the column list. Nine
 * String properties hold a row's values. save turns them into ContentValues with toContentValues
 * and inserts them through the context's ContentResolver, then returns the Uri the resolver gives
 * back. The class is also Serializable and implements IOaInterface.
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.interfaces.IOaInterface;

import java.io.Serializable;

/**
 * 
 * 
 * 联系方式enu 数据实体
 */
@Entity(uriIdentity = 4, table = ContactData.TABLE_NAME, fields = { "_id", ContactData.CONTACTMETHOD, ContactData.CUSTOMERSOURCE, ContactData.CUSTOMERSTATUS, ContactData.CUSTOMERTYPE, ContactData.CUSTOMERLEVEL, ContactData.OWNERSHIP, ContactData.COMPANYSCALE, ContactData.CUSTOMERSALEVOLUME, ContactData.CONTACTTYPE, "userName" })
public class ContactData implements Serializable, IOaInterface {
	public static final String TABLE_NAME = "contactdata";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
	// The same eleven column names, in the same order, as the fields list of the Entity
	// annotation, including _id and userName, which have no Java field in this class.
	public static final String[] PROJECTION = { "_id", ContactData.CONTACTMETHOD, ContactData.CUSTOMERSOURCE, ContactData.CUSTOMERSTATUS, ContactData.CUSTOMERTYPE, ContactData.CUSTOMERLEVEL, ContactData.OWNERSHIP, ContactData.COMPANYSCALE, ContactData.CUSTOMERSALEVOLUME, ContactData.CONTACTTYPE, "userName" };

	public static final String CONTACTMETHOD = "contactMethod";
	public static final String CUSTOMERSOURCE = "customerSource";
	public static final String CUSTOMERSTATUS = "customerStatus";
	public static final String CUSTOMERTYPE = "customerType";
	public static final String CUSTOMERLEVEL = "customerLevel";
	public static final String OWNERSHIP = "ownership";
	public static final String COMPANYSCALE = "companyScale";
	public static final String CUSTOMERSALEVOLUME = "customerSaleVolume";
	public static final String CONTACTTYPE = "contactType";

	// toContentValues writes each field to the column named by the matching constant; a null field
	// is stored as a null value.
	private String contactMethod;
	private String customerSource;
	private String customerStatus;
	private String customerType;
	private String customerLevel;
	private String ownership;
	private String companyScale;
	private String customerSaleVolume;
	private String contactType;

	public String getContactMethod() {
		return contactMethod;
	}

	public void setContactMethod(String contactMethod) {
		this.contactMethod = contactMethod;
	}

	public String getCustomerSource() {
		return customerSource;
	}

	public void setCustomerSource(String customerSource) {
		this.customerSource = customerSource;
	}

	public String getCustomerStatus() {
		return customerStatus;
	}

	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getCustomerLevel() {
		return customerLevel;
	}

	public void setCustomerLevel(String customerLevel) {
		this.customerLevel = customerLevel;
	}

	public String getOwnership() {
		return ownership;
	}

	public void setOwnership(String ownership) {
		this.ownership = ownership;
	}

	public String getCompanyScale() {
		return companyScale;
	}

	public void setCompanyScale(String companyScale) {
		this.companyScale = companyScale;
	}

	public String getCustomerSaleVolume() {
		return customerSaleVolume;
	}

	public void setCustomerSaleVolume(String customerSaleVolume) {
		this.customerSaleVolume = customerSaleVolume;
	}

	public String getContactType() {
		return contactType;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}
	
	// ===========contentProvider
	
	public Uri save(Context mContext){
		// A null context returns null without touching the provider. Exceptions thrown by insert
		// are not caught here and reach the caller, unlike the save methods of Department and
		// CustomerSubrConfigurationMenuShow.
		if(mContext == null){
			return null;
		}
		
		ContentValues values = this.toContentValues();
		
		// The Uri comes straight from ContentResolver.insert, which may return null when the
		// provider creates no row.
		return mContext.getContentResolver().insert(CONTENT_URI, values);
	}
	
	// Puts nine entries, one per property. Neither _id nor userName is put, so an insert from this
	// object never sets those two columns.
	private ContentValues toContentValues(){
		ContentValues values = new ContentValues();
		values.put(CONTACTMETHOD, contactMethod);
		values.put(CUSTOMERSOURCE, customerSource);
		values.put(CUSTOMERSTATUS, customerStatus);
		values.put(CUSTOMERTYPE, customerType);
		values.put(CUSTOMERLEVEL, customerLevel);
		values.put(OWNERSHIP, ownership);
		values.put(COMPANYSCALE, companyScale);
		values.put(CUSTOMERSALEVOLUME, customerSaleVolume);
		values.put(CONTACTTYPE, contactType);
		
		return values;
	}

}
