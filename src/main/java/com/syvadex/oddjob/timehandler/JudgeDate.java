/*
 * Checks whether a string is a valid date in the given SimpleDateFormat pattern, with strict
 * parsing that must consume the whole string.
 */
package com.syvadex.oddjob.timehandler;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/**
	 * 判断字符串是否为 pattern 格式的合法日期(严格解析,须整串匹配),null 和空串为 false
	 */
	public static boolean isDate(String value, String pattern) {
		if (value == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		// Parsing with a ParsePosition returns null instead of throwing on failure. The index
		// check rejects trailing text, so "2020-01-01x" fails for yyyy-MM-dd. An empty string also
		// gives false.
		return format.parse(value, position) != null && position.getIndex() == value.length();
	}
}
