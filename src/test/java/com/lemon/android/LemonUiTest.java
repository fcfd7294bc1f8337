/*
 * Uses the lemon UI library's views and helpers inside a Robolectric activity whose content is a
 * FrameLayout root. Animations are driven by runFrames, which advances the main looper clock and
 * then draws the view with a drawing time copied from that clock. Each animation test waits on an
 * AtomicBoolean that its end callback sets. Other tests check page-transition alpha, list and grid
 * height inside a scroll view, the pager adapter, and the expand and collapse helpers.
 */
package com.lemon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.ViewAnimation;
import com.lemon.android.animation.internal.algorithm.PageTransition;
import com.lemon.android.animation.internal.data.MeshData;
import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.data.ViewInfo;
import com.lemon.android.customedview.LemonCustomedGridView;
import com.lemon.android.customedview.LemonCustomedListView;
import com.lemon.android.ui.LemonImageView;
import com.lemon.android.ui.LemonRelativeLayout;
import com.lemon.android.view.viewpager.adapter.LemonViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** The lemon UI library's jobs, used the way a caller would use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LemonUiTest {
	private Activity activity;
	private FrameLayout root;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
	}

	private void add(View view) {
		// The fixed 200 by 200 size matches the canvas in runFrames. Idling runs pending
		// main-thread work such as layout.
		root.addView(view, new FrameLayout.LayoutParams(200, 200));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Draws frames as the window would, stamping each with the frame time the view reads as its
	 * drawing time, until the condition holds or two seconds pass.
	 */
	private void runFrames(View view, AtomicBoolean done) throws Exception {
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		// mAttachInfo is set only while the view is attached, so the view must be added first or
		// attachInfo is null. Its mDrawingTime field is the value getDrawingTime returns.
		Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
		attachInfoField.setAccessible(true);
		Object attachInfo = attachInfoField.get(view);
		Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
		drawingTime.setAccessible(true);
		// Each frame advances the clock first and then stamps and draws, so the animation sees
		// time that has really moved.
		for (int i = 0; i < 100 && !done.get(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawingTime.setLong(attachInfo, SystemClock.uptimeMillis());
			view.draw(canvas);
		}
	}

	/** A hide started when the show ends runs to its own end. */
	@Test
	public void viewAnimationShowThenHideRunToTheirEndCallbacks() throws Exception {
		final AtomicBoolean hidden = new AtomicBoolean();
		LemonRelativeLayout layout = new LemonRelativeLayout(activity) {
			@Override
			public void onShowAnimationEnd() {
				// The hide is started from inside the show's end callback, the case this test
				// covers.
				startHideAnimation(ViewAnimation.BOX, ViewAnimation.HORIZONTAL, 200, null);
			}

			@Override
			public void onHideAnimationEnd() {
				super.onHideAnimationEnd();
				hidden.set(true);
			}
		};
		add(layout);
		layout.setLemonAnimation(false);
		layout.startShowAnimation(ViewAnimation.BOX, ViewAnimation.HORIZONTAL, 200, null);
		runFrames(layout, hidden);
		assertTrue(hidden.get());
		assertEquals(View.INVISIBLE, layout.getVisibility());
	}

	@Test
	public void pageTransitionFadesTheShownHalfPastTheMiddle() {
		View view = new View(activity);
		add(view);
		ViewInfo info = new ViewInfo(view, false);
		info.setFraction(0.75f);
		TransformationInfo out = new TransformationInfo();
		assertTrue(new PageTransition().updateTransformationInfo(info, 0, out));
		assertTrue(out.getAlphaDirty());
		assertEquals(0.5f, out.getAlpha(), 0.001f);
	}

	@Test
	public void meshHideAnimationRunsToItsEndCallback() throws Exception {
		final AtomicBoolean hidden = new AtomicBoolean();
		LemonImageView image = new LemonImageView(activity) {
			@Override
			public void onMeshHideAnimationEnd() {
				super.onMeshHideAnimationEnd();
				hidden.set(true);
			}
		};
		image.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		add(image);
		image.setLemonAnimation(true);
		// The end callback is overridden above so the test sees the mesh hide finish, and the
		// visibility check follows once it has.
		image.startViewMeshHideAnimation("MeshInhale", new MeshData(), 200, null);
		runFrames(image, hidden);
		assertTrue(hidden.get());
		assertEquals(View.INVISIBLE, image.getVisibility());
	}

	@Test
	public void customedListAndGridMeasureTheirFullHeightInsideAScrollView() {
		// ScrollView measures its child with unspecified height, and a plain ListView then reports
		// a single row's height. That gives the baseline row, and the custom views must measure at
		// least eight of them.
		String[] rows = new String[8];
		Arrays.fill(rows, "row");
		ListView plain = new ListView(activity);
		ListView list = new LemonCustomedListView(activity);
		LemonCustomedGridView grid = new LemonCustomedGridView(activity);
		// One column, so the grid has one item per row, like the list.
		grid.setNumColumns(1);
		for (ViewGroup view : new ViewGroup[] {plain, list, grid}) {
			((android.widget.AbsListView) view).setAdapter(
					new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
			ScrollView scroll = new ScrollView(activity);
			scroll.addView(view);
			scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		}
		int row = plain.getMeasuredHeight();
		assertTrue(row > 0);
		assertTrue(list.getMeasuredHeight() >= 8 * row);
		assertTrue(grid.getMeasuredHeight() >= 8 * row);
	}

	@Test
	public void viewPagerAdapterServesItsViewsAndTitles() {
		View first = new View(activity);
		View second = new View(activity);
		ViewPager pager = new ViewPager(activity);
		LemonViewPagerAdapter adapter = new LemonViewPagerAdapter(Arrays.asList(first, second),
				Arrays.asList("one", "two"));
		pager.setAdapter(adapter);
		add(pager);
		assertEquals(2, adapter.getCount());
		assertEquals("two", adapter.getPageTitle(1));
		// Both pages must be attached after layout: the first as child 0 and the second as an
		// offscreen neighbour.
		assertSame(first, pager.getChildAt(0));
		assertSame(pager, second.getParent());
	}

	@Test
	public void expandAndCollapseChangeTheHeightAndCallBack() throws Exception {
		final AtomicBoolean done = new AtomicBoolean();
		View view = new View(activity);
		add(view);
		LemonAnimationUtils.doingHideAnimation(view, 100, new LemonAnimationUtils.DoingAnimationListener() {
			@Override
			public void onDoingAnimationEnd() {
				done.set(true);
			}
		});
		// Draws the root so the animated child is drawn as part of its parent.
		runFrames(root, done);
		assertTrue(done.get());
		assertEquals(View.GONE, view.getVisibility());

		done.set(false);
		LemonAnimationUtils.doingShowAnimation(view, 100, 120, new LemonAnimationUtils.DoingAnimationListener() {
			@Override
			public void onDoingAnimationEnd() {
				done.set(true);
			}
		});
		runFrames(root, done);
		assertTrue(done.get());
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(view.getLayoutParams().height > 0);
	}
}
