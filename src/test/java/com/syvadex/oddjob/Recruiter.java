package com.syvadex.oddjob;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.util.SharePreferencesUtil;

import org.robolectric.RuntimeEnvironment;

/** The recruiting tests' common steps: a logged-in member at the recruit tab, postings made through the server, list rows. */
public class Recruiter {

	/** The device is in 杭州市西湖区; the member logs in and opens the recruit tab from the app's start. */
	public static TabRecruitJobActivity start(String tel, String name) throws Exception {
		String[][] place = { { "lat", "30.25" }, { "lng", "120.15" }, { "province", "浙江省" }, { "city", "杭州市" },
				{ "district", "西湖区" }, { "address", "杭州市西湖区文三路1号" } };
		for (String[] p : place)
			System.setProperty("oddjob.location." + p[0], p[1]);
		AppHost.startServer();
		AppHost.login(tel, name);
		SharePreferencesUtil.saveIsShowGuide(RuntimeEnvironment.getApplication(), 1);
		AppHost.launch();
		AppHost.click(AppHost.main, R.id.tab_attention_rt);
		return (TabRecruitJobActivity) AppHost.follow(AppHost.main);
	}

	/** A posting saved through the server as the logged-in member; IsFaBu 1 publishes, 0 keeps a draft. */
	public static String save(String title, String isFaBu) throws Exception {
		User u = MyApplication.getInstance().getLogin();
		AppHost.post("/App/ZhaoPin/Save", "MemberId", u.getID(), "AppPass", u.getAppPass(), "ID", "", "City", "杭州市",
				"FenLei_2", "101", "MingCheng", title, "XinZiJieSuan", "日结", "XinZi", "100", "XinZiDanWei", "元/日",
				"DiZhi", title + "路", "Lat", "30.26", "lng", "120.16", "IsFaBu", isFaBu);
		for (server.Store.Posting p : AppHost.server.store.postings.values())
			if (p.MemberId.equals(u.getID()) && p.get("MingCheng").equals(title))
				return p.ID;
		throw new AssertionError(title);
	}

	/** The list of the recruit tab's page (0 招聘中, 1 已删除, 2 草稿箱), after choosing that tab. */
	public static PullToRefreshListView page(TabRecruitJobActivity recruit, int index) throws Exception {
		int[] tabs = { R.id.tab_recruit_job_rb1, R.id.tab_recruit_job_rb2, R.id.tab_recruit_job_rb3 };
		AppHost.click(recruit, tabs[index]);
		Class<?> cls = Class.forName("com.syvadex.oddjob.fragment.RecruitJob" + new String[] { "Center", "Delete", "Draft" }[index] + "ListFragment");
		for (Fragment f : ((FragmentActivity) recruit).getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return (PullToRefreshListView) f.getView().findViewById(R.id.recruit_job_listview);
		throw new AssertionError(cls);
	}

	/** Leaves the screen and comes back to it (the lists load again in onResume). */
	public static void reopen(Activity activity) throws Exception {
		Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnPause(activity);
		in.callActivityOnResume(activity);
		AppHost.settle();
	}

	/** Row i of a list as the adapter shows it (its buttons work). */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The texts of all rows, one line each. */
	public static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			texts(row(list, i), sb.append('\n'));
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append(' ');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
