/*
 * Checks, on a Robolectric database, that DBAdapter's play history keeps one row per content id: a
 * second insert for cont1 with breakpoint 300 replaces the 120 instead of adding a row.
 */
package com.calnolor.peoplevideo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs with the plain Application class, so the app's own Application is not created for this
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBAdapterTest {

	@Test
	public void playHistoryKeepsOneBreakpointPerContent() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		assertTrue(db.insertHistoryItem("node1", "cont1", "Title", "120", "3600"));
		Cursor item = db.getHistoryItem("cont1");
		assertEquals("120", item.getString(item.getColumnIndex(DBAdapter.KEY_BREAKPOINT)));
		item.close();

		// The repeat insert also returns true; the count of 1 below shows it replaced the row.
		assertTrue(db.insertHistoryItem("node1", "cont1", "Title", "300", "3600"));
		item = db.getHistoryItem("cont1");
		assertEquals(1, item.getCount());
		assertEquals("300", item.getString(item.getColumnIndex(DBAdapter.KEY_BREAKPOINT)));
		item.close();
		db.close();
	}
}
