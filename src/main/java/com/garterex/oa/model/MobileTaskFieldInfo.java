/*
 * Describes one displayed task field: a name and value, a flag for sub-items, and a list of
 * MobileTaskFieldInfoFields groups that each hold item lists, forming a three-level nesting with
 * MobileTaskFieldInfoItem at the bottom.
 */
package com.garterex.oa.model;

import java.io.Serializable;
import java.util.ArrayList;

/** 
 * 字段显示的信息
 */
public class MobileTaskFieldInfo implements Serializable{
	
	public static final String NAME = "name";	//字段名
	public static final String VALUE = "value";	//字段值
	public static final String SUBITEMS = "subItems";	//子项信息
	
	private String name;	//字段名
	private String value;	//字段值
	/**
	 * A boolean flag only; the nested data itself lives in mobileTaskFieldInfoFields, and nothing
	 * here ties that list to this flag.
	 */
	private boolean subItems;	//子项信息
	private ArrayList<MobileTaskFieldInfoFields> mobileTaskFieldInfoFields;
	
	public MobileTaskFieldInfo() {}
	
	public MobileTaskFieldInfo(String name, String value, boolean subItems,
			ArrayList<MobileTaskFieldInfoFields> fieldInfoFields) {
		this.name = name;
		this.value = value;
		this.subItems = subItems;
		this.mobileTaskFieldInfoFields = fieldInfoFields;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isSubItems() {
		return subItems;
	}
	public void setSubItems(boolean subItems) {
		this.subItems = subItems;
	}
	/**
	 * The accessor pair for mobileTaskFieldInfoFields is named getFieldInfoFields and
	 * setFieldInfoFields, unlike the field, and it has no key constant above.
	 */
	public ArrayList<MobileTaskFieldInfoFields> getFieldInfoFields() {
		return mobileTaskFieldInfoFields;
	}
	public void setFieldInfoFields(ArrayList<MobileTaskFieldInfoFields> fieldInfoFields) {
		this.mobileTaskFieldInfoFields = fieldInfoFields;
	}
	@Override
	public String toString() {
		return "MobileTaskFieldInfo [name=" + name + ", value=" + value
				+ ", subItems=" + subItems + ", mobileTaskFieldInfoFields="
				+ mobileTaskFieldInfoFields + "]";
	}

}
