/*
 * Robolectric tests for a shop owner's goods: the product list, the add and edit form, its photo
 * picker, deleting a product, and the form's validation. shop() saves the shop id in preferences,
 * which the list and form read to find the owner's shop. Goods and photo records are seeded and
 * then read back through the Backend from Jobs.server(). Form fields are typed through fill() in a
 * fixed order, and each test then checks the toast and the stored goods record.
 */
package com.oblemex.wifi.person.product;

import static com.oblemex.wifi.Jobs.click;
import static com.oblemex.wifi.Jobs.text;
import static com.oblemex.wifi.Jobs.toast;
import static com.oblemex.wifi.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.person.product.raise.ImageGridviewActivity;
import com.oblemex.wifi.person.product.raise.RaiseProductActivity;
import com.oblemex.wifi.utils.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** List my goods; add, edit (with its photos) and delete a product. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	private static final Backend server = Jobs.server();

	/** A logged-in owner with a shop; shopId saved as the Me tab leaves it. */
	private Backend.Rec shop(String mobile) {
		// Only a title is set; these tests need a shop id, not the other shop fields.
		Backend.Rec s = server.add("shop", "user_id", Jobs.login(mobile).s("id"), "title", "小吃店");
		new MySharedPreferences(RuntimeEnvironment.getApplication()).putString("shopId", s.s("shop_id"));
		return s;
	}

	/**
	 * Counts photo records of type "goods" whose extend_id equals the goods id; 0 when none match.
	 */
	private int photos(Backend.Rec goods) {
		int n = 0;
		for (Backend.Rec p : server.list("photo"))
			if (p.s("type").equals("goods") && p.s("extend_id").equals(goods.s("goods_id")))
				n++;
		return n;
	}

	/**
	 * Types the texts into the five fields in this order, so fewer texts fill only the first ones;
	 * more than five would run past the ids array and throw.
	 */
	private void fill(Activity a, String... texts) {
		int[] ids = { R.id.edit_product_name, R.id.edit_product_price, R.id.edit_product_desc,
				R.id.edit_product_discount, R.id.edit_discount_desc };
		for (int i = 0; i < texts.length; i++)
			type(a, ids[i], texts[i]);
	}

	@Test
	public void listShowsAllMyGoodsAndReloadsAfterTheForm() {
		Backend.Rec shop = shop("13900150140");
		ProductManagerActivity a = Jobs.start(ProductManagerActivity.class, null);
		// No goods exist yet, so the list shows its empty text.
		assertEquals("暂无产品", text(a, R.id.tv_error));
		server.add("goods", "shop_id", shop.s("shop_id"), "title", "米线", "goods_price", "8");
		server.add("goods", "shop_id", shop.s("shop_id"), "title", "饵块", "status", "0", "market_price", "9");
		// The goods added after the list loaded only appear once the form returns.
		click(a, R.id.tv_raise_product);
		Intent form = Jobs.next(a);
		assertEquals(RaiseProductActivity.class.getName(), form.getComponent().getClassName());
		// No extras means the form opens in add mode.
		assertNull(form.getExtras());
		// Even a cancelled form makes the list reload, which is why the two new goods show up.
		shadowOf(a).receiveResult(form, Activity.RESULT_CANCELED, null);
		Jobs.settle();
		assertEquals(View.GONE, a.findViewById(R.id.ll_error).getVisibility());
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// The goods added later is listed first, and the one with status "0" is listed too.
		assertEquals(Arrays.asList("饵块", "米线"), Jobs.rows(lv, R.id.name));
		// the first row's view reused for 米线, which has no market price, shows no old price
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		View row = ad.getView(0, null, lv);
		// Row 0 shows market_price 9 as "¥9"; reusing that view for row 1, which has no market
		// price, must blank it rather than keep "¥9".
		assertEquals("¥9", ((TextView) row.findViewById(R.id.old_price)).getText().toString());
		assertEquals("", ((TextView) ad.getView(1, row, lv).findViewById(R.id.old_price)).getText().toString());
	}

	@Test
	public void addProductWithPhoto() throws Exception {
		Backend.Rec shop = shop("13900150141");
		RaiseProductActivity a = Jobs.start(RaiseProductActivity.class, new Intent());
		click(a, R.id.check_discount_switch);
		click(a, R.id.onoffcheckBox);
		// The price field is stored as market_price (20) and the discount field as goods_price
		// (15), as the assertion below shows.
		fill(a, "过桥米线", "20", "汤鲜", "15", "开业八折");
		click(a, R.id.iv_image_raise);
		Jobs.pickPhoto(a);
		click(a, R.id.btn_save);

		assertEquals("添加成功", toast());
		assertTrue(a.isFinishing());
		Backend.Rec g = server.find("goods", "title", "过桥米线");
		// status is expected to be "1" after the two switches were tapped.
		assertEquals(shop.s("shop_id") + " 20 15 汤鲜 开业八折 1", g.s("shop_id") + " " + g.s("market_price") + " "
				+ g.s("goods_price") + " " + g.s("content") + " " + g.s("preferential_info") + " " + g.s("status"));
		assertEquals(1, photos(g));
	}

	@Test
	public void editProductPhotosThenDeleteIt() throws Exception {
		Backend.Rec shop = shop("13900150142");
		Backend.Rec g = server.add("goods", "shop_id", shop.s("shop_id"), "user_id", shop.s("user_id"), "title", "卤饵块",
				"market_price", "10", "goods_price", "8", "content", "香", "preferential_info", "满减");
		server.add("photo", "type", "goods", "extend_id", g.s("goods_id"), "file_url", server.url() + "upload/none.png");
		ProductManagerActivity list = Jobs.start(ProductManagerActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent toForm = Jobs.next(list);
		RaiseProductActivity a = Jobs.start(RaiseProductActivity.class, toForm);
		assertEquals("修改产品", text(a, R.id.title));
		// The form shows market_price 10 in the price field and goods_price 8 in the discount
		// field.
		assertEquals("卤饵块 10 8", text(a, R.id.edit_product_name) + " " + text(a, R.id.edit_product_price) + " "
				+ text(a, R.id.edit_product_discount));
		type(a, R.id.edit_product_price, "12");

		// photos: the net tab deletes the stored one; the local tab is closed with none taken
		click(a, R.id.iv_image_raise);
		Intent toPicker = Jobs.next(a);
		ImageGridviewActivity picker = Jobs.start(ImageGridviewActivity.class, toPicker);
		GridView net = (GridView) picker.getCurrentFragment().getView().findViewById(R.id.gridview);
		net.getAdapter().getView(0, null, net).findViewById(R.id.delete).performClick();
		Jobs.settle();
		// The net-tab delete reaches the server at once, before the form is saved.
		assertEquals(0, photos(g));
		click(picker, R.id.tv_left);
		picker.getCurrentFragment().getView().findViewById(R.id.ll_publish).performClick();
		// The picker's result is delivered with the same intent that opened it, even though no new
		// photo was taken.
		shadowOf(a).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		click(a, R.id.btn_save);
		assertEquals("修改成功", toast());
		assertEquals("12", g.s("market_price"));

		// Reuses the first form intent so the form opens on the same goods, this time to delete
		// it.
		RaiseProductActivity again = Jobs.start(RaiseProductActivity.class, toForm);
		click(again, R.id.btn_delete);
		assertEquals("删除成功", toast());
		assertTrue(again.isFinishing());
		assertNull(server.find("goods", "goods_id", g.s("goods_id")));
	}

	@Test
	public void productFormChecks() throws Exception {
		shop("13900150143");
		RaiseProductActivity a = Jobs.start(RaiseProductActivity.class, new Intent());
		// Each round taps save, expects toast i, then fills the first i+1 fields; the last text is
		// "", so the discount description stays empty after the fifth toast.
		String[] toasts = { "您还没有填写名字哦！", "您还没有填写价格哦！", "您还没有填写产品介绍哦！", "您还没有填写优惠价格哦！", "您还没有填写优惠信息哦！" };
		String[] texts = { "粉", "5", "细", "4", "" };
		for (int i = 0; i < toasts.length; i++) {
			click(a, R.id.btn_save);
			assertEquals(toasts[i], toast());
			fill(a, Arrays.copyOf(texts, i + 1));
		}
		// Three photos are accepted; the fourth tap is refused with the limit toast.
		for (int i = 0; i < 3; i++) {
			click(a, R.id.iv_image_raise);
			Jobs.pickPhoto(a);
		}
		click(a, R.id.iv_image_raise);
		assertEquals("最多可以选择3张图片", toast());
		// Nothing is saved while the discount description is empty.
		assertNull(server.find("goods", "title", "粉"));
		// the discount switched on and off again: its emptied fields are no longer asked for
		click(a, R.id.check_discount_switch);
		click(a, R.id.check_discount_switch);
		click(a, R.id.btn_save);
		assertEquals("添加成功", toast());
		// The discount price "4" typed earlier is not saved: after the two switch taps the
		// discount fields are emptied and goods_price is stored as "".
		assertEquals("", server.find("goods", "title", "粉").s("goods_price"));
	}
}
