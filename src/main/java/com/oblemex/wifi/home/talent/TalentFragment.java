/*
 * Shows one of two child fragments, recruitment or job wanted, under a pair of checked tabs, and
 * offers a search icon. initViews wires the tabs and icon to onClick. initData reuses or creates
 * the child fragments and replays the last tab through onClick, and onSaveInstanceState stores
 * that tab's view id so the same tab comes back after recreation. The search icon starts the
 * search screen with a flag chosen by which child fragment is currently visible.
 */
package com.oblemex.wifi.home.talent;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.common.search.SearchActivitiy;
import com.oblemex.wifi.talent.job.JobWantFragment;
import com.oblemex.wifi.talent.recruitment.RecruitmentFragment;

public class TalentFragment extends BaseFragment implements View.OnClickListener {

	private TextView mTvcity;
	private CheckedTextView mCheckTVRecruitment;// 招聘
	private CheckedTextView mCheckTVJobWanted;// 求职
	
	private RecruitmentFragment mRecruitmentFragment;// 招聘的Fragment
	private JobWantFragment mJobWantFragment;// 求职的Fragment
	
    /**
     * View id of the selected tab, either R.id.tv_left or R.id.tv_right; 0 means nothing has been
     * chosen or restored yet.
     */
    private int selectedId;// 被选中id

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.fragment_talent);
		setFragmentViewId(R.id.content);
		
		mTvcity = (TextView) findViewById(R.id.tv_city);//标题当前城市
		
		mCheckTVRecruitment = (CheckedTextView) findViewById(R.id.tv_left);
		mCheckTVRecruitment.setOnClickListener(this);		
		mCheckTVJobWanted = (CheckedTextView) findViewById(R.id.tv_right);
		mCheckTVJobWanted.setOnClickListener(this);	
		
		findViewById(R.id.iv_right).setOnClickListener(this);//搜索
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);		
		// After recreation the child fragments may already be attached, so they are looked up by
		// class and reused instead of adding new instances next to them.
		if (savedInstanceState != null) {
			mRecruitmentFragment = findFragmentByClass(RecruitmentFragment.class);
			mJobWantFragment = findFragmentByClass(JobWantFragment.class);
			selectedId = savedInstanceState.getInt("selectedId");
		}
		if (mRecruitmentFragment == null)
			mRecruitmentFragment = new RecruitmentFragment();
		if (mJobWantFragment == null)
			mJobWantFragment = new JobWantFragment();
		
		// When no tab was saved, the recruitment tab is the default; calling onClick then checks
		// it and shows its fragment just as a user tap would.
		if (selectedId == 0) selectedId = R.id.tv_left;
		onClick(findViewById(selectedId));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectedId", selectedId);
	}


	@Override
	public void onClick(View v) {
		// The search icon opens another screen, so only the two tabs are kept as the selection.
		if (v.getId() != R.id.iv_right) selectedId = v.getId();
		switch (v.getId()) {
		case R.id.tv_left:// 招聘
			mCheckTVRecruitment.setChecked(true);
			mCheckTVJobWanted.setChecked(false);
			changeFragment(mRecruitmentFragment);
			break;
		case R.id.tv_right://求职 
			mCheckTVRecruitment.setChecked(false);
			mCheckTVJobWanted.setChecked(true);
			changeFragment(mJobWantFragment);
			break;
		// 搜索
		case R.id.iv_right:
			// The search flag follows the visible child fragment, so a search from the job tab
			// uses FLAG_JOB.
			if(mRecruitmentFragment.isVisible()){
				SearchActivitiy.startSearchActivity(getActivity(), SearchActivitiy.FLAG_RECRUITMENT);
			}else{
				SearchActivitiy.startSearchActivity(getActivity(), SearchActivitiy.FLAG_JOB);
			}
			break;
		}
	}	
}
