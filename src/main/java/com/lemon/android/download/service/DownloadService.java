package com.lemon.android.download.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.calnolor.peoplevideo.download.Dao;
import com.calnolor.peoplevideo.download.DownloadInfo;
import com.calnolor.peoplevideo.download.Downloader;
import com.calnolor.peoplevideo.download.LoadInfo;
import com.lemon.android.download.DownloadManager;
import com.lemon.android.download.provider.DownloadProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the pending downloads of DownloadProvider through Downloader (four ranged threads per file,
 * progress saved in Dao, so a paused download goes on where it stopped). It watches the rows:
 * a pending one is started, a paused or removed one is stopped. It keeps each row's status and
 * byte counts up to date and, when all bytes are saved, sets status successful and local_uri
 * "file://" + path. A file whose size the server does not give fails, and so does a transfer that
 * saves nothing for STALL_TIMEOUT (Downloader's threads end silently on an error).
 */
public class DownloadService extends Service {

	/** Threads per download, as DownloaderUtils asks for. */
	private static final int THREAD_COUNT = 4;
	/** Downloader's message after each saved chunk: obj the URL, arg1 the chunk's length. */
	private static final int MSG_PROGRESS = 1435634;
	private static final int MSG_SCAN = 1;
	private static final int MSG_READY = 2;
	private static final int MSG_WATCH = 3;
	/** Shortest time between two byte-count updates of a row. */
	private static final long PROGRESS_INTERVAL = 500;
	private static final long STALL_TIMEOUT = 60 * 1000;
	/**
	 * Where Downloader saves: built at class load from the same parts, as Downloader builds its
	 * own path.
	 */
	private static final String DIRECTORY = Environment.getExternalStorageDirectory()
			+ File.separator + Downloader.FirstFolder + File.separator + Downloader.SecondFolder
			+ File.separator;

	private HandlerThread mThread;
	private Handler mHandler;
	private ContentObserver mObserver;
	/** Transfers under way by row id; used on mThread only. */
	private final Map<Long, Transfer> mTransfers = new HashMap<Long, Transfer>();
	/** Stopped transfers by row id, whose threads may still save the chunk they were reading. */
	private final Map<Long, Transfer> mStopped = new HashMap<Long, Transfer>();

	private static class Transfer {
		long id;
		String url;
		String path;
		Downloader downloader;
		int fileSize;
		long lastUpdate;
		long lastProgress;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mThread = new HandlerThread("DownloadService");
		mThread.start();
		mHandler = new Handler(mThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_SCAN) {
					scan();
				} else if (msg.what == MSG_READY) {
					ready((Transfer) msg.obj, msg.arg1, msg.arg2);
				} else if (msg.what == MSG_PROGRESS) {
					progress((String) msg.obj);
				} else if (msg.what == MSG_WATCH) {
					watch((Transfer) msg.obj);
				}
			}
		};
		mObserver = new ContentObserver(mHandler) {
			@Override
			public void onChange(boolean selfChange) {
				scheduleScan();
			}
		};
		getContentResolver().registerContentObserver(DownloadProvider.CONTENT_URI, true, mObserver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		scheduleScan();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(mObserver);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Transfer transfer : mTransfers.values()) {
					transfer.downloader.pause();
				}
				mTransfers.clear();
				mThread.quit();
			}
		});
		super.onDestroy();
	}

	private void scheduleScan() {
		mHandler.removeMessages(MSG_SCAN);
		mHandler.sendEmptyMessage(MSG_SCAN);
	}

	/** Starts pending rows, stops transfers whose row was paused or removed. */
	private void scan() {
		Cursor cursor = getContentResolver().query(DownloadProvider.CONTENT_URI,
				new String[] { DownloadManager.COLUMN_ID, DownloadManager.COLUMN_URI,
						DownloadManager.COLUMN_STATUS, DownloadProvider.COLUMN_DATA },
				null, null, null);
		if (cursor == null) {
			return;
		}
		Set<Long> rows = new HashSet<Long>();
		try {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				int status = cursor.getInt(2);
				boolean active = status == DownloadManager.STATUS_PENDING
						|| status == DownloadManager.STATUS_RUNNING;
				rows.add(id);
				Transfer transfer = mTransfers.get(id);
				if (transfer == null && active) {
					start(id, cursor.getString(1), cursor.isNull(3));
				} else if (transfer != null && !active) {
					stop(transfer);
				}
			}
		} finally {
			cursor.close();
		}
		for (Transfer transfer : new ArrayList<Transfer>(mTransfers.values())) {
			if (!rows.contains(transfer.id)) {
				stop(transfer);
				transfer.downloader.delete(transfer.url);
			}
		}
	}

	/**
	 * Plans the transfer off mThread, since Downloader asks the server for the size; fresh (the
	 * row has no file yet) drops any ranges left from an earlier download of the same URL.
	 */
	private void start(long id, String url, final boolean fresh) {
		final Transfer transfer = new Transfer();
		transfer.id = id;
		transfer.url = url;
		String name = Uri.parse(url).getLastPathSegment();
		String fileName = name == null ? String.valueOf(id) : id + "_" + name;
		transfer.path = DIRECTORY + fileName;
		transfer.downloader = new Downloader(url, fileName, THREAD_COUNT, this, mHandler);
		mTransfers.put(id, transfer);
		mStopped.remove(id);
		new Thread("DownloadService-" + id) {
			@Override
			public void run() {
				if (fresh) {
					transfer.downloader.delete(transfer.url);
				}
				LoadInfo info = transfer.downloader.getDownloaderInfors();
				mHandler.obtainMessage(MSG_READY, info.getFileSize(), info.getComplete(), transfer)
						.sendToTarget();
			}
		}.start();
	}

	private void ready(Transfer transfer, int fileSize, int complete) {
		if (mTransfers.get(transfer.id) != transfer) {
			return;
		}
		if (fileSize <= 0 || !new File(transfer.path).exists()) {
			fail(transfer);
			return;
		}
		transfer.fileSize = fileSize;
		transfer.lastProgress = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_RUNNING);
		values.put(DownloadManager.COLUMN_TOTAL_BYTES, fileSize);
		values.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, complete);
		values.put(DownloadProvider.COLUMN_DATA, transfer.path);
		updateIfActive(transfer.id, values);
		if (complete >= fileSize) {
			finish(transfer);
		} else {
			transfer.downloader.download();
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_WATCH, transfer), STALL_TIMEOUT);
		}
	}

	private void watch(Transfer transfer) {
		if (mTransfers.get(transfer.id) != transfer) {
			return;
		}
		long idle = System.currentTimeMillis() - transfer.lastProgress;
		if (idle >= STALL_TIMEOUT) {
			transfer.downloader.pause();
			fail(transfer);
		} else {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_WATCH, transfer),
					STALL_TIMEOUT - idle);
		}
	}

	private void progress(String url) {
		for (Transfer transfer : new ArrayList<Transfer>(mTransfers.values())) {
			if (transfer.fileSize <= 0 || !transfer.url.equals(url)) {
				continue;
			}
			int done = savedBytes(url);
			long now = System.currentTimeMillis();
			transfer.lastProgress = now;
			if (done >= transfer.fileSize) {
				finish(transfer);
			} else if (now - transfer.lastUpdate >= PROGRESS_INTERVAL) {
				transfer.lastUpdate = now;
				ContentValues values = new ContentValues();
				values.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, done);
				update(transfer.id, values);
			}
		}
		for (Transfer transfer : mStopped.values()) {
			if (transfer.url.equals(url)) {
				saved(transfer);
			}
		}
	}

	private void finish(Transfer transfer) {
		mTransfers.remove(transfer.id);
		transfer.downloader.delete(transfer.url);
		ContentValues values = new ContentValues();
		values.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_SUCCESSFUL);
		values.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, transfer.fileSize);
		values.put(DownloadManager.COLUMN_LOCAL_URI, "file://" + transfer.path);
		update(transfer.id, values);
	}

	private void fail(Transfer transfer) {
		mTransfers.remove(transfer.id);
		transfer.downloader.delete(transfer.url);
		ContentValues values = new ContentValues();
		values.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_FAILED);
		updateIfActive(transfer.id, values);
	}

	private void stop(Transfer transfer) {
		mTransfers.remove(transfer.id);
		transfer.downloader.pause();
		mStopped.put(transfer.id, transfer);
		saved(transfer);
	}

	/** Writes the bytes saved so far to the row of a stopped transfer. */
	private void saved(Transfer transfer) {
		ContentValues values = new ContentValues();
		values.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, savedBytes(transfer.url));
		update(transfer.id, values);
	}

	/** The bytes the download's threads have saved, from their records. */
	private int savedBytes(String url) {
		int done = 0;
		for (DownloadInfo info : Dao.getInstance(this).getInfos(url)) {
			done += info.getCompeleteSize();
		}
		return done;
	}

	private void update(long id, ContentValues values) {
		getContentResolver().update(DownloadProvider.CONTENT_URI, values,
				DownloadManager.COLUMN_ID + "=?", new String[] { String.valueOf(id) });
	}

	/** Updates the row unless it was paused or removed meanwhile. */
	private void updateIfActive(long id, ContentValues values) {
		getContentResolver().update(DownloadProvider.CONTENT_URI, values,
				DownloadManager.COLUMN_ID + "=? and " + DownloadManager.COLUMN_STATUS + " in (?,?)",
				new String[] { String.valueOf(id), String.valueOf(DownloadManager.STATUS_PENDING),
						String.valueOf(DownloadManager.STATUS_RUNNING) });
	}
}
