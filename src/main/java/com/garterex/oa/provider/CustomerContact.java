/*
 * Serializable, cloneable holder that pairs a customer's id, brief name and last contact date, all
 * kept as Strings, with one Contact object. Plain getters and setters read and write them.
 */
package com.garterex.oa.provider;

import java.io.Serializable;

/**
 * 
 * 客户所对应的联系人信息
 */
public class CustomerContact implements Serializable, Cloneable {
	private String id;// id
	private String briefName; //客户名称
	private String lastContactDate; // 最后联系时间
	/**
	 * A single Contact, not a list, read and written through getContact and setContact.
	 */
	private Contact contacts;//联系人

	public CustomerContact() {
		super();
	}

	public CustomerContact(String id, String briefName, String lastContactDate,
			Contact contacts) {
		super();
		this.id = id;
		this.briefName = briefName;
		this.lastContactDate = lastContactDate;
		this.contacts = contacts;
	}

	/**
	 * Shallow copy through Object.clone: the new instance shares the same Contact object, so a
	 * change to that contact through either copy shows in both. Because the class implements
	 * Cloneable, the branch that returns null is not reached.
	 */
	public Object clone() { // 复写clone()方法
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBriefName() {
		return briefName;
	}

	public void setBriefName(String briefName) {
		this.briefName = briefName;
	}

	public String getLastContactDate() {
		return lastContactDate;
	}

	public void setLastContactDate(String lastContactDate) {
		this.lastContactDate = lastContactDate;
	}

	public Contact getContact() {
		return contacts;
	}

	public void setContact(Contact contacts) {
		this.contacts = contacts;
	}

	@Override
	public String toString() {
		return "CustomerContact [id=" + id + ", briefName=" + briefName
				+ ", lastContactDate=" + lastContactDate + ", contactList="
				+ contacts + "]";
	}

}
