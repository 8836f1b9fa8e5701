/*
 * Coupon list screen: a pull-to-refresh list of coupons under a header holding an advert banner.
 * initData starts the paged coupon request and a separate advert request; both return through
 * httpSuccess, httpFailure and httpError, told apart by the GET_DATA and GET_ADDLIST codes. Coupon
 * pages go to the list's taskSuccess, the advert result builds the banner pager, and tapping a
 * coupon row or a row inside a coupon's nested list opens CouponDetailActivity with the coupon id
 * as a string extra.
 */
package com.oblemex.wifi.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.AddListBean;
import com.oblemex.wifi.bean.CouponInfoBean;
import com.oblemex.wifi.bean.CouponListBean;
import com.oblemex.wifi.coupon.detail.CouponDetailActivity;
import com.oblemex.wifi.home.index.BannerPageAdapter;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.MyGridView;
import com.oblemex.wifi.widget.MyListView;
import com.oblemex.wifi.widget.RefreshListView;
import com.oblemex.wifi.widget.ViewPagerIndicator;
import com.belvebex.library.core.AsyncTask;

public class CouponActivity extends BaseActivity implements CouponListAdapter.OnChildItemClickListener,
		RefreshListView.OnPtrTaskListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private static final int LOGIN = 1;
	private RefreshListView mListView;
	private CouponListAdapter mAdapter;

	private LinearLayout headView;
	private View container;
	private ViewPager mViewPager;
	private ViewPagerIndicator indicator;
	private BannerPageAdapter mBannerAdapter;
	private MyGridView mGridView;
	
	/**
	 * Request codes passed to httpGet and matched in the success callback.
	 */
	private final int GET_ADDLIST = 4;
	private final int GET_DATA = 3;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_coupon);
		setTitle(R.string.coupon);
		showLeftBack();
		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setOnPtrTaskListener(this);

		initHeadView();
		
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mAdapter = new CouponListAdapter(this);
		mAdapter.setOnChildItemClickListener(this);
		// The header is added as not selectable, so taps on the banner area are not delivered as
		// item clicks.
		mListView.addHeaderView(headView, null, false);
		mListView.setListAdapter(mAdapter);
		mListView.refresh();
		
		getAddList();
	}
	
	private void getAddList() {
		MyParamsUtil myparams = new MyParamsUtil();
		myparams.addNameAndValue("type", "coupon");
		httpGet(Constants.URL_GET_ADDS, myparams.formatParams(), myparams.GetSignHttpHeader(), AddListBean.class, GET_ADDLIST);
	}
	
	private void initHeadView() {

		// The header reuses a shared index-list layout; the ticket image, grid and app banner it
		// also holds are hidden here, and the banner container stays hidden until the advert
		// request succeeds.
		headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_list_index, null);
		container = headView.findViewById(R.id.fl_container);
		container.setVisibility(View.GONE);

		mViewPager = (ViewPager) headView.findViewById(R.id.vp_banner);
		// The banner is half as tall as the screen is wide: on a 1080-pixel-wide screen it is 1080
		// by 540.
		mViewPager.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth, BaseApp.mScreenWidth / 2));
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		indicator = (ViewPagerIndicator) headView.findViewById(R.id.indicator);
		
		View ivTicket = headView.findViewById(R.id.iv_ticket);
		ivTicket.setVisibility(View.GONE);
		mGridView = (MyGridView) headView.findViewById(R.id.gridview);
		mGridView.setVisibility(View.GONE);
		headView.findViewById(R.id.app_vp_banner).setVisibility(View.GONE);
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps the indicator dot in step with the banner page the user lands on.
			indicator.setSeletion(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	@Override
	public void onChildClick(final int parentPosition, MyListView list) {
		// A fresh listener is set each time this callback runs; any row of the nested list opens
		// the parent coupon, since only parentPosition is used and the nested row's own position
		// is ignored.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CouponActivity.this, CouponDetailActivity.class);
				intent.putExtra("CouponId", mAdapter.getItem(parentPosition).getCoupon_id() + "");
				startActivity(intent);
			}
		});

	}

	@Override
	public boolean httpStart(int what) {
		// Every request, adverts included, reports its start and stop to the list, and the list's
		// return value is passed back unchanged.
		return mListView.taskStart();
	}

	@Override
	public boolean httpStop(int what) {
		return mListView.taskStop();
	}

	@Override
	public void httpSuccess(int what, Object result) {
		
		switch (what) {
		case GET_DATA:
			hideNetError();
			mListView.taskSuccess(result);
			// After the page is handed to the list, an empty adapter means there are no coupons,
			// so the list is hidden and the no-coupon message is shown instead.
			if (mAdapter.getCount() > 0) {
				mListView.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.GONE);
				showNothing(R.string.no_merchant_coupon);
			}
			break;
			//接收广告数据
		case GET_ADDLIST:
			container.setVisibility(View.VISIBLE);
			AddListBean addBean = (AddListBean)result;
			mBannerAdapter = new BannerPageAdapter(this, addBean);
			mViewPager.setAdapter(mBannerAdapter);
			// Indicator dots are counted from the advert list size, the same list the banner
			// adapter is built from.
			indicator.setCount(addBean.getList().size());
			break;
		}

	}

	@Override
	public void httpFailure(int what, Object result) {
		mListView.taskFailure();
		// With nothing loaded yet, the list gives way to the network error view, whose click
		// handler is this activity; when rows already exist, the base class handles the failure
		// and the loaded rows stay visible.
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpFailure(what, result);
		}
	}

	@Override
	public void httpError(int what, Throwable error) {
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpError(what, error);
		}
	}

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		MyParamsUtil myparams = new MyParamsUtil();
		// The page number is sent as a decimal string; the response is parsed as CouponListBean
		// and comes back under GET_DATA.
		myparams.addNameAndValue("page", page + "");
		return httpGet(Constants.URL_SHOP_SUBCOUPON_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), CouponListBean.class, GET_DATA);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_error:
			// Retrying from the error view reloads both the coupon list and the banner adverts.
			mListView.refresh();
			getAddList();
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CouponInfoBean item = mAdapter.getItem(position);

		Intent intent = new Intent(CouponActivity.this, CouponDetailActivity.class);
		intent.putExtra("CouponId", item.getCoupon_id() + "");
		startActivity(intent);
	}

}
