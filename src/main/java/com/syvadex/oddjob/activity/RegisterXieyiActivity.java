/*
 * Shows the web page at the app host's /App/Help/XieYi path inside a WebView with JavaScript and
 * zoom enabled, starting the load only when the network check passes. The inner WebViewClient
 * shows a progress dialog while a page loads and cancels it when loading finishes or fails. On
 * failure it switches to a bundled error page and registers a JavaScript bridge named "error"
 * whose callback reloads the same path on the main thread through the shared Handler.
 */
package com.syvadex.oddjob.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.util.ChartJsInterface;
import com.syvadex.oddjob.util.NetConnect;
import com.syvadex.oddjob.util.URLs;
import com.syvadex.oddjob.util.Utils;

public class RegisterXieyiActivity extends BaseActivity {
	/**
	 * Created during construction on the UI thread, so Runnables posted from the JavaScript bridge
	 * run on the main thread, where WebView calls must be made.
	 */
	Handler mHandler = new Handler();
	TextView tv_xieyi_back;
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_xieyi);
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
				MyApplication.getInstance().finishActivity(RegisterXieyiActivity.this);
			}
		});
	}
	
	private void loadWebView() {
		// Without a connection no URL is loaded and the WebView stays blank; nothing retries
		// later.
		if (NetConnect.getInstance().cheackNet(this)) {
			webView.loadUrl(URLs.HOST + "/App/Help/XieYi");
		}
	}
	
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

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
			// The error page reaches the reload callback through the name "error" given to the
			// bridge below.
			webView.loadUrl("file:///android_asset/error.html");
			webView.addJavascriptInterface(new ChartJsInterface() {
				@Override
				public void clickOnAndroid() {
					// JavaScript bridge methods are called on a background thread, so the reload
					// is handed to the main-thread Handler.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl(URLs.HOST + "/App/Help/XieYi");
						}
					});
				}
			}, "error");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
