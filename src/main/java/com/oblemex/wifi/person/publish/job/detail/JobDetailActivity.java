/*
 * Shows one job-seeking post in full and lets the user delete it. initData reads the post id from
 * the "jobdetail" extra and requests the detail tagged GET_DATA; without an id the screen closes
 * at once. The delete button posts the same id with the current user's id. httpSuccess tells the
 * two replies apart by tag: the detail fills the text views through setDetail, and any other reply
 * is shown as a toast before the screen closes.
 */
package com.oblemex.wifi.person.publish.job.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.base.MyJsonParams;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.JobWantReleaseItemBean;
import com.belvebex.library.http.params.HttpParams;

/**
 * 求职详情
 */
public class JobDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTVName;// 姓名
	private TextView mTVTime;// 编辑时间
	private TextView mTVBrowse;// 浏览人数
	private TextView mTVSex;// 性别
	private TextView mTVAge;// 年龄
	private TextView mTVEducation;// 学历
	private TextView mTvExeprience;// 工作经验
	private TextView mTVUserInfo;// 岗位信息
	private TextView mTVSelfIntroduction;// 自我介绍

	private JobWantReleaseItemBean jobdetail;
	
	/**
	 * Request tag for the detail load; httpSuccess matches it to send the reply to setDetail.
	 */
	private final int GET_DATA = 0x01;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_job_detail);
		setTitle(R.string.job_details);
		showLeftBack();
		showRightSec(R.drawable.ic_share, this);
		showRight(R.drawable.ic_collect, this);

		mTVName = (TextView) findViewById(R.id.tv_name);
		mTVTime = (TextView) findViewById(R.id.tv_time);
		mTVBrowse = (TextView) findViewById(R.id.tv_browse);
		mTVSex = (TextView) findViewById(R.id.tv_sex);
		mTVAge = (TextView) findViewById(R.id.tv_age);
		mTVEducation = (TextView) findViewById(R.id.tv_education);
		mTvExeprience = (TextView) findViewById(R.id.tv_experience);
		mTVUserInfo = (TextView) findViewById(R.id.tv_user_info);
		mTVSelfIntroduction = (TextView) findViewById(R.id.tv_self_introduction);
		findViewById(R.id.tv_delete).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		String jobId = getIntent().getExtras().getString("jobdetail");
		if (!TextUtils.isEmpty(jobId)) {
			getData(jobId);
		} else {
			// An empty or absent id leaves nothing to load, so the screen closes instead of
			// showing blank fields.
			finish();
		}
	}

	private void getData(String jobId) {
		 HttpParams params= new HttpParams();
		 //请求参数
		 params.put("job_id", ""+jobId);
		//请求网络
		httpGet(Constants.URL_JOB_DETAIL, params, JobWantReleaseItemBean.class,GET_DATA);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete:
			// Uses the same "jobdetail" extra as the detail load, under upper-case keys, together
			// with the id of the user held in BaseApp.mUserBean.
			MyJsonParams params = new MyJsonParams().put("JOB_ID", getIntent().getStringExtra("jobdetail"))
					.put("USER_IDS", BaseApp.mUserBean.getId());
			httpPost(Constants.URL_DELETE_JOB_DATA, params.getHttpParams(), BaseBean.class);
			break;

		// The share and collect icons also use this listener; any id other than tv_delete does
		// nothing.
		default:
			break;
		}

	}

	@Override
	public void httpSuccess(int what, Object result) {
		switch (what) {
		case GET_DATA:
			jobdetail = (JobWantReleaseItemBean) result;
			setDetail();
			break;

		// The delete post is sent without an explicit tag, so its BaseBean reply lands here: its
		// status text is shown and the screen closes whatever the status says.
		default:
			BaseBean b = (BaseBean) result;
			BaseApp.showToast(this, b.getStatusInfo());
			finish();
			break;
		}
	}

	private void setDetail() {
	mTVName.setText(jobdetail.getRealname());
	mTVTime.setText(jobdetail.getEdit_time());
	mTVBrowse.setText(jobdetail.getView_num()+"人浏览");
	// Sex is shown as the raw value from the server, whereas the list rows map the codes to icons.
	mTVSex.setText("性别:"+jobdetail.getSex());
	mTVAge.setText("年龄:"+jobdetail.getAge()+"岁");
	mTVEducation.setText("学历:"+jobdetail.getEducation_name());
	mTvExeprience.setText("工作经验:"+jobdetail.getExperience_name());
	// Joins desired position, mobile number and email into one three-line text, each line starting
	// with its own label.
	mTVUserInfo.setText("期望职位:"+jobdetail.getPosition_name()+"\n手机号码:"+jobdetail.getMobile()+"\n电子邮箱:"+jobdetail.getEmail());
	mTVSelfIntroduction.setText(jobdetail.getContent());
	}

	@Override
	public void httpFailure(int what, Object result) {
		// Only delegates to the base handler; no screen state changes on failure.
		super.httpFailure(what, result);
	}
	
	

}
