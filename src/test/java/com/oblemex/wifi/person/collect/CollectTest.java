/*
 * The tests check the favourites screen. A logged-in user favourites two records in each of four
 * tables, and each tab must list them newest first. Tapping the older record must open the
 * matching detail screen with its id in that screen's extra. A guest is instead sent to login, and
 * cancelling that login closes the screen.
 */
package com.oblemex.wifi.person.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.talent.job.detail.JobWantDetailsActivity;
import com.oblemex.wifi.talent.recruitment.detail.RecruitmentDetailsActivity;
import com.oblemex.wifi.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	private static final Backend server = Jobs.server();

	@Before
	public void setUp() {
		// Each test starts as a guest; the first test logs in itself.
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	@Test
	public void fourTabsListMyFavouritesAndOpenTheirDetails() {
		Backend.Rec u = Jobs.login("13900160001");
		// tab, table (its id key is table_id), title key, row text, detail screen, its extra
		Object[][] tabs = { { R.id.tv_product, "shop", "title", R.id.title, MerchantDetailActivity.class, "mer" },
				{ R.id.tv_merchant, "goods", "title", R.id.name, FoodActivity.class, "good" },
				{ R.id.tv_recruitment, "recruit", "title", R.id.tv_name, RecruitmentDetailsActivity.class, "rec" },
				{ R.id.tv_job, "job", "realname", R.id.tv_name, JobWantDetailsActivity.class, "jobdetail" } };
		// first[i] keeps the id of each table's 甲 record, the older of the two, which the detail
		// intent is expected to carry.
		String[] first = new String[4];
		for (int i = 0; i < 4; i++)
			for (String n : new String[] { "甲", "乙" }) {
				String t = (String) tabs[i][1];
				// The new id is read under the table name plus "_id", for example "shop_id" for
				// the shop table.
				String id = server.add(t, (String) tabs[i][2], t + "收藏" + n).s(t + "_id");
				server.add("fav", "user_id", u.s("id"), "type", t, "target_id", id);
				// Only the first id of each pair is kept; the 乙 record leaves it unchanged.
				first[i] = first[i] == null ? id : first[i];
			}
		// Only the 乙 goods record gets a market price, so in the goods tab the first row has an
		// old price and the second has none.
		server.find("goods", "title", "goods收藏乙").put("market_price", "12");
		CollectActivity a = Jobs.start(CollectActivity.class, null);
		for (int i = 0; i < 4; i++) {
			Jobs.click(a, (Integer) tabs[i][0]);
			AdapterView<?> list = (AdapterView<?>) a.getCurrentFragment().getView().findViewById(R.id.listview);
			int text = (Integer) tabs[i][3];
			// The rows are expected in newest-first order, 乙 before 甲.
			assertEquals(Arrays.asList(tabs[i][1] + "收藏乙", tabs[i][1] + "收藏甲"), Jobs.rows(list, text));
			Jobs.tap(list, text, tabs[i][1] + "收藏甲");
			Intent detail = Jobs.next(a);
			assertEquals(((Class<?>) tabs[i][4]).getName(), detail.getComponent().getClassName());
			assertEquals(first[i], detail.getStringExtra((String) tabs[i][5]));
		}
		// a product row reused for one without a market price shows no old price
		Jobs.click(a, R.id.tv_merchant);
		ListView list = (ListView) a.getCurrentFragment().getView().findViewById(R.id.listview);
		ListAdapter ad = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = ad.getView(0, null, list);
		// The stored market price 12 is shown with a ¥ prefix.
		assertEquals("¥12", ((TextView) row.findViewById(R.id.old_price)).getText().toString());
		assertEquals("", ((TextView) ad.getView(1, row, list).findViewById(R.id.old_price)).getText().toString());
	}

	@Test
	public void guestIsSentToLoginAndTheScreenClosesWhenItIsCancelled() {
		CollectActivity a = Jobs.start(CollectActivity.class, null);
		Intent login = Jobs.next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Handing back RESULT_CANCELED for the login request must finish the favourites screen.
		shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}
}
