package com.calnolor.peoplevideo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The on-disk side of the image cache: the folder name inside dir, or inside the app's cache folder
 * when no external storage is mounted. The folder is made when missing.
 */
public class FileCache {
	private File cacheDir;

	public FileCache(Context context, File dir, String name) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = new File(dir, name);
		} else {
			cacheDir = new File(context.getCacheDir(), name);
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
}
