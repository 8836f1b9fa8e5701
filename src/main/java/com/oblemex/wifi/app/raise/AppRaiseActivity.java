/*
 * Shows a pull-to-refresh list of apps for a logged-in user and lets the user "raise" one. A tap
 * on a row's raise button posts that app's id. When the server answers with an OK status, the
 * app's download URL is queued with the system DownloadManager. Opening the screen without a login
 * sends the user to LoginActivity first. The list is built after a successful login, and the
 * screen closes if login is cancelled. Each http callback tells the raise POST (HTTP_RAISE) apart
 * from the list load, which arrives with any other code.
 */
package com.oblemex.wifi.app.raise;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.AppItemBean;
import com.oblemex.wifi.bean.AppListBean;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AppRaiseActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RefreshListView.OnPtrTaskListener, RaiseAppListAdapter.OnRaiseListner {

	/**
	 * Request code that tags the startActivityForResult call for the login screen.
	 */
	private static final int LOGIN = 1;
	/**
	 * Tags the raise POST so every http callback can tell it from the list request.
	 */
	private static final int HTTP_RAISE = 2;

	private RefreshListView mListView;
	private RaiseAppListAdapter mAdapter;
	private DownloadManager mDownloadManager;
	/**
	 * Row index of the app whose raise request is in flight. onRaise sets it and httpSuccess reads
	 * it to find the download URL. -1 means none is pending, and each raise outcome resets it.
	 */
	private int downLoadPosition = -1;

	@Override
	public void initViews() {
		super.initViews();
		// The content must be set before setTitle and the header helpers, because they look up the
		// title and icon views in this layout.
		setContentView(R.layout.activity_raise_app);
		setTitle(R.string.raise_app);
		showLeftBack();
		showRight(R.drawable.ic_search, this);
		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setOnPtrTaskListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Without a login, neither the adapter nor the DownloadManager is created.
		// onActivityResult reruns this method after a successful login.
		if (!UserBean.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN);
		} else {
			mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			mAdapter = new RaiseAppListAdapter(this);
			mAdapter.setOnRaiseListner(this);
			mListView.setListAdapter(mAdapter);
			mListView.refresh();
		}
	}

	@Override
	public void onClick(View view) {
		mListView.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		return httpGet(Constants.URL_APP_LIST, AppListBean.class);
	}

	@Override
	public boolean httpStart(int what) {
		if (what == HTTP_RAISE) {
			showLoading();
			return false;
		} else {
			return mListView.taskStart();
		}
	}

	@Override
	public boolean httpStop(int what) {
		if (what == HTTP_RAISE) {
			hideLoading();
			return false;
		} else {
			return mListView.taskStop();
		}
	}

	@Override
	public void httpSuccess(int what, Object result) {
		if (what == HTTP_RAISE) {
			BaseBean bean = (BaseBean) result;
			BaseApp.showToast(this, bean.getStatusInfo());
			// The row is looked up by the index remembered in onRaise. The server reply is used
			// only for its status message.
			AppItemBean itemBean = mAdapter.getItem(downLoadPosition);
			downLoadPosition = -1;
			Uri uri = Uri.parse(itemBean.getDownload_url());
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// The request carries only the URL, so DownloadManager applies its default destination
			// and notification settings.
			mDownloadManager.enqueue(request);
		} else {
			hideNetError();
			mListView.setVisibility(View.VISIBLE);
			mListView.taskSuccess(result);
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		if (what == HTTP_RAISE) {
			downLoadPosition = -1;
			super.httpFailure(what, result);
		} else {
			mListView.taskFailure();
			// If nothing has loaded yet, the list is hidden and the full-screen error is shown;
			// tapping it calls onClick, which refreshes. If rows are already shown, only the base
			// status toast appears.
			if (mAdapter.getCount() == 0) {
				mListView.setVisibility(View.GONE);
				showNetError(this);
			} else {
				super.httpFailure(what, result);
			}
		}
	}

	@Override
	public void httpError(int what, Throwable e) {
		if (what == HTTP_RAISE) {
			downLoadPosition = -1;
			super.httpError(what, e);
		} else if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpError(what, e);
		}

	}

	@Override
	public void onRaise(int position, String id) {
		downLoadPosition = position;
		MyParamsUtil myparams = new MyParamsUtil();
		myparams.addNameAndValue("app_id", id);
		httpPost(Constants.URL_RAISE_USER_APP, myparams.formatParams(), myparams.GetSignHttpHeader(),
				AppListBean.class, HTTP_RAISE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOGIN) {
			if (resultCode == RESULT_OK) {
				// Login succeeded, so the list setup that was skipped earlier runs now.
				initData(null);
			} else {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
