/*
 * The tests cover managing the coupons of one's own shop. Each test logs in, gives the user a shop
 * and stores its id under "shopId" in the app's preferences, where the coupon screens read it. The
 * list screen shows an error view while that id is empty and reloads in place when the view is
 * tapped. The form screen adds a coupon when its "coupon" extra is "add" and edits one when
 * reached from a list row. Checks cover toasts, field texts and the stored coupon records.
 */
package com.oblemex.wifi.person.coupon;

import static com.oblemex.wifi.Jobs.click;
import static com.oblemex.wifi.Jobs.text;
import static com.oblemex.wifi.Jobs.toast;
import static com.oblemex.wifi.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.person.coupon.raise.RaiseCouponActivity;
import com.oblemex.wifi.utils.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** List my shop's coupons; add, edit, switch off and delete one. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	private static final Backend server = Jobs.server();
	private MySharedPreferences msp;

	@Before
	public void setUp() {
		// A new preferences wrapper is built on the Robolectric application for each test, and
		// shop() writes the shop id through it.
		msp = new MySharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** A shop of the logged-in user; shopId saved as the Me tab leaves it. */
	private Backend.Rec shop(Backend.Rec user) {
		Backend.Rec s = server.add("shop", "user_id", user.s("id"), "title", "券店");
		msp.putString("shopId", s.s("shop_id"));
		return s;
	}

	/**
	 * The form fields are listed in the same order as the validation toasts in couponFormChecks
	 * and the texts in addCouponWithPhoto, so index i names the same field in each.
	 */
	private static final int[] FIELDS = { R.id.edit_title, R.id.edit_old_price, R.id.edit_new_price, R.id.edit_start_date,
			R.id.edit_end_date, R.id.edit_coupon_desc };

	@Test
	public void listRetriesInPlaceAndShowsMyCoupons() {
		Backend.Rec user = Jobs.login("13900150240");
		// With an empty shopId the list cannot load, so the error view must be visible.
		msp.putString("shopId", "");
		CouponListActivity a = Jobs.start(CouponListActivity.class, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_error).getVisibility());
		Backend.Rec shop = shop(user);
		server.add("coupon", "shop_id", shop.s("shop_id"), "title", "十元券", "status", "0");
		server.add("coupon", "shop_id", shop.s("shop_id"), "title", "五折券");
		click(a, R.id.ll_error);
		// Tapping the error view reloads the list in place and starts no other screen.
		assertNull(Jobs.next(a));
		assertEquals(View.GONE, a.findViewById(R.id.ll_error).getVisibility());
		// Both coupons are listed newest first, including the one stored with status 0.
		assertEquals(Arrays.asList("五折券", "十元券"), Jobs.rows((ListView) a.findViewById(R.id.listview), R.id.name));
		click(a, R.id.tv_right);
		// The right-hand button opens the form in add mode.
		assertEquals("add", Jobs.next(a).getStringExtra("coupon"));
	}

	@Test
	public void addCouponWithPhoto() throws Exception {
		Backend.Rec shop = shop(Jobs.login("13900150241"));
		RaiseCouponActivity a = Jobs.start(RaiseCouponActivity.class, new Intent().putExtra("coupon", "add"));
		String[] texts = { "开业券", "50", "30", "2020-01-01", "2099-12-31", "全场通用" };
		for (int i = 0; i < texts.length; i++)
			type(a, FIELDS[i], texts[i]);
		click(a, R.id.iv_image_raise);
		Jobs.pickPhoto(a);
		click(a, R.id.btn_start);

		assertEquals("添加成功", toast());
		assertTrue(a.isFinishing());
		Backend.Rec c = server.find("coupon", "title", "开业券");
		// All stored fields are joined into one string for a single assertion; a newly added
		// coupon ends with status 1.
		assertEquals(shop.s("shop_id") + " 50 30 2020-01-01 2099-12-31 全场通用 1", c.s("shop_id") + " " + c.s("market_price")
				+ " " + c.s("coupon_price") + " " + c.s("start_date") + " " + c.s("end_date") + " " + c.s("content") + " "
				+ c.s("status"));
		// The picked photo is uploaded, and its URL under the server's upload path is saved on the
		// coupon.
		assertTrue(c.s("images_url").startsWith(server.url() + "upload/"));
	}

	@Test
	public void editSwitchOffThenDeleteCoupon() {
		Backend.Rec shop = shop(Jobs.login("13900150242"));
		Backend.Rec c = server.add("coupon", "shop_id", shop.s("shop_id"), "title", "满减券", "market_price", "100",
				"coupon_price", "80", "start_date", "2020-01-01", "end_date", "2099-12-31", "content", "满百减二十");
		CouponListActivity list = Jobs.start(CouponListActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent toForm = Jobs.next(list);
		RaiseCouponActivity a = Jobs.start(RaiseCouponActivity.class, toForm);
		assertEquals("修改优惠券", text(a, R.id.title));
		assertEquals("满减券 100 80 满百减二十", text(a, R.id.edit_title) + " " + text(a, R.id.edit_old_price) + " "
				+ text(a, R.id.edit_new_price) + " " + text(a, R.id.edit_coupon_desc));
		// The switch starts on for a coupon stored without a status field; turning it off and
		// saving stores status 0.
		assertTrue(((CheckBox) a.findViewById(R.id.onoffcheckBox)).isChecked());
		type(a, R.id.edit_title, "满减大券");
		click(a, R.id.onoffcheckBox);
		click(a, R.id.btn_start);
		assertEquals("修改成功", toast());
		assertEquals("满减大券 0", c.s("title") + " " + c.s("status"));

		// Reopening the form with the same intent must show the switch off.
		RaiseCouponActivity again = Jobs.start(RaiseCouponActivity.class, toForm);
		assertFalse(((CheckBox) again.findViewById(R.id.onoffcheckBox)).isChecked());
		click(again, R.id.btn_end);
		assertEquals("删除成功", toast());
		assertTrue(again.isFinishing());
		// Deleting removes the record, so looking it up by id returns null.
		assertNull(server.find("coupon", "coupon_id", c.s("coupon_id")));
	}

	@Test
	public void couponFormChecks() throws Exception {
		shop(Jobs.login("13900150243"));
		RaiseCouponActivity a = Jobs.start(RaiseCouponActivity.class, new Intent().putExtra("coupon", "add"));
		String[] toasts = { "标题还没有填写哦！", "原价还没有填写哦！", "优惠价还没有填写哦！", "开始时间还没有填写哦！", "结束时间还没有填写哦！",
				"介绍还没有填写哦！" };
		// Each save attempt reports the first empty field. The field is then filled, the title
		// with its text and the rest with "1", so the next attempt reports the next field.
		for (int i = 0; i < toasts.length; i++) {
			click(a, R.id.btn_start);
			assertEquals(toasts[i], toast());
			type(a, FIELDS[i], i == 0 ? "无效券" : "1");
		}
		click(a, R.id.iv_image_raise);
		Jobs.pickPhoto(a);
		// A second photo pick is refused because the limit is one image.
		click(a, R.id.iv_image_raise);
		assertEquals("最多可以选择1张图片", toast());
		// No save follows the last fill, so every attempt was refused and no coupon was stored.
		assertNull(server.find("coupon", "title", "无效券"));
	}
}
