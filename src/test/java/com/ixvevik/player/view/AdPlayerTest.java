/*
 * Checks that an ad queued on the view's AdPlayer plays first on the ad surface while the main
 * video waits. When the ad ends, the main video must start from position zero on the video
 * surface. The media are zero-filled files sized with RandomAccessFile.setLength, and the length
 * comments give the durations the test expects from those sizes.
 */
package com.ixvevik.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdPlayerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void queuedAdPlaysBeforeTheMainVideoThenHandsBack() throws Exception {
		MGBaseVideoView view = new MGBaseVideoView(RuntimeEnvironment.getApplication());
		AdPlayer ads = view.adPlayer;
		// A separator is appended, so initAd receives a directory path ending in "/".
		ads.initAd(tmp.newFolder("cache").getPath() + "/");
		ads.addAd(media("ad.mp4", 25000).getPath()); // 200 ms
		view.setVideoPath(media("main.mp4", 125000).getPath()); // 1000 ms; nothing starts it

		// Polls for up to 250 × 20 ms = 5 s, idling the main looper each time so that posted work
		// runs.
		for (int i = 0; i < 250 && !ads.isAdPlaying(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ads.isAdPlaying());
		assertFalse(view.isPlaying());
		assertEquals(View.VISIBLE, view.adSurfaceView.getVisibility());
		assertEquals(View.GONE, view.videoSurfaceView.getVisibility());

		// Advancing the main looper clock by 200 ms, the ad's length, lets the ad end and hand
		// playback back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(ads.hasAd());
		assertTrue(view.isPlaying());
		assertEquals(0, view.getCurrentPosition());
		assertEquals(View.GONE, view.adSurfaceView.getVisibility());
		assertEquals(View.VISIBLE, view.videoSurfaceView.getVisibility());
		// Stops the main video so its playback does not run on past the test.
		view.stopPlayback();
	}

	private File media(String name, int length) throws Exception {
		File file = tmp.newFile(name);
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			// setLength leaves the file zero-filled. Only its size matters here.
			f.setLength(length);
		}
		return file;
	}
}
