/*
 * Checks DateTimeUtil.formatFriendly at the current time, at just over three hours back and at
 * just over two days back.
 */
package com.calnolor.peoplevideo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateTimeUtilTest {
	private static final long MINUTE = 60 * 1000L;

	@Test
	public void formatFriendlyTellsHowLongAgo() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", DateTimeUtil.formatFriendly(now));
		assertEquals("3小时前", DateTimeUtil.formatFriendly(now - 3 * 60 * MINUTE - MINUTE));
		assertEquals("2天前", DateTimeUtil.formatFriendly(now - 2 * 24 * 60 * MINUTE - 60 * MINUTE));
	}
}
