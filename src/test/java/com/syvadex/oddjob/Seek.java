package com.syvadex.oddjob;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvadex.oddjob.entity.ZhiWei;
import com.syvadex.oddjob.util.SharePreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store.Posting;

/** The job seeker's tests: the server, the device in a district of the test's own, employers and their postings. */
abstract class Seek {

	/**
	 * Every test shares this point; the tests are kept apart by their districts.
	 */
	static final double LAT = 39.70, LNG = 116.10;
	static final String CITY = "北京市";

	@Before
	public void startServer() throws Exception {
		AppHost.startServer();
	}

	@After
	public void unlocate() {
		// Undoes what findTab set so that later tests start without a location.
		for (String k : new String[] { "lat", "lng", "province", "city", "district" })
			System.clearProperty("oddjob.location." + k);
	}

	/** Starts the app (guide seen) with the device at (LAT, LNG) in CITY's district; opens the find-job tab. */
	static Activity findTab(String district) throws Exception {
		// Province and city are both set to CITY.
		for (String[] p : new String[][] { { "lat", "" + LAT }, { "lng", "" + LNG }, { "province", CITY }, { "city", CITY },
				{ "district", district } })
			System.setProperty("oddjob.location." + p[0], p[1]);
		SharePreferencesUtil.saveIsShowGuide(RuntimeEnvironment.getApplication(), 1);
		AppHost.launch();
		AppHost.click(AppHost.main, R.id.tab_contact_rt);
		return AppHost.follow(AppHost.main);
	}

	/** Registers and logs in a member through the server only (not in the app): {MemberId, id, AppPass, pass}. */
	static String[] member(String tel, String name) throws Exception {
		AppHost.register(tel, name);
		JsonObject u = JsonParser.parseString(AppHost.post("/App/Member/Login", "Tel", tel, "Pass", "123456", "IMEI", ""))
				.getAsJsonObject().getAsJsonObject("jsondata");
		// Shaped as the first pairs of a form, ready for post().
		return new String[] { "MemberId", u.get("ID").getAsString(), "AppPass", u.get("AppPass").getAsString() };
	}

	/** A form POST to /App/path as the member. */
	static String post(String path, String[] who, String... pairs) throws Exception {
		// copyOf leaves null slots after who, and the pairs fill them.
		String[] all = Arrays.copyOf(who, who.length + pairs.length);
		System.arraycopy(pairs, 0, all, who.length, pairs.length);
		return AppHost.post("/App/" + path, all);
	}

	/** The employer publishes a posting in the district, km east of the device; returns its ID. */
	static String publish(String[] emp, String district, String title, String type2, String jieSuan, double km)
			throws Exception {
		post("ZhaoPin/Save", emp, "ID", "", "Province", CITY, "City", CITY, "Xian", district, "QuYu", district,
				"FenLei_2", type2, "MingCheng", title, "XinZiJieSuan", jieSuan, "XinZi", "100", "XinZiDanWei", "元/天",
				"DiZhi", title + "路1号", "ShuoMing", "说明" + title, "IsFaBu", "1", "Lat", "" + LAT, "lng", "" + (LNG + km / 85.55));
		// The lookup is by title, so titles must be unique in the store. If the save made nothing,
		// the test fails naming the title.
		for (Posting p : AppHost.server.store.postings.values())
			if (p.get("MingCheng").equals(title))
				return p.ID;
		throw new AssertionError(title);
	}

	/** The values of key in the rows of a server answer's jsondata. */
	static List<String> rows(String json, String key) {
		List<String> v = new ArrayList<String>();
		for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("jsondata"))
			v.add(e.getAsJsonObject().get(key).getAsString());
		return v;
	}

	static ListView list(View ptr) {
		return ((PullToRefreshListView) ptr).getRefreshableView();
	}

	/** Scrolls a pull-to-refresh list to its last row and lets it come to rest there. */
	static void scrollToEnd(View ptr) throws Exception {
		// The position is the adapter count less 2.
		list(ptr).setSelection(list(ptr).getAdapter().getCount() - 2);
		AppHost.settle();
		((AbsListView.OnScrollListener) ptr).onScrollStateChanged(list(ptr), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.settle();
	}

	/** The titles a list of postings shows. */
	static List<String> titles(ListView list) {
		List<String> t = new ArrayList<String>();
		// Items that are not ZhiWei are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof ZhiWei)
				t.add(((ZhiWei) list.getAdapter().getItem(i)).getMingCheng());
		return t;
	}
}
