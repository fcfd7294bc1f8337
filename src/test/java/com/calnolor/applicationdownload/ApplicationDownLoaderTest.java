/*
 * Runs ApplicationDownLoader end to end against a RangeServer serving 20000 seeded random bytes. A
 * first run must write the whole file into DOWNLOADPATH and leave a record in ApplicationDao. A
 * second run over the same file, cut to 8000 bytes, must resume with a Range request for the rest.
 * run() starts the loader and polls its downloading flag, so every check happens after the
 * background download ends.
 */
package com.calnolor.applicationdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.lemon.android.download.RangeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationDownLoaderTest {

	@Test
	public void downloadsTheApkIntoDownloadPathAndRecordsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the folder is fixed when the class loads, in whichever test loaded it first: use this test's
		ProjectRelateUtils.DOWNLOADPATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				.getPath() + File.separator;
		new File(ProjectRelateUtils.DOWNLOADPATH).mkdirs();
		byte[] apk = new byte[20000];
		// A fixed seed gives the same bytes on every run, so a failing comparison repeats.
		new Random(3).nextBytes(apk);
		RangeServer server = new RangeServer(apk);
		String url = server.url("/media/game.apk");
		Application app = RuntimeEnvironment.getApplication();
		ApplicationDao dao = new ApplicationDao(app);
		// The URL must start unrecorded, so the later isHasInfors check proves the download
		// recorded it.
		assertFalse(dao.isHasInfors(url));
		File file = new File(ProjectRelateUtils.DOWNLOADPATH + "com.example.game.apk");
		try {
			ApplicationDownLoader downLoader = new ApplicationDownLoader(url, "com.example.game.apk",
					"com.example.game", "Game", "A game", "c42", "http://127.0.0.1/pic.png", "1.0",
					"20K", app, null);
			run(downLoader);
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			assertTrue(dao.isHasInfors(url));
			assertEquals("c42", dao.getPackageInfo("com.example.game").get(0).getContId());

			// a file cut short (as by a pause) is completed with a Range request for the rest
			RandomAccessFile partial = new RandomAccessFile(file, "rw");
			// 8000 of 20000 bytes remain, so the resume must ask for bytes 8000 to 19999, the
			// inclusive pair that ranges records.
			partial.setLength(8000);
			partial.close();
			run(downLoader);
			assertArrayEquals(new int[] { 8000, apk.length - 1 }, server.ranges.get(0));
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		} finally {
			// Stops the server and closes the database even when an assertion fails.
			server.stop();
			dao.closeDb();
		}
	}

	private static void run(ApplicationDownLoader downLoader) throws InterruptedException {
		downLoader.startToDownLoad();
		// Polls up to 500 times at 20 ms, about ten seconds, before the final assertion fails.
		for (int i = 0; i < 500 && downLoader.isdownloading(); i++) {
			Thread.sleep(20);
		}
		assertFalse(downLoader.isdownloading());
	}
}
