/*
 * Drives the app download screens under Robolectric against the stub backend that StubServerRule
 * starts for each test. It checks the list's per-row button labels, the download, pause and resume
 * cycle, opening and installing, the detail page and the install report. Tests first arrange
 * device state: install() fakes an installed package with a launcher activity, record() writes a
 * download row through ApplicationDao, and saveApk() fetches a served APK into the download
 * folder, optionally cut short. Only then do they open the list. openList() depends on the home
 * screen having filled AppConst.appListUrl, and row(), adapter() and listView() all read whichever
 * list controller was built last.
 */
package com.calnolor.applicationdownload;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolor.applicationdownload.activity.ApplicationActivity;
import com.calnolor.applicationdownload.activity.ApplicationDetailActivity;
import com.calnolor.applicationdownload.beans.AppConst;
import com.calnolor.peoplevideo.StubServerRule;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.activity.MainScreenJobsTest;
import com.mvch.gehuashoujidianshi.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

/** The app download screens (list, download, install/open, detail, install report). */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadJobsTest {
	@Rule
	public StubServerRule rule = new StubServerRule();

	/**
	 * The current test's application; install() and record() both act on its package manager and
	 * database.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openList() or by tests that launch home directly; downloadPauseResume builds its
	 * ApplicationDownloadManager on it.
	 */
	private MainActivity main;
	/**
	 * The list screen built most recently; listView(), adapter() and row() all read it, which is
	 * why homeEntries reassigns it before reading the game list.
	 */
	private ActivityController<ApplicationActivity> controller;

	/**
	 * Each test's device has its own download folder (the path is fixed when the class loads, and
	 * Robolectric remembers every APK path it once read as a package).
	 */
	@Before
	public void downloadFolder() {
		// Resolved from this test's Environment, so the folder is per test; the trailing separator
		// is needed because saveApk appends a bare file name to it.
		ProjectRelateUtils.DOWNLOADPATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				.getPath() + File.separator;
		// The result of mkdirs() is ignored, since only the folder's existence matters.
		new File(ProjectRelateUtils.DOWNLOADPATH).mkdirs();
	}

	/** Starts the app, waits until home has given the list address, then opens the list by intent. */
	private ApplicationActivity openList() throws Exception {
		// Cleared so the wait below can succeed only once this launch of home has set it again,
		// not on a value left by an earlier test.
		AppConst.appListUrl = null;
		main = MainScreenJobsTest.launch();
		assertTrue(waitFor(() -> AppConst.appListUrl != null));
		// An explicit intent with no extras, so the screen depends on the static address waited
		// for above, as listBeforeHomeLoaded shows when it is absent.
		controller = Robolectric.buildActivity(ApplicationActivity.class, new Intent(main, ApplicationActivity.class))
				.setup();
		// The list fills asynchronously; three rows are expected, in the order the tests use:
		// reader at 0, weather at 1, ledger at 2.
		assertTrue(waitFor(() -> adapter().getCount() == 3));
		return controller.get();
	}

	private ListView listView() {
		return controller.get().findViewById(R.id.application_list);
	}

	private ListAdapter adapter() {
		// The list has header or footer views, so its adapter is a HeaderViewListAdapter;
		// unwrapping it gives positions that start at the first app row.
		return ((HeaderViewListAdapter) listView().getAdapter()).getWrappedAdapter();
	}

	private View row(int position) {
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so each
		// call reflects the adapter's current state, such as after pause and resume.
		return adapter().getView(position, null, listView());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}


	private static String apkUrl(String packageName) {
		// The APK address for a package, e.g. com.example.ledger gives BASE plus
		// /files/com.example.ledger.apk; record() and getDownLoader() key on this same string.
		return StubServer.BASE + "/files/" + packageName + ".apk";
	}

	/** Makes the package look installed, with a launcher activity. */
	private void install(String packageName) {
		// Registers the package, then adds an activity named <package>.Main answering MAIN with
		// the LAUNCHER category, so a launch lookup for the package finds it; installAndOpen
		// expects exactly that class name.
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		pm.installPackage(info);
		ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);
	}

	private void record(String packageName, String contId) {
		// Stores a record the way the app would, with the APK URL, file name, package and content
		// id; the content id is what report requests carry, e.g. 7002 becomes
		// installApp.msp?c=7002.
		ApplicationDao dao = new ApplicationDao(app);
		dao.saveInfo(new ApplicationDownloadItemInfo(apkUrl(packageName), packageName + ".apk", packageName, "", "",
				contId, "", "", "", 0));
		dao.closeDb();
	}

	/** Saves the package's APK as served, less its last {@code cut} bytes, into the download folder. */
	private static File saveApk(String packageName, int cut) throws Exception {
		// Named <package>.apk in DOWNLOADPATH, matching the file name record() stores.
		File apk = new File(ProjectRelateUtils.DOWNLOADPATH + packageName + ".apk");
		// Fetched over HTTP from the stub server, so the bytes are what the app itself would
		// download; Files.copy refuses an existing target, which the per-test folder avoids.
		try (InputStream in = new URL(apkUrl(packageName)).openStream()) {
			Files.copy(in, apk.toPath());
		}
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			// Drops the last cut bytes: with cut 100 the file is 100 bytes short of the served
			// length, and cut 0 leaves it complete.
			file.setLength(file.length() - cut);
		}
		return apk;
	}

	@Test
	public void list() throws Exception {
		// Row 0 is installed and should offer to open; row 2 has neither record nor file and
		// should offer to download.
		install("com.example.reader");
		// A download cut short is offered to resume, not to install.
		record("com.example.weather", "7002");
		saveApk("com.example.weather", 100);
		openList();
		View reader = row(0);
		assertEquals("天天阅读", text(reader, R.id.title));
		assertEquals("海量图书免费读。", text(reader, R.id.description));
		assertEquals("打开", text(reader, R.id.item_ll_text));
		assertEquals("已暂停", text(row(1), R.id.item_ll_text));
		assertEquals("下载", text(row(2), R.id.item_ll_text));
		ImageView icon = reader.findViewById(R.id.item_image);
		// The icon is set asynchronously after the row is built, so it is waited for.
		assertTrue(waitFor(() -> icon.getDrawable() != null));
	}

	/** The home page's 应用 and 游戏 buttons open the app list and the game list. */
	@Test
	public void homeEntries() throws Exception {
		// Cleared so the wait below proves this launch of home has filled it.
		AppConst.gameListUrl = null;
		main = MainScreenJobsTest.launch();
		assertTrue(waitFor(() -> AppConst.gameListUrl != null));
		main.findViewById(R.id.app_list).performClick();
		// The click only records a started intent; the test builds the list screen from that
		// intent itself.
		controller = Robolectric.buildActivity(ApplicationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		assertTrue(waitFor(() -> adapter().getCount() == 3));
		assertEquals("天天阅读", text(row(0), R.id.title));
		main.findViewById(R.id.game_list).performClick();
		controller = Robolectric.buildActivity(ApplicationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		assertTrue(waitFor(() -> adapter().getCount() == 2));
		assertEquals("方块消消乐", text(row(0), R.id.title));
		// Each list is fetched exactly once, told apart by the type in its query.
		assertEquals(1, rule.requests("appList.jsp?type=app"));
		assertEquals(1, rule.requests("appList.jsp?type=game"));
	}

	@Test
	public void listBeforeHomeLoaded() throws Exception {
		AppConst.appListUrl = null;
		// Home was never launched, so appListUrl is still null when the screen starts.
		controller = Robolectric.buildActivity(ApplicationActivity.class).setup();
		assertEquals("数据加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(0, adapter().getCount());
	}

	@Test
	public void downloadPauseResume() throws Exception {
		openList();
		// The button of row 2, the ledger package, which has no record or file yet.
		View button = row(2).findViewById(R.id.item_ll);
		button.performClick();
		assertEquals("下载中", text(button, R.id.item_ll_text));
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		// Looked up by the same URL the row uses, so the assertions can read its downloading flag
		// directly.
		ApplicationDownLoader loader = new ApplicationDownloadManager(main).getDownLoader(apkUrl("com.example.ledger"));
		// The download is recorded before the file is asked for.
		assertTrue(waitFor(() -> rule.requests("/files/com.example.ledger.apk") == 1));
		// A second click pauses, and the loader stops at once.
		button.performClick();
		assertEquals("已暂停", text(button, R.id.item_ll_text));
		assertFalse(loader.isdownloading());
		// A third click resumes; the wait then lasts until the download ends.
		button.performClick();
		assertEquals("下载中", text(button, R.id.item_ll_text));
		assertTrue(waitFor(() -> !loader.isdownloading()));
		// Reported only the first time.
		assertEquals(1, rule.requests("/clt/clt/downloadApp.msp?c=7003"));
		// Back on the screen the complete file is offered for install.
		controller.pause().resume();
		assertEquals("安装", text(row(2), R.id.item_ll_text));
	}

	@Test
	public void installAndOpen() throws Exception {
		// Reader is installed; weather gets a complete APK but no record.
		install("com.example.reader");
		File apk = saveApk("com.example.weather", 0);
		ApplicationActivity screen = openList();
		row(0).findViewById(R.id.item_ll).performClick();
		// The open button launches the launcher activity that install() registered.
		Intent launch = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.example.reader.Main", launch.getComponent().getClassName());
		// Opening also reports the activation, carrying the row's content id.
		assertTrue(waitFor(() -> rule.requests("/clt/clt/activeApp.msp?c=7001") == 1));

		View button = row(1).findViewById(R.id.item_ll);
		assertEquals("安装", text(button, R.id.item_ll_text));
		button.performClick();
		// Install is an ACTION_VIEW intent on the file's URI with the package-archive MIME type.
		Intent installer = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(Uri.fromFile(apk), installer.getData());
	}

	@Test
	public void detail() throws Exception {
		ApplicationActivity screen = openList();
		// Both the icon and the row body open the detail screen with a URL ending in the row's
		// content id.
		row(0).findViewById(R.id.item_image).performClick();
		Intent first = shadowOf(screen).getNextStartedActivity();
		assertEquals(ApplicationDetailActivity.class.getName(), first.getComponent().getClassName());
		assertTrue(first.getStringExtra("url").endsWith("/appDetail.jsp?c=7001"));
		row(1).findViewById(R.id.item_rl).performClick();
		Intent second = shadowOf(screen).getNextStartedActivity();
		assertTrue(second.getStringExtra("url").endsWith("/appDetail.jsp?c=7002"));
		// The detail screen loads exactly the URL it was given into its WebView.
		ApplicationDetailActivity detail = Robolectric.buildActivity(ApplicationDetailActivity.class, second).setup()
				.get();
		WebView web = detail.findViewById(R.id.application_webview);
		assertEquals(second.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void installedReport() throws Exception {
		main = MainScreenJobsTest.launch();
		// Only weather has a download record, with content id 7002.
		record("com.example.weather", "7002");
		// A package the app never downloaded: its broadcast must send no report.
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
		assertTrue(waitFor(() -> rule.requests("/clt/clt/installApp.msp?c=7002") == 1));
		// One installApp request in all shows the package without a record sent nothing.
		assertEquals(1, rule.requests("installApp.msp"));
	}
}
