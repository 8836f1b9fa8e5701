/*
 * Shows job postings that match a keyword passed in the "search" intent extra, loaded page by page
 * into a pull-to-refresh list. initViews wires the list and the search box. initData then reads
 * the keyword, attaches a JobListAdapter and calls refresh, and the list asks ptrTaskList for each
 * page. The http callbacks pass loading state to the list and switch between the rows, an empty
 * notice and a network error view. Tapping a row opens the job's details by its job id.
 */
package com.oblemex.wifi.talent.job.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.JobListBean;
import com.oblemex.wifi.talent.job.JobListAdapter;
import com.oblemex.wifi.talent.job.detail.JobWantDetailsActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

/**
 * 搜索所有招聘信息
 *
 */
public class SearchJobActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshListView.OnPtrTaskListener, View.OnClickListener {
	
	private RefreshListView mListView;
	private JobListAdapter mAdapter;

	private TextView mTVSearch;
	/**
	 * Keyword from the launching intent; it is shown in the search box and sent with every page
	 * request.
	 */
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
		mAdapter = new JobListAdapter(this);
		mListView.setListAdapter(mAdapter);
		mListView.refresh();
	}
	
	@Override
	public void onClick(View v) {
		// The search box closes this screen instead of editing the query. Any other click routed
		// here, such as one from the error view that showNetError is given this activity for,
		// reloads the list.
		if (v.getId() == R.id.fl_search) {
			finish();
		} else {
			mListView.refresh();
		}
	}

	/**
	 * The list calls this for each page it needs, and the page number comes from RefreshListView.
	 * The keyword and page are sent as query parameters along with the signed headers from
	 * MyParamsUtil.
	 */
	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		MyParamsUtil myparams = new MyParamsUtil();
		myparams.addNameAndValue("keyword",""+search);
		myparams.addNameAndValue("page", "" + page);
		return httpGet(Constants.URL_JOB_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), JobListBean.class);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, JobWantDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("jobdetail", mAdapter.getItem(position).getJob_id());
		intent.putExtras(bundle);
		startActivity(intent);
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
		hideNetError();
		mListView.taskSuccess(result);
		// This runs after taskSuccess has handed the page to the list, and the adapter count then
		// picks between the rows and the no_job_info notice.
		if (mAdapter.getCount() > 0) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			showNothing(R.string.no_job_info);
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		mListView.taskFailure();
		// The error view replaces the list only when no rows are loaded yet. Otherwise the base
		// class handles the failure and the loaded rows stay visible.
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
}
