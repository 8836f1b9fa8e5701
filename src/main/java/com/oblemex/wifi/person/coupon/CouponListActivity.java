/*
 * Lists the current shop's coupons in a pull-to-refresh list and opens RaiseCouponActivity either
 * to add a coupon (right title button) or to edit a tapped one. Each page request carries the shop
 * id read from MySharedPreferences, so msp must be created in initData before the list's first
 * refresh calls ptrTaskList. The list hands loading to ptrTaskList and gets the outcome back
 * through the http callbacks, tagged GET_DATA; the screen then shows rows, an empty message or a
 * retry panel. Results from the edit screen and from a LOGIN request trigger a reload.
 */
package com.oblemex.wifi.person.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.CouponInfoBean;
import com.oblemex.wifi.bean.TicketListBean;
import com.oblemex.wifi.person.coupon.raise.RaiseCouponActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

public class CouponListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnPtrTaskListener {

    /**
     * Request code handled in onActivityResult: success re-runs initData, any other result closes
     * the activity.
     */
    private static final int LOGIN = 1;
    private RefreshListView mListView;
    private CouponListAdapter mAdapter;
    private MySharedPreferences msp;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_coupon_list);
        setTitle(R.string.coupon);
        showLeftBack();
        findViewById(R.id.tv_right).setOnClickListener(this);

        mListView = (RefreshListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mListView.setOnPtrTaskListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created before refresh because ptrTaskList reads the shop id from it on the first load.
        msp = new MySharedPreferences(this);
        mAdapter = new CouponListAdapter(this);
        mListView.setListAdapter(mAdapter);
        mListView.refresh();
    }

    @Override
    public void onClick(View v) {
        // The retry panel sends its clicks here too: any view but tv_right reloads.
        if (v.getId() != R.id.tv_right) {
            mListView.refresh();
            return;
        }
        Intent intent = new Intent(this, RaiseCouponActivity.class);
        // The "coupon" extra is "add" here and "update" in onItemClick, and only the update also
        // carries a coupon_id.
        intent.putExtra("coupon", "add");
        startActivityForResult(intent, GETDATA);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CouponInfoBean couponInfoBean = mAdapter.getItem(position);
        Intent intent = new Intent(this, RaiseCouponActivity.class);
        intent.putExtra("coupon", "update");
        // Concatenating with "" stores the id as a String extra.
        intent.putExtra("coupon_id", couponInfoBean.getCoupon_id() + "");
        startActivityForResult(intent, GETDATA);

    }

    /**
     * The "what" tag for the list request; httpSuccess ignores other tags, while the failure and
     * error handlers act on any tag.
     */
    private final int GET_DATA = 2;

    @Override
    public AsyncTask<?, ?, ?> ptrTaskList(int page) {
        // Read on every page request, so a shop id changed in preferences is used on the next
        // load.
        String shopid = msp.getString("shopId");
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("is_user_self", "1");
        myparams.addNameAndValue("page", page + "");
        myparams.addNameAndValue("shop_id", shopid + "");
        return httpGet(Constants.URL_SHOP_SUBCOUPON_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), TicketListBean.class, GET_DATA);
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
    public void httpSuccess(int what, Object obj) {
        switch (what) {
            case GET_DATA:
                hideNetError();
                mListView.taskSuccess(obj);

                // Counting after taskSuccess means an empty first page shows the no-coupon message
                // rather than an empty list.
                if (mAdapter.getCount() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.GONE);
                    showNothing(R.string.no_merchant_coupon);
                }
                break;
        }
    }

    @Override
    public void httpFailure(int what, Object obj) {
        mListView.taskFailure();

        // The retry panel replaces the list only when no rows are loaded; otherwise the base class
        // handles the failure and the rows stay.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpFailure(what, obj);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a LOGIN result, success rebuilds the preferences and adapter through initData, any
        // other result finishes the activity, and refresh runs in both cases.
        if (requestCode == LOGIN) {
            if (resultCode == RESULT_OK) {
                initData(null);
            } else {
                finish();
            }
            mListView.refresh();
        } else if (requestCode == GETDATA) {
            // Any return from the add or edit screen reloads the list, whatever the result code.
            mListView.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code shared by the add and edit launches; Java allows it to be declared after the
     * methods that read it.
     */
    private final int GETDATA = 3;
}
