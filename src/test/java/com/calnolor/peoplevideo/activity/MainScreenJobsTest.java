/*
 * Launches the app from SplashActivity through to MainActivity under Robolectric and checks the
 * bottom tabs, the offline start, the back-key exit dialog, the version check with its update
 * download, the two dialog classes built directly, and the column picker. Every test starts from
 * launch(), which marks the guide as seen so the splash's next started activity is the main
 * screen. The stub server rule supplies the home data and the update answer, which a test sets
 * with setUpdate before launching. Dialogs are found through ShadowDialog, and the exit test
 * installs a SecurityManager so System.exit throws instead of ending the JVM.
 */
package com.calnolor.peoplevideo.activity;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calnolor.peoplevideo.StubServerRule;
import com.calnolor.peoplevideo.fragment.CenterFragment;
import com.calnolor.peoplevideo.fragment.ColumnFragment;
import com.calnolor.peoplevideo.fragment.DetailFragment;
import com.calnolor.peoplevideo.fragment.HomeFragment;
import com.calnolor.peoplevideo.utils.MyDialog;
import com.calnolor.peoplevideo.utils.MyProgressDialog;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.mvch.gehuashoujidianshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;

/** The main screen's jobs (tabs, exit, version check, column picker) from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
	/**
	 * A new rule per test instance gives each test its own stub server and request counts.
	 */
	@Rule
	public StubServerRule rule = new StubServerRule();

	/** Starts the app at the launcher after the guide has been seen and follows it to the main screen. */
	public static MainActivity launch() {
		// The flag is written before the splash is built so it is already in place when the splash
		// starts.
		SharedPreferenceUtil.setInfoToShared("isfirststart", "0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	static boolean shown(MainActivity main, String tag) {
		// findFragmentByTag returns null for a tag never added, so this throws rather than
		// returning false; callers wait only for tags the clicked tab creates.
		return main.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
	}

	static MyDialog myDialog() {
		// The shown-dialogs list may hold dialogs since closed, so isShowing is checked; the first
		// showing MyDialog is returned, null when none is up.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof MyDialog && d.isShowing()) {
				return (MyDialog) d;
			}
		}
		return null;
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void back(MainActivity main) {
		// Only the DOWN event is sent, through the activity's normal key dispatch.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void mainTabs() throws Exception {
		MainActivity main = launch();
		assertTrue(main.currFragment instanceof HomeFragment);
		// Waiting for the head data makes sure the home load has finished before the home.jsp
		// count is taken further down.
		assertTrue(waitFor(() -> ((HomeFragment) main.currFragment).mHeadBean != null));
		main.findViewById(R.id.columnradiobutton).performClick();
		assertTrue(waitFor(() -> shown(main, "TAG1")));
		assertTrue(main.currFragment instanceof ColumnFragment);
		assertFalse(shown(main, "TAG0"));
		main.findViewById(R.id.centerradiobutton).performClick();
		assertTrue(waitFor(() -> shown(main, "TAG2")));
		assertTrue(main.currFragment instanceof CenterFragment);
		// Home comes back as it was: its data is there, so it is not loaded again.
		int homeLoads = rule.requests("home.jsp");
		main.findViewById(R.id.homeradiobutton).performClick();
		assertTrue(waitFor(() -> shown(main, "TAG0")));
		assertFalse(shown(main, "TAG2"));
		assertEquals(homeLoads, rule.requests("home.jsp"));
	}

	@Test
	public void offlineStartOpensMine() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and Wi-Fi are reported DISCONNECTED, so the app starts on the Mine tab and
		// never requests home.jsp.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		MainActivity main = launch();
		assertTrue(main.currFragment instanceof CenterFragment);
		assertEquals(R.id.centerradiobutton, main.rgMain.getCheckedRadioButtonId());
		assertEquals(0, rule.requests("home.jsp"));
	}

	/** Turns System.exit into an exception that records the status. */
	static class ExitTrap extends SecurityManager {
		/**
		 * Stays null until checkExit runs, so the exit test's comparison with 0 also proves exit
		 * was reached.
		 */
		Integer status;

		/**
		 * Both checkPermission overrides allow everything, so installing the trap blocks nothing
		 * but exit.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			// Throwing unwinds System.exit back into the click in the test instead of stopping the
			// JVM.
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void exit() throws Exception {
		MainActivity main = launch();
		// other keys, volume among them, are left to the system
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertNull(myDialog());
		// The first back shows the confirm dialog; cancel closes it and the activity keeps
		// running.
		back(main);
		MyDialog d = myDialog();
		assertEquals("提示", text(d, R.id.title));
		assertEquals("确定要退出吗？", text(d, R.id.message));
		d.findViewById(R.id.cancelbtn).performClick();
		assertFalse(d.isShowing());
		assertFalse(main.isFinishing());

		back(main);
		MyDialog again = myDialog();
		ExitTrap trap = new ExitTrap();
		// The trap is installed only around the OK click and removed in finally so later tests run
		// without it; fail throws an AssertionError, which the catch does not take, so an OK that
		// returns normally fails the test.
		System.setSecurityManager(trap);
		try {
			again.findViewById(R.id.okbtn).performClick();
			fail("the app did not exit");
		} catch (SecurityException expected) {
			assertEquals(Integer.valueOf(0), trap.status);
		} finally {
			System.setSecurityManager(null);
		}
		// Since exit threw, anything the app does after it never ran, so finishing proves finish
		// was called before exit.
		assertTrue(main.isFinishing());
	}

	@Test
	public void versionCheck() throws Exception {
		// With type "1" the update dialog keeps its cancel button; the forced test uses "2" and
		// expects it GONE.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		rule.server.setUpdate("2.1.0", "1");
		MainActivity main = launch();
		assertTrue(waitFor(() -> myDialog() != null));
		MyDialog d = myDialog();
		assertEquals(main.getString(R.string.dialog_update_title), text(d, R.id.title));
		assertEquals("发现新版本2.1.0，修复了若干问题，是否更新？", text(d, R.id.message));
		assertEquals(View.VISIBLE, d.findViewById(R.id.cancelbtn).getVisibility());
		d.findViewById(R.id.okbtn).performClick();
		// OK replaces the prompt with MyProgressDialog while the package downloads; the install
		// intent then points at the saved APK of 64 * 1024 = 65536 bytes, and the main screen
		// finishes.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyProgressDialog);
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("peoplevideo-2.1.0.apk", apk.getName());
		assertEquals(64 * 1024, apk.length());
		assertTrue(main.isFinishing());
	}

	@Test
	public void updateWithoutStorageClosesTheProgressDialog() throws Exception {
		// Unmounted storage leaves nowhere to save the package: the progress dialog must close and
		// the main screen stays open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		rule.server.setUpdate("2.1.0", "1");
		MainActivity main = launch();
		assertTrue(waitFor(() -> myDialog() != null));
		myDialog().findViewById(R.id.okbtn).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof MyProgressDialog);
		assertTrue(waitFor(() -> !progress.isShowing()));
		assertFalse(main.isFinishing());
	}

	@Test
	public void dialogsBuiltWithoutAThemeHaveTheirViews() throws Exception {
		MainActivity main = launch();
		// Each constructor is checked to inflate its own layout, since the texts are read straight
		// from its views.
		MyProgressDialog plain = new MyProgressDialog(main);
		plain.setMax(100);
		plain.setProgress(40);
		assertEquals("40", text(plain, R.id.current_textview1));
		MyProgressDialog fixed = new MyProgressDialog(main, false, null);
		fixed.setMessage("更新包下载中...");
		assertEquals("更新包下载中...", text(fixed, R.id.message));
		assertFalse(shadowOf(fixed).isCancelable());
		MyDialog dialog = new MyDialog(main, true, null);
		dialog.setMyDialogMessage("确定要退出吗？");
		assertEquals("确定要退出吗？", text(dialog, R.id.message));
		assertTrue(shadowOf(dialog).isCancelable());
	}

	@Test
	public void versionCheckUpToDateOrForced() throws Exception {
		MainActivity main = launch();
		// the reply has been handled once the app holds it (the dialog would come in the same callback)
		assertTrue(waitFor(() -> ReflectionHelpers.getField(main, "updateBean") != null));
		assertNull(myDialog());

		// A second launch in the same test picks up the new answer; myDialog finds its dialog
		// because the first launch showed none.
		rule.server.setUpdate("3.0.0", "2");
		launch();
		assertTrue(waitFor(() -> myDialog() != null));
		MyDialog forced = myDialog();
		assertEquals(View.GONE, forced.findViewById(R.id.cancelbtn).getVisibility());
		// Both the DOWN and the UP of back are sent, and the forced dialog must still be showing.
		forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(forced.isShowing());
	}

	@Test
	public void columnPicker() throws Exception {
		MainActivity main = launch();
		// The picker is built from an intent on the launched main screen; tapping cell 1 finishes
		// it and switches that main screen into its second-column mode, shown as a DetailFragment
		// under TAG_2 whose title is the chosen column.
		TypeGridViewActivity picker = Robolectric
				.buildActivity(TypeGridViewActivity.class, new Intent(main, TypeGridViewActivity.class)).setup().get();
		GridView grid = picker.findViewById(R.id.gvColumn);
		assertTrue(waitFor(() -> grid.getAdapter() != null));
		assertEquals(5, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("电视剧", ((TextView) cell.findViewById(R.id.tvTitle)).getText().toString());
		grid.performItemClick(cell, 1, 1);
		assertTrue(picker.isFinishing());
		assertTrue(main.isSecondColumn);
		assertTrue(waitFor(() -> main.currFragment instanceof DetailFragment && shown(main, "TAG_2")));
		TextView title = main.currFragment.getView().findViewById(R.id.title);
		assertEquals("电视剧", title.getText().toString());
	}

}
