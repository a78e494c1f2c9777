/*
 * Shows jobs on a Baidu map around the logged-in user's stored position. onCreate marks the user's
 * spot and posts the user's id, pass and coordinates to the map-data endpoint. The reply reaches
 * onSuccessResult, which appends the parsed jobs to zhiweiList and calls initOverlay to add one
 * marker per job. Each marker's title carries its job ID, and the marker click listener passes
 * that ID to FindJobDetailActivity. When no jobs come back, a GeoCoder lookup of the user's city
 * recenters the map through onGetGeoCodeResult.
 */
package com.syvadex.oddjob.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.activity.BaseActivity;
import com.syvadex.oddjob.activity.FindJobDetailActivity;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.ZhiWei;
import com.syvadex.oddjob.entity.ZhiWeiListResult;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图显示职位信息
 */
public class MapShowZhiWei extends BaseActivity implements OnGetGeoCoderResultListener {
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Both descriptors are loaded once per activity and recycled in onDestroy; bd is the one icon
     * shared by every job marker.
     */
    BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location_mark_icon);
    /**
     * Created empty in onCreate and only ever appended to, so it holds every job received so far.
     */
    List<ZhiWei> zhiweiList;
    List<Marker> markerList;
    /**
     * Stays null unless initOverlay finds no jobs, which is why onDestroy checks it before
     * destroying it.
     */
    GeoCoder mSearch = null;
    TextView title_back;
    User user;
    double lat, lon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_show_zhiwei);
        // The user is dereferenced without a null check here and in initOverlay, so a logged-in
        // user is a precondition of opening this screen.
        user = MyApplication.getInstance().getLogin();
        zhiweiList = new ArrayList<ZhiWei>();
        title_back = (TextView) findViewById(R.id.title_back);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        //设置比例尺级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        //点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The title is the job ID set in initOverlay; the user's own marker added below
                // gets no title. Returning true consumes the tap whether or not a page opens.
                if (StringUtil.isNotEmpty(marker.getTitle())) {
                    Intent intent = new Intent(MapShowZhiWei.this, FindJobDetailActivity.class);
                    intent.putExtra("ZhiWeiId", marker.getTitle());
                    startActivity(intent);
                }
                return true;
            }
        });
        // The user's marker uses its own icon and, unlike job markers, carries no title, so
        // tapping it does nothing.
        mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(user.getLat(), user.getLon())).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("MemberId", user.getID());
        rp.addBodyParameter("AppPass", user.getAppPass());
        rp.addBodyParameter("Lat", String.valueOf(user.getLat()));
        rp.addBodyParameter("Lng", String.valueOf(user.getLon()));
        // Request code 1 routes the reply to the case 1 branch of onSuccessResult; the coordinates
        // are sent as decimal strings.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GETDATAFORMAP, rp, new MyRequestCallBack(MapShowZhiWei.this, 1));
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The title-bar back and the back key both return RESULT_OK with an empty intent
                // and finish through the application object.
                setResult(RESULT_OK, intent);
                MyApplication.getInstance().finishActivity();
            }
        });
    }

    /**
     * 显示地图覆盖物
     */
    public void initOverlay() {
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        markerList = new ArrayList<Marker>();
        markerList.clear();
        for (int i = 0; i < zhiweiList.size(); i++) {
            ZhiWei zhiWei = zhiweiList.get(i);
            LatLng ll = new LatLng(zhiWei.getLat(), zhiWei.getLng());
            OverlayOptions ooA = new MarkerOptions().position(ll).icon(bd).zIndex(9).draggable(true);
            Marker marker = (Marker) (mBaiduMap.addOverlay(ooA));
            // The click listener in onCreate reads this title as the ZhiWeiId extra for the detail
            // page.
            marker.setTitle(zhiWei.getID());
            markerList.add(marker);
            giflist.add(bd);
        }
        // With jobs, only zhiweiList.get(0) decides the center: with three jobs the other two may
        // lie off screen. The move is animated first and the zoom is then set to 15.
        if (zhiweiList.size() > 0) {
            LatLng ll = new LatLng(zhiweiList.get(0).getLat(), zhiweiList.get(0).getLng());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        } else {
            // With no jobs the map falls back to geocoding the user's city; onGetGeoCodeResult
            // then centers on it at zoom 12.
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
            mSearch.geocode(new GeoCodeOption().city("").address(user.getCity()));
        }
    }

    /**
     * 清除所有Overlay
     */
    public void clearOverlay(View view) {
        mBaiduMap.clear();
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mMapView.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
        // The descriptors are recycled only after the map view has been destroyed, so no live
        // marker still draws with them.
        mCurrentMarker.recycle();
        bd.recycle();
        super.onDestroy();
    }

    @Override
    public void onSuccessResult(String str, int requestCode) {
        super.onSuccessResult(str, requestCode);
        switch (requestCode) {
            case 1:
                // A null parse result shows the network or service error toast and leaves the map
                // unchanged.
                ZhiWeiListResult lr = ZhiWeiListResult.parseToT(str, ZhiWeiListResult.class);
                if (!MyConstans.objectNotNull(lr)) {
                    UIHelper.ToastMessage(this, "网络或服务异常");
                    break;
                }
                // Code -2 opens the session-timeout dialog instead of reading the success flag.
                if (MyConstans.objectNotNull(lr) && lr.getCode() == -2) {
                    ResultUtils.getInstance().showSessionTimeUotDialog(this);
                } else {
                    if (lr.getSuccess()) {
                        if (MyConstans.objectNotNull(lr.getJsondata())) {
                            // addAll appends rather than replaces. A null jsondata skips
                            // initOverlay, so the map shows neither job markers nor the city
                            // fallback.
                            zhiweiList.addAll(lr.getJsondata());
                            initOverlay();
                        }
                    } else {
                        UIHelper.ToastMessage(this, lr.getMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null or failed result leaves the map as it is, at the zoom 14 set in onCreate.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngZoom(result.getLocation(), 12));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }

    // 监听keyevent
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event, with repeat count 0, finishes the screen; key repeats and
        // all other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            MyApplication.getInstance().finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
