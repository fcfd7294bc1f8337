package com.calnolor.peoplevideo.utils;

import org.json.JSONObject;

public class JsonUtils {

	/** True when the key is there with a value that is neither JSON null nor empty. */
	public static boolean isJsonDataEffective(JSONObject jsonObject, String key) {
		return jsonObject.has(key) && !jsonObject.isNull(key) && jsonObject.optString(key).length() > 0;
	}
}
