/*
 * Builds WheelMain on an inflated item_odertimehanlder layout, sets the wheels, and reads back the
 * formatted date or hour.
 */
package com.syvadex.oddjob.timehandler;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.syvadex.oddjob.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {

	private final View view = LayoutInflater.from(RuntimeEnvironment.getApplication())
			.inflate(R.layout.item_odertimehanlder, null);

	@Test
	public void datePickerGivesYyyyMmDdAndKeepsTheDayInsideTheMonth() {
		WheelMain wheelMain = new WheelMain(view);
		// The month argument is zero-based: 1 is February, shown as 02.
		wheelMain.initDateTimePicker(2024, 1, 29);
		assertEquals("2024-02-29", wheelMain.getTime());

		WheelView year = (WheelView) view.findViewById(R.id.year);
		// Moving the year wheel from 2024 to 2023 clamps day 29 to 28, since February 2023 has 28
		// days.
		year.setCurrentItem(year.getCurrentItem() - 1);
		assertEquals("2023-02-28", wheelMain.getTime());

		wheelMain.initDateTimePicker(2023, 0, 5);
		assertEquals("2023-01-05", wheelMain.getTime());
	}

	@Test
	public void hourPickerGivesHhMmInQuarters() {
		WheelMain wheelMain = new WheelMain(view, true);
		// Minute 50 lands on the quarter 45, and hour 9 is padded to 09.
		wheelMain.initQuarterPickeraHour(9, 50);
		assertEquals("09:45", wheelMain.getHourceTime());
	}
}
