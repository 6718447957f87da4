package com.qualatec.twOfflineSdk.tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns a flat JSON object into a HashMap of its values as strings. Text that is not a JSON
 * object gives an empty map.
 */
public class JsonStrTool {

	public static Map<String, String> toMap(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, jsonObject.isNull(key) ? null : jsonObject.get(key).toString());
			}
		} catch (Exception e) {
			LogUtils.w("toMap failed:" + e.getMessage());
		}
		return map;
	}
}
