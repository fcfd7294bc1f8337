/*
 * Keeps one SQLite row per download URL so a download can be resumed and the list can show it as
 * paused. Every call gets its database from the shared helper. saveInfo inserts the first record
 * of a URL, updateProgress rewrites its byte count, and isHasInfors and getPackageInfo read the
 * rows back. Each reader closes its cursor before it returns, and closeDb closes the helper.
 */
package com.calnolor.applicationdownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the application downloads, one row per download URL, in their own database file.
 */
public class ApplicationDao {

	/**
	 * Every ApplicationDao opens this same file, so rows written by the downloader's instance are
	 * seen by the list screen's own instance.
	 */
	private static final String DB_NAME = "application_download.db";
	private static final String TABLE = "app_download";
	/**
	 * Read order for getPackageInfo: indexes 0 to 8 are strings and 9 is the progress long, the
	 * same order as the ApplicationDownloadItemInfo constructor's arguments.
	 */
	private static final String[] COLUMNS = { "url", "file_name", "package_name", "app_name",
			"description", "cont_id", "image_url", "version", "size", "progress" };

	private SQLiteOpenHelper helper;

	public ApplicationDao(Context context) {
		// Schema version 1; onCreate runs only when the database file does not exist yet.
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The unique url column is what lets saveInfo's CONFLICT_IGNORE insert keep the
				// first record of a URL and drop the later ones.
				db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, "
						+ "url text unique, file_name text, package_name text, app_name text, "
						+ "description text, cont_id text, image_url text, version text, "
						+ "size text, progress integer)");
			}

			// Nothing to migrate while the version stays at 1.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** True when a download of this URL has been recorded, i.e. it was started before. */
	public boolean isHasInfors(String downloadUrl) {
		// count(*) always yields exactly one row, so the result rests on the count. For example,
		// one recorded row for the URL gives 1 and true, and none gives 0 and false.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select count(*) from " + TABLE + " where url=?", new String[] { downloadUrl });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	/** The recorded downloads of this package; empty when there are none. */
	public List<ApplicationDownloadItemInfo> getPackageInfo(String packageName) {
		List<ApplicationDownloadItemInfo> list = new ArrayList<ApplicationDownloadItemInfo>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE, COLUMNS, "package_name=?",
				new String[] { packageName }, null, null, null);
		try {
			// Rows come back in no set order; no match leaves the returned list empty, not null.
			while (cursor.moveToNext()) {
				list.add(new ApplicationDownloadItemInfo(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6), cursor.getString(7),
						cursor.getString(8), cursor.getLong(9)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Records a download unless its URL is recorded already. */
	void saveInfo(ApplicationDownloadItemInfo info) {
		ContentValues values = new ContentValues();
		values.put("url", info.url);
		values.put("file_name", info.fileName);
		values.put("package_name", info.packageName);
		values.put("app_name", info.appName);
		values.put("description", info.description);
		values.put("cont_id", info.contId);
		values.put("image_url", info.imageUrl);
		values.put("version", info.version);
		values.put("size", info.size);
		values.put("progress", info.progress);
		// When the same URL is started again, the existing row and its stored progress are kept,
		// and this row's progress of 0 is dropped.
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	void updateProgress(String url, long progress) {
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		// Matches at most one row because url is unique; a URL that was never saved updates
		// nothing.
		helper.getWritableDatabase().update(TABLE, values, "url=?", new String[] { url });
	}

	public void closeDb() {
		helper.close();
	}
}
