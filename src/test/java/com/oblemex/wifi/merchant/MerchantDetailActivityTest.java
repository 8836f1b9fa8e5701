/*
 * Robolectric tests drive the merchant detail screen against the shared backend. setUp seeds a
 * shop with two photos, and each test opens the screen with that shop's id in the "mer" extra. The
 * tests then click views and check both the rendered text and the records the backend holds
 * afterwards. Tabs swap the current fragment, so tabList looks the inner list up again after every
 * tab click. Screens the detail screen leads to are checked through the intent Jobs.next returns,
 * and some are then started from that intent.
 */
package com.oblemex.wifi.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.merchant.detail.map.MapActivity;
import com.oblemex.wifi.coupon.detail.CouponDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import social.SocialShare;

@RunWith(RobolectricTestRunner.class)
public class MerchantDetailActivityTest {

	/**
	 * Every test in the class shares one backend, so records from earlier tests remain; the
	 * assertions find their own rows by id or title rather than by totals.
	 */
	private static final Backend server = Jobs.server();
	private Backend.Rec shop;

	@Before
	public void setUp() {
		// Clearing the user and token makes each test start as a guest, which favouriteNeedsLogin
		// needs for its first toast.
		BaseApp.mUserBean = null;
		BaseApp.token = "";
		shop = server.add("shop", "title", "昭阳小馆", "address", "昭阳区人民政府旁", "phone", "08701234567",
				"service_time", "9:00-21:00", "consumption", "50元", "about_us", "本地家常菜", "point_x", "103.7172",
				"point_y", "27.3384");
		// The two photo records are tied to the shop through extend_id, which is why the banner
		// pager is expected to hold exactly two pages.
		for (String c : new String[] { "e57373", "64b5f6" })
			server.add("photo", "type", "shop", "extend_id", shop.s("shop_id"), "file_url", server.url() + "upload/seed-" + c + ".png");
	}

	/** As the merchant lists open it. */
	private MerchantDetailActivity detail(Backend.Rec s) {
		return Jobs.start(MerchantDetailActivity.class, new Intent().putExtra("mer", s.s("shop_id")));
	}

	/**
	 * The list belongs to whichever tab fragment is current, so a ListView found before a tab
	 * click is not the one shown after it.
	 */
	private static ListView tabList(MerchantDetailActivity a) {
		return (ListView) a.getCurrentFragment().getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
	}

	@Test
	public void showsPhotosGoodsCouponsAndAbout() {
		server.add("goods", "shop_id", shop.s("shop_id"), "title", "酸菜鱼");
		server.add("goods", "shop_id", shop.s("shop_id"), "title", "水煮肉片", "market_price", "38");
		Backend.Rec on = server.add("coupon", "shop_id", shop.s("shop_id"), "title", "九折券");
		server.add("coupon", "shop_id", shop.s("shop_id"), "title", "过期券", "end_date", "2000-01-01");
		MerchantDetailActivity a = detail(shop);
		assertEquals("商家详情", Jobs.text(a, R.id.title));
		assertEquals("昭阳小馆", Jobs.text(a, R.id.tv_merchant_name));
		assertEquals("昭阳区人民政府旁", Jobs.text(a, R.id.tv_merchant_location));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_banner)).getAdapter().getCount());

		ListView goods = tabList(a);
		// Header and footer views are subtracted so that only the two goods rows are counted.
		assertEquals(2, goods.getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount());
		// The ListView wraps its adapter to add headers, so the inner adapter is taken to build
		// rows by data position.
		ListAdapter rows = ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter();
		View row = rows.getView(0, null, goods); // 水煮肉片's row, recycled for 酸菜鱼 without a market price
		assertEquals("", ((TextView) rows.getView(1, row, goods).findViewById(R.id.old_price)).getText().toString());
		// The position is offset by the header count; data position 0 is the goods added last, so
		// the list is expected newest first, as the FoodActivity title check confirms.
		goods.performItemClick(null, goods.getHeaderViewsCount(), 0);
		Intent food = Jobs.next(a);
		assertEquals(FoodActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("水煮肉片", Jobs.text(Jobs.start(FoodActivity.class, food), R.id.tv_name));

		Jobs.click(a, R.id.tv_deals);
		ListView deals = tabList(a);
		deals.performItemClick(null, deals.getHeaderViewsCount(), 0); // the newest: expired
		assertEquals("优惠券已过期！", Jobs.toast());
		// The expired coupon only raises a toast, so no activity is expected to start.
		assertNull(Jobs.next(a));
		deals.performItemClick(null, deals.getHeaderViewsCount() + 1, 0);
		Intent coupon = Jobs.next(a);
		assertEquals(CouponDetailActivity.class.getName(), coupon.getComponent().getClassName());
		// The coupon detail screen gets the id under the "CouponId" extra, not "mer".
		assertEquals(on.s("coupon_id"), coupon.getStringExtra("CouponId"));

		Jobs.click(a, R.id.tv_about);
		assertEquals("营业时间：9:00-21:00\n人均消费：50元", Jobs.text(a, R.id.tv_merchant_on_time));
		assertEquals("本地家常菜", Jobs.text(a, R.id.tv_merchant_desc));
		// This shop has a consumption value but no service_time, so the about text holds only the
		// per-person line, with no empty opening-hours line.
		MerchantDetailActivity only = detail(server.add("shop", "title", "只有人均", "consumption", "30元"));
		Jobs.click(only, R.id.tv_about);
		assertEquals("人均消费：30元", Jobs.text(only, R.id.tv_merchant_on_time));
	}

	@Test
	public void favouriteNeedsLogin() {
		MerchantDetailActivity a = detail(shop);
		Jobs.click(a, R.id.iv_right);
		assertEquals("您还未登录，请先登录后进行产品收藏", Jobs.toast());
		// The same screen is clicked again after login without being reopened, so the favourite
		// action must read the login state at click time.
		Backend.Rec user = Jobs.login("13900131001");
		Jobs.click(a, R.id.iv_right);
		assertEquals("收藏成功", Jobs.toast());
		// The favourite is stored as a fav record whose target_id is the shop id.
		assertEquals(shop.s("shop_id"), server.find("fav", "user_id", user.s("id")).s("target_id"));
		ImageView icon = (ImageView) a.findViewById(R.id.iv_right);
		// After a successful favourite the right-hand icon shows the collected drawable.
		assertEquals(R.drawable.ic_collected, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareCountsTheShare() {
		MerchantDetailActivity a = detail(shop);
		Jobs.click(a, R.id.iv_right_sec);
		// The shared link is the server URL plus "share/shop/" plus the shop id.
		assertEquals(server.url() + "share/shop/" + shop.s("shop_id"), SocialShare.getLastShare().get("url"));
		// The stored shop's share_num rises from unset to "1" after one share.
		assertEquals("1", shop.s("share_num"));
	}

	@Test
	public void callDialsAndCountsUnlessThereIsNoPhone() {
		MerchantDetailActivity a = detail(shop);
		Jobs.click(a, R.id.iv_phone);
		Intent dial = Jobs.next(a);
		// The action and the data URI are joined so one assertion checks both the dial action and
		// the tel: number.
		assertEquals(Intent.ACTION_DIAL + "tel:08701234567", dial.getAction() + dial.getDataString());
		assertEquals("1", shop.s("call_num"));
		// A shop with no phone field and an id that matches no record (next) must both start
		// nothing when the phone icon is clicked.
		MerchantDetailActivity none = detail(server.add("shop", "title", "无电话"));
		Jobs.click(none, R.id.iv_phone);
		assertNull(Jobs.next(none));
		MerchantDetailActivity gone = Jobs.start(MerchantDetailActivity.class, new Intent().putExtra("mer", "999999"));
		Jobs.click(gone, R.id.iv_phone);
		assertNull(Jobs.next(gone));
	}

	@Test
	public void mapShowsTheMarkerWithTheAddressOrSaysThereIsNoPosition() {
		MerchantDetailActivity a = detail(shop);
		Jobs.click(a, R.id.tv_merchant_dizhi);
		MapActivity map = Jobs.start(MapActivity.class, Jobs.next(a));
		BaiduMap m = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The marker takes its latitude from point_y and its longitude from point_x; both are
		// compared within 1e-6.
		assertEquals(27.3384, m.getMarkers().get(0).getPosition().latitude, 1e-6);
		assertEquals(103.7172, m.getMarkers().get(0).getPosition().longitude, 1e-6);
		map.findViewById(R.id.bmapView).performClick(); // the marker sits in the middle
		// The info window shown on the marker holds the shop's address.
		assertEquals("昭阳区人民政府旁", ((TextView) m.getInfoWindow().getView()).getText().toString());

		MerchantDetailActivity none = detail(server.add("shop", "title", "无位置"));
		Jobs.click(none, R.id.tv_merchant_dizhi);
		Jobs.start(MapActivity.class, Jobs.next(none));
		// The no-position toast comes from MapActivity itself, so the map screen is started from
		// the intent before the toast is checked.
		assertTrue(ShadowToast.showedToast("商家的地理位置信息未提供，无法定位到商家！"));
	}
}
