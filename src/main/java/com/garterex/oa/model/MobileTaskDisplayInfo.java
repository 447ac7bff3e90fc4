/*
 * Bundles the field list and approval list shown for one task; the constructor and setters keep
 * the given list references, and the getters hand back those same lists, so changes made through
 * them show in this object.
 */
package com.garterex.oa.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务显示每个字段的信息
 */
public class MobileTaskDisplayInfo implements Serializable{
	
	/**
	 * Key names spelled like the two list fields below.
	 */
	public static final String  FIELDS= "fields";
	public static final String HANDLES= "handles";
	
	private ArrayList<MobileTaskFieldInfo> fields;//任务流程字段信息
	private ArrayList<MobileTaskApproveInfo> handles;//审批显示信息
	
	public MobileTaskDisplayInfo(){	}
	public MobileTaskDisplayInfo(ArrayList<MobileTaskFieldInfo> fields,
			ArrayList<MobileTaskApproveInfo> handles) {
		this.fields = fields;
		this.handles = handles;
	}
	public ArrayList<MobileTaskFieldInfo> getFields() {
		return fields;
	}
	public void setFields(ArrayList<MobileTaskFieldInfo> fields) {
		this.fields = fields;
	}
	public ArrayList<MobileTaskApproveInfo> getHandles() {
		return handles;
	}
	public void setHandles(ArrayList<MobileTaskApproveInfo> handles) {
		this.handles = handles;
	}
	@Override
	public String toString() {
		return "MobileTaskDisplayInfo [fields=" + fields + ", handles="
				+ handles + "]";
	}

}
