/*
 * Tests the goods detail screen, opened with a goods id in the good extra or with a parsed bean in
 * the product extra. The main test seeds a shop, one goods record and two photos. It then walks
 * the actions in order: favourite while logged out and then logged in, share, call, map and enter
 * shop. For each, it checks both the screen and the backend record the action touches. The other
 * tests cover goods whose shop or record does not exist.
 */
package com.oblemex.wifi.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.library.json.JSON;
import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.GoodListItemBean;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.merchant.detail.map.MapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import social.SocialShare;

@RunWith(RobolectricTestRunner.class)
public class FoodActivityTest {

	private static final Backend server = Jobs.server();

	@Before
	public void setUp() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	private static FoodActivity food(Backend.Rec goods) {
		return Jobs.start(FoodActivity.class, new Intent().putExtra("good", goods.s("goods_id")));
	}

	@Test
	public void goodsShowsItsShopAndLeadsToFavouriteShareCallMapAndShop() {
		Backend.Rec shop = server.add("shop", "title", "菜品小店", "address", "昭阳区望海公园", "phone", "08707654321",
				"point_x", "103.7058", "point_y", "27.3502");
		Backend.Rec g = server.add("goods", "shop_id", shop.s("shop_id"), "title", "过桥米线", "goods_price", "18",
				"market_price", "25", "content", "汤鲜", "preferential_info", "午市九折", "view_num", "6");
		for (String c : new String[] { "e57373", "64b5f6" })
			server.add("photo", "type", "goods", "extend_id", g.s("goods_id"), "file_url", server.url() + "upload/seed-" + c + ".png");
		FoodActivity a = food(g);
		assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_banner)).getAdapter().getCount());
		assertEquals("过桥米线", Jobs.text(a, R.id.tv_name));
		assertEquals("¥18", Jobs.text(a, R.id.tv_new_price));
		assertEquals("¥25", Jobs.text(a, R.id.tv_old_price));
		TextView old = (TextView) a.findViewById(R.id.tv_old_price);
		assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// view_num is seeded as 6 but the screen shows 7, so opening the page is expected to count
		// one view.
		assertEquals("7人浏览", Jobs.text(a, R.id.tv_browse));
		assertEquals("汤鲜午市九折", Jobs.text(a, R.id.tv_product_desc) + Jobs.text(a, R.id.tv_discount_desc));
		assertEquals("菜品小店", Jobs.text(a, R.id.tv_merchant_name));

		// Logged out, the favourite tap only toasts. After login, the same button stores a fav for
		// this goods id and swaps to the collected icon.
		Jobs.click(a, R.id.iv_right);
		assertEquals("您还未登录，请先登录后进行产品收藏", Jobs.toast());
		Backend.Rec user = Jobs.login("13900132001");
		Jobs.click(a, R.id.iv_right);
		assertEquals("收藏成功", Jobs.toast());
		assertEquals(g.s("goods_id"), server.find("fav", "user_id", user.s("id")).s("target_id"));
		ImageView icon = (ImageView) a.findViewById(R.id.iv_right);
		assertEquals(R.drawable.ic_collected, shadowOf(icon.getDrawable()).getCreatedFromResId());

		Jobs.click(a, R.id.iv_right_sec);
		assertEquals(server.url() + "share/goods/" + g.s("goods_id"), SocialShare.getLastShare().get("url"));
		// One share is expected to give the user a score of 5 and to take the shop's share_num,
		// not seeded, to 1.
		assertEquals("5", user.s("score"));
		assertEquals("1", shop.s("share_num"));

		Jobs.click(a, R.id.iv_phone);
		assertEquals("tel:08707654321", Jobs.next(a).getDataString());
		// The phone button dials through a tel: URI and adds one call to the shop's call_num.
		assertEquals("1", shop.s("call_num"));

		Jobs.click(a, R.id.tv_merchant_dizhi);
		Intent map = Jobs.next(a);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The map receives the shop's point_x as endLat and point_y as endLon.
		assertEquals("103.7058,27.3502", map.getStringExtra("endLat") + "," + map.getStringExtra("endLon"));

		Jobs.click(a, R.id.tv_enter);
		Intent enter = Jobs.next(a);
		assertEquals(MerchantDetailActivity.class.getName(), enter.getComponent().getClassName());
		assertEquals(shop.s("shop_id"), enter.getStringExtra("mer"));
	}

	@Test
	public void goodsWithoutShopOrIdCloses() {
		// shop_id 999999 matches no shop, so the screen toasts and finishes. An empty goods id
		// also finishes it.
		FoodActivity gone = food(server.add("goods", "shop_id", "999999", "title", "无店商品"));
		assertEquals("店铺不存在哦！", Jobs.toast());
		assertTrue(gone.isFinishing());
		assertTrue(Jobs.start(FoodActivity.class, new Intent().putExtra("good", "")).isFinishing());
	}

	@Test
	public void goodsNotFoundLeavesMapAndShopClosed() {
		// A goods id with no record leaves the screen open without a location, so the map tap only
		// toasts.
		FoodActivity byId = Jobs.start(FoodActivity.class, new Intent().putExtra("good", "999999"));
		Jobs.click(byId, R.id.tv_merchant_dizhi);
		assertEquals("商家未提供准确位置，无法定位到商家！", Jobs.toast());
		GoodListItemBean listed = JSON.parseObject("{\"goods_id\":\"999999\",\"title\":\"已删商品\"}", GoodListItemBean.class);
		// Opened from a list bean whose goods record is gone, the enter-shop tap starts no
		// activity.
		FoodActivity fromList = Jobs.start(FoodActivity.class, new Intent().putExtra("product", listed));
		Jobs.click(fromList, R.id.tv_enter);
		assertNull(Jobs.next(fromList));
	}
}
