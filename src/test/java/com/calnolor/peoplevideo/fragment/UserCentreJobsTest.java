/*
 * Robolectric tests for the 我的 user centre and the personal list screen (CenterDatailFragment),
 * together with static helpers that CacheJobsTest also uses. Each test seeds the stub server with
 * history or favourites for PHONE and then opens 我的; the mine helper logs in first and waits until
 * a counter shows the seeded count. The tests then click tabs, footers, rows and dialog buttons
 * and dispatch swipes. They check the bound rows, the activities started and the request paths
 * logged by the server. Items are read through items(), because these lists wrap their data
 * adapter in a HeaderViewListAdapter.
 */
package com.calnolor.peoplevideo.fragment;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static com.calnolor.peoplevideo.activity.AccountJobsTest.centre;
import static com.calnolor.peoplevideo.activity.AccountJobsTest.logIn;
import static com.calnolor.peoplevideo.activity.AccountJobsTest.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolor.peoplevideo.StubServerRule;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.LoginActivity;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.usercenter.bean.UserRecordItemBean;
import com.calnolor.peoplevideo.utils.MyDialog;
import com.mvch.gehuashoujidianshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user centre (我的) with its tabs, and the personal list screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {
	@Rule
	public StubServerRule rule = new StubServerRule();

	/**
	 * The account used both to log in and to seed the server, so the seeded records belong to the
	 * logged-in user.
	 */
	static final String PHONE = "13800000000";
	/**
	 * The four tab panes of 我的; assertSection expects exactly one of them to be VISIBLE and the
	 * other three GONE.
	 */
	static final int[] SECTIONS = { R.id.user_record_linear_layout, R.id.user_cache_linear_layout,
			R.id.user_collection_linear_layout, R.id.user_order_linear_layout };

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	static Adapter items(ListView list) {
		// Returns the data adapter inside the header/footer wrapper, so getCount and getView skip
		// the extra rows; it returns null before the list has an adapter.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static Dialog prompt() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns the latest dialog only while it is a MyDialog that is still showing, so after a
		// close, null is returned.
		return d instanceof MyDialog && d.isShowing() ? d : null;
	}

	static String started(Activity a) {
		// Each call removes the next started activity from the queue, so every click that starts
		// one needs exactly one call.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Logs in and opens 我的 once its section list and the counter {@code counter} are loaded. */
	static View mine(MainActivity[] main, int counter, String count) throws Exception {
		assertTrue(logIn(new Intent(), PHONE, "123456"));
		main[0] = openMine().get();
		View root = centre(main[0]).getView();
		ListView sections = root.findViewById(R.id.xListView);
		// The wait covers both the section list adapter and the counter text, so the tab content
		// has loaded before the caller clicks.
		assertTrue(waitFor(() -> sections.getAdapter() != null && count.equals(text(root, counter))));
		return root;
	}

	@Test
	public void userCentreLoggedOut() throws Exception {
		MainActivity main = openMine().get();
		View root = centre(main).getView();
		assertEquals("点击登录", text(root, R.id.user_nickname));
		// A logged-out 我的 shows the login prompt dialog as soon as it opens.
		assertEquals(main.getString(R.string.person_ceneter_not_login_hint), text(prompt(), R.id.message));
		root.findViewById(R.id.user_nickname).performClick();
		assertEquals(LoginActivity.class.getName(), started(main));
		root.findViewById(R.id.user_nickname_text_view).performClick();
		assertEquals(LoginActivity.class.getName(), started(main));

		root.findViewById(R.id.user_record_button).performClick();
		assertEquals(main.getString(R.string.person_ceneter_not_login_hint_record), text(prompt(), R.id.message));
		View close = prompt().findViewById(R.id.closeimagevie);
		assertTrue(close.isShown());
		// The close icon must dismiss the prompt, after which prompt() returns null.
		close.performClick();
		assertNull(prompt());
		root.findViewById(R.id.user_collection_button).performClick();
		Dialog d = prompt();
		assertEquals(main.getString(R.string.person_ceneter_not_login_hint_collect), text(d, R.id.message));
		assertEquals("马上登录", text(d, R.id.okbtn));
		d.findViewById(R.id.okbtn).performClick();
		// 马上登录 both dismisses the dialog and starts LoginActivity.
		assertFalse(d.isShowing());
		assertEquals(LoginActivity.class.getName(), started(main));
	}

	static void assertSection(View root, int shown) {
		for (int id : SECTIONS) {
			assertEquals(id == shown ? View.VISIBLE : View.GONE, root.findViewById(id).getVisibility());
		}
	}

	@Test
	public void userCentreTabs() throws Exception {
		// Cache is the pane shown by default; each tab button then shows its own pane and hides
		// the rest.
		View root = centre(openMine().get()).getView();
		assertSection(root, R.id.user_cache_linear_layout);
		root.findViewById(R.id.user_record_button).performClick();
		assertSection(root, R.id.user_record_linear_layout);
		root.findViewById(R.id.user_collection_button).performClick();
		assertSection(root, R.id.user_collection_linear_layout);
		root.findViewById(R.id.user_order_button).performClick();
		assertSection(root, R.id.user_order_linear_layout);
		root.findViewById(R.id.user_cache_button).performClick();
		assertSection(root, R.id.user_cache_linear_layout);
	}

	/** Swipes the row at position left to open its option, then taps the option. */
	static void swipeDelete(ListView list, int position) {
		// Idling first lets the list lay out, so getChildAt finds the row; the index is made
		// relative to the first visible position.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		float right = list.getWidth() - 10;
		// For a 480-pixel-wide list, the finger goes down at x 470, moves to 450 and then 320, and
		// lifts at 320, which slides the row open; the second down and up at 470 taps the option
		// revealed near the right edge.
		float[][] steps = { { MotionEvent.ACTION_DOWN, right }, { MotionEvent.ACTION_MOVE, right - 20 },
				{ MotionEvent.ACTION_MOVE, right - 150 }, { MotionEvent.ACTION_UP, right - 150 },
				{ MotionEvent.ACTION_DOWN, right }, { MotionEvent.ACTION_UP, right } };
		for (float[] s : steps) {
			long now = SystemClock.uptimeMillis();
			// Arguments are down time, event time, action, x, y and meta state 0; the event is
			// recycled once dispatched.
			MotionEvent e = MotionEvent.obtain(now, now, (int) s[0], s[1], y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void historyTab() throws Exception {
		// The record for 1001 is seeded with different numbers from the six others and is expected
		// last, on page 2, as 已看完 and 更早.
		rule.server.addHistory(PHONE, "1001", 6120, 6120, 2);
		for (int i = 2; i <= 7; i++) {
			rule.server.addHistory(PHONE, "100" + i, 150, 5400, 0);
		}
		MainActivity[] main = new MainActivity[1];
		View root = mine(main, R.id.user_record, "7");
		ListView list = root.findViewById(R.id.record_list_view);
		// Keeping the first adapter lets the wait tell when the record tab's own load has replaced
		// it.
		Adapter first = list.getAdapter();
		root.findViewById(R.id.user_record_button).performClick();
		// Seven records arrive six per page, so the first page binds 6 rows.
		assertTrue(waitFor(() -> list.getAdapter() != first && items(list).getCount() == 6));
		View row = items(list).getView(0, null, list);
		assertEquals("黑夜守望", text(row, R.id.video_title_text_view));
		assertEquals("观看至2分钟", text(row, R.id.video_play_time_text_view));
		assertEquals("今天", text(row, R.id.video_date_text_view));

		// The last position of the wrapped adapter is the footer, and clicking it loads page 2,
		// which adds the seventh record.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertTrue(waitFor(() -> items(list).getCount() == 7));
		assertTrue(rule.server.requests().contains("/clt/clt/myHistory.msp?page=2"));
		row = items(list).getView(6, null, list);
		assertEquals("长城之外", text(row, R.id.video_title_text_view));
		assertEquals("已看完", text(row, R.id.video_play_time_text_view));
		assertEquals("更早", text(row, R.id.video_date_text_view));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent detail = shadowOf(main[0]).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("objectid", -1));
		assertEquals("http://app.video.example/clt/pages/clt/rmsx/detailContent.jsp?n=1007&c=1007&objType=1",
				detail.getStringExtra("conturl"));

		// The id is read before the swipe because the row is removed.
		String id = ((UserRecordItemBean) list.getItemAtPosition(1)).getId();
		swipeDelete(list, 1);
		// The row is removed locally at once, while the remove request reaches the server
		// asynchronously, hence the wait on the next line.
		assertEquals(6, items(list).getCount());
		assertTrue(waitFor(() -> rule.server.requests().contains("/clt/clt/removeHistory.msp?historyIds=" + id)));

		root.findViewById(R.id.record_delete_all_image_view).performClick();
		Dialog d = prompt();
		assertEquals("确定要全部清除吗？", text(d, R.id.message));
		d.findViewById(R.id.okbtn).performClick();
		// Confirming clears the list at once, and the isAll=1 request follows asynchronously.
		assertEquals(0, items(list).getCount());
		assertTrue(waitFor(() -> rule.server.requests().contains("/clt/clt/removeHistory.msp?isAll=1")));
	}

	@Test
	public void favouritesTab() throws Exception {
		for (int i = 1; i <= 6; i++) {
			rule.server.addFavourite(PHONE, "100" + i, "1");
		}
		// Six films (type "1") and one series (type "0") make seven favourites; the series binds
		// first and shows an episode count, while a film shows its duration.
		rule.server.addFavourite(PHONE, "2001", "0");
		MainActivity[] main = new MainActivity[1];
		View root = mine(main, R.id.user_star, "7");
		ListView list = root.findViewById(R.id.collection_list_view);
		Adapter first = list.getAdapter();
		root.findViewById(R.id.user_collection_button).performClick();
		assertTrue(waitFor(() -> list.getAdapter() != first && items(list).getCount() == 6));
		View row = items(list).getView(0, null, list);
		assertEquals("山城往事", text(row, R.id.video_title_tex_tview));
		assertEquals("共12集", text(row, R.id.video_size_text_view));
		row = items(list).getView(1, null, list);
		assertEquals("极速营救", text(row, R.id.video_title_tex_tview));
		assertEquals("01:30:00", text(row, R.id.video_size_text_view));

		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertTrue(waitFor(() -> items(list).getCount() == 7));
		assertTrue(rule.server.requests().contains("/clt/clt/getFavoriteList.msp?page=2"));
		// The tab's load and its next page leave the one favourites section of the page.
		ListView sections = root.findViewById(R.id.xListView);
		assertEquals(3, items(sections).getCount());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent detail = shadowOf(main[0]).getNextStartedActivity();
		// The series favourite opens its detail screen with objectid 0 and the objType=0 page
		// address.
		assertEquals(0, detail.getIntExtra("objectid", -1));
		assertEquals("http://app.video.example/clt/pages/clt/rmsx/detailContent.jsp?n=2001&c=2001&objType=0",
				detail.getStringExtra("conturl"));

		swipeDelete(list, 1);
		assertEquals(6, items(list).getCount());
		assertTrue(waitFor(() -> rule.server.requests()
				.contains("/clt/clt/deleteFavorite.msp?objectId=2001&objectType=0&deleteType=1")));
	}

	/** The personal list screen as the app starts it; returns its one section's row. */
	static View personalList(Intent intent) throws Exception {
		// The screen title must equal the 页面 extra. 我的通知 has no list, so its Tips view is
		// returned; for other pages the first section row of the list is returned.
		CenterDatailFragment screen = Robolectric.buildActivity(CenterDatailFragment.class, intent).setup().get();
		assertEquals(intent.getStringExtra("页面"), text(screen.getWindow().getDecorView(), R.id.title));
		if (intent.getStringExtra("页面").equals("我的通知")) {
			return screen.findViewById(R.id.Tips);
		}
		ListView list = screen.findViewById(R.id.xListView);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		return items(list).getView(0, null, list);
	}

	@Test
	public void personalListScreen() throws Exception {
		rule.server.addHistory(PHONE, "1001", 600, 6120, 0);
		rule.server.addFavourite(PHONE, "1002", "1");
		MainActivity[] main = new MainActivity[1];
		// With one history record seeded, the record counter must show "1".
		View root = mine(main, R.id.user_record, "1");
		ListView sections = root.findViewById(R.id.xListView);
		assertTrue(waitFor(() -> items(sections).getCount() == 4));
		for (int i = 0; i < 4; i++) {
			String name = ((RecBean) items(sections).getItem(i)).getName();
			// Each section's more button starts the personal list screen with the section name in
			// 页面; only 我的收藏 and 我的通知 are opened further.
			items(sections).getView(i, null, sections).findViewById(R.id.moreButton).performClick();
			Intent intent = shadowOf(main[0]).getNextStartedActivity();
			assertEquals(name, intent.getStringExtra("页面"));
			if (name.equals("我的收藏") || name.equals("我的通知")) {
				View row = personalList(intent);
				if (name.equals("我的通知")) {
					assertEquals(View.VISIBLE, row.getVisibility());
				} else {
					ListView inner = row.findViewById(R.id.hListView);
					assertEquals("雪域追踪", text(items(inner).getView(0, null, inner), R.id.title));
				}
			}
		}

		// The home tab offers a watch_record entry that opens the personal list under 观看记录.
		main[0].findViewById(R.id.homeradiobutton).performClick();
		assertTrue(waitFor(() -> main[0].findViewById(R.id.watch_record).isShown()));
		main[0].findViewById(R.id.watch_record).performClick();
		View row = personalList(shadowOf(main[0]).getNextStartedActivity());
		assertEquals("观看记录", text(row, R.id.headTitle));
		ListView inner = row.findViewById(R.id.hListView);
		View item = items(inner).getView(0, null, inner);
		assertEquals("长城之外", text(item, R.id.title));
		// Only the 观看日期 prefix and the first two digits of the year are checked, so the exact date
		// does not matter.
		assertTrue(text(item, R.id.user_record).startsWith("观看日期:20"));
	}
}
