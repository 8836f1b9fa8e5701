/*
 * Settings screen whose four entries all route to onClick, which opens the feedback or about
 * screen, hands the shown phone number to the dialler, or sends an update check. The update
 * response arrives in httpSuccess as an UpdateBean, which then runs its own check against this
 * activity.
 */
package com.oblemex.wifi.person.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.bean.UpdateBean;
import com.oblemex.wifi.setting.about.AboutActivity;
import com.oblemex.wifi.setting.advice.AdviceActivity;
import com.oblemex.wifi.utils.MyParamsUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTVPhone;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_setting);
		setTitle(R.string.setting);
		showLeftBack();
		mTVPhone = (TextView) findViewById(R.id.tv_phone);
		findViewById(R.id.tv_check_update).setOnClickListener(this);
		findViewById(R.id.tv_feedback).setOnClickListener(this);
		findViewById(R.id.ll_phone).setOnClickListener(this);
		findViewById(R.id.tv_about_us).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// This text is also the number the phone entry dials, so changing it here changes what
		// gets dialled.
		mTVPhone.setText("01000000000");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check_update:
			checkUpdate();
			break;

		case R.id.tv_feedback:
			Intent intent = new Intent(this, AdviceActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_phone:
			String p = mTVPhone.getText().toString();
			// Empty text skips dialling; ACTION_DIAL only opens the dialler with the number filled
			// in and does not place the call.
			if (!TextUtils.isEmpty(p)) {
				Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + p));
				startActivity(dial);
			}
			break;

		case R.id.tv_about_us:
			Intent it = new Intent(this, AboutActivity.class);
			startActivity(it);
			break;

		default:
			break;
		}
	}

	private void checkUpdate() {
		MyParamsUtil params = new MyParamsUtil();
		// The update check sends no body parameters, only the signed header built by MyParamsUtil.
		httpPost(UpdateBean.URL, null, params.GetSignHttpHeader(), UpdateBean.class);
	}

	@Override
	public void httpSuccess(int what, Object result) {
		// The update check is the only request sent from this screen, so every result is cast to
		// UpdateBean.
		UpdateBean update = (UpdateBean) result;
		update.checkUpdate(this, true);
	}
}
