/*
 * Tests the home tab of HomeActivity: shortcut pages, banners, the recommended-merchant list with
 * its pull refresh, and the update dialog. Each test starts logged out and opens the tab through
 * home(). A tap's destination is read as the next intent started by the fragment's activity. Pager
 * pages come from calling the adapter's instantiateItem into a throwaway FrameLayout, so pages off
 * screen can be clicked without a swipe.
 */
package com.oblemex.wifi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.app.AppActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.AppInfonBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.common.web.WebActivity;
import com.oblemex.wifi.coupon.detail.CouponDetailActivity;
import com.oblemex.wifi.merchant.MerchantListActivity;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.view.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

	private static final Backend server = Jobs.server();

	@Before
	public void setUp() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	/** HomeActivity with its Home tab chosen. */
	private static Fragment home() {
		HomeActivity a = Jobs.start(HomeActivity.class, null);
		Jobs.click(a, R.id.ll_index);
		return a.getCurrentFragment();
	}

	private static Intent next(Fragment f) {
		return Jobs.next(f.getActivity());
	}

	/** The update dialog shown, or null. */
	private static Dialog update() {
		// Only a CustomDialog counts as the update prompt, so other dialogs shown in a test are
		// ignored. The first match is returned.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof CustomDialog)
				return d;
		return null;
	}

	private static String screen(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void shortcutsInPagesOpenTheirScreens() {
		for (int i = 0; i < 12; i++) // 5 given shortcuts + 12 make three pages of 8
			server.add("homeapp", "title", i == 3 ? "第二页美食" : "快捷" + i, "open_type", i == 3 ? "shop" : "none",
					"open_content", "2");
		Fragment f = home();
		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.app_vp_banner);
		// The seeded record at index 3 is the only one with open type shop. Every other seeded
		// record has open type none.
		assertEquals(3, pager.getAdapter().getCount());
		Map<String, AppInfonBean> seen = new HashMap<String, AppInfonBean>();
		int shown = 0;
		for (int p = 0; p < 3; p++) {
			View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(f.getActivity()), p);
			GridView grid = (GridView) page.findViewById(R.id.grid);
			shown += grid.getCount();
			for (int i = 0; i < grid.getCount(); i++) {
				AppInfonBean app = (AppInfonBean) grid.getItemAtPosition(i);
				seen.put(app.getTitle(), app);
				grid.performItemClick(null, i, 0);
				Intent next = next(f);
				// Each open type has its own expectation. App opens AppActivity, browser passes
				// its api url as the url extra, and shop passes title and open content as extras.
				// Any other type is expected to start nothing.
				if (app.getOpen_type().equals("app"))
					assertEquals(AppActivity.class.getName(), screen(next));
				else if (app.getOpen_type().equals("browser"))
					assertEquals(app.getApi_url(), next.getStringExtra("url"));
				else if (app.getOpen_type().equals("shop"))
					assertEquals(app.getTitle() + app.getOpen_content(),
							next.getStringExtra("title") + next.getStringExtra("open"));
				else
					assertNull(next);
			}
		}
		// Seventeen distinct titles alongside 17 grid items show that no shortcut is missing.
		assertEquals(17, seen.size());
		assertEquals(17, shown); // no shortcut on two pages
		assertTrue(seen.containsKey("第二页美食"));
	}

	@Test
	public void eachBannerOpensItsTarget() {
		Backend.Rec shop = server.add("shop", "title", "横幅商家");
		Backend.Rec goods = server.add("goods", "shop_id", shop.s("shop_id"), "title", "横幅商品");
		Backend.Rec coupon = server.add("coupon", "shop_id", shop.s("shop_id"), "title", "横幅券");
		server.add("ad", "type", "index", "title", "应用", "open_type", "app");
		server.add("ad", "type", "index", "title", "券", "open_type", "coupon_detail", "open_content", coupon.s("coupon_id"));
		server.add("ad", "type", "index", "title", "店", "open_type", "shop_detail", "open_content", shop.s("shop_id"));
		server.add("ad", "type", "index", "title", "品", "open_type", "goods_detail", "open_content", goods.s("goods_id"));
		// Each entry holds the expected screen class followed by the expected extra value. The
		// shop and browser entries match ads this test does not seed, which is why it requires at
		// least 6 pages at the end.
		Map<String, String> want = new HashMap<String, String>();
		want.put("shop", MerchantListActivity.class.getName() + "推荐商家");
		want.put("browser", WebActivity.class.getName() + server.url() + "share/ad/2");
		want.put("app", AppActivity.class.getName());
		want.put("coupon_detail", CouponDetailActivity.class.getName() + coupon.s("coupon_id"));
		want.put("shop_detail", MerchantDetailActivity.class.getName() + shop.s("shop_id"));
		want.put("goods_detail", FoodActivity.class.getName() + goods.s("goods_id"));
		Fragment f = home();
		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.vp_banner);
		int n = 0;
		// Only index-type ads are counted, in the order the backend lists them. The test relies on
		// the pager showing them in that same order.
		for (Backend.Rec ad : server.list("ad")) {
			if (!ad.s("type").equals("index"))
				continue;
			View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(f.getActivity()), n++);
			page.findViewById(R.id.image).performClick();
			Intent next = next(f);
			// Joins all five extras and strips the literal null of the absent ones, so one
			// comparison checks whichever extra each type sets.
			String extra = next.getStringExtra("banner") + next.getStringExtra("url") + next.getStringExtra("CouponId")
					+ next.getStringExtra("mer") + next.getStringExtra("good");
			assertEquals(want.get(ad.s("open_type")), screen(next) + extra.replace("null", ""));
		}
		assertTrue(n >= 6);
	}

	@Test
	public void recommendedMerchantsRefreshAndOpen() {
		server.add("shop", "title", "首页推荐甲", "view_num", "90001");
		Fragment f = home();
		ListView list = (ListView) f.getView().findViewById(R.id.listview);
		int head = list.getHeaderViewsCount();
		assertEquals("首页推荐甲", ((MerchantItemBean) list.getItemAtPosition(head)).getTitle());
		assertNull(update()); // the version is up to date

		Backend.Rec b = server.add("shop", "title", "首页推荐乙", "view_num", "90002");
		long t = SystemClock.uptimeMillis();
		// A press at y 10, a move to 900 and a release, fed straight to the list's onTouchEvent,
		// form the long downward drag that refreshes it.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 10 },
				{ MotionEvent.ACTION_MOVE, 900 }, { MotionEvent.ACTION_UP, 900 } })
			list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0)); // the pull, as the list gets it
		Jobs.settle();
		// The shop with view_num 90002 now leads, so the refresh fetched the list again.
		assertEquals("首页推荐乙", ((MerchantItemBean) list.getItemAtPosition(head)).getTitle());
		list.performItemClick(null, head, 0);
		assertEquals(b.s("shop_id"), next(f).getStringExtra("mer"));
	}

	@Test
	public void newerVersionOnTheServerShowsTheUpdateDialog() {
		// The first update record's version code is raised to 99 only while the tab starts. It is
		// reset to 0 in finally so other tests find no newer version.
		Backend.Rec update = server.list("update").get(0);
		update.put("version_code", "99");
		Fragment f;
		try {
			f = home();
		} finally {
			update.put("version_code", "0");
		}
		View dialog = update().getWindow().getDecorView();
		assertEquals("检测到新版本！", ((TextView) dialog.findViewById(R.id.dlg_title)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent view = next(f);
		assertEquals(Intent.ACTION_VIEW + update.s("download_url"), view.getAction() + view.getDataString());
	}
}
