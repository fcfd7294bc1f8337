package com.calnolor.applicationdownload;

import android.os.Environment;

import com.calnolor.peoplevideo.download.Downloader;

import java.io.File;

/**
 * Paths of the application downloads.
 */
public class ProjectRelateUtils {

	/** The folder downloaded APKs are saved in, made at class load; the file name is appended. */
	public static String DOWNLOADPATH = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + Downloader.FirstFolder + File.separator + "apk" + File.separator;

	static {
		new File(DOWNLOADPATH).mkdirs();
	}
}
