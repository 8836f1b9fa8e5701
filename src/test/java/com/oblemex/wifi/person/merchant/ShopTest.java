/*
 * Robolectric tests that drive the shop screens against the Backend returned by Jobs.server().
 * They cover the create and edit form with its type and area pickers, the map screen, the photo
 * picker, the manager screen and the statistics screen. Each test seeds records with server.add,
 * drives the activities through the Jobs helpers, then checks the toast and the records the server
 * holds. The shop id saved under "shopId" links the screens: setUp empties it and shop() fills it.
 * map() must come before confirm(), because confirm() answers the request that map() left queued
 * on the form.
 */
package com.oblemex.wifi.person.merchant;

import static com.oblemex.wifi.Jobs.click;
import static com.oblemex.wifi.Jobs.text;
import static com.oblemex.wifi.Jobs.toast;
import static com.oblemex.wifi.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.person.merchant.map.MapActivity;
import com.oblemex.wifi.person.merchant.raise.RaiseMerchantActivity;
import com.oblemex.wifi.person.merchant.statistical.StatisticalActivity;
import com.oblemex.wifi.person.product.raise.ImageGridviewActivity;
import com.oblemex.wifi.utils.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Create and edit my shop (photos, map position), its status, counts and statistics. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Static, so every test in the class shares one Backend; each test logs in with its own mobile
	 * number, so finds by user_id only match that test's rows.
	 */
	private static final Backend server = Jobs.server();
	private MySharedPreferences msp;

	@Before
	public void setUp() {
		// A fresh preferences wrapper each test; setting "shopId" to "" means tests that never
		// call shop() start with no shop, which managerEntriesNeedAShop depends on for its "no
		// shop" toasts.
		msp = new MySharedPreferences(RuntimeEnvironment.getApplication());
		msp.putString("shopId", "");
	}

	/** A logged-in owner whose shop (at the town hall, one photo) the server holds; shopId saved. */
	private Backend.Rec shop(String mobile) {
		// point_x holds the longitude (103.7172) and point_y the latitude (27.3384), as the edit
		// test's assertions show; view_num 7, call_num 3 and share_num 2 are what the statistics
		// test reads back as "7 3 2".
		Backend.Rec s = server.add("shop", "user_id", Jobs.login(mobile).s("id"), "title", "老店", "sort_id", "2",
				"area_id", "383", "phone", "08701234567", "address", "人民政府旁", "service_time", "9:00-21:00",
				"consumption", "30", "contacts", "王", "about_us", "老字号", "point_x", "103.7172", "point_y", "27.3384",
				"view_num", "7", "call_num", "3", "share_num", "2");
		// Exactly one stored photo, linked by type "shop" and extend_id equal to the shop id, so
		// photos() starts at 1 and the picker's net tab shows one cell.
		server.add("photo", "type", "shop", "extend_id", s.s("shop_id"), "file_url", server.url() + "upload/none.png");
		// The screens find the shop through this saved id, so it must be set before any manager or
		// form activity starts.
		msp.putString("shopId", s.s("shop_id"));
		return s;
	}

	/**
	 * Scans every photo record and counts those with type "shop" whose extend_id equals the shop's
	 * id; returns 0 when none match, e.g. right after the net-tab delete.
	 */
	private int photos(Backend.Rec shop) {
		int n = 0;
		for (Backend.Rec p : server.list("photo"))
			if (p.s("type").equals("shop") && p.s("extend_id").equals(shop.s("shop_id")))
				n++;
		return n;
	}

	/** 美食 > 小吃快餐 in the two-level picker (row 0 is the "全部分类" entry). */
	private void pickType(Activity a) {
		click(a, R.id.tv_merchant_classify);
		// The type picker is a popup window rather than a dialog, so it is fetched as the
		// application's latest popup; position 1 in each list skips the leading "all" row.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		((ListView) pop.findViewById(R.id.sublistview)).performItemClick(null, 1, 0);
		// These two picks are what the create test later expects to be saved as sort_id 3.
		assertEquals("小吃快餐", text(a, R.id.tv_merchant_classify));
	}

	private void pickArea(Activity a) {
		click(a, R.id.tv_merchant_area);
		// Unlike the type picker, the area picker is a dialog.
		ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// Makes sure position 2 exists before clicking it, so a short area list fails here with a
		// clear assertion.
		assertTrue(areas.getCount() > 2);
		areas.performItemClick(null, 2, 0);
		// This pick is what the create test later expects to be saved as area_id 385.
		assertEquals("开发区", text(a, R.id.tv_merchant_area));
	}

	/** Opens the map from the form as its button does. */
	private MapActivity map(Activity form) {
		click(form, R.id.iv_location);
		// peekNextStartedActivity leaves the intent queued, so confirm() can take the same intent
		// with Jobs.next(form) as the request to answer.
		return Jobs.start(MapActivity.class, shadowOf(form).peekNextStartedActivity());
	}

	/** Confirms the map and hands its result back to the form. */
	private void confirm(MapActivity map, Activity form) {
		click(map, R.id.tv_right_bar);
		// receiveResult needs the form's original request intent to route the answer; the result
		// code and data are copied from what the map set on its own shadow.
		shadowOf(form).receiveResult(Jobs.next(form), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
	}

	@Test
	public void createShopWithTypeAreaMapAddressAndPhoto() throws Exception {
		// the device stands in the city, so the map's address search knows it
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(27.3384);
		here.setLongitude(103.7172);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
		// The fix is simulated before startDefault() and settled after it, so the location lookup
		// runs with the position already available.
		BaseApp.mLocationUtil.startDefault();
		Jobs.settle();

		Backend.Rec user = Jobs.login("13900150036");
		// The "createShop" extra puts the form in create mode, which the "创建店铺" title confirms.
		RaiseMerchantActivity a = Jobs.start(RaiseMerchantActivity.class, new Intent().putExtra("createShop", "createShop"));
		assertEquals("创建店铺", text(a, R.id.title));
		type(a, R.id.edit_merchant_name, "新开小吃店");
		pickType(a);
		pickArea(a);
		type(a, R.id.edit_business_hours, "8:00-20:00");
		type(a, R.id.edit_consumption, "25");
		type(a, R.id.edit_business_contacts, "李");
		type(a, R.id.edit_merchant_phone, "13900150036");
		type(a, R.id.edit_merchant_about, "现做小吃");
		MapActivity map = map(a);
		// A place name is searched on the map; after confirm() the form's address field holds that
		// name.
		type(map, R.id.edit_location, "望海公园");
		click(map, R.id.btn_search);
		confirm(map, a);
		assertEquals("望海公园", text(a, R.id.edit_merchant_address));
		click(a, R.id.iv_image_raise);
		Jobs.pickPhoto(a);
		click(a, R.id.btn_submit);

		assertEquals("店铺信息保存成功", toast());
		assertTrue(a.isFinishing());
		Backend.Rec shop = server.find("shop", "user_id", user.s("id"));
		assertEquals(shop.s("shop_id"), msp.getString("shopId"));
		// Joined with "|" so one assertion reports every field; sort_id 3 and area_id 385 come
		// from the pickType and pickArea choices.
		assertEquals("新开小吃店|3|385|望海公园|13900150036", shop.s("title") + "|" + shop.s("sort_id") + "|"
				+ shop.s("area_id") + "|" + shop.s("address") + "|" + shop.s("phone"));
		// The saved point is the search result's, not the device fix of 27.3384, 103.7172; the
		// 1e-9 delta absorbs parsing the stored strings.
		assertEquals(27.3502, Double.parseDouble(shop.s("point_y")), 1e-9);
		assertEquals(103.7058, Double.parseDouble(shop.s("point_x")), 1e-9);
		assertEquals(1, photos(shop));
	}

	@Test
	public void editShopPhotosAndMarkerPosition() throws Exception {
		// Starts with one stored photo and the point from shop(), so the marker drag begins at the
		// seeded position.
		Backend.Rec shop = shop("13900150037");
		MerchantManagerActivity manager = Jobs.start(MerchantManagerActivity.class, null);
		click(manager, R.id.tv_merchant_detail);
		// Peeked rather than taken, so the manager's queue still holds the intent to the form.
		Intent toForm = shadowOf(manager).peekNextStartedActivity();
		RaiseMerchantActivity a = Jobs.start(RaiseMerchantActivity.class, toForm);
		assertEquals("老店", text(a, R.id.edit_merchant_name));
		type(a, R.id.edit_merchant_name, "老店新张");

		// photos: the net tab deletes the stored one, the local tab takes a new one
		click(a, R.id.iv_image_raise);
		ImageGridviewActivity picker = Jobs.start(ImageGridviewActivity.class, shadowOf(a).peekNextStartedActivity());
		GridView net = (GridView) picker.getCurrentFragment().getView().findViewById(R.id.gridview);
		assertEquals(1, net.getAdapter().getCount());
		// The delete reaches the server straight away, before the form is submitted, which is why
		// photos() drops to 0 here.
		net.getAdapter().getView(0, null, net).findViewById(R.id.delete).performClick();
		Jobs.settle();
		assertEquals("暂无数据！", toast());
		assertEquals(0, photos(shop));
		// Switching to the local tab replaces the current fragment, so its grid is looked up again
		// rather than reusing the net one.
		click(picker, R.id.tv_left);
		GridView local = (GridView) picker.getCurrentFragment().getView().findViewById(R.id.gridview);
		local.getAdapter().getView(0, null, local).findViewById(R.id.image).performClick();
		Jobs.pickPhoto(picker);
		picker.getCurrentFragment().getView().findViewById(R.id.ll_publish).performClick();
		// Jobs.next(a) takes the picker intent that was only peeked when the picker started.
		shadowOf(a).receiveResult(Jobs.next(a), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		// position: drag the marker from the stored point
		MapActivity map = map(a);
		MapView mv = (MapView) map.findViewById(R.id.bmapView);
		// The gesture starts from the centre of the map view, where the marker for the stored
		// point is expected.
		float x = mv.getWidth() / 2f, y = mv.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// All three events share downTime t so they form one gesture: down at the centre, a move
		// of +60, -40 after 50 ms, and up at the same spot after 100 ms.
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 60, y - 40, 0));
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 60, y - 40, 0));
		Jobs.settle();
		// The test does not predict the dropped coordinates; it reads them from the first marker
		// and compares them with what the form saves.
		LatLng dropped = mv.getMap().getMarkers().get(0).getPosition();
		assertEquals("昭通市昭阳区人民政府", text(map, R.id.edit_location));
		confirm(map, a);
		click(a, R.id.btn_submit);

		assertEquals("店铺信息保存成功", toast());
		assertEquals("老店新张", shop.s("title"));
		// The saved fields must equal the double's string form exactly, so no rounding may happen
		// between the marker and the record.
		assertEquals("" + dropped.latitude, shop.s("point_y"));
		assertEquals("" + dropped.longitude, shop.s("point_x"));
		// One photo: the stored one was deleted in the net tab and one new photo was taken in the
		// local tab.
		assertEquals(1, photos(shop));
	}

	@Test
	public void managerShowsStatusAndCounts() {
		Backend.Rec shop = shop("13900150038");
		server.add("goods", "shop_id", shop.s("shop_id"), "title", "甲");
		// The second goods carries status "0" and is still counted, so the product count reads 2.
		server.add("goods", "shop_id", shop.s("shop_id"), "title", "乙", "status", "0");
		server.add("coupon", "shop_id", shop.s("shop_id"), "title", "券");
		// Changed on the record before the manager starts, so its first load already shows the
		// pending status.
		shop.put("status", "0");
		MerchantManagerActivity a = Jobs.start(MerchantManagerActivity.class, null);
		assertEquals("审核中", text(a, R.id.tv_merchant_status));
		assertEquals("2个", text(a, R.id.tv_merchant_product));
		assertEquals("1张", text(a, R.id.tv_merchant_discount));
	}

	@Test
	public void statisticsShowTheShopsCounts() {
		Backend.Rec shop = shop("13900150039");
		// One fav record targeting the shop gives the collect count of 1; the other three counts
		// come from shop().
		server.add("fav", "user_id", "0", "type", "shop", "target_id", shop.s("shop_id"));
		MerchantManagerActivity manager = Jobs.start(MerchantManagerActivity.class, null);
		click(manager, R.id.tv_merchant_statistical);
		Intent next = Jobs.next(manager);
		// The intent is checked before the activity is started, so a wrong target fails on the
		// class name rather than inside StatisticalActivity.
		assertEquals(StatisticalActivity.class.getName(), next.getComponent().getClassName());
		StatisticalActivity a = Jobs.start(StatisticalActivity.class, next);
		assertEquals("7 3 2 1", text(a, R.id.tv_browse) + " " + text(a, R.id.tv_call) + " " + text(a, R.id.tv_share)
				+ " " + text(a, R.id.tv_collect));
	}

	@Test
	public void managerEntriesNeedAShop() {
		Backend.Rec user = Jobs.login("13900150040");
		MerchantManagerActivity a = Jobs.start(MerchantManagerActivity.class, null);
		// With "shopId" empty, each entry must toast and start nothing, which
		// assertNull(Jobs.next(a)) checks each time.
		for (int id : new int[] { R.id.rl_merchant_product, R.id.rl_merchant_discount, R.id.tv_merchant_statistical }) {
			click(a, id);
			assertEquals("您还没有自己的店铺哦！", toast());
			assertNull(Jobs.next(a));
		}
		// the detail page creates the shop, stores its id and returns OK: the manager loads it
		click(a, R.id.tv_merchant_detail);
		// The record and the saved id exist before RESULT_OK is delivered, so the manager's reload
		// on that result finds the new shop; the record has no status field and is expected to
		// show as reviewed.
		msp.putString("shopId", server.add("shop", "user_id", user.s("id"), "title", "新店").s("shop_id"));
		shadowOf(a).receiveResult(Jobs.next(a), Activity.RESULT_OK, null);
		Jobs.settle();
		assertEquals("已审核", text(a, R.id.tv_merchant_status));
	}

	/**
	 * Taps submit and expects exactly this toast, which is how each validation step reports the
	 * first field still missing.
	 */
	private static void submit(Activity a, String expected) {
		click(a, R.id.btn_submit);
		assertEquals(expected, toast());
	}

	@Test
	public void shopFormChecks() throws Exception {
		Backend.Rec user = Jobs.login("13900150041");
		RaiseMerchantActivity a;
		// Both taps happen inside the block, before Jobs.settle(), so they run before the type and
		// area lists have loaded.
		synchronized (server) {
			// type and area tapped while their lists are still on the way; pickType/pickArea tap again
			a = Robolectric.buildActivity(RaiseMerchantActivity.class, new Intent().putExtra("createShop", "createShop"))
					.setup().get();
			a.findViewById(R.id.tv_merchant_classify).performClick();
			a.findViewById(R.id.tv_merchant_area).performClick();
		}
		Jobs.settle();
		// The checks report one field at a time in a fixed order: name, type, hours, consumption,
		// contacts, phone, phone format, address, area, about.
		submit(a, "您还没有填写店铺名称哦！");
		type(a, R.id.edit_merchant_name, "店");
		submit(a, "您还没有选择店铺类型哦！");
		pickType(a);
		submit(a, "您还没有填写服务时间哦！");
		type(a, R.id.edit_business_hours, "全天");
		submit(a, "您还没有填写人均消费哦！");
		type(a, R.id.edit_consumption, "9");
		submit(a, "您还没有填写联系人哦！");
		type(a, R.id.edit_business_contacts, "赵");
		submit(a, "您还没有填写联系电话哦！");
		// "123456" is rejected and so is "0870-12345678" with eight digits after the dash;
		// "0870-1234567" with seven passes and moves on to the address check.
		type(a, R.id.edit_merchant_phone, "123456");
		submit(a, "您填写的联系电话格式不正确哦！");
		type(a, R.id.edit_merchant_phone, "0870-12345678");
		submit(a, "您填写的联系电话格式不正确哦！");
		type(a, R.id.edit_merchant_phone, "0870-1234567");
		submit(a, "您还没有填写地址哦！");
		// The address is typed before the area is picked, yet the area check comes next, so the
		// two checks do not depend on each other's field.
		type(a, R.id.edit_merchant_address, "某路1号");
		submit(a, "您还没有选择地区哦！");
		pickArea(a);
		submit(a, "您还没有填写关于我们哦！");
		// Four photos are accepted; the fifth tap on the image button is refused with the limit
		// toast.
		for (int i = 0; i < 4; i++) {
			click(a, R.id.iv_image_raise);
			Jobs.pickPhoto(a);
		}
		click(a, R.id.iv_image_raise);
		assertEquals("最多可以选择4张图片", toast());
		// The about field was never filled, so no shop record was created for this user.
		assertNull(server.find("shop", "user_id", user.s("id")));
	}

	@Test
	public void mapChecks() {
		// The map starts at 0.0, 0.0 with an empty address, so confirming right away has no
		// address to return.
		MapActivity map = Jobs.start(MapActivity.class, new Intent().putExtra("lat", 0.0).putExtra("lng", 0.0)
				.putExtra("address", "").putExtra("city", "昭通市"));
		click(map, R.id.tv_right_bar);
		assertEquals("请输入商户地址", toast());
		type(map, R.id.edit_location, "无此地");
		click(map, R.id.btn_search);
		assertEquals("解析失败", toast());
		// Neither failure closes the map screen.
		assertTrue(!map.isFinishing());
	}
}
