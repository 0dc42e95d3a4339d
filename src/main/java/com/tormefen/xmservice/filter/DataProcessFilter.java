/*
 * Writes the locally stored token into a request object by reflection. addDefaultFilter reads the
 * token through TokenUtil and hands it to setProperty, which looks for a declared field named
 * "token" on the object's class and then on each superclass in turn.
 */
package com.tormefen.xmservice.filter;

import android.content.Context;

import com.tormefen.simplenetframe.requestable.Requestable;
import com.tormefen.xmservice.utils.TokenUtil;

import java.lang.reflect.Field;

public class DataProcessFilter {

	public void addDefaultFilter(Context context, Requestable requestable) throws Exception {

			String token = TokenUtil.obtainToken(context);
			// An empty stored token is written to the field as null rather than as an empty
			// string.
			if (!"".equals(token)) {
			setProperty(requestable.getClass(), requestable, "token", token);
		}else {
			setProperty(requestable.getClass(), requestable, "token", null);
		}
	}

	private static Object setProperty(Class clazz, Object vo, String property, String propertyValue) {
		Object value = null;

		Field[] fields = clazz.getDeclaredFields();
		// Making the fields accessible lets private fields be written.
		Field.setAccessible(fields, true);
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (property.equals(field.getName())) {
				try {
					field.set(vo, propertyValue);
					// Reading the field back leaves value null when null was written, so a null
					// token keeps recursing and also sets any same-named superclass field.
					value = field.get(vo);
				} catch (IllegalArgumentException e) {

				} catch (IllegalAccessException e) {

				}
				break;
			}
		}
		// not found or not set here: try the superclass
		if (value == null && clazz.getGenericSuperclass() != null) {
			value = setProperty(clazz.getSuperclass(), vo, property, propertyValue);
		}
		return value;
	}

}
