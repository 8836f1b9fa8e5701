/*
 * Robolectric test of the Me tab's publish screen, whose two tabs list the user's own recruitments
 * and job-wanted posts. It seeds posts for the user and for others, opens the screen on the
 * recruitment tab, checks that only the user's posts show, newest first and disabled ones
 * included, and that a tap opens the edit form. A pause and resume reloads the list, and the other
 * tab and an empty user are checked. The helpers find each tab's fragment by its class name and
 * read item names straight from the adapter.
 */
package com.oblemex.wifi.person.publish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.bean.JobWantReleaseItemBean;
import com.oblemex.wifi.bean.RecruitmentReleaseItemBean;
import com.oblemex.wifi.person.publish.job.JobFragment;
import com.oblemex.wifi.person.publish.recruitment.RecruitFragment;
import com.oblemex.wifi.talent.job.publish.JobWantReleaseActivity;
import com.oblemex.wifi.talent.recruitment.publish.RecruitmentReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My recruitments and my job-wanted posts, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MyPublishTest {

	private final Backend server = Jobs.server();

	@Test
	public void myRecruitmentsAndMyJobWantedPosts() {
		Backend.Rec user = Jobs.login("13800140035");
		String me = user.s("id");
		server.add("recruit", "user_id", me, "title", "我的招聘一");
		// Its id is kept because it is the first row after sorting and must reach the edit form as
		// the "fav" extra.
		String id = server.add("recruit", "user_id", me, "title", "我的招聘二", "status", "0").s("recruit_id");
		server.add("recruit", "title", "别人的招聘");
		server.add("job", "user_id", me, "realname", "我的求职一");
		server.add("job", "realname", "别人的求职");

		// Me → 我的招聘, as PersonFragment builds it; disabled posts are listed too.
		Intent intent = new Intent().putExtra("selectdId", "R.id.tv_left");
		// The controller is kept so the activity can be paused and resumed later to reload the
		// list.
		ActivityController<PublishActivity> c = Robolectric.buildActivity(PublishActivity.class, intent).setup();
		Jobs.settle();
		PublishActivity a = c.get();
		assertEquals("我的招聘", Jobs.text(a, R.id.title));
		ListView list = list(a, RecruitFragment.class);
		assertEquals("我的招聘二 我的招聘一", names(list));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent edit = Jobs.next(a);
		// The first row is the later-added "我的招聘二", so its recruit_id is the expected extra.
		assertEquals(RecruitmentReleaseActivity.class.getName() + " " + id,
				edit.getComponent().getClassName() + " " + edit.getStringExtra("fav"));
		// Back from the form the list is loaded again.
		server.add("recruit", "user_id", me, "title", "我的招聘三");
		// Only the pause and resume happen here, no new screen, so the added post appearing shows
		// the reload runs on resume.
		c.pause().resume();
		Jobs.settle();
		assertEquals("我的招聘三 我的招聘二 我的招聘一", names(list));

		// The job-wanted tab of the same screen.
		Jobs.click(a, R.id.tv_right);
		list = list(a, JobFragment.class);
		assertEquals("我的求职一", names(list));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(JobWantReleaseActivity.class.getName(), Jobs.next(a).getComponent().getClassName());

		// Me → 我的求职 for a user with no posts.
		Jobs.login("13800140036");
		// A second login with no posts opens the screen straight on the job-wanted tab.
		a = Jobs.start(PublishActivity.class, new Intent().putExtra("selectdId", "R.id.tv_right"));
		assertEquals("我的求职", Jobs.text(a, R.id.title));
		View tab = fragment(a, JobFragment.class).getView();
		assertEquals("暂无发布的求职", ((TextView) tab.findViewById(R.id.tv_error)).getText().toString());
	}

	private static Fragment fragment(PublishActivity a, Class<? extends Fragment> cls) {
		// Fragments are looked up by a tag equal to the fragment class's name.
		return a.getSupportFragmentManager().findFragmentByTag(cls.getName());
	}

	private static ListView list(PublishActivity a, Class<? extends Fragment> cls) {
		return (ListView) fragment(a, cls).getView().findViewById(R.id.listview);
	}

	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		// The list has header views, so the adapter is unwrapped to index items from 0 without
		// them.
		android.widget.ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			// Items that are not RecruitmentReleaseItemBean are cast to JobWantReleaseItemBean, so
			// any other item type throws ClassCastException; names are joined by single spaces.
			sb.append(i > 0 ? " " : "").append(o instanceof RecruitmentReleaseItemBean
					? ((RecruitmentReleaseItemBean) o).getTitle() : ((JobWantReleaseItemBean) o).getRealname());
		}
		return sb.toString();
	}
}
