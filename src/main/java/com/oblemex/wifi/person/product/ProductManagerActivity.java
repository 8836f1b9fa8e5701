/*
 * Lists the shop's products page by page, and opens RaiseProductActivity either for a tapped
 * product or to add a new one. initData creates the adapter and starts a refresh. RefreshListView
 * then asks ptrTaskList for a GET task for each page. The httpStart, httpStop, httpSuccess,
 * httpFailure and httpError callbacks pass the task's progress and outcome back to the list. Any
 * return from RaiseProductActivity reloads the list. An empty result shows a no-product message,
 * and a failure while no rows are shown swaps the list for a network-error view.
 */
package com.oblemex.wifi.person.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.ProductListBean;
import com.oblemex.wifi.person.product.raise.RaiseProductActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

/**
 * <p/>
 * Description: 商品管理界面
 */
public class ProductManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnPtrTaskListener {

    /**
     * Created in initData, so ptrTaskList can only run after initData has set it.
     */
    private MySharedPreferences msp;
    private static final int LOGIN = 1;
    private static final int DETAIL = 2;

    private ProductListAdapter mAdapter;
    private RefreshListView mListView;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_product_manager);
        setTitle(R.string.product_list);
        showLeftBack();

        findViewById(R.id.tv_raise_product).setOnClickListener(this);
        mListView = (RefreshListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mListView.setOnPtrTaskListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        msp = new MySharedPreferences(this);
        // A new adapter on every initData call drops any rows already loaded.
        mAdapter = new ProductListAdapter(this);
        mListView.setListAdapter(mAdapter);

        // Starts loading from the first page through ptrTaskList.
        mListView.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RaiseProductActivity.class);
        Bundle bundle = new Bundle();
        // Hands the tapped row's GoodListItemBean to the next screen under "product".
        bundle.putSerializable("product", mAdapter.getItem(position));
        intent.putExtras(bundle);
        startActivityForResult(intent, DETAIL);
    }

    @Override
    public void onClick(View v) {
        // Every click other than the add button reloads the list; the activity is also passed to
        // showNetError as its listener.
        if (R.id.tv_raise_product == v.getId()) {
            Intent intent = new Intent(this, RaiseProductActivity.class);
            startActivityForResult(intent, DETAIL);
        } else {
            mListView.refresh();
        }
    }

    @Override
    public AsyncTask<?, ?, ?> ptrTaskList(int page) {
        // If getString returns null, the + "" below turns it into the text "null".
        String shop_id = msp.getString("shopId");
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("shop_id", shop_id + "");
        myparams.addNameAndValue("page", page + "");
        myparams.addNameAndValue("status", "all");
        // The signed header is built from the same params as the query string. The task is
        // returned to RefreshListView rather than handled here.
        return httpGet(Constants.URL_PRODUCT_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), ProductListBean.class);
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
        // The count is checked only after taskSuccess has handed the new result to the list.
        mListView.taskSuccess(result);
        if (mAdapter.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            showNothing(R.string.no_merchant_product);
        }
    }

    @Override
    public void httpFailure(int what, Object result) {
        mListView.taskFailure();
        // When rows are already showing they stay visible, and reporting falls back to
        // BaseActivity's default handling.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpFailure(what, result);
        }
    }

    @Override
    public void httpError(int what, Throwable e) {
        mListView.taskFailure();
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpError(what, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK login runs initData(null) again, which builds a fresh adapter and refreshes;
        // any other result closes the screen.
        if (requestCode == LOGIN) {
            if (resultCode == RESULT_OK) {
                initData(null);
            } else {
                finish();
            }
        } else if (requestCode == DETAIL) {
            // Refreshes whatever result code RaiseProductActivity returned.
            mListView.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
