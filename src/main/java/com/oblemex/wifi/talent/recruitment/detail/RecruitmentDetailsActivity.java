/*
 * Shows one recruitment posting, fetched by the id passed in the launching intent, and lets the
 * user favorite it, share it or dial its contact. initViews binds the views and the two toolbar
 * buttons, then initData reads the extras and either requests the detail or closes the screen.
 * httpSuccess tells responses apart by request code, stores the loaded posting in item and fills
 * the views through setDetail. The actions that need item (collect, doShare, callPhone) do nothing
 * until item has loaded, and a successful favorite request triggers a reload so the icon follows
 * the server state.
 */
package com.oblemex.wifi.talent.recruitment.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.RecruitmentReleaseItemBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MyUtils;
import com.oblemex.wifi.utils.ShareUtil;
import com.belvebex.library.http.params.HttpParams;

import java.util.HashMap;

public class RecruitmentDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes passed to httpGet and httpPost and matched in httpSuccess to route each
	 * response, so the three values must stay distinct.
	 */
	private final int GET_DATA = 1;
	private static final int HTTP_SHARE = 2;
	private static final int HTTP_COLLECT = 3;
	/**
	 * 职位视图
	 */
	private TextView mTVPosition;
	/**
	 * 时间视图
	 */
	private TextView mTVTime;
	/**
	 * 浏览视图
	 */
	private TextView mTVBrowse;
	/**
	 * 收藏视图
	 */
	private ImageView mCollect;
	/**
	 * 薪资视图
	 */
	private TextView mTVSalary;
	/**
	 * 行业视图
	 */
	private TextView mTVIndustry;
	/**
	 * 工作类型视图
	 */
	private TextView mTVWorkType;
	/**
	 * 学历视图
	 */
	private TextView mTVEducation;
	/**
	 * 工作经验视图
	 */
	private TextView mTVExperience;
	/**
	 * 招聘人数视图
	 */
	private TextView mTVCount;
	/**
	 * 公司名称视图
	 */
	private TextView mTVCompany;
	/**
	 * 公司信息视图
	 */
	private TextView mTVCompanyInfo;
	/**
	 * 工作要求内容视图
	 */
	private TextView mTVJobRequirementsContent;
	/**
	 * 企业介绍内容视图
	 */
	private TextView mTVCompanyIntroductionContent;
	/**
	 * 招聘ID
	 */
	private String recruitId;
	/**
	 * Null until the GET_DATA response arrives; it is replaced on every reload.
	 */
	private RecruitmentReleaseItemBean item;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_recruitment_details);
		setTitle(R.string.recruitment_details);
		showLeftBack();
		// The collect button is kept so setDetail can swap its image and initData can hide it.
		mCollect = showRight(R.drawable.ic_collect, this);
		showRightSec(R.drawable.ic_share, this);
		mTVPosition = (TextView) findViewById(R.id.tv_position);
		mTVTime = (TextView) findViewById(R.id.tv_time);
		mTVBrowse = (TextView) findViewById(R.id.tv_browse);
		mTVSalary = (TextView) findViewById(R.id.tv_salary);
		mTVIndustry = (TextView) findViewById(R.id.tv_industry);
		mTVWorkType = (TextView) findViewById(R.id.tv_work_type);
		mTVEducation = (TextView) findViewById(R.id.tv_education);
		mTVExperience = (TextView) findViewById(R.id.tv_experience);
		mTVCount = (TextView) findViewById(R.id.tv_count);
		mTVCompany = (TextView) findViewById(R.id.tv_company);
		mTVCompanyInfo = (TextView) findViewById(R.id.tv_company_info);
		mTVCompanyInfo.setOnClickListener(this);
		mTVJobRequirementsContent = (TextView) findViewById(R.id.tv_job_responsibilities_content);
		mTVCompanyIntroductionContent = (TextView) findViewById(R.id.tv_company_introduction_content);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The launching intent must carry an extras bundle: "rec" holds the recruitment id, and
		// any non-empty "fav" value hides the collect button.
		recruitId = getIntent().getExtras().getString("rec");
		String fav = getIntent().getExtras().getString("fav");
		if (!TextUtils.isEmpty(fav)) {
			mCollect.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(recruitId)) {
			getData(recruitId);
		} else {
			// Without an id there is nothing to load, so the screen closes at once.
			finish();
		}
	}

	private void getData(String recruitId) {
		MyParamsUtil myparams = new MyParamsUtil();
		myparams.addNameAndValue("recruit_id", "" + recruitId);
		httpGet(Constants.URL_RES_DETAIL, myparams.formatParams(),
				myparams.GetSignHttpHeader(), RecruitmentReleaseItemBean.class,
				GET_DATA);
	}

	/**
	 * 拨打电话
	 */
	private void callPhone() {
		String phone = "";
		// phone stays empty when nothing is loaded, and the emptiness check below then skips
		// dialing.
		if (item != null && item.getContact_info() != null) {
			phone = item.getContact_info();
		}
		if (!TextUtils.isEmpty(phone)) {
			// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
			// without the user.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:// 收藏
			// Guests get a toast instead of a request.
			if (UserBean.isLogin())
				collect();
			else
				BaseApp.showToast(this, "您还未登录，请先登录后进行招聘收藏");
			break;
		case R.id.tv_company_info:// 公司
			// A contact that passes the email check cannot be dialed, so a toast is shown instead.
			if (item != null && item.getContact_info() != null
					&& MyUtils.checkEmail(item.getContact_info()))
				BaseApp.showToast(this, "联系方式为电子邮箱！无法拨打电话");
			else
				callPhone();
			break;
		case R.id.iv_right_sec:// 分享
			doShare();
			break;
		default:
			break;
		}

	}

	/**
	 * 分享
	 */
	private com.oblemex.wifi.utils.ShareUtil mShareUtil;

	private void doShare() {
		if (item != null) {
			// The ShareUtil is built once on the first tap and reused afterwards.
			if (mShareUtil == null) {
				mShareUtil = new ShareUtil(this);
				mShareUtil.setOnSharelidter(onShareLister);
			}
			HashMap<String, String> maps = new HashMap<String, String>();
			// Appending "" turns a null getter result into the text "null" rather than storing
			// null in the map.
			maps.put("content", item.getShare_content() + "");
			maps.put("title", item.getShare_title() + "");
			maps.put("url", item.getShare_url() + "");
			mShareUtil.setShareContent(maps, item.getShare_img_url());
			// The share is reported to the server as soon as the content is set, not after the
			// user finishes sharing.
			shareCorse();
		}
	}

	private ShareUtil.OnShareLister onShareLister = new ShareUtil.OnShareLister() {

		@Override
		public void onComplete() {
			Log.e("onShareLister", "onComplete");
		}
	};

	/**
	 * 点击分享执行请求
	 */
	private void shareCorse() {
		MyParamsUtil myparams = new MyParamsUtil();
		HttpParams params = new HttpParams();
		// doShare only calls this after checking item, so recruit_id is always present here.
		if (item != null) {
			params.put("recruit_id", item.getRecruit_id());
		}
		httpPost(Constants.URL_SHARE_RECRUIT, params,
				myparams.GetSignHttpHeader(), BaseBean.class, HTTP_SHARE);
	}

	/**
	 * 招聘收藏执行请求
	 */
	private void collect() {
		// 详情尚未加载时无法收藏
		if (item == null) {
			return;
		}
		MyParamsUtil myparams = new MyParamsUtil();
		HttpParams params = new HttpParams();
		params.put("recruit_id", item.getRecruit_id());
		httpPost(Constants.URL_RECRUIT_FAV, params,
				myparams.GetSignHttpHeader(), BaseBean.class, HTTP_COLLECT);
	}

	@Override
	public void httpSuccess(int what, Object result) {
		if (what == HTTP_COLLECT) {
			BaseBean b = (BaseBean) result;
			BaseApp.showToast(this, b.getStatusInfo());
			// The detail is fetched again so setDetail redraws the favorite icon from the server's
			// is_fav.
			getData(recruitId);
		} else if (what == GET_DATA) {
			item = (RecruitmentReleaseItemBean) result;
			setDetail();
		} else if (what == HTTP_SHARE) {
			BaseBean b = (BaseBean) result;
		}
	}

	private void setDetail() {
		// is_fav is compared with the string "false"; any other value, such as "true", shows the
		// collected icon.
		if (item.getIs_fav().equals("false"))
			mCollect.setImageResource(R.drawable.ic_collect);
		else
			mCollect.setImageResource(R.drawable.ic_collected);
		mTVPosition.setText(item.getTitle());// 职位
		mTVTime.setText(item.getRelease_date());// 时间
		// For example, a view_num of 12 displays as "12次浏览".
		mTVBrowse.setText(item.getView_num() + "次浏览");// 浏览
		mTVSalary.setText(item.getSalary_name() + "");// 薪资
		mTVIndustry.setText("职业类型:" + item.getPosition_name());// 职业类型
		mTVWorkType
				.setText("工作类型:" + item.getJoy_type_name());// 工作类型
		mTVEducation.setText("学历要求:" + item.getEducation_name());// 学历
		mTVCount.setText("招聘人数:" + item.getNum() + "人");// 招聘人数
		mTVCompany.setText(item.getCompany_name());// 公司名称
		// Address and contact share one two-line view, which is also the click target that starts
		// dialing.
		mTVCompanyInfo.setText("公司地址：" + item.getCompany_address() + "\n联系方式："
				+ item.getContact_info() + "  （拨打电话）");// 公司信息
		mTVExperience.setText("工作经验:" + item.getExperience_name());// 经验
		mTVJobRequirementsContent.setText(item.getContent());// 内容
		mTVCompanyIntroductionContent.setText(item.getCompany_info());// 企业介绍
	}

	@Override
	public void httpFailure(int what, Object result) {
		// All request codes fall back to the base class's failure handling, so a failed collect
		// leaves the icon unchanged.
		super.httpFailure(what, result);
	}

}
