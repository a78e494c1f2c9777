/*
 * Exercises the profile screen end to end against the local test server. The first test edits
 * every field and saves, then checks both the server's stored member and the app's login before
 * reopening the screen to compare what it shows. The second test feeds a fake camera picture
 * through the capture and crop results. It then checks that the uploaded avatar URL and the red
 * picture reach the profile and the me tab. Both tests reach the screen through openProfile, and
 * the map step reads the device location from system properties that tearDown clears.
 */
package com.syvadex.oddjob;

import static com.syvadex.oddjob.AccountTest.text;
import static com.syvadex.oddjob.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.syvadex.oddjob.activity.TabMeActivity;
import com.syvadex.oddjob.activity.UserMsgInfoActivity;
import com.syvadex.oddjob.map.CustomMapActivity;
import com.syvadex.oddjob.timehandler.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import server.Store.Member;

/** The profile (UserMsgInfoActivity from the me tab): its fields and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Kept by openProfile, so reopening the profile goes through the same me tab without a second
	 * login.
	 */
	private TabMeActivity me;

	@Before
	public void setUp() throws Exception {
		new AccountTest().start();
	}

	@After
	public void tearDown() {
		// The location properties set for the map screen would otherwise stay set for later tests.
		for (String k : new String[] { "lat", "lng", "city", "address" })
			System.clearProperty("oddjob.location." + k);
	}

	private UserMsgInfoActivity openProfile(String tel, String name) throws Exception {
		if (me == null) {
			AppHost.login(tel, name);
			AppHost.click(AppHost.main, R.id.tab_me_rt);
			me = (TabMeActivity) AppHost.follow(AppHost.main);
		}
		AppHost.click(me, R.id.tab_me_info_layout);
		return (UserMsgInfoActivity) AppHost.follow(me);
	}

	@Test
	public void changedFieldsAreStoredAndShownWhenOpenedAgain() throws Exception {
		UserMsgInfoActivity info = openProfile("13800050011", "吴五一");
		assertEquals("13800050011", text(info, R.id.user_msg_phone));
		assertEquals("吴五一", text(info, R.id.user_msg_name));
		assertEquals("男", text(info, R.id.user_msg_sex));

		type(info, R.id.user_msg_name, "吴小五");
		AppHost.click(info, R.id.user_msg_sex);
		ShadowDialog.getLatestDialog().findViewById(R.id.check_sex_dialog_nv).performClick();
		AppHost.click(info, R.id.user_msg_birthday);
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Item indexes count from each wheel's first entry. The expected 1998-02-28 below shows
		// the year wheel starts sixty years back, so in 2024 item 34 is 1998. Month item 1 is
		// February and day item 27 is the 28th.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(60 - (year - 1998));
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(27);
		wheels.findViewById(R.id.time_sure).performClick();
		type(info, R.id.user_msg_origin, "湖南长沙");
		type(info, R.id.user_msg_qq, "10005");
		type(info, R.id.user_msg_mailbox, "wu5@example.com");
		type(info, R.id.user_msg_hight, "172");
		type(info, R.id.user_msg_grade, "大二");
		type(info, R.id.user_msg_school, "中南大学");

		System.setProperty("oddjob.location.lat", "28.2");
		System.setProperty("oddjob.location.lng", "112.9");
		System.setProperty("oddjob.location.city", "长沙市");
		System.setProperty("oddjob.location.address", "岳麓区麓山南路932号");
		AppHost.click(info, R.id.user_msg_address);
		CustomMapActivity map = (CustomMapActivity) AppHost.follow(info);
		AppHost.click(map, R.id.add_save);
		// The map screen has finished with the chosen address; this hands its result to the
		// profile, which then shows that address.
		AccountTest.returnResult(info, map);
		assertEquals("岳麓区麓山南路932号", text(info, R.id.user_msg_address));

		AppHost.click(info, R.id.user_msg_save);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		assertEquals("吴小五", MyApplication.getInstance().getLogin().getName());
		String want = "吴小五|女|1998-02-28|湖南长沙|岳麓区麓山南路932号|10005|wu5@example.com|172|大二|中南大学";
		Member m = AppHost.server.store.byTel("13800050011");
		assertEquals(want, String.join("|", m.get("Name"), m.get("Sex"), m.get("ShengRi"), m.get("JiGuan"),
				m.get("DiZhi"), m.get("QQ"), m.get("Email"), m.get("ShenGao"), m.get("NianJi"), m.get("XueXiao")));

		// Null login details are accepted here because me is already set, so openProfile skips the
		// login.
		UserMsgInfoActivity again = openProfile(null, null);
		String shown = "";
		// Uses the same field order as want, with the phone left out, so the two strings compare
		// directly.
		for (int id : new int[] { R.id.user_msg_name, R.id.user_msg_sex, R.id.user_msg_birthday, R.id.user_msg_origin,
				R.id.user_msg_address, R.id.user_msg_qq, R.id.user_msg_mailbox, R.id.user_msg_hight,
				R.id.user_msg_grade, R.id.user_msg_school })
			shown += (shown.isEmpty() ? "" : "|") + text(again, id);
		assertEquals(want, shown);
	}

	@Test
	public void aCameraPictureBecomesTheAvatarShownFromTheServer() throws Exception {
		UserMsgInfoActivity info = openProfile("13800050012", "郑五二");
		AppHost.mediaStore();
		AppHost.click(info, R.id.user_msg_paizhao);
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its picture where the app asked
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Creates the directory the app asked for in case it does not exist yet in the test file
		// system.
		picture.getParentFile().mkdirs();
		Bitmap shot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The capture result carries no data intent, so the app must read the picture from the
		// file it named.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		// the cropper hands back the cropped picture
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(picture), crop.getData());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeFile(crop.getData().getPath())));
		// Lets the upload to the server and the image load finish before anything is checked.
		AppHost.settle();

		String url = AppHost.server.store.byTel("13800050012").get("Photo");
		assertTrue(url, url.startsWith("http://127.0.0.1:" + AppHost.server.port() + "/upload/photo/"));
		assertRed((ImageView) info.findViewById(R.id.user_msg_image));
		assertEquals(url, MyApplication.getInstance().getLogin().getPhoto());

		// Resuming the cached me tab is what makes it show the uploaded avatar.
		new Instrumentation().callActivityOnResume(me); // the tab shows again
		AppHost.settle();
		assertRed((ImageView) me.findViewById(R.id.recruit_delete_job_image));
	}

	private static void assertRed(ImageView view) {
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		// JPEG is lossy, so the centre pixel is compared against thresholds rather than exact red.
		// The width of 40 shows the view holds the picture rather than a placeholder.
		int c = shown.getPixel(20, 20);
		assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60);
	}
}
