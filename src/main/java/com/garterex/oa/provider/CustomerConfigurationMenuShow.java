/*
 * Row entity for the customerconfigurationmenushow provider table (uriIdentity 11). Each row pairs
 * a fieldName with the titleName shown for it, plus type and property1 strings. getCustomerTitle
 * resolves a field's display title from a list of such rows. JSONENU holds a fixed JSON listing of
 * customer fields with their titles and flags. Unlike CustomerSubrConfigurationMenuShow, this
 * class has no save or database-loading method.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 菜单客户配置实体
 */
@Entity(uriIdentity = 11, table = CustomerConfigurationMenuShow.TABLE_NAME, fields = { "_id", CustomerConfigurationMenuShow.FIELDNAME, CustomerConfigurationMenuShow.TITLENAME,  CustomerConfigurationMenuShow.TYPE, CustomerConfigurationMenuShow.PROPERTY1 })
public class CustomerConfigurationMenuShow implements Serializable {

	public static final String TABLE_NAME = "customerconfigurationmenushow";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
	// Mirrors the fields list of the Entity annotation: five columns in the same order.
	public static final String[] PROJECTION = { "_id", CustomerConfigurationMenuShow.FIELDNAME, CustomerConfigurationMenuShow.TITLENAME,  CustomerConfigurationMenuShow.TYPE, CustomerConfigurationMenuShow.PROPERTY1 };

	// Column name under which the id field is stored.
	public static final String ID = "_id";
	public static final String FIELDNAME = "fieldName";
	public static final String TITLENAME = "titleName";
	public static final String TYPE = "type";
	public static final String PROPERTY1 = "property1";
	
	// Fixed JSON text: an object with success set to true and a messages array of 27 entries. Each
	// entry gives an id, a fieldName, a titleName and the flags isBuiltIn, isChoosable and isNull.
	// The ids are neither in order nor contiguous (the array starts 0, 2, 1, 19), so an entry's
	// position in the array does not match its id.
	public static final String JSONENU = "{\"success\":true,\"messages\":[{\"id\":0,\"fieldName\":\"code\",\"titleName\":\"客户编号@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":2,\"fieldName\":\"briefName\",\"titleName\":\"客户名称@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":false},"
			+"{\"id\":1,\"fieldName\":\"name\",\"titleName\":\"客户全称@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":19,\"fieldName\":\"phone\",\"titleName\":\"联系电话@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":false},"
			+"{\"id\":4,\"fieldName\":\"level\",\"titleName\":\"客户级别@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":5,\"fieldName\":\"scale\",\"titleName\":\"企业人数@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":6,\"fieldName\":\"type\",\"titleName\":\"客户类型@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":false},"
			+"{\"id\":7,\"fieldName\":\"status\",\"titleName\":\"客户状态@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":false},"
			+"{\"id\":8,\"fieldName\":\"saleVolume\",\"titleName\":\"销售规模@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":9,\"fieldName\":\"ownership\",\"titleName\":\"所有制性质@@\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"			
			+"{\"id\":11,\"fieldName\":\"address\",\"titleName\":\"地址\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"			
			+"{\"id\":12,\"fieldName\":\"englishName\",\"titleName\":\"英文名称\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"			
			+"{\"id\":13,\"fieldName\":\"busiCertNum\",\"titleName\":\"营业执照\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":14,\"fieldName\":\"fax\",\"titleName\":\"传真\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":15,\"fieldName\":\"website\",\"titleName\":\"网址\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":16,\"fieldName\":\"email\",\"titleName\":\"邮箱\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":17,\"fieldName\":\"zipCode\",\"titleName\":\"邮政编码\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":18,\"fieldName\":\"remark\",\"titleName\":\"备注\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":22,\"fieldName\":\"setupDate\",\"titleName\":\"成立日期\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":23,\"fieldName\":\"createDate\",\"titleName\":\"录入时间\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":24,\"fieldName\":\"createUserName\",\"titleName\":\"录入人\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":25,\"fieldName\":\"salesName\",\"titleName\":\"负责人\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":26,\"fieldName\":\"nextFollowupContent\",\"titleName\":\"下次跟进内容\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":27,\"fieldName\":\"nextFollowupDate\",\"titleName\":\"下次跟进时间\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":28,\"fieldName\":\"x\",\"titleName\":\"经度\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":29,\"fieldName\":\"y\",\"titleName\":\"纬度\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true},"
			+"{\"id\":30,\"fieldName\":\"mainBusiness\",\"titleName\":\"主营业务\",\"isBuiltIn\":true,\"isChoosable\":true,\"isNull\":true}"
			+"]"
			+"} \"";

	// Set only through the constructor or setId; maps to the _id column.
	private Long id;
	/** 字段名 */
	private String fieldName;
	/** 字段显示名称 */
	private String titleName;
	private String type;
	private String property1;

	public CustomerConfigurationMenuShow() {
	}

	// Stores the five values as given, with no checks.
	public CustomerConfigurationMenuShow(Long id, String fieldName, String titleName, String type, String property1) {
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
	public static String getCustomerTitle(ArrayList<CustomerConfigurationMenuShow> customerMenuList,
			String fieldName) {
		// Starts as the empty string, so an empty list or a fieldName with no match returns ""
		// rather than null.
		String title = "";

		// Linear scan that stops at the first match. With entries (phone, T1) and (phone, T2),
		// asking for phone returns T1. A null list throws NullPointerException.
		for (CustomerConfigurationMenuShow info : customerMenuList) {
			String checkfieldName = info.getFieldName();
			// Entries whose fieldName is null or empty are skipped, so they never match, even when
			// the requested fieldName is itself empty.
			if (!TextUtils.isEmpty(checkfieldName)) {
				if (checkfieldName.equals(fieldName)) {
					// If the matching entry's titleName is null, the method returns null.
					title = info.getTitleName();
					break;
				}
			}
		}

		return title;
	}

	@Override
	public String toString() {
		return "CustomerConfigurationMenuShow [id=" + id + ", fieldName=" + fieldName + ", titleName="
				+ titleName + ", type=" + type + ", property1=" + property1 + "]";
	};

	
}
