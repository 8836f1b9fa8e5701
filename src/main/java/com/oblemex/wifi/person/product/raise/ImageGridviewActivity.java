/*
 * Hosts two image tabs, local and network, in a single content container and swaps between them
 * through two checked text views. initData picks shop-specific fragment variants when the
 * launching intent carries a merchant under "shop", and the general ones otherwise. It always
 * opens on the network tab. The cancel text closes the activity.
 */
package com.oblemex.wifi.person.product.raise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.BaseFragmentActivity;
import com.oblemex.wifi.bean.MerchantItemBean;

/**
 * 图片选择 Activity
 */
public class ImageGridviewActivity extends BaseFragmentActivity implements View.OnClickListener {
	private CheckedTextView mCheckTVlocal;
	private CheckedTextView mCheckTVinet;
	private TextView mTvcity;

	private BaseFragment mLocalFragment;
	private BaseFragment mNetFragment;

	/**
	 * Set to "isShop" only when a merchant extra is present; the empty default selects the
	 * non-shop fragments.
	 */
	private String isShop = "";

	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_imagegridview);
		mTvcity = (TextView) findViewById(R.id.tv_city);
		mTvcity.setOnClickListener(this);
		mCheckTVlocal = (CheckedTextView) findViewById(R.id.tv_left);
		mCheckTVlocal.setOnClickListener(this);
		mCheckTVinet = (CheckedTextView) findViewById(R.id.tv_right);
		mCheckTVinet.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// 商家
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			MerchantItemBean merchant = (MerchantItemBean) extras
					.getSerializable("shop");
			if (merchant != null) {// 如果商家
				isShop = "isShop";
			}
		}

		// Each fragment is created once and kept, so switching tabs reuses the same instances and
		// whatever state they hold.
		if (mLocalFragment == null) {
			if (isShop.equals("isShop")) {
				mLocalFragment = new ShopLocalFragment();
			} else {
				mLocalFragment = new LocalFragment();
			}
		}
		if (mNetFragment == null) {
			if (isShop.equals("isShop")) {
				mNetFragment = new ShopNetFragment();
			} else {
				mNetFragment = new NetFragment();
			}
		}
		// The first display goes through replaceFragment, while later tab taps use changeFragment
		// with the stored instances.
		replaceFragment(R.id.content, mNetFragment);
		// The checked states mirror the visible fragment: network checked, local not.
		mCheckTVlocal.setChecked(false);
		mCheckTVinet.setChecked(true);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			mCheckTVlocal.setChecked(false);
			mCheckTVinet.setChecked(true);
			changeFragment(R.id.content, mNetFragment);
			break;
		case R.id.tv_city:// 取消
			finish();
			break;
		case R.id.tv_left:
			mCheckTVlocal.setChecked(true);
			mCheckTVinet.setChecked(false);
			changeFragment(R.id.content, mLocalFragment);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
