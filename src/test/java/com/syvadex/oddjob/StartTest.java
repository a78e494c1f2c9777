/*
 * Covers the app's start. The first launch shows the guide, and clicking view4_image leads to the
 * home tab and finishes the guide. A later launch goes straight to the home tab. A second test
 * checks that a destroyed main screen leaves no receiver registered for the tab-change broadcast.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.syvadex.oddjob.activity.GuideActivity;
import com.syvadex.oddjob.activity.MainActivity;
import com.syvadex.oddjob.activity.TabFindJobActivity;
import com.syvadex.oddjob.activity.TabHomeActivity;
import com.syvadex.oddjob.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void firstLaunchShowsTheGuideThenTheMainScreenAndTheSecondGoesStraightThere() throws Exception {
		Activity guide = AppHost.launch();
		assertTrue(guide instanceof GuideActivity);

		AppHost.click(guide, R.id.view4_image);
		Activity home = AppHost.follow(guide);
		assertTrue(home instanceof TabHomeActivity);
		assertTrue(guide.isFinishing());

		AppHost.click(AppHost.main, R.id.tab_contact_rt);
		assertTrue(AppHost.follow(AppHost.main) instanceof TabFindJobActivity);

		// The guide has been passed once, so this launch must open on the home tab; the screen's
		// text serves as the failure message.
		Activity again = AppHost.launch();
		assertTrue(AppHost.screen(again), again instanceof TabHomeActivity);
	}

	@Test
	public void theMainScreenLetsGoOfItsReceiverWhenDestroyed() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// After destroy, the activity must have no broadcast listener for TAB_CHANGE still
		// registered.
		main.destroy();
		shadowOf(RuntimeEnvironment.getApplication()).assertNoBroadcastListenersOfActionRegistered(main.get(), Common.TAB_CHANGE);
	}
}
