/*
 * Every operation ignores its uri argument and works on one SQLite table, passing the caller's
 * selection and arguments straight through. Insert and update stamp last_modified_timestamp on a
 * copy of the values. A successful insert, and any update or delete that touches at least one row,
 * then notifies CONTENT_URI; that is how DownloadService learns of new, paused or removed
 * downloads.
 */
package com.lemon.android.download.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

/**
 * Holds the rows of DownloadManager in its own database file, all under CONTENT_URI and picked by
 * selection. Cursors it returns are told of every change made through it. Deleting a row also
 * deletes its file, finished or not.
 */
public class DownloadProvider extends ContentProvider {

	public static final String AUTHORITY = "com.lemon.android.downloads";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

	/** Path of the file the download is written to, set when its transfer starts. */
	public static final String COLUMN_DATA = "_data";
	/** Package of the app that enqueued the download. */
	public static final String COLUMN_PACKAGE = "notificationpackage";

	private static final String DB_NAME = "lemon_downloads.db";
	private static final String TABLE = "downloads";

	private SQLiteOpenHelper mHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Defaults give a new row total_size -1 (unknown), bytes_so_far 0, reason 0 and status
			// 1, which is STATUS_PENDING; autoincrement keeps a deleted row's id from being given
			// to a later row.
			db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, "
					+ "uri text, title text, description text, media_type text, "
					+ COLUMN_PACKAGE + " text, " + COLUMN_DATA + " text, local_uri text, "
					+ "total_size integer default -1, bytes_so_far integer default 0, "
					+ "status integer default 1, reason integer default 0, "
					+ "last_modified_timestamp integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/download";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = mHelper.getReadableDatabase().query(TABLE, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Registers the cursor on CONTENT_URI so that notifyChange below reaches it.
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Copies the values so the caller's values do not gain the timestamp.
		ContentValues row = new ContentValues(values);
		row.put("last_modified_timestamp", System.currentTimeMillis());
		long id = mHelper.getWritableDatabase().insert(TABLE, null, row);
		// SQLiteDatabase.insert returns -1 on failure; returning null makes
		// DownloadManager.enqueue return -1.
		if (id < 0) {
			return null;
		}
		notifyChange();
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		ContentValues row = new ContentValues(values);
		row.put("last_modified_timestamp", System.currentTimeMillis());
		int count = mHelper.getWritableDatabase().update(TABLE, row, selection, selectionArgs);
		// A selection that matches nothing, such as pausing an already paused download, sends no
		// notification and so causes no rescan.
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Paths are read with the same selection before the rows go, since after the delete they
		// could no longer be found.
		Cursor cursor = db.query(TABLE, new String[] { COLUMN_DATA }, selection, selectionArgs,
				null, null, null);
		try {
			while (cursor.moveToNext()) {
				// _data is null until the transfer starts, so there is no file to remove.
				if (!cursor.isNull(0)) {
					new File(cursor.getString(0)).delete();
				}
			}
		} finally {
			cursor.close();
		}
		int count = db.delete(TABLE, selection, selectionArgs);
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
	}
}
