/*
 * Picks a map zoom level from a distance, reads the app's versionName, and hides a WebView's zoom
 * buttons.
 */
package com.syvadex.oddjob.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

public class Utils {

	/** 百度地图缩放级别, 与下面的比例尺距离(米)一一对应 */
	private static final int[] ZOOM_LEVEL = { 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3 };
	/**
	 * The two arrays pair up by index, with distances in ascending order.
	 */
	private static final int[] ZOOM_DISTANCE = { 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000,
			50000, 100000, 200000, 500000, 1000000, 2000000 };

	/**
	 * 根据两点间的距离(米)计算地图的缩放级别
	 *
	 * @return 缩放级别, 距离超出范围返回0
	 */
	public static int computeZoomDistance(double distance) {
		// The first bound that the distance falls below gives the level. For example, 150 m is not
		// below 20, 50 or 100, but is below 200, so the result is 16. Any distance of 2000000 m or
		// more gives 0.
		for (int i = 0; i < ZOOM_DISTANCE.length; i++) {
			if (distance < ZOOM_DISTANCE[i]) {
				return ZOOM_LEVEL[i];
			}
		}
		return 0;
	}

	/**
	 * 当前版本号(versionName)
	 */
	public static String getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty string is returned when the package cannot be found.
			return "";
		}
	}

	/**
	 * 隐藏WebView的缩放按钮
	 */
	public static void setZoomControlGone(WebView webView) {
		webView.getSettings().setDisplayZoomControls(false);
	}
}
