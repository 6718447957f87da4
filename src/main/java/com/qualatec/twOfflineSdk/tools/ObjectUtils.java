package com.qualatec.twOfflineSdk.tools;

import java.lang.reflect.Field;

/**
 * Reflection helpers that fill bean fields from configuration attributes.
 */
public class ObjectUtils {

	/**
	 * The declared field of that name, made accessible, or null when the bean has none.
	 */
	public static Field getFiledByName(Object bean, String name) {
		if (bean == null || name == null) {
			return null;
		}
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (field.getName().equals(name)) {
				field.setAccessible(true);
				return field;
			}
		}
		return null;
	}

	public static void setFieldValue(Field field, Object bean, String value) {
		try {
			field.set(bean, value);
		} catch (IllegalAccessException e) {
			LogUtils.w("setFieldValue failed:" + e.getMessage());
		}
	}
}
