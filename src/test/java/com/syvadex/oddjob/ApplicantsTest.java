/*
 * Drives the recruiter's applicant screens in Robolectric against the local server. An applicant
 * member logs in, fills a profile, skills and one certificate, and applies to a posting; the
 * posting's owner then goes from the applicant count to the applicant list, then to one profile,
 * where they view the certificate photo, call and save a mark. Applicant-side data is sent with
 * the applicant's User through as, while the app's screens act for the owner. The second test
 * routes one endpoint at a time to an HTML error page and expects the app's network-error toast
 * with the screen left open.
 */
package com.syvadex.oddjob;

import static com.syvadex.oddjob.Recruiter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;
import com.syvadex.oddjob.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The applicants of a published posting, one applicant's profile, marking and calling them. */
@RunWith(RobolectricTestRunner.class)
public class ApplicantsTest {

	@Test
	public void ownerSeesAnApplicantsProfileAndPhotosMarksThemAndCallsThem() throws Exception {
		// startServer comes first: login and the photo URL below both read AppHost.server, which
		// is null until it has run.
		AppHost.startServer();
		User a = AppHost.login("13800060032", "应聘A6");
		// The certificate photo is served from the same loopback server, so the pager image
		// checked further down can load.
		String photos = "http://127.0.0.1:" + AppHost.server.port() + "/upload/photo/";
		as(a, "Member/SaveInfo", "Name", "应聘A6", "Sex", "女", "XueXiao", "浙江大学", "DiZhi", "文二路5号");
		as(a, "Member/RenZheng_ZhaoGongZuo", "JiNeng", "保洁,搬运");
		as(a, "Member/RenZheng_ZhengShu", "Name", "电工证", "Photo", photos + "fenlei_2.png");
		TabRecruitJobActivity recruit = start("13800060031", "招人A6");
		// The application is made after the recruit screen already exists, which is why reopen
		// follows before the count is read.
		as(a, "QiuZhi/YingPin", "ZhiWeiId", save("招人A6", "1").ID);

		reopen(recruit);
		// Row 0 of page 0 is the only posting; its count label is what opens the applicant list
		// when tapped.
		TextView count = (TextView) row(page(recruit, 0), 0).findViewById(R.id.recruit_center_job_people_num);
		assertEquals("应聘人数(1)", count.getText().toString());
		count.performClick();
		Activity list = AppHost.follow(recruit);
		ListView people = ((PullToRefreshListView) list.findViewById(R.id.friend_circle_scrollview)).getRefreshableView();
		// The row's texts in view order are name, details link, phone, skills and address, from
		// the SaveInfo and RenZheng_ZhaoGongZuo calls above.
		assertTrue(rows(people).startsWith("\n应聘A6 查看详情 13800060032 保洁,搬运 文二路5号 "));

		people.performItemClick(row(people, 0), 0, 0);
		Activity info = AppHost.follow(list);
		// The .* gaps let other labels sit between the expected values, whose order must still
		// match.
		assertTrue(AppHost.screen(info).matches(".*应聘A6 女 .*浙江大学 .*13800060032 .*文二路5号 保洁,搬运 证书 .*"));
		GridView certificates = (GridView) info.findViewById(R.id.user_msg_gribview);
		assertEquals(1, certificates.getCount());
		// A real item view from the adapter is clicked; settle then lets the photo popup open and
		// its image load.
		certificates.performItemClick(certificates.getAdapter().getView(0, null, certificates), 0, 0);
		AppHost.settle();
		PopupWindow full = shadowOf(info.getApplication()).getLatestPopupWindow();
		assertTrue(full.isShowing());
		assertNotNull(((ImageView) ((ViewPager) full.getContentView().findViewById(R.id.expanded_image)).getChildAt(0)).getDrawable());
		full.dismiss();

		AppHost.click(info, R.id.yingpin_image_tell);
		Intent call = shadowOf(info.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13800060032", call.getAction() + " " + call.getData());

		// Saving with the mark field empty is refused with a toast, and only the second save,
		// after typing, succeeds.
		AppHost.click(info, R.id.user_msg_save);
		assertEquals("请输入标记内容", ShadowToast.getTextOfLatestToast());
		type(info, R.id.user_msg_biaoji, "周六面试");
		AppHost.click(info, R.id.user_msg_save);
		assertEquals("保存标记成功", ShadowToast.getTextOfLatestToast());
		back(list, info);
		// Back on the list, the row now ends with the saved mark and the call label, so the list
		// shows the new mark.
		assertTrue(rows(people).endsWith(" 周六面试 拨打 "));
		people.performItemClick(row(people, 0), 0, 0);
		// Reopening the profile loads the mark back into its input.
		assertEquals("周六面试", text(AppHost.follow(list), R.id.user_msg_biaoji));
	}

	@Test
	public void anAnswerThatIsNoJsonIsAFailedRequestOnTheApplicantsScreens() throws Exception {
		AppHost.startServer();
		User a = AppHost.login("13800060034", "应聘B6");
		TabRecruitJobActivity recruit = start("13800060033", "招人B6");
		as(a, "QiuZhi/YingPin", "ZhiWeiId", save("招人B6", "1").ID);
		reopen(recruit);
		TextView count = (TextView) row(page(recruit, 0), 0).findViewById(R.id.recruit_center_job_people_num);
		// The route is restored once the lambda ends, so the same tap at the next step reaches the
		// real endpoint.
		AppHost.errorPage("/App/ZhaoPin/YingPinList", () -> {
			count.performClick();
			AppHost.follow(recruit);
		});
		assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());

		count.performClick();
		Activity list = AppHost.follow(recruit);
		ListView people = ((PullToRefreshListView) list.findViewById(R.id.friend_circle_scrollview)).getRefreshableView();
		AppHost.errorPage("/App/ZhaoPin/YingPinInfo", () -> {
			people.performItemClick(row(people, 0), 0, 0);
			AppHost.follow(list);
		});
		assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
		// Reset so the toast checked after the failed save is a new one, not the one left from the
		// profile load.
		ShadowToast.reset();

		people.performItemClick(row(people, 0), 0, 0);
		Activity info = AppHost.follow(list);
		type(info, R.id.user_msg_biaoji, "周六面试");
		AppHost.errorPage("/App/ZhaoPin/BiaoJiSave", () -> AppHost.click(info, R.id.user_msg_save));
		assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
		// A failed save keeps the profile screen open.
		assertFalse(info.isFinishing());
	}
}
