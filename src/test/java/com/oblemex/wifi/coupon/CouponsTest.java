/*
 * Exercises the coupon centre, coupon detail and my-coupons screens against the shared Backend
 * server. setUp clears the static user and token, so every test starts logged out. setUp also adds
 * a fresh shop for the test's coupons. Tests log in midway with Jobs.login, so one open screen is
 * seen first refusing an action and then allowing it.
 */
package com.oblemex.wifi.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.coupon.detail.CouponDetailActivity;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.widget.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import social.SocialShare;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	private static final Backend server = Jobs.server();
	private Backend.Rec shop;

	@Before
	public void setUp() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
		shop = server.add("shop", "title", "领券小店");
	}

	/**
	 * Seeds a coupon in this test's shop, priced 8 against a market price of 10. The tests treat
	 * an empty end date as a running coupon and expect 2000-01-01 to count as expired.
	 */
	private Backend.Rec coupon(String title, String endDate) {
		return server.add("coupon", "shop_id", shop.s("shop_id"), "title", title, "coupon_price", "8",
				"market_price", "10", "content", title + "说明", "end_date", endDate);
	}

	private static CouponDetailActivity detail(Intent intent) {
		return Jobs.start(CouponDetailActivity.class, intent);
	}

	@Test
	public void couponCentreFromHomeListsPagesAndOpensACoupon() {
		Set<String> mine = new HashSet<String>();
		// Eleven coupons need the second page to show in full. Coupons from other tests may also
		// be listed, hence containsAll instead of equality.
		for (int i = 0; i < 11; i++)
			mine.add(coupon("券心" + i, "").s("title"));
		HomeActivity home = Jobs.start(HomeActivity.class, null);
		Jobs.click(home, R.id.ll_index);
		Jobs.click(home, R.id.iv_ticket);
		CouponActivity a = Jobs.start(CouponActivity.class, Jobs.next(home));
		RefreshListView list = (RefreshListView) a.findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) // the loading row is gone once the list has loaded
			if (list.getChildAt(i).findViewById(R.id.pull_to_refresh_text) != null)
				assertEquals(0, list.getChildAt(i).getHeight());
		Jobs.scrollToEnd(list); // the second page comes
		assertTrue(Jobs.rows(list, R.id.name).containsAll(mine));
		assertEquals(View.VISIBLE, a.findViewById(R.id.fl_container).getVisibility()); // the coupon ads

		Jobs.tap(list, R.id.name, "券心3");
		assertEquals("券心3", Jobs.text(detail(Jobs.next(a)), R.id.tv_title));
	}

	@Test
	public void receiveAndShareACouponNeedLoginAndARunningCoupon() {
		Backend.Rec c = coupon("满十减二", "");
		Intent intent = new Intent().putExtra("CouponId", c.s("coupon_id"));
		CouponDetailActivity a = detail(intent);
		assertEquals("领券小店", Jobs.text(a, R.id.tv_merchant_name));
		assertEquals("满十减二", Jobs.text(a, R.id.tv_title));
		assertEquals("￥8￥10", Jobs.text(a, R.id.tv_new_price) + Jobs.text(a, R.id.tv_old_price));
		assertEquals("满十减二说明", Jobs.text(a, R.id.tv_content));
		Jobs.click(a, R.id.btn_cut_out);
		assertEquals("您还未登录，请先登录后进行产品收藏", Jobs.toast());

		// After login, the same button on the already open screen succeeds, and the receipt is
		// found as a fav record of type coupon for that user.
		Backend.Rec user = Jobs.login("13900130001");
		Jobs.click(a, R.id.btn_cut_out);
		assertEquals("领取成功", Jobs.toast());
		assertEquals("coupon", server.find("fav", "user_id", user.s("id")).s("type"));
		Jobs.click(a, R.id.iv_right);
		assertEquals(server.url() + "share/coupon/" + c.s("coupon_id"), SocialShare.getLastShare().get("url"));
		// The score of 5 is asserted as a total after one receive and one share, not per action.
		assertEquals("5", user.s("score"));

		CouponDetailActivity old = detail(new Intent().putExtra("CouponId", coupon("旧券", "2000-01-01").s("coupon_id")));
		Jobs.click(old, R.id.btn_cut_out);
		assertEquals("优惠券已过期！", Jobs.toast());
	}

	@Test
	public void myCouponsNeedLoginListTheReceivedOnesAndOpenThemWithoutReceiving() {
		MyCouponActivity out = Jobs.start(MyCouponActivity.class, null);
		assertEquals(LoginActivity.class.getName(), Jobs.next(out).getComponent().getClassName());

		Backend.Rec user = Jobs.login("13900130002");
		MyCouponActivity none = Jobs.start(MyCouponActivity.class, null);
		assertEquals(none.getString(R.string.no_merchant_coupon), Jobs.text(none, R.id.tv_error));

		Backend.Rec a = coupon("我的甲", ""), b = coupon("我的乙", "");
		for (Backend.Rec c : new Backend.Rec[] { a, b })
			server.add("fav", "user_id", user.s("id"), "type", "coupon", "target_id", c.s("coupon_id"));
		MyCouponActivity mine = Jobs.start(MyCouponActivity.class, null);
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// Counts only data rows by subtracting header and footer views from the adapter count.
		assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Positions include headers, so headers+1 is the second data row. It holds coupon a, which
		// means b, though faved after a, is listed first.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent intent = Jobs.next(mine);
		assertEquals(a.s("coupon_id"), intent.getStringExtra("CouponId"));
		CouponDetailActivity d = detail(intent);
		assertEquals("我的甲", Jobs.text(d, R.id.tv_title));
		// The detail opened from this list hides the receive button.
		assertEquals(View.GONE, d.findViewById(R.id.btn_cut_out).getVisibility());
	}
}
