/*
 * Lists one shop's coupons in a pull-to-refresh list on the merchant detail screen and opens a
 * coupon's detail page when an active one is tapped. initData reads the shop id from the host
 * activity's intent and starts the first refresh. The list view then asks ptrTaskList for each
 * page, and the http callbacks report start, stop, success and failure back to it. The list is
 * visible only while the adapter holds rows; a failed load with no rows shows the network error
 * view instead.
 */
package com.oblemex.wifi.merchant.detail.deals;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.CouponInfoBean;
import com.oblemex.wifi.bean.CouponListBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.coupon.detail.CouponDetailActivity;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

/**
 * <p>Title: DealsFragment</p>
 * <p>Description: 优惠Fragment</p>
 */
public class DealsFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, RefreshListView.OnPtrTaskListener, View.OnClickListener {

    private DealsListAdapter mAdapter;
    private RefreshListView mListView;
    private MerchantItemBean merchant;
    private MerchantDetailActivity mContext;
    private String mer;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.fragment_deals);
        mListView = (RefreshListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mContext = (MerchantDetailActivity) this.getActivity();
        // The intent extras must be present, or both reads throw NullPointerException.
        merchant = (MerchantItemBean) mContext.getIntent().getExtras().getSerializable("merchant");
        mer = mContext.getIntent().getExtras().getString("mer");
        mAdapter = new DealsListAdapter(this.getActivity());
        // Without a shop id the page listener is not attached, so the refresh below gets no
        // ptrTaskList callback from this fragment.
        if (!TextUtils.isEmpty(mer)) {
            mListView.setOnPtrTaskListener(this);
        }
        mListView.setListAdapter(mAdapter);
        mListView.refresh();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
        CouponInfoBean item = mAdapter.getItem(position);
        // The id is sent as a string; only coupons whose status text is the in-progress label open
        // the detail page, and all others get an expired toast.
        intent.putExtra("CouponId", "" + item.getCoupon_id());
        if (item.getStatus_desc().equals("进行中")) {
            this.startActivity(intent);
        } else {
            BaseApp.showToast(getActivity(), "优惠券已过期！");
        }
    }

    @Override
    public AsyncTask<?, ?, ?> ptrTaskList(int page) {
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("status", "on");
        myparams.addNameAndValue("page", "" + page);
        myparams.addNameAndValue("shop_id", "" + mer);
        Log.e("mer", "mer == " + mer);
        return httpGet(Constants.URL_SHOP_SUBCOUPON_LIST,
                myparams.formatParams(), myparams.GetSignHttpHeader(),
                CouponListBean.class);
    }

    @Override
    public boolean httpStart(int what) {
        // Start and stop both delegate to the list view so it tracks its own loading state.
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
        Log.e("result", "result == " + (CouponListBean) result);
        // Visibility follows the adapter count after the list view has handled the result.
        if (mAdapter.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void httpFailure(int what, Object result) {
        mListView.taskFailure();
        // With no rows yet the list is hidden and the error view shown; with rows already loaded
        // they stay visible and the base class handles the failure.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpFailure(what, result);
        }
    }

    @Override
    public void httpError(int what, Throwable e) {
        // Same split as httpFailure: an empty list shows the error view, a non-empty one defers to
        // the base class.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpError(what, e);
        }
    }

}
