/*
 * Copies values between maps and JavaBeans by reflection. mapToBean and mapToBeanWithExtends
 * lowercase each key and call the setter whose name matches "set" plus the key, ignoring case.
 * When the value's class differs from the setter's parameter, text becomes a Date through DateUtil
 * and numbers are rebuilt by convertDigitValue. beanToMap and beanToMapWithExtends work the other
 * way: they turn each field name into a getter name and invoke that getter. The WithExtends
 * variants collect fields and methods from the class and each superclass up to Object through the
 * recursive helpers.
 */
package com.garterex.oa.util;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapToBeanConverter {
	/**
	 * Log tag for messages about missing getters.
	 */
	public static final String TAG = "MapToBean";

	/**
	 * 将Map转换成指定类型的JavaBean对象<br>
	 * Map的key忽略大小写<br>
	 * Map有一条数据以上时返回结果，否则返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T mapToBean(Map<String, Object> map, T bean) {
		// A null or empty map returns null before the bean is checked, so a null bean paired with
		// an empty map does not throw.
		if (map == null || map.size() == 0)
			return null;

		if (bean == null) {
			throw new IllegalArgumentException("bean is null.");
		}

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// Lowercasing plus the case-insensitive compare lets the keys "USERNAME", "userName"
			// and "username" all reach setUserName.
			String key = entry.getKey().toLowerCase();
			Object value = entry.getValue();

			// Null values and empty strings are skipped, so they never overwrite what the bean
			// already holds.
			if (value == null || "".equals(value)) {
				continue;
			}

			// Only methods declared on the bean's own class are searched here. Inherited setters
			// are reached only through mapToBeanWithExtends.
			Method[] methods = bean.getClass().getDeclaredMethods();
			for (int invoke = 0; invoke < methods.length; invoke++) {

				String methodName = methods[invoke].getName();
				if (methodName.startsWith("set")
						&& changeFieldNametoSetMethodName(key)
								.equalsIgnoreCase(methodName)) {
					try {
						@SuppressWarnings("rawtypes")
						Class paramsClass = methods[invoke]
								.getParameterTypes()[0];
						// The direct call needs exact class equality. A boxed Integer aimed at an
						// int setter fails this test and goes through convertDigitValue instead.
						if (paramsClass == value.getClass()) {
							methods[invoke].invoke(bean, value);
						} else {
							if (paramsClass == Date.class) {
								// Date setters receive the value's text, parsed by DateUtil with
								// the fixed pattern yyyy-MM-dd HH:mm:ss.
								value = DateUtil.stringToDate("" + value,
										"yyyy-MM-dd HH:mm:ss");
								methods[invoke].invoke(bean, value);
							} else {
								value = convertDigitValue(paramsClass, value);
								// This guard keeps a null or empty result from reaching the
								// setter.
								if (value != null && !"".equals(value)) {
									methods[invoke].invoke(bean, value);
								}
							}
						}
						// The break ends the search after the first setter call that succeeds. If
						// the call throws, the exception is printed and the search goes on to
						// later methods with the same name.
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return bean;
	}

	/**
	 * 将Map转换成指定类型的JavaBean对象<br>
	 * 在JavaBean对象中不存在的字段将被忽略<br>
	 * Map的key忽略大小写<br>
	 * Map有一条数据以上时返回结果，否则返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T mapToBeanWithExtends(Map<String, Object> map, T bean) {
		if (map == null || map.size() == 0)
			return null;

		if (bean == null) {
			throw new IllegalArgumentException("bean is null.");
		}

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey().toLowerCase();
			Object value = entry.getValue();
			if (value == null || "".equals(value)) {
				continue;
			}

			List<Method> methods = new ArrayList<Method>();
			// The setter list is rebuilt for every entry. Subclass setters come before superclass
			// ones, so an overriding setter is matched first.
			getDeclaredSetMethodsWithExtends(bean.getClass(), methods);
			for (int invoke = 0; invoke < methods.size(); invoke++) {
				String methodName = methods.get(invoke).getName();
				if (changeFieldNametoSetMethodName(key).equalsIgnoreCase(
						methodName)) {
					try {
						@SuppressWarnings("rawtypes")
						Class paramsClass = methods.get(invoke)
								.getParameterTypes()[0];
						if (paramsClass == value.getClass()) {
							methods.get(invoke).invoke(bean, value);
						} else {
							if (paramsClass == Date.class) {
								value = DateUtil.stringToDate("" + value,
										"yyyy-MM-dd HH:mm:ss");
								methods.get(invoke).invoke(bean, value);
							} else {
								value = convertDigitValue(paramsClass, value);
								// Unlike mapToBean, this path passes the converted value to the
								// setter without checking it for null or empty.
								methods.get(invoke).invoke(bean, value);
							}
						}
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return bean;
	}

	/**
	 * 将JavaBean转换成Map对象，默认不包含值为空的属性
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> Map<String, Object> beanToMap(T bean) {
		return beanToMap(bean, false);
	}

	/**
	 * 将JavaBean转换成Map对象
	 * 
	 * @param bean
	 * @param isNullValueCopied
	 *            是否包含值为空的属性 true包含；false不包含
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> Map<String, Object> beanToMap(T bean,
			boolean isNullValueCopied) {
		if (bean == null)
			return null;

		Map<String, Object> map = new HashMap<String, Object>();

		Class cls = bean.getClass();
		// Only fields declared on the bean's own class are read, including private and static
		// ones. Each field becomes a map key spelled exactly as the field name.
		Field[] fields = cls.getDeclaredFields();

		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i].getName();

			try {
				// Getters are looked up only with the "get" prefix, so a field read through an
				// "is" method is reported as missing.
				String getMethodName = changeFieldNameToGetMethodName(fieldName);

				Method method = null;
				// The declared-method scan only confirms that a getter with this name exists.
				// getMethod then fetches it, and because getMethod finds public methods only, a
				// non-public getter ends in a printed NoSuchMethodException.
				Method methods[] = cls.getDeclaredMethods();
				for (int j = 0; j < methods.length; j++) {
					if (methods[j].getName().equals(getMethodName)) {
						method = cls.getMethod(getMethodName);
						Object obj = method.invoke(bean);
						if (isNullValueCopied) {
							map.put(fieldName, obj);
						} else {
							if (obj != null) {
								map.put(fieldName, obj);
							}
						}
						break;
					}
				}

				// A field with no matching getter is logged at info level and left out of the map.
				if (method == null) {
					Log.i(TAG, "在" + bean.getClass().getName() + "中没有找到"
							+ getMethodName + "方法");
				}

			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		return map;
	}

	/**
	 * 将JavaBean转换成Map对象，默认不包含值为空的属性<br>
	 * 包含JavaBean继承的属性
	 * 
	 * @param bean
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> Map<String, Object> beanToMapWithExtends(T bean,
			Map<String, Object> map) {
		return beanToMapWithExtends(bean, map, false);
	}

	/**
	 * 将JavaBean转换成Map对象<br>
	 * 包含JavaBean继承的属性
	 * 
	 * @param bean
	 * @param isNullValueCopied
	 *            是否包含值为空的属性 true包含；false不包含
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> Map<String, Object> beanToMapWithExtends(T bean,
			Map<String, Object> map, boolean isNullValueCopied) {
		if (bean == null)
			return null;

		// A non-empty map from the caller is filled in place and returned. An empty one is
		// replaced by a new HashMap, so the caller's empty map stays empty.
		if (map == null || map.size() == 0) {
			map = new HashMap<String, Object>();
		}

		Class cls = bean.getClass();

		List<Field> fields = new ArrayList<Field>();
		getDeclaredFieldsWithExtends(cls, fields);

		for (int i = 0; i < fields.size(); i++) {
			String fieldName = fields.get(i).getName();

			try {
				String getMethodName = changeFieldNameToGetMethodName(fieldName);

				Method method = null;
				List<Method> methods = new ArrayList<Method>();
				// The getter list is gathered again for every field, walking the whole superclass
				// chain each time.
				getDeclaredGetMethodsWithExtends(bean.getClass(), methods);// 包含超类的方法
				for (int j = 0; j < methods.size(); j++) {
					if (methods.get(j).getName().equals(getMethodName)) {
						// getMethod resolves public getters, including inherited ones, so a getter
						// declared only on a superclass still works.
						method = cls.getMethod(getMethodName);
						Object obj = method.invoke(bean);
						if (isNullValueCopied) {
							map.put(fieldName, obj);
						} else {
							if (obj != null) {
								map.put(fieldName, obj);
							}
						}
						break;
					}
				}

				if (method == null) {
					Log.i(TAG, "在" + bean.getClass().getName() + "中没有找到"
							+ getMethodName + "方法");
				}

			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		return map;
	}

	/**
	 * 根据属性名拼接对应的Set方法名
	 */
	private static String changeFieldNametoSetMethodName(String fieldName) {
		// A blank name returns null instead of a method name.
		if (StringUtils.isBlank(fieldName)) {
			return null;
		}
		// 将字符串中的首字母大写
		return "set" + StringUtils.capitalize(fieldName);
	}

	/**
	 * 根据属性名拼接对应的Get方法名
	 */
	private static String changeFieldNameToGetMethodName(String fieldName) {
		// A blank name returns null, which in beanToMap matches no method name through equals.
		if (StringUtils.isBlank(fieldName)) {
			return null;
		}
		// 将字符串中的首字母大写
		return "get" + StringUtils.capitalize(fieldName);
	}

	/**
	 * 获取指定类的所有Get方法
	 */
	private static void getDeclaredGetMethodsWithExtends(Class<?> clazz,
			List<Method> methods) {
		// The walk stops at Object, so Object's own methods such as getClass are never collected.
		// Each class's getters are added before its superclass's getters.
		if (clazz.equals(Object.class)) {
			return;
		}
		Method[] methodArray = clazz.getDeclaredMethods();
		for (int i = 0; i < methodArray.length; i++) {
			if (methodArray[i].getName().startsWith("get")) {
				methods.add(methodArray[i]);
			}
		}
		getDeclaredGetMethodsWithExtends(clazz.getSuperclass(), methods);
	}

	/**
	 * 获取指定类的所有Set方法
	 */
	private static void getDeclaredSetMethodsWithExtends(Class<?> clazz,
			List<Method> methods) {
		// This is the same walk as the getter version, but it keeps only names that start with
		// "set".
		if (clazz.equals(Object.class)) {
			return;
		}
		Method[] methodArray = clazz.getDeclaredMethods();
		for (int i = 0; i < methodArray.length; i++) {
			if (methodArray[i].getName().startsWith("set")) {
				methods.add(methodArray[i]);
			}
		}
		getDeclaredSetMethodsWithExtends(clazz.getSuperclass(), methods);
	}

	/**
	 * 获取指定类的所有方法
	 */
	@SuppressWarnings("unused")
	private static void getDeclaredMethodsWithExtends(Class<?> clazz,
			List<Method> methods) {
		// Collects every declared method along the class chain, whatever its prefix.
		if (clazz.equals(Object.class)) {
			return;
		}
		Method[] methodArray = clazz.getDeclaredMethods();
		for (int i = 0; i < methodArray.length; i++) {
			methods.add(methodArray[i]);
		}
		getDeclaredMethodsWithExtends(clazz.getSuperclass(), methods);
	}

	/**
	 * 获取指定类的所有Get方法名
	 */
	@SuppressWarnings("unused")
	private static void getDeclaredGetMethodNamesWithExtends(Class<?> clazz,
			List<String> methodNames) {
		if (clazz.equals(Object.class)) {
			return;
		}
		Method[] methods = clazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().startsWith("get")) {
				methodNames.add(methods[i].getName());
			}
		}
		getDeclaredGetMethodNamesWithExtends(clazz.getSuperclass(), methodNames);
	}

	/**
	 * 获取指定类的所有Set方法名
	 */
	@SuppressWarnings("unused")
	private static void getDeclaredSetMethodNamesWithExtends(Class<?> clazz,
			List<String> methodNames) {
		if (clazz.equals(Object.class)) {
			return;
		}
		Method[] methods = clazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().startsWith("set")) {
				methodNames.add(methods[i].getName());
			}
		}
		getDeclaredSetMethodNamesWithExtends(clazz.getSuperclass(), methodNames);
	}

	/**
	 * 获取指定类的所有方法名
	 */
	@SuppressWarnings("unused")
	private static void getDeclaredMethodNamesWithExtends(Class<?> clazz,
			List<String> methodNames) {
		if (clazz.equals(Object.class)) {
			return;
		}
		Method[] methods = clazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			methodNames.add(methods[i].getName());
		}
		getDeclaredMethodNamesWithExtends(clazz.getSuperclass(), methodNames);
	}

	/**
	 * 获取指定类的所有字段
	 */
	private static void getDeclaredFieldsWithExtends(Class<?> clazz,
			List<Field> fields) {
		if (clazz.equals(Object.class)) {
			return;
		}
		// Fields of every access level are added from each class, subclass first, stopping before
		// Object.
		Field[] fileArray = clazz.getDeclaredFields();
		for (int i = 0; i < fileArray.length; i++) {
			fields.add(fileArray[i]);
		}
		getDeclaredFieldsWithExtends(clazz.getSuperclass(), fields);
	}

	/**
	 * 将基本数据类型的字节码转换成包装类的字节码<br>
	 * 包装类的字节码将被原样返回
	 */
	@SuppressWarnings("rawtypes")
	public static Class<?> convertPrimitiveClassToWrapperClass(
			Class<?> paramsClass) {
		// 基本类型的字节码转换成包装类的字节码
		if (paramsClass == byte.class) {
			// Only the six numeric primitives are mapped. boolean, char and any class that is
			// already a wrapper fall through unchanged.
			paramsClass = Byte.class;
		} else if (paramsClass == short.class) {
			paramsClass = Short.class;
		} else if (paramsClass == int.class) {
			paramsClass = Integer.class;
		} else if (paramsClass == long.class) {
			paramsClass = Long.class;
		} else if (paramsClass == float.class) {
			paramsClass = Float.class;
		} else if (paramsClass == double.class) {
			paramsClass = Double.class;
		}

		return paramsClass;
	}

	/**
	 * 判断是否为数据型的包装类的字节码
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isDigitWrapperClass(Class<?> paramsClass) {
		boolean isDigitClass = false;

		// 包装类的字节码是数值类型
		if (paramsClass == Byte.class || paramsClass == Short.class
				|| paramsClass == Integer.class || paramsClass == Long.class
				|| paramsClass == Float.class || paramsClass == Double.class
				|| paramsClass == BigDecimal.class
				|| paramsClass == BigInteger.class) {
			// BigDecimal and BigInteger count as numeric. Every listed class has the String
			// constructor that convertDigitValue relies on.
			isDigitClass = true;
		}

		return isDigitClass;
	}

	/**
	 * 判断是否为数据类型的基本类的字节码
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isDigitPrimitiveClass(Class<?> paramsClass) {
		boolean isDigitClass = false;

		// 基本类型的字节码是数值类型
		if (paramsClass == byte.class || paramsClass == short.class
				|| paramsClass == int.class || paramsClass == long.class
				|| paramsClass == float.class || paramsClass == double.class) {
			// char and boolean are not treated as numeric.
			isDigitClass = true;
		}

		return isDigitClass;
	}

	/**
	 * 将数值类型的对象转换成指定数值类的对象
	 * 
	 * @return 转换成功返回新的对象，否则将返回接收的对象
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object convertDigitValue(Class<?> paramsClass,
			Object paramsValue) {
		if (paramsValue == null || "".equals(paramsValue)) {
			return null;
		}

		// A non-numeric target, such as a String or Boolean setter, gets the value back unchanged.
		if (isDigitWrapperClass(paramsClass)
				|| isDigitPrimitiveClass(paramsClass)) {
			try {
				// Wrapping lets a primitive parameter use its wrapper's String constructor, and
				// reflection unboxes the result when the setter takes the primitive. For example,
				// Integer 5 sent to a long setter maps long to Long, builds new Long("5"), and
				// invoke passes 5L.
				paramsClass = convertPrimitiveClassToWrapperClass(paramsClass);

				Constructor constructor = paramsClass
						.getConstructor(String.class);
				// Concatenating with "" sends the value through toString. A trailing ".0" from a
				// Double or Float is dropped, so a Double 1.0 aimed at a Long setter becomes "1".
				String text = "" + paramsValue;
				if ((paramsValue instanceof Double || paramsValue instanceof Float)
						&& text.endsWith(".0")) {
					text = text.substring(0, text.length() - 2);
				}
				// Text the constructor cannot parse, such as "1.5" for a Long, throws
				// NumberFormatException wrapped in InvocationTargetException. That exception is
				// printed and the original value is returned.
				paramsValue = constructor.newInstance(text);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}

		return paramsValue;
	}

	/**
	 * 测试方法
	 */
	public static void main(String[] args) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", 100L);
		map.put("name", "测试");
		map.put("gender", 'F');
		map.put("status", 1);
		map.put("created", new Date());
		map.put("modified", "2014-12-03 18:27:45");
	}
}
