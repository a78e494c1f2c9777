/*
 * Drives the account screens in Robolectric against the server that AppHost runs, checking each
 * refusal: wrong passwords, duplicate phones, stale tokens, malformed input and answers that are
 * not JSON. Each test begins with AccountTest.start, so the app is launched past its guide and
 * logged out. The checks look both at what the screen shows (a toast, a field error or a dialog)
 * and at the server's member store, to show that a refused request changed nothing.
 */
package com.syvadex.oddjob;

import static com.syvadex.oddjob.AccountTest.logIn;
import static com.syvadex.oddjob.AccountTest.loginFromTab;
import static com.syvadex.oddjob.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.syvadex.oddjob.activity.ChangePassActivity;
import com.syvadex.oddjob.activity.ForgetPassActivity;
import com.syvadex.oddjob.activity.LoginActivity;
import com.syvadex.oddjob.activity.RegisterStep1Activity;
import com.syvadex.oddjob.activity.TabMeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The refusals the account jobs rest on: the server's and the screens'. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Before
	public void setUp() throws Exception {
		new AccountTest().start();
	}

	/**
	 * Reads a field's inline error, set through TextView.setError, as a string, or null when the
	 * field has none.
	 */
	private static String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	@Test
	public void theServerRefusesADuplicatePhoneAWrongPasswordAndAStaleToken() throws Exception {
		AppHost.register("13800050021", "冯五一");
		LoginActivity login = loginFromTab(R.id.tab_me_rt);
		// Logs in with a password other than the registered one. The login screen stays open and
		// shows the error toast.
		assertEquals("手机号或密码错误", logIn(login, "13800050021", "1234567"));
		assertFalse(login.isFinishing());

		AppHost.click(login, R.id.register);
		RegisterStep1Activity reg = (RegisterStep1Activity) AppHost.follow(login);
		type(reg, R.id.register_phone, "13800050021");
		AppHost.click(reg, R.id.bt_getcode);
		// The code is taken from the newest SMS to that phone; the regex keeps only the digits
		// after the code marker.
		type(reg, R.id.register_code, AccountTest.lastSms("13800050021").replaceAll("^.*验证码是 (\\d+).*$", "$1"));
		type(reg, R.id.register_name, "冯五一");
		type(reg, R.id.register_password, "123456");
		AppHost.click(reg, R.id.tv_register);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		// Exactly one member with that phone remains, so the refused registration added no
		// duplicate.
		assertEquals(1, AppHost.server.store.members.values().stream().filter(m -> m.get("Tel").equals("13800050021")).count());

		// logged in here, then elsewhere: the token stored here is stale
		AppHost.login("13800050021", "冯五一");
		// After this direct login, LoadInfo with the app's older token answers code -2. SavePass
		// with an empty id and token is refused with the same code.
		AppHost.post("/App/Member/Login", "Tel", "13800050021", "Pass", "123456");
		String old = MyApplication.getInstance().getLogin().getAppPass();
		String answer = AppHost.post("/App/Member/LoadInfo", "MemberId", MyApplication.getInstance().getLogin().getID(), "AppPass", old);
		assertTrue(answer, answer.contains("\"code\":-2"));
		assertTrue(AppHost.post("/App/Member/SavePass", "MemberId", "", "AppPass", "").contains("\"code\":-2"));
		// Going back from registration returns to the main screen. There the me tab and then the
		// info row open a screen whose request uses the stale token.
		AppHost.click(reg, R.id.tv_back);
		AppHost.click(AppHost.main, R.id.tab_me_rt);
		TabMeActivity me = (TabMeActivity) AppHost.follow(AppHost.main);
		AppHost.click(me, R.id.tab_me_info_layout);
		Activity info = AppHost.follow(me);
		// The info screen shows the expired-login message. Cancelling its dialog logs the app out
		// and opens the login screen.
		assertTrue(AppHost.screen(info), AppHost.screen(info).contains("登录已过期"));
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_cancel).performClick();
		assertFalse(MyApplication.getInstance().isLogin());
		assertTrue(AppHost.follow(info) instanceof LoginActivity);
	}

	@Test
	public void theScreensRefuseTheirMistakes() throws Exception {
		LoginActivity login = loginFromTab(R.id.tab_me_rt);
		logIn(login, "13800050022", "12345");
		// A five-character password is refused as an error on the password field.
		assertEquals(login.getString(R.string.error_invalid_password), error(login, R.id.password));

		AppHost.click(login, R.id.register);
		RegisterStep1Activity reg = (RegisterStep1Activity) AppHost.follow(login);
		// A ten-digit phone is rejected when a code is requested, shown as an error on the phone
		// field.
		type(reg, R.id.register_phone, "1380005002");
		AppHost.click(reg, R.id.bt_getcode);
		assertEquals("手机号不合法!", error(reg, R.id.register_phone));
		type(reg, R.id.register_phone, "13800050022");
		type(reg, R.id.register_code, "000000"); // no code requested yet
		type(reg, R.id.register_name, "陈五二");
		type(reg, R.id.register_password, "123456");
		// Registering with a code that was never sent shows the wrong-code toast and stores no
		// member. The direct POST to Reg is refused the same way, so the server checks the code
		// too.
		AppHost.click(reg, R.id.tv_register);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AppHost.server.store.byTel("13800050022"));
		assertTrue(AppHost.post("/App/Member/Reg", "Tel", "13800050022", "pass", "123456", "Name", "陈五二", "Code", "000000").contains("验证码错误"));
		AppHost.click(reg, R.id.bt_getcode);
		// Even after a real code has been sent, a non-digit code is refused.
		type(reg, R.id.register_code, "x");
		AppHost.click(reg, R.id.tv_register);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AppHost.server.store.byTel("13800050022"));

		AppHost.register("13800050022", "陈五二");
		login = loginFromTab(R.id.tab_attention_rt);
		// A forgotten-password form whose name does not match the phone is refused, and the stored
		// password stays 123456.
		AppHost.click(login, R.id.forgetPass);
		ForgetPassActivity forget = (ForgetPassActivity) AppHost.follow(login);
		type(forget, R.id.forgetpass_name, "陈五");
		type(forget, R.id.forgetpass_phone, "13800050022");
		AppHost.click(forget, R.id.bt_save);
		assertEquals("手机号与用户名不匹配", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", AppHost.server.store.byTel("13800050022").Pass);

		AppHost.login("13800050022", "陈五二");
		AppHost.click(AppHost.main, R.id.tab_me_rt);
		TabMeActivity me = (TabMeActivity) AppHost.follow(AppHost.main);
		AppHost.click(me, R.id.tab_me_change_pass_layout);
		ChangePassActivity change = (ChangePassActivity) AppHost.follow(me);
		// With the old password right but the two new ones different, the error lands on the
		// second field. Matching new passwords with a wrong old one then get a toast and leave the
		// stored password unchanged.
		type(change, R.id.et_pass_1, "123456");
		type(change, R.id.et_pass_2, "1234567");
		type(change, R.id.et_pass_3, "7654321");
		AppHost.click(change, R.id.change_pass_save);
		assertEquals("两次密码不一致", error(change, R.id.et_pass_2));
		type(change, R.id.et_pass_1, "999999");
		type(change, R.id.et_pass_3, "1234567");
		AppHost.click(change, R.id.change_pass_save);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", AppHost.server.store.byTel("13800050022").Pass);

		// An empty name on the info screen is refused with a toast, and the server keeps the old
		// name.
		AppHost.click(me, R.id.tab_me_info_layout);
		Activity info = AppHost.follow(me);
		type(info, R.id.user_msg_name, "");
		AppHost.click(info, R.id.user_msg_save);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertEquals("陈五二", AppHost.server.store.byTel("13800050022").get("Name"));
	}

	@Test
	public void anAnswerThatIsNoJsonIsAFailedRequest() throws Exception {
		LoginActivity login = loginFromTab(R.id.tab_me_rt);
		// errorPage runs the action while that path answers with something that is not JSON. Every
		// case expects the same network-or-service failure toast, with the screen left open.
		AppHost.errorPage("/App/Member/Login", () -> assertEquals("网络或服务异常", logIn(login, "13800050023", "123456")));
		assertFalse(login.isFinishing());

		AppHost.click(login, R.id.register);
		RegisterStep1Activity reg = (RegisterStep1Activity) AppHost.follow(login);
		type(reg, R.id.register_phone, "13800050023");
		AppHost.errorPage("/app/Public/getMobileCode", () -> AppHost.click(reg, R.id.bt_getcode));
		assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
		// Once a code request succeeds, the rest of the form is filled so that only the
		// registration answer fails.
		AppHost.click(reg, R.id.bt_getcode);
		type(reg, R.id.register_code, AccountTest.lastSms("13800050023").replaceAll("^.*验证码是 (\\d+).*$", "$1"));
		type(reg, R.id.register_name, "褚五三");
		type(reg, R.id.register_password, "123456");
		AppHost.errorPage("/App/Member/Reg", () -> AppHost.click(reg, R.id.tv_register));
		assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());

		// The forgotten-password and change-password screens fail the same way. The change screen
		// is reached with the old password typed and the new one typed twice.
		AppHost.click(login, R.id.forgetPass);
		ForgetPassActivity forget = (ForgetPassActivity) AppHost.follow(login);
		type(forget, R.id.forgetpass_name, "褚五三");
		type(forget, R.id.forgetpass_phone, "13800050023");
		AppHost.errorPage("/App/Member/ResetPass", () -> AppHost.click(forget, R.id.bt_save));
		assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());

		AppHost.login("13800050023", "褚五三");
		AppHost.click(AppHost.main, R.id.tab_chat_rt);
		ChangePassActivity change = AccountTest.changePass("123456", "1234567", "1234567");
		AppHost.errorPage("/App/Member/SavePass", () -> AppHost.click(change, R.id.change_pass_save));
		assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
	}
}
