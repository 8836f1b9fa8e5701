/*
 * Shows paged recruitment results for a keyword taken from the launching intent's "search" extra,
 * in a pull-to-refresh list. initData attaches the adapter and calls refresh. Because the activity
 * is the list's OnPtrTaskListener, the list gets each page request from ptrTaskList. The http
 * callbacks hand start, stop, success and failure back to the list. They then show the list, an
 * empty message or a network-error view, depending on whether the adapter holds any rows.
 */
package com.oblemex.wifi.talent.recruitment.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.RecruitListBean;
import com.oblemex.wifi.talent.recruitment.RecruitListAdapter;
import com.oblemex.wifi.talent.recruitment.detail.RecruitmentDetailsActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

public class SearchRecruitActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, RefreshListView.OnPtrTaskListener, View.OnClickListener {
	private RefreshListView mListView;
	private RecruitListAdapter mAdapter;
	private TextView mTVSearch;
	private String search;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_search_recruit);
		showLeftBack();
		mTVSearch = (TextView) findViewById(R.id.tv_search);
		findViewById(R.id.fl_search).setOnClickListener(this);
		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setOnPtrTaskListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		search = intent.getStringExtra("search");
		mTVSearch.setText(search);
		mAdapter = new RecruitListAdapter(this);
		mListView.setListAdapter(mAdapter);
		mListView.refresh();
	}

	/**
	 * Only the search bar is registered here directly. Any other view using this listener, such as
	 * one passed through showNetError, reloads the list instead.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fl_search) {
			finish();
		} else {
			mListView.refresh();
		}
	}

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		MyParamsUtil myparams = new MyParamsUtil();
		// The request carries the keyword and the page number the list asks for, both as strings.
		myparams.addNameAndValue("keyword", "" + search);
		myparams.addNameAndValue("page", "" + page);
		return httpGet(Constants.URL_RES_LIST,
				myparams.formatParams(), myparams.GetSignHttpHeader(),
				RecruitListBean.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, RecruitmentDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen receives only the recruit id, under the key "rec".
		bundle.putString("rec", mAdapter.getItem(position).getRecruit_id());
		intent.putExtras(bundle);
		this.startActivity(intent);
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
		// The count is read after taskSuccess so it reflects the rows just added; zero rows hides
		// the list and shows the no-recruitment message.
		if (mAdapter.getCount() > 0) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			showNothing(R.string.no_recruitment_info);
		}
	}

	@Override
	public void httpFailure(int what, Object object) {
		mListView.taskFailure();
		// A failure with no rows on screen swaps in the network-error view; with rows, the list
		// stays and the base class reports the failure.
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpFailure(what, object);
		}
	}

	@Override
	public void httpError(int what, Throwable throwable) {
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpError(what, throwable);
		}
	}
}
