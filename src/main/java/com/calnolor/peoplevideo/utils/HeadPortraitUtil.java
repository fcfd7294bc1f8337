package com.calnolor.peoplevideo.utils;

import com.mvch.gehuashoujidianshi.R;

/**
 * The user's avatar: one of the stock avatars, always the same one for the same account.
 */
public class HeadPortraitUtil {
	private static final int[] IMAGES = {
			R.drawable.head_portrait_1, R.drawable.head_portrait_2,
			R.drawable.head_portrait_3, R.drawable.head_portrait_4 };

	public static int getImage(String account) {
		if (StringUtils.isEmpty(account)) {
			return IMAGES[0];
		}
		return IMAGES[(account.hashCode() & 0x7fffffff) % IMAGES.length];
	}
}
