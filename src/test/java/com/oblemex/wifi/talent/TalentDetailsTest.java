/*
 * Drives the two talent detail screens under Robolectric against the Backend from Jobs.server().
 * Each test adds a post with server.add, starts the detail activity with the post id as an extra,
 * checks the rendered fields, then tries the call, favourite and share actions. Favouriting is
 * tried logged out first, where it is refused with a toast, then after Jobs.login, and the stored
 * fav record is read back from the server. Sharing is checked through SocialShare's last share and
 * the user's score.
 */
package com.oblemex.wifi.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.talent.job.detail.JobWantDetailsActivity;
import com.oblemex.wifi.talent.recruitment.detail.RecruitmentDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import social.SocialShare;

/** A recruitment and a job-wanted post seen in detail; call, favourite, share. */
@RunWith(RobolectricTestRunner.class)
public class TalentDetailsTest {

	/**
	 * Records added here with field/value pairs are what the screens load, and find reads back
	 * what the screens wrote.
	 */
	private final Backend server = Jobs.server();

	@Before
	public void setUp() {
		// The login lives in static BaseApp fields, so it is cleared before each test; a login
		// left from another test would let the first favourite tap succeed.
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	@Test
	public void recruitmentDetailCallFavouriteShare() {
		String id = server.add("recruit", "title", "详情招聘厨师", "position_id", "4", "joy_type_id", "1", "num", "3",
				"company_name", "甲餐馆", "company_address", "中山路1号", "contact_info", "13912345678",
				"company_info", "老字号", "content", "会做川菜").s("recruit_id");
		// A post whose contact is an email address, used at the end to show that the call action
		// refuses it.
		String mail = server.add("recruit", "title", "详情招聘会计", "contact_info", "hr@example.com").s("recruit_id");
		Intent intent = new Intent().putExtra("rec", id);
		RecruitmentDetailsActivity a = Jobs.start(RecruitmentDetailsActivity.class, intent);
		assertEquals("详情招聘厨师", Jobs.text(a, R.id.tv_position));
		// position_id 4, joy_type_id 1 and num 3 show as 服务员, 全职 and 3人; joining the four texts
		// with spaces lets one assert cover them.
		assertEquals("职业类型:服务员 工作类型:全职 招聘人数:3人 老字号", Jobs.text(a, R.id.tv_industry) + " "
				+ Jobs.text(a, R.id.tv_work_type) + " " + Jobs.text(a, R.id.tv_count) + " "
				+ Jobs.text(a, R.id.tv_company_introduction_content));
		Jobs.click(a, R.id.tv_company_info);
		// The call action starts an intent whose data is a tel: URI built from contact_info.
		assertEquals("tel:13912345678", Jobs.next(a).getDataString());

		Jobs.click(a, R.id.iv_right);
		assertEquals("您还未登录，请先登录后进行招聘收藏", Jobs.toast());
		Backend.Rec user = Jobs.login("13800140029");
		Jobs.click(a, R.id.iv_right);
		assertEquals("收藏成功", Jobs.toast());
		// The favourite is a fav record keyed by the user id, with type recruit and the post id as
		// target_id.
		Backend.Rec fav = server.find("fav", "user_id", user.s("id"));
		assertEquals("recruit " + id, fav.s("type") + " " + fav.s("target_id"));

		Jobs.click(a, R.id.iv_right_sec);
		assertEquals("详情招聘厨师", SocialShare.getLastShare().get("title"));
		assertEquals("5", user.s("score"));

		RecruitmentDetailsActivity other = Jobs.start(RecruitmentDetailsActivity.class, new Intent().putExtra("rec", mail));
		Jobs.click(other, R.id.tv_company_info);
		assertEquals("联系方式为电子邮箱！无法拨打电话", Jobs.toast());
		// With an email contact the call action only shows the toast, so no activity is started.
		assertNull(Jobs.next(other));
	}

	@Test
	public void jobWantedDetailCallFavouriteShare() {
		String id = server.add("job", "realname", "详情求职王五", "sex", "2", "age", "24", "education_id", "3",
				"mobile", "13912340030", "email", "w5@example.com", "position_name", "文员", "content", "细心").s("job_id");
		// A second job post, so the screen has to show the one whose id it was given.
		server.add("job", "realname", "详情求职赵六");
		Intent intent = new Intent().putExtra("jobdetail", id);
		JobWantDetailsActivity a = Jobs.start(JobWantDetailsActivity.class, intent);
		assertEquals("详情求职王五 性别:女 年龄:24岁 学历:大专 细心", Jobs.text(a, R.id.tv_name) + " "
				+ Jobs.text(a, R.id.tv_sex) + " " + Jobs.text(a, R.id.tv_age) + " " + Jobs.text(a, R.id.tv_education)
				+ " " + Jobs.text(a, R.id.tv_self_introduction));
		Jobs.click(a, R.id.tv_user_info);
		assertEquals("tel:13912340030", Jobs.next(a).getDataString());

		Jobs.click(a, R.id.iv_right);
		assertEquals("您还未登录，请先登录后进行求职收藏", Jobs.toast());
		Backend.Rec user = Jobs.login("13800140030");
		synchronized (server) { // collected before the detail has arrived
			// Built directly inside the lock, so the screen's detail request is still pending when
			// its favourite is tapped.
			a = Robolectric.buildActivity(JobWantDetailsActivity.class, intent).setup().get();
			a.findViewById(R.id.iv_right).performClick();
		}
		// Leaving the lock lets the held request answer; the favourite made before it still
		// succeeds and names this post.
		Jobs.settle();
		assertEquals("收藏成功", Jobs.toast());
		Backend.Rec fav = server.find("fav", "user_id", user.s("id"));
		assertEquals("job " + id, fav.s("type") + " " + fav.s("target_id"));

		Jobs.click(a, R.id.iv_right_sec);
		assertEquals("详情求职王五", SocialShare.getLastShare().get("title"));
		assertEquals("5", user.s("score"));
	}
}
