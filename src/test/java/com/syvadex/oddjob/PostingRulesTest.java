/*
 * Drives the server's posting endpoints directly as logged-in members and checks each call's
 * failure message together with the posting's stored status. The first test walks a published
 * posting and a draft through set sequences of calls. The second has a different member try every
 * changing or revealing call on someone else's posting. The helpers send each request through
 * Recruiter.as, which adds the member's credentials, and read the msg field of the JSON answer.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvadex.oddjob.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store.Posting;

/** The server's rules for postings: the state changes a posting may make, and only its owner changes it (pages of 10: MyPostingsTest). */
@RunWith(RobolectricTestRunner.class)
public class PostingRulesTest {

	@Test
	public void aPostingMovesOnlyAlongItsLifeCycle() throws Exception {
		AppHost.startServer();
		User u = AppHost.login("13800060041", "规则A6");
		Posting p = Recruiter.save("规则A6", "1"), d = Recruiter.save("规则草稿A6", "0");
		long t = p.time;
		String[][] steps = { { "DeleteTrue", "只能彻底删除已删除的职位", "1" }, { "ChongFa", "", "1" }, { "Delete", "", "2" },
				{ "Delete", "职位已删除", "2" }, { "ChongFa", "", "1" } };
		// Each row is path, expected message and expected status, and comparing s[1]+s[2] with
		// msg+status checks both at once. For example, the first row expects the refusal text
		// followed by 1: a DeleteTrue on a live posting fails and leaves it at 1.
		for (String[] s : steps)
			assertEquals(String.join(" ", s), s[1] + s[2], msg(u, s[0], "ID", p.ID) + p.status);
		assertEquals(true, p.time > t);
		String[][] draft = { { "ChongFa", "草稿请编辑后发布", "3" }, { "DeleteTrue", "只能彻底删除已删除的职位", "3" }, { "Delete", "", "2" },
				{ "DeleteTrue", "", "2" } };
		for (String[] s : draft)
			assertEquals(String.join(" ", s), s[1] + s[2], msg(u, s[0], "ID", d.ID) + d.status);
		assertEquals("职位不存在", msg(u, "GetInfo", "Id", d.ID));
	}

	@Test
	public void onlyTheOwnerChangesAPostingOrSeesItsApplicants() throws Exception {
		AppHost.startServer();
		// The owner logs in last because Recruiter.save posts as the app's current login, so the
		// posting created next belongs to the owner.
		User other = AppHost.login("13800060043", "别人A6"), owner = AppHost.login("13800060042", "主人A6");
		Posting p = Recruiter.save("主人的A6", "1");
		String[][] tries = { { "Save", "ID", p.ID, "FenLei_2", "101", "MingCheng", "改A6", "XinZiJieSuan", "日结", "XinZi", "1" },
				{ "Delete", "ID", p.ID }, { "ChongFa", "ID", p.ID }, { "DeleteTrue", "ID", p.ID }, { "GetInfo", "Id", p.ID },
				{ "YingPinList", "ZhiWeiID", p.ID }, { "BiaoJiSave", "ZhiWeiID", p.ID, "YingPinZheId", owner.getID(), "BiaoJi", "x" } };
		// copyOfRange drops the path and keeps only the key/value pairs. Every call by the other
		// member, edits and reads alike, must get the same not-found answer.
		for (String[] t : tries)
			assertEquals(t[0], "职位不存在", msg(other, t[0], java.util.Arrays.copyOfRange(t, 1, t.length)));
		assertEquals("主人的A6 1 0 1", p.get("MingCheng") + " " + p.status + " " + mine(other) + " " + mine(owner));
	}

	/** How many postings the member's 招聘中 list has. */
	private static int mine(User u) throws Exception {
		return call(u, "getData", "Type", "1").getAsJsonArray("jsondata").size();
	}

	/** The failure message of /App/ZhaoPin/{path} as member u, "" when it succeeds. */
	private static String msg(User u, String path, String... pairs) throws Exception {
		return call(u, path, pairs).get("msg").getAsString();
	}

	private static JsonObject call(User u, String path, String... pairs) throws Exception {
		return JsonParser.parseString(Recruiter.as(u, "ZhaoPin/" + path, pairs)).getAsJsonObject();
	}
}
