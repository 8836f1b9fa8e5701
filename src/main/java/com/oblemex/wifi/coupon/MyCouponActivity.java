/*
 * Shows the signed-in user's coupons in a pull-to-refresh list and opens a coupon's detail page
 * when a row is tapped. Entry first checks login. Without it, a login screen is started for a
 * result, and only a successful return builds the adapter and triggers the first refresh. Each
 * refresh or page load comes from ptrTaskList as a signed GET tagged GET_DATA. The http callbacks
 * hand the outcome back to the list view, then choose between the list, an empty notice or a
 * network error view.
 */
package com.oblemex.wifi.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.MyCouponInfoBean;
import com.oblemex.wifi.bean.MyCouponListBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.coupon.detail.CouponDetailActivity;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

public class MyCouponActivity extends BaseActivity implements
		RefreshListView.OnPtrTaskListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Request tag that httpSuccess matches to recognise the coupon list response.
	 */
	private final int GET_DATA = 3;

	/* 登录 Login */
	private static final int LOGIN = 1;

	private RefreshListView mListView;

	private MyCouponListAdapter mAdapter;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_coupon);
		setTitle("我的优惠券");
		showLeftBack();
		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setOnPtrTaskListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// On this branch mAdapter stays null until login succeeds and onActivityResult calls
		// initData again.
		if (!UserBean.isLogin()) {
			// 没有登录，返回登录
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN);
		} else {
			mAdapter = new MyCouponListAdapter(this);
			mListView.setListAdapter(mAdapter);
			mListView.refresh();

		}
	}

	@Override
	public boolean httpStart(int what) {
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
			// Checked after taskSuccess so the count includes the page just handled; zero coupons
			// hides the list and shows the empty-state text instead.
			if (mAdapter.getCount() > 0) {
				mListView.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.GONE);
				showNothing(R.string.no_merchant_coupon);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		mListView.taskFailure();
		// An empty list has nothing to fall back on, so the list is replaced by the network error
		// view; with coupons already shown, the base class handling is used and the list stays
		// visible.
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpFailure(what, result);
		}
	}

	@Override
	public void httpError(int what, Throwable e) {
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpError(what, e);
		}
	}

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		MyParamsUtil myparams = new MyParamsUtil();

		// The page number comes from the list view and is sent as decimal text.
		myparams.addNameAndValue("page", page + "");
		
		return httpGet(Constants.URL_SHOP_COUPON_FAV_LIST,
				myparams.formatParams(), myparams.GetSignHttpHeader(),
				MyCouponListBean.class, GET_DATA);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyCouponInfoBean item = mAdapter.getItem(position);
		Intent intent = new Intent(MyCouponActivity.this,
				CouponDetailActivity.class);
		// The id goes as a String extra named "CouponId", the key CouponDetailActivity reads; the
		// second extra only needs to be non-empty, which makes the detail page hide its
		// btn_cut_out button.
		intent.putExtra("CouponId", item.getCoupon_id() + "");
		intent.putExtra("myCoupon", "myCoupon");// 再次判断是我的优惠券进来的
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOGIN) {
			// 登录完成回源页面
			if (resultCode == Activity.RESULT_OK) {
				// Rerunning initData now that the user is logged in creates the adapter and starts
				// the first load; any other result closes this screen.
				initData(null);
			} else {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
