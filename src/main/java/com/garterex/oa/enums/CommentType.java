/*
 * Holds only the three constants, with no fields or methods.
 */
package com.garterex.oa.enums;

/**
 * Kind of report a comment notification refers to: daily report, daily plan, weekly report.
 */
public enum CommentType {
	DR, DP, WR
}
