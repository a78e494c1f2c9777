/*
 * Opens two postings in one district from the find-job list while logged out, one by a plain
 * member and one by a member who saved a company through RenZheng_ZhaoPin. For each, it checks the
 * detail texts and that the phone shows only its first six digits.
 */
package com.syvadex.oddjob;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A job's detail from the find-job list: the posting, the employer (verified or not), the phone masked. */
@RunWith(RobolectricTestRunner.class)
public class FindJobDetailTest extends Seek {

	@Test
	public void theDetailShowsThePostingTheEmployerAndTheMaskedPhone() throws Exception {
		String[] plain = member("13800070021", "七详甲"), verified = member("13800070022", "七详乙");
		post("Member/RenZheng_ZhaoPin", verified, "Gs_Name", "七详公司", "Gs_Tel", "13800070029");
		publish(plain, "七详区", "七详一", "101", "日结", 1);
		publish(verified, "七详区", "七详二", "201", "周结", 2);

		Activity tab = findTab("七详区");
		ListView list = list(tab.findViewById(R.id.friend_circle_scrollview));
		list.performItemClick(null, 0, 0);
		String screen = AppHost.screen(AppHost.follow(tab));
		// The posting's fields from publish, the unverified label, the masked phone and the
		// login-to-apply button must all appear.
		for (String s : new String[] { "七详一", "说明七详一", "七详一路1号", "1.0km", "100元/天", "日结", "七详甲(未认证)", "138000****", "登录后应聘" })
			assertTrue(s + " in " + screen, screen.contains(s));
		assertFalse(screen.contains("13800070021"));

		list.performItemClick(null, 1, 1);
		screen = AppHost.screen(AppHost.follow(tab));
		assertTrue(screen, screen.contains("七详二") && screen.contains("七详公司(已认证)") && screen.contains("138000****"));
		// A verified company's own phone stays hidden too, not only the member's.
		assertFalse(screen.contains("13800070029"));
	}
}
