/*
 * Recruitment listing with three filter menus (position, experience, salary), a banner header and
 * a paged list of postings. initData sets the menus to their "no limit" labels, adds the header
 * and attaches RecruitListAdapter. It then starts both the list refresh and getData, which fetches
 * the three category lists. Each request carries one of the GET_ codes, and httpSuccess switches
 * on it: list pages fill the banner and the rows, while category results build the adapters behind
 * the popup menus. Picking a popup item stores its category id and refreshes the list, and
 * ptrTaskList sends each stored id as a filter.
 */
package com.oblemex.wifi.talent.recruitment;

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
import com.oblemex.wifi.bean.ExperienceRecruitItemBean;
import com.oblemex.wifi.bean.ExperienceRecruitListBean;
import com.oblemex.wifi.bean.IndustryRecruitItemBean;
import com.oblemex.wifi.bean.IndustryRecruitListBean;
import com.oblemex.wifi.bean.RecruitListBean;
import com.oblemex.wifi.bean.SalaryRecruitItemBean;
import com.oblemex.wifi.bean.SalaryRecruitListBean;
import com.oblemex.wifi.common.dialog.ExperienceReListDialogAdapter;
import com.oblemex.wifi.common.dialog.IndustryListDialogAdapter;
import com.oblemex.wifi.common.dialog.SalaryReListDialogAdapter;
import com.oblemex.wifi.home.index.MerBannerPageAdapter;
import com.oblemex.wifi.talent.recruitment.detail.RecruitmentDetailsActivity;
import com.oblemex.wifi.talent.recruitment.publish.RecruitmentReleaseActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.PopListWindow;
import com.oblemex.wifi.widget.RefreshListView;
import com.oblemex.wifi.widget.ViewPagerIndicator;
import com.belvebex.library.core.AsyncTask;

/**
 * 人才——招聘
 */
public class RecruitmentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        RefreshListView.OnPtrTaskListener {

    private TextView mTVIndustry;
    private TextView mTVExperience;
    private TextView mTVSalary;
    private RefreshListView mListView;
    private RecruitListAdapter mAdapter;

    private PopListWindow mIndustryPopWindow;
    private PopListWindow mExperiencePopWindow;
    private PopListWindow mSalaryPopWindow;
    private IndustryListDialogAdapter mIndustryAdapter;
    private ExperienceReListDialogAdapter mExperienceAdapter;
    private SalaryReListDialogAdapter mSalaryAdapter;
    /**
     * Filter ids chosen in the popups. They stay null until a choice is made and are left out of
     * the list request while null. The inserted "no limit" items set them to "0", which is then
     * sent.
     */
    private String position_id, experience_id, salary_id;

    /**
     * Request codes passed to httpGet and handed back to httpSuccess, where they tell list pages
     * apart from the three category results.
     */
    private final int GET_DATA = 0x01;
    private final int GET_INDUSTRY = 0x02;
    private final int GET_EXPERIENCE = 0x03;
    private final int GET_SALARY = 0x04;

    private ViewPager mViewPager;
    private MerBannerPageAdapter mBannerAdapter;
    private ViewPagerIndicator indicator;
    /**
     * Header placed above the list rows. container wraps the banner and stays hidden until the
     * first list page arrives.
     */
    private LinearLayout headView;
    private View container;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.fragment_recruitment_menu);
        mTVIndustry = (TextView) findViewById(R.id.tv_menu_industry);
        mTVIndustry.setOnClickListener(this);
        mTVExperience = (TextView) findViewById(R.id.tv_menu_experience);
        mTVExperience.setOnClickListener(this);
        mTVSalary = (TextView) findViewById(R.id.tv_menu_salary);
        mTVSalary.setOnClickListener(this);
        mListView = (RefreshListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mListView.setOnPtrTaskListener(this);
        // The publish button opens RecruitmentReleaseActivity through onClick.
        findViewById(R.id.ll_publish).setOnClickListener(this);
        initHeadView();
    }

    private void initHeadView() {
        headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.head_list_index, null);
        container = headView.findViewById(R.id.fl_container);
        container.setVisibility(View.GONE);
        mViewPager = (ViewPager) headView.findViewById(R.id.vp_banner);
        // The banner is as wide as the screen and half as tall, e.g. 1080 px wide gives 540 px
        // high.
        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth, BaseApp.mScreenWidth / 2));
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        indicator = (ViewPagerIndicator) headView.findViewById(R.id.indicator);
        // Only the banner part of the shared header layout is used here, so the ticket, grid and
        // second banner with its indicator are hidden.
        headView.findViewById(R.id.iv_ticket).setVisibility(View.GONE);
        headView.findViewById(R.id.gridview).setVisibility(View.GONE);
        headView.findViewById(R.id.app_vp_banner).setVisibility(View.GONE);
        headView.findViewById(R.id.app_indicator).setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTVIndustry.setText("不限职位");
        mTVExperience.setText("不限经验");
        mTVSalary.setText("不限薪资");
        mListView.addHeaderView(headView, null, false);
        mAdapter = new RecruitListAdapter(getActivity());
        mListView.setListAdapter(mAdapter);
        // refresh loads the list through ptrTaskList, while getData fetches the menu categories as
        // separate requests.
        mListView.refresh();
        getData();
    }

    private void getData() {
        // All three category requests use the GET_CATEGORY URL with no query. The result class and
        // request code decide which menu each response fills.
        MyParamsUtil myparams = new MyParamsUtil();
        httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(), IndustryRecruitListBean.class, GET_INDUSTRY);
        httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(), ExperienceRecruitListBean.class, GET_EXPERIENCE);
        httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(), SalaryRecruitListBean.class, GET_SALARY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_industry:
                showIndustryPopWindow();
                break;
            case R.id.tv_menu_experience:
                showExperiencePopWindow();
                break;
            case R.id.tv_menu_salary:
                showSalaryPopWindow();
                break;
            // Click on ll_error, which reaches this fragment because showNetError is given it as
            // listener. It reloads both the categories and the first list page.
            case R.id.ll_error:
                getData();
                mListView.refresh();
                break;
            case R.id.ll_publish:
                startActivity(new Intent(getActivity(), RecruitmentReleaseActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Dims the window to 0.8 alpha while the popup is open, and onDismissListener sets it back to
     * 1. The window is created on the first show and reused until new categories arrive, so the
     * item callback and the half-screen height are set only when it is created.
     */
    private void showIndustryPopWindow() {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.8f;
        getActivity().getWindow().setAttributes(params);
        if (mIndustryPopWindow == null) {
            mIndustryPopWindow = new PopListWindow(getActivity(), mIndustryAdapter, null,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Marks the row as selected, keeps its category id for ptrTaskList and
                            // shows its title on the menu, then reloads the list. When categories
                            // were loaded, position 0 is the inserted "no limit" item, so choosing
                            // it sends position_id "0".
                            mIndustryAdapter.setSelectedPosition(position);
                            position_id = mIndustryAdapter.getItem(position).getCategory_id();
                            mTVIndustry.setText(mIndustryAdapter.getItem(position).getTitle());
                            mIndustryPopWindow.dismiss();
                            mListView.refresh();
                        }
                    }, null);
            mIndustryPopWindow.setHeight(BaseApp.mScreenHeight / 2);
        }
        // The dismiss listener is set on every show, so full window alpha comes back however the
        // popup closes.
        mIndustryPopWindow.showAsDropDown(mTVIndustry, 0, 1);
        mIndustryPopWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * Works like the industry menu, for experience: it dims the window, builds the popup on first
     * use or after new categories arrive, and shows it under its label. No height is set here,
     * unlike the industry popup.
     */
    private void showExperiencePopWindow() {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.8f;
        getActivity().getWindow().setAttributes(params);
        if (mExperiencePopWindow == null) {
            mExperiencePopWindow = new PopListWindow(getActivity(), mExperienceAdapter, null,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Stores the experience category id and title, then reloads the list
                            // so ptrTaskList sends it as experience_id.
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
     * Salary counterpart of the experience menu, with the same dimming, lazy creation and dismiss
     * handling.
     */
    private void showSalaryPopWindow() {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.8f;
        getActivity().getWindow().setAttributes(params);
        if (mSalaryPopWindow == null) {
            mSalaryPopWindow = new PopListWindow(getActivity(), mSalaryAdapter, null,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Stores the salary category id and title, then reloads the list so
                            // ptrTaskList sends it as salary_id.
                            mSalaryAdapter.setSelectedPosition(position);
                            salary_id = mSalaryAdapter.getItem(position).getCategory_id();
                            mTVSalary.setText(mSalaryAdapter.getItem(position).getTitle());
                            mSalaryPopWindow.dismiss();
                            mListView.refresh();
                        }
                    }, null);
        }
        mSalaryPopWindow.showAsDropDown(mTVSalary, 0, 1);
        mSalaryPopWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * Closes at most one open popup per back press, checking industry, experience and salary in
     * that order. The normal back handling runs only when none of them is open.
     */
    @Override
    public void onBackPressed() {
        if (mIndustryPopWindow != null && mIndustryPopWindow.isShowing()) {
            mIndustryPopWindow.dismiss();
        } else if (mExperiencePopWindow != null && mExperiencePopWindow.isShowing()) {
            mExperiencePopWindow.dismiss();
        } else if (mSalaryPopWindow != null && mSalaryPopWindow.isShowing()) {
            mSalaryPopWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * 取消了弹出选项框回复背景图
     */
    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // All three popups share this listener, so closing any of them undoes the 0.8 dimming
            // that was set when it was shown.
            WindowManager.LayoutParams params = getActivity().getWindow()
                    .getAttributes();
            params.alpha = 1f;
            getActivity().getWindow().setAttributes(params);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), RecruitmentDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("rec", mAdapter.getItem(position).getRecruit_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Called for each list page, and a filter is added only when it is set. Example: with only a
     * salary item of id "3" chosen, the query carries salary_id=3 and page, and has no position_id
     * or experience_id.
     */
    @Override
    public AsyncTask<?, ?, ?> ptrTaskList(int page) {
        MyParamsUtil myparams = new MyParamsUtil();
        if (!TextUtils.isEmpty(position_id)) {
            myparams.addNameAndValue("position_id", "" + position_id);
        }
        if (!TextUtils.isEmpty(salary_id)) {
            myparams.addNameAndValue("salary_id", "" + salary_id);
        }
        if (!TextUtils.isEmpty(experience_id)) {
            myparams.addNameAndValue("experience_id", "" + experience_id);
        }
        myparams.addNameAndValue("page", "" + page);
        return httpGet(Constants.URL_RES_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(),
                RecruitListBean.class, GET_DATA);
    }

    /**
     * Start and stop are left to BaseFragment here; unlike the search screen, the list's taskStart
     * and taskStop are not called.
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
                // Every list page, not only the first, rebuilds the banner from that page's
                // bannerlist and sets the indicator count to its size.
                container.setVisibility(View.VISIBLE);
                RecruitListBean listBean = (RecruitListBean) result;
                mBannerAdapter = new MerBannerPageAdapter(getActivity(), listBean.getBannerlist());
                mViewPager.setAdapter(mBannerAdapter);
                indicator.setCount(listBean.getBannerlist().size());
                hideNetError();
                // taskSuccess hands the page to the list, and the adapter count then picks between
                // the rows and the no_recruitment_info notice.
                mListView.taskSuccess(result);
                if (mAdapter.getCount() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.GONE);
                    showNothing(R.string.no_recruitment_info);
                }
                break;
            case GET_INDUSTRY:
                IndustryRecruitListBean Industrybean = (IndustryRecruitListBean) result;
                // A "no limit" item with id "0" is put in front only when the list has items, so
                // an empty category list gets none.
                if(Industrybean.getList()!=null && Industrybean.getList().size()>0){
                    Industrybean.getList().add(0, new IndustryRecruitItemBean("0","不限职位"));
                }
                mIndustryAdapter = new IndustryListDialogAdapter(getActivity(), Industrybean.getList());
                // Dropping the popup makes the next showIndustryPopWindow build a new one on this
                // new adapter, because a popup keeps the adapter it was created with.
                mIndustryPopWindow = null;
                break;
            case GET_EXPERIENCE:
                // Same handling as the industry result: add the no-limit item, build a new adapter
                // and drop the popup so that it is recreated.
                ExperienceRecruitListBean Experiencebean = (ExperienceRecruitListBean) result;
                if(Experiencebean.getList()!=null && Experiencebean.getList().size()>0){
                    Experiencebean.getList().add(0, new ExperienceRecruitItemBean("0","不限经验"));
                }
                mExperienceAdapter = new ExperienceReListDialogAdapter(getActivity(), Experiencebean.getList());
                mExperiencePopWindow = null;
                break;
            case GET_SALARY:
                // Same handling for salary categories, with "不限薪资" as the no-limit title.
                SalaryRecruitListBean Salarybean = (SalaryRecruitListBean) result;
                if(Salarybean.getList()!=null && Salarybean.getList().size()>0){
                    Salarybean.getList().add(0, new SalaryRecruitItemBean("0","不限薪资"));
                }
                mSalaryAdapter = new SalaryReListDialogAdapter(getActivity(), Salarybean.getList());
                mSalaryPopWindow = null;
                break;
            default:
                break;
        }
    }

    /**
     * This runs for every request code and always ends the list's loading state. The error view
     * replaces the list only when no rows are loaded; otherwise BaseFragment handles the failure.
     */
    @Override
    public void httpFailure(int what, Object result) {
        mListView.taskFailure();
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpFailure(what, result);
        }
    }

    /**
     * Follows the same rule as httpFailure, for requests that end in an exception.
     */
    @Override
    public void httpError(int what, Throwable e) {
        mListView.taskFailure();
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpError(what, e);
        }
    }
    /**
     * Keeps the indicator on the banner page that was swiped to. The other two callbacks do
     * nothing.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            indicator.setSeletion(position);
        }
    };
}
