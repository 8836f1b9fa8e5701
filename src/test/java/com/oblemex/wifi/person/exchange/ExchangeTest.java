/*
 * The tests cover exchanging points for items shown in a grid. Two items worth 25 and 40 points
 * are seeded, and the user is given 30 points. Tapping an item opens a confirm dialog whose text
 * says either what the exchange costs or that points are short. Confirming an affordable item
 * spends its value and stores a negative score record, while confirming after a refusal changes
 * nothing. A guest is sent to login, and the screen closes when login is cancelled.
 */
package com.oblemex.wifi.person.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

	private static final Backend server = Jobs.server();

	static {
		// The items are added in a static initializer, once for the shared backend, so they are
		// not added again for each test.
		server.add("exchange", "source", "16", "value", "25");
		server.add("exchange", "source", "17", "value", "40");
	}

	@Before
	public void setUp() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	private static GridView grid(ExchangeActivity a) {
		// The pull-to-refresh view wraps the grid; its refreshable view is the GridView whose
		// cells are tapped.
		return ((PullToRefreshGridView) a.findViewById(R.id.gridview)).getRefreshableView();
	}

	private static String dialogText() {
		// The text is read from the most recently shown dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
	}

	@Test
	public void meTabOpensExchangeAndAnAffordableItemSpendsPoints() {
		Backend.Rec u = Jobs.login("13900160201");
		u.put("score", "30");
		HomeActivity home = Jobs.start(HomeActivity.class, null);
		Jobs.click(home, R.id.ll_person);
		Jobs.click(home, R.id.tv_exchange);
		ExchangeActivity a = Jobs.start(ExchangeActivity.class, Jobs.next(home));
		Jobs.tap(grid(a), R.id.hour, "16小时");
		assertEquals("您将兑换“16”产品需要消耗25积分，确认兑换？", dialogText());
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_submit).performClick();
		Jobs.settle();
		assertEquals("兑换成功", Jobs.toast());
		// 30 points minus the 25-point item leaves 5.
		assertEquals("5", u.s("score"));
		Backend.Rec spent = server.find("score", "title", "兑换16小时");
		// The score record stores the user id and the spent points as -25.
		assertEquals(u.s("id") + " -25", spent.s("user_id") + " " + spent.s("score"));
	}

	@Test
	public void tooFewPointsAreRefusedAndAGuestIsSentToLogin() {
		Backend.Rec u = Jobs.login("13900160202");
		u.put("score", "30");
		ExchangeActivity a = Jobs.start(ExchangeActivity.class, null);
		Jobs.tap(grid(a), R.id.hour, "17小时");
		assertEquals("对不起，您的积分不足！", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
		Jobs.settle();
		assertEquals("30", u.s("score"));
		// a pull-up past the last page ends at once
		PullToRefreshGridView ptr = (PullToRefreshGridView) a.findViewById(R.id.gridview);
		// After the refresh state is cleared, a pull-up with no further page must end at once.
		ptr.setRefreshing(false);
		a.onPullUpToRefresh(ptr);
		assertFalse(ptr.isRefreshing());

		// Clearing the user makes a newly started exchange screen send the guest to login.
		BaseApp.mUserBean = null;
		a = Jobs.start(ExchangeActivity.class, null);
		Intent login = Jobs.next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}
}
