/*
 * Robolectric tests for the message list reached from the Me tab. The first test drives a push
 * broadcast to set unread badges, opens the list (which clears them and refreshes the user's
 * unread count), and opens one message's detail. The second checks that a guest is sent to login
 * and that cancelling closes the list. setUp clears the user and token so each test starts logged
 * out.
 */
package com.oblemex.wifi.person.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.person.message.detail.MessageDetailActivity;
import com.oblemex.wifi.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	private static final Backend server = Jobs.server();

	@Before
	public void setUp() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	@Test
	public void readingMyMessagesClearsTheBadgesAndOpensADetail() {
		Backend.Rec u = Jobs.login("13900160301");
		// Two messages for this user; the list is expected to show the one added later first.
		server.add("message", "user_id", u.s("id"), "title", "消息甲", "content", "内容甲");
		server.add("message", "user_id", u.s("id"), "title", "消息乙", "content", "内容乙");
		HomeActivity home = Jobs.start(HomeActivity.class, null);
		Jobs.click(home, R.id.ll_person);
		// a push arrives, as the push service sends it to push/MyReceiver
		home.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(home.getPackageName())
				.addCategory(home.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1));
		Jobs.settle();
		TextView badge = (TextView) home.findViewById(R.id.tv_message);
		// Index 2 of the compound drawables is the right-hand one; its presence marks unread
		// messages.
		assertNotNull(badge.getCompoundDrawables()[2]);
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_reminder).getVisibility());

		Jobs.click(home, R.id.ll_message);
		MessageListActivity a = Jobs.start(MessageListActivity.class, Jobs.next(home));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(Arrays.asList("消息乙", "消息甲"), Jobs.rows(list, R.id.title));
		// Opening the list clears both the Me-tab drawable and the home reminder dot.
		assertNull(badge.getCompoundDrawables()[2]);
		assertEquals(View.GONE, home.findViewById(R.id.iv_reminder).getVisibility());
		assertEquals("0", BaseApp.mUserBean.getMsg_unread_num()); // refreshed from the server

		// Taps the row by its title text, not its position, so list order does not matter here.
		Jobs.tap(list, R.id.title, "消息甲");
		MessageDetailActivity d = Jobs.start(MessageDetailActivity.class, Jobs.next(a));
		assertEquals("消息甲", Jobs.text(d, R.id.tv_title));
		assertEquals("内容甲", Jobs.text(d, R.id.tv_desc));
	}

	@Test
	public void guestIsSentToLoginAndTheScreenClosesWhenItIsCancelled() {
		MessageListActivity a = Jobs.start(MessageListActivity.class, null);
		Intent login = Jobs.next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Cancelling the login result is what closes the list; a guest never sees its rows.
		shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}
}
