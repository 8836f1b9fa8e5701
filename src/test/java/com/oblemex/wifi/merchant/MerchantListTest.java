/*
 * Tests cover the merchant list in three places: the home screen's nearby tab,
 * MerchantListActivity opened as a shortcut, and keyword search. Filter pop-ups for type, district
 * and sort are opened from their bar views. pick chooses a row from the pop-up shown last, so each
 * pick must follow the click that opened its pop-up. Two tests start their screen and open and
 * close each filter once inside a block synchronized on the server, then call Jobs.settle before
 * asserting. Results are read back as lists of row texts from Jobs.rows.
 */
package com.oblemex.wifi.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.common.search.SearchActivitiy;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.merchant.search.SearchMerchantActivity;
import com.oblemex.wifi.widget.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MerchantListTest {

	/**
	 * The backend is shared by all tests in the class, so assertions check for named shops with
	 * contains and indexOf rather than relying on exact list sizes where other shops could appear.
	 */
	private static final Backend server = Jobs.server();
	/**
	 * The Robolectric application gives access to the latest pop-up window and to the permission
	 * and location shadows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	/**
	 * Every shop gets a category, an area and a position; empty strings are passed for the
	 * position where distance plays no part.
	 */
	private Backend.Rec shop(String title, String sort, String area, String lng, String lat) {
		return server.add("shop", "title", title, "sort_id", sort, "area_id", area, "point_x", lng, "point_y", lat);
	}

	/** Picks the row showing the text in the filter pop-up shown last. */
	private void pick(int listId, String text) {
		// Only the most recent pop-up is read, so two picks in a row, such as a category and then
		// its subcategory, land in the same pop-up.
		View pop = shadowOf(app).getLatestPopupWindow().getContentView();
		Jobs.tap((ListView) pop.findViewById(listId), R.id.text, text);
	}

	private void open(View filters) {
		// Each filter view is clicked and its pop-up dismissed at once, in the order type,
		// district, sort.
		for (int id : new int[] { R.id.tv_type, R.id.tv_district, R.id.tv_sort }) {
			filters.findViewById(id).performClick();
			shadowOf(app).getLatestPopupWindow().dismiss();
		}
	}

	@Test
	public void nearbyTabFiltersByCategoryAreaAndSortWithDistance() {
		Backend.Rec a = shop("近处火锅", "2", "383", "103.7172", "27.3384");
		shop("远处火锅", "2", "384", "103.7312", "27.3139");
		shop("歌厅", "7", "383", "103.7172", "27.3384");
		// The last known GPS fix sits exactly on 近处火锅's position, so its distance shows as 0m. The
		// permission is granted and the provider enabled before the screen starts.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(27.3384);
		here.setLongitude(103.7172);
		here.setTime(System.currentTimeMillis());
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		HomeActivity home;
		synchronized (server) { // the filters are opened, and closed, before their lists come
			home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			home.findViewById(R.id.ll_nearby_merchant).performClick();
			// Idling the main looper runs the work posted by the tab switch before the new
			// fragment's views are looked up.
			shadowOf(Looper.getMainLooper()).idle();
			open(home.getCurrentFragment().getView());
		}
		Jobs.settle();
		Fragment f = home.getCurrentFragment();
		View v = f.getView();
		// The location label must equal the address the app's location helper resolved, and that
		// address must not be empty.
		assertEquals(BaseApp.mLocationUtil.getAddress(), ((TextView) v.findViewById(R.id.tv_location)).getText().toString());
		assertFalse(BaseApp.mLocationUtil.getAddress().isEmpty());
		ListView list = (ListView) v.findViewById(R.id.listview);

		v.findViewById(R.id.tv_type).performClick();
		pick(R.id.listview, "美食");
		pick(R.id.sublistview, "火锅");
		// Choosing 美食 and then its subcategory 火锅 retitles the list. The two shops with sort_id 2
		// remain, while the one with sort_id 7 is dropped.
		assertEquals("火锅", ((TextView) v.findViewById(R.id.title)).getText().toString());
		List<String> rows = Jobs.rows(list, R.id.name);
		assertTrue(rows.contains("近处火锅") && rows.contains("远处火锅") && !rows.contains("歌厅"));

		v.findViewById(R.id.tv_sort).performClick();
		pick(R.id.listview, "离我最近");
		rows = Jobs.rows(list, R.id.name);
		// Sorting by nearest puts the shop at the fix ahead of the farther one.
		assertTrue(rows.indexOf("近处火锅") < rows.indexOf("远处火锅"));
		List<String> distance = Jobs.rows(list, R.id.type);
		assertEquals("0m", distance.get(rows.indexOf("近处火锅")));
		// The farther shop lies 0.0245° north-south and 0.0140° east-west away, about 2.72 km and
		// 1.39 km. That gives about 3.06 km, shown as 3.1km.
		assertEquals("3.1km", distance.get(rows.indexOf("远处火锅")));

		v.findViewById(R.id.tv_district).performClick();
		pick(R.id.listview, "城关区");
		rows = Jobs.rows(list, R.id.name);
		// The district pick keeps the shop in area 383 and drops the one in area 384.
		assertTrue(rows.contains("近处火锅") && !rows.contains("远处火锅"));
		Jobs.tap(list, R.id.name, "近处火锅");
		// Tapping a row opens the detail screen with the shop id in the "mer" extra.
		assertEquals(a.s("shop_id"), Jobs.next(home).getStringExtra("mer"));
	}

	@Test
	public void shortcutListPagesOpensMerchantsAndGoodsAndSaysWhenEmpty() {
		// Eleven shops is one more than the ten rows of the first page, so scrolling to the end
		// must load a second page holding one row.
		for (int i = 0; i < 11; i++) {
			Backend.Rec s = shop("美甲店" + i, "12", "385", "", "");
			server.add("goods", "shop_id", s.s("shop_id"), "title", "美甲套餐" + i);
		}
		// as the home shortcut opens it
		MerchantListActivity a;
		synchronized (server) {
			// The "open" extra carries the category id 12, and "title" is expected both as the
			// screen title and as the type filter's label.
			a = Robolectric.buildActivity(MerchantListActivity.class,
					new Intent().putExtra("title", "美甲").putExtra("open", "12")).setup().get();
			open(a.getWindow().getDecorView());
		}
		Jobs.settle();
		assertEquals("美甲", Jobs.text(a, R.id.title));
		assertEquals("美甲", Jobs.text(a, R.id.tv_type));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(10, Jobs.rows(list, R.id.name).size());
		Jobs.scrollToEnd(list);
		List<String> rows = Jobs.rows(list, R.id.name);
		assertEquals(11, rows.size());

		// Each merchant row holds its own nested goods list; its first item opens that shop's only
		// goods record.
		int row = rows.indexOf("美甲店4") + list.getHeaderViewsCount();
		ListView goods = (ListView) list.getAdapter().getView(row, null, list).findViewById(R.id.list);
		goods.performItemClick(null, 0, 0);
		Intent food = Jobs.next(a);
		assertEquals(FoodActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("美甲套餐4", Jobs.text(Jobs.start(FoodActivity.class, food), R.id.tv_name));

		Jobs.click(a, R.id.tv_district);
		pick(R.id.listview, "郊区");
		// No seeded shop matches this district, so the error view shows the no-merchant text.
		assertEquals(a.getString(R.string.no_merchant_info), Jobs.text(a, R.id.tv_error));
		// The last sort and type picks run on the empty result with nothing asserted, so they only
		// have to complete without throwing.
		Jobs.click(a, R.id.tv_sort);
		pick(R.id.listview, "人气最高");
		Jobs.click(a, R.id.tv_type);
		pick(R.id.listview, "美食");
	}

	@Test
	public void nearbyPullThatCannotConnectHidesTheRefreshRow() {
		HomeActivity home = Jobs.start(HomeActivity.class, null);
		Jobs.click(home, R.id.ll_nearby_merchant);
		RefreshListView list = (RefreshListView) home.getCurrentFragment().getView().findViewById(R.id.listview);
		// Constants.URL_MERCHANT_LIST is a static field, so it is restored in finally to keep
		// later tests on the real address.
		String url = Constants.URL_MERCHANT_LIST;
		Constants.URL_MERCHANT_LIST = "http://127.0.0.1:1/shop/index"; // nothing listens there
		try {
			list.refresh();
			Jobs.settle();
		} finally {
			Constants.URL_MERCHANT_LIST = url;
		}
		// Adapter position 0 is the refresh row; a negative top padding means it has been pushed
		// out of sight after the failed pull.
		assertTrue(list.getAdapter().getView(0, null, list).getPaddingTop() < 0);
	}

	@Test
	public void searchByKeywordKeepsAndClearsTheHistory() {
		shop("搜寻甲店", "3", "383", "", "");
		shop("搜寻乙店", "3", "383", "", "");
		Intent intent = new Intent().putExtra("flag", SearchActivitiy.FLAG_MERCHANT); // as the lists open it
		ActivityController<SearchActivitiy> c = Robolectric.buildActivity(SearchActivitiy.class, intent).setup();
		SearchActivitiy s = c.get();
		Jobs.click(s, R.id.tv_search);
		// Searching with an empty keyword shows a toast instead of starting the result screen.
		assertEquals("请输入要搜索的关键字!", Jobs.toast());
		Jobs.type(s, R.id.edit_search, "搜寻");
		Jobs.click(s, R.id.tv_search);
		SearchMerchantActivity found = Jobs.start(SearchMerchantActivity.class, Jobs.next(s));
		ListView list = (ListView) found.findViewById(R.id.listview);
		// Both matches are listed, newest first.
		assertEquals("[搜寻乙店, 搜寻甲店]", Jobs.rows(list, R.id.name).toString());
		Jobs.click(found, R.id.fl_search); // the search bar goes back
		assertTrue(found.isFinishing());
		// The first search screen is taken through pause, stop and destroy before a new one is
		// built, and the new one must list the saved keyword.
		c.pause().stop().destroy();

		c = Robolectric.buildActivity(SearchActivitiy.class, intent).setup();
		s = c.get();
		ListView history = (ListView) s.findViewById(R.id.listview);
		// The history lists the saved keyword, followed by a row that clears the history.
		assertEquals("[搜寻, 清除搜索记录]", Jobs.rows(history, R.id.text).toString());
		Jobs.tap(history, R.id.text, "搜寻");
		// Tapping a history entry starts the search with that keyword in the "search" extra.
		assertEquals("搜寻", Jobs.next(s).getStringExtra("search"));
		Jobs.type(s, R.id.edit_search, "无此商家");
		Jobs.click(s, R.id.tv_search);
		SearchMerchantActivity none = Jobs.start(SearchMerchantActivity.class, Jobs.next(s));
		assertEquals(none.getString(R.string.no_merchant_info), Jobs.text(none, R.id.tv_error));
		// Tapping the clear row erases the history, so a freshly built search screen lists
		// nothing.
		Jobs.tap(history, R.id.text, "清除搜索记录");
		c.pause().stop().destroy();
		s = Robolectric.buildActivity(SearchActivitiy.class, intent).setup().get();
		assertEquals(0, ((ListView) s.findViewById(R.id.listview)).getCount());
	}
}
