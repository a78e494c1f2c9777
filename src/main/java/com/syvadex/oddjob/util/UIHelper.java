/*
 * Static shortcuts that forward a toast to ToastUtils at the default position, and a network check
 * to NetConnect.
 */
package com.syvadex.oddjob.util;

import android.content.Context;

/**
 * 界面帮助类
 */
public class UIHelper {

	/**
	 * 弹出Toast消息
	 */
	public static void ToastMessage(Context context, String msg) {
		ToastUtils.getInstance().showNormalToast(context, msg);
	}

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		return NetConnect.getInstance().cheackNet(context);
	}
}
