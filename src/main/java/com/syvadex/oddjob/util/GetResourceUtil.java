/*
 * A lazily created single instance that looks up string resources through the application object
 * returned by MyApplication.getInstance().
 */
package com.syvadex.oddjob.util;

import com.syvadex.oddjob.MyApplication;

public class GetResourceUtil {

	private GetResourceUtil() {

	}

	private static GetResourceUtil util;

	public static GetResourceUtil getInstance() {
		if (util == null) {
			util = new GetResourceUtil();
		}
		return util;
	}

	public String getStringById(int resId) {
		return MyApplication.getInstance().getString(resId);
	}
}
