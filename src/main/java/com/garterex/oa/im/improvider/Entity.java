package com.garterex.oa.im.improvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose rows live in a table of the OaProviders content provider
 * (content://com.garterex.oa.provider.OaProviders/&lt;table&gt;).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Entity {

	/** Table name, which is also the last path segment of the content URI. */
	String table();

	/** Columns of the table. */
	String[] fields();

	/** Number identifying the table's URI. */
	int uriIdentity();
}
