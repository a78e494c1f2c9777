/*
 * Checks the job-seeker verification screen reached from the me tab. The first test picks skills,
 * takes an ID photo and adds named certificates, saves them to the local server, and expects to
 * see them again when the screen reopens. A server-level test posts directly to the verification
 * endpoints to check how the skill list is cleaned up and that one member cannot delete another's
 * certificate. The last test recreates the screen while the camera is open and answers with an
 * empty intent, so the photo must come from the file path the screen kept. setUp starts the server
 * and prepares the media store before each test.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvadex.oddjob.activity.FindJobAuthenticationActivity;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.util.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.Store.Member;

@RunWith(RobolectricTestRunner.class)
public class SeekerVerificationTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		AppHost.mediaStore();
	}

	/** Logs in, launches past the guide and opens the me tab. */
	static Activity meTab(String tel) throws Exception {
		// The name is built from the phone's digits from index 7 on, the last four of an 11-digit
		// number, so each phone gets its own name.
		AppHost.login(tel, "我" + tel.substring(7));
		SharePreferencesUtil.saveIsShowGuide(RuntimeEnvironment.getApplication(), 1);
		AppHost.launch();
		AppHost.click(AppHost.main, R.id.tab_me_rt);
		return AppHost.follow(AppHost.main);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void savesSkillsIdCardAndCertificatesAndShowsThemAgain() throws Exception {
		Activity me = meTab("13800090001");
		AppHost.click(me, R.id.tab_me_find_job_authentication_layout);
		Activity auth = AppHost.follow(me);
		assertTrue(auth instanceof FindJobAuthenticationActivity);
		android.widget.GridView grid = auth.findViewById(R.id.find_job_authentication_jineng_gridview);
		assertEquals(8, grid.getAdapter().getCount());

		// Saving before any photo is taken is refused with the ID-card prompt, so the ID photo is
		// required first.
		AppHost.click(auth, R.id.find_job_authentication_save);
		assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());

		((CheckBox) grid.getChildAt(0)).performClick(); // 木工
		((CheckBox) grid.getChildAt(4)).performClick(); // 厨师
		((EditText) auth.findViewById(R.id.find_job_authentication_other_jineng)).setText("会开叉车");
		AppHost.click(auth, R.id.find_job_authentication_paizhao);
		AppHost.camera(auth);

		AppHost.click(auth, R.id.find_job_authentication_zhengshu_layout);
		dialog().findViewById(R.id.contact_dialog_camera).performClick();
		AppHost.camera(auth);
		// Confirming a certificate with no name is refused; the second try below fills the name
		// field first.
		dialog().findViewById(R.id.dialog_product_done).performClick(); // no name
		AppHost.settle();
		assertEquals("请输入证书名称", ShadowToast.getTextOfLatestToast());
		AppHost.click(auth, R.id.find_job_authentication_zhengshu_layout);
		dialog().findViewById(R.id.contact_dialog_camera).performClick();
		AppHost.camera(auth);
		((EditText) dialog().findViewById(R.id.dialog_webview)).setText("电工证");
		dialog().findViewById(R.id.dialog_product_done).performClick();
		AppHost.settle();

		AppHost.click(auth, R.id.find_job_authentication_save);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(auth.isFinishing());
		Member m = AppHost.server.store.byTel("13800090001");
		// Checked skills are stored comma-joined in grid order, so items 0 and 4 give 木工,厨师.
		assertEquals("木工,厨师", m.JiNeng);
		assertEquals("会开叉车", m.JiNengInput);
		assertEquals(1, m.ZhengShu.size());

		AppHost.click(me, R.id.tab_me_find_job_authentication_layout);
		auth = AppHost.follow(me);
		grid = auth.findViewById(R.id.find_job_authentication_jineng_gridview);
		// Reopened from the me tab, the screen loads the saved state: the checked boxes, the
		// other-skill text, the certificate name and the ID photo.
		assertTrue(((CheckBox) grid.getChildAt(0)).isChecked());
		assertFalse(((CheckBox) grid.getChildAt(1)).isChecked());
		assertTrue(((CheckBox) grid.getChildAt(4)).isChecked());
		assertTrue(AppHost.screen(auth), AppHost.screen(auth).contains("会开叉车 添加证书 电工证"));
		ImageView idCard = auth.findViewById(R.id.find_job_authentication_image);
		assertEquals(64, ((BitmapDrawable) idCard.getDrawable()).getBitmap().getWidth()); // the photo, not the placeholder

		AppHost.click(auth, R.id.find_job_authentication_image);
		PopupWindow full = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(full.isShowing());
		ViewGroup pager = full.getContentView().findViewById(R.id.expanded_image);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.getWidth());
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
		full.dismiss();

		ListView certs = auth.findViewById(R.id.find_job_authentication_zhengshu_listview);
		// Clicking a certificate row opens a dialog whose delete entry removes the certificate.
		// The same Member object m then reports no certificates, so the deletion reached the
		// server store.
		certs.performItemClick(certs.getChildAt(0), 0, 0);
		dialog().findViewById(R.id.reply_delete_layout).performClick();
		AppHost.settle();
		assertEquals(0, certs.getAdapter().getCount());
		assertEquals(0, m.ZhengShu.size());
	}

	@Test
	public void skillsAreNormalisedAndOnlyOwnCertificatesCanBeDeleted() throws Exception {
		User a = AppHost.login("13800090002", "甲"), b = AppHost.login("13800090003", "乙");
		// Member b has saved nothing, so the load answer holds empty strings and an empty
		// certificate list.
		assertTrue(AppHost.post("/App/Member/RenZheng_ZhaoGongZuoLoad", "MemberId", b.getID(), "AppPass", b.getAppPass()).contains("\"JiNeng\":\"\",\"JiNengInput\":\"\",\"ShenFenZheng\":\"\",\"ZhengShu\":[]"));

		AppHost.post("/App/Member/RenZheng_ZhaoGongZuo", "MemberId", a.getID(), "AppPass", a.getAppPass(),
				"JiNeng", ",木工,,水电,木工,", "JiNengInput", "", "ShenFenZheng", "http://x/s.jpg");
		// The raw list ,木工,,水电,木工, is stored as 木工,水电: empty items and the repeated 木工 are
		// dropped, and first-seen order is kept.
		assertEquals("木工,水电", AppHost.server.store.byTel("13800090002").JiNeng);

		String cert = AppHost.post("/App/Member/RenZheng_ZhengShu",
				"MemberId", a.getID(), "AppPass", a.getAppPass(), "Name", "电工证", "Photo", "http://x/1.jpg");
		String id = JsonParser.parseString(cert).getAsJsonObject().getAsJsonObject("jsondata").get("ID").getAsString();
		// Member b sends the ID of a's certificate; the server answers with success false, and a's
		// list still has one entry.
		assertTrue(AppHost.post("/App/Member/RenZheng_ZhengShuDelete",
				"MemberId", b.getID(), "AppPass", b.getAppPass(), "ID", id).contains("\"success\":false"));
		assertEquals(1, AppHost.server.store.byTel("13800090002").ZhengShu.size());
	}

	@Test
	public void theIdPhotoIsUploadedWhenTheScreenWasRecreatedAndTheCameraAnswersAnEmptyIntent() throws Exception {
		Activity me = meTab("13800090004");
		AppHost.click(me, R.id.tab_me_find_job_authentication_layout);
		Activity auth = AppHost.follow(me);
		AppHost.click(auth, R.id.find_job_authentication_paizhao);
		// while the camera is open the system recreates the screen
		Bundle saved = new Bundle();
		// Saving state and then building a fresh activity from that bundle mimics the system
		// recreating the screen while the camera is in front.
		new Instrumentation().callActivityOnSaveInstanceState(auth, saved);
		auth = Robolectric.buildActivity(FindJobAuthenticationActivity.class, auth.getIntent()).setup(saved).get();
		AppHost.settle();
		// The camera intent was started by the old activity; its EXTRA_OUTPUT path is where the
		// picture must be written.
		Intent shot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		File out = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		// An empty result intent carries no data, so the recreated screen can only find the
		// picture through the output path it restored from the bundle.
		shadowOf(auth).receiveResult(shot, Activity.RESULT_OK, new Intent());
		AppHost.settle();

		AppHost.click(auth, R.id.find_job_authentication_save);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.server.store.byTel("13800090004").ShenFenZheng.contains("/upload/photo/"));
	}
}
