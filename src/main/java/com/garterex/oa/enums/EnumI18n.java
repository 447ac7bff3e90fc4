/*
 * Kept at run time and allowed only on fields, so reflection can read the Chinese, English and
 * French names of each enum constant.
 */
package com.garterex.oa.enums;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Localised display names of an enum constant, read by I18nUtils.getEnumFieldI18nValue.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EnumI18n {
	String zh();

	String en();

	String fr();
}
