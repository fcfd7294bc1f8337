/*
 * Drives the search screen under Robolectric against the rule's stub server. Each test starts
 * SearchActivity (hotKeys reaches it from MainActivity), types a key word and presses search
 * through clickAndWait, where the spinner closing marks the end of the request. It then reads the
 * result header, the related list and the full-works list through their adapters. The helpers
 * share no state: head, footer, rows and row index into XListView adapters, where position 0 is
 * the list's pull header and the last position is the load-more footer. The rule's request counts
 * show which queries reached the server and how often.
 */
package com.calnolor.peoplevideo.activity;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolor.peoplevideo.StubServerRule;
import com.mvch.gehuashoujidianshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen's jobs against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
	@Rule
	public StubServerRule rule = new StubServerRule();

	@Test
	public void hotKeys() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the main screen has its search button and the latest dialog, its loading
		// spinner, has closed, so the click below lands on a ready screen.
		assertTrue(waitFor(() -> main.findViewById(R.id.tvSearch) != null && !ShadowDialog.getLatestDialog().isShowing()));
		main.findViewById(R.id.tvSearch).performClick();
		// Replays the intent MainActivity actually fired, so the search screen gets whatever
		// extras the home tab sends.
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		GridView grid = a.findViewById(R.id.seach_hot_key_grid_view);
		assertTrue(waitFor(() -> grid.getAdapter() != null));
		assertEquals(6, grid.getAdapter().getCount());
		// Position 3 of the six hot keys is built through the grid's own adapter, so the label and
		// click listener are the real ones.
		TextView key = grid.getAdapter().getView(3, null, grid).findViewById(R.id.searchkey);
		assertEquals("李华", key.getText().toString());
		// Tapping a hot key fills the edit text and also runs the search, which is why the spinner
		// wait is needed.
		clickAndWait(key);
		assertEquals("李华", text(a, R.id.search_edit_text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_detail_linear_layout).getVisibility());
		// The all-works label carries the match count in brackets, 5 works for this name.
		assertEquals("全部作品(5)", text(a, R.id.all_video_text_view));
	}

	@Test
	public void search() throws Exception {
		SearchActivity a = start();
		// With the box empty, the keydatanull toast appears and the zero count shows no
		// searchWorksData request was sent.
		a.findViewById(R.id.search_button).performClick();
		assertEquals(a.getString(R.string.keydatanull), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rule.requests("searchWorksData"));

		search(a, "大");
		View head = head(a);
		assertEquals("全部作品(3)", text(a, R.id.all_video_text_view));
		assertEquals("幸运大奖", text(head, R.id.video_category_title_text_view_one));
		assertEquals("李华,陈静", text(head, R.id.actor_name_text_view_one));
		assertEquals("中国", text(head, R.id.location_text_view_one));
		// The first header work shows no episode row, while the second shows its sixth episode
		// slot.
		assertEquals(View.GONE, head.findViewById(R.id.section_linear_layout_part1).getVisibility());
		assertEquals("周末大聚会", text(head, R.id.video_category_title_text_view_two));
		assertEquals(View.VISIBLE, head.findViewById(R.id.section_text_view6_part2).getVisibility());
		ImageView poster = head.findViewById(R.id.video_picture_head_image_view_one);
		// Picasso hands its results over after a 200 ms batch, on the clock Robolectric holds still.
		assertTrue(waitFor(() -> {
			// Each poll steps the paused main looper by 50 ms, so a few polls pass the 200 ms
			// batch; without stepping, the drawable would never arrive.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return poster.getDrawable() != null;
		}));
		assertEquals("共找到4个结果", text(head, R.id.find_video_count_text_view));
		// The related titles are listed in the order the server returned them, two per adapter
		// row.
		assertEquals(Arrays.asList("周末大聚会", "黑夜守望", "幸运大奖", "厨艺大比拼"), related(a));

		// A key word with no match must clear the header left by the previous search: both work
		// parts go GONE, the count reads 0 and the related list is empty, all checked on the same
		// header view.
		search(a, "片");
		assertEquals("全部作品(0)", text(a, R.id.all_video_text_view));
		assertEquals(View.GONE, head.findViewById(R.id.video_head_part_one).getVisibility());
		assertEquals(View.GONE, head.findViewById(R.id.video_head_part_two).getVisibility());
		assertEquals("共找到0个结果", text(head, R.id.find_video_count_text_view));
		assertEquals(0, related(a).size());
	}

	/** A search the server does not answer still closes its spinner. */
	@Test
	public void searchWithoutServer() throws Exception {
		SearchActivity a = start();
		// With the server stopped the request fails; search() still asserts through clickAndWait
		// that the spinner opened and then closed, which is the whole check.
		rule.server.stop();
		search(a, "大");
	}

	/** The header is reused: slots hidden for a short series (4) or a film come back for a long series. */
	@Test
	public void episodeSlotsFollowEachSearch() throws Exception {
		SearchActivity a = start();
		// 厨艺 (a short series of 4) and then 大 (a film in part one) hide slots; the third search, a
		// long series, must bring part one and its slots 5 and 6 back on the same header.
		search(a, "厨艺");
		search(a, "大");
		search(a, "山城往事");
		View head = head(a);
		assertEquals(View.VISIBLE, head.findViewById(R.id.section_linear_layout_part1).getVisibility());
		assertEquals(View.VISIBLE, head.findViewById(R.id.section_text_view5_part1).getVisibility());
		assertEquals(View.VISIBLE, head.findViewById(R.id.section_text_view6_part1).getVisibility());
	}

	@Test
	public void sortAndMore() throws Exception {
		SearchActivity a = start();
		search(a, "中国");
		View head = head(a);
		TextView newest = head.findViewById(R.id.newest_text_view);
		TextView watch = head.findViewById(R.id.watch_text_view);
		TextView score = head.findViewById(R.id.score_text_view);
		// The first search uses the newest order, so 全国天气预报 leads.
		assertEquals("全国天气预报", related(a).get(0));
		watch.performClick();
		// The watch tab sends a new request; waitFor polls until the leading title changes.
		assertTrue(waitFor(() -> related(a).get(0).equals("周末大聚会")));
		// The chosen tab turns blue and the one it replaced goes back to black.
		assertEquals(a.getResources().getColor(R.color.blue), watch.getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.black), newest.getCurrentTextColor());
		score.performClick();
		assertTrue(waitFor(() -> related(a).get(0).equals("山城往事")));
		// The selected tab again sends nothing.
		score.performClick();
		// One orderType=3 request in total shows the second click on the already selected tab sent
		// nothing.
		assertEquals(1, rule.requests("orderType=3"));
		newest.performClick();
		assertTrue(waitFor(() -> related(a).get(0).equals("全国天气预报")));
		// Two orderType=0 requests: the first search and this switch back.
		assertEquals(2, rule.requests("orderType=0"));

		clickAndWait(footer(a, R.id.search_detail_xlist_view));
		// The footer asks for page 2 in the newest order; the list then holds 12 titles, and after
		// page 3 it holds 18.
		assertEquals(1, rule.requests("orderType=0&page=2"));
		assertEquals(12, related(a).size());
		clickAndWait(footer(a, R.id.search_detail_xlist_view));
		assertEquals(18, related(a).size());
		// After the last page the footer's content is hidden, so no further load can be asked for.
		assertEquals(View.GONE, footer(a, R.id.search_detail_xlist_view).findViewById(R.id.xlistview_footer_content)
				.getVisibility());
	}

	@Test
	public void allWorks() throws Exception {
		SearchActivity a = start();
		// Two works are all the header shows: the full list stays shut.
		search(a, "心");
		a.findViewById(R.id.all_video_text_view).performClick();
		// The related panel is still the one shown, so the click opened nothing.
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_detail_linear_layout).getVisibility());

		// Actors are comma-joined, so "," matches 13 works: pages of 6, 6 and 1.
		search(a, ",");
		clickAndWait(a.findViewById(R.id.all_video_text_view));
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_work_detail_linear_layout).getVisibility());
		assertEquals(6, rows(a, R.id.search_work_detail_xlist_view).getCount());
		clickAndWait(footer(a, R.id.search_work_detail_xlist_view));
		clickAndWait(footer(a, R.id.search_work_detail_xlist_view));
		assertEquals(13, rows(a, R.id.search_work_detail_xlist_view).getCount());
		// Index 12 is the single work on page 3; its title proves the last page was appended, not
		// swapped in.
		assertEquals("周末大聚会", text(row(a, R.id.search_work_detail_xlist_view, 12), R.id.video_category_title_text_view_one));
		assertEquals(View.GONE, footer(a, R.id.search_work_detail_xlist_view)
				.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	@Test
	public void open() throws Exception {
		SearchActivity a = start();
		search(a, "大");
		View head = head(a);
		head.findViewById(R.id.play_text_view_one).performClick();
		// The header's play button opens work one as objType 1 with no dramasel extra.
		assertOpens(a, "n=102&c=1010&objType=1", 1, 0);
		head.findViewById(R.id.section_text_view3_part2).performClick();
		// Episode slot 3 of work two opens that work as objType 0 with dramasel 3.
		assertOpens(a, "n=301&c=3001&objType=0", 0, 3);
		head.findViewById(R.id.section_text_view6_part2).performClick();
		// Slot 6 opens the same work but sends no dramasel extra at all.
		assertOpens(a, "n=301&c=3001&objType=0", 0, 0);
		// Tapping a related item's image opens its content the same way.
		row(a, R.id.search_detail_xlist_view, 0).findViewById(R.id.image).performClick();
		assertOpens(a, "n=301&c=3001&objType=0", 0, 0);

		clickAndWait(a.findViewById(R.id.all_video_text_view));
		row(a, R.id.search_work_detail_xlist_view, 2).findViewById(R.id.section_text_view2_part1).performClick();
		// In the full-works list, row 2's second slot opens c=3002 with dramasel 2.
		assertOpens(a, "n=301&c=3002&objType=0", 0, 2);
	}

	@Test
	public void back() throws Exception {
		SearchActivity a = start();
		search(a, "大");
		clickAndWait(a.findViewById(R.id.all_video_text_view));
		// Each back press closes one level: first the works list, then the results, and only the
		// third press finishes the activity.
		back(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_detail_linear_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.search_work_detail_linear_layout).getVisibility());
		back(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_hot_key_linear_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.search_detail_linear_layout).getVisibility());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
	}

	/** The search screen as the home tab's search button starts it, with its hot keys loaded. */
	private SearchActivity start() throws Exception {
		// Built from a plain intent; it waits only for the hot-key adapter so that later searches
		// run on a ready screen.
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
		GridView grid = a.findViewById(R.id.seach_hot_key_grid_view);
		assertTrue(waitFor(() -> grid.getAdapter() != null));
		return a;
	}

	private static void search(Activity a, String keyWord) throws Exception {
		((EditText) a.findViewById(R.id.search_edit_text)).setText(keyWord);
		clickAndWait(a.findViewById(R.id.search_button));
	}

	/** Clicks the view and waits until the spinner it opened has closed. */
	private static void clickAndWait(View v) throws Exception {
		v.performClick();
		// The spinner is read as the latest dialog right after the click, so the click must open
		// it at once; asserting that it is showing keeps the wait from passing on an older dialog
		// that had already closed.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		assertTrue(waitFor(() -> !spinner.isShowing()));
	}

	private static void back(Activity a) {
		// Sends a full press, down then up, as the hardware key does.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}


	private static void assertOpens(Activity a, String query, int objType, int dramasel) {
		// Takes the next started intent, so each call uses up the intent of exactly one click.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getStringExtra("conturl"), i.getStringExtra("conturl")
				.endsWith("/clt/pages/clt/rmsx/detailContent.jsp?" + query));
		assertEquals(objType, i.getIntExtra("objectid", -1));
		// dramasel must be present only when positive; for 0 the extra must be absent, and the
		// default 0 then matches.
		assertEquals(dramasel > 0, i.hasExtra("dramasel"));
		assertEquals(dramasel, i.getIntExtra("dramasel", 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The header above the related list (after the list's own pull header). */
	private static View head(Activity a) {
		ListView list = a.findViewById(R.id.search_detail_xlist_view);
		// Position 0 is the list's pull header, so position 1 is the search header; getView hands
		// back the header view itself, which tests keep across searches.
		return list.getAdapter().getView(1, null, list);
	}

	private static View footer(Activity a, int listId) {
		ListView list = a.findViewById(listId);
		// The last adapter position is the load-more footer.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static Adapter rows(Activity a, int listId) {
		ListView list = a.findViewById(listId);
		// Unwrapping the HeaderViewListAdapter makes counts and positions skip the header and
		// footer views.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Row r of a list as its adapter draws it. */
	private static View row(Activity a, int listId, int r) {
		return rows(a, listId).getView(r, null, (ListView) a.findViewById(listId));
	}

	/** Titles of the related items shown, two per row. */
	private static List<String> related(Activity a) {
		List<String> titles = new ArrayList<String>();
		// Each row holds two item slots; a hidden slot (the spare one in an odd last row) is
		// skipped, so the list keeps only the titles shown, in screen order.
		for (int r = 0; r < rows(a, R.id.search_detail_xlist_view).getCount(); r++) {
			View row = row(a, R.id.search_detail_xlist_view, r);
			for (int id : new int[] { R.id.item1, R.id.item2 }) {
				View item = row.findViewById(id);
				if (item.getVisibility() == View.VISIBLE) {
					titles.add(text(item, R.id.text1));
				}
			}
		}
		return titles;
	}
}
