/*
 * Drives DetailActivity under Robolectric against the stub server held by the rule, and checks
 * what the screen shows and which requests it sends for the detail, the related list, episode
 * lists, comments, favourites and downloads. The static helpers build the screen from an intent
 * like the one a list row sends, log the seeded account in, and read texts and adapter counts;
 * DetailPlayJobsTest imports them too. Request checks match path prefixes, so each assertion
 * depends on the exact order of the query parameters the app writes. A job that needs a login is
 * clicked once to raise the login dialog, the user logs in through LoginActivity, and the same
 * button is clicked again.
 */
package com.calnolor.peoplevideo.activity;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The detail screen's list, comment, favourite and download jobs against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
	/**
	 * JUnit makes a new test instance per test, so each test gets its own rule and stub server,
	 * whose recorded request paths requests() scans.
	 */
	@Rule
	public StubServerRule rule = new StubServerRule();

	/**
	 * Prefix of every conturl; open appends the query to it, so the related-list test compares the
	 * started intent's conturl with DETAIL plus the expected query.
	 */
	static final String DETAIL = "http://app.video.example/clt/pages/clt/rmsx/detailContent.jsp?";

	/** Opens the detail screen with the intent the lists send (conturl = the item's contUrl). */
	static DetailActivity open(int objType, String query, String lookType, int dramasel) {
		// In these tests objType 0 is used with the series and variety screens and 1 with single
		// videos; the same number goes into objectid and into the query.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		i.putExtra("objectid", objType);
		i.putExtra("conturl", DETAIL + query);
		i.putExtra("look_type", lookType);
		// dramasel is left out when 0 or less; the series test passes 3 and then expects grid cell
		// index 2 to be the marked one.
		if (dramasel > 0) {
			i.putExtra("dramasel", dramasel);
		}
		// setup() takes the activity through create, start, resume and visible, so its first loads
		// have been started by the time it is returned.
		return Robolectric.buildActivity(DetailActivity.class, i).setup().get();
	}

	/** Logs the seeded account in on LoginActivity, built from the given intent (or a plain one). */
	static void login(Intent intent) throws Exception {
		// login(null) is used by tests that log in before the detail screen is opened;
		// loginFromDialog passes the intent the dialog started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.account_edit)).setText("13800000000");
		((EditText) login.findViewById(R.id.secret_edit)).setText("123456");
		// The login only counts as done once LoginActivity finishes itself; waitFor's result is
		// asserted so a login that never finishes fails here.
		login.findViewById(R.id.login_button).performClick();
		assertTrue(waitFor(login::isFinishing));
	}

	/** The login dialog shows the hint; its button opens LoginActivity, where the user logs in. */
	static void loginFromDialog(Activity a, int hint) throws Exception {
		// The latest dialog is the one the preceding click opened; comparing its message with the
		// given hint string lets each job check its own login prompt.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(a.getString(hint), text(dialog, R.id.message));
		dialog.findViewById(R.id.okbtn).performClick();
		// The dialog's OK button must start LoginActivity; that exact intent is then handed to
		// login.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		login(next);
	}

	/** Picasso hands a fetched image over after a short delay on the simulated clock. */
	static boolean shown(ImageView v) {
		// Each call moves the main looper's clock on by 100 ms so delayed image delivery can run;
		// waitFor polling this moves the clock 100 ms per poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return v.getDrawable() != null;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The list wraps its adapter in a HeaderViewListAdapter for header and footer; unwrapping
	 * gives only the data rows, so counts leave the footer out.
	 */
	static Adapter items(AbsListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(AbsListView list) {
		// Before the data arrives the list has no adapter, which counts as 0 instead of throwing a
		// NullPointerException inside waitFor.
		return list.getAdapter() == null ? 0 : items(list).getCount();
	}

	/** Clicks the XListView's footer, which starts a load-more. */
	static void loadMore(ListView list) {
		// The footer is the last position of the outer adapter, so getCount() - 1 is taken on
		// getAdapter(), not on items(); the view it returns is clicked directly.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/**
	 * A prefix without a page number counts every page, as in the variety test.
	 */
	int requests(String prefix) {
		int n = 0;
		for (String r : rule.server.requests()) {
			n += r.startsWith(prefix) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void singleVideoShowsDetailAndRelatedListWhoseRowOpensItsDetail() throws Exception {
		DetailActivity a = open(1, "n=101&c=1001&objType=1", "0", 0);
		ViewPager pager = a.findViewById(R.id.pager);
		assertTrue(waitFor(() -> "长城之外".equals(text(a, R.id.playtitle))));
		assertEquals("一支边防小队在风雪中追查一批走私文物。", text(a, R.id.content));
		ImageView poster = a.findViewById(R.id.topimage);
		assertTrue(waitFor(() -> shown(poster)));

		// Page 2 of the pager holds the related list: 6 rows arrive first, one footer click adds a
		// seventh, and exactly one page=2 request for contid 1001 is sent.
		pager.setCurrentItem(2);
		ListView related = a.findViewById(R.id.relatelist);
		assertTrue(waitFor(() -> count(related) == 6));
		loadMore(related);
		assertTrue(waitFor(() -> count(related) == 7));
		assertEquals(1, requests("/clt/pages/clt/rmsx/recommendData.jsp?contid=1001&page=2"));

		// Row 1 of the outer adapter is clicked; the started intent's conturl must carry c=1002,
		// and a second screen built from it shows that item's title.
		related.performItemClick(related.getAdapter().getView(1, null, related), 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DETAIL + "n=101&c=1002&objType=1", next.getStringExtra("conturl"));
		DetailActivity other = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
		assertTrue(waitFor(() -> "雪域追踪".equals(text(other, R.id.playtitle))));
	}

	@Test
	public void seriesSelectsTheEpisodeSwitchesOnTapAndRemembersIt() throws Exception {
		// Episode ids follow the series id: cell index 4 maps to c=200105, so the play.msp check
		// confirms the fifth episode was asked for.
		DetailActivity a = open(0, "n=201&c=2001&objType=0", "0", 3);
		AbsListView grid = a.findViewById(R.id.pager).findViewById(R.id.videolist);
		assertTrue(waitFor(() -> count(grid) == 12));
		assertEquals("选集12", text(a, R.id.video_total));
		assertEquals("1", grid.getAdapter().getView(2, null, grid).findViewById(R.id.bglayout).getTag());

		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		assertEquals("山城往事 第5集", text(a, R.id.playtitle));
		assertTrue(waitFor(() -> requests("/clt/clt/play.msp?quality=3&c=200105&type=0") == 1));

		// A fresh screen with no dramasel marks index 4 and unmarks index 2, so the episode chosen
		// by the tap was remembered across screens.
		DetailActivity again = open(0, "n=201&c=2001&objType=0", "0", 0);
		AbsListView grid2 = again.findViewById(R.id.pager).findViewById(R.id.videolist);
		assertTrue(waitFor(() -> count(grid2) == 12));
		assertEquals("1", grid2.getAdapter().getView(4, null, grid2).findViewById(R.id.bglayout).getTag());
		assertEquals("0", grid2.getAdapter().getView(2, null, grid2).findViewById(R.id.bglayout).getTag());
	}

	@Test
	public void varietyListLoadsMoreEpisodes() throws Exception {
		DetailActivity a = open(0, "n=301&c=3001&objType=0", "3", 0);
		// lookType "3" selects the column list; the counts are rows, each holding two episodes.
		ListView list = a.findViewById(R.id.gdColumn);
		// rows of two episodes
		assertTrue(waitFor(() -> count(list) == 3));
		loadMore(list);
		assertTrue(waitFor(() -> count(list) == 6));
		loadMore(list);
		assertTrue(waitFor(() -> count(list) == 7));
		loadMore(list);
		// After three footer clicks the list has grown 3, 6, 7 rows and exactly two paged
		// seriesList requests for n=3001 are recorded.
		assertEquals(2, requests("/clt/pages/clt/rmsx/seriesList.jsp?n=3001&page="));
	}

	@Test
	public void commentsListLoadMoreSubmitAndCommentScreen() throws Exception {
		DetailActivity a = open(1, "n=101&c=1001&objType=1", "0", 0);
		ListView list = a.findViewById(R.id.comentlist);
		assertTrue(waitFor(() -> "评论3".equals(text(a, R.id.commentbtn)) && count(list) == 3));
		assertEquals("阿杰", text(items(list).getView(0, null, list), R.id.usrid));

		// The first submit without a login raises the login dialog; after logging in, a blank text
		// gives the no-comment toast and sends nothing.
		a.findViewById(R.id.submit).performClick();
		loginFromDialog(a, R.string.person_ceneter_not_login_hint_comment);
		((EditText) a.findViewById(R.id.commentedit)).setText("  ");
		a.findViewById(R.id.submit).performClick();
		assertEquals(a.getString(R.string.no_comment_submit), ShadowToast.getTextOfLatestToast());
		// Each of the four texts raises the counter by one, from 3 to 7, and the wait for each new
		// label keeps the submissions in order.
		for (int n = 4; n <= 7; n++) {
			((EditText) a.findViewById(R.id.commentedit)).setText("好看" + n);
			a.findViewById(R.id.submit).performClick();
			String count = "评论" + n;
			assertTrue(waitFor(() -> count.equals(text(a, R.id.commentbtn))));
		}
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The content is URL-encoded UTF-8 in the query, so the prefix must match the encoded form
		// of the last text.
		assertEquals(1, requests("/clt/clt/comment.msp?objectId=1001&objectType=1&content=%E5%A5%BD%E7%9C%8B7"));
		// After four submissions the list shows 6 rows while the counter reads 7; one footer click
		// then brings the seventh row.
		assertEquals(6, count(list));
		loadMore(list);
		assertTrue(waitFor(() -> count(list) == 7));

		// The counter button opens CommentActivity with cObjectType 1, the same as the item's
		// objType, and that screen's title repeats the count.
		a.findViewById(R.id.commentbtn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("cObjectType", 0));
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
		assertEquals("评论7", text(comments, R.id.comment_title));
	}

	@Test
	public void favouriteNeedsLoginIsCheckedOnOpenAndToggles() throws Exception {
		DetailActivity a = open(1, "n=101&c=1001&objType=1", "0", 0);
		assertTrue(waitFor(() -> "长城之外".equals(text(a, R.id.playtitle))));
		// The first tap only raises the login dialog; the second tap after logging in sends
		// addFavorite.
		a.findViewById(R.id.favbtn).performClick();
		loginFromDialog(a, R.string.person_ceneter_not_login_hint_fav);
		a.findViewById(R.id.favbtn).performClick();
		assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, requests("/clt/clt/addFavorite.msp?objectId=1001&objectType=1"));

		// A fresh screen for the same item asks isFavorite once; with favoriteState 1 the next tap
		// deletes instead of adding.
		DetailActivity again = open(1, "n=101&c=1001&objType=1", "0", 0);
		assertTrue(waitFor(() -> requests("/clt/clt/isFavorite.msp?objectId=1001&objectType=1") == 1));
		// the answer sets the state the button acts on (the button itself looks the same)
		assertTrue(waitFor(() -> (int) ReflectionHelpers.getField(again, "favoriteState") == 1));
		again.findViewById(R.id.favbtn).performClick();
		assertTrue(waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, requests("/clt/clt/deleteFavorite.msp?objectId=1001&objectType=1&deleteType=1"));
	}

	@Test
	public void downloadNeedsLoginSendsTheChosenEpisodesAndShowsTheAnswer() throws Exception {
		DetailActivity a = open(0, "n=201&c=2001&objType=0", "0", 0);
		AbsListView grid = a.findViewById(R.id.pager).findViewById(R.id.videolist);
		assertTrue(waitFor(() -> count(grid) == 12));
		// The download button shows QueryMenu, after which grid taps choose episodes rather than
		// play them.
		a.findViewById(R.id.downloadbtn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.QueryMenu).getVisibility());
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
		// The first OK only raises the login dialog; OK is pressed again once logged in.
		a.findViewById(R.id.okBtn).performClick();
		loginFromDialog(a, R.string.person_ceneter_not_login_hint_downlaod);
		a.findViewById(R.id.okBtn).performClick();
		assertTrue(waitFor(() -> "已加入缓存列表".equals(ShadowToast.getTextOfLatestToast())));
		// The request lists 200101;200103;200106 in that order, the last two matching the tapped
		// cells 2 and 5; QueryMenu is hidden once the answer arrives.
		assertEquals(1, requests("/clt/clt/download.msp?mediaType=3&c=200101;200103;200106"));
		assertEquals(View.GONE, a.findViewById(R.id.QueryMenu).getVisibility());
	}

	@Test
	public void downloadRefusedForContentWithoutRights() throws Exception {
		// Logged in before opening, so OK goes straight to the request and its refusal toast with
		// no dialog in between.
		login(null);
		DetailActivity a = open(1, "n=102&c=1009&objType=1", "0", 0);
		assertTrue(waitFor(() -> "办公室的春天".equals(text(a, R.id.playtitle))));
		a.findViewById(R.id.downloadbtn).performClick();
		a.findViewById(R.id.okBtn).performClick();
		assertTrue(waitFor(() -> "由于版权问题，该视频暂不提供下载！".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * Downloads, then plays, the single video or (episode >= 0) that episode of the series; the
	 * answers are the toasts the user sees, a null play answer meaning the player opens.
	 */
	private void downloadAndPlay(DetailActivity a, int episode, String downloadAnswer, String playAnswer) throws Exception {
		AbsListView grid = a.findViewById(R.id.pager).findViewById(R.id.videolist);
		// For a single video (episode -1) the wait is on the title, for a series on the grid
		// having rows.
		assertTrue(waitFor(() -> episode < 0 ? !text(a, R.id.playtitle).isEmpty() : count(grid) > 0));
		// Toasts are cleared so the waits below cannot match a toast left by an earlier call or
		// screen.
		ShadowToast.reset();
		a.findViewById(R.id.downloadbtn).performClick();
		// For a series the same cell is tapped twice: once while the menu is shown to choose it
		// for download, then after the answer to play it.
		View play = episode < 0 ? a.findViewById(R.id.playbtn) : grid.getAdapter().getView(episode, null, grid);
		if (episode >= 0) {
			grid.performItemClick(play, episode, episode);
		}
		a.findViewById(R.id.okBtn).performClick();
		assertTrue(waitFor(() -> downloadAnswer.equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
		if (episode < 0) {
			play.performClick();
		} else {
			grid.performItemClick(play, episode, episode);
		}
		View player = a.findViewById(R.id.PlayerWindow);
		// Waits for either the player window or the expected toast, then asserts the window is
		// visible exactly when no toast answer was expected.
		assertTrue(waitFor(() -> playAnswer == null ? player.getVisibility() == View.VISIBLE : playAnswer.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(playAnswer == null, player.getVisibility() == View.VISIBLE);
	}

	@Test
	public void paidSingleVideoAndEpisodeGetNoPlayAddressNorDownloadWhileFreeOnesDo() throws Exception {
		login(null);
		String refused = "由于版权问题，该视频暂不提供下载！";
		String noAddress = RuntimeEnvironment.getApplication().getString(R.string.playurl_request_url_error);
		// The four calls pair a paid single video and a paid episode with two free ones, each on a
		// fresh screen.
		downloadAndPlay(open(1, "n=102&c=1010&objType=1", "0", 0), -1, refused, noAddress);
		downloadAndPlay(open(0, "n=201&c=2002&objType=0", "0", 0), 1, refused, noAddress);
		downloadAndPlay(open(1, "n=101&c=1002&objType=1", "0", 0), -1, "已加入缓存列表", null);
		downloadAndPlay(open(0, "n=201&c=2001&objType=0", "0", 0), 2, "已加入缓存列表", null);
		// Cell index 1 of series 2002 maps to c=200202, so exactly one play request is recorded
		// for the paid episode.
		assertEquals(1, rule.requests("/clt/clt/play.msp?quality=3&c=200202&type=0"));
	}
}
