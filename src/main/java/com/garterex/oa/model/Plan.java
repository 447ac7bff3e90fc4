/*
 * Serializable holder of one plan with plain getters and setters. The setters keep no rule between
 * fields, such as remindDate lying before startTime.
 */
package com.garterex.oa.model;

import com.garterex.oa.enums.PlanState;

import java.io.Serializable;
import java.util.Date;

/**
 * An OA work plan item with its reminder.
 */
public class Plan implements Serializable {

	/**
	 * Fixed, so serialized plans still load after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;
	private Date startTime;
	/** when to remind, before startTime */
	private Date remindDate;
	/** planned duration in minutes */
	private long planUsedTime;
	private PlanState planState;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getRemindDate() {
		return remindDate;
	}

	public void setRemindDate(Date remindDate) {
		this.remindDate = remindDate;
	}

	/**
	 * Primitive, so an unset duration reads 0, while id, title, the dates and planState read null
	 * until set.
	 */
	public long getPlanUsedTime() {
		return planUsedTime;
	}

	public void setPlanUsedTime(long planUsedTime) {
		this.planUsedTime = planUsedTime;
	}

	public PlanState getPlanState() {
		return planState;
	}

	public void setPlanState(PlanState planState) {
		this.planState = planState;
	}
}
