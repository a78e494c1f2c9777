package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvadex.oddjob.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store.Posting;

/** The server's rules for postings: the state changes a posting may make, only its owner changes it, pages of 10. */
@RunWith(RobolectricTestRunner.class)
public class PostingRulesTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void aPostingMovesOnlyAlongItsLifeCycle() throws Exception {
		User u = AppHost.login("13800060041", "规则A6");
		Posting p = AppHost.server.store.postings.get(Recruiter.save("规则A6", "1"));
		Posting d = AppHost.server.store.postings.get(Recruiter.save("规则草稿A6", "0"));
		long t = p.time;
		assertEquals("只能彻底删除已删除的职位", msg(u, "DeleteTrue", "ID", p.ID));
		assertEquals("", msg(u, "ChongFa", "ID", p.ID));
		assertEquals(Posting.PUBLISHED, p.status);
		assertEquals(true, p.time > t);
		assertEquals("", msg(u, "Delete", "ID", p.ID));
		assertEquals("职位已删除", msg(u, "Delete", "ID", p.ID));
		assertEquals("", msg(u, "ChongFa", "ID", p.ID));
		assertEquals(Posting.PUBLISHED, p.status);

		assertEquals("草稿请编辑后发布", msg(u, "ChongFa", "ID", d.ID));
		assertEquals("只能彻底删除已删除的职位", msg(u, "DeleteTrue", "ID", d.ID));
		assertEquals(Posting.DRAFT, d.status);
		assertEquals("", msg(u, "Delete", "ID", d.ID));
		assertEquals(Posting.DELETED, d.status);
		assertEquals("", msg(u, "DeleteTrue", "ID", d.ID));
		assertEquals("职位不存在", msg(u, "GetInfo", "Id", d.ID));
	}

	@Test
	public void onlyTheOwnerChangesOrSeesAPostingsApplicants() throws Exception {
		User other = AppHost.login("13800060043", "别人A6");
		User owner = AppHost.login("13800060042", "主人A6");
		Posting p = AppHost.server.store.postings.get(Recruiter.save("主人的A6", "1"));
		String[][] tries = { { "Save", "ID", p.ID, "FenLei_2", "101", "MingCheng", "改A6", "XinZiJieSuan", "日结", "XinZi", "1" },
				{ "Delete", "ID", p.ID }, { "ChongFa", "ID", p.ID }, { "DeleteTrue", "ID", p.ID }, { "GetInfo", "Id", p.ID },
				{ "YingPinList", "ZhiWeiID", p.ID }, { "BiaoJiSave", "ZhiWeiID", p.ID, "YingPinZheId", owner.getID(), "BiaoJi", "x" } };
		for (String[] t : tries)
			assertEquals(t[0], "职位不存在", msg(other, t));
		assertEquals("主人的A6|" + Posting.PUBLISHED, p.get("MingCheng") + "|" + p.status);
		assertEquals(0, data(other, "1", 1).size());
		assertEquals("主人的A6", data(owner, "1", 1).get(0).getAsJsonObject().get("MingCheng").getAsString());
	}

	@Test
	public void theListsComeNewestFirstInPagesOfTen() throws Exception {
		User u = AppHost.login("13800060044", "分页A6");
		for (int i = 1; i <= 23; i++)
			Recruiter.save("分页A6-" + i, "1");
		Recruiter.save("分页草稿A6", "0");
		StringBuilder titles = new StringBuilder();
		int[] sizes = new int[4];
		for (int page = 1; page <= 4; page++) {
			JsonArray a = data(u, "1", page);
			sizes[page - 1] = a.size();
			for (int i = 0; i < a.size(); i++)
				titles.append(a.get(i).getAsJsonObject().get("MingCheng").getAsString().substring(5)).append(',');
		}
		assertEquals("[10, 10, 3, 0]", java.util.Arrays.toString(sizes));
		assertEquals("23,22,21,20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1,", titles.toString());
		assertEquals(1, data(u, "3", 1).size());
	}

	private static JsonArray data(User u, String type, int page) throws Exception {
		return call(u, "getData", "Type", type, "PageNumber", String.valueOf(page)).getAsJsonArray("jsondata");
	}

	/** The failure message of /App/ZhaoPin/{path} as member u, "" when it succeeds. */
	private static String msg(User u, String... pathAndPairs) throws Exception {
		return call(u, pathAndPairs).get("msg").getAsString();
	}

	private static JsonObject call(User u, String... pathAndPairs) throws Exception {
		String[] form = new String[pathAndPairs.length + 3];
		form[0] = "MemberId";
		form[1] = u.getID();
		form[2] = "AppPass";
		form[3] = u.getAppPass();
		System.arraycopy(pathAndPairs, 1, form, 4, pathAndPairs.length - 1);
		return JsonParser.parseString(AppHost.post("/App/ZhaoPin/" + pathAndPairs[0], form)).getAsJsonObject();
	}
}
