package com.calnolor.peoplevideo.activity;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static com.calnolor.peoplevideo.activity.DetailJobsTest.count;
import static com.calnolor.peoplevideo.activity.DetailJobsTest.items;
import static com.calnolor.peoplevideo.activity.DetailJobsTest.login;
import static com.calnolor.peoplevideo.activity.DetailJobsTest.open;
import static com.calnolor.peoplevideo.activity.DetailJobsTest.shown;
import static com.calnolor.peoplevideo.activity.DetailJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.calnolor.peoplevideo.StubServerRule;
import com.calnolor.peoplevideo.beans.CIBNProgramItem;
import com.calnolor.peoplevideo.beans.LiveProgramItem;
import com.calnolor.peoplevideo.db.DBAdapter;
import com.ixvevik.player.view.MGBaseVideoView;
import com.mvch.gehuashoujidianshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalTime;

/**
 * Playback, history, ads and live on the detail screen. The player SDK's licence check
 * refuses in this build, so initPlay stops before the player view gets its path; the tests show
 * that, then do the one step the check withholds (the view is given the app's play URL) and follow
 * the app's player listener from there.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPlayJobsTest {
	@Rule
	public StubServerRule rule = new StubServerRule();

	private DetailActivity a;

	private int requests(String prefix) {
		int n = 0;
		for (String r : rule.server.requests()) {
			n += r.startsWith(prefix) ? 1 : 0;
		}
		return n;
	}

	private void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Opens the single video and taps play; the play URL comes back and the player window opens. */
	private void openAndPlay(String query, String title) throws Exception {
		a = open(1, query, "0", 0);
		assertTrue(waitFor(() -> title.equals(text(a, R.id.playtitle))));
		a.findViewById(R.id.playbtn).performClick();
		assertTrue(waitFor(() -> a.findViewById(R.id.PlayerWindow).getVisibility() == View.VISIBLE));
	}

	/** What initPlay does once the licence check passes: the view is given the app's play URL. */
	private MGBaseVideoView playBehindTheCheck() throws Exception {
		MGBaseVideoView v = a.findViewById(R.id.video_view);
		v.setVideoPath((String) ReflectionHelpers.getField(a, "playUrl"));
		// the player's events arrive one by one: wait until the app has hidden its loading text too
		assertTrue(waitFor(() -> v.isPlaying() && a.findViewById(R.id.llLoading).getVisibility() == View.GONE));
		return v;
	}

	/** The poster and its buttons are hidden, so taps on the playing picture reach none of them. */
	private boolean posterHidden() {
		return a.findViewById(R.id.topbtnlayout).getVisibility() == View.GONE;
	}

	private String breakpoint(String contId) {
		Cursor c = new DBAdapter(a).open().getHistoryItem(contId);
		return c.getCount() == 0 ? null : c.getString(c.getColumnIndex(DBAdapter.KEY_BREAKPOINT));
	}

	private void back() {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playRequestsTheUrlTheLicenceCheckPlaysNothingBehindItTheControlsWork() throws Exception {
		// a breakpoint an earlier pause stored (1 s of 2)
		new DBAdapter(RuntimeEnvironment.getApplication()).open().insertHistoryItem("1002", "1002", "雪域追踪", "1", "2");
		openAndPlay("n=101&c=1002&objType=1", "雪域追踪");
		assertEquals(1, requests("/clt/clt/play.msp?quality=3&c=1002&type=1"));
		assertEquals(a.getString(R.string.player_loading_hint), text(a, R.id.tvLoading));
		idleFor(2);
		assertFalse(((MGBaseVideoView) a.findViewById(R.id.video_view)).isPlaying());
		assertEquals(0, requests("/media/"));

		// onPrepared starts the player and seeks to the stored breakpoint
		MGBaseVideoView v = playBehindTheCheck();
		assertEquals(1, v.getCurrentPosition() / 1000);
		assertEquals(View.GONE, a.findViewById(R.id.llLoading).getVisibility());
		assertTrue(posterHidden());

		a.findViewById(R.id.playstate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(v.isPlaying());
		a.findViewById(R.id.playstate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(v.isPlaying());

		SeekBar seek = a.findViewById(R.id.halfseekbar);
		seek.setProgress(0);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		assertEquals(0, v.getCurrentPosition());
	}

	@Test
	public void fullScreenClarityChangeAndBack() throws Exception {
		openAndPlay("n=101&c=1002&objType=1", "雪域追踪");
		MGBaseVideoView v = playBehindTheCheck();
		a.findViewById(R.id.tofull).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		assertTrue(posterHidden());

		a.findViewById(R.id.fullclaritybtn).performClick();
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.standard).performClick();
		assertEquals(a.getString(R.string.standard), text(a, R.id.fullclaritybtn));
		assertTrue(waitFor(() -> requests("/clt/clt/play.msp?quality=1&c=1002&type=1") == 1));
		// in full screen the new URL is swapped in at once (qualityChangePlay has no licence check)
		assertTrue(waitFor(() -> requests("/media/1002_1.mp4") == 1 && v.isPlaying()));

		back();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		back();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.PlayerWindow).getVisibility());
		assertFalse(v.isPlaying());
	}

	@Test
	public void historyIsStoredAndReportedEveryMinuteOnPauseAndOnExit() throws Exception {
		login(null);
		openAndPlay("n=101&c=1002&objType=1", "雪域追踪");
		MGBaseVideoView v = playBehindTheCheck();
		String report = "/clt/clt/playHistory.msp?endTime=1&totalTime=2&objectType=1&objectId=1002";
		idleFor(1);
		assertTrue(waitFor(() -> requests(report) == 1));
		assertEquals("1", breakpoint("1002"));

		// the stream stalls at 1 s while the app still plays: the next report comes a minute later
		v.pause();
		idleFor(58);
		assertEquals(1, requests("/clt/clt/playHistory.msp"));
		idleFor(2);
		assertTrue(waitFor(() -> requests(report) == 2));

		v.start(); // the stream goes on; the pause button pauses it
		a.findViewById(R.id.playstate).performClick();
		assertTrue(waitFor(() -> requests(report) == 3));
		back();
		assertTrue(waitFor(() -> requests(report) == 4));
		assertEquals(View.VISIBLE, a.findViewById(R.id.topbtnlayout).getVisibility());
	}

	@Test
	public void imagePreRollCountsDownOpensItsUrlAndPauseAdCloses() throws Exception {
		openAndPlay("n=101&c=1001&objType=1", "长城之外");
		ImageView pre = a.findViewById(R.id.adsimageview_pre);
		assertEquals(View.VISIBLE, pre.getVisibility());
		assertEquals("广告剩余:5秒", text(a, R.id.adstimeleft));
		idleFor(1);
		assertEquals("广告剩余:4秒", text(a, R.id.adstimeleft));

		pre.performClick();
		Intent ad = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("http://www.ad.example/pre", ad.getDataString());
		assertTrue(waitFor(() -> requests("/clt/clt/adClick.msp?adPos=pre_roll&adId=9101&c=1001") == 1));
		assertTrue(waitFor(() -> shown(pre)));

		// the feature renders under the ad, where the app started it; the ad still counts one a second
		MGBaseVideoView v = playBehindTheCheck();
		idleFor(1);
		assertEquals("广告剩余:3秒", text(a, R.id.adstimeleft));
		idleFor(2);
		assertEquals("广告剩余:1秒", text(a, R.id.adstimeleft));
		assertEquals(View.VISIBLE, a.findViewById(R.id.adsLayout).getVisibility());
		assertFalse(v.isPlaying());
		idleFor(1);
		assertEquals(View.GONE, a.findViewById(R.id.adsLayout).getVisibility());
		assertTrue(waitFor(() -> v.isPlaying()));
		a.findViewById(R.id.playstate).performClick();
		ImageView pause = a.findViewById(R.id.adsimageview_pause);
		assertEquals(View.VISIBLE, pause.getVisibility());
		assertTrue(waitFor(() -> shown(pause)));
		pause.performClick();
		assertEquals("http://www.ad.example/pause", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(waitFor(() -> requests("/clt/clt/adClick.msp?adPos=pause&adId=9102&c=1001") == 1));
		a.findViewById(R.id.adscancelbtn).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.adsLayout).getVisibility());
	}

	@Test
	public void videoPreRollCountsDownThenTheFeaturePlaysFromItsBreakpoint() throws Exception {
		new DBAdapter(RuntimeEnvironment.getApplication()).open().insertHistoryItem("1003", "1003", "海上风暴", "1", "2");
		openAndPlay("n=101&c=1003&objType=1", "海上风暴");
		assertEquals("广告剩余:3秒", text(a, R.id.videoadstimeleft));
		MGBaseVideoView v = playBehindTheCheck();
		assertEquals(1, requests("/media/ad-pre.mp4"));
		idleFor(1);
		assertEquals("广告剩余:2秒", text(a, R.id.videoadstimeleft));
		assertEquals(0, requests("/media/1003_"));

		idleFor(3);
		assertTrue(waitFor(() -> requests("/media/1003_3.mp4") == 1 && v.isPlaying()));
		assertEquals(View.GONE, a.findViewById(R.id.videoadstimeleft).getVisibility());
		assertEquals(1, v.getCurrentPosition() / 1000);
		assertTrue(posterHidden());
	}

	/** Page i of the detail pager (for live: the programme sheet of day i-2). */
	private ListView programmes(int i) {
		return ((java.util.List<View>) ReflectionHelpers.getField(a, "mViews")).get(i).findViewById(R.id.programlist);
	}

	private String row(ListView list, int i) {
		return text(items(list).getView(i, null, list).findViewById(R.id.item1), R.id.name);
	}

	/**
	 * Index of the test programme on air now (00:00-09:00, 09:00-18:00, 18:00-23:59, the ends
	 * excluded as in the app's check), -1 for none (the last minute of the day).
	 */
	private static int onAir() {
		LocalTime now = LocalTime.now();
		LocalTime[] ends = { LocalTime.MIDNIGHT, LocalTime.of(9, 0), LocalTime.of(18, 0), LocalTime.of(23, 59) };
		for (int i = 0; i < 3; i++) {
			if (now.isAfter(ends[i]) && now.isBefore(ends[i + 1])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The programme of today's sheet the app marked as playing is the one on air (none in the last
	 * minute of the day, the title then left as it was) and gives the title. If a programme ended
	 * while the screen loaded (onAir() changed since {@code before}), either one is right.
	 */
	private void assertPlaysTheOneOnAir(int before, String... today) {
		int marked = -1;
		for (int i = 0; i < today.length; i++) {
			Object p = items(programmes(2)).getItem(i);
			if (p instanceof CIBNProgramItem ? ((CIBNProgramItem) p).isCurrentPlay() : ((LiveProgramItem) p).isCurrentPlay()) {
				marked = i;
			}
		}
		if (before == onAir()) {
			assertEquals(before, marked);
		}
		if (marked >= 0) {
			assertEquals(today[marked], text(a, R.id.playtitle));
		}
	}

	@Test
	public void cibnLiveListsProgrammesByDayAndPlaysTheOneOnAirWithoutSeek() throws Exception {
		int before = onAir();
		a = open(5, "n=402&c=5001&objType=5", "5", 0);
		assertTrue(waitFor(() -> requests("/clt/clt/play.msp?c=5001") == 1));
		assertEquals(3, count(programmes(2)));
		assertPlaysTheOneOnAir(before, "城市夜话", "早安城市", "生活帮");
		assertFalse(a.findViewById(R.id.halfseekbar).isEnabled());
		assertTrue(waitFor(() -> a.findViewById(R.id.PlayerWindow).getVisibility() == View.VISIBLE));

		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("生活帮", row(programmes(1), 0));
		assertEquals(1, requests("/clt/pages/clt/rmsx/liveProgram.jsp?c=5001"));
	}

	@Test
	public void operatorLiveListsByDayAndAChosenProgrammeIsNotPaidSoNothingPlays() throws Exception {
		int before = onAir();
		a = open(4, "n=401&c=4001&objType=4", "4", 0);
		assertTrue(waitFor(() -> count(programmes(2)) == 3));
		assertEquals(1, requests("/sdk/livingList.msp?productNodeId=L4001&channelId=0&day=0"));
		assertPlaysTheOneOnAir(before, "晚间剧场", "纪录片时间", "朝闻天下");

		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		assertTrue(waitFor(() -> count(programmes(1)) == 3));
		assertEquals(1, requests("/sdk/livingList.msp?productNodeId=L4001&channelId=0&day=-1"));
		ShadowLog.clear();
		// a row other than the index on air today (the app keeps the title when the index is the same)
		int pick = onAir() == 0 ? 1 : 0;
		items(programmes(1)).getView(pick, null, programmes(1)).findViewById(R.id.item1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pick == 0 ? "午间新闻" : "晚间剧场", text(a, R.id.playtitle));
		// the SDK is asked for the stream of that programme; unpaid, it gives none
		assertTrue(ShadowLog.getLogsForTag("MvSdkJarHelper").get(0).msg.contains("live 40011" + (pick + 1) + ": not paid"));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.PlayerWindow).getVisibility());
		assertEquals(0, requests("/clt/clt/play.msp"));
	}
}
