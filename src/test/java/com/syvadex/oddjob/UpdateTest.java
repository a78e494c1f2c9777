/*
 * Drives the app's update flow end to end against the in-process server from AppHost. setUp
 * records the release's Ver and IsQiangZhi so each test can edit them, and tearDown puts them
 * back. It also empties the download directory so no earlier file affects a resume. A test
 * launches the app, finds the showing CheckUpDialog with offered(), taps accept, and pumps the
 * main looper in untilInstall() until an activity start is queued. assertInstalls then checks that
 * intent and compares the saved file byte for byte with the server's copy. Other tests call the
 * server directly or give it their own download handler.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvadex.oddjob.activity.TabMeActivity;
import com.syvadex.oddjob.dialog.CheckUpDialog;
import com.syvadex.oddjob.util.Common;
import com.syvadex.oddjob.util.SharePreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import server.OddjobServer;

/** The app's updates: the version check on start and on demand, the download and its resume. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * The release object is the server store's live data, so addProperty on it changes what the
	 * server answers until tearDown restores it.
	 */
	private JsonObject release;
	private String ver, forced;

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		release = AppHost.server.store.data.getAsJsonObject("release");
		ver = release.get("Ver").getAsString();
		forced = release.get("IsQiangZhi").getAsString();
		// From here on Environment.getExternalStorageState() reports mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Removes leftovers such as temp.apk or a finished apk. The directory must already exist,
		// since listFiles() gives null for a missing one.
		for (File f : new File(Common.DOWNLOAD_DIR).listFiles()) {
			f.delete();
		}
		SharePreferencesUtil.saveIsShowGuide(RuntimeEnvironment.getApplication(), 1);
	}

	@After
	public void tearDown() {
		// Restores the two values setUp read, because tests overwrite them in the shared store.
		release.addProperty("Ver", ver);
		release.addProperty("IsQiangZhi", forced);
	}

	/**
	 * The server's copy of the apk. FileSize and every downloaded file are checked against these
	 * bytes.
	 */
	private static byte[] apk() {
		return AppHost.server.store.files.get("lenggong1.1.apk").bytes;
	}

	/**
	 * Returns the first shown CheckUpDialog that is still showing, or null when none is, so a test
	 * can assert that nothing was offered.
	 */
	private static CheckUpDialog offered() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CheckUpDialog && d.isShowing()) {
				return (CheckUpDialog) d;
			}
		}
		return null;
	}

	/** Taps 立即更新 and runs the app until it asks to install; the progress notification's ticker on the way. */
	private static String accept(CheckUpDialog dialog) throws Exception {
		dialog.findViewById(R.id.dialog_product_done).performClick();
		return untilInstall();
	}

	/**
	 * Runs one main-looper task at a time, sleeping 10 ms when the looper is idle so background
	 * threads can post work. It stops once an activity start is queued or 10 seconds pass. It
	 * keeps the ticker of the last notification seen, and at the end no notification may remain,
	 * so the progress notification must have been cleared.
	 */
	private static String untilInstall() throws Exception {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		String ticker = null;
		for (long end = System.currentTimeMillis() + 10000; shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
				&& System.currentTimeMillis() < end;) {
			if (looper.isIdle()) {
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				ticker = n.tickerText.toString();
			}
		}
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		return ticker;
	}

	/**
	 * The byte comparison shows that a resumed or restarted download produced the whole file, not
	 * only its tail or a doubled head.
	 */
	private static void assertInstalls(Intent install) throws Exception {
		File file = new File(Common.DOWNLOAD_DIR, "lenggong1.1.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + file, install.getData().toString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk(), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void homeOffersAForcedUpdateOnStartAndAcceptingDownloadsAndInstallsIt() throws Exception {
		// With IsQiangZhi set to "1", the offer on start has no visible cancel button, as the GONE
		// check shows.
		release.addProperty("IsQiangZhi", "1");
		AppHost.launch();
		CheckUpDialog dialog = offered();
		assertEquals(release.get("NewInfo").getAsString(), ((TextView) dialog.findViewById(R.id.dialog_webview)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_product_cancel).getVisibility());
		assertEquals("零工榜更新", accept(dialog));
		assertInstalls(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theMeTabChecksOnDemandAndTheSameVersionShowsTheServersMessage() throws Exception {
		// Ver 1.0 matches the version the app sends, so nothing is offered on start. The on-demand
		// check then shows the server's msg as a toast.
		release.addProperty("Ver", "1.0");
		AppHost.login("13800080011", "更新八号");
		AppHost.launch();
		assertEquals(null, offered());
		AppHost.click(AppHost.main, R.id.tab_me_rt);
		Activity me = AppHost.follow(AppHost.main);
		assertTrue(me instanceof TabMeActivity);
		AppHost.click(me, R.id.tab_me_system_code_layout);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// Restoring the newer Ver makes the next tap offer the update, and this on-demand offer
		// keeps its cancel button visible.
		release.addProperty("Ver", ver);
		AppHost.click(me, R.id.tab_me_system_code_layout);
		assertEquals(View.VISIBLE, offered().findViewById(R.id.dialog_product_cancel).getVisibility());
	}

	@Test
	public void serverOffersOnlyANewerRelease() throws Exception {
		// Versions compare by number, part by part: 1.10 is newer than 1.9, although a plain
		// string comparison would order them the other way.
		release.addProperty("Ver", "1.10");
		String newer = check("1.9");
		assertTrue(newer, newer.contains("\"success\":true") && newer.contains("\"Ver\":\"1.10\"")
				&& newer.contains("\"FileSize\":\"" + apk().length + "\"") && newer.contains("/app/download/lenggong1.1.apk"));
		// An equal version fails with code 0 and the message the app toasts. A client newer than
		// the release fails too.
		assertTrue(check("1.10").contains("\"success\":false,\"code\":0,\"msg\":\"当前已是最新版本\""));
		assertTrue(check("1.11").contains("\"success\":false"));
	}

	private static String check(String ver) throws Exception {
		return AppHost.post("/app/download/CheckVersion", "ver", ver, "Platform", "android");
	}

	@Test
	public void anInterruptedDownloadResumesFromWhereItStopped() throws Exception {
		// Asks the server for the bytes from offset 10 on. The server must answer 206 with a
		// Content-Range from 10 to length-1 out of length, e.g. bytes 10-999/1000 for a 1000-byte
		// apk.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.server.port() + "/app/download/lenggong1.1.apk").openConnection();
		conn.setRequestProperty("Range", "bytes=10-");
		assertEquals(206, conn.getResponseCode());
		assertEquals("bytes 10-" + (apk().length - 1) + "/" + apk().length, conn.getHeaderField("Content-Range"));
		// A 10-byte partial temp.apk is where the app resumes from. Once the install is requested,
		// that file must no longer exist.
		Files.write(new File(Common.DOWNLOAD_DIR, "temp.apk").toPath(), Arrays.copyOf(apk(), 10));
		AppHost.launch();
		accept(offered());
		assertInstalls(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(new File(Common.DOWNLOAD_DIR, "temp.apk").exists());
	}

	/**
	 * A 200 reply carrying the whole apk, whatever Range the client asked for.
	 */
	private static OddjobServer.Raw whole() {
		return new OddjobServer.Raw(200, "application/vnd.android.package-archive", apk());
	}

	@Test
	public void aServerThatIgnoresTheRangeSendsTheWholeFileAndTheDownloadStartsOver() throws Exception {
		// Starts from the same 10-byte temp.apk. The byte check fails if the app appends the full
		// body after those 10 bytes instead of starting over.
		Files.write(new File(Common.DOWNLOAD_DIR, "temp.apk").toPath(), Arrays.copyOf(apk(), 10));
		AppHost.launch();
		// While the block runs, download requests are answered by whole().
		AppHost.serving("/app/download/", q -> whole(), () -> {
			accept(offered());
			assertInstalls(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		});
	}

	@Test
	public void pausingAndResumingWhileTheDownloadWaitsKeepsOneDownload() throws Exception {
		AppHost.launch();
		// The handler waits on go for up to 10 seconds, so the download is still waiting on the
		// server when both broadcasts arrive. asked counts the requests that reach the handler.
		CompletableFuture<Void> go = new CompletableFuture<Void>();
		AtomicInteger asked = new AtomicInteger();
		AppHost.serving("/app/download/", q -> {
			asked.incrementAndGet();
			go.completeOnTimeout(null, 10, TimeUnit.SECONDS).join();
			return whole();
		}, () -> {
			offered().findViewById(R.id.dialog_product_done).performClick();
			// the notification's 暂停 button, then 开始, while the download waits for the server
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Common.CANCEL_BROADCAST));
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Common.CANCEL_BROADCAST));
			// Delivers both broadcasts on the main thread before the server is released.
			shadowOf(Looper.getMainLooper()).idle();
			// Releases the single waiting request. A pause and resume that opened a second
			// download would raise asked to 2.
			go.complete(null);
			untilInstall();
			assertInstalls(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			// Settles pending work so that a late second request would be counted before the
			// check.
			AppHost.settle();
			assertEquals(1, asked.get());
		});
	}
}
