/*
 * Wraps android.util.Log so verbose to warning messages print only while isDebugModel is on, and
 * error text and stack traces also go to a per-day text file in a folder on external storage. Each
 * file write runs on a new thread, and write is synchronized on the class so appends from those
 * threads do not interleave.
 */
package com.calnolor.peoplevideo.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志管理
 */
@SuppressLint("SimpleDateFormat")
public class MyLog {
	public static final String CACHE_DIR_NAME = "PeopleLog";

    public static boolean isSaveDebugInfo = true; // 是否记录调试信息
    public static boolean isSaveCrashInfo = true; // 是否记录崩溃信息
    public static boolean isDebugModel = true; // 是否打印调试信息

	public static void v(String tag, String msg) {
		if (isDebugModel) {
			Log.v(tag, "--> " + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebugModel) {
			Log.d(tag, "--> " + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebugModel) {
			Log.i(tag, "--> " + msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDebugModel) {
			Log.w(tag, "--> " + msg);
		}
	}

	public static void e(final String tag, final String msg) {
		if (isDebugModel) {
			Log.e(tag, "--> " + msg);
		}

		// The file write is gated apart from the console print, so errors can still be recorded
		// with isDebugModel off.
		if (isSaveDebugInfo) {
			new Thread() {
				public void run() {
					write(time() + tag + " --> " + msg + "\n");
				}
			}.start();
		}
	}

	/**
	 * Goes only to the file, never to logcat, and only while isSaveCrashInfo is set.
	 */
	public static void e(final String tag, final Throwable tr) {
		if (isSaveCrashInfo) {
			new Thread() {
				public void run() {
					write(time() + tag + " [CRASH] --> " + getStackTraceString(tr) + "\n");
				}
			}.start();
		}
	}

	public static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			return "";
		}

		// no stack trace when an unknown host is anywhere in the cause chain
		Throwable t = tr;
		while (t != null) {
			if (t instanceof UnknownHostException) {
				return "";
			}
			t = t.getCause();
		}

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		return sw.toString();
	}

	private static String time() {
		// A new SimpleDateFormat per call avoids sharing one across the writer threads, as that
		// class is not thread-safe; the result is a bracketed timestamp followed by a space.
		return "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()))
				+ "] ";
	}

	private static String date() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
	}

	synchronized public static void write(String log) {
		FileWriter fw = null;
		try {
			// true opens the file in append mode, so each call adds to that day's file; an
			// IOException is printed and not rethrown.
			fw = new FileWriter(getFile(), true);
			fw.write(log);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getFile() {
		File file1;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file1 = Environment.getExternalStorageDirectory();
		} else {
			file1 = null;
		}
		
		File dir = new File(file1 + File.separator + CACHE_DIR_NAME);
		// mkdir creates only the last directory level, so the storage root must already exist.
		if (!dir.exists()) {
			dir.mkdir();
		}
		
		File file = new File(
				dir + File.separator + MyLog.date()+"人民视讯.txt");
		System.out.println("111111111111111111111filePath.toString()="+file.toString());
		return file.toString();
	}

}
