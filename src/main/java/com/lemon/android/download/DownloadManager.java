package com.lemon.android.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lemon.android.download.provider.DownloadProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Download manager after the platform one, with pause, resume and restart. Its rows live in
 * DownloadProvider; DownloadService does the transfers. Cursors from query carry the COLUMN_*
 * names below and follow every change of the rows.
 */
public class DownloadManager {

	public final static String COLUMN_ID = "_id";
	public final static String COLUMN_TITLE = "title";
	public final static String COLUMN_DESCRIPTION = "description";
	public final static String COLUMN_URI = "uri";
	public final static String COLUMN_MEDIA_TYPE = "media_type";
	/** Size of the file in bytes, -1 while unknown. */
	public final static String COLUMN_TOTAL_BYTES = "total_size";
	/** "file://" + path of the finished file; null until the download succeeds. */
	public final static String COLUMN_LOCAL_URI = "local_uri";
	public final static String COLUMN_STATUS = "status";
	public final static String COLUMN_REASON = "reason";
	public final static String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";
	public final static String COLUMN_LAST_MODIFIED_TIMESTAMP = "last_modified_timestamp";

	public final static int STATUS_PENDING = 1 << 0;
	public final static int STATUS_RUNNING = 1 << 1;
	public final static int STATUS_PAUSED = 1 << 2;
	public final static int STATUS_SUCCESSFUL = 1 << 3;
	public final static int STATUS_FAILED = 1 << 4;

	private static final int[] STATUSES = { STATUS_PENDING, STATUS_RUNNING, STATUS_PAUSED,
			STATUS_SUCCESSFUL, STATUS_FAILED };

	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_TITLE, COLUMN_DESCRIPTION,
			COLUMN_URI, COLUMN_MEDIA_TYPE, COLUMN_TOTAL_BYTES, COLUMN_LOCAL_URI, COLUMN_STATUS,
			COLUMN_REASON, COLUMN_BYTES_DOWNLOADED_SO_FAR, COLUMN_LAST_MODIFIED_TIMESTAMP };

	private ContentResolver mResolver;
	private String mPackageName;
	private boolean mAccessAllDownloads = false;

	/**
	 * A file to download: its URI and what the lists show of it.
	 */
	public static class Request {
		private Uri mUri;
		private CharSequence mTitle;

		public Request(Uri uri) {
			mUri = uri;
		}

		public Request setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}
	}

	/**
	 * Which downloads query returns; with no filter, all of them.
	 */
	public static class Query {
		private Integer mStatusFlags = null;

		/**
		 * Only downloads whose status is one of the STATUS_* bits in flags, e.g. 23 for those not
		 * yet finished.
		 */
		public Query setFilterByStatus(int flags) {
			mStatusFlags = flags;
			return this;
		}
	}

	public DownloadManager(ContentResolver resolver, String packageName) {
		mResolver = resolver;
		mPackageName = packageName;
	}

	/**
	 * false (the default) limits queries to the downloads this package enqueued.
	 */
	public void setAccessAllDownloads(boolean accessAllDownloads) {
		mAccessAllDownloads = accessAllDownloads;
	}

	/**
	 * Adds a pending download and returns its id; DownloadService picks it up once started.
	 */
	public long enqueue(Request request) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_URI, request.mUri.toString());
		if (request.mTitle != null) {
			values.put(COLUMN_TITLE, request.mTitle.toString());
		}
		values.put(DownloadProvider.COLUMN_PACKAGE, mPackageName);
		values.put(COLUMN_STATUS, STATUS_PENDING);
		Uri row = mResolver.insert(DownloadProvider.CONTENT_URI, values);
		return row == null ? -1 : ContentUris.parseId(row);
	}

	/**
	 * Newest first. Returns null when the provider cannot be reached.
	 */
	public Cursor query(Query query) {
		List<String> where = new ArrayList<String>();
		List<String> args = new ArrayList<String>();
		if (!mAccessAllDownloads) {
			where.add(DownloadProvider.COLUMN_PACKAGE + "=?");
			args.add(mPackageName);
		}
		if (query.mStatusFlags != null) {
			List<String> statuses = new ArrayList<String>();
			for (int status : STATUSES) {
				if ((query.mStatusFlags & status) != 0) {
					statuses.add(String.valueOf(status));
				}
			}
			where.add(COLUMN_STATUS + " in (" + placeholders(statuses.size()) + ")");
			args.addAll(statuses);
		}
		String selection = where.isEmpty() ? null : TextUtils.join(" and ", where);
		return mResolver.query(DownloadProvider.CONTENT_URI, COLUMNS, selection,
				args.toArray(new String[args.size()]), COLUMN_ID + " desc");
	}

	/**
	 * Stops and deletes the downloads together with their files. Returns the number removed.
	 */
	public int remove(long... ids) {
		return mResolver.delete(DownloadProvider.CONTENT_URI, idsIn(ids), idArgs(ids));
	}

	/**
	 * Pauses pending or running downloads; the bytes saved so far are kept.
	 */
	public void pauseDownload(long... ids) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATUS, STATUS_PAUSED);
		update(values, ids, STATUS_PENDING, STATUS_RUNNING);
	}

	/**
	 * Lets paused downloads go on from where they stopped.
	 */
	public void resumeDownload(long... ids) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATUS, STATUS_PENDING);
		update(values, ids, STATUS_PAUSED);
	}

	/**
	 * Starts finished or failed downloads again from the first byte.
	 */
	public void restartDownload(long... ids) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_STATUS, STATUS_PENDING);
		values.put(COLUMN_REASON, 0);
		values.put(COLUMN_TOTAL_BYTES, -1);
		values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, 0);
		values.putNull(COLUMN_LOCAL_URI);
		values.putNull(DownloadProvider.COLUMN_DATA);
		update(values, ids, STATUS_SUCCESSFUL, STATUS_FAILED);
	}

	/** Applies values to those of the downloads whose status is one of fromStatuses. */
	private void update(ContentValues values, long[] ids, int... fromStatuses) {
		String[] args = new String[ids.length + fromStatuses.length];
		System.arraycopy(idArgs(ids), 0, args, 0, ids.length);
		for (int i = 0; i < fromStatuses.length; i++) {
			args[ids.length + i] = String.valueOf(fromStatuses[i]);
		}
		mResolver.update(DownloadProvider.CONTENT_URI, values, idsIn(ids) + " and "
				+ COLUMN_STATUS + " in (" + placeholders(fromStatuses.length) + ")", args);
	}

	private static String idsIn(long[] ids) {
		return COLUMN_ID + " in (" + placeholders(ids.length) + ")";
	}

	private static String[] idArgs(long[] ids) {
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			args[i] = String.valueOf(ids[i]);
		}
		return args;
	}

	private static String placeholders(int count) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			builder.append(i == 0 ? "?" : ",?");
		}
		return builder.toString();
	}
}
