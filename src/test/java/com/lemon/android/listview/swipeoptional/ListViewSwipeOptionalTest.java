package com.lemon.android.listview.swipeoptional;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mvch.gehuashoujidianshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListViewSwipeOptionalTest {

	private final List<String> calls = new ArrayList<String>();
	private ListView list;

	@Test
	public void swipeShowsTheOptionAndTappingItDismissesTheRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, R.layout.user_center_record_layout,
				R.id.video_title_text_view, Arrays.asList("a", "b", "c")));
		FrameLayout root = new FrameLayout(activity);
		root.addView(list, new FrameLayout.LayoutParams(400, 400));
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();

		ListViewSwipeOptional swipe = new ListViewSwipeOptional(list, new Recorder(), activity,
				R.id.user_record_item_layout, "#FF0000", "#FF0000", "删除", "删除", null, null);
		swipe.SwipeType = ListViewSwipeOptional.Dismiss;
		list.setOnTouchListener(swipe);
		View row1 = list.getChildAt(1);
		float y = row1.getTop() + row1.getHeight() / 2f;

		touch(MotionEvent.ACTION_DOWN, 300, y);
		touch(MotionEvent.ACTION_MOVE, 280, y);
		touch(MotionEvent.ACTION_MOVE, 150, y);
		touch(MotionEvent.ACTION_UP, 150, y);
		assertEquals(Arrays.asList("showing", "half 1"), calls);
		assertEquals(80, row1.getScrollX()); // content moved left by the option's width

		touch(MotionEvent.ACTION_DOWN, 380, y);
		touch(MotionEvent.ACTION_UP, 380, y);
		assertEquals(Arrays.asList("showing", "half 1", "closed", "dismiss 1"), calls);
		assertEquals(0, row1.getScrollX());

		calls.clear();
		touch(MotionEvent.ACTION_DOWN, 100, y);
		touch(MotionEvent.ACTION_UP, 100, y);
		assertEquals(Arrays.asList("click 1"), calls);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	private class Recorder implements ListViewSwipeOptional.TouchCallbacks {
		public void onDismiss(ListView listView, int[] positions) {
			calls.add("dismiss " + positions[0]);
		}

		public void onClickListView(View view, int position) {
			calls.add("click " + position);
		}

		public void menuIsShowingHook() {
			calls.add("showing");
		}

		public void menuIsClosedHook() {
			calls.add("closed");
		}

		public void loadDataForScroll(int position) {
			calls.add("scroll " + position);
		}

		public void halfSwipeListView(int position) {
			calls.add("half " + position);
		}

		public void fullSwipeListView(int position) {
			calls.add("full " + position);
		}
	}
}
