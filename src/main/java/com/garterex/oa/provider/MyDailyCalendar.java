package com.garterex.oa.provider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Daily log header holding type, state, remark, reason and late-submission details, with its
 * calendar items kept in myClaendarList.
 */
public class MyDailyCalendar implements Serializable {

	/**
	 * These keys repeat the string values of the same names in MyCalendar, so the two classes must
	 * stay in step if a key changes.
	 */
	public static final String JTYPENAME = "typeName";
	public static final String JTYPE = "type";
	public static final String JSTATENAME = "stateName";
	public static final String JSTATE = "state";
	public static final String JREMARK = "remark";
	public static final String JREASON = "reason";
	/**
	 * submissionLate is held as a String, not a boolean, so callers see the value in the form it
	 * was given.
	 */
	public static final String JSUBMISSIONLATE = "submissionLate";

	private String typeName;
	private String type;
	private String stateName;
	private String state;
	private String remark;
	private String reason;
	private String submissionLate;

	/**
	 * The constructor, getter and setter share this list by reference, with no copy made. It is
	 * null after the no-argument constructor until it is set.
	 */
	private ArrayList<MyCalendar> myClaendarList;

	public MyDailyCalendar() {
	}

	/**
	 * super() calls Object's constructor, which does nothing here, and every field is assigned
	 * directly with no null checks.
	 */
	public MyDailyCalendar(String typeName, String type, String stateName, String state, String remark, String reason,
			String submissionLate, ArrayList<MyCalendar> myClaendarList) {
		super();
		this.typeName = typeName;
		this.type = type;
		this.stateName = stateName;
		this.state = state;
		this.remark = remark;
		this.reason = reason;
		this.submissionLate = submissionLate;
		this.myClaendarList = myClaendarList;
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the stateName
	 */
	public String getStateName() {
		return stateName;
	}

	/**
	 * @param stateName the stateName to set
	 */
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * @param reason the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * @return the submissionLate
	 */
	public String getSubmissionLate() {
		return submissionLate;
	}

	/**
	 * @param submissionLate the submissionLate to set
	 */
	public void setSubmissionLate(String submissionLate) {
		this.submissionLate = submissionLate;
	}

	/**
	 * @return the myClaendarList
	 */
	public ArrayList<MyCalendar> getMyClaendarList() {
		return myClaendarList;
	}

	/**
	 * @param myClaendarList the myClaendarList to set
	 */
	public void setMyClaendarList(ArrayList<MyCalendar> myClaendarList) {
		this.myClaendarList = myClaendarList;
	}

	/**
	 * The string includes every item in the list through MyCalendar.toString, so a long list gives
	 * a long string.
	 */
	@Override
	public String toString() {
		return "MyDailyCalendar [typeName=" + typeName + ", type=" + type + ", stateName=" + stateName + ", state="
				+ state + ", remark=" + remark + ", reason=" + reason + ", submissionLate=" + submissionLate
				+ ", myClaendarList=" + myClaendarList + "]";
	}

}
