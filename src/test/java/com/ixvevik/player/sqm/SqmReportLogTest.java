/*
 * Drives SqmReportLog with a fake player whose buffer, bitrate and track figures are fixed. It
 * checks the JSON snapshots built from player callbacks and the lists kept in SqmStatistics. A
 * second test installs the static listener through a dynamic proxy and checks that first rendering
 * of one source is reported once, even across two log instances. Because the listener is static,
 * tearDown clears it so it cannot reach other tests.
 */
package com.ixvevik.player.sqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.ixvevik.player.MGMediaPlayer;
import com.ixvevik.player.misc.ITrackInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SqmReportLogTest {
	/**
	 * Shared by every log built in a test. The final asserts read the buffer and media records the
	 * log appended here.
	 */
	private final SqmStatistics statistics = new SqmStatistics();

	@After
	public void tearDown() {
		SqmReportLog.setListener(null);
	}

	@Test
	public void playerEventsFillTheJsonSnapshots() throws Exception {
		SqmReportLog log = new SqmReportLog(statistics, new PlayingPlayer("http://cdn.example/a.m3u8"), RuntimeEnvironment.getApplication());
		// Before any event, the general snapshot holds a single empty object.
		assertEquals("{\"generalInfo\":[{}]}", log.getGeneralInfoJson().toString());
		log.onPrepared();
		JSONObject general = log.getGeneralInfoJson().getJSONArray("generalInfo").getJSONObject(0);
		assertEquals("9.9", general.getString("MG_MSG_PLAYER_VERSION"));
		assertTrue(general.getString("MG_MSG_ID").startsWith("Device ID is :"));

		Bundle segment = new Bundle();
		segment.putString("http_request", "http://cdn.example/seg1.ts");
		segment.putString("ip_address", "192.0.2.7");
		log.onInfo(10108, 0, segment);
		JSONObject media = log.getMediaInfoJson().getJSONArray("mediaInfo").getJSONObject(0);
		assertEquals("http://cdn.example/seg1.ts", media.getString("MG_MSG_PROGRAM_URL"));
		assertEquals("192.0.2.7", media.getString("MG_MSG_MEDIA_SEGMENT_IP"));
		assertEquals("AV", media.getString("MG_MSG_MEDIA_INFO_TYPE"));
		// getVideoBitrate returns 1,500,000, which appears here as "1500 kbps".
		assertEquals("1500 kbps", media.getString("MG_MSG_MEDIA_INFO_VIDEO_BITRATE"));
		// The "2" comes from the track proxy, whose int-returning methods all return 2.
		assertEquals("2", media.getString("MG_MSG_MEDIA_INFO_AUDIO_CHANNELS"));

		// Lost frames keep the program URL out until they are reported.
		log.onError(10000007, 3);
		assertFalse(log.getMediaInfoJson().getJSONArray("mediaInfo").getJSONObject(0).has("MG_MSG_PROGRAM_URL"));

		JSONObject buffer = log.getBufferInfoJson().getJSONArray("bufferInfo").getJSONObject(0);
		// The fixed figures are 8 × 1024 × 1024 bytes total, 3,670,016 bytes used and 2500 ms
		// available. The test expects 8, 3 and 2, that is, whole MiB and whole seconds with the
		// fractions dropped.
		assertEquals(8, buffer.getLong("MG_MSG_BUFFER_TOTAL"));
		assertEquals(3, buffer.getLong("MG_MSG_BUFFER_USED"));
		assertEquals(2, buffer.getLong("MG_MSG_BUFFER_AVAILABLE_TIME"));
		assertEquals(1, statistics.bufferInfoList.size());
		// After the segment event and the error, the test expects two media records and one buffer
		// record.
		assertEquals(2, statistics.mediaInfoList.size());
	}

	@Test
	public void firstRenderingIsReportedOncePerSource() {
		final List<MGSqmInfo> rendered = new ArrayList<MGSqmInfo>();
		// The proxy records the argument of onFirstRendering and returns null for every method, so
		// only void listener methods fit it.
		SqmReportLog.setListener((IMGSqmListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IMGSqmListener.class}, (proxy, method, args) -> {
					if (method.getName().equals("onFirstRendering")) {
						rendered.add((MGSqmInfo) args[0]);
					}
					return null;
				}));
		Context app = RuntimeEnvironment.getApplication();
		// Two separate logs report the same event for the same source. Idling the main looper then
		// delivers whatever they posted, and only one report is expected.
		new SqmReportLog(statistics, new PlayingPlayer("http://cdn.example/b.m3u8"), app).onInfo(3, 0, null);
		new SqmReportLog(statistics, new PlayingPlayer("http://cdn.example/b.m3u8"), app).onInfo(3, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rendered.size());
		assertEquals("536870916", rendered.get(0).mFirstVideoRenderingEvent);
		assertEquals("MEDIA_INFO_VIDEO_RENDERING_START", rendered.get(0).mFirstVideoRendering);
	}

	/** A player that is playing source, with fixed buffer and track figures. */
	private static class PlayingPlayer extends MGMediaPlayer {
		private final String source;

		PlayingPlayer(String source) {
			super(null);
			this.source = source;
		}

		@Override
		public String getDataSource() {
			return source;
		}

		@Override
		public boolean isPlaying() {
			return true;
		}

		@Override
		public long getBufferTotalSize() {
			// That is 8,388,608 bytes.
			return 8 * 1024 * 1024;
		}

		@Override
		public long getBufferUsedSize() {
			return 3670016; // 3.5 MiB
		}

		@Override
		public long getBufferAvailMSec() {
			return 2500;
		}

		@Override
		public int getVideoBitrate() {
			return 1500000;
		}

		@Override
		public String getPlayerVersion(Context context) {
			return "9.9";
		}

		@Override
		public ITrackInfo[] getVideoTracks() {
			return new ITrackInfo[] {track()};
		}

		@Override
		public ITrackInfo[] getAudioTracks() {
			return new ITrackInfo[] {track()};
		}

		/**
		 * Each track's int-returning methods yield 2, and its other methods yield the string "x".
		 */
		private static ITrackInfo track() {
			return (ITrackInfo) Proxy.newProxyInstance(ITrackInfo.class.getClassLoader(), new Class<?>[] {ITrackInfo.class},
					(proxy, method, args) -> method.getReturnType() == int.class ? (Object) 2 : "x");
		}
	}
}
