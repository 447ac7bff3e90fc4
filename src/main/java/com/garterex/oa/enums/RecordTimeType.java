/*
 * Two content kinds, image or text, with no fields or methods.
 */
package com.garterex.oa.enums;

/**
 * Content kind of a RecordTime entry.
 */
public enum RecordTimeType {
	IMAGE, TEXT
}
