// Stand-in for the Baidu location SDK's LocationClient: the device's position comes from the system
// properties oddjob.location.lat/lng/province/city/district/address (bd09ll); without lat and lng it
// reports no position (0, 0). Fixes go to the listeners on the main thread when started, when asked,
// and every scan span (if at least 1000 ms).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private long lastRequest = -1;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				mainHandler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		locate();
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	// 返回值同百度 SDK：0 已发起，1 未启动，2 没有监听，6 与上次请求间隔不足 1000 毫秒
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (listeners.isEmpty()) {
			return 2;
		}
		if (SystemClock.elapsedRealtime() - lastRequest < 1000) {
			return 6;
		}
		locate();
		return 0;
	}

	private void locate() {
		lastRequest = SystemClock.elapsedRealtime();
		mainHandler.removeCallbacks(report);
		mainHandler.post(report);
	}

	private static BDLocation currentLocation() {
		String lat = System.getProperty("oddjob.location.lat");
		String lng = System.getProperty("oddjob.location.lng");
		if (lat == null || lng == null) {
			return new BDLocation(0, 0, null, null, null, null);
		}
		return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
				System.getProperty("oddjob.location.province"), System.getProperty("oddjob.location.city"),
				System.getProperty("oddjob.location.district"), System.getProperty("oddjob.location.address"));
	}
}
