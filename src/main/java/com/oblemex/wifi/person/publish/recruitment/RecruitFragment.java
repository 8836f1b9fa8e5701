/*
 * Lists recruitment posts, requested with is_user_self=1, in a paged pull-to-refresh list, with a
 * button to publish a new post and row taps that open a post in RecruitmentReleaseActivity. After
 * initViews wires the list, initData attaches a RecruitListAdapter and starts the first load, and
 * ptrTaskList, called through the list's task-listener role, builds each page request. The http
 * callbacks pass progress and results to the list, then show the rows, an empty-state message or a
 * retryable network-error view according to the adapter's row count.
 */
package com.oblemex.wifi.person.publish.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.RecruitListBean;
import com.oblemex.wifi.talent.recruitment.publish.RecruitmentReleaseActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

/**
 * 招聘信息列表
 */
public class RecruitFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RefreshListView.OnPtrTaskListener, View.OnClickListener {
	private RefreshListView mListView;
	private RecruitListAdapter mAdapter;
	/**
	 * Request code for the edit screen; only a result carrying this code triggers a reload in
	 * onActivityResult.
	 */
	private int mrequestCode = 1;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.fragment_common);
		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setDivider(getActivity().getResources().getDrawable(
				R.drawable.divider_horizontal));
		mListView.setOnItemClickListener(this);
		mListView.setOnPtrTaskListener(this);
		findViewById(R.id.ll_publish).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		mAdapter = new RecruitListAdapter(getActivity());
		mListView.setListAdapter(mAdapter);

		mListView.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_publish:
			startActivity(new Intent(getActivity(),
					RecruitmentReleaseActivity.class));
			break;

		default:
			// Reached from the network-error view, which gets this fragment as its listener
			// through showNetError, so a tap there reloads.
			mListView.refresh();
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		mListView.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(getActivity(),
				RecruitmentReleaseActivity.class);
		// The recruit id travels under the "fav" key; starting for a result lets onActivityResult
		// reload the list on return.
		intent.putExtra("fav", mAdapter.getItem(position).getRecruit_id());
		startActivityForResult(intent, mrequestCode);
	}

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		MyParamsUtil myparams = new MyParamsUtil();
		// 请求参数
		myparams.addNameAndValue("is_user_self", "1");
		// The page number is sent as a decimal string; one MyParamsUtil instance formats the query
		// and builds the signed header.
		myparams.addNameAndValue("page", page + "");
		// 请求网络
		return httpGet(Constants.URL_RES_LIST, myparams.formatParams(),
				myparams.GetSignHttpHeader(), RecruitListBean.class);
	}

	@Override
	public boolean httpStart(int what) {
		return mListView.taskStart();
	}

	@Override
	public boolean httpStop(int what) {
		return mListView.taskStop();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void httpSuccess(int what, Object result) {
		// Removes any earlier error view before the list takes the result; the count is read only
		// after taskSuccess, so it reflects this reply.
		hideNetError();
		mListView.taskSuccess(result);
		if (mAdapter.getCount() > 0) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			showNothing(R.string.no_publish_recruit);
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		mListView.taskFailure();
		// An empty list is swapped for the retryable error view; otherwise the existing rows are
		// kept and the base class reports the failure.
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpFailure(what, result);
		}
	}

	@Override
	public void httpError(int what, Throwable e) {
		// Mirrors httpFailure, except that the list's taskFailure is not called.
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpError(what, e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (mrequestCode == requestCode) {
			mListView.refresh();
		}

	}
}
