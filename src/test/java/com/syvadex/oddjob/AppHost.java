package com.syvadex.oddjob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonParser;
import com.syvadex.oddjob.entity.LoginResult;
import com.syvadex.oddjob.entity.User;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

import server.OddjobServer;

/**
 * Robolectric as the app's host: runs the backend stand-in on loopback and points the app at it,
 * opens the screens and services the app starts from their Intents, and reads what a screen shows.
 */
public class AppHost {

	/**
	 * Shared by every test in the same sandbox: startServer starts it only while null, and nothing
	 * here stops it.
	 */
	public static OddjobServer server;
	/** The tab host (MainActivity) last opened. */
	public static TabActivity main;
	/**
	 * Tab activities by tab tag, so each tab is opened once; startServer empties it so no test
	 * sees another test's tabs.
	 */
	private static final Map<String, Activity> tabs = new HashMap<String, Activity>();

	/** Starts the server once per sandbox, before the app reads URLs.HOST. */
	public static OddjobServer startServer() throws Exception {
		if (server == null) {
			// Port 0: the port is not fixed and is read back through port() wherever a URL is
			// built.
			server = OddjobServer.start(0);
			System.setProperty("oddjob.host", "http://127.0.0.1:" + server.port());
		}
		// Cleared on every call, even when the server already runs.
		tabs.clear();
		return server;
	}

	/** A form POST to the server, as the app sends it (pairs of name, value); the answer's body. */
	public static String post(String path, String... pairs) throws Exception {
		StringBuilder body = new StringBuilder();
		// Pairs must come as name, value: an odd count fails on pairs[i + 1]. Only values are
		// URL-encoded, e.g. ("Tel", "138", "Type", "a b") gives "Tel=138&Type=a+b".
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// "\\A" makes the whole body one token; an empty body makes next() throw, and an HTTP
		// error status throws from getInputStream.
		return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** While step runs, the server answers path with a gateway's error page, which is no JSON. */
	public static void errorPage(String path, Step step) throws Exception {
		serving(path, q -> OddjobServer.Raw.html("<html><body>502 Bad Gateway</body></html>"), step);
	}

	/** While step runs, the server answers path with handler. */
	public static void serving(String path, OddjobServer.Handler handler, Step step) throws Exception {
		// The previous handler is put back in finally, so later steps get the normal route even
		// when step fails.
		OddjobServer.Handler old = server.route(path, handler);
		try {
			step.run();
		} finally {
			server.route(path, old);
		}
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Registers a member through the server with the SMS code it sends (password 123456); the answer's body. */
	public static String register(String tel, String name) throws Exception {
		// The code is read from the answer's jsondata.Code, so no SMS is needed.
		String code = JsonParser.parseString(post("/app/Public/getMobileCode", "Tel", tel, "Type", "会员注册"))
				.getAsJsonObject().getAsJsonObject("jsondata").get("Code").getAsString();
		return post("/App/Member/Reg", "Tel", tel, "pass", "123456", "Name", name, "Sex", "男", "IMEI", "", "Code", code);
	}

	/** Registers a member through the server and stores the login as LoginActivity does (password 123456). */
	public static User login(String tel, String name) throws Exception {
		register(tel, name);
		User user = LoginResult.parseToT(post("/App/Member/Login", "Tel", tel, "Pass", "123456", "IMEI", ""),
				LoginResult.class).getJsondata();
		// Later screens find the member through MyApplication, as after a real login.
		MyApplication.getInstance().saveLogin(user);
		return user;
	}

	/** The device's external storage is mounted and its media store scans files (keeping their file:// URIs). */
	public static void mediaStore() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under the media store's authority so the app's calls there reach
		// MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The other operations do nothing; query answers null.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The camera app: writes a small real JPEG where the app asked (EXTRA_OUTPUT), returns RESULT_OK without data. */
	public static void camera(Activity caller) throws Exception {
		// Takes the next started activity, which must be the camera Intent; taking it keeps follow
		// from opening it.
		Intent shot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		File out = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The app's target directory may not exist yet.
		out.getParentFile().mkdirs();
		// A 64x48 black image written as a real JPEG, so decoding it succeeds.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		// Null data: the app must read the picture from the path it passed, not from the result.
		shadowOf(caller).receiveResult(shot, Activity.RESULT_OK, null);
		settle();
	}

	/** Taps the launcher icon and follows what the app starts. */
	public static Activity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.syvadex.oddjob");
		return follow(open(launcher));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		// The Intent must name its component; an implicit Intent has none and fails here.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs the lifecycle through resume and makes the window visible.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens each screen and service the app has started since; a tab host shows its current tab. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity current) throws Exception {
		Intent next;
		// Each opened screen may start more; only the last one opened stays current.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			current = open(next);
		}
		if (current instanceof TabActivity) {
			main = (TabActivity) current;
		}
		// as on a device: the tab host starts its current tab in its onCreate, before the services it starts
		Activity shown = current == main && main != null ? tab(main) : current;
		// Each started service is built anew and given create and one startCommand (flags 0,
		// startId 1).
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<Service> cls = (Class<Service>) Class.forName(next.getComponent().getClassName());
			Robolectric.buildService(cls, next).create().startCommand(0, 1);
			settle();
		}
		return shown;
	}

	/** The activity of the tab host's current tab, started once from its Intent as TabHost does. */
	public static Activity tab(TabActivity host) throws Exception {
		// Keyed by tag alone, not by host.
		String tag = host.getTabHost().getCurrentTabTag();
		if (!tabs.containsKey(tag)) {
			tabs.put(tag, open(shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent()));
		}
		return tabs.get(tag);
	}

	public static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Runs the main looper until the background requests have answered and nothing is left to do. */
	public static void settle() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Done after 300 ms with no pending work, or after 10 s at most; one idle() would miss
		// answers that background requests post later.
		long quiet = System.currentTimeMillis(), end = quiet + 10000;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 300) {
			if (!looper.isIdle()) {
				looper.idle();
				quiet = System.currentTimeMillis();
			}
			// Polls every 10 ms so answers from other threads can arrive.
			Thread.sleep(10);
		}
		// as on a device: a tab's finish() finishes its tab host (TabActivity.finishFromChild)
		for (Activity tab : tabs.values()) {
			if (tab.isFinishing() && main != null) {
				main.finish();
			}
		}
	}

	/** The screen's name and its visible texts, and those of a dialog it shows. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append(':');
		texts(activity.getWindow().getDecorView(), sb);
		// Only the latest dialog counts, and only while it shows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append(" [dialog:");
			texts(dialog.getWindow().getDecorView(), sb);
			sb.append(" ]");
		}
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		// A hidden or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; each text follows a space, e.g. "LoginActivity: 手机号 登录".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(' ').append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
