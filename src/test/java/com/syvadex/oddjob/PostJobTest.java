package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.syvadex.oddjob.activity.CreatePositionActivity;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;
import com.syvadex.oddjob.timehandler.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store.Posting;

/** Job 1: post a job from the recruit tab's create button. */
@RunWith(RobolectricTestRunner.class)
public class PostJobTest {

	@Test
	public void publishesAJobFilledInWithTheTypeListTheDistrictsTheMapAndTheWheels() throws Exception {
		TabRecruitJobActivity recruit = Recruiter.start("13800060001", "发布者");
		AppHost.click(recruit, R.id.title_create_job);
		CreatePositionActivity create = (CreatePositionActivity) AppHost.follow(recruit);

		AppHost.click(create, R.id.create_job_save);
		assertEquals("请选择职位分类", ShadowToast.getTextOfLatestToast());

		AppHost.click(create, R.id.create_job_zhiwei_type);
		Activity types = AppHost.follow(create);
		ListView firstLevel = (ListView) types.findViewById(R.id.listview_type);
		AdapterView<?> secondLevel = (AdapterView<?>) Recruiter.row(firstLevel, 1).findViewById(R.id.zhiwei_type);
		secondLevel.performItemClick(null, 1, 1);
		AppHost.settle();
		back(create, types);
		assertEquals("电路维修", text(create, R.id.create_job_zhiwei_type));

		type(create, R.id.create_job_zhiwei_name, "修电路A6");
		AppHost.click(create, R.id.create_job_rg1_rb1);
		type(create, R.id.create_job_money, "150");
		type(create, R.id.create_job_zhiwei_num, "2");
		type(create, R.id.create_job_work_info, "带工具");
		AppHost.click(create, R.id.create_job_work_rg3_rb1);
		assertEquals("元/日", text(create, R.id.create_job_tv_money));

		AppHost.click(create, R.id.create_job_work_area);
		ListView districts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.product_search_dialog_lv);
		assertEquals("拱墅区", Recruiter.rows(districts).trim().split("\\s+")[1]);
		districts.performItemClick(null, 1, 1);
		assertEquals("拱墅区", text(create, R.id.create_job_work_area));

		AppHost.click(create, R.id.create_job_map_location);
		Activity map = AppHost.follow(create);
		assertEquals("杭州市西湖区文三路1号", text(map, R.id.tv_address_map));
		((MapView) map.findViewById(R.id.mapview)).getMap().performMapStatusChange(new MapStatus.Builder().target(new LatLng(30.27, 120.13)).build());
		AppHost.settle();
		type(map, R.id.tv_address_map, "杭州市西湖区文三路1号3楼");
		AppHost.click(map, R.id.add_save);
		back(create, map);
		assertEquals("杭州市西湖区文三路1号3楼", text(create, R.id.create_job_work_address));

		wheel(create, R.id.create_job_data_star, R.id.year, 2030 - 1990);
		wheel(create, R.id.create_job_data_end, R.id.year, 2029 - 1990);
		assertEquals("您选择的结束日期必须大于开始日期", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(create, R.id.create_job_data_end));
		wheel(create, R.id.create_job_data_end, R.id.year, 2031 - 1990);
		wheel(create, R.id.create_job_time_start, R.id.hour, 9);
		wheel(create, R.id.create_job_time_end, R.id.hour, 18);

		AppHost.click(create, R.id.create_job_save);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(create.isFinishing());
		Posting p = latest();
		assertEquals(Posting.PUBLISHED, p.status);
		assertEquals("修电路A6|202|2|日结|150|元/日|2|拱墅区|杭州市西湖区文三路1号3楼|带工具|1|0|杭州市", String.join("|", p.get("MingCheng"),
				p.get("FenLei_2"), p.get("FenLei_1"), p.get("XinZiJieSuan"), p.get("XinZi"), p.get("XinZiDanWei"), p.get("ZhaoPinNum"),
				p.get("QuYu"), p.get("DiZhi"), p.get("ShuoMing"), p.get("IsShuJia"), p.get("IsHanJia"), p.get("City")));
		assertEquals(text(create, R.id.create_job_data_star) + "|2031" + p.get("Day_Start").substring(4) + "|09|18",
				p.get("Day_Start") + "|" + p.get("Day_End") + "|" + p.get("Time_Start").substring(0, 2) + "|" + p.get("Time_End").substring(0, 2));
		assertTrue(p.get("Day_Start").startsWith("2030-"));
		assertEquals("30.27,120.13", p.Lat + "," + p.Lng);

		Recruiter.reopen(recruit);
		assertTrue(Recruiter.rows(Recruiter.page(recruit, 0).getRefreshableView()).contains("修电路A6 150元/日"));
	}

	@Test
	public void savesADraftPlacedAtACommonAddress() throws Exception {
		TabRecruitJobActivity recruit = Recruiter.start("13800060002", "存草稿者");
		Recruiter.save("旧职位A6", "1");
		AppHost.click(recruit, R.id.title_create_job);
		CreatePositionActivity create = (CreatePositionActivity) AppHost.follow(recruit);
		AppHost.click(create, R.id.create_job_zhiwei_type);
		Activity types = AppHost.follow(create);
		((AdapterView<?>) Recruiter.row((ListView) types.findViewById(R.id.listview_type), 0).findViewById(R.id.zhiwei_type)).performItemClick(null, 2, 2);
		AppHost.settle();
		back(create, types);
		type(create, R.id.create_job_zhiwei_name, "保姆A6");
		AppHost.click(create, R.id.create_job_save);
		assertEquals("请输入薪资待遇", ShadowToast.getTextOfLatestToast());
		type(create, R.id.create_job_money, "3000");

		AppHost.click(create, R.id.create_job_map_location);
		Activity map = AppHost.follow(create);
		AppHost.click(map, R.id.tv_histoy);
		Activity common = AppHost.follow(map);
		ListView addresses = (ListView) common.findViewById(R.id.friend_circle_scrollview);
		assertEquals("旧职位A6路", Recruiter.rows(addresses).trim());
		addresses.performItemClick(null, 0, 0);
		back(map, common);
		back(create, map);
		assertEquals("旧职位A6路", text(create, R.id.create_job_work_address));

		AppHost.click(create, R.id.create_job_work_rg2_rb2);
		AppHost.click(create, R.id.create_job_save);
		assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());
		Posting p = latest();
		assertEquals("保姆A6|次结|元/次|0|旧职位A6路", String.join("|", p.get("MingCheng"), p.get("XinZiJieSuan"), p.get("XinZiDanWei"), p.get("IsFaBu"), p.get("DiZhi")));
		assertEquals(Posting.DRAFT, p.status);
		assertEquals(30.26, p.Lat, 1e-9);

		Recruiter.reopen(recruit);
		assertTrue(Recruiter.rows(Recruiter.page(recruit, 2).getRefreshableView()).contains("保姆A6 3000元/次 草稿"));
		assertTrue(!Recruiter.rows(Recruiter.page(recruit, 0).getRefreshableView()).contains("保姆A6"));
	}

	private static Posting latest() {
		Posting last = null;
		for (Posting p : AppHost.server.store.postings.values())
			if (p.MemberId.equals(MyApplication.getInstance().getLogin().getID()) && (last == null || p.time > last.time))
				last = p;
		return last;
	}

	/** Hands the result of a screen that finished back to the screen that started it. */
	private static void back(Activity caller, Activity callee) throws Exception {
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		AppHost.settle();
	}

	/** Opens a date or time field's wheels, turns one wheel to an item and confirms. */
	private static void wheel(Activity a, int field, int wheel, int item) throws Exception {
		AppHost.click(a, field);
		View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) pop.findViewById(wheel)).setCurrentItem(item);
		pop.findViewById(R.id.time_sure).performClick();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
