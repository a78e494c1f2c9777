/*
 * isDate accepts a string only if all of it parses under the pattern as a real date or time:
 * 2024-02-29 is a leap day but 2023-02-29 is not, trailing text fails, empty and null fail, and
 * hour 24 is rejected.
 */
package com.syvadex.oddjob.timehandler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JudgeDateTest {

	@Test
	public void onlyAWholeValidDateOfThePatternIsADate() {
		assertTrue(JudgeDate.isDate("2024-02-29", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2023-02-29", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2024-02-28 10:00", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate(null, "yyyy-MM-dd"));
		assertTrue(JudgeDate.isDate("09:45", "HH:mm"));
		assertFalse(JudgeDate.isDate("24:30", "HH:mm"));
		assertFalse(JudgeDate.isDate("2024-02-29", "HH:mm"));
	}
}
