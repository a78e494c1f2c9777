/*
 * Reads the screen height in pixels from the activity's display metrics, once, at construction.
 */
package com.syvadex.oddjob.timehandler;

import android.app.Activity;

/**
 * 屏幕信息
 */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		height = activity.getResources().getDisplayMetrics().heightPixels;
	}

	/** 屏幕高度(px) */
	public int getHeight() {
		return height;
	}
}
