/*
 * Shows the user's own recruitment or job-wanted posts as two checkable tabs, each swapping its
 * fragment into the container. The "selectdId" string extra sets the title, the first tab and
 * which release screen the add button opens. Without a login, the login screen is started for a
 * result: success re-runs initData and a cancel finishes.
 */
package com.oblemex.wifi.person.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragmentActivity;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.person.publish.job.JobFragment;
import com.oblemex.wifi.person.publish.recruitment.RecruitFragment;
import com.oblemex.wifi.talent.job.publish.JobWantReleaseActivity;
import com.oblemex.wifi.talent.recruitment.publish.RecruitmentReleaseActivity;
import com.oblemex.wifi.user.login.LoginActivity;

/**
 * 我的发表
 * 
 */
public class PublishActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private static final int LOGIN = 1;

	private CheckedTextView mCheckTVRecruitment;
	private CheckedTextView mCheckTVJobWanted;
	private TextView mTvAdd;

	private RecruitFragment mRecruitFragment;
	private JobFragment mJobFragment;

	/**
	 * Holds the view id of the current tab and is saved across recreation.
	 */
	private int selectdId;

	private String startTab;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_publish);
		showLeftBack();

		setFragmentViewId(R.id.container);

		mCheckTVRecruitment = (CheckedTextView) findViewById(R.id.tv_left);
		mCheckTVRecruitment.setOnClickListener(this);

		mCheckTVJobWanted = (CheckedTextView) findViewById(R.id.tv_right);
		mCheckTVJobWanted.setOnClickListener(this);

		mTvAdd = (TextView) findViewById(R.id.tv_right_bar);
		mTvAdd.setVisibility(View.GONE);
		mTvAdd.setOnClickListener(this);
		mTvAdd.setText("新增");
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The extra must be present, since equals is called on it, and any value other than
		// "R.id.tv_left" means the job-wanted tab.
		startTab = getIntent().getStringExtra("selectdId");

		if (startTab.equals("R.id.tv_left")) {
			setTitle("我的招聘");
		} else {
			setTitle("我的求职");
		}
		
		if (!UserBean.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN);
		} else {

			if (savedInstanceState != null) {
				// After recreation, the fragments already attached are looked up again so new
				// copies are not made.
				mRecruitFragment = findFragmentByClass(RecruitFragment.class);
				mJobFragment = findFragmentByClass(JobFragment.class);
				selectdId = savedInstanceState.getInt("selectdId");
			}

			if (mRecruitFragment == null) {
				mRecruitFragment = new RecruitFragment();
			}
			if (mJobFragment == null) {
				mJobFragment = new JobFragment();
			}

			// This replaces the restored selectdId, so the tab always comes from the intent extra.
			if (startTab.equals("R.id.tv_left")) {
				selectdId = R.id.tv_left;
			} else {
				selectdId = R.id.tv_right;
			}

			// Calling onClick with the tab view sets the checked states and the fragment through
			// the same path as a tap.
			onClick(findViewById(selectdId));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectdId", selectdId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right_bar:
			// The release screen depends on the tab from the intent, not on the tab selected now.
			if (startTab.equals("R.id.tv_left")) {
				startActivity(new Intent(this,RecruitmentReleaseActivity.class));
			}else{
				startActivity(new Intent(this,JobWantReleaseActivity.class));

			}
			break;
		case R.id.tv_right:// 求职

			mCheckTVRecruitment.setChecked(false);
			mCheckTVJobWanted.setChecked(true);

			changeFragment(mJobFragment);
			break;

		case R.id.tv_left: // 招聘
			mCheckTVRecruitment.setChecked(true);
			mCheckTVJobWanted.setChecked(false);

			changeFragment(mRecruitFragment);

			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LOGIN:
			if (resultCode == RESULT_OK) {
				// Passing null as the saved state makes new fragments and opens the tab from the
				// intent.
				initData(null);
			} else {
				finish();
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
