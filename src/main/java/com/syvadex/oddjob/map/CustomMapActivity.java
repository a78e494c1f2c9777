/*
 * Lets the user pick an address on a Baidu map and hands it back to the caller as a result intent
 * carrying location text, lon, lat, city and Province. onCreate reads a preset point and address
 * from the launching intent and, when the network check passes, starts the location client.
 * Location fixes and reverse-geocode answers are posted to mHandler, which fills the address
 * field, records coordinates and moves the map. Once the map has loaded, each finished pan or zoom
 * sets flag to "0" and reverse-geocodes the new center; a successful answer sets flag back to "1"
 * and copies that point into lon1/lat1 for saving.
 */
package com.syvadex.oddjob.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.activity.BaseActivity;
import com.syvadex.oddjob.activity.ChangYongDiZhiListActivity;
import com.syvadex.oddjob.activity.CreatePositionActivity;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.util.NetConnect;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.ToastUtils;
import com.syvadex.oddjob.util.Utils;

public class CustomMapActivity extends BaseActivity implements OnClickListener,
		OnGetGeoCoderResultListener {
	/**
	 * 选址
	 * **/
	private MapView bMapView;
	/**
	 * Custom view placed over the map's center; the point the user selects is the map target
	 * reported when a map status change finishes, not a marker.
	 */
	MyCenterPoint centerPoint;
	TextView top_back;
	TextView tv_histoy;
	LatLng geoPoint = null;
	private String address = null;
	EditText et_map_address = null;
	EditText tv_useraddress = null;
	User user = null;
	private Intent intent = null;
	/**
	 * lon1/lat1 hold the chosen point: first the preset from the intent (0 when absent), later
	 * each reverse-geocoded map center.
	 */
	double lon1 = 0;
	double lat1 = 0;
	/**
	 * Device position from the latest location fix; save falls back to these when no chosen point
	 * with an address exists.
	 */
	double lon_cu = 0;
	double lat_cu = 0;
	private String mlocation = null;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = null;
	private ImageView btn_request = null;
	private LatLng requestGeopoint = null;
	private String mCity = null;
	private String Province = null;
	/**
	 * "1" means lon1/lat1 match the address shown; "0" is set when the map stops moving and lasts
	 * until the reverse-geocode result for the new center arrives.
	 */
	private String flag = null;
	/**
	 * Last zoom level left by a map move; default 16, used by the locate button and as fallback
	 * zoom.
	 */
	private float zoomRank = 16;
	private BaiduMap mBaiduMap = null;
	/**
	 * Only the first location fix makes the listener animate the map itself.
	 */
	boolean isFirstLoc = true;
	MyLocationData locData = null;
	// 搜索相关
	GeoCoder mSearch = null;
	private Marker mMarker = null;
	BitmapDescriptor icon_mark = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	/**
	 * The status listener is attached only once the map has loaded, so map changes before that
	 * never start a reverse geocode.
	 */
	OnMapLoadedCallback mapLoadedCallback = new OnMapLoadedCallback() {

		@Override
		public void onMapLoaded() {
			mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adduser_map);
		MyApplication.getInstance().addActivity(this);
		centerPoint = (MyCenterPoint) findViewById(R.id.center_point);
		btn_request = (ImageView) findViewById(R.id.btn_request);
		btn_request.setOnClickListener(this);
		top_back = (TextView) findViewById(R.id.map_cancle);
		tv_histoy = (TextView) findViewById(R.id.tv_histoy);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		intent = getIntent();
		// Only type "0" shows the link to the saved-address list; any other or missing type hides
		// it.
		if (StringUtil.isNotEmpty(intent.getStringExtra("type"))
				&& intent.getStringExtra("type").equals("0")) {
			tv_histoy.setVisibility(View.VISIBLE);
		} else {
			tv_histoy.setVisibility(View.GONE);
		}

		lon1 = intent.getDoubleExtra("lon", lon1);

		lat1 = intent.getDoubleExtra("lat", lat1);

		// The preset point from the intent is treated as confirmed, so it can be saved without
		// moving the map.
		flag = "1";

		mlocation = intent.getStringExtra("location");
		tv_useraddress = (EditText) findViewById(R.id.tv_address_map);

		// 地图初始化
		bMapView = (MapView) findViewById(R.id.mapview);
		mBaiduMap = bMapView.getMap();
		mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// Without a network the map, bottom bar and locating are skipped and an error text is
		// shown instead.
		if (NetConnect.getInstance().cheackNet(CustomMapActivity.this)) {
			showProgressDialog("定位中...");
			initLocationOption();
		} else {
			((FrameLayout) findViewById(R.id.map)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.error_content))
					.setText(R.string.network_connect_error);
			((TextView) findViewById(R.id.error_content))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.bottom)).setVisibility(View.GONE);
		}
		tv_histoy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CustomMapActivity.this, ChangYongDiZhiListActivity.class);
				// Request code 1 is handled in onActivityResult.
				startActivityForResult(intent, 1);
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.map_cancle) {
			onBackPressed();
		} else if (v.getId() == R.id.add_save) {
			// A double's text is longer than 3 chars only when it isn't the 0 default: 0.0 gives
			// "0.0" (3, rejected), 116.4 gives "116.4" (5, accepted).
			if ((String.valueOf(lon1).length() > 3)
					&& (String.valueOf(lat1).length() > 3)
					&& (mlocation.length() > 0)) {
				// While flag is "0" the map has moved but its address hasn't arrived yet, so
				// saving waits.
				if (flag != null && flag.equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("location", tv_useraddress.getText()
							.toString().trim());
					intent.putExtra("lon", lon1);
					intent.putExtra("lat", lat1);
					intent.putExtra("city", mCity);
					intent.putExtra("Province", Province);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					ToastUtils.getInstance().showMiddleLengthToast(this,
							"正在定位中...");
				}

			} else {
				// Without a usable chosen point, the device position and its located address are
				// returned.
				if ((String.valueOf(lon_cu).length() > 3)
						&& (String.valueOf(lat_cu).length() > 3)
						&& (address != null && address.length() > 0)) {
					Intent intent = new Intent();
					intent.putExtra("location", tv_useraddress.getText()
							.toString().trim());
					intent.putExtra("lon", lon_cu);
					intent.putExtra("lat", lat_cu);
					intent.putExtra("city", mCity);
					intent.putExtra("Province", Province);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					ToastUtils.getInstance().showMiddleLengthToast(this,
							"请重新选址");
				}

			}

		} else if (v == btn_request) {

			// requestGeopoint is set only by message 2, so the locate button does nothing before
			// the first location fix.
			if (requestGeopoint != null
					&& String.valueOf(requestGeopoint).length() > 0) {
				showProgressDialog("定位中...");
				Message msg = mHandler.obtainMessage(4);
				msg.sendToTarget();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The client is stopped only if it was started; it is never created when the network check
		// failed.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			// 退出时销毁定位

			mLocationClient.stop();

			mLocationClient = null;
		}
		if (icon_mark != null) {
			icon_mark.recycle();
		}
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}

		if (bMapView != null) {
			bMapView.onDestroy();
		}
		bMapView = null;
		// 释放百度搜索模块

		mSearch.destroy();
		cancelProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		// MapView must get the activity's pause and resume calls; the progress dialog is dismissed
		// so it doesn't outlive the pause.
		bMapView.onPause();
		cancelProgressDialog();
		super.onPause();
	}

	@Override
	protected void onResume() {

		bMapView.onResume();

		super.onResume();
	}

	private void initLocationOption() {

		mLocationClient = new LocationClient(this);

		myListener = new MyLocationListenner();

		mLocationClient.registerLocationListener(myListener);// 注册监听函数
		// bd09ll coordinates match the map's own, so fixes can be drawn and compared with map
		// points directly.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setProdName("ksource_wx");
		mLocationClient.setLocOption(option);

		option.setAddrType("all");
		mLocationClient.start();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && bMapView != null) {

				// Runs for every fix: refreshes the location dot, then hands the same data to
				// mHandler on the main thread as message 2.
				locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);

				if (isFirstLoc) {
					isFirstLoc = false;
					// 移动到某经纬度
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					LatLng l2 = new LatLng(lat1, lon1);
					// The zoom comes from the distance between the device and the preset point, so
					// both can fit on screen; with no preset, l2 is (0,0).
					double distance = DistanceUtil.getDistance(ll, l2);
					int zoomLv = Utils.computeZoomDistance(distance);
					System.out.println("---currentPosition==="
							+ location.getAddrStr() + location.getCity()
							+ "zoomLv = " + zoomLv + ", distance = " + distance);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
							ll, zoomLv);
					mBaiduMap.animateMapStatus(u);

				}
				// Overwritten on every fix, so address, city and province always describe the
				// latest device position until a reverse geocode replaces address.
				address = location.getAddrStr();
				mCity = location.getCity();
				Province = location.getProvince();
				Message msg = mHandler.obtainMessage(2);
				msg.obj = locData;
				msg.sendToTarget();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		try {
			// Any error, null result or exception ends in message 0, a failure toast.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				// 提示：没有找到地址详情

				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				mHandler.sendMessage(msg);

			} else {
				// An empty address posts nothing, so flag stays "0" and saving keeps waiting.
				if (result != null && result.getAddress().length() > 0) {

					MapStatusUpdate loc = MapStatusUpdateFactory
							.newLatLng(result.getLocation());
					System.out.println("latitude == "
							+ result.getLocation().latitude + "longitude == "
							+ result.getLocation().longitude);
					// Snaps the map to the geocoder's location for the point before storing it as
					// the chosen one.
					mBaiduMap.setMapStatus(loc);

					address = result.getAddress();
					geoPoint = result.getLocation();

					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					// 传递地址
					msg.obj = address;
					mHandler.sendMessage(msg);

				}
			}
		} catch (Exception e) {
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.getInstance().showMiddleLengthToast(
						CustomMapActivity.this, "获取位置信息失败, 请重新选址");

				break;
			// Accepts the reverse-geocoded point as the chosen one, so save returns it with flag
			// "1".
			case 1:
				if (geoPoint != null
						&& String.valueOf(geoPoint).length() > 5) {
					tv_useraddress.setText(address);
					lon1 = geoPoint.longitude;
					lat1 = geoPoint.latitude;
					mlocation = address;
					flag = "1";

					cancelProgressDialog();

				}
				break;
			// Records the device position, moves the map there, then, if a preset point with an
			// address exists, moves again to that point so it wins; otherwise centers on the
			// device at zoom 16.
			case 2:
				locData = (MyLocationData) msg.obj;
				if (locData != null
						&& String.valueOf(locData.latitude).length() > 3) {
					if (address != null && address.length() > 0) {

						tv_useraddress.setText(address);
					}
					lon_cu = locData.longitude;
					lat_cu = locData.latitude;
					requestGeopoint = new LatLng(locData.latitude,
							locData.longitude);
					LatLng ll = new LatLng(locData.latitude, locData.longitude);
					LatLng l2 = new LatLng(lat1, lon1);
					double distance = DistanceUtil.getDistance(ll, l2);
					int zoomLv = Utils.computeZoomDistance(distance);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
							ll, zoomLv);
					mBaiduMap.animateMapStatus(u);

					if ((String.valueOf(lon1).length() > 3)
							&& (String.valueOf(lat1).length() > 3)
							&& (mlocation != null && mlocation.length() > 0)
					) {
						tv_useraddress.setText(mlocation);
						LatLng geoPoint = new LatLng(lat1, lon1);
						MapStatusUpdate uAgain = MapStatusUpdateFactory
								.newLatLngZoom(geoPoint, zoomLv <= 0 ? zoomRank
										: zoomLv);
						mBaiduMap.animateMapStatus(uAgain);
					} else {
						MapStatusUpdate uCenter = MapStatusUpdateFactory
								.newLatLngZoom(requestGeopoint, 16);
						mBaiduMap.animateMapStatus(uCenter);
					}
					cancelProgressDialog();

				}
				break;
			case 3:
				cancelProgressDialog();
				break;
			// Locate button: recenters on the last device position at the last user zoom.
			case 4:
				if (requestGeopoint != null) {
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
							requestGeopoint, zoomRank);
					mBaiduMap.animateMapStatus(u);
				}
				cancelProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	OnMapStatusChangeListener mapStatusChangeListener = new OnMapStatusChangeListener() {
		/**
		 * 手势操作地图，地图状态开始改变
		 * 
		 * @param status
		 *            地图状态改变开始时的地图状态
		 */
		@Override
		public void onMapStatusChangeStart(MapStatus status) {
		}

		/**
		 * 地图状态变化中
		 * 
		 * @param status
		 *            当前地图状态
		 */
		@Override
		public void onMapStatusChange(MapStatus status) {

		}

		/**
		 * 地图状态改变结束
		 * 
		 * @param status
		 *            地图状态改变结束后的地图状态
		 */
		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			// Marks lon1/lat1 stale; save refuses until the reverse-geocode answer for this center
			// arrives.
			flag = "0";
			zoomRank = mapStatus.zoom;
			LatLng latLng = mapStatus.target;
			Log.e("onMapStatusChangeFinish", "latitude= " + latLng.latitude
					+ " longitude = " + latLng.longitude);
			if (latLng != null) {
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latLng));
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks leave this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Request 1 is the saved-address list; its pick is passed on as this activity's
				// result, with lon/lat defaulting to lon1/lat1 when absent.
				Intent intent = new Intent(CustomMapActivity.this,
						CreatePositionActivity.class);
				intent.putExtra("location", data.getStringExtra("location"));
				intent.putExtra("lon", data.getDoubleExtra("lon", lon1));
				intent.putExtra("lat", data.getDoubleExtra("lat", lat1));
				intent.putExtra("city", data.getStringExtra("city"));
				intent.putExtra("Province", data.getStringExtra("Province"));
				setResult(RESULT_OK, intent);
				MyApplication.getInstance().finishActivity();
			}
		}
	}

}
