/*
 * Returns the device ID from the TelephonyManager system service for the given context.
 */
package com.syvadex.oddjob.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CommonUtil {

	/**
	 * 手机的IMEI
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
