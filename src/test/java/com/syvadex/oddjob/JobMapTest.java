/*
 * Checks the jobs map screen against the server, using the member, publish and findTab helpers it
 * inherits from Seek. One employer publishes three jobs with different districts, types and last
 * arguments. The map is opened once while its data request returns an error page, which must end
 * in the failure toast, and then opened normally. Its markers are collected by title, so the
 * published jobs can be checked for presence or absence, and tapping one must open that job's
 * detail.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The jobs map: the jobs within 10 km of the user are markers; tapping one opens that job;
 * a map the server answers with an error page says so. */
@RunWith(RobolectricTestRunner.class)
public class JobMapTest extends Seek {

	@Test
	public void nearJobsAreMarkersAndTappingOneOpensThatJob() throws Exception {
		String[] emp = member("13800070011", "七图雇主");
		String near = publish(emp, "七图区", "七图近", "101", "日结", 1);
		// This job is in another district and has another type, yet it must still be a marker. So
		// the map does not follow the tab's district filter.
		String other = publish(emp, "七图外区", "七图邻区", "201", "周结", 9);
		// The last argument is 12 here, against 1 and 9 for the other two jobs, and this is the
		// one job that must not appear on the map.
		String far = publish(emp, "七图区", "七图远", "101", "日结", 12);

		Activity tab = findTab("七图区");
		// The failed open must not leave anything behind, because the same button is tapped again
		// right after for the working map.
		AppHost.errorPage("/App/QiuZhi/getDataForMap", () -> {
			AppHost.click(tab, R.id.title_map);
			AppHost.follow(tab);
			assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
		});
		AppHost.click(tab, R.id.title_map);
		Activity map = AppHost.follow(tab);
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Markers are keyed by title, which relies on each marker's title equalling the value
		// publish returned and on the titles being distinct.
		Map<String, Marker> markers = new HashMap<String, Marker>();
		for (Marker m : baiduMap.getMarkers())
			markers.put(m.getTitle(), m);
		assertTrue(markers.containsKey(near) && markers.containsKey(other));
		assertFalse(markers.containsKey(far));

		baiduMap.performMarkerClick(markers.get(near));
		// The detail screen's text starts with its activity's simple name and a colon, which is
		// how the assert recognises which screen opened.
		String detail = AppHost.screen(AppHost.follow(map));
		assertTrue(detail, detail.startsWith("FindJobDetailActivity:") && detail.contains("七图近"));
	}
}
