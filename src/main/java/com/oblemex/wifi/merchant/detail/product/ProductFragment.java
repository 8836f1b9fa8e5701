/*
 * Lists one merchant's products inside MerchantDetailActivity as a paged pull-to-refresh list.
 * initData reads the shop id "mer" and registers this fragment as the page loader only when that
 * id is present. refresh() leads to ptrTaskList, which issues a signed GET for the requested page.
 * The http callbacks forward start, stop, success and failure to the list, which feeds the
 * adapter; the callbacks then switch between the list and the network error view. Tapping a row
 * opens FoodActivity with that product.
 */
package com.oblemex.wifi.merchant.detail.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.bean.ProductListBean;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

public class ProductFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, RefreshListView.OnPtrTaskListener, View.OnClickListener {
    private RefreshListView mListView;
    private ProductListAdapter mAdapter;
    private MerchantDetailActivity mContext;
    private String mer;
    private MerchantItemBean merchant;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.fragment_product);
        mListView = (RefreshListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The cast throws ClassCastException if the host activity is of another type.
        mContext = (MerchantDetailActivity) getActivity();
        merchant = (MerchantItemBean) mContext.getIntent().getExtras()
                .getSerializable("merchant");
         mer = mContext.getIntent().getExtras()
                .getString("mer");
        mAdapter = new ProductListAdapter(mContext);
        // With an empty shop id no page task is registered.
        if (!TextUtils.isEmpty(mer)) {
            mListView.setOnPtrTaskListener(this);
        }
        // The adapter must be attached before refresh so that loaded pages have somewhere to go.
        mListView.setListAdapter(mAdapter);
        mListView.refresh();
    }

    @Override
    public void onClick(View v) {
        // Retry handler: showNetError(this) registers this fragment as the click target of the
        // error view.
        mListView.refresh();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), FoodActivity.class);
        Bundle bundle = new Bundle();
        // Sends the GoodListItemBean at the clicked position under the key "product".
        bundle.putSerializable("product", mAdapter.getItem(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public AsyncTask<?, ?, ?> ptrTaskList(final int page) {
        MyParamsUtil myparams = new MyParamsUtil();

        myparams.addNameAndValue("shop_id", mer);
        // The page number is supplied by the list and sent as a string, for example page 2 becomes
        // "2".
        myparams.addNameAndValue("page", page + "");
        return httpGet(Constants.URL_PRODUCT_LIST, myparams.formatParams(),
                myparams.GetSignHttpHeader(), ProductListBean.class);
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
        // The list is checked after taskSuccess has merged the result into the adapter. An empty
        // result hides the list.
        if (mAdapter.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void httpFailure(int what, Object result) {
        mListView.taskFailure();
        // With nothing loaded, a full error view with retry replaces the list. Otherwise the base
        // handling runs and the rows already loaded stay visible.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpFailure(what, result);
        }
    }

    @Override
    public void httpError(int what, Throwable e) {
        // Same empty check as httpFailure, so an error before the first page shows the retry view.
        if (mAdapter.getCount() == 0) {// 列表为空时显示网络错误
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpError(what, e);
        }
    }
}
