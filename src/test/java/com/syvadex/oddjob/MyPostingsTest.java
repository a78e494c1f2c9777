package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.syvadex.oddjob.activity.RecruitJobDetailActivity;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;
import com.syvadex.oddjob.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store.Posting;

/** Job 2: the recruit tab's three lists of the member's own postings. */
@RunWith(RobolectricTestRunner.class)
public class MyPostingsTest {

	@Test
	public void eachTabListsThePostingsOfItsStateAndLoadsTheNextPageAtTheEnd() throws Exception {
		TabRecruitJobActivity recruit = Recruiter.start("13800060011", "列表者");
		for (int i = 1; i <= 12; i++)
			Recruiter.save("列表A6-" + i, "1");
		User u = MyApplication.getInstance().getLogin();
		AppHost.post("/App/ZhaoPin/Delete", "MemberId", u.getID(), "AppPass", u.getAppPass(), "ID", Recruiter.save("删了A6", "1"));
		Recruiter.reopen(recruit);

		PullToRefreshListView published = Recruiter.page(recruit, 0);
		ListView list = published.getRefreshableView();
		assertEquals(10, list.getCount() - 1);
		assertTrue(Recruiter.rows(list).startsWith("\n列表A6-12 "));
		list.setSelection(list.getCount() - 1);
		shadowOf(list).populateItems();
		published.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.settle();
		list = published.getRefreshableView();
		assertEquals(12, list.getCount() - 1);
		assertTrue(Recruiter.rows(list).split("\n")[12].startsWith("列表A6-1 100元/日 "));
		assertTrue(!Recruiter.rows(list).contains("删了A6"));

		assertEquals("删了A6 100元/日 已删除", Recruiter.rows(Recruiter.page(recruit, 1).getRefreshableView()).trim().replaceAll(" +编辑.*", ""));

		PullToRefreshListView drafts = Recruiter.page(recruit, 2);
		assertEquals(View.GONE, drafts.getVisibility());
		assertTrue(AppHost.screen(recruit).contains("暂没有存入草稿箱的职位"));
	}

	/** Job 4: the owner taps a row and sees the posting, a draft too; the owner's look is not counted as a view. */
	@Test
	public void tappingARowShowsThePostingToItsOwner() throws Exception {
		TabRecruitJobActivity recruit = Recruiter.start("13800060012", "详情者");
		Posting p = AppHost.server.store.postings.get(Recruiter.save("详情A6", "0"));
		Recruiter.reopen(recruit);
		ListView drafts = Recruiter.page(recruit, 2).getRefreshableView();
		drafts.performItemClick(Recruiter.row(drafts, 0), 0, 0);
		Activity detail = AppHost.follow(recruit);
		assertTrue(detail instanceof RecruitJobDetailActivity);
		String screen = AppHost.screen(detail);
		for (String s : new String[] { "详情A6", "薪资待遇 : 100元/日", "结算方式 : 日结", "详情A6路", "详情者(未认证)", "13800060012" })
			assertTrue(s + " in " + screen, screen.contains(s));
		assertEquals(0, p.IIS);
	}
}
