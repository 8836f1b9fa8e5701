/*
 * Starts screens that nothing in the app opens, each with the extras its code reads, and checks
 * what they show and what they change on the server. Product, merchant and recruit beans are
 * parsed from JSON with the library's JSON.parseObject, and where an action reaches the server the
 * bean's id matches a record added with server.add. Tests log in where a screen needs a user,
 * trigger save, delete or download, and check toasts, finishing, result codes, server records and,
 * for the profile, the stored UserBean. setUp clears BaseApp's static login first.
 */
package com.oblemex.wifi.unstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belvebex.library.json.JSON;
import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.app.raise.AppRaiseActivity;
import com.oblemex.wifi.app.raise.RaiseAppListAdapter;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.GoodListItemBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.bean.RecruitItemBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.person.merchant.map.MapActivity;
import com.oblemex.wifi.person.merchant.update.UpdateMerchantActivity;
import com.oblemex.wifi.person.product.detail.ProductDetailActivity;
import com.oblemex.wifi.person.product.update.UpdateProductActivity;
import com.oblemex.wifi.person.publish.job.detail.JobDetailActivity;
import com.oblemex.wifi.person.publish.recruitment.detail.RecruitDetailActivity;
import com.oblemex.wifi.user.raise.RaiseUserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that nothing in the app starts, each started with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

	private final Backend server = Jobs.server();

	@Before
	public void setUp() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	/** A product of the user's shop on the server, as the bean a product list hands on. */
	private GoodListItemBean product(Backend.Rec user, String title) {
		// A shop is made first so the goods record can carry its shop_id.
		Backend.Rec shop = server.add("shop", "user_id", user.s("id"), "title", title + "店");
		Backend.Rec g = server.add("goods", "user_id", user.s("id"), "shop_id", shop.s("shop_id"), "title", title,
				"market_price", "88", "goods_price", "58", "content", "果木烤制", "preferential_info", "八折", "view_num", "3");
		// The same image URL twice in the comma-separated images_url, so the banner should have 2
		// pages.
		String img = server.url() + "upload/seed-4dd0e1.png";
		// goods_id ties the bean to the record just added, which the update and delete tests act
		// on.
		return JSON.parseObject("{\"goods_id\":\"" + g.s("goods_id") + "\",\"user_id\":\"" + user.s("id")
				+ "\",\"title\":\"" + title + "\",\"market_price\":\"88\",\"goods_price\":\"58\",\"content\":\"果木烤制\","
				+ "\"preferential_info\":\"八折\",\"view_num\":\"3\",\"images_url\":\"" + img + "," + img + "\"}",
				GoodListItemBean.class);
	}

	@Test
	public void productDetailShowsTheProductAndOpensItsEditForm() {
		// addUser makes a user without logging in; the detail screen works from the bean alone.
		GoodListItemBean item = product(server.addUser("13900001801", "123456"), "详情烤鸭");
		Activity a = Jobs.start(ProductDetailActivity.class, new Intent().putExtra("product", item));
		assertEquals("商品详情", Jobs.text(a, R.id.title));
		assertEquals("详情烤鸭", Jobs.text(a, R.id.tv_name));
		// goods_price shows as the new price and market_price as the old, each with a ¥ prefix.
		assertEquals("¥58", Jobs.text(a, R.id.tv_new_price));
		assertEquals("¥88", Jobs.text(a, R.id.tv_old_price));
		assertEquals("3人浏览", Jobs.text(a, R.id.tv_browse));
		assertEquals("八折", Jobs.text(a, R.id.tv_discount_desc));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_banner)).getAdapter().getCount());
		Jobs.click(a, R.id.iv_right);
		Intent edit = Jobs.next(a);
		assertEquals(UpdateProductActivity.class.getName(), edit.getComponent().getClassName());
		// The edit intent passes the bean on under the same key; matching goods ids shows it is
		// the same product.
		assertEquals(item.getGoodId(), ((GoodListItemBean) edit.getSerializableExtra("product")).getGoodId());
	}

	@Test
	public void updateProductSavesTheFormAndDeletesTheProduct() {
		GoodListItemBean item = product(Jobs.login("13900001802"), "改前烤鸭");
		Backend.Rec g = server.find("goods", "goods_id", item.getGoodId());
		Intent intent = new Intent().putExtra("product", item);
		Activity a = Jobs.start(UpdateProductActivity.class, intent);
		assertEquals("改前烤鸭", Jobs.text(a, R.id.edit_product_name));
		assertEquals("58", Jobs.text(a, R.id.edit_product_discount));
		Jobs.type(a, R.id.edit_product_name, "");
		Jobs.click(a, R.id.btn_save);
		assertEquals("您还没有填写名字哦！", Jobs.toast());
		Jobs.type(a, R.id.edit_product_name, "改后烤鸭");
		Jobs.click(a, R.id.btn_save);
		assertEquals("修改成功", Jobs.toast());
		assertTrue(a.isFinishing());
		// Saving finishes with RESULT_OK and writes the new title to the goods record.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("改后烤鸭", g.s("title"));

		// A second screen from the same intent; delete also returns RESULT_OK and removes the
		// goods record.
		Activity b = Jobs.start(UpdateProductActivity.class, intent);
		Jobs.click(b, R.id.btn_delete);
		assertEquals("删除成功", Jobs.toast());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		assertNull(server.find("goods", "goods_id", item.getGoodId()));
	}

	@Test
	public void updateMerchantOpensWithTheShopAndSendsItWithThePlaceFromTheMap() {
		Backend.Rec user = Jobs.login("13900001803");
		// point_y 30.25 is what the map receives as lat, and point_x 120.5 is the lng kept after
		// the map returns.
		MerchantItemBean m = JSON.parseObject("{\"shop_id\":\"1\",\"title\":\"旧表单小馆\",\"address\":\"解放路1号\",\"service_time\":"
				+ "\"9:00-21:00\",\"consumption\":\"40\",\"phone\":\"057100001803\",\"about_us\":\"老店\",\"point_x\":\"120.5\",\"point_y\":\"30.25\"}",
				MerchantItemBean.class);
		Activity a = Jobs.start(UpdateMerchantActivity.class, new Intent().putExtra("merchant", m));
		assertEquals("旧表单小馆", Jobs.text(a, R.id.edit_merchant_name));
		assertEquals("057100001803", Jobs.text(a, R.id.edit_merchant_phone));
		assertEquals("老店", Jobs.text(a, R.id.edit_merchant_about));
		Jobs.click(a, R.id.iv_location);
		Intent map = Jobs.next(a);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(30.25, map.getDoubleExtra("lat", 0), 0);
		// The city extra comes from BaseApp's location helper.
		assertEquals(BaseApp.mLocationUtil.getCity(), map.getStringExtra("city"));
		// Feeds a map result back as if the map screen had returned; its lat and address replace
		// the form's point_y and address.
		shadowOf(a).receiveResult(map, Activity.RESULT_OK,
				new Intent().putExtra("lat", 30.26).putExtra("lng", 120.5).putExtra("address", "解放路2号"));
		Jobs.click(a, R.id.btn_submit);
		assertEquals("店铺信息保存成功", Jobs.toast());
		assertTrue(a.isFinishing());
		// The shop is found by user id, not by the shop_id 1 in the bean.
		Backend.Rec shop = server.find("shop", "user_id", user.s("id"));
		assertEquals("旧表单小馆", shop.s("title"));
		assertEquals("老店", shop.s("about_us"));
		assertEquals("解放路2号", shop.s("address"));
		assertEquals("30.26", shop.s("point_y"));
		assertEquals("120.5", shop.s("point_x"));
	}

	@Test
	public void jobDetailShowsTheJobWantedPostAndDeletesIt() {
		Backend.Rec user = Jobs.login("13900001804");
		// education_id 2 appears as 高中 on the screen.
		Backend.Rec job = server.add("job", "user_id", user.s("id"), "realname", "求职王", "age", "26", "education_id", "2",
				"position_name", "技术", "mobile", "13900001804", "content", "无人启动的详情", "edit_time", "2024-05-06 07:08:09");
		Activity a = Jobs.start(JobDetailActivity.class, new Intent().putExtra("jobdetail", job.s("job_id")));
		assertEquals("求职详情", Jobs.text(a, R.id.title));
		assertEquals("求职王", Jobs.text(a, R.id.tv_name));
		assertEquals("2024-05-06 07:08:09", Jobs.text(a, R.id.tv_time));
		assertEquals("年龄:26岁", Jobs.text(a, R.id.tv_age));
		assertEquals("学历:高中", Jobs.text(a, R.id.tv_education));
		// Only the start of the multi-line info text is checked.
		assertTrue(Jobs.text(a, R.id.tv_user_info).startsWith("期望职位:技术\n手机号码:13900001804"));
		Jobs.click(a, R.id.tv_delete);
		assertEquals("删除成功", Jobs.toast());
		assertTrue(a.isFinishing());
		assertNull(server.find("job", "job_id", job.s("job_id")));
		// An empty id makes the screen finish at once.
		assertTrue(Jobs.start(JobDetailActivity.class, new Intent().putExtra("jobdetail", "")).isFinishing());
	}

	@Test
	public void recruitDetailShowsItsPostAndDeletesIt() {
		// The server record's title differs from the bean's; the screen shows the bean's 厨师 while
		// delete uses its recruit_id.
		Backend.Rec rec = server.add("recruit", "user_id", Jobs.login("13900001805").s("id"), "title", "招聘详情");
		RecruitItemBean item = JSON.parseObject("{\"recruit_id\":\"" + rec.s("recruit_id") + "\",\"title\":\"厨师\","
				+ "\"num\":\"3\",\"company_name\":\"详情小馆\",\"education_name\":\"高中\"}", RecruitItemBean.class);
		Activity a = Jobs.start(RecruitDetailActivity.class, new Intent().putExtra("rec", item));
		assertEquals("招聘详情", Jobs.text(a, R.id.title));
		assertEquals("厨师", Jobs.text(a, R.id.tv_position));
		assertEquals("招聘人数:3人", Jobs.text(a, R.id.tv_count));
		assertEquals("学历要求:高中", Jobs.text(a, R.id.tv_education));
		assertEquals("详情小馆", Jobs.text(a, R.id.tv_company));
		Jobs.click(a, R.id.tv_delete);
		assertEquals("删除成功", Jobs.toast());
		assertTrue(a.isFinishing());
		assertNull(server.find("recruit", "recruit_id", rec.s("recruit_id")));
		// With no "rec" bean and only an empty "fav" id, the screen finishes at once.
		assertTrue(Jobs.start(RecruitDetailActivity.class, new Intent().putExtra("fav", "")).isFinishing());
	}

	@Test
	public void raiseUserInfoSavesTheProfile() throws Exception {
		Backend.Rec user = Jobs.login("13900001806");
		Context app = RuntimeEnvironment.getApplication();
		// Stores the logged-in bean so the final asserts can read it back with UserBean.read and
		// see the screen's update.
		BaseApp.mUserBean.save(app);
		Activity a = Jobs.start(RaiseUserInfoActivity.class, null);
		assertEquals("13900001806", Jobs.text(a, R.id.edit_mobile));
		assertEquals("男", Jobs.text(a, R.id.tv_sex));
		// Saving checks the nickname first, then the email.
		Jobs.click(a, R.id.btn_login_out);
		assertEquals("请填写用户昵称", Jobs.toast());
		Jobs.type(a, R.id.edit_name, "补全昵称");
		Jobs.click(a, R.id.btn_login_out);
		assertEquals("请填写电子邮箱", Jobs.toast());
		Jobs.type(a, R.id.edit_email, "fill@example.cn");
		Jobs.type(a, R.id.edit_mobile, "13900001807");
		// Tapping the avatar and picking a photo makes the save upload it; head_url then points
		// under the server's upload path.
		Jobs.click(a, R.id.iv_avatar);
		Jobs.pickPhoto(a);
		Jobs.click(a, R.id.btn_login_out);
		assertEquals("保存成功", Jobs.toast());
		assertEquals("补全昵称", user.s("nickname"));
		assertEquals("fill@example.cn", user.s("email"));
		assertEquals("13900001807", user.s("mobile"));
		// sex stays 1, the value shown as 男 above.
		assertEquals("1", user.s("sex"));
		assertTrue(user.s("head_url").startsWith(server.url() + "upload/"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("补全昵称", UserBean.read(app).getNickname());
		assertEquals("1", UserBean.read(app).getSex());
	}

	@Test
	public void appRaiseListsAppsAndDownloadsTheRaisedOne() {
		Jobs.login("13900001807");
		Activity a = Jobs.start(AppRaiseActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.listview);
		RaiseAppListAdapter adapter = (RaiseAppListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The list shows one page: at most 10 of the server's app records.
		int count = Math.min(10, server.list("app").size());
		assertEquals(count, adapter.getCount());
		assertEquals("com.example.weather", adapter.getItem(0).getPackage_name());
		// Tapping the raise button of row 1 adds the app and queues its download; the row count
		// does not change.
		adapter.getView(1, null, list).findViewById(R.id.raise).performClick();
		Jobs.settle();
		assertEquals("添加成功", Jobs.toast());
		assertEquals(count, adapter.getCount());
		DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one download request, for row 1's download_url.
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals(adapter.getItem(1).getDownload_url(), shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
	}
}
