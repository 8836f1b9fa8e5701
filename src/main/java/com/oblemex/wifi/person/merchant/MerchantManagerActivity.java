/*
 * Loads the stored shop's details into the store-management screen, showing status, product count
 * and coupon count, and routes to the detail, product, coupon and statistics screens. The shop id
 * is read from MySharedPreferences each time it is needed, so clicks and reloads see the latest
 * stored value. Login and detail editing both return through onActivityResult, which re-runs
 * initData, closes the screen or reloads the details.
 */
package com.oblemex.wifi.person.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.person.coupon.CouponListActivity;
import com.oblemex.wifi.person.merchant.raise.RaiseMerchantActivity;
import com.oblemex.wifi.person.merchant.statistical.StatisticalActivity;
import com.oblemex.wifi.person.product.ProductManagerActivity;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;

/**
 * 商户管理页面
 */

public class MerchantManagerActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes that let onActivityResult tell a login result from a detail-screen result.
	 */
	private static final int LOGIN = 1;
	private static final int UPDATE = 2;
	private TextView mTVMerchantStatus;
	private TextView mTVCheckFail;
	private TextView mTVMerchantProduct;
	private TextView mTVMerchantDiscount;
	/**
	 * Holds the last loaded details; it stays null until the first request succeeds.
	 */
	private MerchantItemBean bean;
	private MySharedPreferences msp;
	private String shopid;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_manager_merchant);
		setTitle(R.string.store_management);
		showLeftBack();
		mTVMerchantStatus = (TextView) findViewById(R.id.tv_merchant_status);
		mTVCheckFail = (TextView) findViewById(R.id.tv_check_fail);
		mTVMerchantProduct = (TextView) findViewById(R.id.tv_merchant_product);
		mTVMerchantDiscount = (TextView) findViewById(R.id.tv_merchant_discount);
		findViewById(R.id.tv_merchant_detail).setOnClickListener(this);
		findViewById(R.id.rl_merchant_product).setOnClickListener(this);
		findViewById(R.id.rl_merchant_discount).setOnClickListener(this);
		findViewById(R.id.tv_merchant_statistical).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		msp = new MySharedPreferences(this);
		if (!UserBean.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN);
		}
		// The login check does not stop the flow: the stored shop id is still read and, if
		// present, loaded straight away.
		shopid = msp.getString("shopId");
		if (!TextUtils.isEmpty(shopid)) {
			getData(shopid);
		}
	}

	@Override
	public void httpSuccess(int what, Object object) {
		bean = (MerchantItemBean) object;
		mTVMerchantStatus.setText(bean.getStatus_desc());
		mTVCheckFail.setText("");
		mTVMerchantProduct.setText(bean.getGoods_num() + "个");
		mTVMerchantDiscount.setText(bean.getCoupon_num() + "张");
		// 同步积分App用户商户状态信息
		if (!TextUtils.isEmpty(bean.getStatus_desc()) && BaseApp.mUserBean.getShop_info() != null) {
			// Copies the status text onto the cached user's shop info only when both exist, so the
			// cached user matches what this screen shows.
			BaseApp.mUserBean.getShop_info().setStatus_desc(bean.getStatus_desc());;
		}
	}

	private void getData(String shopid) {
		MyParamsUtil myparams = new MyParamsUtil();
		// Sends the shop id as shop_id with a signed header; the reply is parsed as
		// MerchantItemBean and arrives in httpSuccess.
		myparams.addNameAndValue("shop_id", shopid + "");
		httpGet(Constants.URL_MERCHANT_DETAIL, myparams.formatParams(),
				myparams.GetSignHttpHeader(), MerchantItemBean.class);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Read fresh on every click rather than from the field, so a shop created meanwhile is
		// seen at once.
		String shopid = msp.getString("shopId");
		switch (v.getId()) {
		case R.id.tv_merchant_detail:
			intent = new Intent(this, RaiseMerchantActivity.class);
			Bundle bundle = new Bundle();
			// Passes bean even when it is still null, and waits for an UPDATE result.
			bundle.putSerializable("mer", bean);
			intent.putExtras(bundle);
			startActivityForResult(intent, UPDATE);
			break;
		case R.id.rl_merchant_product:
			// Product, coupon and statistics entries each need a stored shop id and show a toast
			// instead when there is none.
			if (TextUtils.isEmpty(shopid)) {
				BaseApp.showToast(this, "您还没有自己的店铺哦！");
				break;
			}
			intent = new Intent(this, ProductManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_merchant_discount:
			if (TextUtils.isEmpty(shopid)) {
				BaseApp.showToast(this, "您还没有自己的店铺哦！");
				break;
			}
			intent = new Intent(this, CouponListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_merchant_statistical:
			if (TextUtils.isEmpty(shopid)) {
				BaseApp.showToast(this, "您还没有自己的店铺哦！");
				break;
			}
			intent = new Intent(this, StatisticalActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("mer", bean);
			intent.putExtras(data);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LOGIN:
			if (resultCode == RESULT_OK) {
				// Re-running initData builds a new preferences helper and loads the shop, now that
				// the login has finished.
				initData(null);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
		// Checked apart from the switch, which only handles LOGIN; it reloads with the shopId stored
		// now, which a shop created on the detail page has just set.
		if (UPDATE == requestCode && resultCode == RESULT_OK) {
			getData(msp.getString("shopId"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
