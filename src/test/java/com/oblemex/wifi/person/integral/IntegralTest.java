package com.oblemex.wifi.person.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belvebex.library.json.JSON;
import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

	private static final Backend server = Jobs.server();

	@Before
	public void setUp() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	@Test
	public void myPointsShowTheScoreAndItsHistory() {
		Backend.Rec u = Jobs.login("13900160101");
		u.put("score", "35");
		// the user as the server gave it at login, score included
		BaseApp.mUserBean = JSON.parseObject("{\"id\":\"" + u.s("id") + "\",\"score\":\"35\"}", UserBean.class);
		server.add("score", "user_id", u.s("id"), "score", "20", "title", "签到积分");
		server.add("score", "user_id", u.s("id"), "score", "15", "title", "分享商家");
		IntegralListActivity a = Jobs.start(IntegralListActivity.class, null);
		assertEquals("35分", Jobs.text(a, R.id.tv_integral));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(Arrays.asList("分享商家", "签到积分"), Jobs.rows(list, R.id.name));
		assertEquals(Arrays.asList("15", "20"), Jobs.rows(list, R.id.integral));
	}

	@Test
	public void guestIsSentToLoginAndTheScreenClosesWhenItIsCancelled() {
		IntegralListActivity a = Jobs.start(IntegralListActivity.class, null);
		Intent login = Jobs.next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}
}
