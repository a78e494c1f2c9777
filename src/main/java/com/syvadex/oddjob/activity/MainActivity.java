/*
 * Hosts the app's four tabs (home, find job, recruit job, me) in a TabHost, each as its own
 * activity, and drives them from a RadioGroup. The recruit-job and me tabs need a login. Without
 * one, LoginActivity is started for result with request code 1 or 2, and onActivityResult picks a
 * tab from the returned "TAB" extra. A receiver for "tab_change" broadcasts lets other screens
 * move both the tabs and the radio buttons to home or find job. The activity also starts
 * GpsService and asks for confirmation before the back key exits the app.
 */
package com.syvadex.oddjob.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.dialog.NormalDailog;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.service.GpsService;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements
		TabHost.OnTabChangeListener{
	public static final String TAG = MainActivity.class.getSimpleName();
	public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";
	public static final String ACTION_DMEO_AGREE_REQUEST = "action_demo_agree_request";
	public static final String TAB_HOME = "tab_home";
	public static final String TAB_FINDJOB = "tab_findjob";
	public static final String TAB_RECRUITJOB = "tab_recruitjob";
	public static final String TAB_ME = "TAB_ME";

	// 声明TabHost 对象
	private TabHost mTabHost;
	private RadioGroup radioGroup;
	
	/**
	 * rb1 to rb4 are checked from code whenever the tab changes outside the radio group, so the
	 * bar matches the visible tab.
	 */
	@ViewInject(R.id.tab_chat_rt)
	RadioButton rb1;
	
	@ViewInject(R.id.tab_contact_rt)
	RadioButton rb2;
	
	@ViewInject(R.id.tab_attention_rt)
	RadioButton rb3;
	
	@ViewInject(R.id.tab_me_rt)
	RadioButton rb4;
	
	String userTel;
	String MemberId ;
	String AppPass ;
	
	User user;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		// The receiver is registered before the tabs are built and unregistered in onDestroy, so
		// it stays active for the whole life of the activity.
		IntentFilter imageIntentFilter=new IntentFilter("tab_change");  
        registerReceiver(imageBroadcastReceiver, imageIntentFilter);  
		initView();
		initEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The cached user is refreshed each time the screen comes back, for example after
		// LoginActivity finishes.
		user=MyApplication.getInstance().getLogin();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(imageBroadcastReceiver);
		super.onDestroy();
	}
	
	private void initView() {
		mTabHost = getTabHost();
		// Tabs are added in order, giving indices 0 home, 1 find job, 2 recruit job and 3 me.
		// getCurrentTab sends these indices to LoginActivity as TAB.
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_HOME)
				.setIndicator(TAB_HOME)
				.setContent(new Intent(this, TabHomeActivity.class)));
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_FINDJOB)
				.setIndicator(TAB_FINDJOB)
				.setContent(new Intent(this, TabFindJobActivity.class)));
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_RECRUITJOB)
				.setIndicator(TAB_RECRUITJOB)
				.setContent(new Intent(this, TabRecruitJobActivity.class)));
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_ME)
				.setIndicator(TAB_ME)
				.setContent(new Intent(this, TabMeActivity.class)));
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mTabHost.setCurrentTabByTag(TAB_HOME);
		Intent intent=new Intent(this, GpsService.class);
		startService(intent);
	}
	private void initEvent() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
					    // Home, recruit job and me broadcast "main_chage" with type "1" after
					    // switching; find job does not.
					    Intent imageIntent=new Intent();  
						switch (checkedId) {
						case R.id.tab_chat_rt:
							mTabHost.setCurrentTabByTag(TAB_HOME);
							imageIntent.setAction("main_chage");  
	                        imageIntent.putExtra("type", "1");
	                        sendBroadcast(imageIntent);
							break;
						case R.id.tab_contact_rt:
							mTabHost.setCurrentTabByTag(TAB_FINDJOB);
							break;
						case R.id.tab_attention_rt:
							
							// Without a login the visible tab stays as it was, and its index is
							// sent as TAB so that a cancelled login can restore it. The return
							// skips the tab switch and the broadcast.
							if (!MyApplication.getInstance().isLogin()) {
								Intent intent=new Intent(MainActivity.this, LoginActivity.class);
								intent.putExtra("TAB", mTabHost.getCurrentTab());
								startActivityForResult(intent, 1);
								return;
							}
							mTabHost.setCurrentTabByTag(TAB_RECRUITJOB);
							imageIntent.setAction("main_chage");  
	                        imageIntent.putExtra("type", "1");
	                        sendBroadcast(imageIntent);
							break;
						case R.id.tab_me_rt:
							if (!MyApplication.getInstance().isLogin()) {
								Intent intent=new Intent(MainActivity.this, LoginActivity.class);
								intent.putExtra("TAB", mTabHost.getCurrentTab());
								startActivityForResult(intent, 2);
								return;
							}
							mTabHost.setCurrentTabByTag(TAB_ME);
							imageIntent.setAction("main_chage");  
	                        imageIntent.putExtra("type", "1");
	                        sendBroadcast(imageIntent);
							break;
						default:
							mTabHost.setCurrentTabByTag(TAB_HOME);
							break;
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the tabs unchanged.
		if(resultCode==RESULT_OK){
			Intent intent=new Intent();
			switch (requestCode) {
			case 1:
				if(data!=null){
					// TAB 0 or 1 (a tab index echoed back after pressing back) reselects home or
					// find job. TAB 10 (a successful login) opens the tab that was tapped: recruit
					// job for request 1, me for request 2. Any other value changes nothing.
					int tab=data.getIntExtra("TAB", 0);
					
					if(tab==0){
						mTabHost.setCurrentTabByTag(TAB_HOME);
						rb1.setChecked(true);
					}
					if(tab==1){
						mTabHost.setCurrentTabByTag(TAB_FINDJOB);
						rb2.setChecked(true);
						break;
					}
					if(tab==10){
						
						mTabHost.setCurrentTabByTag(TAB_RECRUITJOB);
						rb3.setChecked(true);
					}
				}
				break;
			case 2:
				if(data!=null){
					int tab=data.getIntExtra("TAB", 0);
					
					if(tab==0){
						mTabHost.setCurrentTabByTag(TAB_HOME);
						rb1.setChecked(true);
					}
					if(tab==1){
						mTabHost.setCurrentTabByTag(TAB_FINDJOB);
						rb2.setChecked(true);
						break;
					}
					if(tab==10){
						
						mTabHost.setCurrentTabByTag(TAB_ME);
						rb4.setChecked(true);
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	BroadcastReceiver imageBroadcastReceiver=new BroadcastReceiver(){  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            
            String type=intent.getStringExtra("type");  
            // Type "1" selects home and "-2" selects find job; any other type is ignored.
            if(type.equals("1")){
                mTabHost.setCurrentTabByTag(TAB_HOME);
                rb1.setChecked(true);
            }else if(type.equals("-2")){
                mTabHost.setCurrentTabByTag(TAB_FINDJOB);
                rb2.setChecked(true);
            }
        } 
    };  
    
    @Override
	public void onTabChanged(String tabId) {
	}
    
    NormalDailog normalDailog;
    
public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// A new exit dialog is built only when none is showing, so repeated back presses don't
			// stack dialogs.
			if(normalDailog==null||!normalDailog.isShowing()){
	            normalDailog=new NormalDailog(this,R.style.popup_dialog_style);
	            Window win=normalDailog.getWindow();
	            win.setGravity(Gravity.CENTER);
	            WindowManager mWindowManager = (WindowManager) this
	                    .getSystemService(Context.WINDOW_SERVICE);
	            win.setWindowManager(mWindowManager, null, null);
	            // The dialog can't be cancelled, so the user must pick one of its two buttons;
	            // "done" closes every activity through MyApplication.finishAllActivity.
	            normalDailog.setCancelable(false);
	            normalDailog.show();
	            normalDailog.setContentText("确定退出应用?");
	            normalDailog.setOnClickLinener(new View.OnClickListener() {
	                
	                @Override
	                public void onClick(View v) {
	                    switch (v.getId()) {
	                    case R.id.normal_dialog_cancel:
	                        normalDailog.dismiss();
	                        break;
	                    case R.id.normal_dialog_done:
	                        MyApplication.getInstance().finishAllActivity();
	                        normalDailog.dismiss();
	                        break;
	                    default:
	                        break;
	                    }
	                }
	            });
	            consumed = true;
	        }
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;

	}
}
