/*
 * Covers the find-job search both through the tab's filter drop-downs and directly against
 * QiuZhi/getData. The UI test pages through eleven postings in one district, applies category,
 * distance, settlement and order filters, and then pulls the list down to refresh it. The API test
 * checks each filter and order on its own. The field tab is set by the UI test before pick uses
 * it. Seek supplies member, publish, list, rows and the location constants.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Search: the find-job tab lists the published jobs of the user's city (and district), filtered and paged. */
@RunWith(RobolectricTestRunner.class)
public class FindJobSearchTest extends Seek {

	Activity tab;

	@Test
	public void theTabListsTheDistrictsJobsAndEachFilterReloadsIt() throws Exception {
		String[] emp = member("13800070001", "七搜雇主");
		// A1 to A10 sit at 0.51 to 0.60 km, and only A10 is settled weekly.
		for (int i = 1; i <= 10; i++)
			publish(emp, "七搜区", "七搜A" + i, "101", i == 10 ? "周结" : "日结", 0.5 + i * 0.01);
		publish(emp, "七搜区", "七搜B", "201", "周结", 3);
		// C is in another district, so the district tab never lists it.
		publish(emp, "七别区", "七别C", "101", "日结", 0.1);

		tab = findTab("七搜区");
		View ptr = tab.findViewById(R.id.friend_circle_scrollview);
		// The first page holds ten rows ordered by distance, so B at 3 km only arrives with the
		// next page, at index 10.
		assertEquals(a(10), titles(list(ptr)));
		scrollToEnd(ptr);
		assertEquals("七搜B", titles(list(ptr)).get(10));

		pick(R.id.find_job_rb2, R.id.listview_feulei_1, 1); // 修水电
		pick(0, R.id.listview_feulei_2, 0); // 水管维修
		// The subcategory keeps B alone; the 1 km filter then drops it as well, leaving the
		// empty-list text.
		assertEquals(Arrays.asList("七搜B"), titles(list(ptr)));
		pick(R.id.find_job_rb1, R.id.listview_juli, 1); // 1km以内
		assertTrue(AppHost.screen(tab), AppHost.screen(tab).contains("暂没有招聘信息"));
		pick(R.id.find_job_rb2, R.id.tvAll, -1);
		// Clearing the category while the 1 km filter stays brings back A1 to A10, all within 0.6
		// km.
		assertEquals(a(10), titles(list(ptr)));
		pick(R.id.find_job_rb3, R.id.jiesuan_ri, -1);
		// Daily settlement drops A10, and ordering by time then puts the newest of the rest, A9,
		// first.
		assertEquals(a(9), titles(list(ptr)));
		pick(R.id.find_job_rb4, R.id.paixu_time, -1);
		assertEquals("七搜A9", titles(list(ptr)).get(0));

		publish(emp, "七搜区", "七搜D", "101", "日结", 0.2);
		long t = SystemClock.uptimeMillis(); // pull down from the top and let go
		// y runs 0 to 600 by 50: ACTION_DOWN (0) at y 10, eleven ACTION_MOVE (2), then ACTION_UP
		// (1) at y 610, a 600-pixel downward drag.
		for (int y = 0; y <= 600; y += 50)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 0 ? 0 : y < 600 ? 2 : 1, 100, 10 + y, 0));
		AppHost.settle();
		// D is published after the list loaded, so it shows first only because the pull refreshed
		// the list ordered by time.
		assertEquals("七搜D", titles(list(ptr)).get(0));
	}

	/** 七搜A1 ... 七搜An */
	static List<String> a(int n) {
		String[] t = new String[n];
		for (int i = 0; i < n; i++)
			t[i] = "七搜A" + (i + 1);
		return Arrays.asList(t);
	}

	/** Taps the filter (0: none) and in its drop-down the entry: a list's item at position, or the view (-1). */
	void pick(int filter, int entry, int position) throws Exception {
		// A filter of 0 means the drop-down is already open, as for the second level of the
		// category picker.
		if (filter != 0)
			AppHost.click(tab, filter);
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry);
		if (position < 0)
			v.performClick();
		else
			((ListView) v).performItemClick(null, position, position);
		AppHost.settle();
	}

	@Test
	public void getDataFiltersByDistrictDistanceTypeAndSettlementAndOrdersByDistanceOrTime() throws Exception {
		String[] emp = member("13800070002", "七规雇主");
		publish(emp, "七规区", "七规1", "101", "日结", 4);
		publish(emp, "七规区", "七规2", "201", "周结", 0.9);
		publish(emp, "七规区", "七规3", "101", "月结", 2);
		publish(emp, "七规外区", "七规4", "101", "日结", 0.1);
		// The draft has IsFaBu "0", so none of the searches below ever returns it.
		post("ZhaoPin/Save", emp, "City", CITY, "Xian", "七规区", "FenLei_2", "101", "MingCheng", "七规草稿",
				"XinZiJieSuan", "日结", "XinZi", "1", "IsFaBu", "0");

		// Order 1 sorts by distance: 0.9, 2 and 4 km give 七规2, 七规3, 七规1. 七规4 lies in another
		// district.
		assertEquals(Arrays.asList("七规2", "七规3", "七规1"), search("Order", "1"));
		// Under 1 km the distance reads in metres (900m), and from 1 km up in km with one decimal.
		assertEquals(Arrays.asList("900m", "2.0km", "4.0km"), rows(get("Order", "1"), "JuLi"));
		assertEquals(Arrays.asList("七规3", "七规2", "七规1"), search("Order", "2"));
		// JuLi 3 keeps 0.9 and 2 km but drops 4 km; JuLi 1 keeps only 0.9 km.
		assertEquals(Arrays.asList("七规2", "七规3"), search("JuLi", "3"));
		assertEquals(Arrays.asList("七规2"), search("JuLi", "1"));
		assertEquals(Arrays.asList("七规3", "七规1"), search("FenLeiId", "101"));
		assertEquals(Arrays.asList("七规2"), search("JieSuanFangShi", "周结"));
		assertEquals(Arrays.asList(), search("FenLeiId", "201", "JieSuanFangShi", "日结"));
		// An empty Xian searches the whole city, 七规4's district included.
		assertTrue(search("Xian", "").containsAll(Arrays.asList("七规1", "七规2", "七规3", "七规4")));
		assertFalse(search("City", "杭州市", "Xian", "").contains("七规1"));
	}

	/** QiuZhi/getData, logged out, from the device's position in 七规区, with the given parameters instead. */
	static String get(String... params) throws Exception {
		// Arrays.asList is fixed-size but allows set, so overrides replace values in place; each
		// name passed must be one of these keys, as its value sits at the key's index plus one.
		List<String> p = Arrays.asList("City", CITY, "Xian", "七规区", "Lat", "" + LAT, "Lng", "" + LNG, "JuLi", "",
				"FenLeiId", "", "JieSuanFangShi", "", "Order", "1", "PageNumber", "1");
		for (int i = 0; i < params.length; i += 2)
			p.set(p.indexOf(params[i]) + 1, params[i + 1]);
		// Empty MemberId and AppPass make the request a logged-out one.
		return post("QiuZhi/getData", new String[] { "MemberId", "", "AppPass", "" }, p.toArray(new String[0]));
	}

	static List<String> search(String... params) throws Exception {
		return rows(get(params), "MingCheng");
	}
}
