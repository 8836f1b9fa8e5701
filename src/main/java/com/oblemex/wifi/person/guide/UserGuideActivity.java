/*
 * Shows the user-guide screen with two tappable text entries and starts FlowActivity when the
 * flow-problem entry is tapped.
 */
package com.oblemex.wifi.person.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.person.guide.flow.FlowActivity;

/**
 * 用户指南
 */

public class UserGuideActivity extends BaseActivity implements View.OnClickListener{
	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_user_guide);
		setTitle(R.string.user_guide);
		showLeftBack();
		// Both entries share this activity as their listener, so onClick tells them apart by view
		// id.
		findViewById(R.id.tv_oblemex).setOnClickListener(this);
		findViewById(R.id.tv_flow_problem).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_flow_problem:
			// A plain explicit intent with no extras, since FlowActivity builds its list without
			// any input.
			Intent intent = new Intent(this, FlowActivity.class);
			startActivity(intent);
			break;
		}
	}
}
