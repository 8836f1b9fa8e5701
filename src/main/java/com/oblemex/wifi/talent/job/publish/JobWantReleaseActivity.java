/*
 * Provides the form for publishing a new job-wanted post or editing an existing one. initData
 * sends guests to the login screen, and onActivityResult runs initData again after a successful
 * login or closes the form otherwise. A logged-in user gets the education and experience category
 * lists and the sex choices, and a non-empty "fav" extra switches to edit mode: the post is loaded
 * into the form and the enable/disable toggle appears. Three ListDialog pickers fill their text
 * views and the education_id/experience_id fields, and saveJob checks every field before posting.
 * httpSuccess routes each reply by its request code.
 */
package com.oblemex.wifi.talent.job.publish;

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
import com.oblemex.wifi.bean.JobWantReleaseItemBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.common.dialog.EductionReListDialogAdapter;
import com.oblemex.wifi.common.dialog.ExperienceReListDialogAdapter;
import com.oblemex.wifi.common.dialog.ListDialogAdapter;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MyUtils;
import com.oblemex.wifi.widget.ListDialog;
import com.belvebex.library.http.params.HttpParams;

public class JobWantReleaseActivity extends BaseActivity implements View.OnClickListener
{
    private EditText mEditName;
    private TextView mTVSex;
    private EditText mEditAge;
    private TextView mTVEducation;
    private TextView mTVExperience;
    private EditText mEditTel;
    private EditText mEditEmail;
    private EditText mEditJob;
    private EditText mEditPayroll;
    private EditText mEditNotes;

    /**
     * The education and experience adapters stay null until their category lists arrive in
     * httpSuccess.
     */
    private ListDialog mEducationDialog;
    private EductionReListDialogAdapter mEducationAdapter;

    private ListDialog mExperienceDialog;
    private ExperienceReListDialogAdapter mExperienceAdapter;

    private ListDialog mSexDialog;
    private ListDialogAdapter mSexAdapter;

    private TextView mTvRight;

    /**
     * Category ids sent on save, set either by the pickers or by setData in edit mode; while
     * either is empty, saveJob stops with a toast.
     */
    private String education_id;
    private String experience_id;
    /**
     * Request code for the login screen.
     */
    private static final int LOGIN = 1;
    /**
     * Id of the post being edited, from the "fav" extra; empty means a new post. setOn and the
     * reload after a status change also use it.
     */
    private String favid;

    /**
     * Request codes matched in httpSuccess, so they must differ from each other; LOGIN is an
     * activity request code and is checked only in onActivityResult.
     */
    private final int GET_EDUCTION = 2;
    private final int GET_EXPERIENCE = 3;
    private final int GET_DATA = 4;
    private final int SET_STATUS = 5;
    private final int ADD_DATA = 6;

    @Override
    public void initViews()
    {
        super.initViews();
        setContentView(R.layout.activity_job_want_release);
        setTitle(R.string.release_job_want);
        showLeftBack();

        mEditName = (EditText)findViewById(R.id.edit_name);
        mTVSex = (TextView)findViewById(R.id.tv_sex);
        mTVSex.setOnClickListener(this);
        mEditAge = (EditText)findViewById(R.id.edit_age);
        mTVEducation = (TextView)findViewById(R.id.tv_education);
        mTVEducation.setOnClickListener(this);

        mTVExperience = (TextView)findViewById(R.id.tv_experience);
        mTVExperience.setOnClickListener(this);

        mEditTel = (EditText)findViewById(R.id.edit_tel);
        mEditEmail = (EditText)findViewById(R.id.edit_email);
        mEditJob = (EditText)findViewById(R.id.edit_zw);
        mEditPayroll = (EditText)findViewById(R.id.edit_xz);
        mEditNotes = (EditText)findViewById(R.id.edit_notes);
        findViewById(R.id.btn_ensure).setOnClickListener(this);
        mTvRight = (TextView)findViewById(R.id.tv_right_bar);
        // initData makes this enable/disable toggle visible only in edit mode.
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        // 获取登录信息
        if(!UserBean.isLogin())
        {
            Intent intent = new Intent(this, LoginActivity.class);
            // The rest of the setup waits until the login screen returns to onActivityResult.
            startActivityForResult(intent, LOGIN);
        }
        else
        {
            getData();
            // Created only here, so showSexDialog relies on this branch having run; the label
            // starts with the adapter's current choice.
            mSexAdapter = new ListDialogAdapter(this, R.array.sex);
            mTVSex.setText(mSexAdapter.getPositionText());
        }
        favid = getIntent().getStringExtra("fav");
        if(!TextUtils.isEmpty(favid))
        {
            setTitle("修改求职");
            getReData(favid);
            mTvRight.setVisibility(View.VISIBLE);
        }
    }

    // 编辑跳转进来情况
    private void getReData(String jobId)
    {
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("job_id", "" + jobId);
        httpGet(Constants.URL_JOB_DETAIL, myparams.formatParams(), myparams.GetSignHttpHeader(),
            JobWantReleaseItemBean.class, GET_DATA);
    }

    private void getData()
    {
        MyParamsUtil myparams = new MyParamsUtil();
        // Both requests hit the same category URL with no parameters; they are parsed into
        // different bean types and told apart by request code.
        httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(),
            EductionRecruitListBean.class, GET_EDUCTION);
        httpGet(Constants.GET_CATEGORY, null, myparams.GetSignHttpHeader(),
            ExperienceRecruitListBean.class, GET_EXPERIENCE);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.tv_sex:
                showSexDialog();
                break;

            case R.id.tv_education:
                showEducationDialog();
                break;

            case R.id.tv_experience:
                showExperienceDialog();
                break;

            case R.id.btn_ensure:
                saveJob();
                break;
            case R.id.tv_right_bar:
                setOn();
                break;

            default:
                break;

        }
    }

    // 编辑状态 启用、禁用
    private void setOn()
    {
        MyParamsUtil myparams = new MyParamsUtil();
        HttpParams params = new HttpParams();
        // The label shows the action to take: a label containing "启用" sends "on", any other label
        // sends "off". setData sets the label opposite to the post's current status.
        if(mTvRight.getText().toString().contains("启用"))
        {
            params.put("status", "on");
        }
        else
        {
            params.put("status", "off");
        }
        params.put("job_id", "" + favid);
        httpPost(Constants.URL_SET_JOB, params, myparams.GetSignHttpHeader(), BaseBean.class,
            SET_STATUS);
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes whichever picker is open, checked in the order sex, education,
        // experience, and leaves the screen only when none is showing.
        if(mSexDialog != null && mSexDialog.isShowing())
        {
            mSexDialog.dismiss();
        }
        else if(mEducationDialog != null && mEducationDialog.isShowing())
        {
            mEducationDialog.dismiss();
        }
        else if(mExperienceDialog != null && mExperienceDialog.isShowing())
        {
            mExperienceDialog.dismiss();
        }
        else
        {
            super.onBackPressed();
        }
    }

    private void showSexDialog()
    {
        // Each dialog is built on first open and reused; the education and experience dialogs are
        // built again after their categories arrive.
        if(mSexDialog == null)
        {
            mSexDialog = new ListDialog(this);
            mSexDialog.setAdapter(mSexAdapter);
            mSexDialog.setOnDialogItemListener(new ListDialog.OnDialogItemListener()
            {
                @Override
                public void onItem(int position)
                {
                    mSexAdapter.setSelectedPosition(position);
                    mTVSex.setText(mSexAdapter.getPositionText());
                    mSexDialog.dismiss();
                }
            });

        }
        mSexDialog.show();
    }

    private void showEducationDialog()
    {
        if(mEducationDialog == null)
        {
            mEducationDialog = new ListDialog(this);
            mEducationDialog.setAdapter(mEducationAdapter);
            mEducationDialog.setOnDialogItemListener(new ListDialog.OnDialogItemListener()
            {
                @Override
                public void onItem(int position)
                {
                    mEducationAdapter.setSelectedPosition(position);
                    // The picked item supplies both the shown title and the category id that
                    // saveJob sends.
                    mTVEducation.setText(mEducationAdapter.getItem(position).getTitle());
                    education_id = mEducationAdapter.getItem(position).getCategory_id();
                    mEducationDialog.dismiss();
                }
            });
        }
        mEducationDialog.show();
    }

    private void showExperienceDialog()
    {
        if(mExperienceDialog == null)
        {
            mExperienceDialog = new ListDialog(this);
            mExperienceDialog.setAdapter(mExperienceAdapter);
            mExperienceDialog.setOnDialogItemListener(new ListDialog.OnDialogItemListener()
            {
                @Override
                public void onItem(int position)
                {
                    mExperienceAdapter.setSelectedPosition(position);
                    mTVExperience.setText(mExperienceAdapter.getItem(position).getTitle());
                    experience_id = mExperienceAdapter.getItem(position).getCategory_id();
                    mExperienceDialog.dismiss();
                }
            });

        }
        mExperienceDialog.show();
    }

    private void saveJob()
    {
        String name = mEditName.getText().toString().trim();
        String sex = mTVSex.getText().toString().trim();
        String age = mEditAge.getText().toString().trim();
        String tel = mEditTel.getText().toString().trim();
        String email = mEditEmail.getText().toString().trim();
        String job = mEditJob.getText().toString().trim();
        String notes = mEditNotes.getText().toString().trim();
        String salary = mEditPayroll.getText().toString().trim();

        // Maps the sex label back to its code, 男 to "1" and 女 to "2"; any other text becomes empty
        // and fails the sex check below.
        if(sex.equals("男"))
        {
            sex = "1";
        }
        else if(sex.equals("女"))
        {
            sex = "2";
        }
        else
        {
            sex = "";
        }
        // Checks run in this order and only the first failure is shown. For example, an empty name
        // together with a bad phone number only shows the name message. Phone and email format are
        // checked only once the field is non-empty.
        if(TextUtils.isEmpty(name))
        {
            BaseApp.showToast(this, "您还没有填写名称哦！");
        }
        else if(TextUtils.isEmpty(sex))
        {
            BaseApp.showToast(this, "您还没有选择性别哦！");
        }
        else if(TextUtils.isEmpty(age))
        {
            BaseApp.showToast(this, "您还没有填写年龄哦！");
        }
        else if(TextUtils.isEmpty(education_id))
        {
            BaseApp.showToast(this, "您还没有选择学历哦！");
        }
        else if(TextUtils.isEmpty(experience_id))
        {
            BaseApp.showToast(this, "您还没有选择工作经验哦！");
        }
        else if(TextUtils.isEmpty(tel))
        {
            BaseApp.showToast(this, "您还没有填写手机号哦！");
        }
        else if(!MyUtils.isMobileNO(tel))
        {
            BaseApp.showToast(this, "填写的手机号格式不正确哦！");
        }
        else if(TextUtils.isEmpty(email))
        {
            BaseApp.showToast(this, "您还没有填写电子邮箱哦！");
        }
        else if(!MyUtils.checkEmail(email))
        {
            BaseApp.showToast(this, "填写的电子邮箱格式不正确哦！");
        }
        else if(TextUtils.isEmpty(job))
        {
            BaseApp.showToast(this, "您还没有填写期望职位哦！");
        }
        else if(TextUtils.isEmpty(salary))
        {
            BaseApp.showToast(this, "您还没有填写期望工资哦！");
        }
        else if(TextUtils.isEmpty(notes))
        {
            BaseApp.showToast(this, "您还没有填写自我介绍哦！");
        }
        else
        {
            MyParamsUtil myparams = new MyParamsUtil();
            HttpParams params = new HttpParams();
            // Prefixing "" converts each value to a String before it is put into the parameters.
            params.put("realname", "" + name);
            params.put("sex", "" + sex);
            params.put("age", "" + age);
            params.put("education_id", "" + education_id);
            params.put("experience_id", "" + experience_id);
            params.put("salary_name", "" + salary);
            params.put("position_name", "" + job);
            params.put("mobile", "" + tel);
            params.put("email", "" + email);
            params.put("content", "" + notes);

            // Without a post id the form posts to the add URL; otherwise job_id is added and the
            // edit URL is used. Both replies use ADD_DATA, so both end the same way.
            if(TextUtils.isEmpty(favid)) // 发布
            {
                httpPost(Constants.URL_ADD_JOB, params, myparams.GetSignHttpHeader(),
                    JobWantReleaseItemBean.class, ADD_DATA);

            }
            else
            // 编辑
            {
                params.put("job_id", "" + favid);
                httpPost(Constants.URL_EDIT_JOB, params, myparams.GetSignHttpHeader(),
                    JobWantReleaseItemBean.class, ADD_DATA);
            }
        }
    }

    @Override
    public void httpSuccess(int what, Object result)
    {
        switch(what)
        {
            case GET_EDUCTION:
                EductionRecruitListBean edbean = (EductionRecruitListBean)result;
                mEducationAdapter = new EductionReListDialogAdapter(this, edbean.getList());
                // Clearing the dialog makes the next showEducationDialog build a new one with this
                // adapter.
                mEducationDialog = null;
                break;

            case GET_EXPERIENCE:
                ExperienceRecruitListBean exbean = (ExperienceRecruitListBean)result;
                mExperienceAdapter = new ExperienceReListDialogAdapter(this, exbean.getList());
                // Same as education: the next showExperienceDialog builds a new dialog with this
                // adapter.
                mExperienceDialog = null;
                break;

            case GET_DATA:
                JobWantReleaseItemBean rebean = (JobWantReleaseItemBean)result;
                setData(rebean);
                break;

            case SET_STATUS:
                BaseBean bean = (BaseBean)result;
                BaseApp.showToast(this, bean.getStatusInfo());
                // Reloads the post so the form and the toggle label follow the new status.
                getReData(favid);
                break;

            case ADD_DATA:
                JobWantReleaseItemBean adBean = (JobWantReleaseItemBean)result;
                BaseApp.showToast(this, adBean.getStatusInfo());
                // The toast shows the server's status text, then the form closes after an add or
                // an edit alike.
                this.finish();
                break;

            default:
                break;
        }
    }

    private void setData(JobWantReleaseItemBean rebean)
    {
        // Sets the ids directly so an unchanged edit still passes the education and experience
        // checks in saveJob.
        education_id = rebean.getEducation_id();
        experience_id = rebean.getExperience_id();
        mEditName.setText(rebean.getRealname());
        // Code "1" shows 男 and any other code shows 女, which saveJob later maps to "2".
        if(rebean.getSex().equals("1"))
        {
            mTVSex.setText("男");
        }
        else
        {
            mTVSex.setText("女");
        }
        mEditAge.setText(rebean.getAge());
        mTVEducation.setText(rebean.getEducation_name());
        mTVExperience.setText(rebean.getExperience_name());
        mEditTel.setText(rebean.getMobile());
        mEditEmail.setText(rebean.getEmail());
        mEditJob.setText(rebean.getPosition_name());
        mEditPayroll.setText(rebean.getSalary_name());
        mEditNotes.setText(rebean.getContent());
        // A status containing "启用" gives the label "禁用", so pressing it sends "off"; any other
        // status gives "启用", which sends "on".
        if(rebean.getStatus_desc().toString().contains("启用"))
        {
            mTvRight.setText("禁用");
        }
        else
        {
            mTvRight.setText("启用");
        }
    }

    @Override
    public void httpFailure(int what, Object result)
    {
        super.httpFailure(what, result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == LOGIN)
        {
            // A successful login runs initData again with no saved state, so the category and sex
            // setup it skipped for the guest now happens; any other result closes the form.
            if(resultCode == RESULT_OK)
            {
                initData(null);
            }
            else
            {
                this.finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
