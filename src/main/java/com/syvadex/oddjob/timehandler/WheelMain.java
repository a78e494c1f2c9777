/*
 * Drives a picker layout that holds five wheels. In date mode it shows the year, month and day
 * wheels; otherwise it shows the hour and quarter wheels. An init method fills the wheels with
 * NumericWheelAdapters and selects the starting values. In date mode, a listener on the year and
 * month wheels rebuilds the day wheel. getTime and getHourceTime turn the selected indices back
 * into text. Set screenheight before calling an init method, because showWheels reads it.
 */
package com.syvadex.oddjob.timehandler;

import android.view.View;

import com.syvadex.oddjob.R;

import java.util.Calendar;

/**
 * 时间选择器:年月日(yyyy-MM-dd),或小时加刻钟(HH:mm)
 * view 为 item_odertimehanlder,滚轮 id:year、month、day、hour(WheelView),min(WheelViewQuarter)
 */
public class WheelMain {
	/** 日期选择的年份范围 */
	private static final int DATE_START_YEAR = 1990, DATE_END_YEAR = 2100;
	/** 生日选择的年份范围 */
	private static int START_YEAR = DATE_START_YEAR, END_YEAR = DATE_END_YEAR;
	/** 分钟以刻钟为单位 */
	private static final int QUARTER = 15;

	/**
	 * showWheels reads this to set the text size to 3% of its value. If it is not assigned before
	 * an init call, it stays 0 and the text size becomes 0.
	 */
	public int screenheight;
	private boolean hasSelectTime;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelViewQuarter wv_mins;
	/** 年滚轮第一项的年份 */
	private int startYear;

	public WheelMain(View view) {
		this(view, false);
	}

	/**
	 * @param hasSelectTime true 时选小时和刻钟,否则选年月日
	 */
	public WheelMain(View view, boolean hasSelectTime) {
		this.hasSelectTime = hasSelectTime;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelViewQuarter) view.findViewById(R.id.min);
	}

	/**
	 * START_YEAR is static, so the change applies to every WheelMain at its next
	 * initBirthdayPicker call.
	 */
	public static void setSTART_YEAR(int startYear) {
		START_YEAR = startYear;
	}

	public static void setEND_YEAR(int endYear) {
		END_YEAR = endYear;
	}

	/**
	 * 日期选择,month 从 0 开始(Calendar.MONTH)
	 */
	public void initDateTimePicker(int year, int month, int day) {
		initDatePicker(DATE_START_YEAR, DATE_END_YEAR, year, month, day);
	}

	/**
	 * 生日选择,年份在 START_YEAR 到 END_YEAR 之间,month 从 0 开始
	 */
	public void initBirthdayPicker(int year, int month, int day) {
		initDatePicker(START_YEAR, END_YEAR, year, month, day);
	}

	private void initDatePicker(int startYear, int endYear, int year, int month, int day) {
		// This must be stored before updateDays and getTime run, because both add it to the
		// year-wheel index to get the year.
		this.startYear = startYear;
		showWheels();
		wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));
		wv_year.setLabel("年");
		// For example, year 2000 with a start of 1990 selects index 10. The year wheel is not
		// cyclic, so setCurrentItem clamps out-of-range years to the first or last year.
		wv_year.setCurrentItem(year - startYear);

		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// month is 0-based, so it already equals its index in the 1 to 12 adapter.
		wv_month.setCurrentItem(month);

		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// The day adapter must exist before setCurrentItem runs, because that method reads the
		// item count. The year and month wheels are already set at this point, so the month length
		// comes out right.
		updateDays();
		wv_day.setCurrentItem(day - 1);

		// 年或月变了,日的范围跟着变(大小月、闰年二月)
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	/**
	 * 小时和刻钟选择,minute 向下取整到刻钟
	 */
	public void initQuarterPickeraHour(int hour, int minute) {
		showWheels();
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(hour);

		// This gives four items: 00, 15, 30 and 45.
		wv_mins.setAdapter(new NumericWheelAdapter(0, 60 - QUARTER, QUARTER));
		wv_mins.setLabel("分");
		// The division rounds down to a quarter. For example, minute 50 gives index 3, which shows
		// 45.
		wv_mins.setCurrentItem(minute / QUARTER);
	}

	/** 只显示本模式的滚轮,字号按屏幕高度定 */
	private void showWheels() {
		int dateVisibility = hasSelectTime ? View.GONE : View.VISIBLE;
		int timeVisibility = hasSelectTime ? View.VISIBLE : View.GONE;
		// For example, a height of 1920 gives 5760 / 100 = 57 px.
		int textSize = screenheight * 3 / 100;
		for (WheelView wheel : new WheelView[] { wv_year, wv_month, wv_day }) {
			wheel.setVisibility(dateVisibility);
			wheel.setTextSize(textSize);
		}
		for (WheelView wheel : new WheelView[] { wv_hours, wv_mins }) {
			wheel.setVisibility(timeVisibility);
			wheel.setTextSize(textSize);
		}
	}

	/** 按所选年月更新日滚轮的天数 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() removes the current time of day, so only the year, the month and day 1 are set.
		// getActualMaximum then gives 28 to 31, for example 29 for February 2000.
		calendar.clear();
		calendar.set(wv_year.getCurrentItem() + startYear, wv_month.getCurrentItem(), 1);
		// Replacing the adapter clamps the selected day to the new last day, without notifying
		// listeners. For example, day 31 becomes day 30 when the month changes to April.
		wv_day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	/** yyyy-MM-dd */
	public String getTime() {
		// The month and day indices are 0-based, so 1 is added back.
		return String.format("%d-%02d-%02d", wv_year.getCurrentItem() + startYear,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}

	/** HH:mm */
	public String getHourceTime() {
		// The quarter index times 15 gives the minute. For example, index 2 gives 30.
		return String.format("%02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem() * QUARTER);
	}
}
