/*
 * Checks timecha's minute difference and the two compare helpers, one for dates and one for
 * hour:minute strings.
 */
package com.syvadex.oddjob.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TimeUtilsTest {

	@Test
	public void timechaCountsWholeMinutesFromTheFirstTimeToTheSecond() {
		// Crossing midnight into a leap day still counts 180 minutes. One second short gives 179,
		// so partial minutes are dropped. A second time earlier than the first gives a negative
		// count.
		assertEquals(180, TimeUtils.timecha("2024-02-28 22:30:00", "2024-02-29 01:30:00"));
		assertEquals(179, TimeUtils.timecha("2024-02-28 22:30:00", "2024-02-29 01:29:59"));
		assertEquals(-60, TimeUtils.timecha("2024-03-01 10:00:00", "2024-03-01 09:00:00"));
		// GpsService: 距保存的时间满三小时才提示切换城市
		String saved = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - (3 * 60 * 60 + 5) * 1000L));
		// Five seconds past three hours leaves a margin for the time between building saved and
		// reading the current time.
		assertTrue(TimeUtils.timecha(saved, TimeUtils.getCurrentDateDetail()) >= 3 * 60);
	}

	@Test
	public void comparisonsGiveOneForLaterMinusOneForEarlierAndZeroWhenASideIsEmpty() {
		// A result of 0 covers both equal values and an empty or null side.
		assertEquals(1, TimeUtils.compare_date("2024-03-01", "2024-02-29"));
		assertEquals(-1, TimeUtils.compare_date("2024-02-29", "2024-03-01"));
		assertEquals(0, TimeUtils.compare_date("2024-03-01", "2024-03-01"));
		assertEquals(0, TimeUtils.compare_date("", "2024-03-01"));
		assertEquals(0, TimeUtils.compare_date("2024-03-01", null));

		// Hour strings compare as times of day, so 10:00 is later than 09:45.
		assertEquals(1, TimeUtils.compare_dateHource("10:00", "09:45"));
		assertEquals(-1, TimeUtils.compare_dateHource("08:15", "17:30"));
		assertEquals(0, TimeUtils.compare_dateHource("08:15", "08:15"));
		assertEquals(0, TimeUtils.compare_dateHource("17:30", ""));
	}
}
