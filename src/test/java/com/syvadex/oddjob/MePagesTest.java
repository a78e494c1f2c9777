/*
 * Checks the me tab's about-us, feedback and customer-service entries, each starting from a fresh
 * me tab with its own phone number. About-us must put its text into the web view as data. Feedback
 * must load the server's page by URL, and after a simulated load error it must switch to the
 * bundled error page. The customer-service row must start a call to exactly the number the tab
 * displays.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvadex.oddjob.activity.OboutUsActivity;
import com.syvadex.oddjob.activity.YiJianFanKuiActivity;
import com.syvadex.oddjob.util.URLs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;

/** The me tab's about-us, feedback and customer-service entries. */
@RunWith(RobolectricTestRunner.class)
public class MePagesTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void aboutUsShowsItsPage() throws Exception {
		Activity me = SeekerVerificationTest.meTab("13800090021");
		AppHost.click(me, R.id.tab_me_about_us);
		Activity about = AppHost.follow(me);
		assertTrue(about instanceof OboutUsActivity);
		ShadowWebView web = shadowOf((WebView) about.findViewById(R.id.register_xieyi_web_view));
		// About-us loads its content as data with a base URL rather than by URL, so the check
		// reads the data of the last such call.
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("零工榜"));
	}

	@Test
	public void feedbackLoadsTheServersPageAndTheErrorPageWhenItFails() throws Exception {
		Activity me = SeekerVerificationTest.meTab("13800090022");
		AppHost.click(me, R.id.tab_me_feed_back_layout);
		Activity feedback = AppHost.follow(me);
		assertTrue(feedback instanceof YiJianFanKuiActivity);
		WebView view = feedback.findViewById(R.id.register_xieyi_web_view);
		String url = shadowOf(view).getLastLoadedUrl();
		assertEquals(URLs.HOST + "/App/Help/FanKui", url);
		// The loaded URL is fetched from the local server, and the page there must contain 意见反馈.
		assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("意见反馈"));

		// The failure is simulated by calling the web view client's older four-argument
		// onReceivedError directly, with the feedback URL as the failing URL.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_CONNECTION_REFUSED", url);
		assertEquals("file:///android_asset/error.html", shadowOf(view).getLastLoadedUrl());
		// Opening the asset throws if error.html is not bundled, so this confirms that the
		// fallback URL points to a real file.
		feedback.getAssets().open("error.html").close();
	}

	@Test
	public void customerServiceCallsTheNumberShown() throws Exception {
		Activity me = SeekerVerificationTest.meTab("13800090023");
		String tel = ((TextView) me.findViewById(R.id.tab_me_tv7_tell)).getText().toString();
		AppHost.click(me, R.id.tab_me_custom_layout);
		// The call intent is taken from the application's started activities. Its data must be
		// "tel:" followed by the number text shown on the tab.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + tel, call.getDataString());
	}
}
