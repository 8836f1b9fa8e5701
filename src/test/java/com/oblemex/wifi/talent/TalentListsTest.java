/*
 * Tests the Talent tab of HomeActivity: the recruitment and job-wanted list fragments with their
 * filter popups, banners, paging and row clicks, the keyword search through SearchActivitiy into
 * the two result screens, tab choice across recreation, and recovery from a failed refresh.
 * talentTab opens a nested tab and returns its fragment's view; the other helpers read lists
 * through their HeaderViewListAdapter, pick popup rows, and scroll to load the next page. Most
 * steps end with Jobs.settle so the requests and main-looper work they start finish before the
 * asserts.
 */
package com.oblemex.wifi.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.JobWantReleaseItemBean;
import com.oblemex.wifi.bean.RecruitmentReleaseItemBean;
import com.oblemex.wifi.common.search.SearchActivitiy;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.home.talent.TalentFragment;
import com.oblemex.wifi.talent.job.JobListAdapter;
import com.oblemex.wifi.talent.job.JobWantFragment;
import com.oblemex.wifi.talent.job.detail.JobWantDetailsActivity;
import com.oblemex.wifi.talent.job.search.SearchJobActivity;
import com.oblemex.wifi.talent.recruitment.RecruitListAdapter;
import com.oblemex.wifi.talent.recruitment.RecruitmentFragment;
import com.oblemex.wifi.talent.recruitment.detail.RecruitmentDetailsActivity;
import com.oblemex.wifi.talent.recruitment.search.SearchRecruitActivity;
import com.oblemex.wifi.widget.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Talent tab's two lists with their filters, banners and paging, and the searches. */
@RunWith(RobolectricTestRunner.class)
public class TalentListsTest {

	private final Backend server = Jobs.server();

	@Before
	public void setUp() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	@Test
	public void browseRecruitmentsByPositionExperienceSalaryWithBannerAndPaging() {
		// Thirteen posts are added here; the first page shows 10, so scrolling has to fetch a
		// second one.
		for (int i = 0; i < 11; i++)
			server.add("recruit", "title", "浏览招聘" + i, "position_id", "1", "experience_id", "1", "salary_id", "1");
		server.add("recruit", "title", "浏览招聘司机老手", "position_id", "5", "experience_id", "4", "salary_id", "6");
		String id = server.add("recruit", "title", "浏览招聘司机新手", "position_id", "5", "experience_id", "1",
				"salary_id", "6").s("recruit_id");
		// The three filter menus listed are tapped while the server is held; pick opens them again
		// later with their data in place.
		View tab = talentTab(R.id.tv_left, RecruitmentFragment.class, R.id.tv_menu_industry, R.id.tv_menu_experience,
				R.id.tv_menu_salary);
		// The banner page count must match the ad records of type recruit, as counted by ads.
		assertEquals(ads("recruit"), ((ViewPager) tab.findViewById(R.id.vp_banner)).getAdapter().getCount());
		RefreshListView list = (RefreshListView) tab.findViewById(R.id.listview);
		assertEquals(10, adapter(list).getCount());
		scrollToEnd(list);
		// Newest first, the 13 posts added here fill indices 0 to 12, so the first-added 浏览招聘0
		// sits at 12 once the second page is appended.
		assertEquals("浏览招聘0", ((RecruitListAdapter) adapter(list)).getItem(12).getTitle());

		// Row 0 of the popup is the no-filter row, so row 5 is the fifth position; the two
		// matching posts come back newest first.
		pick(tab, R.id.tv_menu_industry, 5); // 司机, after "不限职位"
		assertEquals(Arrays.asList("浏览招聘司机新手", "浏览招聘司机老手"), titles(list));
		pick(tab, R.id.tv_menu_experience, 1); // 无经验
		pick(tab, R.id.tv_menu_salary, 6); // 8000以上
		// Filters combine, so only the post matching position, experience and salary remains, and
		// each menu label shows its chosen row.
		assertEquals(Arrays.asList("浏览招聘司机新手"), titles(list));
		assertEquals("司机 无经验 8000以上", text(tab, R.id.tv_menu_industry) + " " + text(tab, R.id.tv_menu_experience)
				+ " " + text(tab, R.id.tv_menu_salary));

		// performItemClick positions include header rows, so the header count is added to the
		// adapter index.
		list.performItemClick(null, list.getHeaderViewsCount() + titles(list).indexOf("浏览招聘司机新手"), 0);
		Intent detail = Jobs.next((Activity) tab.getContext());
		assertEquals(RecruitmentDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("rec"));
	}

	@Test
	public void browseJobWantedByEducationExperienceSalaryWithBannerAndPaging() {
		for (int i = 0; i < 11; i++)
			server.add("job", "realname", "浏览求职" + i, "education_id", "2", "experience_id", "1", "salary_name", "面议");
		server.add("job", "realname", "浏览求职硕士", "education_id", "5", "experience_id", "5", "salary_name", "8000以上");
		String id = server.add("job", "realname", "浏览求职硕士新人", "education_id", "5", "experience_id", "1",
				"salary_name", "8000以上").s("job_id");
		// In the job-wanted tab the third menu has id tv_menu_sex, and the pick on it below
		// filters by salary.
		View tab = talentTab(R.id.tv_right, JobWantFragment.class, R.id.tv_menu_education, R.id.tv_menu_experience,
				R.id.tv_menu_sex);
		assertEquals(ads("job"), ((ViewPager) tab.findViewById(R.id.vp_banner)).getAdapter().getCount());
		RefreshListView list = (RefreshListView) tab.findViewById(R.id.listview);
		assertEquals(10, adapter(list).getCount());
		scrollToEnd(list);
		// getRealname is the job-wanted name; index 12 is again the first-added of the 13 posts.
		assertEquals("浏览求职0", ((JobListAdapter) adapter(list)).getItem(12).getRealname());

		pick(tab, R.id.tv_menu_education, 5); // 硕士, after "不限学历"
		assertEquals(Arrays.asList("浏览求职硕士新人", "浏览求职硕士"), titles(list));
		pick(tab, R.id.tv_menu_experience, 1); // 无经验
		pick(tab, R.id.tv_menu_sex, 6); // salary 8000以上
		assertEquals(Arrays.asList("浏览求职硕士新人"), titles(list));
		assertEquals("8000以上", text(tab, R.id.tv_menu_sex));

		list.performItemClick(null, list.getHeaderViewsCount() + titles(list).indexOf("浏览求职硕士新人"), 0);
		Intent detail = Jobs.next((Activity) tab.getContext());
		assertEquals(JobWantDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("jobdetail"));
	}

	@Test
	public void searchRecruitmentsByKeywordWithHistory() {
		String id = server.add("recruit", "title", "搜索招聘厨师", "content", "川菜").s("recruit_id");
		server.add("recruit", "title", "搜索招聘收银");
		View tab = talentTab(R.id.tv_left, RecruitmentFragment.class);
		// The search icon is in the home activity's title bar, outside the fragment's view, hence
		// getRootView.
		tab.getRootView().findViewById(R.id.iv_right).performClick();
		Intent intent = Jobs.next((Activity) tab.getContext());
		// Kept in a controller so this activity can be paused, stopped and destroyed before the
		// second visit checks the history.
		ActivityController<SearchActivitiy> c = Robolectric.buildActivity(SearchActivitiy.class, intent).setup();
		SearchActivitiy search = c.get();
		// An empty keyword is refused with a toast and no search starts.
		Jobs.click(search, R.id.tv_search);
		assertEquals("请输入要搜索的关键字!", Jobs.toast());
		Jobs.type(search, R.id.edit_search, "搜索招聘厨师");
		Jobs.click(search, R.id.tv_search);
		SearchRecruitActivity result = Jobs.start(SearchRecruitActivity.class, Jobs.next(search));
		RefreshListView list = (RefreshListView) result.findViewById(R.id.listview);
		assertEquals(Arrays.asList("搜索招聘厨师"), titles(list));
		// A position equal to the header count is the first data row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(id, Jobs.next(result).getStringExtra("rec"));

		// The history is kept: the next visit lists the keyword, and tapping it searches again.
		c.pause().stop().destroy();
		// The same intent as before; the history list now holds the earlier keyword at row 0.
		search = Jobs.start(SearchActivitiy.class, intent);
		ListView history = (ListView) search.findViewById(R.id.listview);
		assertEquals("搜索招聘厨师", history.getAdapter().getItem(0));
		history.performItemClick(null, 0, 0);
		assertEquals("搜索招聘厨师", Jobs.next(search).getStringExtra("search"));
	}

	@Test
	public void searchJobWantedByKeywordAndEmptyResult() {
		server.add("job", "realname", "搜索求职张三", "position_name", "面点师");
		server.add("job", "realname", "搜索求职李四", "position_name", "面点师");
		View tab = talentTab(R.id.tv_right, JobWantFragment.class);
		tab.getRootView().findViewById(R.id.iv_right).performClick();
		SearchActivitiy search = Jobs.start(SearchActivitiy.class, Jobs.next((Activity) tab.getContext()));
		Jobs.type(search, R.id.edit_search, "面点师");
		Jobs.click(search, R.id.tv_search);
		SearchJobActivity result = Jobs.start(SearchJobActivity.class, Jobs.next(search));
		// Both posts match on position_name and come back newest first.
		assertEquals(Arrays.asList("搜索求职李四", "搜索求职张三"), titles((RefreshListView) result.findViewById(R.id.listview)));

		// A keyword no post matches leaves the list empty and shows the error text instead.
		result = Jobs.start(SearchJobActivity.class, new Intent().putExtra("search", "没有这个求职"));
		assertEquals("暂无求职信息", Jobs.text(result, R.id.tv_error));
	}

	@Test
	public void searchThenRecreationKeepsTheTab() {
		// Built with a controller so recreate can be called on it.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		Jobs.settle();
		Jobs.click(c.get(), R.id.ll_talent);
		Jobs.click(c.get(), R.id.tv_right);
		talent(c.get()).getView().findViewById(R.id.iv_right).performClick();
		assertEquals(SearchActivitiy.class.getName(), Jobs.next(c.get()).getComponent().getClassName());
		c.recreate();
		Jobs.settle();
		// After recreation no new activity start is recorded, and the job-wanted tab is still the
		// checked one.
		assertNull(Jobs.next(c.get()));
		assertTrue(((CheckedTextView) talent(c.get()).getView().findViewById(R.id.tv_right)).isChecked());
	}

	@Test
	public void listRefreshEndsOnANetworkError() throws Exception {
		// One post of each kind, so the retry after the failure has rows with this class's
		// prefixes.
		server.add("recruit", "title", "浏览招聘断网");
		server.add("job", "realname", "浏览求职断网");
		refreshOffline(talentTab(R.id.tv_left, RecruitmentFragment.class));
		refreshOffline(talentTab(R.id.tv_right, JobWantFragment.class));
	}

	/**
	 * The Talent tab of the home screen, on its nested tab, and the view of that tab's fragment. The
	 * menus given are opened and closed before the stand-in (which answers under its own lock) has
	 * answered, as a tap on a slow network.
	 */
	private View talentTab(int tabId, Class<? extends Fragment> cls, int... early) {
		HomeActivity home = Jobs.start(HomeActivity.class, null);
		View tab;
		// Tab clicks and looper idling happen while the server is held, so the tab's own requests
		// are still unanswered when the menus are tapped.
		synchronized (server) {
			home.findViewById(R.id.ll_talent).performClick();
			// Idling the main looper runs the work the click posted, such as the fragment
			// transaction, before the next step looks for the fragment.
			shadowOf(Looper.getMainLooper()).idle();
			home.findViewById(tabId).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Each list fragment is tagged by its class name in TalentFragment's child fragment
			// manager.
			tab = talent(home).getChildFragmentManager().findFragmentByTag(cls.getName()).getView();
			for (int menu : early) {
				tab.findViewById(menu).performClick();
				// Each popup is dismissed before the next menu is tapped.
				shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
			}
		}
		// With the lock released, settle lets the held requests answer and the lists fill.
		Jobs.settle();
		return tab;
	}

	private static Fragment talent(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentByTag(TalentFragment.class.getName());
	}

	/**
	 * Pulls the list while the network is down: the loading row goes and the retry view shows; a tap
	 * on it loads the list again.
	 */
	private static void refreshOffline(View tab) throws java.io.IOException {
		String recruits = Constants.URL_RES_LIST, jobs = Constants.URL_JOB_LIST;
		// Binding port 0 takes a free local port; closing it at once leaves a port that refuses
		// connections, so the list request fails quickly.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		// Both list URLs are static; both are redirected because this helper serves either
		// fragment, and the finally block restores them even if the refresh throws.
		Constants.URL_RES_LIST = Constants.URL_JOB_LIST = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		RefreshListView list = (RefreshListView) tab.findViewById(R.id.listview);
		try {
			list.refresh();
			Jobs.settle();
		} finally {
			Constants.URL_RES_LIST = recruits;
			Constants.URL_JOB_LIST = jobs;
		}
		// Header row 0 is the refresh row; a negative top padding means it is hidden again after
		// the failure.
		assertTrue(((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).getPaddingTop() < 0);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_error).getVisibility());
		// The retry runs with the real URLs restored, so this load succeeds.
		tab.findViewById(R.id.ll_error).performClick();
		Jobs.settle();
		assertTrue(titles(list).size() > 0);
	}

	/** The stand-in's banners for the list. */
	private int ads(String type) {
		// Counts ad records whose type field equals type; with none, the banner count expected is
		// 0.
		int n = 0;
		for (Backend.Rec ad : server.list("ad"))
			n += ad.s("type").equals(type) ? 1 : 0;
		return n;
	}

	private static android.widget.ListAdapter adapter(ListView list) {
		// Unwraps the header wrapper so counts and item indices leave out the header rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Names of the rows this test class made, in list order. */
	private static List<String> titles(ListView list) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			Object o = adapter(list).getItem(i);
			// Any row that is not a recruitment bean is cast to the job-wanted bean.
			String t = o instanceof RecruitmentReleaseItemBean ? ((RecruitmentReleaseItemBean) o).getTitle()
					: ((JobWantReleaseItemBean) o).getRealname();
			// Only the 浏览 and 搜索 prefixes count, so other posts on the server do not change the
			// expected lists.
			if (t.startsWith("浏览") || t.startsWith("搜索"))
				l.add(t);
		}
		return l;
	}

	/** Scrolls to the last row and stops there, as a user's fling does; the next page loads. */
	private static void scrollToEnd(RefreshListView list) {
		// Up to 20 scrolls of 1000 pixels, stopping once the last row is visible; the cap keeps
		// the loop finite if it never becomes visible.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++)
			list.scrollListBy(1000);
		// Reports the idle scroll state to the list directly; settle then waits for the page
		// request.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Jobs.settle();
	}

	/** Opens a filter menu and taps a row of its popup. */
	private static void pick(View tab, int menuId, int row) {
		tab.findViewById(menuId).performClick();
		// The latest popup the application recorded is the one the menu tap just opened.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) popup.findViewById(R.id.listview);
		// Fails with an assert, not an index error, when the popup has fewer rows than asked for.
		assertTrue(row < list.getCount());
		list.performItemClick(null, row, 0);
		Jobs.settle();
	}

	private static String text(View tab, int id) {
		return ((android.widget.TextView) tab.findViewById(id)).getText().toString();
	}
}
