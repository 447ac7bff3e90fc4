/*
 * Both typed setters go through one put that hides the checked JSONException.
 */
package com.garterex.platform.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts values into JSON call parameters without checked exceptions; a null value removes the key.
 */
public class JsonHelper {

	public static void setString(JSONObject json, String name, String value) {
		put(json, name, value);
	}

	public static void setLong(JSONObject json, String name, Long value) {
		put(json, name, value);
	}

	private static void put(JSONObject json, String name, Object value) {
		try {
			if (value == null) {
				json.remove(name);
			} else {
				json.put(name, value);
			}
		} catch (JSONException e) {
			// A JSONException is rethrown as an unchecked exception naming the key, so a bad key
			// or value fails at the call site.
			throw new IllegalArgumentException("Can not set JSON value " + name, e);
		}
	}
}
