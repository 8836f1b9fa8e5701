/*
 * Tests the app catalogue screen against the shared Backend server by walking one activity through
 * paging, a failed page, a reload, opening an app and deleting one. Each step relies on the grid
 * state the previous step left, so the order of steps matters.
 */
package com.oblemex.wifi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.common.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppCatalogueTest {

	private static final Backend server = Jobs.server();

	@Test
	public void catalogueLoadsTheNextPageOnPullUpOpensAnAppPageAndDeletesOne() {
		Jobs.login("13900220001");
		// Adds records until there are at least 21. With 10 rows a page, a third page then exists
		// to request. Apps that other tests already seeded reduce how many this loop adds.
		for (int i = 1; server.list("app").size() < 21; i++)
			server.add("app", "title", "应用" + i, "wap_url", server.url() + "share/app/" + i);
		List<Backend.Rec> apps = server.list("app");
		AppActivity a = Jobs.start(AppActivity.class, null);
		PullToRefreshGridView ptr = (PullToRefreshGridView) a.findViewById(R.id.gridview);
		GridView grid = ptr.getRefreshableView();
		assertEquals(10, Jobs.rows(grid, R.id.name).size());

		a.onPullUpToRefresh(ptr);
		Jobs.settle();
		List<String> rows = Jobs.rows(grid, R.id.name);
		assertEquals(20, rows.size());
		assertEquals(apps.get(10).s("title"), rows.get(10));
		String list = Constants.URL_APP_LIST;
		Constants.URL_APP_LIST = server.url() + "app/gone"; // page 3 fails: the grid stays
		try {
			a.onPullUpToRefresh(ptr);
			Jobs.settle();
		} finally {
			// The static URL is restored in finally, so a failing assertion cannot leave later
			// tests pointing at the missing path.
			Constants.URL_APP_LIST = list;
		}
		assertEquals("获取数据失败，请重试", Jobs.toast());
		assertEquals(View.VISIBLE, ptr.getVisibility());

		// Pull-down reloads from the first page, so the grid is back to 10 rows with the first
		// seeded app on top.
		a.onPullDownToRefresh(ptr);
		Jobs.settle();
		assertEquals(apps.get(0).s("title"), Jobs.rows(grid, R.id.name).get(0));
		assertEquals(10, Jobs.rows(grid, R.id.name).size());

		Jobs.tap(grid, R.id.name, apps.get(1).s("title"));
		Intent web = Jobs.next(a);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(apps.get(1).s("wap_url"), web.getStringExtra("url"));

		// In edit mode, a tap on a tile brings up a confirm dialog instead of opening the web
		// page.
		Jobs.click(a, R.id.tv_edit);
		Jobs.tap(grid, R.id.name, apps.get(1).s("title"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Jobs.settle();
		assertFalse(Jobs.rows(grid, R.id.name).contains(apps.get(1).s("title")));
		ptr.setRefreshing(false); // a pull-up with no next page ends at once
		a.onPullUpToRefresh(ptr);
		assertFalse(ptr.isRefreshing());
		// The deleted app is still absent after a fresh reload, which shows the delete reached the
		// backend and not only the grid.
		a.onPullDownToRefresh(ptr);
		Jobs.settle();
		assertFalse(Jobs.rows(grid, R.id.name).contains(apps.get(1).s("title")));
	}
}
