/*
 * Runs DownloadManager and DownloadService against a local RangeServer that serves 64 KiB of
 * seeded random bytes. The main test holds the server after each range's first 4096 bytes, pauses,
 * releases the server and then resumes. Through the Dao's per-thread records and the ranges the
 * server logged, it checks that the resume fetched only the bytes not yet saved and that the file
 * matches the body. The other test expects a download whose size is unknown to fail. await polls a
 * condition every 20 ms for up to 10 s.
 */
package com.lemon.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.calnolor.peoplevideo.download.Dao;
import com.calnolor.peoplevideo.download.DownloadInfo;
import com.lemon.android.download.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

	/**
	 * 65,536 bytes, filled from seed 7 in setUp so the content repeats from run to run.
	 */
	private final byte[] body = new byte[64 * 1024];
	private RangeServer server;
	private ServiceController<DownloadService> service;
	private DownloadManager manager;

	@Before
	public void setUp() throws Exception {
		new Random(7).nextBytes(body);
		server = new RangeServer(body);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		manager = new DownloadManager(app.getContentResolver(), app.getPackageName());
		service = Robolectric.buildService(DownloadService.class).create();
	}

	@After
	public void tearDown() {
		service.destroy();
		server.stop();
	}

	@Test
	public void pausedDownloadResumesFromSavedBytesAndSucceeds() throws Exception {
		// While this latch is still up, the server lets through only the first 4096 bytes of each
		// range, as the comment below says.
		server.hold = new CountDownLatch(1);
		final String url = server.url("/media/clip.mp4");
		final long id = manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle("clip"));
		service.startCommand(0, 1);
		final Dao dao = Dao.getInstance(RuntimeEnvironment.getApplication());
		// the four range threads have saved the first 4096 bytes the server lets through
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Four entries of 4096: one record per range thread, each holding that thread's
				// saved byte count.
				return savedPerThread(dao, url).equals(Arrays.asList(4096, 4096, 4096, 4096))
						&& status(id) == DownloadManager.STATUS_RUNNING;
			}
		});

		manager.pauseDownload(id);
		// Idles only the DownloadService thread's looper, so the pause is handled before the
		// server is released.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().equals("DownloadService")) {
				shadowOf(looper).idle(); // the service has seen the pause
			}
		}
		server.hold.countDown();
		// each thread saves the chunk it was reading, then stops
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Every thread past 4096 bytes means each one saved the chunk it was reading when
				// the server was released.
				return Collections.min(savedPerThread(dao, url)) > 4096;
			}
		});
		int saved = 0;
		// The bytes already saved across all threads, which the resume must not fetch again.
		for (int bytes : savedPerThread(dao, url)) saved += bytes;
		assertEquals(DownloadManager.STATUS_PAUSED, status(id));

		manager.resumeDownload(id);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return status(id) == DownloadManager.STATUS_SUCCESSFUL;
			}
		});
		int refetched = 0;
		// The first four logged ranges belong to the initial run, and the rest are the resumed
		// requests. Ends are inclusive, so 4096..16383 counts as 12288 bytes.
		for (int[] range : server.ranges.subList(4, server.ranges.size())) {
			refetched += range[1] - range[0] + 1;
		}
		assertEquals(body.length - saved, refetched);
		Cursor row = query(id);
		String localUri = row.getString(row.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
		assertEquals(body.length, row.getLong(row.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_BYTES)));
		row.close();
		assertTrue(localUri.startsWith("file://"));
		assertArrayEquals(body, Files.readAllBytes(new File(localUri.substring(7)).toPath()));
	}

	@Test
	public void downloadWithoutSizeFails() throws Exception {
		// a 404 without a body gives no size, so Downloader cannot plan the ranges
		final long id = manager.enqueue(new DownloadManager.Request(Uri.parse(server.url("/gone.mp4"))));
		service.startCommand(0, 1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return status(id) == DownloadManager.STATUS_FAILED;
			}
		});
	}

	private static List<Integer> savedPerThread(Dao dao, String url) {
		List<Integer> saved = new ArrayList<Integer>();
		for (DownloadInfo info : dao.getInfos(url)) {
			saved.add(info.getCompeleteSize());
		}
		return saved;
	}

	private Cursor query(long id) {
		Cursor cursor = manager.query(new DownloadManager.Query());
		// Returns the cursor positioned on the matching row, and the caller must close it.
		while (cursor.moveToNext()) {
			if (cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) == id) {
				return cursor;
			}
		}
		throw new AssertionError("no row " + id);
	}

	private int status(long id) {
		Cursor row = query(id);
		int status = row.getInt(row.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
		row.close();
		return status;
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls for up to 500 × 20 ms = 10 s. The condition is checked once more for the assert,
		// so a success at the last moment still passes.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}
}
