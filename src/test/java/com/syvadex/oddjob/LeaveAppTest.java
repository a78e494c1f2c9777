/*
 * Checks that pressing back on the main host, on the screens its tabs open, and on the me tab asks
 * the same exit question. Cancelling must leave every screen open, including the about screen that
 * is never pressed. Confirming on the me tab must then finish all five screens at once. The back
 * helper sends a full key press, checks that the dialog and its question are showing, presses the
 * given button, and checks that the dialog has closed.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaveAppTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	/** Presses back on the screen: it asks 确定退出应用?, and the dialog is answered with the given button. */
	private static void back(Activity screen, int answer) throws Exception {
		// A down event and then an up event are sent, so the press reaches the screen as a
		// complete back key press.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		// The screen's text is the failure message, so a missing question shows what was on screen
		// instead.
		assertTrue(AppHost.screen(screen), ask.isShowing() && AppHost.screen(screen).contains("确定退出应用?"));
		ask.findViewById(answer).performClick();
		AppHost.settle();
		assertFalse(ask.isShowing());
	}

	@Test
	public void backAsksOnTheMainScreenAndItsTabsAndConfirmFinishesEveryScreen() throws Exception {
		Activity me = SeekerVerificationTest.meTab("13800090031");
		AppHost.click(me, R.id.tab_me_about_us);
		Activity about = AppHost.follow(me);
		AppHost.click(AppHost.main, R.id.tab_chat_rt);
		// The screens reached through tab_chat_rt and tab_attention_rt are kept as home and
		// recruit and are pressed in turn below.
		Activity home = AppHost.follow(AppHost.main);
		AppHost.click(AppHost.main, R.id.tab_attention_rt);
		Activity recruit = AppHost.follow(AppHost.main);
		Activity[] screens = { AppHost.main, home, recruit, me, about };

		// about is left out of the loop, but it is still checked after every cancel, so an exit
		// attempt elsewhere must not close it.
		for (Activity screen : new Activity[] { AppHost.main, home, recruit, me }) {
			back(screen, R.id.normal_dialog_cancel);
			for (Activity s : screens)
				assertFalse(s.toString(), s.isFinishing());
		}
		back(me, R.id.normal_dialog_done);
		for (Activity s : screens)
			assertTrue(s.toString(), s.isFinishing());
	}
}
