/*
 * Collects local image files into a grid through the camera popup and returns their paths to the
 * hosting activity. The adapter's notify callback opens the popup, and the popup's bitmap callback
 * adds each returned file path to the adapter. Tapping the publish area sets RESULT_OK with the
 * paths under "data" and finishes the activity.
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

public class ShopLocalFragment extends BaseFragment implements
        View.OnClickListener {

    private GoodImageLocalGridAdapter mAdapter;
    private MyGridView mMyGridView;
    private CameraPopWindow mCameraWindow;
    private LinearLayout mLLPublish;

    /**
     * Adds only files that exist, and closes the popup in every case.
     */
    private CameraPopWindow.OnBitmapListener Onbitmaplistener = new CameraPopWindow.OnBitmapListener() {

        @Override
        public void bitmapResult(File file) {
            if (file != null && file.exists()) {
                mAdapter.addItem(file.getAbsolutePath());
            }

            if (mCameraWindow != null && mCameraWindow.isShowing()) {
                mCameraWindow.dismiss();
            }
        }
    };

    /**
     * Opens the popup while the adapter holds fewer than five items; at five or more only a toast
     * is shown.
     */
    private GoodImageLocalGridAdapter.OnNotifyChangeListener addlistener = new GoodImageLocalGridAdapter.OnNotifyChangeListener() {

        @Override
        public void onNotify() {
            if (mAdapter.getCount() < 5) {
                mCameraWindow.showAtLocation(findViewById(R.id.layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                BaseApp.showToast(ShopLocalFragment.this.getActivity(),
                        "最多可以选择4张图片");
            }
        }
    };

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.fragment_local);
        mMyGridView = (MyGridView) findViewById(R.id.gridview);
        mLLPublish = (LinearLayout) findViewById(R.id.ll_publish);
        mLLPublish.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The popup is bound to this fragment and gets results through onActivityResult below.
        mCameraWindow = new CameraPopWindow(this, Onbitmaplistener);
        mAdapter = new GoodImageLocalGridAdapter(getActivity());
        mAdapter.setOnNotifyChangeListener(addlistener);
        mMyGridView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        if (mCameraWindow != null && mCameraWindow.isShowing()) {
            mCameraWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result so the popup can finish a camera or gallery pick and call
        // bitmapResult.
        mCameraWindow.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // With an empty adapter nothing is put into the bundle, so a reader calling
        // getStringArrayList("data") on the result gets null.
        ArrayList<String> paths = new ArrayList<String>();
        Bundle bundle = new Bundle();
        if (mAdapter.getCount() > 0) {
            paths = mAdapter.getData();
            bundle.putStringArrayList("data",paths);
        }
        Intent data = new Intent();
        data.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK,data);
        getActivity().finish();
    }
}
