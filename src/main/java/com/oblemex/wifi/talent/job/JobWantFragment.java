/*
 * Shows a pull-to-refresh list of job seekers under a banner header, with three dropdown filters
 * for education, experience and salary. On start it fetches three category lists. Each category
 * response rebuilds its filter adapter and drops the cached popup, so the next open uses the new
 * data. Choosing a filter stores its category id and refreshes the list. The list widget calls
 * ptrTaskList for each page, which sends the non-empty filter ids and the page number. Failures
 * show a full network error only while the list has no rows.
 */
package com.oblemex.wifi.talent.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.EductionRecruitItemBean;
import com.oblemex.wifi.bean.EductionRecruitListBean;
import com.oblemex.wifi.bean.ExperienceRecruitItemBean;
import com.oblemex.wifi.bean.ExperienceRecruitListBean;
import com.oblemex.wifi.bean.JobListBean;
import com.oblemex.wifi.bean.SalaryRecruitItemBean;
import com.oblemex.wifi.bean.SalaryRecruitListBean;
import com.oblemex.wifi.common.dialog.EductionReListDialogAdapter;
import com.oblemex.wifi.common.dialog.ExperienceReListDialogAdapter;
import com.oblemex.wifi.common.dialog.SalaryReListDialogAdapter;
import com.oblemex.wifi.home.index.MerBannerPageAdapter;
import com.oblemex.wifi.talent.job.detail.JobWantDetailsActivity;
import com.oblemex.wifi.talent.job.publish.JobWantReleaseActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.PopListWindow;
import com.oblemex.wifi.widget.RefreshListView;
import com.oblemex.wifi.widget.ViewPagerIndicator;
import com.belvebex.library.core.AsyncTask;

/**
 * 求职
 */
public class JobWantFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.OnPtrTaskListener {

	/**
	 * mTVSalary (view tv_menu_sex) holds the salary filter. It shows "不限薪资" and opens the salary popup.
	 */
	private TextView mTVEducation, mTVSalary, mTVExperience;
	private PopListWindow mEducationPopWindow, mSalaryPopWindow,
			mExperiencePopWindow;
	/**
	 * Each filter adapter is set only by its category response in httpSuccess.
	 */
	private SalaryReListDialogAdapter mSalaryAdapter;
	private EductionReListDialogAdapter mEducationAdapter;
	private ExperienceReListDialogAdapter mExperienceAdapter;
	/**
	 * Selected category ids that ptrTaskList sends as filters. Null or empty leaves the filter out
	 * of the request; picking a prepended "不限" entry stores "0".
	 */
	private String education_id, salary_id, experience_id;

	private RefreshListView mListView;
	private LinearLayout headView;
	private ViewPager mViewPager;
	private ViewPagerIndicator indicator;
	private MerBannerPageAdapter mBannerAdapter;

	private JobListAdapter mAdapter;
	/**
	 * Banner frame inside the header, hidden until the first list response arrives.
	 */
	private View container;

	/**
	 * Request codes given to httpGet and returned as what, so httpSuccess can tell the list result
	 * apart from the three category results.
	 */
	private final int GET_DATA = 1, GET_EDUCTION = 2, GET_EXPERIENCE = 3, GET_SALARY = 4;

	/**
	 * Keeps the dot indicator in step with the banner page being shown.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			indicator.setSeletion(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.fragment_jobwant_menu);

		mTVEducation = (TextView) findViewById(R.id.tv_menu_education);
		mTVEducation.setOnClickListener(this);

		mTVExperience = (TextView) findViewById(R.id.tv_menu_experience);
		mTVExperience.setOnClickListener(this);

		mTVSalary = (TextView) findViewById(R.id.tv_menu_sex);
		mTVSalary.setOnClickListener(this);

		findViewById(R.id.ll_publish).setOnClickListener(this);

		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		// The pull-to-refresh widget calls ptrTaskList whenever it needs a page of data.
		mListView.setOnPtrTaskListener(this);

		initHeadView();

	}

	private void initHeadView() {
		headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.head_list_index, null);
		container = headView.findViewById(R.id.fl_container);
		container.setVisibility(View.GONE);
		mViewPager = (ViewPager) headView.findViewById(R.id.vp_banner);

		// The banner height is half the screen width, a 2:1 frame. For example, a 1080-pixel-wide
		// screen gets a 540-pixel-high banner.
		mViewPager.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth, BaseApp.mScreenWidth/2));

		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		indicator = (ViewPagerIndicator) headView.findViewById(R.id.indicator);
		// The shared header layout also holds a ticket image, a grid and a second banner with its
		// own indicator, and all of them are hidden here.
		headView.findViewById(R.id.iv_ticket).setVisibility(View.GONE);
		headView.findViewById(R.id.gridview).setVisibility(View.GONE);
		headView.findViewById(R.id.app_vp_banner).setVisibility(View.GONE);
		headView.findViewById(R.id.app_indicator).setVisibility(View.GONE);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// These default labels match the "0" entries prepended to each category list, so the
		// unfiltered state reads the same before and after a pick.
		mTVEducation.setText("不限学历");
		mTVExperience.setText("不限经验");
		mTVSalary.setText("不限薪资");
		mListView.addHeaderView(headView, null, false);
		mAdapter = new JobListAdapter(getActivity());
		mListView.setListAdapter(mAdapter);

		// 刷新
		mListView.refresh();
		// The category lists are requested together with the first page, and each response reaches
		// httpSuccess on its own.
		getData();
	}

	private void getData() {
		MyParamsUtil myparams = new MyParamsUtil();
		// All three calls use the same category URL with no parameters. Only the result class and
		// the request code differ.
		httpGet(Constants.GET_CATEGORY, null,myparams.GetSignHttpHeader(), EductionRecruitListBean.class, GET_EDUCTION);
		httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(), ExperienceRecruitListBean.class, GET_EXPERIENCE);
		httpGet(Constants.GET_CATEGORY, null,myparams.GetSignHttpHeader(), SalaryRecruitListBean.class, GET_SALARY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_publish:
				// 发布求职
				startActivity(new Intent(getActivity(), JobWantReleaseActivity.class));
				break;
			case R.id.tv_menu_education:
				showEducationPopWindow();
				break;
			case R.id.tv_menu_experience:
				showExperiencePopWindow();
				break;
			case R.id.tv_menu_sex:
				showSalaryPopWindow();
				break;
			// Retry from the network error view, which showNetError is given this fragment as
			// listener for, reloads both the categories and the list.
			case R.id.ll_error:
				getData();
				mListView.refresh();
				break;
			default:
				break;
		}
	}

	private void showSalaryPopWindow() {
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		// The window is dimmed to 80% opacity while a popup is open, and onDismissListener
		// restores full opacity.
		params.alpha = 0.8f;
		getActivity().getWindow().setAttributes(params);
		// The popup is built on first open and reused until new categories arrive.
		if (mSalaryPopWindow == null) {
			mSalaryPopWindow = new PopListWindow(getActivity(), mSalaryAdapter, null,new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							mSalaryAdapter.setSelectedPosition(position);
							// When the server list was non-empty, position 0 is the prepended
							// "不限薪资" entry, so picking it sets salary_id to "0".
							salary_id = mSalaryAdapter.getItem(position).getCategory_id();
							mTVSalary.setText(mSalaryAdapter.getItem(position).getTitle());
							mSalaryPopWindow.dismiss();
							mListView.refresh();
						}}, null);
		}
		mSalaryPopWindow.showAsDropDown(mTVSalary, 0, 1);
		// The listener is attached on every open, so any way of closing the popup, including a tap
		// outside it, restores the window alpha.
		mSalaryPopWindow.setOnDismissListener(onDismissListener);
	}

	private void showEducationPopWindow() {
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.8f;
		getActivity().getWindow().setAttributes(params);
		// Works like the salary popup: a pick stores education_id, relabels the tab and refreshes
		// the list.
		if (mEducationPopWindow == null) {
			mEducationPopWindow = new PopListWindow(getActivity(), mEducationAdapter,null, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							mEducationAdapter.setSelectedPosition(position);
							education_id = mEducationAdapter.getItem(position).getCategory_id();
							mTVEducation.setText(mEducationAdapter.getItem(position).getTitle());
							mEducationPopWindow.dismiss();
							mListView.refresh();
						}
					}, null);
		}
		mEducationPopWindow.showAsDropDown(mTVEducation, 0, 1);
		mEducationPopWindow.setOnDismissListener(onDismissListener);
	}

	private void showExperiencePopWindow() {
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.8f;
		getActivity().getWindow().setAttributes(params);
		// Works like the salary popup: a pick stores experience_id, relabels the tab and refreshes
		// the list.
		if (mExperiencePopWindow == null) {
			mExperiencePopWindow = new PopListWindow(getActivity(),
					mExperienceAdapter, null,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							mExperienceAdapter.setSelectedPosition(position);
							experience_id = mExperienceAdapter.getItem(position).getCategory_id();
							mTVExperience.setText(mExperienceAdapter.getItem(position).getTitle());
							mExperiencePopWindow.dismiss();
							mListView.refresh();
						}
					}, null);
		}
		mExperiencePopWindow.showAsDropDown(mTVExperience, 0, 1);
		mExperiencePopWindow.setOnDismissListener(onDismissListener);
	}

	/**
	 * All three popups share this listener, which resets alpha to 1.0 to undo the dimming applied
	 * when each one opens.
	 */
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
			params.alpha = 1.0f;
			getActivity().getWindow().setAttributes(params);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(getActivity(), JobWantDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The job id is passed under the key "jobdetail" for the details screen.
		bundle.putString("jobdetail", mAdapter.getItem(position).getJob_id());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		MyParamsUtil myparams = new MyParamsUtil();
		// Only non-empty ids are added, so a filter that was never picked is left out of the
		// query.
		if(!TextUtils.isEmpty(experience_id)){
			myparams.addNameAndValue("experience_id", ""+experience_id);
		}
		if(!TextUtils.isEmpty(education_id)){
			myparams.addNameAndValue("education_id",""+education_id);
		}
		if(!TextUtils.isEmpty(salary_id)){
			myparams.addNameAndValue("salary_id",""+salary_id);
		}
		myparams.addNameAndValue("page", page + "");
		// The returned task goes back to the list widget, and the GET_DATA result reaches it
		// through taskSuccess or taskFailure.
		return httpGet(Constants.URL_JOB_LIST, myparams.formatParams(),myparams.GetSignHttpHeader(), JobListBean.class, GET_DATA);
	}

	/**
	 * Both overrides only defer to the base class.
	 */
	@Override
	public boolean httpStart(int what) {
		return super.httpStart(what);
	}

	@Override
	public boolean httpStop(int what) {
		return super.httpStop(what);
	}

	@Override
	public void httpSuccess(int what, Object result) {
		switch (what) {
			case GET_DATA:
				// Each list response makes the banner frame visible and rebuilds the banner
				// adapter from that response's banner list.
				container.setVisibility(View.VISIBLE);
				JobListBean listBean = (JobListBean) result;
				mBannerAdapter = new MerBannerPageAdapter(getActivity(), listBean.getBannerlist());
				mViewPager.setAdapter(mBannerAdapter);
				indicator.setCount(listBean.getBannerlist().size());

				hideNetError();
				mListView.taskSuccess(result);
				// The count is checked after taskSuccess, so it reflects this response. With no
				// rows, the whole list, header included, is hidden and the empty notice is shown.
				if (mAdapter.getCount() > 0) {
					mListView.setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.GONE);
					showNothing(R.string.no_job_info);
				}
				break;
			case GET_EDUCTION:
				EductionRecruitListBean Eductionbean = (EductionRecruitListBean) result;
				// The "不限学历" entry with id "0" is prepended only when the server sent at least one
				// category. A null or empty list is passed to the adapter unchanged.
				if(Eductionbean.getList() != null && Eductionbean.getList().size()>0){
					Eductionbean.getList().add(0,new EductionRecruitItemBean("0","不限学历"));
				}
				mEducationAdapter = new EductionReListDialogAdapter(getActivity(),Eductionbean.getList());
				// Clearing the popup makes the next open build it around the new adapter.
				mEducationPopWindow = null;
				break;
			case GET_EXPERIENCE:
				ExperienceRecruitListBean Experiencebean = (ExperienceRecruitListBean) result;
				if(Experiencebean.getList() != null && Experiencebean.getList().size()>0){
					Experiencebean.getList().add(0,new ExperienceRecruitItemBean("0","不限经验"));
				}
				mExperienceAdapter = new ExperienceReListDialogAdapter(getActivity(),Experiencebean.getList());
				mExperiencePopWindow = null;
				break;
			case GET_SALARY:
				SalaryRecruitListBean Salarybean = (SalaryRecruitListBean) result;
				if(Salarybean.getList() != null && Salarybean.getList().size()>0){
					Salarybean.getList().add(0,new SalaryRecruitItemBean("0","不限薪资"));
				}
				mSalaryAdapter = new SalaryReListDialogAdapter(getActivity(),Salarybean.getList());
				mSalaryPopWindow = null;
				break;
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		// Any failed request, whether for the list or a category, ends the list's loading state.
		// The network error replaces the list only when the list holds no rows; otherwise the base
		// class handles the failure.
		mListView.taskFailure();
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpFailure(what, result);
		}
	}

	@Override
	public void httpError(int what, Throwable e) {
		// Same rule as httpFailure.
		mListView.taskFailure();
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpError(what, e);
		}
	}

}
