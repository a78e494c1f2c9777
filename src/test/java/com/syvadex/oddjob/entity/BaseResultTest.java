/*
 * Checks that parseToT reads the server's envelope of success, code, msg and jsondata. A correct
 * login gives success, code 0 and the user's phone number. A wrong password gives failure with the
 * server's message. A stale AppPass on LoadInfo gives code -2 and the expired-login message.
 */
package com.syvadex.oddjob.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvadex.oddjob.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseResultTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void theServersEnvelopeIsReadIntoTheResult() throws Exception {
		String tel = "13800030011";
		AppHost.register(tel, "信封乙");

		LoginResult ok = LoginResult.parseToT(
				AppHost.post("/App/Member/Login", "Tel", tel, "Pass", "123456", "IMEI", ""), LoginResult.class);
		assertTrue(ok.getSuccess());
		assertEquals(Integer.valueOf(0), ok.getCode());
		assertEquals(tel, ok.getJsondata().getTel());

		LoginResult wrong = LoginResult.parseToT(
				AppHost.post("/App/Member/Login", "Tel", tel, "Pass", "654321", "IMEI", ""), LoginResult.class);
		assertFalse(wrong.getSuccess());
		assertEquals("手机号或密码错误", wrong.getMsg());

		BaseResult expired = BaseResult.parseToT(AppHost.post("/App/Member/LoadInfo",
				"MemberId", ok.getJsondata().getID(), "AppPass", "stale"), BaseResult.class);
		assertFalse(expired.getSuccess());
		// The server answers -2 for an AppPass that no longer matches the member's.
		assertTrue(expired.getCode() == -2);
		assertEquals("登录已过期，请重新登录", expired.getMsg());
	}
}
