/*
 * Wraps one list of MobileTaskFieldInfoItem as a group inside a MobileTaskFieldInfo.
 */
package com.garterex.oa.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MobileTaskFieldInfoFields implements Serializable{
	
	/**
	 * The key is "subItems" although the field it pairs with is named infoItem.
	 */
	public static final String SUBITEMS = "subItems";	
	
	private ArrayList<MobileTaskFieldInfoItem> infoItem;	//子项信息
	
	public MobileTaskFieldInfoFields() {}
	
	/**
	 * Keeps the given list reference as is; a null list is stored unchanged.
	 */
	public MobileTaskFieldInfoFields(ArrayList<MobileTaskFieldInfoItem> infoItem) {
		this.infoItem = infoItem;
	}

	public ArrayList<MobileTaskFieldInfoItem> getInfoItem() {
		return infoItem;
	}

	public void setInfoItem(ArrayList<MobileTaskFieldInfoItem> infoItem) {
		this.infoItem = infoItem;
	}

	@Override
	public String toString() {
		return "MobileTaskFieldInfoFields [infoItem=" + infoItem + "]";
	}
	
}
