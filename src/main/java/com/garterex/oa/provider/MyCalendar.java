/*
 * Holds one calendar or work-log entry that moves between dialog input, JSON for the server, and
 * list display. The J-prefixed constants name JSON and map keys, and each M-prefixed constant is
 * the display label for the J key with the same suffix. setAttribute copies edited values in from
 * a dialog's key-value map. getJsonObj writes a fixed subset of the fields out as JSON. clone
 * gives a shallow copy, so an entry can be edited without changing the original's primitive and
 * boxed fields.
 */
package com.garterex.oa.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.model.ReportItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class MyCalendar implements Serializable, Cloneable {

	public static final String TABLE_NAME = "mycalendar";

	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	/**
	 * These J keys are the names that setAttribute matches and getJsonObj writes. Changing one
	 * changes both the input and the output format.
	 */
	public static final String JID = "id";
	public static final String JSUBJECT = "subject";
	public static final String JCONTENT = "content";
	public static final String JPROGRESS = "progress";

	public static final String JPLANNEDTIMEUSED = "plannedTimeUsed";

	public static final String JACTUALTIMEUSED = "actualTimeUsed";
	public static final String JSCORE = "score";
	public static final String JREMARK = "remark";
	public static final String JMARKCANCEL = "markCancel";
	public static final String JTYPENAME = "typeName";
	public static final String JTYPE = "type";
	public static final String JSTATENAME = "stateName";
	public static final String JSTATE = "state";

	public static final String JSUPERSCORE = "superScore";

	public static final String JSUPERREMARK = "superRemark";

	/**
	 * Display labels that pair by suffix with the J keys above; no code in this class reads them.
	 */
	public static final String MSUBJECT = "标题";
	public static final String MCONTENT = "内容";
	public static final String MPROGRESS = "完成情况";

	public static final String MPLANNEDTIMEUSED = "计划工作量";

	public static final String MACTUALTIMEUSED = "实际工作量";
	public static final String MSCORE = "自评分";
	public static final String MREMARK = "完成说明";
	
	public static final String MTYPENAME = "类型";
	public static final String MSTATENAME = "状态";

	public static final String MSUPERSCORE = "主管评分";

	public static final String MSUPERREMARK = "主管评语";

	// 日志特有
	public static final String ROUTINEWORK = "routineWork";

	/**
	 * Key names for the log-only flags and report items; this class never reads them itself.
	 */
	public static final String FORCEFINISH = "forceFinish";

	public static final String REPORTITEM = "reportItem";

	public static final String REPORTITEMS = "reportItems";

	private Long id;
	private String subject;
	private String content;
	private Long progress;

	private Long plannedTimeUsed;

	private Long actualTimeUsed;
	private Long score;
	private String remark;
	private boolean markCancel;
	private String typeName;
	private String type;
	private String stateName;
	private String state;

	private Long superScore;

	private String superRemark;

	/**
	 * Kept as a String, unlike the Long id, and never written to JSON.
	 */
	private String originWorkItemId;

	/**
	 * Of the two dates, only nextPlanDate reaches JSON, through getJsonObj under "toDate".
	 */
	private Date nextPlanDate;
	private Date nowDate;
	// 当前item在group中的position
	private int groupPosition;

	private boolean routineWork;

	private boolean forceFinish;

	private boolean reportItem;

	/**
	 * Items attached to this entry; the constructor and setter keep the caller's list reference
	 * rather than copying it.
	 */
	private ArrayList<ReportItem> reportList;

	public MyCalendar() {
	}

	/**
	 * Every argument is assigned as given, with no checks, so nulls and shared mutable objects
	 * such as the Dates and reportList are kept as they are.
	 */
	public MyCalendar(Long id, String subject, String content, Long progress, Long plannedTimeUsed, Long actualTimeUsed,
			Long score, String remark, boolean markCancel, String typeName, String type, String stateName, String state,
			Long superScore, String superRemark, String originWorkItemId, Date nextPlanDate, Date nowDate,
			int groupPosition, boolean routineWork, boolean forceFinish, boolean reportItem, ArrayList<ReportItem> reportList) {
		super();
		this.id = id;
		this.subject = subject;
		this.content = content;
		this.progress = progress;
		this.plannedTimeUsed = plannedTimeUsed;
		this.actualTimeUsed = actualTimeUsed;
		this.score = score;
		this.remark = remark;
		this.markCancel = markCancel;
		this.typeName = typeName;
		this.type = type;
		this.stateName = stateName;
		this.state = state;
		this.superScore = superScore;
		this.superRemark = superRemark;
		this.originWorkItemId = originWorkItemId;

		this.nextPlanDate = nextPlanDate;
		this.nowDate = nowDate;
		this.groupPosition = groupPosition;
		this.routineWork = routineWork;
		this.forceFinish = forceFinish;
		this.reportItem = reportItem;
		this.reportList = reportList;
	}

	/**
	 * Object.clone copies fields one by one, so the copy shares the Date objects and reportList
	 * with the original. Because the class implements Cloneable, the catch branch does not run in
	 * practice, but if it did the method would return null.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * @return the originWorkItemId
	 */
	public String getOriginWorkItemId() {
		return originWorkItemId;
	}

	/**
	 * @param originWorkItemId the originWorkItemId to set
	 */
	public void setOriginWorkItemId(String originWorkItemId) {
		this.originWorkItemId = originWorkItemId;
	}

	/**
	 * @return the nowDate
	 */
	public Date getNowDate() {
		return nowDate;
	}

	/**
	 * @param nowDate the nowDate to set
	 */
	public void setNowDate(Date nowDate) {
		this.nowDate = nowDate;
	}

	/**
	 * @return the groupPosition
	 */
	public int getGroupPosition() {
		return groupPosition;
	}

	/**
	 * @param groupPosition the groupPosition to set
	 */
	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	/**
	 * @return the nextPlanDate
	 */
	public Date getNextPlanDate() {
		return nextPlanDate;
	}

	/**
	 * @param nextPlanDate the nextPlanDate to set
	 */
	public void setNextPlanDate(Date nextPlanDate) {
		this.nextPlanDate = nextPlanDate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getProgress() {
		return progress;
	}

	public void setProgress(Long progress) {
		this.progress = progress;
	}

	/**
	 * @return the plannedTimeUsed
	 */
	public Long getPlannedTimeUsed() {
		return plannedTimeUsed;
	}

	/**
	 * @param plannedTimeUsed the plannedTimeUsed to set
	 */
	public void setPlannedTimeUsed(Long plannedTimeUsed) {
		this.plannedTimeUsed = plannedTimeUsed;
	}

	/**
	 * @return the actualTimeUsed
	 */
	public Long getActualTimeUsed() {
		return actualTimeUsed;
	}

	/**
	 * @param actualTimeUsed the actualTimeUsed to set
	 */
	public void setActualTimeUsed(Long actualTimeUsed) {
		this.actualTimeUsed = actualTimeUsed;
	}

	public Long getScore() {
		return score;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isMarkCancel() {
		return markCancel;
	}

	public void setMarkCancel(boolean markCancel) {
		this.markCancel = markCancel;
	}

	public String getTypeName() {
		return typeName;
	}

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
	 * @return the superScore
	 */
	public Long getSuperScore() {
		return superScore;
	}

	/**
	 * @param superScore the superScore to set
	 */
	public void setSuperScore(Long superScore) {
		this.superScore = superScore;
	}

	/**
	 * @return the superRemark
	 */
	public String getSuperRemark() {
		return superRemark;
	}

	/**
	 * @param superRemark the superRemark to set
	 */
	public void setSuperRemark(String superRemark) {
		this.superRemark = superRemark;
	}

	/**
	 * @return the routineWork
	 */
	public boolean isRoutineWork() {
		return routineWork;
	}

	/**
	 * @param routineWork the routineWork to set
	 */
	public void setRoutineWork(boolean routineWork) {
		this.routineWork = routineWork;
	}

	/**
	 * @return the forceFinish
	 */
	public boolean isForceFinish() {
		return forceFinish;
	}

	/**
	 * @param forceFinish the forceFinish to set
	 */
	public void setForceFinish(boolean forceFinish) {
		this.forceFinish = forceFinish;
	}

	/**
	 * @return the reportItem
	 */
	public boolean isReportItem() {
		return reportItem;
	}

	/**
	 * @param reportItem the reportItem to set
	 */
	public void setReportItem(boolean reportItem) {
		this.reportItem = reportItem;
	}

	/**
	 * @return the reportList
	 */
	public ArrayList<ReportItem> getReportList() {
		return reportList;
	}

	/**
	 * @param reportList the reportList to set
	 */
	public void setReportList(ArrayList<ReportItem> reportList) {
		this.reportList = reportList;
	}

	/**
	 * Only subject, content and plannedTimeUsed are recognised; any other key is ignored. A null
	 * or empty value leaves the field as it was. For example, {"subject": "A", "plannedTimeUsed":
	 * 8} sets subject to "A" and plannedTimeUsed to 8L.
	 */
	public void setAttribute(Map<String, Object> dialogData) {
		for (String name : dialogData.keySet()) {
			String value = null;
			// Any value type is turned into a String here, so an Integer 8 becomes "8" and can be
			// parsed below.
			if (dialogData.get(name) != null)
				value = dialogData.get(name).toString();
			if (JSUBJECT.equals(name) && !TextUtils.isEmpty(value))
				setSubject(value);
			if (JCONTENT.equals(name) && !TextUtils.isEmpty(value))
				setContent(value);
			// A non-numeric value such as "2.5" makes Long.parseLong throw NumberFormatException
			// out of this method. Keys already handled in this loop keep their new values, and the
			// map's iteration order decides which keys those are.
			if (JPLANNEDTIMEUSED.equals(name) && !TextUtils.isEmpty(value)) {
				setPlannedTimeUsed(Long.parseLong(value));
			}
		}
	}

	/**
	 * Writes only id, subject, content, progress, score, remark and nextPlanDate. Null numbers and
	 * empty strings are left out, not sent as nulls. If a put throws, the exception is swallowed
	 * and the partly filled object is returned.
	 */
	public JSONObject getJsonObj() {
		JSONObject jsonObj = new JSONObject();
		try {
			if (getId() != null)
				jsonObj.put(JID, getId());
			if (!TextUtils.isEmpty(getSubject()))
				jsonObj.put(JSUBJECT, getSubject());
			if (!TextUtils.isEmpty(getContent()))
				jsonObj.put(JCONTENT, getContent());
			if (getProgress() != null)
				jsonObj.put(JPROGRESS, getProgress());
			if (getScore() != null)
				jsonObj.put(JSCORE, getScore());
			if (!TextUtils.isEmpty(getRemark()))
				jsonObj.put(JREMARK, getRemark());
			// The date is sent under "toDate", which is not one of the J constants. It is
			// formatted with zero-padded month and day in the device's default time zone, and a
			// new formatter is made on each call.
			if (getNextPlanDate() != null)
				jsonObj.put("toDate", new SimpleDateFormat("yyyy-MM-dd").format(getNextPlanDate()));
		} catch (Exception e) {
		}
		return jsonObj;
	}

	/**
	 * Lists every field, including reportList through its own toString.
	 */
	@Override
	public String toString() {
		return "MyCalendar [id=" + id + ", subject=" + subject + ", content="
				+ content + ", progress=" + progress + ", plannedTimeUsed="
				+ plannedTimeUsed + ", actualTimeUsed=" + actualTimeUsed
				+ ", score=" + score + ", remark=" + remark + ", markCancel="
				+ markCancel + ", typeName=" + typeName + ", type=" + type
				+ ", stateName=" + stateName + ", state=" + state
				+ ", superScore=" + superScore + ", superRemark="
				+ superRemark + ", originWorkItemId=" + originWorkItemId
				+ ", nextPlanDate=" + nextPlanDate + ", nowDate=" + nowDate
				+ ", groupPosition=" + groupPosition + ", routineWork="
				+ routineWork + ", forceFinish=" + forceFinish
				+ ", reportItem=" + reportItem + ", reportList=" + reportList
				+ "]";
	}

}
