/*
 * Declares only a fixed serialVersionUID, so it holds no data to serialize.
 */
package com.garterex.oa.model;

import java.io.Serializable;

/**
 * An action offered on a mobile workflow task. No caller reads its fields.
 */
public class MobileTaskAction implements Serializable {

	private static final long serialVersionUID = 1L;
}
