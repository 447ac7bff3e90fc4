/*
 * Declares only a fixed serialVersionUID, so it holds no data to serialize.
 */
package com.garterex.oa.model;

import java.io.Serializable;

/**
 * A sub item of a mobile workflow task field. No caller reads its fields.
 */
public class MobileTaskFieldInfoItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
