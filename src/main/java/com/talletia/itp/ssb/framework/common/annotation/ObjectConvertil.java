/*
 * Copies JssbField-annotated values from one object into new instances of the related classes
 * named by its JssbEntity annotation. getInsertSql instantiates each related class, collects the
 * annotated fields, reads each value through its getter and passes it to setFieldValue.
 * setFieldValue turns numeric strings into numbers for primitive or wrapper targets, then tries a
 * setter and falls back to writing the field directly, searching up the superclasses in both
 * cases. ConvertToClass handles the date and String conversions along the way.
 */
package com.talletia.itp.ssb.framework.common.annotation;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.reflect.TypeToken;
import com.talletia.itp.ssb.framework.commonutil.DateHelp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这方法主要是为插值服务
 *
 */
public abstract class ObjectConvertil {
	/**
	 * A map of primitive classes to wrapper classes.
	 */
	private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER_TYPE;
	/**
	 * A map of primitive wrapper classes to primitive classes.
	 */
	private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE_TYPE;

	static {
		// Both maps get the same nine pairs, void included, and are then frozen by the
		// unmodifiable wrappers below.
		final Map<Class<?>, Class<?>> primToWrap = new HashMap<Class<?>, Class<?>>(16);
		final Map<Class<?>, Class<?>> wrapToPrim = new HashMap<Class<?>, Class<?>>(16);

		add(primToWrap, wrapToPrim, boolean.class, Boolean.class);
		add(primToWrap, wrapToPrim, byte.class, Byte.class);
		add(primToWrap, wrapToPrim, char.class, Character.class);
		add(primToWrap, wrapToPrim, double.class, Double.class);
		add(primToWrap, wrapToPrim, float.class, Float.class);
		add(primToWrap, wrapToPrim, int.class, Integer.class);
		add(primToWrap, wrapToPrim, long.class, Long.class);
		add(primToWrap, wrapToPrim, short.class, Short.class);
		add(primToWrap, wrapToPrim, void.class, Void.class);

		PRIMITIVE_TO_WRAPPER_TYPE = Collections.unmodifiableMap(primToWrap);
		WRAPPER_TO_PRIMITIVE_TYPE = Collections.unmodifiableMap(wrapToPrim);
	}

	/**
	 * Each pair goes into both maps, so a lookup works from either the primitive side or the
	 * wrapper side.
	 */
	private static void add(Map<Class<?>, Class<?>> forward, Map<Class<?>, Class<?>> backward, Class<?> key, Class<?> value) {
		forward.put(key, value);
		backward.put(value, key);
	}

	/**
	 * Returns true if this type is a primitive.
	 */
	public static boolean isPrimitive(Type type) {
		// Only the nine primitive Class objects are keys, so any other Type, including a
		// parameterized type or null, gives false.
		return PRIMITIVE_TO_WRAPPER_TYPE.containsKey(type);
	}

	/**
	 * Returns true if this type is one of the primitive wrapper types.
	 */
	public static boolean isWrapperType(Type type) {
		// Unlike isPrimitive, a null type throws NullPointerException here instead of returning
		// false.
		return WRAPPER_TO_PRIMITIVE_TYPE.containsKey($Gson$Preconditions.checkNotNull(type));
	}

	/**
	 * Returns the corresponding wrapper type of {@code type} if it is a primitive type; otherwise returns {@code type} itself. Idempotent.
	 * 
	 * <pre>
	 *     wrap(int.class) == Integer.class
	 *     wrap(Integer.class) == Integer.class
	 *     wrap(String.class) == String.class
	 * </pre>
	 */
	@SuppressWarnings("unchecked")
	// cast is safe: long.class and Long.class are both of type Class<Long>
	public static <T> Class<T> wrap(Class<T> type) {
		final Class<T> wrapped = (Class<T>) PRIMITIVE_TO_WRAPPER_TYPE.get($Gson$Preconditions.checkNotNull(type));
		return (wrapped == null) ? type : wrapped;
	}

	/**
	 * Returns the corresponding primitive type of {@code type} if it is a wrapper type; otherwise returns {@code type} itself. Idempotent.
	 * 
	 * <pre>
	 *     unwrap(Integer.class) == int.class
	 *     unwrap(int.class) == int.class
	 *     unwrap(String.class) == String.class
	 * </pre>
	 */
	@SuppressWarnings("unchecked")
	// cast is safe: long.class and Long.class are both of type Class<Long>
	public static <T> Class<T> unwrap(Class<T> type) {
		final Class<T> unwrapped = (Class<T>) WRAPPER_TO_PRIMITIVE_TYPE.get($Gson$Preconditions.checkNotNull(type));
		return (unwrapped == null) ? type : unwrapped;
	}

	/**
	 * Builds the getter name as get plus the capitalised field name, e.g. userName gives
	 * getUserName, and looks it up with getMethod, which finds only public methods, inherited ones
	 * included. A field with only an isX getter is not found. Lookup or invocation failures are
	 * swallowed, so the result is then null.
	 */
	private static Object getFieldValue(Object target, Field field) {
		Object value = null;
		String methodname = "get";
		String fieldname = field.getName();
		methodname = methodname + fieldname.substring(0, 1).toUpperCase() + fieldname.substring(1);
		Method method = null;
		try {
			method = target.getClass().getMethod(methodname);
		} catch (Exception e) {
		}
		if (method != null) {
			try {
				value = method.invoke(target);
			} catch (Exception e) {
			}
			// When the first call yields null, the same getter is called again once per superclass
			// level, and any non-null result is returned as its toString form.
			if (value == null) {
				Class<?> clazz = target.getClass().getSuperclass();
				while (clazz != null) {// 不为空
					try {
						value = method.invoke(target);
					} catch (Exception e) {
					}
					if (value != null) {
						return value.toString();
					}
					clazz = clazz.getSuperclass();
				}
			} else {
				return value;
			}
		}
		return value;
	}

	/**
	 * A null value returns at once, so the target keeps whatever it already held. A String is
	 * parsed only when fieldType is int, long, short, double or float or their wrappers, e.g.
	 * int.class with 42 gives Integer 42. Text such as 4x or a padded 42 throws
	 * NumberFormatException to the caller. Boolean, byte and char targets receive the String
	 * unchanged.
	 */
	public static void setFieldValue(Object target, String fieldName, Class<?> fieldType, Object fieldValue) {       
		if (fieldValue == null) {
			return;
		}
		String fieldValueType = fieldValue.getClass().getSimpleName();
		if (isPrimitive(fieldType) || isWrapperType(fieldType)) {
			if ("String".equals(fieldValueType)) {
				String strfieldType = fieldType.getSimpleName();
				if("int".equals(strfieldType)&&"String".equals(fieldValueType)){
					fieldValue = Integer.parseInt(fieldValue.toString());
				}
				if("long".equals(strfieldType)&&"String".equals(fieldValueType)){
					fieldValue = Long.parseLong(fieldValue.toString());
				}
				if("short".equals(strfieldType)&&"String".equals(fieldValueType)){
					fieldValue = Short.parseShort(fieldValue.toString());
				}
				if("double".equals(strfieldType)&&"String".equals(fieldValueType)){
					fieldValue = Double.parseDouble(fieldValue.toString());
				}
				if("float".equals(strfieldType)&&"String".equals(fieldValueType)){
					fieldValue = Float.parseFloat(fieldValue.toString());
				}
				if("Integer".equals(strfieldType)&&"String".equals(fieldValueType)){
					fieldValue = new Integer(fieldValue.toString());
				}
				if("Long".equals(strfieldType)&&"String".equals(fieldValueType)){
					fieldValue = new Long(fieldValue.toString());
				}
				if("Short".equals(strfieldType)&&"String".equals(fieldValueType)){
					fieldValue = new Short(fieldValue.toString());
				}
				if("Double".equals(strfieldType)&&"String".equals(fieldValueType)){
					fieldValue = new Double(fieldValue.toString());
				}
				if("Float".equals(strfieldType)&&"String".equals(fieldValueType)){
					fieldValue = new Float(fieldValue.toString());
				}
			} 
		}
		// The direct field write runs only when the setter path reports false, including when the
		// setter exists but itself throws.
		Class<?> clazz = target.getClass();
		boolean flag = SetValueByMethod(clazz, fieldName, fieldType, target, fieldValue);
		if (!flag)
			SetValueByField(clazz, fieldName, fieldType, target, fieldValue);
	}

	/**
	 * Searches declared fields of any visibility from clazz upward. Once the search passes Object,
	 * clazz is null, so the NullPointerException lands in the general catch and the method returns
	 * false. A value of the wrong type also makes field.set fail, which returns false.
	 */
	private static boolean SetValueByField(Class<?> clazz, String fieldName, Class<?> fieldType, Object target, Object fieldValue) {
		boolean flag = true;
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			fieldValue = ConvertToClass(fieldType, fieldValue);
			field.set(target, fieldValue);
		} catch (NoSuchFieldException ex) {
			return SetValueByField(clazz.getSuperclass(), fieldName, fieldType, target, fieldValue);
		} catch (Exception ex) {
			flag = false;
		}
		return flag;
	}

	/**
	 * getDeclaredMethod needs the exact parameter type, e.g. fieldType int.class finds setAge(int)
	 * but not setAge(Integer). The superclass recursion ends the same way as in SetValueByField: a
	 * null class throws, the exception is caught and the method returns false.
	 */
	private static boolean SetValueByMethod(Class<?> clazz, String fieldName, Class<?> fieldType, Object target, Object fieldValue) {
		boolean flag = false;
		try {
			String methodname = "set";
			methodname = methodname + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			Method method = clazz.getDeclaredMethod(methodname, fieldType);
			method.setAccessible(true);
			fieldValue = ConvertToClass(fieldType, fieldValue);
			method.invoke(target, fieldValue);
			flag = true;
		} catch (NoSuchMethodException ex) {
			// 向上查找该类的父类方法
			return SetValueByMethod(clazz.getSuperclass(), fieldName, fieldType, target, fieldValue);
		} catch (Exception ex) {
			flag = false;
		}
		return flag;
	}

	/**
	 * fieldValue must not be null. Only exact classes are checked: a java.sql Date, Time or
	 * Timestamp going to java.util.Date is passed through as it is, since each is already a
	 * java.util.Date, and one going to String is formatted by DateHelp. A String going to
	 * java.util.Date is parsed. If parsing fails, the String comes back unchanged, so the setter
	 * or field write that follows fails. All other pairs return the value unchanged.
	 */
	public static Object ConvertToClass(Class<?> clazz, Object fieldValue) {
		Object obj = fieldValue;
		Class<?> valueClazz = fieldValue.getClass();
		if (valueClazz == Time.class || valueClazz == Timestamp.class || valueClazz == Date.class) {
			if (clazz == java.util.Date.class) {
				obj = (java.util.Date) fieldValue;
			} else if (clazz == String.class) {
				obj = DateHelp.ConvertDateToString((java.util.Date) fieldValue);
			}
		} else if (valueClazz == String.class) {
			String value = fieldValue.toString();
			if (clazz == java.util.Date.class) {
				try {
					obj = DateHelp.ConvertStringToDate(value);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	// 查找父类及该类本身带有JssbField注解的字段
	private static List<Field> getAnnoFieldList(Object object) {
		// Fields are listed starting with the direct superclass and moving upward, then the
		// class's own fields are added last. Private fields are included because getDeclaredFields
		// is used.
		List<Field> list = new ArrayList<Field>();
		Class<?> clazz = object.getClass().getSuperclass();
		Field[] fields = null;
		while (clazz != null) {
			fields = clazz.getDeclaredFields();
			if (fields == null || fields.length <= 0) {
				// 父类没有字段时继续向上查询
			} else {
				for (Field field : fields) {
					if (field.isAnnotationPresent(JssbField.class)) {
						list.add(field);
					}
				}
			}
			clazz = clazz.getSuperclass();
		}

		fields = object.getClass().getDeclaredFields();
		if (fields == null || fields.length <= 0) {
			return list;
		}
		for (Field field : fields) {
			if (field.isAnnotationPresent(JssbField.class)) {
				list.add(field);
			}
		}
		return list;
	}

	/**
	 * 获取相关表信息
	 */
	private static String[] getRelativeEntity(Object object) {
		// Returns null when the class lacks JssbEntity, and getInsertSql then returns an empty
		// map.
		String[] strings = null;
		boolean boolean1 = object.getClass().isAnnotationPresent(JssbEntity.class);
		if (boolean1) {
			JssbEntity entity = object.getClass().getAnnotation(JssbEntity.class);
			strings = entity.relativeEntity();
		}
		return strings;
	}

	private static TypeAdapter<?> getAdapter(final TypeToken<? extends Object> typeTok) {
		return null;
	}

	/**
	 * Returns a map from each related class name to its filled instance. Each class needs a
	 * no-argument constructor that newInstance can reach, otherwise the failure is rethrown as
	 * IllegalStateException. A class name listed twice leaves only the later instance in the map.
	 */
	public static <T> Map getInsertSql(T t) {
		String[] tableName = getRelativeEntity(t);
		Map<String, Object> map = new HashMap<String, Object>();
		if (tableName == null) {
			return map;
		}
		for (String string : tableName) {
			try {
				Class<?> classType = Class.forName(string);
				Object obj = classType.newInstance();
				map.put(string, obj);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		List<Field> AnnoList = getAnnoFieldList(t);
		if (AnnoList == null || AnnoList.size() <= 0) {
			return map;
		}
		for (Field field : AnnoList) {
			Object value = getFieldValue(t, field);
			System.out.println(field.getDeclaringClass());
			System.out.println(field.getType().getName());
			JssbField jssbField = field.getAnnotation(JssbField.class);
			String fieldName = jssbField.fieldName();
			Class fieldType = jssbField.fieldType();
			Class classType = jssbField.classType();
			// classType.getName() must equal a relativeEntity string exactly, nested classes using
			// the $ form. Otherwise the field is rejected with IllegalStateException.
			Object obj2 = map.get(classType.getName());
			if (obj2 == null) {
				throw new IllegalStateException("No related entity for " + classType.getName());
			}
			try {
				// Failures while setting, such as a NumberFormatException from parsing, are
				// printed, and the loop goes on with the next field.
				setFieldValue(map.get(classType.getName()), fieldName, fieldType, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
