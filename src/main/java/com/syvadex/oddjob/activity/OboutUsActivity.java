/*
 * About screen. It fills a WebView with HTML built locally from the app name and version code. Its
 * back label finishes the activity through the application, so the activity also leaves the
 * activity stack.
 */
package com.syvadex.oddjob.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.util.Utils;

/**
 * 关于我们
 */
public class OboutUsActivity extends BaseActivity {
	TextView tv_xieyi_back;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		tv_xieyi_back = (TextView) findViewById(R.id.tv_xieyi_back);

		webView = (WebView) findViewById(R.id.register_xieyi_web_view);
		// The base URL is null because the page is inline HTML that is complete in itself.
		webView.loadDataWithBaseURL(null, getAboutHtml(), "text/html", "utf-8", null);

		tv_xieyi_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.getInstance().finishActivity(OboutUsActivity.this);
			}
		});
	}

	/**
	 * The app name appears twice, once as the heading and once inside the description; the version
	 * line shows Utils.getVersionCode for this context.
	 */
	private String getAboutHtml() {
		return "<html><body style=\"padding:12px;color:#333333;\">"
				+ "<h3 style=\"text-align:center;\">" + getString(R.string.app_name) + "</h3>"
				+ "<p style=\"text-align:center;color:#999999;\">版本 " + Utils.getVersionCode(this) + "</p>"
				+ "<p>" + getString(R.string.app_name) + "帮你找到身边的零工：按距离和分类查看附近的兼职岗位，在线应聘；"
				+ "也可以发布招工信息，管理岗位和应聘者。</p>"
				+ "</body></html>";
	}
}
