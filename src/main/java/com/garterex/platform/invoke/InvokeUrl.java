/*
 * Lists the server-side function names for the RPC calls. Each constant's name is what gets sent,
 * so renaming a constant changes the call's target.
 */
package com.garterex.platform.invoke;

/**
 * Names of the server functions called through the RPC command (255); the constant name is the
 * function name.
 */
public enum InvokeUrl {
	getAvailableBpm,
	getBpmViewDef,
	startProcess,
	doApprovalTask,
	getCurrentProcessTask,
	getBpmParticipants,
	bpmAddComment,
	getTravReimburseTraceSessions,
	getTravReimburseMobiSigns,
	getDisplayView,
	processReturn,
	cancelProcess
}
