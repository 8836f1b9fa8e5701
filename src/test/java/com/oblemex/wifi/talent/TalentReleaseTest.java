/*
 * Drives the two publish forms as a logged-in user: fill every field, submit, and read the new
 * record back from the server by title or name. Reopening a form with the post id in the "fav"
 * extra puts it in edit mode, where saving updates the same record and the right bar button
 * toggles the post's status between 0 and 1. The check tests submit after each field in turn and
 * expect a different refusal toast each time, which fixes the order of the checks and shows that
 * no record is written. Helpers pick rows from the latest dialog, hold the server while pickers
 * open, and join record fields for one-line asserts.
 */
package com.oblemex.wifi.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.talent.job.publish.JobWantReleaseActivity;
import com.oblemex.wifi.talent.recruitment.publish.RecruitmentReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Publishing a recruitment and a job-wanted post, editing, enabling and disabling it; the forms' checks. */
@RunWith(RobolectricTestRunner.class)
public class TalentReleaseTest {

	/**
	 * No setUp resets the login here; every test logs in itself.
	 */
	private final Backend server = Jobs.server();

	@Test
	public void publishEditDisableEnableRecruitment() {
		// Another user's post, so the new record is not the only recruitment on the server.
		server.add("recruit", "title", "发布招聘别人的");
		Backend.Rec user = Jobs.login("13800140031");
		// These pickers are opened and closed before their option lists arrive; choose later needs
		// their full lists.
		RecruitmentReleaseActivity a = early(RecruitmentReleaseActivity.class, R.id.tv_industry_type, R.id.tv_job_type,
				R.id.tv_education, R.id.tv_experience, R.id.tv_money);
		Jobs.type(a, R.id.edit_name, "发布招聘面点师");
		// Picker rows are zero-based and the stored ids are one more, e.g. row 3 here is stored as
		// position_id 4 and row 1 of the job type as joy_type_id 2.
		choose(a, R.id.tv_industry_type, 3); // 服务员
		choose(a, R.id.tv_job_type, 1); // 兼职
		choose(a, R.id.tv_education, 2); // 大专
		choose(a, R.id.tv_experience, 2); // 1-3年
		choose(a, R.id.tv_money, 3); // 3000-5000
		Jobs.type(a, R.id.edit_recruitment_number, "2");
		Jobs.type(a, R.id.edit_company, "乙面馆");
		Jobs.type(a, R.id.edit_address, "解放路8号");
		Jobs.type(a, R.id.edit_contact, "13912340031");
		Jobs.type(a, R.id.edit_desc, "会做面点");
		Jobs.type(a, R.id.edit_introduction, "十年老店");
		Jobs.click(a, R.id.btn_submit);
		assertEquals("发布成功", Jobs.toast());
		assertTrue(a.isFinishing());
		Backend.Rec post = server.find("recruit", "title", "发布招聘面点师");
		// values joins the named fields in order with spaces, so the expected string pairs up
		// field by field.
		assertEquals(user.s("id") + " 4 2 3 3 4 2 乙面馆 解放路8号 13912340031 会做面点 十年老店",
				values(post, "user_id position_id joy_type_id education_id experience_id salary_id num company_name "
						+ "company_address contact_info content company_info"));

		// Edit, as My recruitments opens one's own post: the form comes filled, the company intro too.
		Intent edit = new Intent().putExtra("fav", post.s("recruit_id"));
		// With the "fav" extra the form loads the post: the title becomes the edit title and
		// pickers show names, not ids.
		a = Jobs.start(RecruitmentReleaseActivity.class, edit);
		assertEquals("修改招聘 服务员 十年老店", Jobs.text(a, R.id.title) + " " + Jobs.text(a, R.id.tv_industry_type)
				+ " " + Jobs.text(a, R.id.edit_introduction));
		Jobs.type(a, R.id.edit_name, "发布招聘面点师傅");
		Jobs.click(a, R.id.btn_submit);
		assertEquals("修改成功", Jobs.toast());
		// post reflects the update, so the lookup above is not repeated; company_info survives an
		// edit of the title alone.
		assertEquals("发布招聘面点师傅 十年老店", values(post, "title company_info"));

		a = Jobs.start(RecruitmentReleaseActivity.class, edit);
		assertEquals("禁用", Jobs.text(a, R.id.tv_right_bar));
		Jobs.click(a, R.id.tv_right_bar);
		// Disabling sets status 0 and relabels the button to enable; a second tap sets 1 and
		// relabels it back.
		assertEquals("已禁用 0 启用", Jobs.toast() + " " + post.s("status") + " " + Jobs.text(a, R.id.tv_right_bar));
		Jobs.click(a, R.id.tv_right_bar);
		assertEquals("已启用 1 禁用", Jobs.toast() + " " + post.s("status") + " " + Jobs.text(a, R.id.tv_right_bar));
	}

	@Test
	public void recruitmentFormChecksInOrder() {
		// Each submit below has exactly one required field still empty; filling it moves the
		// refusal to the next field, so the sequence fixes the order in which the form checks.
		Jobs.login("13800140032");
		RecruitmentReleaseActivity a = Jobs.start(RecruitmentReleaseActivity.class, null);
		refused(a, R.id.btn_submit, "职位名称没写哦！");
		Jobs.type(a, R.id.edit_name, "检查招聘");
		refused(a, R.id.btn_submit, "职位类型没选择哦！");
		// Row 0 is enough; only whether something is chosen is checked.
		choose(a, R.id.tv_industry_type, 0);
		refused(a, R.id.btn_submit, "工作类型没选择哦！");
		choose(a, R.id.tv_job_type, 0);
		refused(a, R.id.btn_submit, "学历要求没选择哦！");
		choose(a, R.id.tv_education, 0);
		refused(a, R.id.btn_submit, "工作经验没选择哦！");
		choose(a, R.id.tv_experience, 0);
		refused(a, R.id.btn_submit, "薪资类别没选择哦！");
		choose(a, R.id.tv_money, 0);
		refused(a, R.id.btn_submit, "招聘人数没写哦！");
		Jobs.type(a, R.id.edit_recruitment_number, "1");
		refused(a, R.id.btn_submit, "公司名称没写哦！");
		Jobs.type(a, R.id.edit_company, "丙公司");
		refused(a, R.id.btn_submit, "公司地址没写哦！");
		Jobs.type(a, R.id.edit_address, "人民路");
		refused(a, R.id.btn_submit, "联系方式没写哦！");
		Jobs.type(a, R.id.edit_contact, "13912340032");
		refused(a, R.id.btn_submit, "职位描述没写哦！");
		Jobs.type(a, R.id.edit_desc, "描述");
		refused(a, R.id.btn_submit, "公司简介没写哦！");
		// Even with everything but the company intro filled, nothing reaches the server.
		assertEquals(null, server.find("recruit", "title", "检查招聘"));
	}

	@Test
	public void publishEditDisableEnableJobWanted() {
		server.add("job", "realname", "发布求职别人的");
		Backend.Rec user = Jobs.login("13800140033");
		JobWantReleaseActivity a = early(JobWantReleaseActivity.class, R.id.tv_education, R.id.tv_experience);
		Jobs.type(a, R.id.edit_name, "发布求职钱七");
		// Row 1 is stored as sex 2; education row 3 and experience row 2 become 4 and 3.
		choose(a, R.id.tv_sex, 1); // 女
		Jobs.type(a, R.id.edit_age, "26");
		choose(a, R.id.tv_education, 3); // 本科
		choose(a, R.id.tv_experience, 2); // 1-3年
		Jobs.type(a, R.id.edit_tel, "13912340033");
		Jobs.type(a, R.id.edit_email, "q7@example.com");
		Jobs.type(a, R.id.edit_zw, "设计师");
		Jobs.type(a, R.id.edit_xz, "5000-8000");
		Jobs.type(a, R.id.edit_notes, "会画图");
		Jobs.click(a, R.id.btn_ensure);
		assertEquals("发布成功", Jobs.toast());
		assertTrue(a.isFinishing());
		Backend.Rec post = server.find("job", "realname", "发布求职钱七");
		assertEquals(user.s("id") + " 2 26 4 3 13912340033 q7@example.com 设计师 5000-8000 会画图", values(post,
				"user_id sex age education_id experience_id mobile email position_name salary_name content"));

		Intent edit = new Intent().putExtra("fav", post.s("job_id"));
		a = Jobs.start(JobWantReleaseActivity.class, edit);
		assertEquals("修改求职 女 本科 会画图", Jobs.text(a, R.id.title) + " " + Jobs.text(a, R.id.tv_sex) + " "
				+ Jobs.text(a, R.id.tv_education) + " " + Jobs.text(a, R.id.edit_notes));
		Jobs.type(a, R.id.edit_age, "27");
		Jobs.click(a, R.id.btn_ensure);
		assertEquals("修改成功", Jobs.toast());
		// Only the age changed; sex and education keep their stored values.
		assertEquals("27 2 4", values(post, "age sex education_id"));

		a = Jobs.start(JobWantReleaseActivity.class, edit);
		Jobs.click(a, R.id.tv_right_bar);
		assertEquals("已禁用 0 启用", Jobs.toast() + " " + post.s("status") + " " + Jobs.text(a, R.id.tv_right_bar));
		Jobs.click(a, R.id.tv_right_bar);
		assertEquals("已启用 1 禁用", Jobs.toast() + " " + post.s("status") + " " + Jobs.text(a, R.id.tv_right_bar));
	}

	@Test
	public void jobWantedFormChecksInOrderWithMobileAndEmailFormat() {
		Jobs.login("13800140034");
		JobWantReleaseActivity a = Jobs.start(JobWantReleaseActivity.class, null);
		assertEquals("男", Jobs.text(a, R.id.tv_sex)); // chosen from the start, so never missing
		refused(a, R.id.btn_ensure, "您还没有填写名称哦！");
		Jobs.type(a, R.id.edit_name, "检查求职");
		refused(a, R.id.btn_ensure, "您还没有填写年龄哦！");
		Jobs.type(a, R.id.edit_age, "30");
		refused(a, R.id.btn_ensure, "您还没有选择学历哦！");
		choose(a, R.id.tv_education, 0);
		refused(a, R.id.btn_ensure, "您还没有选择工作经验哦！");
		choose(a, R.id.tv_experience, 0);
		refused(a, R.id.btn_ensure, "您还没有填写手机号哦！");
		// A ten-digit number fails the format check, while the eleven-digit one below passes.
		Jobs.type(a, R.id.edit_tel, "1391234003");
		refused(a, R.id.btn_ensure, "填写的手机号格式不正确哦！");
		Jobs.type(a, R.id.edit_tel, "13912340034");
		refused(a, R.id.btn_ensure, "您还没有填写电子邮箱哦！");
		// An address with no dot after the @ fails the format check; adding .com passes.
		Jobs.type(a, R.id.edit_email, "q8@example");
		refused(a, R.id.btn_ensure, "填写的电子邮箱格式不正确哦！");
		Jobs.type(a, R.id.edit_email, "q8@example.com");
		refused(a, R.id.btn_ensure, "您还没有填写期望职位哦！");
		Jobs.type(a, R.id.edit_zw, "司机");
		refused(a, R.id.btn_ensure, "您还没有填写期望工资哦！");
		Jobs.type(a, R.id.edit_xz, "面议");
		refused(a, R.id.btn_ensure, "您还没有填写自我介绍哦！");
		assertEquals(null, server.find("job", "realname", "检查求职"));
	}

	/** Opens a picker and taps one of its rows. */
	private static void choose(Activity a, int id, int row) {
		Jobs.click(a, id);
		// The latest dialog Robolectric recorded is the picker this click opened.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		assertTrue(row < list.getCount());
		list.performItemClick(null, row, 0);
	}

	/**
	 * Starts the form and opens and closes the pickers given before the stand-in (which answers under
	 * its own lock) has answered, as a tap on a slow network.
	 */
	private <T extends Activity> T early(Class<T> cls, int... pickers) {
		T a;
		synchronized (server) {
			// setup runs create, start and resume, so the form's option requests are already sent,
			// and held, when the pickers are tapped.
			a = Robolectric.buildActivity(cls, new Intent()).setup().get();
			for (int id : pickers) {
				a.findViewById(id).performClick();
				ShadowDialog.getLatestDialog().dismiss();
			}
		}
		// Once the lock is released, settle lets the held answers arrive.
		Jobs.settle();
		return a;
	}

	private static void refused(Activity a, int id, String message) {
		Jobs.click(a, id);
		assertEquals(message, Jobs.toast());
		// A refused submit must leave the form open.
		assertTrue(!a.isFinishing());
	}

	private static String values(Backend.Rec r, String keys) {
		StringBuilder sb = new StringBuilder();
		for (String k : keys.split(" "))
			sb.append(sb.length() > 0 ? " " : "").append(r.s(k));
		return sb.toString();
	}
}
