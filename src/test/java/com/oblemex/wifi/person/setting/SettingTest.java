/*
 * Robolectric tests for the settings screens: the update check, the hotline dial, sending
 * feedback, sharing from the About screen, feedback validation and the guest login redirect, and
 * the user guide's data-usage questions. setUp clears the user and token so each test starts
 * logged out; tests that need a user log in themselves. Server records are seeded or changed
 * through the Backend from Jobs.server() and read back afterwards.
 */
package com.oblemex.wifi.person.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.person.guide.UserGuideActivity;
import com.oblemex.wifi.person.guide.flow.FlowActivity;
import com.oblemex.wifi.setting.about.AboutActivity;
import com.oblemex.wifi.setting.advice.AdviceActivity;
import com.oblemex.wifi.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import social.SocialShare;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private static final Backend server = Jobs.server();

	@Before
	public void setUp() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	@Test
	public void settingsCheckUpdateSendFeedbackDialTheHotlineAndShareAbout() {
		Backend.Rec u = Jobs.login("13900160401");
		SettingActivity a = Jobs.start(SettingActivity.class, null);
		Backend.Rec update = server.list("update").get(0);
		// A version code of 99 makes the check report a newer version; the finally puts back "0"
		// even if the click throws, so other tests see no update.
		update.put("version_code", "99");
		try {
			Jobs.click(a, R.id.tv_check_update);
		} finally {
			update.put("version_code", "0");
		}
		assertEquals("检测到新版本！",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_title)).getText().toString());

		Jobs.click(a, R.id.ll_phone);
		Intent dial = Jobs.next(a);
		// The dial intent only opens the dialer with the number and places no call.
		assertEquals(Intent.ACTION_DIAL + " tel:01000000000", dial.getAction() + " " + dial.getDataString());

		Jobs.click(a, R.id.tv_feedback);
		AdviceActivity advice = Jobs.start(AdviceActivity.class, Jobs.next(a));
		Jobs.type(advice, R.id.edit_content, "希望多些商家");
		Jobs.click(advice, R.id.btn_submit);
		assertEquals("感谢您的反馈", Jobs.toast());
		assertTrue(advice.isFinishing());
		// The feedback record carries the logged-in user's id, found by its content.
		assertEquals(u.s("id"), server.find("feedback", "content", "希望多些商家").s("user_id"));

		Jobs.click(a, R.id.tv_about_us);
		AboutActivity about = Jobs.start(AboutActivity.class, Jobs.next(a));
		Jobs.click(about, R.id.iv_right);
		assertEquals("http://app.download.example/", SocialShare.getLastShare().get("url"));
	}

	@Test
	public void feedbackRefusesEmptyContentAndSendsAGuestToLogin() {
		Jobs.login("13900160402");
		int sent = server.list("feedback").size();
		AdviceActivity a = Jobs.start(AdviceActivity.class, null);
		// Content of only spaces counts as empty: no record is added and the screen stays open.
		Jobs.type(a, R.id.edit_content, "  ");
		Jobs.click(a, R.id.btn_submit);
		assertEquals("内容不能为空哦！", Jobs.toast());
		assertFalse(a.isFinishing());
		assertEquals(sent, server.list("feedback").size());

		// Clearing the user makes the next AdviceActivity start on the login screen.
		BaseApp.mUserBean = null;
		a = Jobs.start(AdviceActivity.class, null);
		Intent login = Jobs.next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Cancelling login finishes the feedback screen.
		shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void userGuideOpensTheDataUsageQuestions() {
		UserGuideActivity a = Jobs.start(UserGuideActivity.class, null);
		Jobs.click(a, R.id.tv_flow_problem);
		FlowActivity flow = Jobs.start(FlowActivity.class, Jobs.next(a));
		List<String> rows = Jobs.rows((ListView) flow.findViewById(R.id.listview), R.id.title);
		// Only the row count and that the first title is non-empty are checked, not the wording.
		assertEquals(3, rows.size());
		assertFalse(rows.get(0).isEmpty());
	}
}
