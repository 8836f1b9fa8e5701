/*
 * Lets the user collect up to four local images and return them to the calling activity. The
 * adapter's add cell triggers addlistener, which opens a camera popup. The popup's result arrives
 * through onActivityResult and its bitmap listener, which appends the file path to the adapter.
 * The publish area puts the collected paths under "data" in an OK result and finishes the
 * activity. initViews must run before initData, since the adapter is attached to the grid found
 * there.
 */
package com.oblemex.wifi.person.product.raise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.widget.CameraPopWindow;
import com.oblemex.wifi.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;

public class LocalFragment extends BaseFragment implements View.OnClickListener {
	private MyGridView mMyGridView;
	private LinearLayout mLLPublish;
	private GoodImageLocalGridAdapter mAdapter;
	private CameraPopWindow mCameraWindow;

	public void initViews() {
		super.initViews();
		setContentView(R.layout.fragment_local);
		mMyGridView = (MyGridView) findViewById(R.id.gridview);
		mLLPublish = (LinearLayout) findViewById(R.id.ll_publish);
		mLLPublish.setOnClickListener(this);
	}

	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mCameraWindow = new CameraPopWindow(this, Onbitmaplistener);
		mAdapter = new GoodImageLocalGridAdapter(getActivity());
		mAdapter.setOnNotifyChangeListener(addlistener);
		mMyGridView.setAdapter(mAdapter);
	}


	@Override
	public void onBackPressed() {
		// Back first closes an open popup instead of leaving the screen.
		if (mCameraWindow != null && mCameraWindow.isShowing()) {
			mCameraWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The popup handles the result first so it can deliver the chosen file through
		// Onbitmaplistener.
		mCameraWindow.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> paths = new ArrayList<String>();
		Bundle bundle = new Bundle();
		// getCount counts the add cell, so it is always at least one and this branch always runs;
		// getData can still be null when nothing was added.
		if(mAdapter.getCount()>0){
			paths = mAdapter.getData();
			bundle.putStringArrayList("data",paths);
		}
		Intent intent = new Intent();
		intent.putExtras(bundle);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	private CameraPopWindow.OnBitmapListener Onbitmaplistener = new CameraPopWindow.OnBitmapListener() {
		public void bitmapResult(File file) {
			// A null or missing file is skipped, but the popup is still dismissed below.
			if (file != null && file.exists()) {
				mAdapter.addItem(file.getAbsolutePath());
			}
			// 如果弹出窗口
			if (mCameraWindow != null && mCameraWindow.isShowing()) {
				mCameraWindow.dismiss();
			}
		}
	};


	private GoodImageLocalGridAdapter.OnNotifyChangeListener addlistener = new GoodImageLocalGridAdapter.OnNotifyChangeListener() {
		public void onNotify() {
			// getCount includes the add cell, so below five means fewer than four images; with
			// four images the count is five and the toast about the four-image limit is shown
			// instead.
			if (mAdapter.getCount() < 5) {
				mCameraWindow.showAtLocation(findViewById(R.id.layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				BaseApp.showToast(getActivity(), "最多可以选择4张图片");
			}
		}
	};

}
