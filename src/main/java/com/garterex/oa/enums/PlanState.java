/*
 * Declares a single state, with no fields or methods.
 */
package com.garterex.oa.enums;

/**
 * State of an OA plan.
 */
public enum PlanState {
	NORMAL
}
