/*
 * Follows the launch path under Robolectric with the stub server. On the first run SplashActivity
 * starts GuideActivity and finishes; the guide's last page has a start button that starts
 * MainActivity, whose home list is then waited for. A second SplashActivity built in the same test
 * goes straight to MainActivity. That second launch depends on what the first pass leaves behind,
 * so the steps must run in this order within one test.
 */
package com.calnolor.peoplevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calnolor.peoplevideo.StubServerRule;
import com.mvch.gehuashoujidianshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start path: Splash → Guide on a first run → Main; Splash → Main on the next run. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void firstRunShowsTheGuideAndTheNextRunGoesStraightToMain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.pager);
		// Jumps without animation to the last page, where the start button lives; waitFor covers
		// the page being built after the jump.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		StubServerRule.waitFor(() -> guide.findViewById(R.id.startbtn) != null);
		guide.findViewById(R.id.startbtn).performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		final MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Waits until the home list has more than two adapter entries, meaning content from the
		// stub server has filled it.
		assertTrue(StubServerRule.waitFor(() -> {
			ListView list = (ListView) mainActivity.findViewById(R.id.xListView);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
		}));

		// Built in the same test so that it sees what the first run left behind.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
