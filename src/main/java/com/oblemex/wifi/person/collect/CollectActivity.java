/*
 * Hosts the four favourites tabs, each backed by one fragment shown in the container view. A
 * logged-out user is first sent to the login screen; success re-runs initData with no saved state,
 * and anything else closes this screen. initData recovers fragments kept over a recreation or
 * creates them, then selects the saved tab, or the first one, by passing its view to onClick.
 * chooseItem stores the tab id in selectdId, which onSaveInstanceState writes out so the same tab
 * comes back after recreation.
 */
package com.oblemex.wifi.person.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragmentActivity;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.person.collect.job.JobFragment;
import com.oblemex.wifi.person.collect.merchant.MerchantFragment;
import com.oblemex.wifi.person.collect.product.ProductFragment;
import com.oblemex.wifi.person.collect.recruitment.RecruitFragment;
import com.oblemex.wifi.user.login.LoginActivity;

/**
 * 用户中心，收藏
 *
 */
public class CollectActivity extends BaseFragmentActivity implements View.OnClickListener {
    
    /**
     * Tab labels; chooseItem greys all four and then colours the selected one.
     */
    private TextView mTVProduct, mTVMerchant, mTVRecruitment,mTVJob;
    /**
     * Underline views paired with the four tabs, cleared to transparent and then coloured for the
     * selected tab.
     */
    private View mViewProduct, mViewMerchant, mViewRecruitment, mViewJob;
    
    // 四个页面
    private MerchantFragment mMerchantFragment;
    /**
     * The tab ids are named the other way round: tv_product (labelled 商家) shows mMerchantFragment
     * and tv_merchant (labelled 产品) mProductFragment. Each one is paired with its tab in chooseItem.
     */
    private ProductFragment mProductFragment;
    private RecruitFragment mRecruitFragment;
    private JobFragment mJobFragment;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_collect);
        setTitle(R.string.my_favorites);
        showLeftBack();
        
        // Set before any tab is chosen, since chooseItem swaps fragments through changeFragment.
        setFragmentViewId(R.id.container);
        
        mTVProduct = (TextView) findViewById(R.id.tv_product);
        mTVProduct.setOnClickListener(this);
        mTVMerchant = (TextView) findViewById(R.id.tv_merchant);
        mTVMerchant.setOnClickListener(this);
        mTVRecruitment = (TextView) findViewById(R.id.tv_recruitment);
        mTVRecruitment.setOnClickListener(this);
        mTVJob = (TextView) findViewById(R.id.tv_job);
        mTVJob.setOnClickListener(this);
        
        mViewProduct = findViewById(R.id.view_product);
        mViewMerchant = findViewById(R.id.view_merchant);
        mViewRecruitment = findViewById(R.id.view_recruitment);
        mViewJob = findViewById(R.id.view_job);
    }
    
    /**
     * View id of the selected tab; 0 means none yet, as Android resource ids are never 0 and
     * getInt returns 0 for a missing key.
     */
    private int selectdId;
    /**
     * Request code of the login screen, matched in onActivityResult.
     */
    private static final int LOGIN = 1;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!UserBean.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Nothing is built until login returns; onActivityResult then calls initData(null), so
            // the else branch runs.
            startActivityForResult(intent, LOGIN);
        } else {
            if (savedInstanceState != null) {
                // 取出当前的fragment
                mMerchantFragment = findFragmentByClass(MerchantFragment.class);
                mProductFragment = findFragmentByClass(ProductFragment.class);
                mRecruitFragment = findFragmentByClass(RecruitFragment.class);
                mJobFragment = findFragmentByClass(JobFragment.class);
                selectdId = savedInstanceState.getInt("selectdId");
            }
            if (mMerchantFragment == null) {
                mMerchantFragment = new MerchantFragment();
            }
            if (mProductFragment == null) {
                mProductFragment = new ProductFragment();
            }
            if (mRecruitFragment == null) {
                mRecruitFragment = new RecruitFragment();
            }
            if (mJobFragment == null) {
                mJobFragment = new JobFragment();
            }
            
            // 加载fragment
            if (selectdId == 0) {
                // The default is the first tab, tv_product, which shows the merchant favourites.
                selectdId = R.id.tv_product;
            }
            // Goes through onClick so the restored or default tab gets the same switch and
            // highlight as a user tap; an id outside onClick's four cases does nothing.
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
            case R.id.tv_product:
            case R.id.tv_merchant:
            case R.id.tv_recruitment:
            case R.id.tv_job:
                chooseItem(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * 选中某个标签并切换页面
     */
    private void chooseItem(int id) {
        // Stored first so onSaveInstanceState always holds the last chosen tab, even if id matches
        // no case below.
        selectdId = id;
        mTVProduct.setTextColor(getResources().getColor(R.color.color_96));
        mTVMerchant.setTextColor(getResources().getColor(R.color.color_96));
        mTVRecruitment.setTextColor(getResources().getColor(R.color.color_96));
        mTVJob.setTextColor(getResources().getColor(R.color.color_96));
        
        mViewProduct.setBackgroundColor(getResources().getColor(R.color.transparent));
        mViewMerchant.setBackgroundColor(getResources().getColor(R.color.transparent));
        mViewRecruitment.setBackgroundColor(getResources().getColor(R.color.transparent));
        mViewJob.setBackgroundColor(getResources().getColor(R.color.transparent));
        
        switch (id) {
            case R.id.tv_product:
                mTVProduct.setTextColor(getResources().getColor(R.color.color_6CC146));
                mViewProduct.setBackgroundColor(getResources().getColor(R.color.color_6CC146));
                changeFragment(mMerchantFragment);
                break;
            case R.id.tv_merchant:
                mTVMerchant.setTextColor(getResources().getColor(R.color.color_6CC146));
                mViewMerchant.setBackgroundColor(getResources().getColor(R.color.color_6CC146));
                changeFragment(mProductFragment);
                break;
            case R.id.tv_recruitment:
                mTVRecruitment.setTextColor(getResources().getColor(R.color.color_6CC146));
                mViewRecruitment.setBackgroundColor(getResources().getColor(R.color.color_6CC146));
                changeFragment(mRecruitFragment);
                break;
            case R.id.tv_job:
                mTVJob.setTextColor(getResources().getColor(R.color.color_6CC146));
                mViewJob.setBackgroundColor(getResources().getColor(R.color.color_6CC146));
                changeFragment(mJobFragment);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN) {
            if (resultCode == RESULT_OK) {
                // Null state skips the restore branch, so missing fragments are created and
                // tv_product is chosen unless selectdId was already set.
                initData(null);
            } else {
                // Any result other than RESULT_OK, such as a cancelled login, closes the
                // favourites screen.
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
