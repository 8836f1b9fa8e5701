/*
 * Shows one recruitment posting passed in through the intent and lets the user delete it with a
 * server request. initViews binds the header icons and text views, then initData reads the
 * posting, closing the screen if it is absent, and setDetail copies its fields into the views. A
 * tap on the delete view posts the posting id and the logged-in user id, and httpSuccess toasts
 * the server's status text and closes the screen. setDetail and onClick both read item, which only
 * initData sets.
 */
package com.oblemex.wifi.person.publish.recruitment.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.base.MyJsonParams;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.RecruitItemBean;

public class RecruitDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTVBrowse;
    private TextView mTVTime;
    private TextView mTVPosition;
    private TextView mTVSalary;
    private TextView mTVIndustry;
    private TextView mTVWorkType;
    private TextView mTVEducation;
    private TextView mTVExperience;
    private TextView mTVCount;
    private TextView mTVCompany;
    private TextView mTVCompanyInfo;
    private TextView mTVJobRequirementsContent;
    private TextView mTVCompanyIntroductionContent;
    
    /**
     * The posting on display; set once in initData and read by setDetail and the delete request.
     */
    private RecruitItemBean item;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_recruit_detail);
        showRightSec(R.drawable.ic_share, this) ;
        showRight(R.drawable.ic_collect, this) ;
        
        mTVPosition = (TextView) findViewById(R.id.tv_position) ;
        mTVTime = (TextView) findViewById(R.id.tv_time) ;
        mTVBrowse = (TextView) findViewById(R.id.tv_browse) ;
        mTVSalary = (TextView) findViewById(R.id.tv_salary) ;
        mTVIndustry = (TextView) findViewById(R.id.tv_industry) ;
        mTVWorkType = (TextView) findViewById(R.id.tv_work_type) ;
        mTVEducation = (TextView) findViewById(R.id.tv_education) ;
        mTVExperience = (TextView) findViewById(R.id.tv_experience) ;
        mTVCount = (TextView) findViewById(R.id.tv_count) ;
        mTVCompany = (TextView) findViewById(R.id.tv_company) ;
        mTVCompanyInfo = (TextView) findViewById(R.id.tv_company_info) ;
        mTVJobRequirementsContent = (TextView) findViewById(R.id.tv_job_responsibilities_content) ;
        mTVCompanyIntroductionContent = (TextView) findViewById(R.id.tv_company_introduction_content) ;
        
        // Of the views bound in this method, only the delete view is matched by an id check in
        // onClick.
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle(R.string.recruitment_details) ;
        showLeftBack();
        
        // The posting arrives as a Serializable under the key "rec"; a null result finishes the
        // activity before setDetail touches any view.
        item = (RecruitItemBean) getIntent().getExtras().getSerializable("rec");
        if (item==null) {
        	finish();
		} else {
			setDetail();
		}
    }

    /**
     * Needs initViews to have bound every TextView and initData to have set item, or these setText
     * calls have nothing to write to.
     */
    private void setDetail() {
        mTVPosition.setText(item.getTitle()) ;
        mTVTime.setText(item.getRelease_date()) ;
        // The count is joined to a fixed suffix, so a view_num of 12 becomes "12次浏览".
        mTVBrowse.setText(item.getView_num() + "次浏览") ;
        mTVSalary.setText(item.getSalary_name()) ;
        mTVIndustry.setText("职业类型:" + item.getPosition_name()) ;
        mTVWorkType.setText("工作类型:" + item.getJoy_type_name()) ;
        mTVEducation.setText("学历要求:" + item.getEducation_name()) ;
        mTVExperience.setText("工作经验:" + item.getExperience_name()) ;
        // The number is wrapped in a label and a unit, so a num of 3 becomes "招聘人数:3人".
        mTVCount.setText("招聘人数:" + item.getNum() + "人") ;
        mTVCompany.setText(item.getCompany_name()) ;
        // Address and contact details share one view, split onto two lines by the embedded
        // newline.
        mTVCompanyInfo.setText("公司地址：" + item.getCompany_address() + "\n联系方式：" + item.getContact_info()) ;
        mTVJobRequirementsContent.setText(item.getContent()) ;
        mTVCompanyIntroductionContent.setText(item.getCompany_info()) ;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            // The delete request identifies the posting by RECRUIT_ID and the current user by
            // USER_IDS, taken from the user held in BaseApp.
            MyJsonParams params = new MyJsonParams().put("RECRUIT_ID", item.getRecruit_id())
                    .put("USER_IDS", BaseApp.mUserBean.getId()) ;
            httpPost(Constants.DELETE_RES_DATA, params.getHttpParams(), BaseBean.class) ;
        }
    }

    @Override
    public void httpSuccess(int what, Object result) {
    	// The delete is the only request this screen sends, so every result is cast to BaseBean;
    	// the status text is shown and the screen closes whatever that status says.
    	BaseBean bean = (BaseBean) result ;
    	BaseApp.showToast(this, bean.getStatusInfo());
    	finish();
    }

    @Override
    public void httpFailure(int what, Object result) {
    	// Failures go to the base class handling; nothing here closes the screen.
    	super.httpFailure(what, result);
    }
}
