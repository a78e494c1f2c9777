/*
 * Formats and compares date-time strings with SimpleDateFormat. When parsing fails, it returns a
 * fallback value instead of throwing: the input string itself, or 0.
 */
package com.syvadex.oddjob.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/**
	 * 当前时间, 格式为yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateDetail() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 刷新时间的显示格式 MM-dd HH:mm
	 *
	 * @param time 格式为yyyy-MM-dd HH:mm:ss
	 */
	public static String timeFormat(String time) {
		try {
			// Seconds are parsed but dropped from the output. Text that cannot be parsed is
			// returned unchanged.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			return new SimpleDateFormat("MM-dd HH:mm").format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 两个时间的时间差(分钟), 后者减前者
	 *
	 * @param startTime 格式为yyyy-MM-dd HH:mm:ss
	 * @param endTime 格式为yyyy-MM-dd HH:mm:ss
	 * @return 不能解析时返回0
	 */
	public static long timecha(String startTime, String endTime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long cha = df.parse(endTime).getTime() - df.parse(startTime).getTime();
			// Integer division truncates toward zero, so 90 seconds gives 1 and -90 seconds gives
			// -1.
			return cha / (60 * 1000);
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 比较日期 yyyy-MM-dd
	 *
	 * @return date1在date2之后返回1, 之前返回-1; 相等或有一个为空(不能解析)返回0
	 */
	public static int compare_date(String date1, String date2) {
		return compare(date1, date2, "yyyy-MM-dd");
	}

	/**
	 * 比较时间 HH:mm
	 *
	 * @return time1在time2之后返回1, 之前返回-1; 相等或有一个为空(不能解析)返回0
	 */
	public static int compare_dateHource(String time1, String time2) {
		return compare(time1, time2, "HH:mm");
	}

	private static int compare(String s1, String s2, String format) {
		// Empty input and parse failures both give 0, so a result of 0 cannot tell equal values
		// from invalid ones.
		if (StringUtil.isEmpty(s1) || StringUtil.isEmpty(s2)) {
			return 0;
		}
		// With HH:mm, both values parse onto the same day, so only the time of day is compared.
		// The default lenient parsing lets 25:00 roll into the next day, so it counts as later.
		SimpleDateFormat df = new SimpleDateFormat(format);
		try {
			Date d1 = df.parse(s1);
			Date d2 = df.parse(s2);
			if (d1.getTime() > d2.getTime()) {
				return 1;
			} else if (d1.getTime() < d2.getTime()) {
				return -1;
			} else {
				return 0;
			}
		} catch (ParseException e) {
			return 0;
		}
	}
}
