/*
 * Shows the home tab: a banner pager that turns by itself and a list of jobs, both loaded from the
 * server for the stored login user's city and coordinates. onCreate wires the listeners, registers
 * a receiver for "city_broadcast" and posts a version check (flag 2). A location broadcast or a
 * city picked in CheckCityActivity updates and saves the user, then calls showData. showData posts
 * the home-data request (flag 1), and onSuccessResult handles both replies by flag. The outDailog
 * field is shared by the GPS prompt, the region-not-open prompt and the exit prompt, and each
 * checks it first, so at most one of them shows at a time.
 */
package com.syvadex.oddjob.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.FindJobListAdapter;
import com.syvadex.oddjob.dialog.CheckUpDialog;
import com.syvadex.oddjob.dialog.NormalDailog;
import com.syvadex.oddjob.dialog.ShareDailog;
import com.syvadex.oddjob.entity.HomeData;
import com.syvadex.oddjob.entity.HomeDataResult;
import com.syvadex.oddjob.entity.PPT;
import com.syvadex.oddjob.entity.UpDataResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.util.Common;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.SharePreferencesUtil;
import com.syvadex.oddjob.util.ShareSDKManager;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.TimeUtils;
import com.syvadex.oddjob.util.ToastUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;
import com.syvadex.oddjob.util.UpdateManager;
import com.syvadex.oddjob.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 */

public class TabHomeActivity extends BaseActivity {
	
	/**
	 * Filled by ViewUtils.inject(this) in onCreate from the annotation ids; these fields are null
	 * before that call.
	 */
	@ViewInject(R.id.title_city)
	TextView tvCity;
    @ViewInject(R.id.tab_home_viewpager)
	ViewPager mBannerPager;
    @ViewInject(R.id.tab_home_banner_layout)
    LinearLayout bannerLayout;
	@ViewInject(R.id.tab_home_listview)
	ListView lv;
	@ViewInject(R.id.tab_home_all_job)
	LinearLayout allJobe;
	@ViewInject(R.id.imageView_layout)
	RelativeLayout imageLayout;

    /**
     * A new executor is made in every onStart and shut down in onStop, so auto-scrolling runs only
     * while the activity is visible.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Banner page index, written by ScrollTask on the executor thread and by onPageSelected on the
     * main thread.
     */
    private int currentItem = 0;
    /**
     * Created with the activity, so it handles messages on the main thread; its empty message only
     * applies currentItem to the pager, because ScrollTask cannot touch views from its own thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBannerPager.setCurrentItem(currentItem);// 切换当前显示的图片
        }

    };
    FindJobListAdapter adapter;
    NormalDailog outDailog, cityDailog;
    /**
     * Cached login user, read again from MyApplication in the receiver and in onActivityResult so
     * saved changes are picked up.
     */
    User user = null;
    /**
     * Null until the first successful flag 1 reply; ScrollTask and the receiver both test it.
     */
    HomeData homeData;
    /**
     * Set from each location broadcast and cleared when the user declines to switch city.
     */
    boolean isShowCity = true;
    CheckUpDialog versionUpdateDialog;
    MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_home);
        ViewUtils.inject(this);
        app = MyApplication.getInstance();
        user = MyApplication.getInstance().getLogin();
        
		// Banner height is width*200/570; for a 1080 px screen, 216000/570 = 378 px after integer
		// division. Multiplying first keeps the fraction from being lost.
		DisplayMetrics metric = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metric);
	    int PingWidth = metric.widthPixels;
	    int hight = PingWidth *200/570;
	    android.view.ViewGroup.LayoutParams lp =imageLayout.getLayoutParams();
	    lp.height = hight;
	    imageLayout.setLayoutParams(lp);
        
        // 页面切换监听
        mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Keeping currentItem in step with manual swipes makes the next auto-scroll continue
            // from the page the user chose; the size guard skips dot updates when there are fewer
            // dots than pages.
            public void onPageSelected(int position) {
                currentItem = position;
                if (bannerLayout.getChildCount()>position) {
                	for (int i=0;i<bannerLayout.getChildCount();i++) {
                		ImageView iv = (ImageView) bannerLayout.getChildAt(i);
                		if(i==position) {
                			iv.setImageResource(R.drawable.ic_home_banner_dian_press);
                		}else {
                			iv.setImageResource(R.drawable.ic_home_banner_dian_normal);
                		}
                	}
                }
            }
        });
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		IntentFilter imageIntentFilter=new IntentFilter("city_broadcast");
		registerReceiver(imageBroadcastReceiver, imageIntentFilter);
		
		allJobe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Sends a tab_change broadcast with type "-2"; no receiver for that action is
                // registered in this class.
                Intent imageIntent = new Intent();
	   			 imageIntent.setAction("tab_change");
	   			 imageIntent.putExtra("type", "-2");
	             sendBroadcast(imageIntent);
			}
		});
		
		tvCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(TabHomeActivity.this, CheckCityActivity.class);
                // Request code 1; the chosen city comes back in onActivityResult, which saves it
                // and reloads the data.
                startActivityForResult(intent, 1);
			}
		});
		
		findViewById(R.id.title_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doShare();
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                Intent intent = new Intent(TabHomeActivity.this, FindJobDetailActivity.class);
                // The position indexes homeData.getZhiWei() directly, the same list given to
                // FindJobListAdapter, so list rows and data must stay in the same order.
                intent.putExtra("ZhiWeiId", homeData.getZhiWei().get(position).getID());
                startActivity(intent);
			}
		});
		
		//检查更新
        RequestParams rp = new RequestParams();
        // The reply comes back to onSuccessResult with flag 2.
        rp.addBodyParameter("ver", Utils.getVersionCode(this));
        rp.addBodyParameter("Platform", "android");
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.CHECK_UP, rp, new MyRequestCallBack(this, 2, false));
    }

    @Override
    protected void onResume() {
		super.onResume();
	}
	@Override
    protected void onStart() {
        // 当Activity显示出来后，每五秒钟切换一次图片显示
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first switch comes 5 seconds after start, then one every 5 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
        super.onStart();
    }
	
	@Override
    protected void onStop() {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        super.onStop();
    }
	
	/**
	 * Rebuilds the dot indicators so their count equals num, each with a 10 px left margin and the
	 * unselected image. Removing from the last child down keeps the remaining indexes valid while
	 * deleting.
	 */
	private void addBanner(int num) {
		LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp4.setMargins(10, 0, 0, 0);
		
		for (int i=bannerLayout.getChildCount()-1;i>=0;i--) {
			bannerLayout.removeViewAt(i);
		}
		
		for (int i=0;i<num;i++) {
			ImageView iv  = new ImageView(this);
			iv.setImageResource(R.drawable.ic_home_banner_dian_normal);
			iv.setLayoutParams(lp4);
			bannerLayout.addView(iv);
		}
	}
	
	
	/**
     * 轮播切换任务
     */
    private class ScrollTask implements Runnable {

        /**
         * Skips the tick until banner data exists; otherwise it advances with wrap-around, e.g.
         * with 3 banners, currentItem 2 becomes (2+1)%3 = 0.
         */
        public void run() {
            synchronized (mBannerPager) {
                // 首页数据未加载时跳过本次切换
                if (homeData == null || homeData.getPPT() == null || homeData.getPPT().isEmpty()) {
                    return;
                }
                currentItem = (currentItem + 1) % homeData.getPPT().size();
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }

    }
    
    /**
     * 
     * 显示首页内容
     */
    void showData() {
        // The home request goes out only when latitude, longitude and city are all set, and its
        // reply arrives with flag 1; otherwise the user is asked to open the location settings.
        if (user.getLat() != 0 && user.getLon() != 0 && !StringUtil.isEmpty(user.getCity())) {
            RequestParams rp = new RequestParams();
            rp.addBodyParameter("MemberId", user.getID());
            rp.addBodyParameter("AppPass", user.getAppPass());
            rp.addBodyParameter("City", user.getCity());
            rp.addBodyParameter("Xian", user.getXian());
            rp.addBodyParameter("Lat", String.valueOf(user.getLat()));
            rp.addBodyParameter("Lng", String.valueOf(user.getLon()));
            MyApplication.getInstance().getHttpUtilsInstance()
                    .send(HttpRequest.HttpMethod.POST, URLs.HOME_DATA, rp, new MyRequestCallBack(this, 1));
        }else {
			// Does nothing while another outDailog is showing.
			if (outDailog==null||!outDailog.isShowing()) {
				outDailog = new NormalDailog(this, R.style.popup_dialog_style);
				Window win = outDailog.getWindow();
				win.setGravity(Gravity.CENTER);
			    WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			    win.setWindowManager(mWindowManager, null, null);
				outDailog.setCancelable(false);
				outDailog.show();
				outDailog.setContentText("暂时没有获取到经纬度，无法定位当前城市,是否打开设置GPS?");
				outDailog.setOnClickLinener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.normal_dialog_cancel:
							outDailog.dismiss();
							break;
						case R.id.normal_dialog_done:
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				            // Request code 0 reaches onActivityResult, where only code 1 is acted
				            // on, so returning from settings triggers no reload.
				            startActivityForResult(intent, 0);
				            outDailog.dismiss();
							break;
						}
					}
				});
			}
        }
    }

    /**
     * 广播定位回來的城市
     */
	BroadcastReceiver imageBroadcastReceiver = new  BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Missing lat or lon extras become 0, and isShowCity defaults to true.
				String city = intent.getStringExtra("city");
				String xian = intent.getStringExtra("xian");
				String address = intent.getStringExtra("address");
				double lat = intent.getDoubleExtra("lat", 0);
				double lon = intent.getDoubleExtra("lon", 0);
				isShowCity = intent.getBooleanExtra("isShowCity", true);
				
				user = MyApplication.getInstance().getLogin();
				
				// Ignores the broadcast while the city dialog is already up.
				if (cityDailog==null||!cityDailog.isShowing()) {
					if (isShowCity) {
						cityDailog = new NormalDailog(context, R.style.popup_dialog_style);
						Window win = cityDailog.getWindow();
						win.setGravity(Gravity.CENTER);
					    WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					    win.setWindowManager(mWindowManager, null, null);
						cityDailog.setCancelable(false);
						cityDailog.show();
						// Cancel keeps the stored city as the title and clears isShowCity; Done
						// opens the city picker with request code 1 and stores the current time
						// through saveNewTime.
						cityDailog.setContentText("您目前所在城市与当前浏览城市不一致，是否切换城市浏览？");
						cityDailog.setOnClickLinener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.normal_dialog_cancel:
									isShowCity = false;
									tvCity.setText(user.getCity());
									cityDailog.dismiss();
									break;
								case R.id.normal_dialog_done:
					                Intent intent = new Intent(TabHomeActivity.this, CheckCityActivity.class);
					                startActivityForResult(intent, 1);
					                SharePreferencesUtil.getInstance().saveNewTime(TabHomeActivity.this, TimeUtils.getCurrentDateDetail());
									cityDailog.dismiss();
									break;
								}
							}
						});
					}else {
						// City and county are filled from the broadcast only when both are empty,
						// so a city the user picked is kept; address and coordinates are always
						// replaced. If the broadcast coordinates are 0, showData falls through to
						// the GPS prompt.
						if (StringUtil.isEmpty(user.getCity()) && StringUtil.isEmpty(user.getXian())) {
							user.setCity(city);
							user.setXian(xian);
						}
						user.setAddress(address);
						user.setLat(lat);
						user.setLon(lon);
						MyApplication.getInstance().saveLogin(user);

						// Loads the home page only once; later broadcasts only save the location.
						if (homeData==null) {
				            showData();
						}
					}
				}
			}
		};
		
    @Override
    protected void onDestroy() {
    	unregisterReceiver(imageBroadcastReceiver);
        super.onDestroy();
    }
    
	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
		case 1:
			HomeDataResult lr1 = HomeDataResult.parseToT(result, HomeDataResult.class);
            // A null parse result shows a network error, code -2 shows the session-timeout dialog,
            // and a false success shows the server message; all three stop here.
            if (!MyConstans.objectNotNull(lr1)) {
                UIHelper.ToastMessage(this, "网络或服务异常");
                return;
            }
            //session过期
            if (MyConstans.objectNotNull(lr1) && lr1.getCode() == -2) {
                ResultUtils.getInstance().showSessionTimeUotDialog(this);
                return;
            }
            if (!lr1.getSuccess()) {
                UIHelper.ToastMessage(this, lr1.getMsg());
                return;
            }
            homeData = lr1.getJsondata();

            // DiQuLeiXing "2" titles the screen with the county and "1" with the city; any other
            // value, including empty, is treated as a region that is not open and offers the city
            // picker.
            if (StringUtil.isNotEmpty(homeData.getDiQuLeiXing()) && homeData.getDiQuLeiXing().equals("2")) {
                tvCity.setText(user.getXian());
                
                // Building the adapter also rebuilds the dot indicators to match the banner count.
                mBannerPager.setAdapter(new ImagePagerAdapter(homeData.getPPT()));
                
                if (MyConstans.objectNotNull(homeData.getZhiWei())) {
                	adapter = new FindJobListAdapter(this,homeData.getZhiWei());
                	lv.setAdapter(adapter);	
                }
                
            }else if (StringUtil.isNotEmpty(homeData.getDiQuLeiXing()) && homeData.getDiQuLeiXing().equals("1")) {
                tvCity.setText(user.getCity());
                mBannerPager.setAdapter(new ImagePagerAdapter(homeData.getPPT()));
                
                if (MyConstans.objectNotNull(homeData.getZhiWei())) {
                	adapter = new FindJobListAdapter(this,homeData.getZhiWei());
                	lv.setAdapter(adapter);	
                }
            }else {
            	if (outDailog!=null&&outDailog.isShowing()) {
            		return;
            	}
				outDailog = new NormalDailog(this, R.style.popup_dialog_style);
				Window win = outDailog.getWindow();
				win.setGravity(Gravity.CENTER);
			    WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			    win.setWindowManager(mWindowManager, null, null);
				outDailog.setCancelable(false);
				outDailog.show();
				outDailog.setContentText("您当前所在地区未开通，请选择其他地区浏览！");
				outDailog.setOnClickLinener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.normal_dialog_cancel:
							outDailog.dismiss();
							break;
						case R.id.normal_dialog_done:
			                Intent intent = new Intent(TabHomeActivity.this, CheckCityActivity.class);
			                startActivityForResult(intent, 1);
							outDailog.dismiss();
							break;
						}
					}
				});
            }
			
			break;

		case 2:
			try {
				// Any exception thrown while reading the update reply is caught and printed, so
				// the screen stays as it was.
				UpDataResult lr = UpDataResult.parseToT(result, UpDataResult.class);
	            if (MyConstans.objectNotNull(lr) && !lr.getSuccess()) {
	            	return;
	            }
	            
	            String Url = lr.getJsondata().getUrl();
	            String Ver = lr.getJsondata().getVer();
	            String FileSize = lr.getJsondata().getFileSize();
	            String NewInfo = lr.getJsondata().getNewInfo();
	            String IsQiangZhi = lr.getJsondata().getIsQiangZhi();
	            
	            // The file name includes the version, so showUpdateDialog can find an APK of this
	            // version already downloaded; for Ver "12" it is "lenggong12.apk".
	            String fileName = "lenggong"+Ver+".apk";
	      
	            showUpdateDialog(Url, fileName, NewInfo, FileSize, IsQiangZhi);

			} catch (Exception e) {
				e.printStackTrace();
			}
            

			break;
        }
        // Reached only when the chosen branch ends in break; the early returns skip this print.
        System.out.println(result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results with request code 1 have an effect.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					user = MyApplication.getInstance().getLogin();
					String cityName = data.getStringExtra("cityName");
					String xian = data.getStringExtra("xian");
					
                    // Both branches store cityName and xian; they differ only in the title, which
                    // shows the county when it is set and the city otherwise.
                    if (StringUtil.isNotEmpty(xian)) {
                        user.setCity(cityName);
                        user.setXian(xian);
                    	tvCity.setText(xian);
                    }else {
                        user.setCity(cityName);
                        user.setXian(xian);
                    	tvCity.setText(cityName);
                    }

					MyApplication.getInstance().saveLogin(user);
                    // Saving before showData matters, because showData reads city and coordinates
                    // from the saved user.
                    showData();
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 
	 *  分享
	 */
    private void doShare() {
    	// Bottom-anchored share sheet that closes on an outside touch; each platform button passes
    	// the user's phone number to ShareSDKManager and then dismisses the sheet.
    	final ShareDailog shareDialog = new ShareDailog(this,R.style.popup_dialog_style);
		Window win = shareDialog.getWindow();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	    WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    win.setWindowManager(mWindowManager, null, null);
		shareDialog.setCanceledOnTouchOutside(true);
		win.setWindowAnimations(R.style.ContactAnimationPreview);
		shareDialog.show();
		shareDialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ib_sinaweibo:
					ShareSDKManager.shareToSinaWeibo(TabHomeActivity.this, user.getTel());
					shareDialog.dismiss();
					break;
				case R.id.ib_weixin:
					ShareSDKManager.shareToWechat(TabHomeActivity.this, user.getTel());
					shareDialog.dismiss();
					break;
				case R.id.ib_wechat:
					ShareSDKManager.shareToWechatMoment(TabHomeActivity.this, user.getTel());
					shareDialog.dismiss();
					break;
				case R.id.ib_qq:
					ShareSDKManager.shareToQQ(TabHomeActivity.this, user.getTel());
					shareDialog.dismiss();
					break;
				case R.id.ib_qzone:
					ShareSDKManager.shareToQQZone(TabHomeActivity.this, user.getTel());
					shareDialog.dismiss();
					break;
				}
			}
		});
    }
    

	// 点击返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) shows the exit confirmation and consumes the key.
		// While outDailog is already showing, the method returns false without calling super. Done
		// calls finishAllActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (outDailog==null||!outDailog.isShowing()) {
				outDailog = new NormalDailog(this, R.style.popup_dialog_style);
				Window win = outDailog.getWindow();
				win.setGravity(Gravity.CENTER);
			    WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			    win.setWindowManager(mWindowManager, null, null);
				outDailog.setCancelable(false);
				outDailog.show();
				outDailog.setContentText("确定退出应用?");
				outDailog.setOnClickLinener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.normal_dialog_cancel:
							outDailog.dismiss();
							break;
						case R.id.normal_dialog_done:
							MyApplication.getInstance().finishAllActivity();
							outDailog.dismiss();
							break;
						}
					}
				});
				return true;
				
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 软件更新对话框
	 */
	private void showUpdateDialog(final String url, final String fileName,
			final String content, final String fileSize, final String IsQiangZhi) {
		// Does nothing if an update dialog is already showing.
		Log.e("showUpdateDialog", "软件更新弹出");
		if (versionUpdateDialog == null || !versionUpdateDialog.isShowing()) {
			versionUpdateDialog = new CheckUpDialog(this, R.style.popup_dialog_style);
			Window win = versionUpdateDialog.getWindow();
			win.setGravity(Gravity.CENTER);
		    WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		    win.setWindowManager(mWindowManager, null, null);
			versionUpdateDialog.setCancelable(false);
			versionUpdateDialog.show();
			versionUpdateDialog.setContent(content);
			// IsQiangZhi "1" hides the cancel button and blocks outside-touch dismissal; the same
			// flag is passed to setIfBack.
			if (IsQiangZhi.equals("1")) {
				versionUpdateDialog.setCancelVisibility(View.GONE);
				versionUpdateDialog.setCanceledOnTouchOutside(false);
			}else {
				versionUpdateDialog.setCancelVisibility(View.VISIBLE);
				versionUpdateDialog.setCanceledOnTouchOutside(true);
			}
			versionUpdateDialog.setIfBack(IsQiangZhi);
			versionUpdateDialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.dialog_product_cancel:
						versionUpdateDialog.dismiss();
						break;
					// Requires mounted external storage. An APK already in Common.DOWNLOAD_DIR is
					// installed at once. Otherwise, when app.isDownload() is true, UpdateManager
					// starts a notification download from the url/name/filename/fileSize map, and
					// when it is false a toast says a download is in progress. The dialog is
					// dismissed on every path.
					case R.id.dialog_product_done:
						// 安装之前，先检查SD卡是否存在
						if (Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) {
							// 先判断是否已经下载
							File file = new File(Common.DOWNLOAD_DIR + "/"
									+ fileName);
							if (file.exists()) {
								// 安装
								installApk(TabHomeActivity.this, file);
							} else {
								if (app.isDownload()) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("url", url);
									map.put("name", "零工榜");
									map.put("filename", fileName);
									map.put("fileSize", fileSize);
									UpdateManager manager = new UpdateManager(
											TabHomeActivity.this, map, app);
									manager.showNotifiction();
								} else {
									ToastUtils
											.getInstance()
											.showNormalToast(TabHomeActivity.this,
													"更新文件正在下载，稍后会自动安装");
								}
							}
						} else {
							ToastUtils.getInstance().showNormalToast(TabHomeActivity.this,
									"SD卡不存在, 无法下载更新程序");
						}
						versionUpdateDialog.dismiss();
						break;

					default:
						break;
					}
				}
			});
		}
	}
	
	private void installApk(Context context, File file) {
        //安装
		File apkfile = new File(file.getAbsolutePath());
        // Returns quietly if the file is gone by the time of the call.
        if (!apkfile.exists()) {
        	return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start from any Context passed in.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
	}
	
	/**
	 * Pager adapter for the banner list. Its constructor resizes the dot row to the list size.
	 * Each page's own view is returned as its key object, which isViewFromObject compares with
	 * equals, and destroyItem removes that same view.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

        List<PPT> bannerList;
        private LayoutInflater inflater = getLayoutInflater();

        public ImagePagerAdapter(List<PPT> bannerList) {
            this.bannerList = bannerList;
            addBanner(bannerList.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Captured as final so the click listener opens this page's link and title in
            // UrlActivity.
            final PPT ppt =  bannerList.get(position);

            BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
            // Image shown when loading the banner fails.
            displayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.login_user_head));

            MyApplication.getInstance().getBitmapUtilsInstance()
                    .display(imageView, bannerList.get(position).getImagePath(), displayConfig);

            ((ViewPager) view).addView(imageLayout, 0);

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TabHomeActivity.this, UrlActivity.class);
                    intent.putExtra("url", ppt.getLinkUrl());
                    intent.putExtra("title", ppt.getTitle());
                    startActivity(intent);
                }
            });

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no pager state, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

}
