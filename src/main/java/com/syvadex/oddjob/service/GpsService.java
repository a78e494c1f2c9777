/*
 * Runs the Baidu location client in a started service and broadcasts each usable fix as a
 * city_broadcast intent carrying coordinates, province, address, city and district. onCreate
 * registers the listener and geocoder, and each start command applies the options and starts the
 * client. When a fix has no city, the listener asks the geocoder for a reverse lookup instead.
 * onGetReverseGeoCodeResult then sends the broadcast, reading the lat, lon and provice values the
 * listener left in the fields. Both paths set isShowCity from the time since a stored timestamp.
 */
package com.syvadex.oddjob.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.util.SharePreferencesUtil;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.TimeUtils;

/*
 * Service全局位置监听
 * 
 * */
public class GpsService extends Service implements OnGetGeoCoderResultListener {

	private static final String TAG = "MyService";
	/**
	 * Static so the geocoder callback can show a toast; it is set in onCreate and cleared in
	 * onDestroy.
	 */
	public static Context context;
	public MyLocationListenner myListener = new MyLocationListenner();
	// 定位相关
	LocationClient mLocClient;
	MyLocationData locData = null;
	GeoCoder mSearch = null;
	/**
	 * Written by the location listener. On the reverse-geocode path, city, xian and address are
	 * overwritten by onGetReverseGeoCodeResult, while provice, lat and lon come only from the
	 * listener.
	 */
	String city, xian, address, provice;
	double lat, lon;
	User user;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound, so no binder is returned.
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");

		mLocClient = new LocationClient(this);
		context = this;
		mLocClient.registerLocationListener(myListener);
		// 创建编码对象:
		mSearch = GeoCoder.newInstance();
		// 设置编码结果监听:
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	void startLoation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");
		option.setProdName("lingong");
		// A scan span of 900,000 ms sets the interval between periodic fixes; bd09ll requests
		// Baidu's latitude and longitude coordinates.
		option.setScanSpan(1000 * 60 * 15);// 15分钟后再定位
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		// requestLocation is sent only when isStarted already reports true right after start().
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		}

	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Stops updates and releases the geocoder. Clearing context keeps the static field from
		// holding the destroyed service.
		mLocClient.stop();
		mSearch.destroy();
		context = null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Log.i(TAG, "onStart");
		// Each start command applies the options and starts the client again.
		startLoation();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// This service never requests forward geocoding, so this callback only reports errors.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			city = result.getAddressDetail().city;
			xian = result.getAddressDetail().district;
			address = result.getAddress();

			System.out.println("=====" + address);
			Intent imageIntent = new Intent();
			imageIntent.setAction("city_broadcast");
			imageIntent.putExtra("provice", provice);
			imageIntent.putExtra("lat", lat);
			imageIntent.putExtra("lon", lon);
			imageIntent.putExtra("city", city);
			imageIntent.putExtra("xian", xian);
			imageIntent.putExtra("address", address);
			// isShowCity is false when no time is stored. Otherwise it is true once timecha from
			// the stored time to now reaches 180: 179 gives false, 180 gives true.
			if (StringUtil.isEmpty(SharePreferencesUtil.getInstance().getNewTime(getBaseContext()))) {
				imageIntent.putExtra("isShowCity", false);
			} else {
				long time = TimeUtils.timecha(SharePreferencesUtil.getInstance().getNewTime(getBaseContext()), TimeUtils.getCurrentDateDetail());
				if (time >= 3 * 60) {
					imageIntent.putExtra("isShowCity", true);
				} else {
					imageIntent.putExtra("isShowCity", false);
				}
			}
			sendBroadcast(imageIntent);
		}
	}

	/**
	 * 监听函数，有更新位置的时候，广播位置信息
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// locData uses fixed accuracy and direction values of 100; only the raw
				// coordinates and address fields feed the broadcast.
				locData = new MyLocationData.Builder().accuracy(100)
				// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				lat = location.getLatitude();
				lon = location.getLongitude();
				city = location.getCity();
				xian = location.getDistrict();
				address = location.getAddrStr();
				provice = location.getProvince();
				System.out.println(city + "=======" + provice);
				// A fix with either coordinate exactly 0 is dropped with no broadcast.
				if (lat != 0 && lon != 0) {
					Intent imageIntent = new Intent();
					imageIntent.setAction("city_broadcast");
					imageIntent.putExtra("address", address);
					imageIntent.putExtra("provice", provice);
					imageIntent.putExtra("lat", lat);
					imageIntent.putExtra("lon", lon);
					user = MyApplication.getInstance().getLogin();
					// With no city in the fix, the intent built here is never sent. The
					// reverse-geocode callback builds and sends its own, reusing the lat, lon and
					// provice fields set above.
					if (StringUtil.isEmpty(city)) {
						LatLng ptCenter = new LatLng(lat, lon);
						// 发起反地理编码请求(经纬度->地址信息):
						mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
					} else {
						imageIntent.putExtra("city", city);
						imageIntent.putExtra("xian", xian);
						// Uses the same isShowCity rule as onGetReverseGeoCodeResult.
						if (StringUtil.isEmpty(SharePreferencesUtil.getInstance().getNewTime(getBaseContext()))) {
							imageIntent.putExtra("isShowCity", false);
						} else {
							long times = TimeUtils.timecha(SharePreferencesUtil.getInstance().getNewTime(getBaseContext()), TimeUtils.getCurrentDateDetail());
							if (times >= 3 * 60) {
								imageIntent.putExtra("isShowCity", true);
							} else {
								imageIntent.putExtra("isShowCity", false);
							}
						}
						sendBroadcast(imageIntent);
					}

				}
			}
		}
	}

}
