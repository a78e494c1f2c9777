// Stand-in for the Baidu search SDK's GeoCoder: answers from the device-position setting (system
// properties oddjob.location.lat/lng/province/city/district/address), on the main thread.
// Reverse geocoding gives the set address (not found without oddjob.location.address); geocoding a
// name equal to the set province, city, district or address gives the set position.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, setting("address"),
				setting("city"), setting("district"));
		return mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public boolean geocode(GeoCodeOption option) {
		LatLng location = null;
		String name = option.address;
		if (name != null && name.length() > 0 && setting("lat") != null && setting("lng") != null
				&& (name.equals(setting("province")) || name.equals(setting("city"))
						|| name.equals(setting("district")) || name.equals(setting("address")))) {
			location = new LatLng(Double.parseDouble(setting("lat")), Double.parseDouble(setting("lng")));
		}
		final GeoCodeResult result = new GeoCodeResult(location);
		return mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	private static String setting(String name) {
		return System.getProperty("oddjob.location." + name);
	}
}
