/*
 * Shows one coupon's details, lets a signed-in user claim it, and shares it. initData reads the
 * coupon id and source flag from the intent and issues a GET tagged GET_DATA. httpSuccess routes
 * each response by its tag and fills the views and image pager from the loaded CouponInfoBean. The
 * claim button and the share icon both go through onClick, and each posts the coupon id with
 * signed headers. Sharing also needs the loaded item and reuses one ShareUtil created on first
 * use, to which onActivityResult forwards results.
 */
package com.oblemex.wifi.coupon.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.CouponInfoBean;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.ShareUtil;
import com.oblemex.wifi.widget.ViewPagerIndicator;
import com.belvebex.library.http.params.HttpParams;

import java.util.HashMap;

public class CouponDetailActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/* 领取优惠券 */
	private final int RECEIVE = 1;
	/* 获取商品数据 */
	private final int GET_DATA = 2;

	/* 分享活动成功 */
	private final int HTTP_SHARE = 3;

	private ViewPager mViewPager;

	private ViewPagerIndicator mIndicator;

	/** 商家 */
	private TextView mTVMerchantName;
	/** 标题 */
	private TextView mTVTitle;

	/** 新价格 */
	private TextView mTVNewPrice;
	/** 旧价格 */
	private TextView mTVOldPrice;
	/** 内容 */
	private TextView mTVContent;

	private CouponPageAdapter mAdapter;

	private String couponId;
	
	private String myCoupon;//我的优惠券
	
	/**
	 * Null until the GET_DATA response arrives; doShare does nothing while it is null.
	 */
	private CouponInfoBean item;
	
	// 分享工具
	private ShareUtil mShareUtil;
	/**
	 * Only logs when sharing completes; the share-count request has already been sent from
	 * doShare.
	 */
	private ShareUtil.OnShareLister onShareLister = new ShareUtil.OnShareLister() {

		@Override
		public void onComplete() {
			Log.e("onShareLister", "onComplete");
		}
	};

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_coupon_detail);
		setTitle(R.string.discount);
		showLeftBack();
		showRight(R.drawable.ic_share, this);

		mViewPager = (ViewPager) findViewById(R.id.vp_banner);
		// The height is half the screen width, the same height CouponPageAdapter gives its page
		// image.
		mViewPager.setLayoutParams(new FrameLayout.LayoutParams(
				BaseApp.mScreenWidth, BaseApp.mScreenWidth / 2));
		mViewPager.setOnPageChangeListener(this);

		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);

		mTVMerchantName = (TextView) findViewById(R.id.tv_merchant_name);
		mTVTitle = (TextView) findViewById(R.id.tv_title);

		mTVNewPrice = (TextView) findViewById(R.id.tv_new_price);
		mTVOldPrice = (TextView) findViewById(R.id.tv_old_price);
		mTVOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		mTVContent = (TextView) findViewById(R.id.tv_content);

		findViewById(R.id.btn_cut_out).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		couponId = getIntent().getStringExtra("CouponId");
		myCoupon = getIntent().getStringExtra("myCoupon");
		// Any non-empty value, such as the one MyCouponActivity passes, hides the claim button.
		if(!TextUtils.isEmpty(myCoupon)){
			//是我的优惠券进来的，就不显示收藏
			findViewById(R.id.btn_cut_out).setVisibility(View.GONE);
		}
		getData(couponId);
	}

	/**
	 * @param couponId
	 *            如果没值则为null
	 */
	private void getData(String couponId) {
		MyParamsUtil myparams = new MyParamsUtil();
		// With no id, the request goes out without a coupon_id parameter.
		if (!TextUtils.isEmpty(couponId)) {
			myparams.addNameAndValue("coupon_id", couponId + "");
		}
		httpGet(Constants.URL_SHOP_COUPON_DETAILS, myparams.formatParams(),
				myparams.GetSignHttpHeader(), CouponInfoBean.class, GET_DATA);

	}

	@Override
	public void httpSuccess(int what, Object result) {
		switch (what) {
		case RECEIVE:
			BaseBean bean = (BaseBean) result;
			BaseApp.showToast(CouponDetailActivity.this,
					bean.getStatusInfo());
			break;
		case GET_DATA:
			 // Kept in the field so doShare can later read the share fields; setData then copies
			 // it into the views.
			 item = (CouponInfoBean) result;
			setData();
			break;
		case HTTP_SHARE:
			BaseBean shareBean = (BaseBean) result;
			break;
		}
	}

	private void setData() {
		mTVMerchantName.setText(item.getShop_name());
		mTVTitle.setText(item.getTitle());
		mTVNewPrice.setText("￥" + item.getCoupon_price());
		mTVOldPrice.setText("￥" + item.getMarket_price());
		mTVContent.setText(item.getContent());
		mAdapter = new CouponPageAdapter(this, item.getImages_url());
		mViewPager.setAdapter(mAdapter);
		// The indicator is sized to the pager's page count.
		mIndicator.setCount(mAdapter.getCount());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cut_out:
			// A user counts as signed in only when mUserBean exists and has a non-empty id;
			// otherwise a toast asks for login and nothing is sent.
			if (BaseApp.mUserBean == null
					|| TextUtils.isEmpty(BaseApp.mUserBean.getId())) {
				// 登录后操作
				BaseApp.showToast(CouponDetailActivity.this,
						"您还未登录，请先登录后进行产品收藏");
			} else {
				cutcoupon();
			}
			break;
		case R.id.iv_right:
			doShare();
			break;
		}
	}

	// 分享
	private void doShare() {
		if (item != null) {
			// Created once and kept, so the listener is attached only the first time.
			if (mShareUtil == null) {
				mShareUtil = new ShareUtil(this);
				mShareUtil.setOnSharelidter(onShareLister);
			}
			HashMap<String, String> map = new HashMap<String, String>();
			// Appending "" makes each value a String; a null field becomes the text "null".
			map.put("content", item.getShare_content() + "");
			map.put("title", item.getShare_title() + "");
			map.put("url", item.getShare_url() + "");
			mShareUtil.setShareContent(map, item.getShare_img_url());
			// The share-count POST is sent as soon as the share content is set, without waiting
			// for the share to complete.
			shareCorse(); // 统计分享次数
		}
	}

	// 统计分享次数
	private void shareCorse() {
		MyParamsUtil myparams = new MyParamsUtil();
		HttpParams params = new HttpParams();
		// Unlike getData, the id travels as a POST parameter; the reply arrives under HTTP_SHARE,
		// whose result is not used.
		params.put("coupon_id", couponId + "");
		httpPost(Constants.URL_SHARE_COUPON, params,
				myparams.GetSignHttpHeader(), BaseBean.class, HTTP_SHARE);
	}

	/**
	 * 领取优惠券
	 */
	private void cutcoupon() {
		MyParamsUtil myparams = new MyParamsUtil();
		HttpParams params = new HttpParams();
		// The reply arrives under RECEIVE and its status info is shown as a toast.
		params.put("coupon_id", couponId + "");
		httpPost(Constants.URL_RECEIVE_COUPON, params,
				myparams.GetSignHttpHeader(), BaseBean.class, RECEIVE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the indicator's highlighted position in step with the page shown.
		mIndicator.setSeletion(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to the share helper before the base class handles it.
		mShareUtil.onResultCallBack(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
