package com.syvadex.oddjob;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: mvn -q test -Dtest=AppStart [-Dtaps=view4_image,tab_contact_rt,...]
 * Launches the launcher activity in Robolectric against the server stand-in, follows what the app
 * starts, taps the views named in -Dtaps (ids of R.id) one after another, and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.startServer();
		Activity screen = AppHost.launch();
		System.out.println(AppHost.screen(screen));
		// With no taps the split gives one empty name, which is skipped.
		for (String name : System.getProperty("taps", "").split(",")) {
			if (name.isEmpty()) {
				continue;
			}
			// Each name must be a field of R.id, otherwise getField throws.
			int id = R.id.class.getField(name).getInt(null);
			// A view not on the current screen is looked up on the tab host (e.g. the tab bar);
			// main stays null if no tab host was opened.
			Activity target = screen.findViewById(id) != null ? screen : AppHost.main;
			AppHost.click(target, id);
			screen = AppHost.follow(target);
			System.out.println(AppHost.screen(screen));
		}
	}
}
