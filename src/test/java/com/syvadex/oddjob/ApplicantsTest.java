package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;
import com.syvadex.oddjob.activity.YingPinPeopleListActivity;
import com.syvadex.oddjob.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the applicants of a published posting, one applicant's profile, marking and calling them. */
@RunWith(RobolectricTestRunner.class)
public class ApplicantsTest {

	@Test
	public void ownerSeesAnApplicantsProfileAndPhotosMarksThemAndCallsThem() throws Exception {
		AppHost.startServer();
		String photos = "http://127.0.0.1:" + AppHost.server.port() + "/upload/photo/";
		User a = AppHost.login("13800060032", "应聘A6");
		String[] who = { "MemberId", a.getID(), "AppPass", a.getAppPass() };
		AppHost.post("/App/Member/SaveInfo", concat(who, "Name", "应聘A6", "Sex", "女", "XueXiao", "浙江大学", "DiZhi", "文二路5号"));
		AppHost.post("/App/Member/RenZheng_ZhaoGongZuo", concat(who, "JiNeng", "保洁,搬运"));
		AppHost.post("/App/Member/RenZheng_ZhengShu", concat(who, "Name", "电工证", "Photo", photos + "fenlei_2.png"));
		AppHost.server.store.members.get(a.getID()).info.put("Photo", photos + "fenlei_1.png");

		TabRecruitJobActivity recruit = Recruiter.start("13800060031", "招人A6");
		String id = Recruiter.save("招人A6", "1");
		AppHost.post("/App/QiuZhi/YingPin", concat(who, "ZhiWeiId", id));
		Recruiter.reopen(recruit);
		TextView count = (TextView) Recruiter.row(Recruiter.page(recruit, 0).getRefreshableView(), 0).findViewById(R.id.recruit_center_job_people_num);
		assertEquals("应聘人数(1)", count.getText().toString());
		count.performClick();
		YingPinPeopleListActivity list = (YingPinPeopleListActivity) AppHost.follow(recruit);
		ListView people = ((PullToRefreshListView) list.findViewById(R.id.friend_circle_scrollview)).getRefreshableView();
		assertEquals("应聘A6 查看详情 13800060032 保洁,搬运 文二路5号", Recruiter.rows(people).trim());

		people.performItemClick(Recruiter.row(people, 0), 0, 0);
		Activity info = AppHost.follow(list);
		String screen = AppHost.screen(info);
		for (String s : new String[] { "应聘A6", "女", "浙江大学", "13800060032", "保洁,搬运", "文二路5号" })
			assertTrue(s + " in " + screen, screen.contains(s));
		GridView certificates = (GridView) info.findViewById(R.id.user_msg_gribview);
		assertEquals(1, certificates.getCount());
		certificates.performItemClick(certificates.getAdapter().getView(0, null, certificates), 0, 0);
		AppHost.settle();
		PopupWindow full = shadowOf(info.getApplication()).getLatestPopupWindow();
		assertTrue(full.isShowing());
		ViewPager pager = (ViewPager) full.getContentView().findViewById(R.id.expanded_image);
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
		full.dismiss();

		AppHost.click(info, R.id.yingpin_image_tell);
		Intent call = shadowOf(info.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13800060032", call.getAction() + " " + call.getData());

		AppHost.click(info, R.id.user_msg_save);
		assertEquals("请输入标记内容", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.user_msg_biaoji)).setText("周六面试");
		AppHost.click(info, R.id.user_msg_save);
		assertEquals("保存标记成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		shadowOf(list).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertTrue(Recruiter.rows(people).trim().endsWith("周六面试"));

		people.performItemClick(Recruiter.row(people, 0), 0, 0);
		info = AppHost.follow(list);
		assertEquals("周六面试", ((EditText) info.findViewById(R.id.user_msg_biaoji)).getText().toString());
	}

	private static String[] concat(String[] a, String... b) {
		String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
