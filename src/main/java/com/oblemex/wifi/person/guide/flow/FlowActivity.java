/*
 * Shows the flow-problem detail screen, a RefreshListView filled by a FlowListAdapter whose rows
 * are fixed text, with no request made.
 */
package com.oblemex.wifi.person.guide.flow;

import android.os.Bundle;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.widget.RefreshListView;

/**
 * 流量问题详情页面
 */

public class FlowActivity extends BaseActivity {

	private FlowListAdapter mAdapter;
	private RefreshListView mListView;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_flow);
		setTitle(R.string.flow_problem);
		showLeftBack();
		mListView = (RefreshListView) findViewById(R.id.listview);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Uses mListView, so initViews must already have run and found the list view.
		mAdapter = new FlowListAdapter(this);
		mListView.setListAdapter(mAdapter);
	}
}
