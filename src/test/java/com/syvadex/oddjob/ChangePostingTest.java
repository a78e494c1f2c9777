package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvadex.oddjob.activity.EditPositionActivity;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store.Posting;

/** Job 3: edit, delete, repost and delete for good, from the rows of the recruit tab's lists. */
@RunWith(RobolectricTestRunner.class)
public class ChangePostingTest {

	@Test
	public void editsADraftAndPublishesIt() throws Exception {
		TabRecruitJobActivity recruit = Recruiter.start("13800060021", "编辑者");
		Posting p = AppHost.server.store.postings.get(Recruiter.save("草稿A6", "0"));
		Recruiter.reopen(recruit);
		Recruiter.row(Recruiter.page(recruit, 2).getRefreshableView(), 0).findViewById(R.id.recruit_draft_box_job_edit).performClick();
		EditPositionActivity edit = (EditPositionActivity) AppHost.follow(recruit);
		EditText title = (EditText) edit.findViewById(R.id.create_job_zhiwei_name);
		assertEquals("草稿A6", title.getText().toString());
		assertTrue(((RadioButton) edit.findViewById(R.id.create_job_rg1_rb1)).isChecked());
		assertTrue(((RadioButton) edit.findViewById(R.id.create_job_work_rg2_rb2)).isChecked());
		assertTrue(AppHost.screen(edit).contains("日常保洁"));

		title.setText("");
		AppHost.click(edit, R.id.create_job_save);
		assertEquals("请输入职位名称", ShadowToast.getTextOfLatestToast());
		title.setText("草稿A6改");
		AppHost.click(edit, R.id.create_job_work_rg2_rb1);
		AppHost.click(edit, R.id.create_job_save);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Posting.PUBLISHED, p.status);
		assertEquals("草稿A6改|101|1|100|草稿A6路", String.join("|", p.get("MingCheng"), p.get("FenLei_2"), p.get("FenLei_1"), p.get("XinZi"), p.get("DiZhi")));

		Recruiter.reopen(recruit);
		assertTrue(Recruiter.rows(Recruiter.page(recruit, 0).getRefreshableView()).startsWith("\n草稿A6改 "));
		assertEquals("", Recruiter.rows(Recruiter.page(recruit, 2).getRefreshableView()));
	}

	@Test
	public void deletesRepostsAndDeletesForGood() throws Exception {
		TabRecruitJobActivity recruit = Recruiter.start("13800060022", "删除者");
		Posting old = AppHost.server.store.postings.get(Recruiter.save("早的A6", "1"));
		Posting gone = AppHost.server.store.postings.get(Recruiter.save("要删A6", "1"));
		Recruiter.reopen(recruit);
		ListView published = Recruiter.page(recruit, 0).getRefreshableView();

		Recruiter.row(published, 0).findViewById(R.id.recruit_center_job_delete).performClick();
		confirm("确定删除?", R.id.normal_dialog_cancel);
		assertEquals(Posting.PUBLISHED, gone.status);
		Recruiter.row(published, 0).findViewById(R.id.recruit_center_job_delete).performClick();
		confirm("确定删除?", R.id.normal_dialog_done);
		assertEquals(Posting.DELETED, gone.status);
		assertEquals("早的A6", Recruiter.rows(published).trim().split(" ")[0]);

		long before = old.time;
		Recruiter.save("新的A6", "1");
		Recruiter.reopen(recruit);
		published = Recruiter.page(recruit, 0).getRefreshableView();
		Recruiter.row(published, 1).findViewById(R.id.recruit_center_job_send).performClick();
		confirm("确定重新发送?", R.id.normal_dialog_done);
		assertEquals("职位已重新发布，请等待应聘者投递简历！", ShadowToast.getTextOfLatestToast());
		assertTrue(old.time > before);
		assertTrue(Recruiter.rows(published).startsWith("\n早的A6 100元/日 " + server.Store.time(old.time)));

		Recruiter.reopen(recruit);
		ListView deleted = Recruiter.page(recruit, 1).getRefreshableView();
		Recruiter.row(deleted, 0).findViewById(R.id.recruit_delete_job_send).performClick();
		confirm("确定重新发送?", R.id.normal_dialog_done);
		assertEquals(Posting.PUBLISHED, gone.status);
		assertEquals("", Recruiter.rows(deleted));

		Recruiter.reopen(recruit);
		Recruiter.row(Recruiter.page(recruit, 0).getRefreshableView(), 0).findViewById(R.id.recruit_center_job_delete).performClick();
		confirm("确定删除?", R.id.normal_dialog_done);
		Recruiter.reopen(recruit);
		deleted = Recruiter.page(recruit, 1).getRefreshableView();
		Recruiter.row(deleted, 0).findViewById(R.id.recruit_delete_job_delete).performClick();
		confirm("确定彻底删除?", R.id.normal_dialog_done);
		assertNull(AppHost.server.store.postings.get(gone.ID));
		assertEquals("", Recruiter.rows(deleted));
	}

	/** Answers the confirmation the screen shows. */
	private static void confirm(String question, int button) throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) d.findViewById(R.id.normal_dialog_content)).getText().toString());
		d.findViewById(button).performClick();
		AppHost.settle();
	}
}
