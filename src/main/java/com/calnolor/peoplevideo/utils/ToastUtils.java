package com.calnolor.peoplevideo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast at a time: a new text replaces the one still showing.
 */
public class ToastUtils {
	private static ToastUtils instance;
	private Toast mToast;

	public static synchronized ToastUtils getInstance() {
		if (instance == null) {
			instance = new ToastUtils();
		}
		return instance;
	}

	/** Nothing is shown for a null or empty text (a reply without resultMsg). */
	public void showToast(Context context, String text) {
		if (context == null || StringUtils.isEmpty(text)) {
			return;
		}
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public void showToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		showToast(context, context.getString(resId));
	}
}
