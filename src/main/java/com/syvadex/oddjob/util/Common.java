/*
 * Holds shared string keys, non-final static chat fields, external-storage directory paths, and a
 * helper that builds a random file key keeping the original extension.
 */
package com.syvadex.oddjob.util;

import android.os.Environment;

import java.util.UUID;

public class Common {
	public static final String CANCEL_BROADCAST = "CANCEL_BROADCAST";
	public static final String MAIN_CHAGE = "main_chage";
	public static final String TAB_CHANGE = "tab_change";
	public static final String CITY_BROADCAST = "city_broadcast";
	public static String CHAT_ID;
	public static String CHAT_TYPE;
	public static final String ZHIWEI_TYPE="zhiwei_type";
	public static final String ZHIWEI_DELETE="zhiwei_delete";
	public static final String ZHIWEI_CHONGFA="zhiwei_chongfa";
	public static final String CLEAR_JILU="clear_jilu";
	public final static String CACHE_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/com.syvadex.oddjobe/cache";
	public final static String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory().getPath()
			+ "/com.syvadex.oddjobe/download";


	/**
	 * Returns null for null or empty input; otherwise the 32 hex chars of a random UUID plus the
	 * suffix from the last dot, so "a.b.png" gives "<hex>.png" and "readme" gives just the hex.
	 */
	public static String uuidToStr(String fileName) {
		String objectKey = null;
		if (fileName != null && fileName.length() > 0) {
			int index = fileName.lastIndexOf(".");
			int len = fileName.length();
			objectKey = UUID.randomUUID().toString().replaceAll("-", "")
					+ fileName.substring(index < 0 ? len : index, len);
		}
		return objectKey;
	}
}
