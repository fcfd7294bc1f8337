package com.calnolor.peoplevideo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtil {

	/**
	 * A picture resource decoded into a bitmap for the screen's density. A resource that is not a
	 * picture (a selector or shape in XML) is loaded as the drawable it describes.
	 */
	public static Drawable getBitmapFromResorceId(Context context, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null) {
			return context.getResources().getDrawable(resId);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
