/*
 * Serializable holder for one workflow task. It carries a string task id, two Long ids, the name
 * and description of a comment field, a string named commentEl, a MobileTaskDisplayInfo, a handled
 * flag, a list of MobileTaskAction and a form key. State comes in through the all-arguments
 * constructor or the setters and is read back unchanged through the getters; nothing is validated
 * or derived.
 */
package com.garterex.oa.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkFlowInfo implements Serializable {

	/**
	 * Each constant equals the name of one field below, one to one, so callers can refer to a
	 * field by its name as a string.
	 */
	public static final String WFTASKID = "wfTaskId";
	public static final String ENTITYID = "entityId";
	public static final String TASKID = "taskId";
	public static final String COMMENTFIELD = "commentField";
	public static final String COMMENTFIELDDESCRIPTION = "commentFieldDescription";
	public static final String DISPLAY = "display";
	public static final String HANDLED = "handled";
	public static final String ACTIONS = "actions";
	public static final String FORMKEY = "formKey";
	public static final String COMMENTEL = "commentEl";

	private String wfTaskId;
	private Long entityId;
	private Long taskId;
	private String commentField;
	private String commentFieldDescription;
	private MobileTaskDisplayInfo display;
	/**
	 * A Boolean rather than a boolean, so it has three states and is null until set.
	 */
	private Boolean handled;
	/**
	 * The getter hands back this same list object, not a copy, so changes made by a caller show up
	 * in this instance.
	 */
	private ArrayList<MobileTaskAction> actions;
	private String formKey;
	private String commentEl;

	public WorkFlowInfo() {
	}
	
	/**
	 * Stores every argument as given, including the actions list reference; the order of the
	 * arguments matches the order of the fields.
	 */
	public WorkFlowInfo(String wfTaskId, Long entityId, Long taskId, String commentField, String commentFieldDescription, MobileTaskDisplayInfo display, Boolean handled, ArrayList<MobileTaskAction> actions, String formKey, String commentEl) {
		this.wfTaskId = wfTaskId;
		this.entityId = entityId;
		this.taskId = taskId;
		this.commentField = commentField;
		this.commentFieldDescription = commentFieldDescription;
		this.display = display;
		this.handled = handled;
		this.actions = actions;
		this.formKey = formKey;
		this.commentEl = commentEl;
	}
	public String getWfTaskId() {
		return wfTaskId;
	}

	public void setWfTaskId(String wfTaskId) {
		this.wfTaskId = wfTaskId;
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public String getCommentField() {
		return commentField;
	}

	public void setCommentField(String commentField) {
		this.commentField = commentField;
	}
	
	public String getCommentFieldDescription() {
		return commentFieldDescription;
	}

	public void setCommentFieldDescription(String commentFieldDescription) {
		this.commentFieldDescription = commentFieldDescription;
	}

	public MobileTaskDisplayInfo getDisplay() {
		return display;
	}

	public void setDisplay(MobileTaskDisplayInfo display) {
		this.display = display;
	}

	public Boolean getHandled() {
		return handled;
	}

	public void setHandled(Boolean handled) {
		this.handled = handled;
	}

	public ArrayList<MobileTaskAction> getActions() {
		return actions;
	}

	public void setActions(ArrayList<MobileTaskAction> actions) {
		this.actions = actions;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getCommentEl() {
		return commentEl;
	}

	public void setCommentEl(String commentEl) {
		this.commentEl = commentEl;
	}

	/**
	 * Shows display and each action through their own toString; fields that are not set appear as
	 * null.
	 */
	@Override
	public String toString() {
		return "WorkFlowInfo [wfTaskId=" + wfTaskId + ", entityId=" + entityId + ", taskId=" + taskId + ", commentField=" + commentField + ", commentFieldDescription=" + commentFieldDescription + ", display=" + display + ", handled=" + handled + ", actions=" + actions + ", formKey=" + formKey + ", commentEl=" + commentEl + "]";
	}
	
}
