/*
 * Checks that the list's load-more trigger fires only when enabled, both from an upward drag past
 * the end and from a click on the last child, and that a second trigger is ignored until
 * stopLoadMore is called. listWithLoadMore builds a laid-out list whose listener counts onLoadMore
 * calls in mLoads, and pullUp and clickFooter drive it.
 */
package com.calnolor.peoplevideo.views;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XListViewTest {
	/**
	 * Counts onLoadMore calls. JUnit creates a new instance for each test, so every test starts at
	 * zero.
	 */
	private int mLoads;

	private XListView listWithLoadMore(boolean enabled) {
		XListView list = new XListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setPullLoadEnable(enabled);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				mLoads++;
			}
		});
		// Measuring and laying out at 480 by 800 creates the child views that clickFooter reads.
		// Without it getChildCount would be zero.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/** Pulls the list up by 200 px past its end and lets go. */
	private void pullUp(XListView list) {
		long t = SystemClock.uptimeMillis();
		// The finger steps up 100 px at a time, from y 400 to 200.
		float[] ys = { 400, 300, 200 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Every event shares the down time t and the events are 10 ms apart, so together they
			// read as one gesture.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	private void clickFooter(XListView list) {
		// The last adapter position must be on screen, so the last child is the list's final row,
		// which the test treats as the footer.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		list.getChildAt(list.getChildCount() - 1).performClick();
	}

	@Test
	public void pullAndFooterClickLoadMoreWhenEnabled() {
		XListView list = listWithLoadMore(true);
		pullUp(list);
		assertEquals(1, mLoads);
		// A click while that load runs starts none; after stopLoadMore it starts the next.
		clickFooter(list);
		assertEquals(1, mLoads);
		list.stopLoadMore();
		clickFooter(list);
		assertEquals(2, mLoads);
	}

	@Test
	public void noLoadMoreWhenDisabled() {
		XListView list = listWithLoadMore(false);
		pullUp(list);
		clickFooter(list);
		assertEquals(0, mLoads);
	}
}
