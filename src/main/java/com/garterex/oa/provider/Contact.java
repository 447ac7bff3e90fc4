/*
 * Declares only a fixed serialVersionUID, so it holds no data to serialize.
 */
package com.garterex.oa.provider;

import java.io.Serializable;

/**
 * A CRM contact person of a customer (OA module, table imContact). No caller reads its fields.
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;
}
