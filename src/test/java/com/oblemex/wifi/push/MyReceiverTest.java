/*
 * Robolectric tests that feed the push service's broadcasts to the app and check the results:
 * unread badges on Home and Me, and the screen that an opened notification starts. push() builds
 * the broadcast addressed to this app, and opened() sends an opened-notification broadcast and
 * pulls the started activities back out. opens() wraps a type and content into the extra's JSON
 * and checks the screen, one extra and the new-task flag. loggedOut() clears the user and token
 * before each test.
 */
package com.oblemex.wifi.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.LoadingActivity;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.common.web.WebActivity;
import com.oblemex.wifi.coupon.detail.CouponDetailActivity;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.home.person.PersonFragment;
import com.oblemex.wifi.merchant.MerchantListActivity;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Pushes reach MyReceiver as the push service's broadcasts: badges, and opened notifications. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	static {
		Jobs.server(); // before Constants loads
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void loggedOut() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	/** As the push service sends it to this app. */
	private Intent push(String action) {
		// Package and category are both the app's package, as the push service addresses them;
		// notification id 7 is only carried along.
		return new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
	}

	/** The screen the opened notification leads to (after the app's own start when not running). */
	private Intent opened(String extra) {
		Intent push = push(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// With a null extra the broadcast carries no EXTRA_EXTRA at all.
		app.sendBroadcast(extra == null ? push : push.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		Jobs.settle();
		Intent screen = shadowOf(app).getNextStartedActivity(); // the latest first
		// If the latest started activity is LoadingActivity, nothing else was opened, so null is
		// returned.
		if (screen.getComponent().getClassName().equals(LoadingActivity.class.getName()))
			return null;
		// Otherwise the activity started just before the target must be LoadingActivity, so the
		// app's own start precedes the target screen.
		assertEquals(LoadingActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		return screen;
	}

	private void opens(String type, String content, Class<?> screen, String key, String value) {
		// Builds the extra as {"open_type": type, "open_content": content}, e.g.
		// {"open_type":"coupon_detail","open_content":"12"}.
		Intent it = opened("{\"open_type\":\"" + type + "\",\"open_content\":\"" + content + "\"}");
		assertEquals(screen.getName(), it.getComponent().getClassName());
		assertEquals(value, it.getStringExtra(key));
		// Starting an activity from outside an activity needs FLAG_ACTIVITY_NEW_TASK, so only that
		// bit is checked.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, it.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void aPushShowsTheUnreadBadgeOnHomeAndMeWhenLoggedIn() {
		HomeActivity home = Jobs.start(HomeActivity.class, null);
		View badge = home.findViewById(R.id.iv_reminder);
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		Jobs.settle();
		// While logged out, a received notification leaves the reminder hidden.
		assertEquals(View.GONE, badge.getVisibility());

		Jobs.login("13911170051");
		Jobs.click(home, R.id.ll_person);
		TextView message = (TextView) home.findFragmentByClass(PersonFragment.class).getView()
				.findViewById(R.id.tv_message);
		assertNull(message.getCompoundDrawables()[2]);
		// A received custom message, not a notification, is what shows both badges once logged in
		// and on the Me tab.
		app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "新消息"));
		Jobs.settle();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertNotNull(message.getCompoundDrawables()[2]);
	}

	@Test
	public void anOpenedNotificationOpensItsScreen() {
		// For "shop" the extra is the fixed banner title, not the content "3".
		opens("shop", "3", MerchantListActivity.class, "banner", "推荐商家");
		opens("coupon_detail", "12", CouponDetailActivity.class, "CouponId", "12");
		String page = Jobs.server().url() + "share/app/1";
		// The page address is built from the server's url so the web screen gets the full address
		// unchanged.
		opens("browser", page, WebActivity.class, "url", page);
		opens("shop_detail", "5", MerchantDetailActivity.class, "mer", "5");
		opens("goods_detail", "9", FoodActivity.class, "good", "9");
	}

	@Test
	public void aNotificationWithoutExtrasOnlyOpensTheApp() {
		// With no extras only the app's start is launched, so opened() returns null.
		assertNull(opened(null));
	}
}
