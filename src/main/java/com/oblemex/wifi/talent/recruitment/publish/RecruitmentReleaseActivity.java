/*
 * Provides a form for publishing a new recruitment post or editing an existing one, using signed
 * HTTP calls whose results all come back through httpSuccess keyed by request code. initData
 * checks login, then, if a "fav" extra is present, loads that post into the form and shows the
 * status toggle; in every case it requests five category lists. Each list becomes the adapter of a
 * lazily built picker dialog, and a choice in that picker sets a category id field. saveRes checks
 * those ids and the text fields, then posts to the add or save URL; the toggle posts a status
 * change and reloads the post.
 */
package com.oblemex.wifi.talent.recruitment.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.EductionRecruitListBean;
import com.oblemex.wifi.bean.ExperienceRecruitListBean;
import com.oblemex.wifi.bean.IndustryRecruitListBean;
import com.oblemex.wifi.bean.RecruitmentReleaseItemBean;
import com.oblemex.wifi.bean.SalaryRecruitListBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.bean.WorkTypeRecruitListBean;
import com.oblemex.wifi.common.dialog.EductionReListDialogAdapter;
import com.oblemex.wifi.common.dialog.ExperienceReListDialogAdapter;
import com.oblemex.wifi.common.dialog.IndustryListDialogAdapter;
import com.oblemex.wifi.common.dialog.SalaryReListDialogAdapter;
import com.oblemex.wifi.common.dialog.WorkTypeListDialogAdapter;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.ListDialog;
import com.belvebex.library.http.params.HttpParams;

public class RecruitmentReleaseActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Only checked in onActivityResult, while the HTTP codes below are only checked in
	 * httpSuccess, so sharing the value 1 with GET_INDUSTRY does not mix them up.
	 */
	private static final int LOGIN = 1;
	
	/**
	 * Codes passed as the last argument of httpGet/httpPost and matched in httpSuccess to choose
	 * the cast and handling for each response.
	 */
	private final int GET_INDUSTRY=1;//行业类型
	private final int GET_WORkTYPE=2;//工作类型
	private final int GET_EDUCTION=3;//学历
	private final int GET_EXPERIENCE=4;//工作经验
	private final int GET_SALARY=5;//薪资
	private final int GET_DATA = 6;//获取招聘字段
	private final int ADD_DATA=7;//提交招聘
	private final int SET_STATUS=8;//启用禁用招聘
	private EditText mEditName;
	private TextView mTvRight;
	private EditText mEditNumber;
	private EditText mEditCompany;
	private EditText mEditAddress;
	private EditText mEditContact;
	private EditText mEditDesc;
	private EditText mEditIntroduction;
	private TextView mTVIndustry;
	private TextView mTVJobType;
	private TextView mTVEducation;
	private TextView mTVExperience;
	/**
	 * Category ids chosen in the pickers or loaded by setData; they stay empty until then, and
	 * saveRes refuses to submit while any of the five is empty.
	 */
	private String workTypeId;
	private String industryId;
	private String educationId;
	private String experienceId;
	private String salaryId;
	/**
	 * Id of the post being edited, taken from the "fav" extra; when it is empty or null, saveRes
	 * uses the add URL, and initData shows the status toggle only when it is non-empty.
	 */
	private String favid;
	
	private TextView mTVMoney;
	
	/**
	 * Each dialog is built on its first tap and set back to null when a fresh adapter arrives.
	 */
	private ListDialog mIndustryDialog;
	private ListDialog mWorkTypeDialog;
	private ListDialog mEducationDialog;
	private ListDialog mExperienceDialog;
	private ListDialog mSalaryDialog;
	
	private IndustryListDialogAdapter mIndustryAdapter;
	private WorkTypeListDialogAdapter mWorkTypeAdapter;
	private EductionReListDialogAdapter mEducationAdapter;
	private ExperienceReListDialogAdapter mExperienceAdapter;
	private SalaryReListDialogAdapter mSalaryAdapter;
	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_recruitment_release);
		setTitle(R.string.release_recruitment);
		showLeftBack();
		
		
		mEditName=(EditText) findViewById(R.id.edit_name);
		
		
		mTVIndustry=(TextView) findViewById(R.id.tv_industry_type);
		mTVIndustry.setOnClickListener(this);
		
		mEditNumber =(EditText) findViewById(R.id.edit_recruitment_number);
		
		mTVJobType=(TextView) findViewById(R.id.tv_job_type);
		mTVJobType.setOnClickListener(this);
		mTVEducation=(TextView) findViewById(R.id.tv_education);
		mTVEducation.setOnClickListener(this);
		mTVExperience=(TextView) findViewById(R.id.tv_experience);
		mTVExperience.setOnClickListener(this);
		mTVMoney=(TextView) findViewById(R.id.tv_money);
		mTVMoney.setOnClickListener(this);
		
		mEditCompany=(EditText) findViewById(R.id.edit_company);
		mEditAddress=(EditText) findViewById(R.id.edit_address);
		mEditContact=(EditText) findViewById(R.id.edit_contact);
		mEditDesc=(EditText) findViewById(R.id.edit_desc);
		mEditIntroduction=(EditText) findViewById(R.id.edit_introduction);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		mTvRight=(TextView) findViewById(R.id.tv_right_bar);
		mTvRight.setOnClickListener(this);
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The code after this block still runs while the login screen opens, so the requests below
		// start anyway; a successful login calls initData again, which repeats them.
		if(!UserBean.isLogin()){//判断是否登录,没有登录跳转到登录页面,登录成功后在重新初始化
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN);
		}
		favid=getIntent().getStringExtra("fav");
		// Edit mode: fetch the post, which setData later copies into the form, and show the
		// enable/disable toggle.
		if(!TextUtils.isEmpty(favid)){
			setTitle("修改招聘");
			getReData(favid);
			mTvRight.setVisibility(View.VISIBLE);
		}
		getData();
	}
	private void getReData(String recruitId) {
		MyParamsUtil  myparams=new MyParamsUtil();
		// The server answers with a RecruitmentReleaseItemBean, which is handled under GET_DATA.
		myparams.addNameAndValue("recruit_id", ""+recruitId);
		httpGet(Constants.URL_RES_DETAIL, myparams.formatParams(), myparams.GetSignHttpHeader(), RecruitmentReleaseItemBean.class, GET_DATA);
	}
	private void getData() {
		MyParamsUtil  myparams=new MyParamsUtil();
		// All five requests hit the same endpoint with no parameters; only the bean class and
		// request code differ, so each response is parsed as a different list. Each one is handled
		// on its own in httpSuccess, so the order in which they arrive does not matter.
		httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(), SalaryRecruitListBean.class, GET_SALARY);
		httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(), IndustryRecruitListBean.class, GET_INDUSTRY);
		httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(), WorkTypeRecruitListBean.class, GET_WORkTYPE);
		httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(), EductionRecruitListBean.class, GET_EDUCTION);
		httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(), ExperienceRecruitListBean.class, GET_EXPERIENCE);
	}
	@Override
	public void onClick(View v) {
		
		// Each picker label opens its dialog, the submit button validates and posts, and the right
		// bar button flips the post status.
		switch (v.getId()) {
		case R.id.btn_submit:
			saveRes();//完成
			break;
		case R.id.tv_education:
			showEducationDialog();//学历
			break;
		case R.id.tv_experience:
			showExperienceDialog();//经验
			break;
		case R.id.tv_industry_type:
			showIndustryDialog();//行业
			break;
		case R.id.tv_job_type:
			showWorkTypeDialog();//工作类型
			break;
		case R.id.tv_money:
			showSalaryDialog();//工资
			break;
		case R.id.tv_right_bar:
			setOn();//启用禁用
			break;
		}
	}

	private void setOn() {
		MyParamsUtil  myparams=new MyParamsUtil();
		HttpParams params=new HttpParams();
		// setData sets this label to the opposite of the current status, so the label names the
		// action: a label containing 启用 sends "on", and anything else sends "off". Example: a post
		// whose status description contains 启用 shows 禁用, so a tap sends "off".
		if(mTvRight.getText().toString().contains("启用")){
			params.put("status", "on");
		}else{
			params.put("status", "off");
		}
		params.put("recruit_id", ""+favid);
		// On success, httpSuccess shows the server message and reloads the post, which relabels
		// the toggle.
		httpPost(Constants.URL_SET_RES, params, myparams.GetSignHttpHeader(), BaseBean.class, SET_STATUS);
	}
	@Override
	public void onBackPressed() {
		// Each press of Back closes at most one open picker, checked in this fixed order; only
		// when none is showing does the activity handle Back normally.
		if (mWorkTypeDialog != null && mWorkTypeDialog.isShowing()) {
			mWorkTypeDialog.dismiss();
		} else if (mEducationDialog != null && mEducationDialog.isShowing()) {
			mEducationDialog.dismiss();
		} else if (mIndustryDialog != null && mIndustryDialog.isShowing()) {
			mIndustryDialog.dismiss();
		} else if (mExperienceDialog != null && mExperienceDialog.isShowing()) {
			mExperienceDialog.dismiss();
		} else if (mSalaryDialog != null && mSalaryDialog.isShowing()) {
			mSalaryDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}
	
	private void showEducationDialog() {
		// The dialog is built on the first tap and reused until its categories arrive; httpSuccess
		// then drops it, so the next tap builds it with the loaded adapter.
		if (mEducationDialog == null) {
			mEducationDialog = new ListDialog(this);
			mEducationDialog.setAdapter(mEducationAdapter);
			mEducationDialog
					.setOnDialogItemListener(new ListDialog.OnDialogItemListener() {
						@Override
						public void onItem(int position) {
							// Marks the row as chosen in the adapter, copies its title to the
							// label and stores its category id, which saveRes sends as
							// education_id.
							mEducationAdapter.setSelectedPosition(position);
							mTVEducation.setText(mEducationAdapter
									.getItem(position).getTitle());
							educationId = mEducationAdapter.getItem(position).getCategory_id();
							mEducationDialog.dismiss();
						}
					});
		}
		mEducationDialog.show();
	}
	/**
	 * Same lazy build as the education picker; the chosen id is sent as position_id.
	 */
	private void showIndustryDialog() {
		if (mIndustryDialog == null) {
			mIndustryDialog = new ListDialog(this);
			mIndustryDialog.setAdapter(mIndustryAdapter);
			mIndustryDialog
					.setOnDialogItemListener(new ListDialog.OnDialogItemListener() {
						@Override
						public void onItem(int position) {
							mIndustryAdapter.setSelectedPosition(position);
							mTVIndustry.setText(mIndustryAdapter
									.getItem(position).getTitle());
							industryId = mIndustryAdapter.getItem(position).getCategory_id();
							mIndustryDialog.dismiss();
						}
					});
		}
		mIndustryDialog.show();
	}
	/**
	 * Same lazy build as the education picker; the chosen id is sent as joy_type_id.
	 */
	private void showWorkTypeDialog() {
		if (mWorkTypeDialog == null) {
			mWorkTypeDialog = new ListDialog(this);
			mWorkTypeDialog.setAdapter(mWorkTypeAdapter);
			mWorkTypeDialog
					.setOnDialogItemListener(new ListDialog.OnDialogItemListener() {
						@Override
						public void onItem(int position) {
							mWorkTypeAdapter.setSelectedPosition(position);
							mTVJobType.setText(mWorkTypeAdapter
									.getItem(position).getTitle());
							workTypeId = mWorkTypeAdapter.getItem(position).getCategory_id();
							mWorkTypeDialog.dismiss();
						}
					});
		}
		mWorkTypeDialog.show();
	}
	/**
	 * Same lazy build as the education picker; the chosen id is sent as salary_id.
	 */
	private void showSalaryDialog() {
		if (mSalaryDialog == null) {
			mSalaryDialog = new ListDialog(this);
			mSalaryDialog.setAdapter(mSalaryAdapter);
			mSalaryDialog
					.setOnDialogItemListener(new ListDialog.OnDialogItemListener() {
						@Override
						public void onItem(int position) {
							mSalaryAdapter.setSelectedPosition(position);
							mTVMoney.setText(mSalaryAdapter
									.getItem(position).getTitle());
							salaryId = mSalaryAdapter.getItem(position).getCategory_id();
							mSalaryDialog.dismiss();
						}
					});
		}
		mSalaryDialog.show();
	}
	/**
	 * Same lazy build as the education picker; the chosen id is sent as experience_id.
	 */
	private void showExperienceDialog() {
		if (mExperienceDialog == null) {
			mExperienceDialog = new ListDialog(this);
			mExperienceDialog.setAdapter(mExperienceAdapter);
			mExperienceDialog
					.setOnDialogItemListener(new ListDialog.OnDialogItemListener() {
						@Override
						public void onItem(int position) {
							mExperienceAdapter.setSelectedPosition(position);
							mTVExperience.setText(mExperienceAdapter
									.getItem(position).getTitle());
							experienceId = mExperienceAdapter.getItem(position).getCategory_id();
							mExperienceDialog.dismiss();
						}
					});
		}
		mExperienceDialog.show();
	}
	private void saveRes() {
		// All inputs are trimmed, so a field holding only spaces counts as empty.
		String jobName = mEditName.getText().toString().trim();
		String number = mEditNumber.getText().toString().trim();
		String company = mEditCompany.getText().toString().trim();
		String address = mEditAddress.getText().toString().trim();
		String contact = mEditContact.getText().toString().trim();
		String jobDesc = mEditDesc.getText().toString().trim();
		String comDesc = mEditIntroduction.getText().toString().trim();
		// The checks run top to bottom and stop at the first missing value, so each tap shows one
		// toast and nothing is sent until every check passes. For example, a form with no salary
		// chosen toasts about salary even if the later text fields are also blank.
		if(TextUtils.isEmpty(jobName)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "职位名称没写哦！");
		}else if(TextUtils.isEmpty(industryId)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "职位类型没选择哦！");
		}else if(TextUtils.isEmpty(workTypeId)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "工作类型没选择哦！");
		}else if(TextUtils.isEmpty(educationId)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "学历要求没选择哦！");
		}else if(TextUtils.isEmpty(experienceId)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "工作经验没选择哦！");
		}else if(TextUtils.isEmpty(salaryId)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "薪资类别没选择哦！");
		}else if(TextUtils.isEmpty(number)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "招聘人数没写哦！");
		}else if(TextUtils.isEmpty(company)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "公司名称没写哦！");
		}else if(TextUtils.isEmpty(address)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "公司地址没写哦！");
		}else if(TextUtils.isEmpty(contact)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "联系方式没写哦！");
		}else  if(TextUtils.isEmpty(jobDesc)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "职位描述没写哦！");
		}else  if(TextUtils.isEmpty(comDesc)){
			BaseApp.showToast(RecruitmentReleaseActivity.this, "公司简介没写哦！");
		}else{
			MyParamsUtil  myparams=new MyParamsUtil();
			HttpParams params=new HttpParams();
			// Every value was checked non-empty above, so the empty-string prefix only converts
			// the value and never yields "null".
			params.put("title", ""+jobName);
			params.put("position_id", ""+industryId);
			params.put("joy_type_id", ""+workTypeId);
			params.put("education_id", ""+educationId);
			params.put("experience_id", ""+experienceId);
			params.put("salary_id", ""+salaryId);
			params.put("company_name", ""+company);
			params.put("num", ""+number);
			params.put("company_address", ""+address);
			params.put("company_info", ""+comDesc);
			params.put("contact_info", ""+contact);
			params.put("content", ""+jobDesc);
			// Both branches use the ADD_DATA code, so create and edit end the same way: a
			// toast with the server message, then the page closes.
			if(TextUtils.isEmpty(favid)){
				httpPost(Constants.URL_ADD_RES, params, myparams.GetSignHttpHeader(), RecruitmentReleaseItemBean.class, ADD_DATA);
			}else{
				// Editing adds the post id and uses the save URL instead of the add URL.
				params.put("recruit_id", ""+favid);
				httpPost(Constants.URL_SAVE_RES, params, myparams.GetSignHttpHeader(), RecruitmentReleaseItemBean.class, ADD_DATA);
			}
		}
		
	}
	
	@Override
	public void httpSuccess(int what, Object result) {
		switch (what) {
		// Each list response replaces its adapter and drops the matching dialog, so a dialog built
		// earlier with a null or older adapter is rebuilt on the next tap.
		case GET_INDUSTRY:
			IndustryRecruitListBean Industrybean=(IndustryRecruitListBean)result;
			mIndustryAdapter=new IndustryListDialogAdapter(RecruitmentReleaseActivity.this, Industrybean.getList());
			mIndustryDialog=null;
			break;
		case GET_WORkTYPE:
			WorkTypeRecruitListBean WorkTypebean=(WorkTypeRecruitListBean)result;
			mWorkTypeAdapter=new WorkTypeListDialogAdapter(RecruitmentReleaseActivity.this, WorkTypebean.getList());
			mWorkTypeDialog=null;
			break;
		case GET_EDUCTION:
			EductionRecruitListBean Eductionbean=(EductionRecruitListBean)result;
			mEducationAdapter=new EductionReListDialogAdapter(RecruitmentReleaseActivity.this, Eductionbean.getList());
			mEducationDialog=null;
			break;
		case GET_EXPERIENCE:
			ExperienceRecruitListBean Experiencebean=(ExperienceRecruitListBean)result;
			mExperienceAdapter=new ExperienceReListDialogAdapter(RecruitmentReleaseActivity.this, Experiencebean.getList());
			mExperienceDialog=null;
			break;
		case GET_SALARY:
			SalaryRecruitListBean Salarybean=(SalaryRecruitListBean)result;
			mSalaryAdapter=new SalaryReListDialogAdapter(RecruitmentReleaseActivity.this, Salarybean.getList());
			mSalaryDialog=null;
			break;
		case GET_DATA:
			// Fills the form from the fetched post, both on the first load and after a status
			// change.
			RecruitmentReleaseItemBean Rebean=(RecruitmentReleaseItemBean) result;
			setData(Rebean);
			break;
		case ADD_DATA:
			RecruitmentReleaseItemBean bean=(RecruitmentReleaseItemBean) result;
			BaseApp.showToast(RecruitmentReleaseActivity.this, bean.getStatusInfo());
			finish();
			break;
		case SET_STATUS:
			BaseBean b=(BaseBean) result;
			BaseApp.showToast(RecruitmentReleaseActivity.this, b.getStatusInfo());
			// Fetching the post again refreshes the status description, which setData turns into
			// the new toggle label.
			getReData(favid);
			break;
		}
	}
	/**
	 * Copies the ids first so that saveRes accepts the loaded post without the user reopening any
	 * picker; the adapters' selected positions are left as they were.
	 */
	private void setData(RecruitmentReleaseItemBean rebean) {
		industryId=rebean.getPosition_id();
		workTypeId=rebean.getJoy_type_id();
		educationId=rebean.getEducation_id();
		experienceId=rebean.getExperience_id();
		salaryId=rebean.getSalary_id();
		
		mEditName.setText(rebean.getTitle());
		mTVIndustry.setText(rebean.getPosition_name());
		mEditNumber.setText(rebean.getNum());
		mTVJobType.setText(rebean.getJoy_type_name());
		mTVEducation.setText(rebean.getEducation_name());
		mTVExperience.setText(rebean.getExperience_name());
		mTVMoney.setText(rebean.getSalary_name());
		mEditCompany.setText(rebean.getCompany_name());
		mEditAddress.setText(rebean.getCompany_address());
		mEditContact.setText(rebean.getContact_info());
		mEditDesc.setText(rebean.getContent());
		mEditIntroduction.setText(rebean.getCompany_info());
		
		// The toggle shows the opposite action: a status containing 启用 gives 禁用, and anything else
		// gives 启用, which setOn reads back when choosing "on" or "off".
		if(rebean.getStatus_desc().toString().contains("启用")){
			mTvRight.setText("禁用");
		}else{
			mTvRight.setText("启用");
		}
		
	}
	@Override
	public void httpFailure(int what, Object result) {
		// Failures get only the base handling; no field or dialog is reset here.
		super.httpFailure(what, result);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful login reruns the full setup, including the edit-mode load and the category
		// requests; any other result closes the page.
		if (requestCode == LOGIN) {
			if (resultCode == RESULT_OK) {
				initData(null);
			} else {
				finish();
			}
		}
		// The base class also receives every result, after the login check above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
