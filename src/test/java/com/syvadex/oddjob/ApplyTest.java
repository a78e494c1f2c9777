/*
 * Tests applying for a job, both through the app's detail screen and directly against the server's
 * API. Seek supplies the helpers: member gives credentials for post, publish creates a posting in
 * a district, and findTab opens the find-job tab for that district. Across the three tests, a
 * logged-out detail offers login, a logged-in member applies and calls, a detail whose first load
 * failed still applies, and the server accepts only one application per member and posting. Once a
 * member has applied, the employer's full phone is shown instead of the apply button.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvadex.oddjob.activity.FindJobDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Apply: logged out the detail offers login; logged in the member applies once, then sees and calls the phone;
 * applying before the detail has loaded (its answer an error page) applies too. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest extends Seek {

	@Test
	public void theDetailOffersLoginThenTheMemberAppliesAndCallsTheEmployer() throws Exception {
		String[] emp = member("13800070031", "七聘雇主");
		String id = publish(emp, "七聘区", "七聘一", "101", "日结", 1);
		member("13800070032", "七聘者");

		// No login is saved in the app yet, so the detail hides the apply button (GONE) and offers
		// the login button instead.
		Activity tab = findTab("七聘区");
		ListView list = list(tab.findViewById(R.id.friend_circle_scrollview));
		list.performItemClick(null, 0, 0);
		Activity detail = AppHost.follow(tab);
		assertEquals(View.GONE, detail.findViewById(R.id.job_detail_yinpin_bt).getVisibility());
		AppHost.click(detail, R.id.job_detail_login_bt);
		Activity login = AppHost.follow(detail);
		((EditText) login.findViewById(R.id.phone)).setText("13800070032");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		AppHost.click(login, R.id.sign_in_button);
		// A successful login finishes the login screen.
		assertTrue(login.isFinishing());
		// Finishing the login screen does not resume the detail under Robolectric, so onResume is
		// called by hand, and settle runs what it posts.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(detail); // back on the detail
		AppHost.settle();

		AppHost.click(detail, R.id.job_detail_yinpin_bt);
		// Applying shows a dialog with the employer's full number; confirming it starts
		// ACTION_CALL with a tel: URI.
		assertTrue(AppHost.screen(detail), AppHost.screen(detail).contains("[dialog: 拨打电话 13800070031"));
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_done).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800070031", call.getDataString());
		// The application also reached the server, which lists the seeker as an applicant of this
		// posting.
		assertTrue(post("ZhaoPin/YingPinList", emp, "ZhiWeiID", id).contains("七聘者"));

		list.performItemClick(null, 0, 0);
		// Opening the detail again after applying shows the phone, and no text containing the
		// apply label remains.
		String again = AppHost.screen(AppHost.follow(tab));
		assertTrue(again, again.contains("13800070031") && !again.contains("应聘"));
	}

	@Test
	public void applyingBeforeTheDetailHasLoadedAppliesAndTheDetailThenShowsThePhone() throws Exception {
		String[] emp = member("13800070035", "七早雇主");
		String id = publish(emp, "七早区", "七早一", "101", "日结", 1);
		AppHost.login("13800070036", "七早者");
		Activity[] detail = new Activity[1];
		// The array holds the activity because a lambda cannot assign a local; the detail's first
		// load is answered with an error page.
		AppHost.errorPage("/App/QiuZhi/Info", () -> detail[0] = AppHost.open(
				new Intent(RuntimeEnvironment.getApplication(), FindJobDetailActivity.class).putExtra("ZhiWeiId", id)));
		AppHost.click(detail[0], R.id.job_detail_yinpin_bt);
		// After applying, onResume reloads the detail, this time from the working endpoint.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(detail[0]);
		AppHost.settle();
		String screen = AppHost.screen(detail[0]);
		assertTrue(screen, screen.contains("13800070035") && !screen.contains("应聘"));
	}

	@Test
	public void aMemberAppliesOnceAndThenSeesTheFullPhone() throws Exception {
		String[] emp = member("13800070033", "七再雇主"), me = member("13800070034", "七再者");
		String id = publish(emp, "七再区", "七再一", "101", "日结", 1);
		// IsYingPin is "0" before applying and "1" after, and with "1" the answer carries the
		// employer's Gs_Tel.
		assertTrue(post("QiuZhi/Info", me, "ZhiWeiId", id).contains("\"IsYingPin\":\"0\""));

		assertTrue(post("QiuZhi/YingPin", me, "ZhiWeiId", id).contains("\"success\":true"));
		// A second application for the same posting is refused with success false and a message,
		// and the list still holds one row.
		String twice = post("QiuZhi/YingPin", me, "ZhiWeiId", id);
		assertTrue(twice, twice.contains("\"success\":false") && twice.contains("您已应聘过该职位"));
		assertEquals(1, rows(post("ZhaoPin/YingPinList", emp, "ZhiWeiID", id), "ID").size());
		String info = post("QiuZhi/Info", me, "ZhiWeiId", id);
		assertTrue(info, info.contains("\"IsYingPin\":\"1\"") && info.contains("\"Gs_Tel\":\"13800070033\""));
	}
}
