/*
 * Checks MyApplication's login state and its tracking of open screens. Login state follows the
 * user saved through AppHost.login and MyApplication.saveLogin. getLogin is expected to return a
 * non-null user even when logged out, and saving an empty User counts as logging out.
 * finishActivity is expected to finish only the most recently created screen. finishAllActivity is
 * expected to finish every screen that is still tracked.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvadex.oddjob.activity.BaseActivity;
import com.syvadex.oddjob.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		app = MyApplication.getInstance();
	}

	@Test
	public void loginStateFollowsTheSavedUserAndLogoutsEmptyUser() throws Exception {
		// A fresh application must report no login while still returning a non-null user.
		assertFalse(app.isLogin());
		assertNotNull(app.getLogin());

		User user = AppHost.login("13800030001", "应用甲");
		assertTrue(app.isLogin());
		assertEquals(user.getID(), app.getLogin().getID());
		assertEquals("13800030001", app.getLogin().getTel());

		app.saveLogin(new User()); // 退出登录 (TabMeActivity)
		assertFalse(app.isLogin());
		assertNotNull(app.getLogin());
	}

	@Test
	public void finishActivityClosesTheLastScreenAndFinishAllClosesEveryOne() {
		BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// The second screen is kept as a controller so its lifecycle can be completed after it has
		// been finished.
		ActivityController<BaseActivity> second = Robolectric.buildActivity(BaseActivity.class).setup();

		// Only the screen created last must be finishing after this call, while first stays open.
		app.finishActivity();
		assertTrue(second.get().isFinishing());
		assertFalse(first.isFinishing());
		// The finished screen goes through pause, stop and destroy, so only first and third are
		// live when finishAllActivity runs.
		second.pause().stop().destroy();

		BaseActivity third = Robolectric.buildActivity(BaseActivity.class).setup().get();
		app.finishAllActivity();
		assertTrue(first.isFinishing());
		assertTrue(third.isFinishing());
	}
}
