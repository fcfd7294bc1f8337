package com.calnolor.peoplevideo.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves each download thread's range and progress, keyed by URL, in its own database file, so an
 * interrupted download can go on from where each thread stopped. The download threads write here
 * at the same time, hence one shared instance with synchronized methods.
 */
public class Dao {

	private static final String DB_NAME = "download.db";
	private static final String TABLE = "download_info";

	private static Dao dao;
	private final Context context;
	private final SQLiteOpenHelper helper;

	private Dao(Context context) {
		this.context = context;
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, "
						+ "thread_id integer, start_pos integer, end_pos integer, "
						+ "compelete_size integer, url text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * One instance per application.
	 */
	public static synchronized Dao getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (dao == null || dao.context != app) {
			dao = new Dao(app);
		}
		return dao;
	}

	/**
	 * True when no range is saved for this URL yet, i.e. its download has to be planned afresh
	 * (Downloader.isFirst).
	 */
	public synchronized boolean isHasInfors(String url) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select count(*) from " + TABLE + " where url=?", new String[] { url });
		try {
			return !cursor.moveToFirst() || cursor.getInt(0) == 0;
		} finally {
			cursor.close();
		}
	}

	public synchronized void saveInfos(List<DownloadInfo> infos) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (DownloadInfo info : infos) {
				ContentValues values = new ContentValues();
				values.put("thread_id", info.getThreadId());
				values.put("start_pos", info.getStartPos());
				values.put("end_pos", info.getEndPos());
				values.put("compelete_size", info.getCompeleteSize());
				values.put("url", info.getUrl());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized List<DownloadInfo> getInfos(String url) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select thread_id, start_pos, end_pos, compelete_size, url from " + TABLE
						+ " where url=? order by thread_id", new String[] { url });
		try {
			while (cursor.moveToNext()) {
				list.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
						cursor.getInt(3), cursor.getString(4)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized void updataInfos(int threadId, int compeleteSize, String url) {
		ContentValues values = new ContentValues();
		values.put("compelete_size", compeleteSize);
		helper.getWritableDatabase().update(TABLE, values, "thread_id=? and url=?",
				new String[] { String.valueOf(threadId), url });
	}

	public synchronized void delete(String url) {
		helper.getWritableDatabase().delete(TABLE, "url=?", new String[] { url });
	}
}
