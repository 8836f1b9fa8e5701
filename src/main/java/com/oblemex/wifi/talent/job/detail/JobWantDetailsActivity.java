/*
 * Shows the detail of one job-wanted post. initData reads the post id from the intent and requests
 * the detail, and httpSuccess routes each response by its request code; a GET_DATA response is
 * stored in jobdetail and drawn by setDetail. The header's first right icon adds a favourite
 * through collect and the second shares through doShare, while tapping the user-info block dials
 * the poster's mobile. A successful favourite request fetches the detail again, so the icon
 * follows the server's is_fav value. Share and dial only act once jobdetail has loaded.
 */
package com.oblemex.wifi.talent.job.detail;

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
import com.oblemex.wifi.bean.JobWantReleaseItemBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.ShareUtil;
import com.belvebex.library.http.params.HttpParams;

import java.util.HashMap;

public class JobWantDetailsActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView mCollect;
    private TextView mTVName;
    private TextView mTVSex;
    private TextView mTVAge;
    private TextView mTVEducation;
    private TextView mTvExeprience;
    private TextView mTVUserInfo;
    private TextView mTVBrowse;
    private TextView mTVTime;
    private TextView mTVSelfIntroduction;
    private String jobId;
    /**
     * Null until the first GET_DATA response arrives; doShare and callPhone check it before
     * reading it.
     */
    private JobWantReleaseItemBean jobdetail;
    /**
     * GET_DATA, HTTP_SHARE and HTTP_COLLECT (1, 2, 3) are passed to httpGet/httpPost and come back
     * as the what argument of httpSuccess, so they must stay distinct.
     */
    private final int GET_DATA = 1;
    private ShareUtil mShareUtil;

    /**
     * Given to the ShareUtil on first share; it only logs when sharing completes.
     */
    private ShareUtil.OnShareLister onShareLister = new ShareUtil.OnShareLister()
    {

        @Override
        public void onComplete()
        {
            Log.e("onShareLister", "onComplete");
        }
    };
    private static final int HTTP_SHARE = 2;
    private static final int HTTP_COLLECT = 3;

    @Override
    public void initViews()
    {
        super.initViews();
        setContentView(R.layout.activity_job_want_details);
        setTitle(R.string.job_details);
        showLeftBack();
        // The returned icon view is kept so initData can hide it and setDetail can swap between
        // the collected and uncollected images. Both right icons use this activity as listener,
        // and onClick tells them apart by view id.
        mCollect = showRight(R.drawable.ic_collect, this);
        showRightSec(R.drawable.ic_share, this);


        mTVName = (TextView)findViewById(R.id.tv_name);
        mTVTime = (TextView)findViewById(R.id.tv_time);
        mTVBrowse = (TextView)findViewById(R.id.tv_browse);
        mTVSex = (TextView)findViewById(R.id.tv_sex);
        mTVAge = (TextView)findViewById(R.id.tv_age);
        mTVEducation = (TextView)findViewById(R.id.tv_education);
        mTvExeprience = (TextView)findViewById(R.id.tv_experience);
        mTVUserInfo = (TextView)findViewById(R.id.tv_user_info);
        mTVUserInfo.setOnClickListener(this);
        mTVSelfIntroduction = (TextView)findViewById(R.id.tv_self_introduction);

    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        // The "jobdetail" extra carries the post id that collect and the refetch after a favourite
        // also use.
        jobId = getIntent().getExtras().getString("jobdetail");
        String fav = getIntent().getExtras().getString("fav");
        // Any non-empty "fav" extra hides the favourite icon.
        if(!TextUtils.isEmpty(fav))
        {
            mCollect.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(jobId))
        {
            // A missing or empty id closes the screen at once, since nothing can be loaded.
            getData(jobId);
        }
        else
        {
            finish();
        }
    }

    private void getData(String jobId)
    {
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("job_id", "" + jobId);
        httpGet(Constants.URL_JOB_DETAIL, myparams.formatParams(), myparams.GetSignHttpHeader(),
            JobWantReleaseItemBean.class, GET_DATA);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.iv_right:
                // Guests get a toast asking them to log in instead of a request.
                if(UserBean.isLogin())
                {
                    collect();
                }
                else
                {
                    BaseApp.showToast(this, "您还未登录，请先登录后进行求职收藏");
                }
                break;

            case R.id.tv_user_info:
                callPhone();
                break;
            case R.id.iv_right_sec:
                doShare();
                break;
            default:
                break;
        }
    }

    private void doShare()
    {
        if(jobdetail != null)
        {
            // Built on the first share and reused for later ones, keeping the same listener.
            if(mShareUtil == null)
            {
                mShareUtil = new ShareUtil(this);
                mShareUtil.setOnSharelidter(onShareLister);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("content", "" + jobdetail.getPosition_name());
            map.put("title", "" + jobdetail.getRealname());
            map.put("url", "" + jobdetail.getShare_url());

            mShareUtil.setShareContent(map, null);
            // After the share content is set, the job id is also posted to the share endpoint; the
            // reply comes back as HTTP_SHARE.
            shareCorse();
        }
    }

    private void shareCorse()
    {
        MyParamsUtil myparams = new MyParamsUtil();
        HttpParams params = new HttpParams();
        if(jobdetail != null)
        {
            params.put("jop_id", "" + jobdetail.getJob_id());
        }
        httpPost(Constants.URL_SHARE_JOB_WANT, params, myparams.GetSignHttpHeader(), BaseBean.class,
            HTTP_SHARE);
    }

    private void callPhone()
    {
        // Phone stays empty when the detail or its mobile is missing, and then nothing happens.
        // ACTION_DIAL only opens the dialer with the number filled in.
        String phone = "";
        if(jobdetail != null && jobdetail.getMobile() != null)
        {
            phone = jobdetail.getMobile();
        }
        if(!TextUtils.isEmpty(phone))
        {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    private void setDetail()
    {
        String sex = "";

        // Any is_fav value other than exactly "false" shows the collected icon.
        if(!jobdetail.getIs_fav().equals("false"))
        {
            mCollect.setImageResource(R.drawable.ic_collected);
        }
        else
        {
            mCollect.setImageResource(R.drawable.ic_collect);
        }
        mTVName.setText(jobdetail.getRealname());
        mTVTime.setText(jobdetail.getRelease_date());
        mTVBrowse.setText(jobdetail.getView_num() + "人浏览");
        if(jobdetail != null)
        {
            // Sex code "1" shows 男; any other value shows 女.
            if(jobdetail.getSex().equals("1"))
            {
                sex = "男";
            }
            else
            {
                sex = "女";
            }
        }
        mTVSex.setText("性别:" + sex);
        mTVAge.setText("年龄:" + jobdetail.getAge() + "岁");
        mTVEducation.setText("学历:" + jobdetail.getEducation_name());
        mTvExeprience.setText("工作经验:" + jobdetail.getExperience_name());
        // This is the view tapped to dial, so its text mentions the phone call.
        mTVUserInfo
            .setText("期望职位:" + jobdetail.getPosition_name() + "\n" + "手机号码:" + jobdetail.getMobile()
                + "  （拨打电话）" + "\n" + "电子邮箱:" + jobdetail.getEmail());

        mTVSelfIntroduction.setText(jobdetail.getContent());
    }

    /**
     * 收藏
     */
    private void collect()
    {
        MyParamsUtil myparams = new MyParamsUtil();
        HttpParams params = new HttpParams();
        // The id the screen was opened with, so this works before the detail has loaded. onClick
        // only calls this for a logged-in user.
        params.put("job_id", "" + jobId);
        httpPost(Constants.URL_JOB_WANT_FAV, params, myparams.GetSignHttpHeader(), BaseBean.class,
            HTTP_COLLECT);
    }

    @Override
    public void httpSuccess(int what, Object result)
    {
        if(what == HTTP_COLLECT)
        {
            BaseBean bean = (BaseBean)result;
            BaseApp.showToast(this, bean.getStatusInfo());
            // Refetches the detail so setDetail redraws the favourite icon from the server's
            // state.
            getData(jobId);
        }
        else if(what == GET_DATA)
        {
            // Stored before setDetail because setDetail, doShare and callPhone all read this
            // field.
            jobdetail = (JobWantReleaseItemBean)result;
            setDetail();
        }
        else if(HTTP_SHARE == what)
        {
            BaseBean bean = (BaseBean)result;

        }
    }
}
