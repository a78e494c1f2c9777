package com.syvadex.oddjob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.util.SharePreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import server.Store.Posting;

/** Steps the recruiting tests share: a member at the recruit tab, postings saved through the server, rows, results. */
public class Recruiter {

	/** The device is in 杭州市西湖区; the member logs in and opens the recruit tab from the app's start. */
	public static TabRecruitJobActivity start(String tel, String name) throws Exception {
		// Key/value pairs, read two at a time.
		String[] at = { "lat", "30.25", "lng", "120.15", "province", "浙江省", "city", "杭州市", "district", "西湖区", "address", "杭州市西湖区文三路1号" };
		for (int i = 0; i < at.length; i += 2)
			System.setProperty("oddjob.location." + at[i], at[i + 1]);
		AppHost.startServer();
		AppHost.login(tel, name);
		// Marking the guide as seen makes the launch go straight to the main screen.
		SharePreferencesUtil.saveIsShowGuide(RuntimeEnvironment.getApplication(), 1);
		AppHost.launch();
		AppHost.click(AppHost.main, R.id.tab_attention_rt);
		return (TabRecruitJobActivity) AppHost.follow(AppHost.main);
	}

	/** A form POST to /App/{path} as member u; the answer's body. */
	public static String as(User u, String path, String... pairs) throws Exception {
		// MemberId and AppPass come first and take the 4 extra slots. The caller's pairs follow
		// them.
		String[] form = new String[pairs.length + 4];
		System.arraycopy(new String[] { "MemberId", u.getID(), "AppPass", u.getAppPass() }, 0, form, 0, 4);
		System.arraycopy(pairs, 0, form, 4, pairs.length);
		return AppHost.post("/App/" + path, form);
	}

	/** A posting the logged-in member saves through the server; IsFaBu 1 publishes, 0 keeps a draft. */
	public static Posting save(String title, String isFaBu) throws Exception {
		// An empty ID saves a new posting, which newest() then finds.
		as(MyApplication.getInstance().getLogin(), "ZhaoPin/Save", "ID", "", "City", "杭州市", "FenLei_2", "101", "MingCheng", title,
				"XinZiJieSuan", "日结", "XinZi", "100", "XinZiDanWei", "元/日", "DiZhi", title + "路", "Lat", "30.26", "lng", "120.16", "IsFaBu", isFaBu);
		return newest();
	}

	/** The logged-in member's posting saved or reposted last. */
	public static Posting newest() {
		Posting last = null;
		// The latest by time wins, and a repost moves the time forward. With no posting of the
		// member, null is returned.
		for (Posting p : AppHost.server.store.postings.values())
			if (p.MemberId.equals(MyApplication.getInstance().getLogin().getID()) && (last == null || p.time > last.time))
				last = p;
		return last;
	}

	/** Chooses the recruit tab's page (0 招聘中, 1 已删除, 2 草稿箱) and returns its list. */
	public static ListView page(TabRecruitJobActivity recruit, int index) throws Exception {
		// The same index picks both the radio button and the fragment, so the fragment list must
		// be in page order.
		AppHost.click(recruit, new int[] { R.id.tab_recruit_job_rb1, R.id.tab_recruit_job_rb2, R.id.tab_recruit_job_rb3 }[index]);
		View page = recruit.getSupportFragmentManager().getFragments().get(index).getView();
		return ((PullToRefreshListView) page.findViewById(R.id.recruit_job_listview)).getRefreshableView();
	}

	/** Leaves the screen and comes back to it (the lists load again in onResume). */
	public static void reopen(Activity activity) throws Exception {
		// Pausing before resuming makes the screen go through onResume as on a real return.
		Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnPause(activity);
		in.callActivityOnResume(activity);
		AppHost.settle();
	}

	/** Hands the result of a screen that finished back to the screen that started it. */
	public static void back(Activity caller, Activity callee) throws Exception {
		// The failure message carries the screen's text.
		if (!callee.isFinishing())
			throw new AssertionError(AppHost.screen(callee));
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		AppHost.settle();
	}

	/** Row i of a list as its adapter makes it (its buttons work). */
	public static View row(ListView list, int i) {
		// Passing null as convertView builds a fresh row on each call, so no earlier row view is
		// reused.
		return list.getAdapter().getView(i, null, list);
	}

	/** The texts of the rows, each row after a line break. */
	public static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Footer views are left out. Every row begins with a line break, and an empty list gives
		// "".
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			texts(row(list, i), sb.append('\n'));
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append(' ');
		// Texts are gathered depth-first, each followed by a space.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** The posting's status and the named fields, joined with |. */
	public static String fields(Posting p, String keys) {
		StringBuilder sb = new StringBuilder().append(p.status);
		// Keys are separated by single spaces. For example, fields(p, "MingCheng XinZi") on a
		// published posting gives "1|title|100".
		for (String k : keys.split(" "))
			sb.append('|').append(p.get(k));
		return sb.toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
