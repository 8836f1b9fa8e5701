/*
 * The tests cover the points screen. A logged-in user shares one shop twice from its detail
 * screen. The points page, reached from the Me tab, must then show the total and one history row
 * per share. A guest is sent to login instead, and the screen closes when login is cancelled.
 */
package com.oblemex.wifi.person.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

	/**
	 * One backend is shared across the tests, so the shop added in the first test is given its own
	 * title.
	 */
	private static final Backend server = Jobs.server();

	@Before
	public void setUp() {
		// Each test starts as a guest; the first one logs in itself.
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	@Test
	public void pointsEarnedAfterLoginShowOnMyPointsFromTheMeTabWithTheirHistory() {
		Jobs.login("13900160102");
		HomeActivity home = Jobs.start(HomeActivity.class, null);
		Jobs.click(home, R.id.ll_person);
		Jobs.click(home, R.id.ll_index);
		Backend.Rec shop = server.add("shop", "title", "分享小店");
		MerchantDetailActivity detail = Jobs.start(MerchantDetailActivity.class,
				new Intent().putExtra("mer", shop.s("shop_id")));
		// The shop is shared twice; the history shows 5 points for each, so the total is 10,
		// displayed as "10分".
		Jobs.click(detail, R.id.iv_right_sec);
		Jobs.click(detail, R.id.iv_right_sec);
		Jobs.click(home, R.id.ll_person);
		Jobs.click(home, R.id.tv_integral);
		IntegralListActivity a = Jobs.start(IntegralListActivity.class, Jobs.next(home));
		assertEquals("10分", Jobs.text(a, R.id.tv_integral));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(Arrays.asList("分享商家", "分享商家"), Jobs.rows(list, R.id.name));
		// Both history rows show 5 points, one for each share.
		assertEquals(Arrays.asList("5", "5"), Jobs.rows(list, R.id.integral));
	}

	@Test
	public void guestIsSentToLoginAndTheScreenClosesWhenItIsCancelled() {
		// A guest opening the points screen is expected to be sent straight to login.
		IntegralListActivity a = Jobs.start(IntegralListActivity.class, null);
		Intent login = Jobs.next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}
}
