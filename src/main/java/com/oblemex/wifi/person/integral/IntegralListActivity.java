/*
 * Shows the user's points total and a paged pull-to-refresh list of point records. Without a login
 * it opens LoginActivity first; a good result re-runs initData, and any other result closes the
 * screen. The list view asks ptrTaskList for each page, and the http callbacks hand start, stop
 * and results back to it, falling back to an empty or net-error view when the adapter has no rows.
 */
package com.oblemex.wifi.person.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.IntegralListBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

/**
 * 我的积分页面
 */

public class IntegralListActivity extends BaseActivity implements
		RefreshListView.OnPtrTaskListener, View.OnClickListener {

	private static final int LOGIN = 1;
	private IntegralListAdapter mAdapter;
	private RefreshListView mListView;
	private TextView mTVIntegral;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_integral_list);
		setTitle(R.string.integral);
		showLeftBack();
		mTVIntegral = (TextView) findViewById(R.id.tv_integral);
		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setOnPtrTaskListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		if (!UserBean.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN);
		} else {
			mAdapter = new IntegralListAdapter(this);
			mListView.setListAdapter(mAdapter);
			// Starts the first load through ptrTaskList; the points total below comes from the
			// cached user and is not updated by httpSuccess.
			mListView.refresh();
			if (BaseApp.mUserBean != null) {
				mTVIntegral.setText(BaseApp.mUserBean.getScore() + "分");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The activity is also passed to showNetError, and any click delivered here reloads the
		// list.
		mListView.refresh();
	}

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		MyParamsUtil myparams = new MyParamsUtil();
		// The page number supplied by the list view is sent as a string, with the signed header
		// taken from the same params object.
		myparams.addNameAndValue("page", page + "");
		return httpGet(Constants.URL_GET_INTEGRAL_LIST, myparams.formatParams(),
				myparams.GetSignHttpHeader(), IntegralListBean.class);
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
	public void httpSuccess(int what, Object object) {
		hideNetError();
		mListView.taskSuccess(object);
		if (mAdapter.getCount() > 0) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			showNothing("暂无相应的信息");
		}
	}

	@Override
	public void httpFailure(int what, Object object) {
		mListView.taskFailure();
		// With no rows yet there is nothing to keep on screen, so the full net-error view replaces
		// the list; otherwise the rows stay and the base class handles the failure.
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpFailure(what, object);
		}
	}

	@Override
	public void httpError(int what, Throwable t) {
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpError(what, t);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LOGIN:
			if (resultCode == RESULT_OK) {
				initData(null);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
