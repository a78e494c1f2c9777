/*
 * Launch screen that routes once and finishes: a stored guide value of 1 opens MainActivity, and
 * any other value opens GuideActivity.
 */
package com.syvadex.oddjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvadex.oddjob.R;
import com.syvadex.oddjob.util.SharePreferencesUtil;

/**
 * 启动页：首次运行进入引导页，之后直接进入主界面
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		boolean guided = SharePreferencesUtil.getGuide(this) == 1;
		startActivity(new Intent(this, guided ? MainActivity.class : GuideActivity.class));
		// Finished so that Back from the next screen does not return here.
		finish();
	}
}
