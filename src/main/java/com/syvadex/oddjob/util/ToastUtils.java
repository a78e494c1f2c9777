/*
 * Shows short or long toasts, either at the default position or centred on screen, through one
 * lazily created instance. The instance holds no state, so each call builds and shows a new Toast.
 */
package com.syvadex.oddjob.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

	private ToastUtils() {

	}

	private static ToastUtils toastUtils;

	public static ToastUtils getInstance() {
		if (toastUtils == null) {
			toastUtils = new ToastUtils();
		}
		return toastUtils;
	}

	/**
	 * 默认位置, 短时间
	 */
	public void showNormalToast(Context context, String msg) {
		// No gravity is set here, so the toast appears wherever the system places it by default.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 屏幕中间, 短时间
	 */
	public void showMiddleToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 屏幕中间, 长时间
	 */
	public void showMiddleLengthToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_LONG);
	}

	private void showToast(Context context, String msg, int duration) {
		Toast toast = Toast.makeText(context, msg, duration);
		// The x and y offsets of 0 keep the toast exactly at the centre.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
