package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.syvadex.oddjob.activity.FindJobDetailActivity;
import com.syvadex.oddjob.activity.RecruitJobAuthenticationActivity;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.map.CustomMapActivity;
import com.syvadex.oddjob.util.URLs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Store.Posting;

@RunWith(RobolectricTestRunner.class)
public class EmployerVerificationTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		AppHost.mediaStore();
		// The address set here is the one the map screen's save returns and the store ends up
		// holding as Gs_DiZhi.
		System.setProperty("oddjob.location.lat", "30.2741");
		System.setProperty("oddjob.location.lng", "120.1551");
		System.setProperty("oddjob.location.address", "浙江省杭州市西湖区文三路90号");
	}

	@After
	public void tearDown() {
		System.clearProperty("oddjob.location.lat");
		System.clearProperty("oddjob.location.lng");
		System.clearProperty("oddjob.location.address");
	}

	@Test
	public void savesTheCompanyWhichTheJobDetailShows() throws Exception {
		Activity me = SeekerVerificationTest.meTab("13800090011");
		AppHost.click(me, R.id.tab_me_recruit_job_authentication_layout);
		Activity auth = AppHost.follow(me);
		assertTrue(auth instanceof RecruitJobAuthenticationActivity);
		AppHost.click(auth, R.id.recruit_job_authentication_image_save);
		// Saving with no company name is refused before any other check.
		assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());

		((EditText) auth.findViewById(R.id.recruit_job_authentication_gs_name)).setText("九号家政有限公司");
		((EditText) auth.findViewById(R.id.recruit_job_authentication_tell)).setText("0571-88990011");
		AppHost.click(auth, R.id.recruit_job_authentication_hangye);
		ListView industries = ShadowDialog.getLatestDialog().findViewById(R.id.product_search_dialog_lv);
		// Item 1 of the industry dialog is the industry asserted in the store further down.
		industries.performItemClick(industries.getChildAt(1), 1, 1);

		AppHost.click(auth, R.id.recruit_job_authentication_address);
		// peek leaves the Intent queued, so follow still opens the map, and the same Intent is
		// later passed back to receiveResult.
		Intent toMap = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity map = AppHost.follow(auth);
		assertTrue(map instanceof CustomMapActivity);
		AppHost.click(map, R.id.add_save);
		// Robolectric does not hand a finished activity's result to its caller, so the map's
		// result code and Intent are delivered by hand.
		shadowOf(auth).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

		AppHost.click(auth, R.id.recruit_job_authentication_image_save);
		// With name and address set, the missing licence photo is the next refusal.
		assertEquals("请上传营业执照照片", ShadowToast.getTextOfLatestToast());
		AppHost.click(auth, R.id.recruit_job_authentication_paizhao);
		// camera answers the capture Intent with a JPEG at EXTRA_OUTPUT and RESULT_OK, and the
		// following save uploads it.
		AppHost.camera(auth);
		AppHost.click(auth, R.id.recruit_job_authentication_image_save);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(auth.isFinishing());
		Map<String, String> gs = AppHost.server.store.byTel("13800090011").GongSi;
		assertEquals("家政服务", gs.get("Gs_HangYe"));
		assertEquals("浙江省杭州市西湖区文三路90号", gs.get("Gs_DiZhi"));
		// The licence photo's URL lies under the upload folder of the server the app points at.
		assertTrue(gs.get("Gs_ZhiZhao").startsWith(URLs.HOST + "/upload/photo/"));

		// Reopening the screen shows the saved name, address, phone and industry.
		AppHost.click(me, R.id.tab_me_recruit_job_authentication_layout);
		auth = AppHost.follow(me);
		assertTrue(AppHost.screen(auth), AppHost.screen(auth).contains("九号家政有限公司 浙江省杭州市西湖区文三路90号 0571-88990011 家政服务"));

		User boss = MyApplication.getInstance().getLogin();
		AppHost.post("/App/ZhaoPin/Save", "MemberId", boss.getID(), "AppPass", boss.getAppPass(), "FenLei_2", "101",
				"MingCheng", "九号保洁", "XinZiJieSuan", "日结", "XinZi", "150", "IsFaBu", "1");
		// The loop keeps the ID of the last matching posting it meets; this member publishes only
		// one, so that posting is the one found.
		String id = null;
		for (Posting p : AppHost.server.store.postings.values())
			if (p.MemberId.equals(boss.getID()))
				id = p.ID;
		// The seeker applies so that the detail shows the full company phone and not the masked
		// one.
		User seeker = AppHost.login("13800090012", "求职九");
		AppHost.post("/App/QiuZhi/YingPin", "MemberId", seeker.getID(), "AppPass", seeker.getAppPass(), "ZhiWeiId", id);
		Activity detail = AppHost.open(new Intent(me, FindJobDetailActivity.class).putExtra("ZhiWeiId", id));
		assertTrue(AppHost.screen(detail), AppHost.screen(detail).contains("九号家政有限公司(已认证)"));
		assertTrue(AppHost.screen(detail), AppHost.screen(detail).contains("0571-88990011"));
	}
}
