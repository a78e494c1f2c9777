/*
 * Empty-string checks that treat null the same as a zero-length string. Whitespace counts as
 * content.
 */
package com.syvadex.oddjob.util;

public class StringUtil {

	/**
	 * 字符串为null或""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
