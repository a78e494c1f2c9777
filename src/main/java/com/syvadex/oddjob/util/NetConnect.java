/*
 * Reports whether the device currently has a connected network, using the system
 * ConnectivityManager. The class is a lazily created singleton with no state of its own, so each
 * check queries the system afresh.
 */
package com.syvadex.oddjob.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnect {

	private NetConnect() {

	}

	private static NetConnect netConnect;

	/**
	 * The first call creates the instance and later calls return that same object.
	 */
	public static NetConnect getInstance() {
		if (netConnect == null) {
			netConnect = new NetConnect();
		}
		return netConnect;
	}

	public boolean cheackNet(Context ctx) {
		ConnectivityManager conManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		NetworkInfo mobileInfo = conManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = conManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// The result is true if the active network is connected and available, or else Wi-Fi, or
		// else mobile. Null infos are skipped, so a device lacking one network type just falls
		// through to the next test.
		if ((networkInfo != null && networkInfo.isConnected() && networkInfo
				.isAvailable())
				|| (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo
						.isConnected())
				|| (mobileInfo != null && mobileInfo.isAvailable() && mobileInfo
						.isConnected())) {

			return true;

		}

		return false;
	}

}
