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
		for (String name : System.getProperty("taps", "").split(",")) {
			if (name.isEmpty()) {
				continue;
			}
			Activity top = screen.findViewById(R.id.class.getField(name).getInt(null)) != null ? screen
					: screen.getParent();
			AppHost.click(top != null ? top : screen, R.id.class.getField(name).getInt(null));
			screen = AppHost.follow(top != null ? top : screen);
			System.out.println(AppHost.screen(screen));
		}
	}
}
