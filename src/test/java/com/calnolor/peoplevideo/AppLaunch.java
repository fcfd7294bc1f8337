/*
 * Walks the app from its launcher activity through each activity the current screen starts,
 * building each with Robolectric and saving a 720 by 1280 PNG of it, until a screen starts nothing
 * more; that last screen must hold rgMain. At each step it waits for the screen's xListView, if
 * present, to hold more than two items. On a pager screen without a start button it jumps to the
 * last page and waits for the button. When a start button is present it clicks it to start the
 * next screen. count numbers the captures across the run so the files sort in visit order.
 */
package com.calnolor.peoplevideo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.mvch.gehuashoujidianshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example: launches the manifest's launcher against the stub server, follows the
 * activities it starts (on a first run the guide, whose start button opens the main screen) and saves
 * a screenshot of each under target/screens/. Run it with `mvn -q test -Dtest=AppLaunch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLaunch {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The package manager supplies the manifest's launcher intent for this app.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
		screenshot(activity);
		for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
				next = shadowOf(activity).getNextStartedActivity()) {
			activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
			final Activity shown = activity;
			StubServerRule.waitFor(() -> {
				ListView list = (ListView) shown.findViewById(R.id.xListView);
				// Screens without xListView pass at once; otherwise the wait ends when the adapter
				// holds more than two items or after waitFor's ten seconds, whose result is
				// ignored.
				return list == null || (list.getAdapter() != null && list.getAdapter().getCount() > 2);
			});
			screenshot(activity);
			ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
			if (pager != null && activity.findViewById(R.id.startbtn) == null) {
				// Jumps straight to the last page without animation, where the start button is
				// looked for.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				StubServerRule.waitFor(() -> shown.findViewById(R.id.startbtn) != null);
			}
			View start = activity.findViewById(R.id.startbtn);
			if (start != null) {
				screenshot(activity);
				// The click starts the next activity, which the loop's following
				// getNextStartedActivity picks up.
				start.performClick();
			}
		}
		assertNotNull(activity.findViewById(R.id.rgMain));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// Works only for explicit intents, since getComponent() must be set.
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	private static int count;

	private static void screenshot(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Measured and laid out at the bitmap's size; 720 by 1280 pixels is the 360 by 640 dp
		// screen of @Config at the xhdpi factor of 2.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Files are named by capture number and activity, e.g. 3-MainActivity.png for a third
		// capture of MainActivity.
		File file = new File(dir, (++count) + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}
}
