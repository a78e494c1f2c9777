/*
 * Opens the "url" extra in a JavaScript-enabled WebView, titled with the "title" extra and reusing
 * the about layout. A WebViewClient shows a non-cancelable progress dialog while a page loads and
 * hides it when loading ends. On a load error it swaps in a bundled error page, whose script can
 * call back through a JavaScript object named "error" to retry the stored URL.
 */
package com.syvadex.oddjob.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.util.ChartJsInterface;
import com.syvadex.oddjob.util.NetConnect;
import com.syvadex.oddjob.util.Utils;

/**
 * 首页轮播图的链接页面, extras: "url", "title"
 */
public class UrlActivity extends BaseActivity {
	Handler mHandler = new Handler();
	TextView tv_title, tv_xieyi_back;
	WebView webView;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		url = getIntent().getStringExtra("url");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("title"));
		tv_xieyi_back = (TextView) findViewById(R.id.tv_xieyi_back);

		webView = (WebView) findViewById(R.id.register_xieyi_web_view);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true); // 显示放大缩小
		webView.setWebViewClient(new MyWebViewClient());
		Utils.setZoomControlGone(webView);
		loadWebView();

		tv_xieyi_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.getInstance().finishActivity(UrlActivity.this);
			}
		});
	}

	private void loadWebView() {
		// With no network the WebView stays empty and no error page appears.
		if (NetConnect.getInstance().cheackNet(this)) {
			webView.loadUrl(url);
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Not cancelable, so the user waits for onPageFinished or onReceivedError; it is also
			// shown while the error page loads.
			showProgressDialog("请稍候...", false);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			cancelProgressDialog();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			cancelProgressDialog();
			webView.loadUrl("file:///android_asset/error.html");
			// JavaScript interface methods run on a WebView background thread, so the retry is
			// posted to mHandler, which was created on the main thread along with the activity.
			webView.addJavascriptInterface(new ChartJsInterface() {
				@JavascriptInterface
				@Override
				public void clickOnAndroid() {
					// The retry reloads the url field, not the failing URL passed to this
					// callback.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// 重新加载页面
							loadWebView();
						}
					});
				}
			}, "error");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
