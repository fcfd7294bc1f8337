package com.calnolor.applicationdownload;

import android.os.Environment;

import java.io.File;

/**
 * Paths of the application downloads.
 */
public class ProjectRelateUtils {

	/**
	 * The folder downloaded APKs are saved in (the shared Download folder), made at class load; the
	 * file name is appended.
	 */
	public static String DOWNLOADPATH = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator;

	static {
		new File(DOWNLOADPATH).mkdirs();
	}
}
