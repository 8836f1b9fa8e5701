/*
 * Shows four counters for one merchant (views, calls, shares and favourites), read from the
 * MerchantItemBean passed in the launching intent under the key "mer". initViews must run before
 * initData, because initData writes into the text views that initViews looks up. When the extra is
 * absent, the bean is null and the views keep their layout text.
 */
package com.oblemex.wifi.person.merchant.statistical;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.bean.MerchantItemBean;

public class StatisticalActivity extends BaseActivity {

	private TextView mTVBrowse;
	private TextView mTVCall;
	private TextView mTVShare;
	private TextView mTVCollect;

	private MerchantItemBean bean;
	
	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_statistical);
		setTitle(R.string.merchant_statistical);
		showLeftBack();
		
		mTVBrowse = (TextView) findViewById(R.id.tv_browse);
		mTVCall = (TextView) findViewById(R.id.tv_call);
		mTVShare = (TextView) findViewById(R.id.tv_share);
		mTVCollect = (TextView) findViewById(R.id.tv_collect);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		Intent i = getIntent();
		// The key must match the one the caller used when putting the bean into the extras.
		bean = (MerchantItemBean) i.getExtras().getSerializable("mer");
		if(bean != null){
			mTVBrowse.setText(bean.getView_num());
			mTVCall.setText(bean.getCall_num());
			mTVShare.setText(bean.getShare_num());
			mTVCollect.setText(bean.getFaved_num());
		}
	}

}
