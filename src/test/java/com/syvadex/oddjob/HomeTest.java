/*
 * Drives the app's home screen in Robolectric against the local server that setUp starts through
 * AppHost, and in the last test calls that server's home-data request directly. The device
 * position is passed in as "oddjob.location.*" system properties. setUp sets these to a Hangzhou
 * district, and tearDown clears them together with the share properties, so no test inherits
 * another's position or share outcome. The helpers build on each other. postJob seeds a posting
 * and then logs back out. pick drives the city list and hands its result back to home. tap and
 * title press dialog buttons and read the home title.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.oddjob.activity.CheckCityActivity;
import com.syvadex.oddjob.activity.FindJobDetailActivity;
import com.syvadex.oddjob.activity.TabFindJobActivity;
import com.syvadex.oddjob.activity.UrlActivity;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.ZhiWei;
import com.syvadex.oddjob.util.SharePreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Scanner;

/** Location, home, banners, city choice and sharing, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		// The server is started before the position and guide flag are set, so each launch in a
		// test finds all three in place.
		AppHost.startServer();
		where("杭州市", "西湖区");
		// The guide flag is saved as 1 before any activity is launched, so every test starts from
		// the same stored value.
		SharePreferencesUtil.saveIsShowGuide(RuntimeEnvironment.getApplication(), 1);
	}

	/**
	 * System properties live for the whole JVM and are not reset between Robolectric tests, so
	 * anything a test sets has to be cleared here.
	 */
	@After
	public void tearDown() {
		where(null, null);
		System.clearProperty("oddjob.share.clients");
		System.clearProperty("oddjob.share.outcome");
	}

	/** The device's position (at 30.2741,120.1551); none when city is null. */
	private static void where(String city, String xian) {
		// For where("杭州市", "西湖区") the address property becomes 杭州市西湖区文三路8号, which is the address
		// the first test expects on the stored user.
		String[][] set = { { "lat", "30.2741" }, { "lng", "120.1551" }, { "city", city }, { "district", xian },
				{ "address", city + xian + "文三路8号" } };
		for (String[] s : set) {
			// Only city decides between clearing and setting. When city is non-null the district
			// must be non-null too, because System.setProperty rejects a null value.
			if (city == null) {
				System.clearProperty("oddjob.location." + s[0]);
			} else {
				System.setProperty("oddjob.location." + s[0], s[1]);
			}
		}
	}

	/** A published job of a new employer (phone 1380008xxxx) at the device's position. */
	private static void postJob(String tel, String title, String city, String xian) throws Exception {
		// The display name is 雇主 plus the phone number from index 7 on. For example, 13800080001
		// gives 雇主0001.
		User boss = AppHost.login(tel, "雇主" + tel.substring(7));
		// The job is posted at the same coordinates that where reports for the device, so it
		// counts as nearby for the home list.
		AppHost.post("/App/ZhaoPin/Save", "MemberId", boss.getID(), "AppPass", boss.getAppPass(), "FenLei_2", "401",
				"MingCheng", title, "XinZiJieSuan", "日结", "XinZi", "150", "City", city, "Xian", xian,
				"Lat", "30.2741", "lng", "120.1551", "IsFaBu", "1");
		// Saving an empty User is the logout that MyApplicationTest checks, so the app launches
		// afterwards with no one logged in.
		MyApplication.getInstance().saveLogin(new User());
	}

	/** Taps the home title, picks the city list's row (flat position) and returns to home. */
	private static CheckCityActivity pick(Activity home, int row) throws Exception {
		// Rows are flat positions in the expanded list, which reads 杭州市 西湖区 拱墅区 上城区 北京市 朝阳区. So 0
		// is 杭州市, 1 is 西湖区, 2 is 拱墅区 and 4 is 北京市.
		AppHost.click(home, R.id.title_city);
		CheckCityActivity city = (CheckCityActivity) AppHost.follow(home);
		ExpandableListView lv = city.findViewById(R.id.city_listview);
		lv.performItemClick(lv.getChildAt(row), row, row);
		// Robolectric does not pass a result from one activity to another by itself. So the list
		// screen must first be finishing, and then its result intent is handed to home by hand
		// with receiveResult.
		assertTrue(city.isFinishing());
		shadowOf(home).receiveResult(city.getIntent(), Activity.RESULT_OK, shadowOf(city).getResultIntent());
		// Settling runs home's reload for the picked place before the caller asserts on the title
		// or the list.
		AppHost.settle();
		return city;
	}

	private static void tap(Dialog dialog, int id) throws Exception {
		dialog.findViewById(id).performClick();
		AppHost.settle();
	}

	/**
	 * After a district is picked this shows the district, and after a whole city is picked it
	 * shows the city, as the city-choice test asserts.
	 */
	private static String title(Activity home) {
		return ((TextView) home.findViewById(R.id.title_city)).getText().toString();
	}

	@Test
	public void theReportedPositionIsStoredAndHomeLoadsForIt() throws Exception {
		// Launching with the default position must copy the city, district, address and
		// coordinates into the logged-out user's record.
		Activity home = AppHost.launch();
		User u = MyApplication.getInstance().getLogin();
		assertEquals("杭州市 西湖区 杭州市西湖区文三路8号 30.2741 120.1551",
				u.getCity() + " " + u.getXian() + " " + u.getAddress() + " " + u.getLat() + " " + u.getLon());
		assertEquals("西湖区", title(home));
	}

	@Test
	public void withoutPositionNothingIsReportedAndChoosingACityOffersTheLocationSettings() throws Exception {
		where(null, null);
		Activity home = AppHost.launch();
		// With no position properties, the city is the empty string rather than null, and the
		// title is empty too.
		assertEquals("", MyApplication.getInstance().getLogin().getCity());
		assertEquals("", title(home));
		// Picking row 0 (杭州市) without coordinates brings up the no-coordinates dialog instead of
		// reloading home. Its done button must start the system location settings screen.
		pick(home, 0);
		assertTrue(AppHost.screen(home), AppHost.screen(home).contains("暂时没有获取到经纬度"));
		tap(ShadowDialog.getLatestDialog(), R.id.normal_dialog_done);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void aReportThreeHoursAfterASwitchAsksAgain() throws Exception {
		Activity home = AppHost.launch();
		// The main looper's clock is moved forward 15 minutes. The first wait shows no prompt to
		// switch city.
		pick(home, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertFalse(AppHost.screen(home).contains("是否切换城市浏览"));
		// The stored time is pushed back by 3 × 3,600,000 = 10,800,000 ms, in the same date format
		// the app saves. After the next 15-minute wait the check then asks about switching city.
		String back = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 3600000L));
		SharePreferencesUtil.getInstance().saveNewTime(home, back);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertTrue(AppHost.screen(home), AppHost.screen(home).contains("您目前所在城市与当前浏览城市不一致，是否切换城市浏览？"));
		tap(ShadowDialog.getLatestDialog(), R.id.normal_dialog_done);
		assertTrue(AppHost.follow(home) instanceof CheckCityActivity);
		// Accepting the prompt opens the city list and also overwrites the backdated time stored
		// in preferences.
		assertFalse(back.equals(SharePreferencesUtil.getInstance().getNewTime(home)));
	}

	@Test
	public void homeShowsTheRegionsBannersTurningAndNearbyJobsThatOpen() throws Exception {
		postJob("13800080001", "西湖区家教八号", "杭州市", "西湖区");
		Activity home = AppHost.launch();
		ViewPager pager = home.findViewById(R.id.tab_home_viewpager);
		LinearLayout dots = home.findViewById(R.id.tab_home_banner_layout);
		// The default region has two banners, and each banner has one indicator dot.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// 每五秒（真实时间，ScheduledExecutorService）换一张，指示点跟着变
		int first = pager.getCurrentItem();
		// The wait is capped at 7 seconds, so a pager that never turns fails the assert below
		// instead of hanging. Each pass settles so the page change can show.
		for (long end = System.currentTimeMillis() + 7000; pager.getCurrentItem() == first && System.currentTimeMillis() < end;) {
			AppHost.settle();
		}
		assertFalse(first == pager.getCurrentItem());
		// The dot at the pager's new index must be the one drawn with the pressed drawable.
		ImageView dot = (ImageView) dots.getChildAt(pager.getCurrentItem());
		assertEquals(R.drawable.ic_home_banner_dian_press, shadowOf(dot.getDrawable()).getCreatedFromResId());

		ListView jobs = home.findViewById(R.id.tab_home_listview);
		int mine = 0;
		// The scan has no bound, so the job posted in this test must be somewhere in the home
		// list.
		while (!((ZhiWei) jobs.getAdapter().getItem(mine)).getMingCheng().equals("西湖区家教八号")) {
			mine++;
		}
		// Clicking the item with a null view and the position as its id is enough to open the
		// job's detail.
		jobs.performItemClick(null, mine, mine);
		Activity detail = AppHost.follow(home);
		assertTrue(detail instanceof FindJobDetailActivity && AppHost.screen(detail).contains("西湖区家教八号"));

		AppHost.click(home, R.id.tab_home_all_job);
		// The all-jobs button switches tabs on the main host, so the find-job screen is followed
		// from AppHost.main rather than from home.
		assertTrue(AppHost.follow(AppHost.main) instanceof TabFindJobActivity);
	}

	@Test
	public void aRegionNotOpenedLeadsToTheCityChoice() throws Exception {
		where("上海市", "徐汇区");
		Activity home = AppHost.launch();
		assertTrue(AppHost.screen(home), AppHost.screen(home).contains("您当前所在地区未开通，请选择其他地区浏览！"));
		tap(ShadowDialog.getLatestDialog(), R.id.normal_dialog_done);
		assertTrue(AppHost.follow(home) instanceof CheckCityActivity);
	}

	@Test
	public void aBannerOpensItsLinkPageWithItsTitle() throws Exception {
		Activity home = AppHost.launch();
		ViewPager pager = home.findViewById(R.id.tab_home_viewpager);
		// Which banner sits at child 0 is not fixed, so either banner title is accepted below.
		pager.getChildAt(0).findViewById(R.id.image).performClick();
		Activity page = AppHost.follow(home);
		assertTrue(page instanceof UrlActivity);
		String title = ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.register_xieyi_web_view)).getLastLoadedUrl();
		// The page URL is fetched from the local server. The \A delimiter makes the Scanner return
		// the whole stream as one token, and that page's title element must match the screen
		// title.
		String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(title, (title.equals("杭州零工招募季") || title.equals("西湖区家教季")) && html.contains("<title>" + title + "</title>"));
	}

	@Test
	public void choosingADistrictOrACityReloadsHomeForIt() throws Exception {
		// The 拱墅区 job is hidden while home shows 西湖区. It appears after row 2 is picked and
		// disappears again after 北京市 (row 4) is picked.
		postJob("13800080002", "拱墅区搬家八号", "杭州市", "拱墅区");
		Activity home = AppHost.launch();
		assertFalse(AppHost.screen(home).contains("拱墅区搬家八号"));
		CheckCityActivity city = pick(home, 2);
		assertTrue(AppHost.screen(city).contains("杭州市 西湖区 拱墅区 上城区 北京市 朝阳区"));
		assertEquals("拱墅区", title(home));
		assertTrue(AppHost.screen(home).contains("拱墅区搬家八号"));
		pick(home, 4);
		assertEquals("北京市", title(home));
		assertFalse(AppHost.screen(home).contains("拱墅区搬家八号"));
	}

	@Test
	public void anErrorPageForHomeOrTheCityListIsAFailedRequest() throws Exception {
		// The error pages are nested, so the city-list request fails while the home request is
		// still failing. The toast is reset between the two checks so that the second check cannot
		// pass on the first toast.
		AppHost.errorPage("/App/Member/HomeData", () -> {
			Activity home = AppHost.launch();
			assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			AppHost.errorPage("/App/Public/DictJsonForCity", () -> {
				AppHost.click(home, R.id.title_city);
				assertTrue(AppHost.follow(home) instanceof CheckCityActivity);
				assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
			});
		});
	}

	/**
	 * Opens the share dialog from the title, taps one platform's button, and returns the text of
	 * the latest toast.
	 */
	private static String share(Activity home, int platform) throws Exception {
		AppHost.click(home, R.id.title_share);
		tap(ShadowDialog.getLatestDialog(), platform);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void sharingTheAppShowsEachPlatformsOutcome() throws Exception {
		Activity home = AppHost.launch();
		// With no share properties set, QQ succeeds and WeChat reports that it is not installed.
		// Listing the clients makes Wechat succeed. The outcome property then turns the next
		// shares into failure and cancel, and it stays set until tearDown.
		assertEquals("分享成功", share(home, R.id.ib_qq));
		assertEquals("您还没有安装微信，请安装后再分享", share(home, R.id.ib_weixin));
		System.setProperty("oddjob.share.clients", "Wechat,WechatMoments");
		assertEquals("分享成功", share(home, R.id.ib_wechat));
		System.setProperty("oddjob.share.outcome", "error");
		assertEquals("分享失败", share(home, R.id.ib_sinaweibo));
		System.setProperty("oddjob.share.outcome", "cancel");
		assertEquals("分享取消", share(home, R.id.ib_qzone));
	}

	@Test
	public void serverTellsAnOpenedDistrictFromAnOpenedCityFromARegionNotOpened() throws Exception {
		postJob("13800080003", "上城区保洁八号", "杭州市", "上城区");
		// The answers show that 上城区 comes back as DiQuLeiXing "2", 滨江区 as "1" and 上海市 as "0". Both
		// Hangzhou answers carry the city's banner but not the 西湖区 banner.
		String district = home("杭州市", "上城区"), city = home("杭州市", "滨江区"), none = home("上海市", "徐汇区");
		assertTrue(district, district.contains("\"DiQuLeiXing\":\"2\"") && district.contains("上城区保洁八号")
				&& district.contains("杭州零工招募季") && !district.contains("西湖区家教季"));
		assertTrue(city, city.contains("\"DiQuLeiXing\":\"1\"") && city.contains("上城区保洁八号")
				&& city.contains("杭州零工招募季") && !city.contains("西湖区家教季"));
		// home is called twice here, once for the failure message and once for the condition. 西湖区
		// must not list the 上城区 job.
		assertTrue(home("杭州市", "西湖区"), !home("杭州市", "西湖区").contains("上城区保洁八号"));
		// A region that is not opened gets empty PPT and ZhiWei arrays inside jsondata.
		assertTrue(none, none.contains("\"jsondata\":{\"PPT\":[],\"ZhiWei\":[],\"DiQuLeiXing\":\"0\"}"));
	}

	private static String home(String city, String xian) throws Exception {
		// This request sends the longitude as "Lng", while postJob's save request sends "lng".
		return AppHost.post("/App/Member/HomeData", "City", city, "Xian", xian, "Lat", "30.2741", "Lng", "120.1551");
	}
}
