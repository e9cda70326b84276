/*
 * Thin wrappers over org.json. buildJSON throws JSONException on text that is not a JSON object,
 * and the array lookup also returns null when the key holds something other than an array.
 */
package com.cmcm.game.center.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	public static JSONObject buildJSON(String text) throws JSONException {
		return new JSONObject(text);
	}

	/** The array under key, or null when there is none. */
	public static JSONArray getJSONArrayFromJSONObject(JSONObject object, String key) {
		return object.optJSONArray(key);
	}
}
