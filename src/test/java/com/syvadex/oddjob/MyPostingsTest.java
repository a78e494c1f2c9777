/*
 * Checks the recruit tab's three lists of the member's own postings, using helpers statically
 * imported from Recruiter. In these tests page 0 is published, page 1 is deleted and page 2 is
 * drafts. The Posting objects that save returns are the server store's live records. The tests
 * change their status directly to seed lists, and read status and time back to see what the app's
 * requests changed. reopen reloads the lists after each change. The local helpers handle paging,
 * row buttons and confirmation dialogs, and failing runs a row action while its request returns an
 * error page.
 */
package com.syvadex.oddjob;

import static com.syvadex.oddjob.Recruiter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.syvadex.oddjob.activity.EditPositionActivity;
import com.syvadex.oddjob.activity.RecruitJobDetailActivity;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store.Posting;

/** The recruit tab's lists of the member's postings, changing a posting from its row, the owner's look at one. */
@RunWith(RobolectricTestRunner.class)
public class MyPostingsTest {

	@Test
	public void eachTabListsThePostingsOfItsStateAndLoadsTheNextPageAtTheEnd() throws Exception {
		TabRecruitJobActivity recruit = start("13800060011", "列表者");
		for (int i = 1; i <= 12; i++) {
			// Each loop pass saves two published postings and marks the second as deleted straight
			// in the store, giving 12 per state.
			save("列表A6-" + i, "1");
			save("删了A6-" + i, "1").status = Posting.DELETED;
		}
		reopen(recruit);
		ListView list = page(recruit, 0);
		// The list has one row that is not a posting, hence the minus one. The first page shows 10
		// of the 12.
		assertEquals(10, list.getCount() - 1);
		// The newest posting comes first, so 列表A6-12, saved last, heads the list.
		assertTrue(rows(list).startsWith("\n列表A6-12 "));
		more(list);
		assertEquals(12, list.getCount() - 1);
		// Split on newlines, index 0 is the empty leading piece and indexes 1 to 12 are the rows.
		// So index 12 is the oldest, 列表A6-1.
		assertTrue(rows(list).split("\n")[12].startsWith("列表A6-1 100元/日 "));
		list = page(recruit, 1);
		assertTrue(rows(list).startsWith("\n删了A6-12 100元/日 已删除 "));
		more(list);
		assertEquals(12, list.getCount() - 1);
		// A failed reload during reopen must show the request-failure toast.
		AppHost.errorPage("/App/ZhaoPin/getData", () -> {
			reopen(recruit);
			assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
		});
		// The drafts page holds none of the postings saved with "1", so it shows its empty-drafts
		// text.
		page(recruit, 2);
		assertTrue(AppHost.screen(recruit).contains("暂没有存入草稿箱的职位"));
	}

	@Test
	public void editsADraftAndPublishesIt() throws Exception {
		TabRecruitJobActivity recruit = start("13800060021", "编辑者");
		Posting p = save("草稿A6", "0");
		reopen(recruit);
		// Deleting the draft while the request fails leaves it in place, so row 0 can still be
		// edited afterwards.
		assertEquals("网络或服务异常", failing("/App/ZhaoPin/Delete", page(recruit, 2), R.id.recruit_draft_box_job_delete));
		row(page(recruit, 2), 0).findViewById(R.id.recruit_draft_box_job_edit).performClick();
		Activity edit = AppHost.follow(recruit);
		assertTrue(edit instanceof EditPositionActivity);
		// The edit screen opens with the draft's name, its type 日常保洁, and the second option of the
		// second group checked.
		assertEquals("草稿A6 日常保洁 true", text(edit, R.id.create_job_zhiwei_name) + " " + text(edit, R.id.create_job_zhiwei_type) + " "
				+ ((CompoundButton) edit.findViewById(R.id.create_job_work_rg2_rb2)).isChecked());
		// An empty name is refused before anything is sent. The posting is saved only after a name
		// is typed again and the first option is picked.
		type(edit, R.id.create_job_zhiwei_name, "");
		AppHost.click(edit, R.id.create_job_save);
		assertEquals("请输入职位名称", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.create_job_zhiwei_name, "草稿A6改");
		AppHost.click(edit, R.id.create_job_work_rg2_rb1);
		AppHost.click(edit, R.id.create_job_save);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1|草稿A6改|101|1|100|草稿A6路", fields(p, "MingCheng FenLei_2 FenLei_1 XinZi DiZhi"));
		reopen(recruit);
		// Once saved, the edited draft is listed as published and the drafts page is empty.
		assertTrue(rows(page(recruit, 0)).startsWith("\n草稿A6改 "));
		assertEquals("", rows(page(recruit, 2)));
	}

	@Test
	public void deletesRepostsAndDeletesForGood() throws Exception {
		TabRecruitJobActivity recruit = start("13800060022", "删除者");
		// gone is saved after old, so it heads the published list and is the row 0 that is deleted
		// below.
		Posting old = save("早的A6", "1"), gone = save("要删A6", "1");
		reopen(recruit);
		ListView published = page(recruit, 0);
		// Both failing actions are confirmed on row 0. The failure toast must leave the posting
		// unchanged.
		assertEquals("网络或服务异常", failing("/App/ZhaoPin/Delete", published, R.id.recruit_center_job_delete));
		assertEquals("网络或服务异常", failing("/App/ZhaoPin/ChongFa", published, R.id.recruit_center_job_send));
		assertEquals("确定删除?", tap(published, 0, R.id.recruit_center_job_delete, R.id.normal_dialog_done));
		assertEquals(Posting.DELETED, gone.status);
		assertTrue(rows(published).startsWith("\n早的A6 "));

		long before = old.time;
		// Saving 新的A6 puts old at row 1. Resending it must move old.time forward, and old then
		// heads the list with that new time formatted by server.Store.time.
		save("新的A6", "1");
		reopen(recruit);
		published = page(recruit, 0);
		assertEquals("确定重新发送?", tap(published, 1, R.id.recruit_center_job_send, R.id.normal_dialog_done));
		assertEquals("职位已重新发布，请等待应聘者投递简历！", ShadowToast.getTextOfLatestToast());
		assertTrue(old.time > before);
		assertTrue(rows(published).startsWith("\n早的A6 100元/日 " + server.Store.time(old.time)));

		reopen(recruit);
		// On the deleted page, resend and delete-for-good must each give the failure toast when
		// their request fails.
		assertEquals("网络或服务异常", failing("/App/ZhaoPin/ChongFa", page(recruit, 1), R.id.recruit_delete_job_send));
		assertEquals("网络或服务异常", failing("/App/ZhaoPin/DeleteTrue", page(recruit, 1), R.id.recruit_delete_job_delete));
		// Resending from the deleted page publishes gone again and leaves the deleted page empty.
		tap(page(recruit, 1), 0, R.id.recruit_delete_job_send, R.id.normal_dialog_done);
		assertEquals(Posting.PUBLISHED, gone.status);
		assertEquals("", rows(page(recruit, 1)));
		reopen(recruit);
		// Row 0 of the published list must be gone at this point, as the later null lookup of
		// gone.ID shows.
		tap(page(recruit, 0), 0, R.id.recruit_center_job_delete, R.id.normal_dialog_done);
		reopen(recruit);
		// Deleting for good must remove the record from the server store completely, not only
		// change its status.
		assertEquals("确定彻底删除?", tap(page(recruit, 1), 0, R.id.recruit_delete_job_delete, R.id.normal_dialog_done));
		assertNull(AppHost.server.store.postings.get(gone.ID));
		assertEquals("", rows(page(recruit, 1)));
	}

	@Test
	public void tappingARowShowsThePostingToItsOwnerEvenADraft() throws Exception {
		TabRecruitJobActivity recruit = start("13800060012", "详情者");
		Posting p = save("详情A6", "0");
		reopen(recruit);
		ListView drafts = page(recruit, 2);
		// Opening the row while the detail request fails must toast. The same row is then opened
		// normally.
		AppHost.errorPage("/App/QiuZhi/Info", () -> {
			drafts.performItemClick(row(drafts, 0), 0, 0);
			AppHost.follow(recruit);
			assertEquals("网络或服务异常", ShadowToast.getTextOfLatestToast());
		});
		drafts.performItemClick(row(drafts, 0), 0, 0);
		Activity detail = AppHost.follow(recruit);
		assertTrue(detail instanceof RecruitJobDetailActivity);
		// The owner's view must show the draft's pay, settlement, address, poster name with its
		// unverified mark, phone number and call button, in this order.
		assertTrue(AppHost.screen(detail).matches(".* 详情A6 .* 薪资待遇 : 100元/日 结算方式 : 日结 .* 详情A6路 详情者\\(未认证\\) 详情者 13800060012 拨打"));
		// Opening the owner's detail must leave the posting's IIS field at 0.
		assertEquals(0, p.IIS);
	}

	/** Scrolls to the list's end, which loads the next page there, as it stays. */
	private static void more(ListView list) throws Exception {
		Object adapter = list.getAdapter();
		// Selecting the last row and having the shadow populate the rows puts the list at its end.
		// The pull-to-refresh parent is then told that scrolling went idle, as after a real
		// scroll.
		list.setSelection(list.getCount() - 1);
		shadowOf(list).populateItems();
		((PullToRefreshListView) list.getParent()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.settle();
		// The same adapter instance must still be in place, so the next page is added to the shown
		// list rather than replacing it.
		assertSame(adapter, list.getAdapter());
	}

	/** The toast after a row's button is tapped and confirmed while the server answers path with an error page. */
	private static String failing(String path, ListView list, int button) throws Exception {
		// Resetting first keeps a toast from an earlier step from standing in for this action's
		// result.
		ShadowToast.reset();
		AppHost.errorPage(path, () -> tap(list, 0, button, R.id.normal_dialog_done));
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps a button of a row and answers the confirmation it shows; returns its question. */
	private static String tap(ListView list, int row, int button, int answer) throws Exception {
		row(list, row).findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The question is read before answering, while the dialog's content is still what was
		// shown.
		String question = ((android.widget.TextView) d.findViewById(R.id.normal_dialog_content)).getText().toString();
		d.findViewById(answer).performClick();
		AppHost.settle();
		return question;
	}
}
