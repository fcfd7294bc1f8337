/*
 * Robolectric tests that drive the app's download flows against the stub HTTP server held by
 * StubServerRule. Screens or the tests queue items in a DownloadManager store, and followService
 * takes the DownloadService intent a screen started and runs it. The tests then poll that store,
 * the Dao part records and the SharedPreferenceDownloadeUtil records until the expected state
 * appears. Login, opening 我的 and reading rows come from the static helpers of AccountJobsTest and
 * UserCentreJobsTest. A test that needs transfers must call followService before waiting on
 * finished(), and stopService destroys that service after each test.
 */
package com.calnolor.peoplevideo.fragment;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static com.calnolor.peoplevideo.activity.AccountJobsTest.centre;
import static com.calnolor.peoplevideo.activity.AccountJobsTest.logIn;
import static com.calnolor.peoplevideo.activity.AccountJobsTest.openMine;
import static com.calnolor.peoplevideo.fragment.UserCentreJobsTest.items;
import static com.calnolor.peoplevideo.fragment.UserCentreJobsTest.personalList;
import static com.calnolor.peoplevideo.fragment.UserCentreJobsTest.swipeDelete;
import static com.calnolor.peoplevideo.fragment.UserCentreJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calnolor.peoplevideo.StubServerRule;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.activity.OfflinePlayerActivity;
import com.calnolor.peoplevideo.adapter.CenterDetailHListAdapter;
import com.calnolor.peoplevideo.download.Dao;
import com.calnolor.peoplevideo.download.DownloadInfo;
import com.calnolor.peoplevideo.download.Downloader;
import com.calnolor.peoplevideo.download.SharedPreferenceDownloadeUtil;
import com.calnolor.peoplevideo.utils.GetFileSizeUtils;
import com.lemon.android.download.DownloadManager;
import com.lemon.android.download.service.DownloadService;
import com.mvch.gehuashoujidianshi.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

/** Downloads from the detail screen, the cache lists of 我的 and the 我的缓存 list. */
@RunWith(RobolectricTestRunner.class)
public class CacheJobsTest {
	/**
	 * Detail page of a series (objType=0); queueEpisode expects its episode grid to hold 12 items,
	 * and downloadFromTheDetailScreen expects this exact URL stored as the record's source.
	 */
	private static final String SERIES = StubServer.BASE + "/clt/pages/clt/rmsx/detailContent.jsp?n=201&c=2001&objType=0";

	/**
	 * A fresh stub server for each test; tests read its request log and set its holdRanges latch.
	 */
	@Rule
	public StubServerRule rule = new StubServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built on the application's content resolver, so rows enqueued here are the same rows the
	 * cache lists in 我的 show and that finished() counts.
	 */
	private final DownloadManager downloads = new DownloadManager(app.getContentResolver(), app.getPackageName());
	/**
	 * Set only by followService and left null in tests that never start the service, which is why
	 * stopService checks it.
	 */
	private ServiceController<DownloadService> service;

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Runs the download service the screens started. */
	private void followService() {
		Intent i;
		do {
			// Discards started services of other classes; the loop expects a DownloadService start
			// to be queued, since an empty queue yields a null intent and the next line would
			// throw.
			i = shadowOf(app).getNextStartedService();
		} while (!DownloadService.class.getName().equals(i.getComponent().getClassName()));
		// create then startCommand mirrors what the system does on startService; flags 0 and start
		// id 1 are the values passed to onStartCommand.
		service = Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1);
	}

	private int finished() {
		// Counts only rows whose status is SUCCESSFUL, and closes the cursor so that repeated
		// polling inside waitFor leaves no cursors open.
		Cursor c = downloads.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL));
		int n = c.getCount();
		c.close();
		return n;
	}

	private static View row(ListView list) {
		// Binds a new view for position 0 straight from the adapter, so the result reflects the
		// current data even when the list has not been laid out; each call gives a different view
		// object.
		return list.getAdapter().getView(0, null, list);
	}

	private int saved(String url) {
		// Sums the completed bytes over every part record the Dao holds for the URL, giving the
		// total saved so far, for example 65536 + 65536 for two parts that have each saved 64 KB.
		int n = 0;
		for (DownloadInfo info : Dao.getInstance(app).getInfos(url)) {
			n += info.getCompeleteSize();
		}
		return n;
	}

	/** The detail screen at that address, opened as a list opens it. */
	private DetailActivity detail(int objType, String url) {
		// The extras are the ones a list passes: objectid carries the object type, conturl the
		// page address and look_type "0"; setup() runs the activity through to resumed.
		return Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class)
				.putExtra("objectid", objType).putExtra("look_type", "0").putExtra("conturl", url)).setup().get();
	}

	/** Queues episode i of the series on the detail screen for download. */
	private void queueEpisode(DetailActivity a, int i) throws Exception {
		AbsListView grid = a.findViewById(R.id.pager).findViewById(R.id.videolist);
		// Waiting for all 12 episodes keeps the clicks below from landing on an empty grid while
		// the page is still loading.
		assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12));
		// downloadbtn switches the grid into selection, the item click marks episode i (position
		// and id both i), and okBtn confirms the choice.
		a.findViewById(R.id.downloadbtn).performClick();
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		a.findViewById(R.id.okBtn).performClick();
		assertTrue(waitFor(() -> "已加入缓存列表".equals(ShadowToast.getTextOfLatestToast())));
	}

	private String state(ListView list) {
		// Returns null for an empty list instead of building a row that does not exist; otherwise
		// it gives the state label of the first row.
		return list.getAdapter().getCount() == 0 ? null : text(row(list), R.id.download_state_text_view);
	}

	@Test
	public void downloadFromTheDetailScreen() throws Exception {
		// Storage must be reported as mounted, since cacheListsOfTheUserCentre shows that a
		// download fails without it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(logIn(new Intent(), "13800000000", "123456"));
		queueEpisode(detail(0, SERIES), 1);
		// Queueing episode index 1 produces a request naming two content ids, and the asserts
		// below expect two finished downloads and two records.
		assertTrue(rule.server.requests().contains("/clt/clt/download.msp?mediaType=3&c=200101;200102"));

		// each item is fetched from its file URL and recorded for 我的缓存
		followService();
		assertTrue(waitFor(() -> finished() == 2));
		assertTrue(rule.server.requests().contains("/media/200102_3.mp4"));
		// Each record is an array holding the image URL, title, content id and source page,
		// followed by two "0" fields; records.get(1) is the episode queued here.
		List<String[]> records = SharedPreferenceDownloadeUtil.getKey(app, "");
		assertEquals(2, records.size());
		assertArrayEquals(new String[] { StubServer.BASE + "/images/s2001.png", "山城往事 第2集", "200102",
				SERIES, "0", "0" }, records.get(1));
	}

	@Test
	public void cachedItemsOpenTheirDetailScreens() throws Exception {
		assertTrue(logIn(new Intent(), "13800000000", "123456"));
		String film = StubServer.BASE + "/clt/pages/clt/rmsx/detailContent.jsp?n=101&c=1001&objType=1";
		DetailActivity a = detail(1, film);
		// A film (objType=1) has no episode grid, so after its title loads, downloadbtn followed
		// by okBtn queues it directly.
		assertTrue(waitFor(() -> "长城之外".equals(text(a.getWindow().getDecorView(), R.id.playtitle))));
		a.findViewById(R.id.downloadbtn).performClick();
		a.findViewById(R.id.okBtn).performClick();
		assertTrue(waitFor(() -> "已加入缓存列表".equals(ShadowToast.getTextOfLatestToast())));
		// Clearing the toast stops queueEpisode's wait from passing on the film's earlier toast.
		ShadowToast.reset();
		queueEpisode(detail(0, SERIES), 1);

		// 我的缓存 opens the detail screen each item was downloaded from
		ListView inner = personalList(new Intent(app, CenterDatailFragment.class).putExtra("页面", "我的缓存")).findViewById(R.id.hListView);
		String[] urls = { film, SERIES };
		// Items keep the order in which they were queued: the film first (objectid 1) and then the
		// series (objectid 0), hence 1 - i.
		for (int i = 0; i < 2; i++) {
			inner.performItemClick(items(inner).getView(i, null, inner), i, i);
			// Each click must start exactly one activity, because getNextStartedActivity removes
			// the intent it returns.
			Intent opened = shadowOf(app).getNextStartedActivity();
			assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals(1 - i, opened.getIntExtra("objectid", -1));
			assertEquals(urls[i], opened.getStringExtra("conturl"));
			assertEquals("0", opened.getStringExtra("look_type"));
		}
	}

	@Test
	public void cacheListsOfTheUserCentre() throws Exception {
		String url = StubServer.BASE + "/media/1001_3.mp4";
		// Enqueued straight into the store, without any screen, so the running list shows it
		// waiting until followService starts the service.
		downloads.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle("长城之外"));
		MainActivity main = openMine().get();
		View root = centre(main).getView();
		ListView running = root.findViewById(R.id.cache_non_done_list_view);
		ListView done = root.findViewById(R.id.cache_done_list_view);
		assertEquals(main.getString(R.string.waiting_download), state(running));

		// without an SD card the download fails; once it is in, restart fetches it
		followService();
		// Storage has not been set to mounted yet in this test, so the first attempt is expected
		// to fail.
		assertTrue(waitFor(() -> main.getString(R.string.failed_download).equals(state(running))));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The latch holds the server's range replies until countDown, so the row can be seen
		// downloading at 0 bytes and then paused in the middle of a transfer.
		rule.server.holdRanges = new CountDownLatch(1);
		// Tapping the state label on a failed row restarts it, tapping it again while downloading
		// pauses it, and the third tap below resumes it.
		row(running).findViewById(R.id.download_state_text_view).performClick();
		assertTrue(waitFor(() -> main.getString(R.string.downloading).equals(state(running))));
		// 256.00KB is the 262144-byte stub file; nothing has arrived yet because the range replies
		// are still held.
		assertEquals("0B/256.00KB (0%)", text(row(running), R.id.video_size_text_view));
		row(running).findViewById(R.id.download_state_text_view).performClick();
		assertTrue(waitFor(() -> main.getString(R.string.pause_download).equals(state(running))));
		rule.server.holdRanges.countDown();
		// the paused transfer saves the chunk each thread was reading, then stops
		assertTrue(waitFor(() -> {
			for (DownloadInfo info : Dao.getInstance(app).getInfos(url)) {
				if (info.getCompeleteSize() == 0) return false;
			}
			return true;
		}));
		// and its row shows the bytes saved
		assertTrue(waitFor(() -> text(row(running), R.id.video_size_text_view)
				.startsWith(GetFileSizeUtils.getInstance().FormetFileSize(saved(url)) + "/256.00KB")));
		row(running).findViewById(R.id.download_state_text_view).performClick();
		// A finished download leaves the running list and appears in the done list.
		assertTrue(waitFor(() -> running.getAdapter().getCount() == 0 && done.getAdapter().getCount() == 1));

		// done_button swaps which of the two lists is visible.
		root.findViewById(R.id.done_button).performClick();
		assertEquals(View.VISIBLE, done.getVisibility());
		assertEquals(View.GONE, running.getVisibility());
		assertEquals("长城之外", text(row(done), R.id.video_title_tex_tview));
		assertEquals("256.00KB", text(row(done), R.id.video_size_text_view));
		done.performItemClick(row(done), 0, 0);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(OfflinePlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("长城之外", play.getStringExtra("title"));
		File file = new File(play.getStringExtra("playUrl").substring("file://".length()));
		assertEquals(256 * 1024, file.length());

		swipeDelete(done, 0);
		// Deleting a done row removes both the row and the file on disk.
		assertTrue(waitFor(() -> done.getAdapter().getCount() == 0));
		assertFalse(file.exists());
	}

	@Test
	public void aDownloadPlannedWithoutTheServerIsPlannedAgainOnceItAnswers() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = StubServer.BASE + "/media/1003_3.mp4";
		// The stub server listens on the port given to the http.proxyPort property, so a restart
		// on that port lets the app reach it again.
		int port = Integer.parseInt(System.getProperty("http.proxyPort"));
		rule.server.stop();
		// With the server down, a new Downloader gets no file size, so the returned size is zero
		// or negative.
		assertTrue(new Downloader(url, "1003_3.mp4", 4, app, new Handler()).getDownloaderInfors().getFileSize() <= 0);
		rule.server.start(port);
		// A Downloader created after the restart asks the server again and gets the full 262144
		// bytes.
		assertEquals(256 * 1024, new Downloader(url, "1003_3.mp4", 4, app, new Handler()).getDownloaderInfors().getFileSize());
	}

	@Test
	public void swipingAnUnfinishedDownloadRemovesIt() throws Exception {
		downloads.enqueue(new DownloadManager.Request(Uri.parse(StubServer.BASE + "/media/1002_3.mp4")).setTitle("雪域追踪"));
		ListView running = centre(openMine().get()).getView().findViewById(R.id.cache_non_done_list_view);
		assertEquals("雪域追踪", text(row(running), R.id.video_title_tex_tview));
		swipeDelete(running, 0);
		assertTrue(waitFor(() -> running.getAdapter().getCount() == 0));
		// A query with no filter returns every row, so a count of 0 shows the swipe deleted the
		// item from the download store and not only from the list.
		assertEquals(0, downloads.query(new DownloadManager.Query()).getCount());
	}

	@Test
	public void personalCacheListShowsTheRecordsOrItsTip() throws Exception {
		Intent intent = new Intent(app, CenterDatailFragment.class).putExtra("页面", "我的缓存");
		// With no saved records the screen shows its Tips view.
		CenterDatailFragment none = Robolectric.buildActivity(CenterDatailFragment.class, intent).setup().get();
		assertEquals(View.VISIBLE, none.findViewById(R.id.Tips).getVisibility());

		for (String[] d : new String[][] { { "1001", "长城之外" }, { "1002", "雪域追踪" } }) {
			// A record needs three writes: its key, then an image and a title stored under that
			// key.
			SharedPreferenceDownloadeUtil.setKey(d[0], app);
			SharedPreferenceDownloadeUtil.setInfoToImage(app, d[0], StubServer.BASE + "/images/" + d[0] + ".jpg");
			SharedPreferenceDownloadeUtil.setInfoToTitle(app, d[0], d[1]);
		}
		View section = personalList(intent);
		assertEquals("我的缓存", text(section, R.id.headTitle));
		ListView inner = section.findViewById(R.id.hListView);
		assertEquals(2, items(inner).getCount());
		View row = items(inner).getView(1, null, inner);
		assertEquals("雪域追踪", text(row, R.id.title));
		// a download's progress reaches the bar of the row bound last
		CenterDetailHListAdapter.addProgress(5);
		// The progress update is delivered through the main looper, so the looper has to be idled
		// before the bar is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, ((ProgressBar) row.findViewById(R.id.pbHor)).getProgress());
	}
}
