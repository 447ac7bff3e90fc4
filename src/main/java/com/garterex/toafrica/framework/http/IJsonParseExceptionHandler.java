/*
 * Callback contract for reporting a JSONException raised while parsing.
 */
package com.garterex.toafrica.framework.http;

import org.json.JSONException;

public interface IJsonParseExceptionHandler {
	public void handleParseException(JSONException e);
}
