/*
 * Shows the logged-in user's messages as a paged pull-to-refresh list and opens
 * MessageDetailActivity for a tapped item. When nobody is logged in, initData starts LoginActivity
 * first and runs again after a successful login to build the adapter; a cancelled login closes the
 * screen. Each page is fetched with a signed GET whose start and stop go to RefreshListView, and
 * an empty or failed first load replaces the list with a placeholder or an error view.
 */
package com.oblemex.wifi.person.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.MessageItemBean;
import com.oblemex.wifi.bean.MessageListBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.person.message.detail.MessageDetailActivity;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.IntentUtils;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

public class MessageListActivity extends BaseActivity implements
		RefreshListView.OnPtrTaskListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	private static final int LOGIN = 1;

	private RefreshListView mListView;

	private MessageListAdapter mAdapter;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_message_list);
		setTitle(R.string.message_list);
		showLeftBack();

		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setOnPtrTaskListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The adapter and the first refresh are set up only on this branch, so no page is
		// requested before login.
		if (!UserBean.isLogin()) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivityForResult(i, LOGIN);
		} else {
			mAdapter = new MessageListAdapter(this);
			mListView.setListAdapter(mAdapter);
			mListView.refresh();
		}
	}

	/**
	 * Click listener handed to showNetError; any click reloads the list.
	 */
	@Override
	public void onClick(View v) {
		mListView.refresh();
	}

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		MyParamsUtil myparams = new MyParamsUtil();
		// The page number is sent as text, together with the signed header from MyParamsUtil.
		myparams.addNameAndValue("page", page + "");
		return httpGet(Constants.URL_GET_MESSAGE_LIST,
				myparams.formatParams(), myparams.GetSignHttpHeader(),
				MessageListBean.class);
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
		// A broadcast is sent on each successful load before the result is passed to the list.
		IntentUtils.sendBrocastAction(this, "api.4wifi.79.suncco.com.nojpush");
		hideNetError();
		mListView.taskSuccess(result);

		// The count is read after taskSuccess has handed the result to the list.
		if (mAdapter.getCount() > 0) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			showNothing("暂无相应的信息");
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		mListView.taskFailure();
		// With no rows loaded, a failure swaps in the error view; otherwise the loaded rows stay
		// and the base class handles the failure.
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else
			super.httpFailure(what, result);
	}

	@Override
	public void httpError(int what, Throwable e) {
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else
			super.httpError(what, e);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOGIN) {
			if (resultCode == RESULT_OK) {
				// Re-running initData after login builds the adapter and loads the first page.
				initData(null);
			} else {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MessageItemBean item = mAdapter.getItem(position);
		Intent i = new Intent(this, MessageDetailActivity.class);
		Bundle data = new Bundle();
		data.putSerializable("message", item);
		i.putExtras(data);
		startActivity(i);
	}

}
