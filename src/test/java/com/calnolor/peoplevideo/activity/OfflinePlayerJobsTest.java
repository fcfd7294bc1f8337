package com.calnolor.peoplevideo.activity;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvevik.player.view.MGBaseVideoView;
import com.mvch.gehuashoujidianshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

/**
 * The offline player, opened as the finished-downloads list opens it. The player SDK's
 * licence check refuses in this build, so initPlay stops before the view gets the file; the test
 * shows that, then does the one step the check withholds and follows the screen from there.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePlayerJobsTest {

	private OfflinePlayerActivity a;

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return a.findViewById(id).getVisibility();
	}

	private static void idleFor(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	@Test
	public void offlinePlayerPlaysTheDownloadedFileBehindTheLicenceCheck() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// a downloaded file of 12.5 MB, which the player stand-in plays for 100 s
		File file = new File(app.getFilesDir(), "1_1001_3.mp4");
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(12500000);
		out.close();
		Intent intent = new Intent(app, OfflinePlayerActivity.class).putExtra("title", "长城之外")
				.putExtra("playUrl", "file://" + file.getPath());
		a = Robolectric.buildActivity(OfflinePlayerActivity.class, intent).setup().get();
		MGBaseVideoView v = a.findViewById(R.id.video_view);
		assertEquals("长城之外", text(R.id.playtitle));
		idleFor(1);
		assertFalse(v.isPlaying());
		assertEquals(View.VISIBLE, visibility(R.id.llLoading));

		// what initPlay does once the check passes: the view opens the file
		assertEquals(file.getPath(), ReflectionHelpers.getField(a, "playUrl"));
		v.setVideoPath(file.getPath());
		assertTrue(waitFor(v::isPlaying));
		assertEquals(View.GONE, visibility(R.id.llLoading));
		idleFor(2.6); // the labels are refreshed every 0.5 s
		assertEquals("00:02", text(R.id.currenttime));
		assertEquals("01:40", text(R.id.totaltime));
		assertTrue(text(R.id.systime).matches("\\d\\d:\\d\\d"));

		a.findViewById(R.id.playstate).performClick();
		assertTrue(waitFor(() -> !v.isPlaying()));
		a.findViewById(R.id.playstate).performClick();
		assertTrue(waitFor(v::isPlaying));

		SeekBar seek = a.findViewById(R.id.fullseekbar);
		seek.setProgress(50);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		assertEquals("00:50", text(R.id.currenttime));
		assertEquals(50, v.getCurrentPosition() / 1000);

		SeekBar volume = a.findViewById(R.id.volumnseekbar);
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
		assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		// the bars hide 5 s after the last use; a touch brings them back
		idleFor(4);
		assertEquals(View.VISIBLE, visibility(R.id.playMenu));
		idleFor(1);
		assertEquals(View.GONE, visibility(R.id.playMenu));
		assertEquals(View.GONE, visibility(R.id.HeadTitle));
		long now = SystemClock.uptimeMillis();
		a.findViewById(R.id.llTouch).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, visibility(R.id.playMenu));
		assertEquals(View.VISIBLE, visibility(R.id.HeadTitle));

		// the end of the video closes the screen
		assertFalse(a.isFinishing());
		idleFor(50);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFileThatCannotBeReadClosesThePlayer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File gone = new File(app.getFilesDir(), "1_1002_3.mp4");
		a = Robolectric.buildActivity(OfflinePlayerActivity.class, new Intent(app, OfflinePlayerActivity.class)
				.putExtra("title", "雪域追踪").putExtra("playUrl", "file://" + gone.getPath())).setup().get();
		MGBaseVideoView v = a.findViewById(R.id.video_view);
		v.setVideoPath(gone.getPath());
		assertTrue(waitFor(a::isFinishing));
	}
}
