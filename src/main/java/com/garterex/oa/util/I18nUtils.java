/*
 * Picks localized text by the default locale's language: "zh" selects Chinese, "fr" selects
 * French, and any other language selects English. Callers either pass the three variants directly
 * or pass an enum constant whose field carries an EnumI18n annotation.
 */
package com.garterex.oa.util;

import com.garterex.oa.enums.EnumI18n;

import java.lang.reflect.Field;
import java.util.Locale;

public class I18nUtils {
	
	/**
	 * 获取当前语言版本的对应值
	 * @param zhValue 如中文版的值
	 * @param enValue 如英文版的值
	 * @param frValue 如法文版的值
	 */
	public static String getI18nValue(String zhValue, String enValue, String frValue) {
		String value = null;
		
		// The default locale is read on every call, so a change to it takes effect on the next
		// lookup.
		String language = Locale.getDefault().getLanguage();
		if ("zh".equalsIgnoreCase(language)) {
			value = zhValue;
		} else if ("fr".equalsIgnoreCase(language)) {
			value = frValue;
		} else {
			value = enValue;
		}
		
		return value;
	}
	
	/**
	 * 获取枚举类属性字段对应当前语言版本的值
	 * @param enumObj 如 YesOrNo.YES
	 * @return 如中文版，返回：是
	 */
	public static String getEnumFieldI18nValue(Object enumObj) {
		if (null == enumObj) {
			return "";
		}
		
		Field[] fields = enumObj.getClass().getDeclaredFields();
		for (Field field : fields) {
			if (null == field) {
				continue;
			}
			
			// Each enum constant is a field named after the constant, so matching toString()
			// against field names finds its annotation. An overridden toString() matches nothing
			// and yields "".
			if (field.getName().equals(enumObj.toString()) && field.isAnnotationPresent(EnumI18n.class)) {
				EnumI18n anno = field.getAnnotation(EnumI18n.class);
				
				String language = Locale.getDefault().getLanguage();
				if ("zh".equalsIgnoreCase(language)) {
					return anno.zh();
				} else if ("fr".equalsIgnoreCase(language)) {
					return anno.fr();
				} else {
					return anno.en();
				}
			}
		}
		
		return "";
	}
}
