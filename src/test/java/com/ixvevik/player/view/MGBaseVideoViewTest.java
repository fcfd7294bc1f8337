/*
 * Plays files through MGBaseVideoView with a proxy listener. The listener records each callback as
 * its name plus every argument after the first, and it starts the player on onPrepared. One test
 * follows a valid file through prepare, seek and completion, and the other expects a missing file
 * to produce only an error. waitForEvents polls the shared events list with real sleeps between
 * main-looper idles.
 */
package com.ixvevik.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MGBaseVideoViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final List<String> events = new ArrayList<String>();
	private MGBaseVideoView view;

	@Before
	public void setUp() {
		view = new MGBaseVideoView(RuntimeEnvironment.getApplication());
		// Records each event; onPrepared starts the player, as the activities do.
		view.registerListener((IMGPlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IMGPlayerListener.class}, (proxy, method, args) -> {
					// The first argument is the player itself, so it is dropped to keep the
					// recorded strings comparable.
					events.add(method.getName() + Arrays.toString(Arrays.copyOfRange(args, 1, args.length)));
					if (method.getName().equals("onPrepared")) {
						((IMGPlayer) args[0]).start();
					}
					// Boolean callbacks get TRUE and the rest get null, because returning null
					// from a method with a primitive boolean result would throw.
					return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
				}));
	}

	@Test
	public void localFilePlaysThroughSeekToCompletion() throws Exception {
		File video = tmp.newFile("video.mp4");
		try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
			f.setLength(125000); // 1000 ms at the stand-in's 1 Mbit/s
		}
		view.setVideoPath(video.getPath());
		waitForEvents(4);
		assertEquals(Arrays.asList("onPrepared[]", "onVideoSizeChanged[1280, 720, 1, 1]", "onBufferingUpdate[100]", "onInfo[3, 0]"), events);
		assertTrue(view.isPlaying());
		assertEquals(100, view.getBufferingPercentage());
		assertEquals(1000, view.getDuration());

		// Seeking to 400 of 1000 ms leaves 600 ms, which the idleFor below advances to reach
		// completion.
		view.seekTo(400);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("onSeekComplete[]", events.get(4));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(Arrays.asList("onSeekComplete[]", "onCompletion[]"), events.subList(4, events.size()));
		assertFalse(view.isPlaying());
		assertEquals(6, view.currentState);
	}

	@Test
	public void missingFileEndsInErrorWithoutCompletion() throws Exception {
		view.setVideoPath(new File(tmp.getRoot(), "absent.mp4").getPath());
		waitForEvents(1);
		// Advancing 60 s of looper time shows that nothing, completion included, follows the
		// error.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(Arrays.asList("onError[10000001, 0]"), events);
		assertEquals(-1, view.currentState);
		assertFalse(view.canPlaybackState());
	}

	private void waitForEvents(int count) throws InterruptedException {
		// Waits for up to 250 × 20 ms = 5 s. The final assert also fails if more than count events
		// arrived.
		for (int i = 0; i < 250 && events.size() < count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, events.size());
	}
}
