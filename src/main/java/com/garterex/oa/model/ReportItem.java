/*
 * Declares only a fixed serialVersionUID, so it holds no data to serialize.
 */
package com.garterex.oa.model;

import java.io.Serializable;

/**
 * An item of an OA daily report attached to a calendar entry. No caller reads its fields.
 */
public class ReportItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
