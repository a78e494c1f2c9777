/*
 * Runs each account job end to end on Robolectric against the server that AppHost starts: launch
 * past the guide, then login, registration, password reset, password change, logout and the
 * agreement page. The static helpers type into and read fields, open the login screen from a tab,
 * deliver activity results by hand, pull the newest SMS for a phone from the server's outbox and
 * fill the change-password form; AccountRulesTest reuses them. Checks cover both the screens and
 * the server's member store.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvadex.oddjob.activity.ChangePassActivity;
import com.syvadex.oddjob.activity.ForgetPassActivity;
import com.syvadex.oddjob.activity.LoginActivity;
import com.syvadex.oddjob.activity.RegisterStep1Activity;
import com.syvadex.oddjob.activity.RegisterXieyiActivity;
import com.syvadex.oddjob.activity.TabHomeActivity;
import com.syvadex.oddjob.activity.TabMeActivity;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;
import com.syvadex.oddjob.util.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Scanner;

import server.Store.Member;

/** The account jobs, each from the app's start through its screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** The server, then the app's start past the guide, logged out. */
	@Before
	public void start() throws Exception {
		AppHost.startServer();
		// The guide flag is saved before launch, so the launched app already sees it.
		SharePreferencesUtil.saveIsShowGuide(RuntimeEnvironment.getApplication(), 1);
		AppHost.launch();
	}

	/**
	 * Sets text directly on the view, which fires its text watchers but sends no key events.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a main-screen tab that asks for login while logged out; the login screen it opens. */
	static LoginActivity loginFromTab(int tab) throws Exception {
		// The tab has to be one that opens login while logged out; otherwise the cast of the
		// followed screen fails.
		AppHost.click(AppHost.main, tab);
		return (LoginActivity) AppHost.follow(AppHost.main);
	}

	/** The host hands the finished screen's result back to the screen that started it for a result. */
	static void returnResult(Activity caller, Activity done) throws Exception {
		// Robolectric does not deliver results by itself. The finished screen's result code and
		// data are passed to the caller, queued work is run, and a finishing screen is destroyed
		// as the host would do.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		AppHost.settle();
		if (done.isFinishing()) // the host destroys a finished screen
			new Instrumentation().callActivityOnDestroy(done);
	}

	static String lastSms(String tel) {
		// A line matches only when the phone sits between a space and a colon, so a phone never
		// matches a longer number that contains it. reduce keeps the last match, or returns an
		// empty string when there is none.
		return AppHost.server.outbox().stream().filter(l -> l.contains(" " + tel + ": ")).reduce("", (a, b) -> b);
	}

	/** From the main screen's me tab, the change-password screen with the old password and the new one twice typed. */
	static ChangePassActivity changePass(String old, String pass, String again) throws Exception {
		AppHost.click(AppHost.main, R.id.tab_me_rt);
		TabMeActivity me = (TabMeActivity) AppHost.follow(AppHost.main);
		AppHost.click(me, R.id.tab_me_change_pass_layout);
		ChangePassActivity change = (ChangePassActivity) AppHost.follow(me);
		type(change, R.id.et_pass_1, old);
		type(change, R.id.et_pass_2, pass);
		type(change, R.id.et_pass_3, again);
		return change;
	}

	static String logIn(LoginActivity login, String tel, String pass) throws Exception {
		type(login, R.id.phone, tel);
		type(login, R.id.password, pass);
		AppHost.click(login, R.id.sign_in_button);
		// Returns the newest toast of the test so far, which may come from an earlier step if this
		// login shows none.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerWithTheSmsCodeOpensTheLoginScreenFilledIn() throws Exception {
		LoginActivity login = loginFromTab(R.id.tab_me_rt);
		AppHost.click(login, R.id.register);
		RegisterStep1Activity reg = (RegisterStep1Activity) AppHost.follow(login);
		type(reg, R.id.register_phone, "13800050001");
		AppHost.click(reg, R.id.bt_getcode);
		// Requesting a code disables the button and starts a countdown: 60 at once, 58 after two
		// seconds of looper time.
		assertFalse(reg.findViewById(R.id.bt_getcode).isEnabled());
		assertEquals("60", text(reg, R.id.bt_getcode));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("58", text(reg, R.id.bt_getcode));
		String sms = lastSms("13800050001");
		// The regex keeps only the digits after the code marker in the SMS.
		String code = sms.replaceAll("^.*验证码是 (\\d+).*$", "$1");
		type(reg, R.id.register_code, code);
		type(reg, R.id.register_name, "赵五一");
		type(reg, R.id.register_password, "abc123");
		// Choosing the second sex option makes the stored Sex the female value.
		reg.findViewById(R.id.register_rg1_rb2).performClick();
		AppHost.click(reg, R.id.tv_register);

		// A successful registration closes its screen and opens login with the new phone and
		// password filled in.
		LoginActivity filled = (LoginActivity) AppHost.follow(reg);
		assertTrue(reg.isFinishing());
		assertEquals("13800050001", text(filled, R.id.phone));
		assertEquals("abc123", text(filled, R.id.password));
		Member m = AppHost.server.store.byTel("13800050001");
		assertEquals("赵五一", m.get("Name"));
		assertEquals("女", m.get("Sex"));
	}

	@Test
	public void loginFromTheRecruitTabReturnsToIt() throws Exception {
		AppHost.register("13800050002", "钱五二");
		LoginActivity login = loginFromTab(R.id.tab_attention_rt);
		logIn(login, "13800050002", "123456");
		assertTrue(login.isFinishing());
		// The login finishes, and delivering its result to the main screen switches to the tab
		// that asked for login. The stored ID and AppPass then equal the server's.
		returnResult(AppHost.main, login);

		assertEquals(AppHost.server.store.byTel("13800050002").ID, MyApplication.getInstance().getLogin().getID());
		assertEquals(AppHost.server.store.byTel("13800050002").AppPass, MyApplication.getInstance().getLogin().getAppPass());
		assertTrue(AppHost.follow(AppHost.main) instanceof TabRecruitJobActivity);
	}

	@Test
	public void logoutEmptiesTheLoginAndTheTabsAskAgain() throws Exception {
		AppHost.login("13800050003", "孙五三");
		AppHost.click(AppHost.main, R.id.tab_me_rt);
		TabMeActivity me = (TabMeActivity) AppHost.follow(AppHost.main);
		// Logout empties the stored login and opens the login screen. Backing out returns to home,
		// and both login-gated tabs ask for login again.
		AppHost.click(me, R.id.tab_me_bt_login_out);
		LoginActivity login = (LoginActivity) AppHost.follow(me);
		assertFalse(MyApplication.getInstance().isLogin());

		AppHost.click(login, R.id.title_back);
		assertTrue(AppHost.follow(AppHost.main) instanceof TabHomeActivity);
		assertTrue(loginFromTab(R.id.tab_attention_rt) != null);
		assertTrue(loginFromTab(R.id.tab_me_rt) != null);
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
		AppHost.register("13800050004", "李五四");
		LoginActivity login = loginFromTab(R.id.tab_me_rt);
		AppHost.click(login, R.id.forgetPass);
		ForgetPassActivity forget = (ForgetPassActivity) AppHost.follow(login);
		type(forget, R.id.forgetpass_name, "李五四");
		type(forget, R.id.forgetpass_phone, "13800050004");
		AppHost.click(forget, R.id.bt_save);
		assertTrue(forget.isFinishing());
		// The new password is the run of non-space characters after its marker, ending at the
		// full-width comma, and it is eight characters long.
		String pass = lastSms("13800050004").replaceAll("^.*新密码是 (\\S+)，.*$", "$1");
		assertEquals(8, pass.length());

		assertTrue(AppHost.follow(AppHost.main) instanceof TabHomeActivity);
		login = loginFromTab(R.id.tab_me_rt);
		logIn(login, "13800050004", pass);
		returnResult(AppHost.main, login);
		// After logging in with the new password, the returned result shows the me tab, which is
		// the tab that opened login.
		assertTrue(AppHost.follow(AppHost.main) instanceof TabMeActivity);
	}

	@Test
	public void changedPasswordLogsOutAndTheNewOneLogsIn() throws Exception {
		AppHost.login("13800050005", "周五五");
		ChangePassActivity change = changePass("123456", "newpass1", "newpass1");
		AppHost.click(change, R.id.change_pass_save);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A successful change logs the app out and opens login. There the new password works, and
		// the stored token matches the server's.
		assertFalse(MyApplication.getInstance().isLogin());

		LoginActivity login = (LoginActivity) AppHost.follow(change);
		logIn(login, "13800050005", "newpass1");
		assertTrue(login.isFinishing());
		assertEquals(AppHost.server.store.byTel("13800050005").AppPass, MyApplication.getInstance().getLogin().getAppPass());
	}

	@Test
	public void theAgreementLinkShowsTheServersAgreement() throws Exception {
		LoginActivity login = loginFromTab(R.id.tab_me_rt);
		AppHost.click(login, R.id.register);
		Activity reg = AppHost.follow(login);
		AppHost.click(reg, R.id.register_xieyi);
		RegisterXieyiActivity xieyi = (RegisterXieyiActivity) AppHost.follow(reg);
		// The agreement screen's WebView loads the server's XieYi path on the local port. Reading
		// that URL through a Scanner delimited by \A fetches the whole page as one token.
		String url = shadowOf((WebView) xieyi.findViewById(R.id.register_xieyi_web_view)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:" + AppHost.server.port() + "/App/Help/XieYi", url);
		String page = new Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("零工榜用户注册协议"));
	}
}
