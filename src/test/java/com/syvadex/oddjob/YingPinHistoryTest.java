/*
 * Tests the history screen both through its UI and through the QiuZhi endpoints, using helpers
 * from Seek such as member, publish, post, rows and list. The first test creates eleven jobs that
 * one user both applies to and views, then drives the two pages of the screen's ViewPager. The
 * second test checks on the server alone which records ClearJiLu removes for each Type, and what
 * it leaves in place.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvadex.oddjob.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** My history: my applications and my browse history, each paged; delete one record, clear a list;
 * a clear the server answers with an error page fails; the closed screen leaves no receiver behind. */
@RunWith(RobolectricTestRunner.class)
public class YingPinHistoryTest extends Seek {

	@Test
	public void myApplicationsAndBrowsingArePagedAndCanBeDeletedOneOrAll() throws Exception {
		String[] emp = member("13800070041", "七史雇主");
		User u = AppHost.login("13800070042", "七史者");
		String[] me = { "MemberId", u.getID(), "AppPass", u.getAppPass() };
		// Eleven jobs are one more than the first page of ten, so the last entry only appears
		// after scrolling.
		for (int i = 1; i <= 11; i++) {
			String id = publish(emp, "七史区", "七史" + i, "101", "日结", i);
			post("QiuZhi/YingPin", me, "ZhiWeiId", id);
			post("QiuZhi/Info", me, "ZhiWeiId", id);
		}

		Activity tab = findTab("七史区");
		AppHost.click(tab, R.id.title_create_shenqing);
		Activity history = AppHost.follow(tab);
		ViewPager pager = history.findViewById(R.id.tab_recruit_jobpager);
		View applied = page(pager, 0), browsed = page(pager, 1);
		// Newest first: 七史11, the last job applied to, heads the list, and the browse page loads
		// ten entries.
		assertEquals("七史11", titles(list(applied)).get(0));
		assertEquals(10, titles(list(browsed)).size());
		scrollToEnd(applied);
		// After scrolling, the eleventh and oldest entry, 七史1, is loaded.
		assertEquals("七史1", titles(list(applied)).get(10));

		// Tapping the first application opens a dialog whose check_sex_dialog_nan button deletes
		// it, which leaves 七史10 at the top.
		list(applied).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.check_sex_dialog_nan).performClick(); // 删除
		AppHost.settle();
		assertEquals("[七史10, 七史9]", titles(list(applied)).subList(0, 2).toString());

		// On the browse page, the same dialog's other button opens the job's detail screen
		// instead.
		AppHost.click(history, R.id.tab_recruit_job_rb3);
		scrollToEnd(browsed);
		assertEquals("七史1", titles(list(browsed)).get(10));
		list(browsed).performItemClick(null, 10, 10);
		ShadowDialog.getLatestDialog().findViewById(R.id.check_sex_dialog_nv).performClick(); // 查看
		String detail = AppHost.screen(AppHost.follow(history));
		assertTrue(detail, detail.startsWith("FindJobDetailActivity:") && detail.contains("七史1 "));

		// A clear confirmed while the browse page is shown empties only the browse history. The
		// server still holds the ten remaining applications.
		AppHost.click(history, R.id.title_ciear_jilu);
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_done).performClick();
		AppHost.settle();
		assertTrue(AppHost.screen(history), AppHost.screen(history).contains("暂没有浏览记录"));
		assertEquals(Arrays.asList(), mine(me, "getDataLiuLan"));
		assertEquals(10, mine(me, "getDataYingPin").size());

		// When the server answers ClearJiLu with an error page, the clear ends in the "网络或服务异常"
		// toast.
		AppHost.errorPage("/App/QiuZhi/ClearJiLu", () -> {
			AppHost.click(history, R.id.title_ciear_jilu);
			ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_done).performClick();
			AppHost.settle();
			assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
		});
		AppHost.click(history, R.id.title_back);
		// Once the screen is destroyed, no receiver for clear_jilu may remain registered.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(history);
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("clear_jilu")).size());
	}

	/**
	 * The list view inside page i's fragment; that fragment's view must already have been created.
	 */
	static View page(ViewPager pager, int i) {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recruit_job_listview);
	}

	@Test
	public void clearJiLuHidesOneOrAllRecordsOfItsKindOnly() throws Exception {
		String[] emp = member("13800070043", "七清雇主"), me = member("13800070044", "七清者");
		String a = publish(emp, "七清区", "七清A", "101", "日结", 1), b = publish(emp, "七清区", "七清B", "101", "日结", 1);
		// Records a, then b, then a again. The second view of a moves it back to the top of the
		// browse list, while the repeated application leaves a below b, as the two asserts show.
		for (String id : new String[] { a, b, a }) {
			post("QiuZhi/Info", me, "ZhiWeiId", id);
			post("QiuZhi/YingPin", me, "ZhiWeiId", id);
		}
		assertEquals(Arrays.asList("七清B", "七清A"), mine(me, "getDataYingPin"));
		assertEquals(Arrays.asList("七清A", "七清B"), mine(me, "getDataLiuLan"));

		// Type 0 with a job id removes that one application. Type 1 with an empty id clears the
		// whole browse list.
		post("QiuZhi/ClearJiLu", me, "ZhiWeiId", a, "Type", "0");
		assertEquals(Arrays.asList("七清B"), mine(me, "getDataYingPin"));
		assertEquals(Arrays.asList("七清A", "七清B"), mine(me, "getDataLiuLan"));
		post("QiuZhi/ClearJiLu", me, "ZhiWeiId", "", "Type", "1");
		assertEquals(Arrays.asList(), mine(me, "getDataLiuLan"));
		assertEquals(Arrays.asList("七清B"), mine(me, "getDataYingPin"));
		// The employer still sees one application for a, so ClearJiLu hides the record from the
		// applicant only.
		assertEquals(1, rows(post("ZhaoPin/YingPinList", emp, "ZhiWeiID", a), "ID").size());
	}

	/**
	 * Returns the MingCheng of each row on page 1 of the given QiuZhi list endpoint.
	 */
	static List<String> mine(String[] me, String kind) throws Exception {
		return rows(post("QiuZhi/" + kind, me, "PageNumber", "1"), "MingCheng");
	}
}
