/*
 * Checks posting a job from the recruit tab's create button and editing one, using helpers
 * statically imported from Recruiter. create opens the create screen, checks that saving without a
 * type is refused, then picks a type. wheel turns one date or time wheel and cancels a pick the
 * screen refuses. The first test fills every screen of the form, including the district dialog,
 * the map and the common-address list, and then reads the stored Posting's fields. The error test
 * runs each of the create screens' requests under an error page through failed. The edit test
 * briefly wraps the server's save handler to see the FenLei_1 value that is sent.
 */
package com.syvadex.oddjob;

import static com.syvadex.oddjob.Recruiter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;
import com.syvadex.oddjob.timehandler.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.OddjobServer;
import server.Store.Posting;

/** Post a job from the recruit tab's create button. */
@RunWith(RobolectricTestRunner.class)
public class PostJobTest {

	@Test
	public void publishesAJobFilledInOnItsScreensThenSavesADraftAtACommonAddress() throws Exception {
		TabRecruitJobActivity recruit = start("13800060001", "发布者");
		// First-level row 1, second-level item 1 gives the type 电路维修. The saved fields later show
		// it as FenLei_2 202 and FenLei_1 2.
		Activity create = create(recruit, 1, 1);
		assertEquals("电路维修", text(create, R.id.create_job_zhiwei_type));
		type(create, R.id.create_job_zhiwei_name, "修电路A6");
		AppHost.click(create, R.id.create_job_rg1_rb1);
		type(create, R.id.create_job_money, "150");
		type(create, R.id.create_job_zhiwei_num, "2");
		type(create, R.id.create_job_work_info, "带工具");
		AppHost.click(create, R.id.create_job_work_rg3_rb1);

		AppHost.click(create, R.id.create_job_work_area);
		ListView districts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.product_search_dialog_lv);
		assertEquals("\n西湖区 \n拱墅区 \n上城区 ", rows(districts));
		// Item 1 of the district dialog is 拱墅区, which is stored as QuYu.
		districts.performItemClick(null, 1, 1);

		AppHost.click(create, R.id.create_job_map_location);
		Activity map = AppHost.follow(create);
		assertEquals("杭州市西湖区文三路1号", text(map, R.id.tv_address_map));
		((MapView) map.findViewById(R.id.mapview)).getMap().performMapStatusChange(new MapStatus.Builder().target(new LatLng(30.27, 120.13)).build());
		AppHost.settle();
		type(map, R.id.tv_address_map, "文三路1号3楼");
		AppHost.click(map, R.id.add_save);
		back(create, map);

		// Year items are counted from 1990, so index 2030 − 1990 = 40 is 2030. An end year of
		// 2029, before the start, is refused and leaves the end field empty.
		wheel(create, R.id.create_job_data_star, R.id.year, 2030 - 1990);
		wheel(create, R.id.create_job_data_end, R.id.year, 2029 - 1990);
		assertEquals("您选择的结束日期必须大于开始日期", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(create, R.id.create_job_data_end));
		wheel(create, R.id.create_job_data_end, R.id.year, 2031 - 1990);
		wheel(create, R.id.create_job_time_start, R.id.hour, 9);
		wheel(create, R.id.create_job_time_end, R.id.hour, 18);

		AppHost.click(create, R.id.create_job_save);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Posting p = newest();
		// This is everything after the four-digit year. Only the year wheels were turned, so both
		// dates share the same month and day.
		String day = text(create, R.id.create_job_data_star).substring(4);
		assertEquals("1|修电路A6|202|2|日结|150|元/日|2|拱墅区|文三路1号3楼|带工具|1|0|2030" + day + "|2031" + day + "|30.27,120.13",
				fields(p, "MingCheng FenLei_2 FenLei_1 XinZiJieSuan XinZi XinZiDanWei ZhaoPinNum QuYu DiZhi ShuoMing IsShuJia IsHanJia Day_Start Day_End")
						+ "|" + p.Lat + "," + p.Lng);
		// The first three characters of each stored time, "09:" and "18:", come from the hour
		// wheels turned to 9 and 18.
		assertEquals("09:18:", p.get("Time_Start").substring(0, 3) + p.get("Time_End").substring(0, 3));

		create = create(recruit, 0, 2);
		type(create, R.id.create_job_zhiwei_name, "保姆A6");
		AppHost.click(create, R.id.create_job_save);
		assertEquals("请输入薪资待遇", ShadowToast.getTextOfLatestToast());
		type(create, R.id.create_job_money, "3000");
		AppHost.click(create, R.id.create_job_map_location);
		map = AppHost.follow(create);
		AppHost.click(map, R.id.tv_histoy);
		Activity common = AppHost.follow(map);
		ListView addresses = (ListView) common.findViewById(R.id.friend_circle_scrollview);
		// The common-address list holds the address typed for the first job, and picking it gives
		// this job the same address and latitude.
		assertEquals("\n文三路1号3楼 ", rows(addresses));
		addresses.performItemClick(null, 0, 0);
		back(map, common);
		back(create, map);
		AppHost.click(create, R.id.create_job_work_rg2_rb2);
		wheel(create, R.id.create_job_data_star, R.id.year, 2030 - 1990);
		wheel(create, R.id.create_job_data_end, R.id.year, 2029 - 1990);
		wheel(create, R.id.create_job_time_start, R.id.hour, 9);
		// Here the end year is before the start and the end hour before the start hour. The save
		// still succeeds as a draft, with Day_End and Time_End stored empty.
		wheel(create, R.id.create_job_time_end, R.id.hour, 8);
		AppHost.click(create, R.id.create_job_save);
		assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());
		p = newest();
		assertEquals("3|保姆A6|次结|元/次|文三路1号3楼|||30.27", fields(p, "MingCheng XinZiJieSuan XinZiDanWei DiZhi Day_End Time_End") + "|" + p.Lat);

		reopen(recruit);
		// The published job heads page 0, and the draft heads page 2 with its per-use pay.
		assertTrue(rows(page(recruit, 0)).startsWith("\n修电路A6 150元/日 "));
		assertTrue(rows(page(recruit, 2)).startsWith("\n保姆A6 3000元/次 草稿 "));
	}

	@Test
	public void anErrorPageForAnyRequestOfTheCreateScreensIsAFailedRequest() throws Exception {
		TabRecruitJobActivity recruit = start("13800060002", "出错者");
		Activity create = create(recruit, 0, 0);
		// Each step reaches a different request. The type list is reached by following a screen,
		// the districts come in a dialog, and the common addresses are reached through the map.
		failed("FenLei", () -> {
			AppHost.click(create, R.id.create_job_zhiwei_type);
			AppHost.follow(create);
		});
		failed("QuYu", () -> AppHost.click(create, R.id.create_job_work_area));
		failed("getDataWeiZhi", () -> {
			AppHost.click(create, R.id.create_job_map_location);
			Activity map = AppHost.follow(create);
			AppHost.click(map, R.id.tv_histoy);
			AppHost.follow(map);
		});
		// A name and pay are typed first so that the save goes as far as its request, since the
		// type was already picked in create.
		type(create, R.id.create_job_zhiwei_name, "出错A6");
		type(create, R.id.create_job_money, "100");
		failed("Save", () -> AppHost.click(create, R.id.create_job_save));
	}

	@Test
	public void editingTheEndDateAndTimeKeepsTheStartAndTheFirstLevelType() throws Exception {
		TabRecruitJobActivity recruit = start("13800060003", "改期者");
		Posting p = save("改期A6", "1");
		String[] at = { "Day_Start", "2030-05-01", "Day_End", "2030-05-10", "Time_Start", "09:00", "Time_End", "18:00" };
		// The dates and times are written straight into the stored posting, so the edit screen
		// opens with known values.
		for (int i = 0; i < at.length; i += 2)
			p.f.put(at[i], at[i + 1]);
		reopen(recruit);
		row(page(recruit, 0), 0).findViewById(R.id.recruit_center_job_edit).performClick();
		Activity edit = AppHost.follow(recruit);
		wheel(edit, R.id.create_job_data_end, R.id.year, 2031 - 1990);
		wheel(edit, R.id.create_job_time_end, R.id.hour, 20);
		String[] sent = new String[1];
		// One-element arrays let the lambda record the sent value and call the handler that route
		// returned, which is routed back right after the save.
		OddjobServer.Handler[] save = new OddjobServer.Handler[1];
		save[0] = AppHost.server.route("/App/ZhaoPin/Save", q -> {
			sent[0] = q.opt("FenLei_1");
			return save[0].handle(q);
		});
		AppHost.click(edit, R.id.create_job_save);
		AppHost.server.route("/App/ZhaoPin/Save", save[0]);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Only the end year and end hour change. The start date, start time and end month and day
		// stay as seeded, and FenLei_1 is sent as 1.
		assertEquals("1|2030-05-01|2031-05-10|09:00|20:00|1", fields(p, "Day_Start Day_End Time_Start Time_End") + "|" + sent[0]);
	}

	/** With the server answering /App/ZhaoPin/{path} with an error page, the taps end in the app's text for a failed request. */
	private static void failed(String path, AppHost.Step taps) throws Exception {
		ShadowToast.reset();
		AppHost.errorPage("/App/ZhaoPin/" + path, taps);
		// The path is the assertion message, so a failure names the request whose error page did
		// not end in the toast.
		assertEquals(path, "网络或服务异常", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the create screen, is refused without a type, then picks one: a first-level row, an item of its second level. */
	private static Activity create(TabRecruitJobActivity recruit, int row, int item) throws Exception {
		AppHost.click(recruit, R.id.title_create_job);
		Activity create = AppHost.follow(recruit);
		// Saving before any type is chosen must be refused with 请选择职位分类.
		AppHost.click(create, R.id.create_job_save);
		assertEquals("请选择职位分类", ShadowToast.getTextOfLatestToast());
		AppHost.click(create, R.id.create_job_zhiwei_type);
		Activity types = AppHost.follow(create);
		((AdapterView<?>) row((ListView) types.findViewById(R.id.listview_type), row).findViewById(R.id.zhiwei_type)).performItemClick(null, item, item);
		AppHost.settle();
		back(create, types);
		return create;
	}

	/** Opens a date or time field's wheels, turns one wheel to an item and confirms; cancels a pick the screen refuses. */
	private static void wheel(Activity a, int field, int wheel, int item) throws Exception {
		AppHost.click(a, field);
		// The wheels come up in the application's latest popup window, and the given wheel is set
		// directly to the item.
		PopupWindow window = shadowOf(a.getApplication()).getLatestPopupWindow();
		View pop = window.getContentView();
		((WheelView) pop.findViewById(wheel)).setCurrentItem(item);
		pop.findViewById(R.id.time_sure).performClick();
		// If the popup is still showing after confirming, the screen refused the pick. Cancelling
		// closes it so that the next call gets a fresh popup.
		if (window.isShowing())
			pop.findViewById(R.id.time_cancle).performClick();
	}
}
