package com.calnolor.peoplevideo.utils;

/**
 * Remembers the poster of each content (contId) and series (nodeId) seen in the detail screen, so
 * the user centre can show it for history and favourites. Kept in the app's preferences.
 */
public class CenterDataUtil {
	private static final String KEY_PREFIX = "center_image_";

	public static void setData(String id, String imageUrl) {
		if (StringUtils.isEmpty(id)) {
			return;
		}
		SharedPreferenceUtil.setInfoToShared(KEY_PREFIX + id, imageUrl);
	}

	/** The poster URL, or null when none is known for the id. */
	public static String getData(String id) {
		return SharedPreferenceUtil.getInfoFromShared(KEY_PREFIX + id);
	}
}
