/*
 * Drives browsing on the main screen under Robolectric against the stub server. openHome launches
 * through MainScreenJobsTest and waits for the banner and the first recommend tab; the tests then
 * tap banners, section rows, the channel grid and sort popups, and check the DetailActivity
 * intents and server request counts that follow. The main field is set by openHome and read by
 * sections, started and dimen, so every test runs openHome first, directly or through
 * openChannels. adapter unwraps header-wrapped lists so that positions count content rows only.
 */
package com.calnolor.peoplevideo.fragment;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnolor.peoplevideo.StubServerRule;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.activity.MainScreenJobsTest;
import com.calnolor.peoplevideo.activity.SearchActivity;
import com.calnolor.peoplevideo.viewflow.ViewFlow;
import com.calnolor.peoplevideo.views.XListView;
import com.mvch.gehuashoujidianshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Browsing from the main screen (home, banner, sections, channels) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingJobsTest {
	@Rule
	public StubServerRule rule = new StubServerRule();

	private MainActivity main;

	/** Launches the app and waits until home shows its banner and its first recommend tab its sections. */
	private HomeFragment openHome() throws Exception {
		main = MainScreenJobsTest.launch();
		HomeFragment home = (HomeFragment) main.currFragment;
		// Waits for the first banner's title and then for the first tab page's section adapter.
		assertTrue(waitFor(() -> "长城之外".equals(text(home.getView(), R.id.view_title))));
		assertTrue(waitFor(() -> adapter(sections()) != null));
		return home;
	}

	private ListView sections() {
		ViewPager pager = main.findViewById(R.id.vp_homepage_tab_content);
		// Page 0 of the tab pager may not exist yet; the null then passes through adapter() as
		// "not ready", so waitFor keeps polling instead of throwing.
		View page = pager.getChildCount() == 0 ? null : pager.getChildAt(0);
		return page == null ? null : (ListView) page.findViewById(R.id.xListView);
	}

	private static Adapter adapter(ListView list) {
		if (list == null || list.getAdapter() == null) {
			return null;
		}
		// Unwraps XListView's header wrapper so that counts and positions skip the pull header and
		// footer.
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	private static String text(View root, int id) {
		View v = root == null ? null : root.findViewById(id);
		// Returns null rather than throwing, so it can run inside waitFor before the views exist.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	private Intent started() {
		// Takes the next started intent, one per click.
		return shadowOf(main).getNextStartedActivity();
	}


	/** Checks an intent opening DetailActivity for the content with this detail query ("n=..&c=.."). */
	private static void assertDetail(Intent i, int objectid, String query, String lookType) {
		assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(objectid, i.getIntExtra("objectid", -1));
		// conturl must end with the query and then objType equal to objectid, for example
		// n=201&c=2001&objType=0.
		assertTrue(i.getStringExtra("conturl").endsWith("detailContent.jsp?" + query + "&objType=" + objectid));
		assertEquals(lookType, i.getStringExtra("look_type"));
	}

	/** The load-more footer of an XListView. */
	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private int dimen(int id) {
		// Truncated to int to compare with layout heights.
		return (int) main.getResources().getDimension(id);
	}

	private static ListView recommendList(HomeFragment home, String title) {
		// Finds a recommend tab's child fragment by its title argument, or returns null if no
		// fragment has that title.
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			if (title.equals(f.getArguments().getString("title"))) {
				return f.getView().findViewById(R.id.xListView);
			}
		}
		return null;
	}

	/** Pulls the list down by 800 px and lets go (the banner under the finger gives up the vertical drag). */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Nine events 10 ms apart: down at y=100, seven moves of 100 px each, then up at y=900, an
		// 800 px pull.
		for (int i = 0; i <= 8; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, 100 + i * 100, 0));
		}
	}

	@Test
	public void home() throws Exception {
		HomeFragment home = openHome();
		ViewGroup dots = home.getView().findViewById(R.id.viewPager_point);
		assertEquals(4, dots.getChildCount());
		// Four dots for four banners; the selected first dot is 30 wide and the others 15.
		assertEquals(30, dots.getChildAt(0).findViewById(R.id.pointImage).getLayoutParams().width);
		assertEquals(15, dots.getChildAt(1).findViewById(R.id.pointImage).getLayoutParams().width);
		TabLayout tabs = main.findViewById(R.id.tablayout_top_tab);
		assertEquals(6, tabs.getTabCount());
		assertEquals("特色", tabs.getTabAt(0).getText().toString());
		assertEquals("新闻", tabs.getTabAt(5).getText().toString());
		// The "特色" tab lists every other section.
		Adapter rows = adapter(sections());
		assertEquals(5, rows.getCount());
		View row = rows.getView(1, null, sections());
		assertEquals("电视剧", text(row, R.id.headTitle));
		ListView items = row.findViewById(R.id.hListView);
		assertEquals(dimen(R.dimen.listView_title_height1_h), items.getLayoutParams().height);
		View cell = adapter(items).getView(0, null, items);
		assertEquals("山城往事", text(cell, R.id.text1));
		cell.findViewById(R.id.image).performClick();
		// The cell opens content n=201&c=2001 as objType 0 with look_type 0.
		assertDetail(started(), 0, "n=201&c=2001", "0");
		// Another tab loads when it is shown and lists only its own section.
		tabs.getTabAt(1).select();
		// The selected tab's fragment is found by its title argument, and its list fills once the
		// load returns.
		ListView films = recommendList(home, "电影");
		assertTrue(waitFor(() -> adapter(films) != null));
		assertEquals(1, adapter(films).getCount());
		assertEquals("电影", text(adapter(films).getView(0, null, films), R.id.headTitle));

		// Pull-to-refresh loads the page again.
		int loads = rule.requests("home.jsp");
		pullDown((ListView) home.getView().findViewById(R.id.xListView));
		assertTrue(waitFor(() -> rule.requests("home.jsp") > loads));
	}

	@Test
	public void bannerClick() throws Exception {
		HomeFragment home = openHome();
		ViewFlow flow = home.getView().findViewById(R.id.viewpager);
		flow.getSelectedView().findViewById(R.id.vpimage).performClick();
		// The first banner opens content n=101&c=1001 as objType 1.
		assertDetail(started(), 1, "n=101&c=1001", "0");
		// The banner flips every 5 s; the third one is an ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// After 10 s and two flips, the third banner's title shows.
		assertEquals("春季会员特惠", text(home.getView(), R.id.view_title));
		flow.getSelectedView().findViewById(R.id.vpimage).performClick();
		Intent browser = started();
		// The ad opens a browser view intent on its own link instead of DetailActivity.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.ad.example/spring", browser.getDataString());
		// The click report goes to adClick.msp on its own, so waitFor polls until it has been
		// counted once.
		assertTrue(waitFor(() -> rule.requests("/clt/clt/adClick.msp?adPos=home_banner&adId=9001&c=") == 1));
	}

	@Test
	public void sectionMore() throws Exception {
		openHome();
		View row = adapter(sections()).getView(0, null, sections());
		assertEquals("电影", text(row, R.id.headTitle));
		// The section's more button replaces the current fragment with SubColumnFragment.
		row.findViewById(R.id.moreButton).performClick();
		assertTrue(main.currFragment instanceof SubColumnFragment);
		SubColumnFragment sub = (SubColumnFragment) main.currFragment;
		assertTrue(waitFor(() -> "电影".equals(text(sub.getView(), R.id.erjirliebiaoTitle))));
		ViewPager pager = sub.getView().findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("喜剧", pager.getAdapter().getPageTitle(1));
		// The indicator's first child holds one TextView per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) sub.getView().findViewById(R.id.indicator)).getChildAt(0);
		assertEquals("动作", ((TextView) tabs.getChildAt(0)).getText().toString());
		// Newest first, two to a row; 6 of the 7 contents on the first page.
		XListView grid = pager.getChildAt(0).findViewById(R.id.gdColumn);
		assertTrue(waitFor(() -> adapter(grid) != null));
		// Three rows of two hold the six contents of page one.
		assertEquals(3, adapter(grid).getCount());
		assertEquals("黑夜守望", firstItem(grid));
		footer(grid).performClick();
		// The footer fetches page 2, which adds the seventh content as a fourth row; the footer
		// then hides because nothing is left.
		assertTrue(waitFor(() -> adapter(grid).getCount() == 4));
		assertEquals(1, rule.requests("contentList.jsp?n=101&page=2&order=0"));
		assertEquals(View.GONE, footer(grid).findViewById(R.id.xlistview_footer_content).getVisibility());

		sub.getView().findViewById(R.id.typebutton).performClick();
		sub.mOrderPopWindow.getContentView().findViewById(R.id.watch).performClick();
		// Choosing 最多观看 in the type popup refetches with order=2; the grid is looked up again on
		// every poll instead of reusing the old reference.
		assertTrue(waitFor(() -> "城市猎人".equals(firstItem((XListView) pager.getChildAt(0).findViewById(R.id.gdColumn)))));
		assertEquals(1, rule.requests("contentList.jsp?n=101&order=2"));
		XListView sorted = pager.getChildAt(0).findViewById(R.id.gdColumn);
		adapter(sorted).getView(0, null, sorted).findViewById(R.id.image).performClick();
		assertDetail(started(), 1, "n=101&c=1004", "0");

		sub.getView().findViewById(R.id.backButton).performClick();
		assertTrue(main.currFragment instanceof HomeFragment);
		// The back button restores HomeFragment; visibility is polled because the fragment change
		// finishes later.
		assertTrue(waitFor(() -> main.currFragment.isVisible() && !sub.isVisible()));
	}

	private static String firstItem(XListView grid) {
		Adapter a = adapter(grid);
		return a == null ? null : text(a.getView(0, null, grid).findViewById(R.id.item1), R.id.text1);
	}

	/** 频道 on the main screen, with its channel grid filled. */
	private ColumnFragment openChannels() throws Exception {
		openHome();
		main.findViewById(R.id.columnradiobutton).performClick();
		ColumnFragment column = (ColumnFragment) main.currFragment;
		// Waits for both the fragment's view and the channel grid's adapter, since the channel
		// list loads from the server.
		assertTrue(waitFor(() -> column.getView() != null
				&& ((GridView) column.getView().findViewById(R.id.gvColumn)).getAdapter() != null));
		return column;
	}

	@Test
	public void channels() throws Exception {
		ColumnFragment column = openChannels();
		GridView grid = column.getView().findViewById(R.id.gvColumn);
		assertEquals(5, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("电影", text(cell, R.id.tvTitle));
		int homeLoads = rule.requests("home.jsp");
		// performItemClick at position 0 opens a DetailFragment for the first channel.
		grid.performItemClick(cell, 0, 0);
		DetailFragment detail = (DetailFragment) main.currFragment;
		assertTrue(waitFor(() -> detail.getView() != null && adapter((ListView) detail.getView().findViewById(R.id.xListView)) != null));
		assertEquals("电影", text(detail.getView(), R.id.title));
		assertEquals("长城之外", text(detail.getView(), R.id.view_title));
		ListView list = detail.getView().findViewById(R.id.xListView);
		Adapter rows = adapter(list);
		assertEquals(1, rows.getCount());
		View row = rows.getView(0, null, list);
		assertEquals("电影", text(row, R.id.headTitle));
		ListView items = row.findViewById(R.id.hListView);
		assertEquals(3, adapter(items).getCount());
		// For this section's three items the list height is three times listView_title_height1_h
		// plus 500 px.
		assertEquals(dimen(R.dimen.listView_title_height1_h) * 3 + 500, items.getLayoutParams().height);
		// One chain, so the section is listed once.
		assertEquals(homeLoads + 1, rule.requests("home.jsp"));
		assertEquals(1, rule.requests("nodeList.jsp?n=100"));
		// Exactly one more home.jsp request, and one each for the node list and content list of
		// channel 101.
		assertEquals(1, rule.requests("contentList.jsp?n=101"));

		detail.getView().findViewById(R.id.back).performClick();
		assertTrue(waitFor(() -> column.isVisible() && !detail.isVisible()));
		// Back from the channel detail must return to the same ColumnFragment instance.
		assertTrue(main.currFragment == column);
	}

	/** The first item of a channel detail's list. */
	private static String firstChannelItem(DetailFragment detail) {
		ListView list = detail.getView().findViewById(R.id.xListView);
		// Row 0 of the channel detail holds the section's horizontal item list.
		ListView items = adapter(list).getView(0, null, list).findViewById(R.id.hListView);
		return text(adapter(items).getView(0, null, items), R.id.text1);
	}

	@Test
	public void channelSort() throws Exception {
		ColumnFragment column = openChannels();
		GridView grid = column.getView().findViewById(R.id.gvColumn);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		DetailFragment detail = (DetailFragment) main.currFragment;
		assertTrue(waitFor(() -> detail.getView() != null && adapter((ListView) detail.getView().findViewById(R.id.xListView)) != null));
		assertEquals("长城之外", firstChannelItem(detail));
		// 最多观看, 最高评分, 最新: each reorders the list as the server orders it.
		int[] buttons = { R.id.watch, R.id.score, R.id.newest };
		String[] orders = { "2", "3", "0" };
		String[] firsts = { "城市猎人", "长城之外", "黑夜守望" };
		// Each pass reopens the popup, picks one order and waits for the expected first title;
		// first is copied into a local because the lambda needs an effectively final value.
		for (int i = 0; i < 3; i++) {
			String first = firsts[i];
			detail.getView().findViewById(R.id.sift).performClick();
			detail.mOrderPopWindow.getContentView().findViewById(buttons[i]).performClick();
			assertTrue(waitFor(() -> first.equals(firstChannelItem(detail))));
			// Exactly one request per order shows each choice fetched once.
			assertEquals(1, rule.requests("contentList.jsp?n=101&order=" + orders[i]));
		}
		// Choosing the order in use only closes the popup.
		detail.getView().findViewById(R.id.sift).performClick();
		PopupWindow popup = detail.mOrderPopWindow;
		popup.getContentView().findViewById(R.id.newest).performClick();
		// The popup closes, and the order=0 count stays at 1, so nothing was fetched.
		assertFalse(popup.isShowing());
		assertEquals(1, rule.requests("contentList.jsp?n=101&order=0"));
	}

	@Test
	public void homeButtons() throws Exception {
		HomeFragment home = openHome();
		home.getView().findViewById(R.id.tvSearch).performClick();
		assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
		String[] lists = { "我的缓存", "观看记录" };
		int[] buttons = { R.id.downlaod, R.id.watch_record };
		for (int i = 0; i < 2; i++) {
			home.getView().findViewById(buttons[i]).performClick();
			Intent intent = started();
			assertEquals(CenterDatailFragment.class.getName(), intent.getComponent().getClassName());
			// CenterDatailFragment is built as an activity here; the title in its content view
			// tells the two lists apart.
			CenterDatailFragment screen = Robolectric.buildActivity(CenterDatailFragment.class, intent).setup().get();
			assertEquals(lists[i], text(screen.findViewById(android.R.id.content), R.id.title));
		}
	}
}
