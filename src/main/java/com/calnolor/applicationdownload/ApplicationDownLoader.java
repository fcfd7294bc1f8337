package com.calnolor.applicationdownload;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one APK on a background thread into ProjectRelateUtils.DOWNLOADPATH + fileName and
 * records it, with the bytes saved so far, through ApplicationDao. A download started again after
 * pause() asks for the rest of the file with a Range request; a server that answers with the whole
 * file (200) has it written from the start.
 */
public class ApplicationDownLoader {

	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;

	private volatile int state = INIT;
	/** The thread of the latest start; one left over from before a pause stops at its next chunk. */
	private volatile Thread worker;
	private ApplicationDownloadItemInfo info;
	private Context context;

	/**
	 * handler: the callers pass null, and nothing is sent to it.
	 */
	public ApplicationDownLoader(String url, String fileName, String packageName, String appName,
			String description, String contId, String imageUrl, String version, String size,
			Context context, Handler handler) {
		this.info = new ApplicationDownloadItemInfo(url, fileName, packageName, appName,
				description, contId, imageUrl, version, size, 0);
		this.context = context.getApplicationContext();
	}

	public boolean isdownloading() {
		return state == DOWNLOADING;
	}

	/** Returns at once; does nothing while the download is running. */
	public void startToDownLoad() {
		if (state == DOWNLOADING) {
			return;
		}
		state = DOWNLOADING;
		worker = new Thread("ApplicationDownLoader") {
			@Override
			public void run() {
				download();
			}
		};
		worker.start();
	}

	/** Stops after the chunk being read; the bytes saved stay for the next start. */
	public void pause() {
		state = PAUSE;
	}

	/** One thread at a time, so one left over from before a pause cannot cut the file of the next. */
	private synchronized void download() {
		ApplicationDao dao = new ApplicationDao(context);
		HttpURLConnection connection = null;
		RandomAccessFile file = null;
		try {
			File target = new File(ProjectRelateUtils.DOWNLOADPATH + info.fileName);
			long done = dao.isHasInfors(info.url) && target.exists() ? target.length() : 0;
			dao.saveInfo(info);
			connection = (HttpURLConnection) new URL(info.url).openConnection();
			connection.setConnectTimeout(5 * 1000);
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			InputStream is = connection.getInputStream();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				done = 0;
			}
			file = new RandomAccessFile(target, "rw");
			file.setLength(done);
			file.seek(done);
			byte[] buffer = new byte[1024 * 4];
			int len;
			while (state == DOWNLOADING && worker == Thread.currentThread()
					&& (len = is.read(buffer)) != -1) {
				file.write(buffer, 0, len);
				done += len;
				dao.updateProgress(info.url, done);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
			dao.closeDb();
			if (state == DOWNLOADING && worker == Thread.currentThread()) {
				state = INIT;
			}
		}
	}
}
