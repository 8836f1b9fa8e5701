/*
 * Lists the user's collected goods page by page and opens the food detail screen for a tapped
 * item. initViews and initData wire a ProductListAdapter to the pull-to-refresh list and start the
 * first refresh. The list then requests pages through ptrTaskList, and the http callbacks feed
 * their outcome back to it. Whether the list, an empty message or a retryable network-error view
 * appears depends on the adapter's row count.
 */
package com.oblemex.wifi.person.collect.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.CollectProductItemBean;
import com.oblemex.wifi.bean.CollectProductListBean;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

public class ProductFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RefreshListView.OnPtrTaskListener, View.OnClickListener {

    private RefreshListView mListView;
    private ProductListAdapter mAdapter;
    /**
     * The same value starts the detail screen and matches its result in onActivityResult.
     */
    private int mrequestCode = 1;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.fragment_common);
        mListView = (RefreshListView) findViewById(R.id.listview);
        // The list draws its own horizontal divider because ProductListAdapter hides each row's
        // divider view.
        mListView.setDivider(getActivity().getResources().getDrawable(R.drawable.divider_horizontal));
        mListView.setOnItemClickListener(this);
        mListView.setOnPtrTaskListener(this);
        // Hides the publish area of the shared fragment_common layout.
        findViewById(R.id.ll_publish).setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mAdapter = new ProductListAdapter(getActivity());
        mListView.setListAdapter(mAdapter);
        mListView.refresh();
    }

    /**
     * This is also the retry action, because showNetError receives this fragment as its click
     * listener.
     */
    @Override
    public void onClick(View v) {
        mListView.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollectProductItemBean bean = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), FoodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("good", bean.getGoods_id());
        intent.putExtras(bundle);
        // Passes the goods id under "good" and waits for a result, so the list can be refreshed
        // when the user returns.
        startActivityForResult(intent, mrequestCode);
    }

    /**
     * The page number is sent as a string parameter. The signed header comes from the same
     * parameter set, and the reply is parsed into CollectProductListBean.
     */
    @Override
    public AsyncTask<?, ?, ?> ptrTaskList(int page) {
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("page", page + "");
        return httpGet(Constants.URL_GET_COLLECTGOOD_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), CollectProductListBean.class);
    }

    @Override
    public boolean httpStart(int id) {
        return mListView.taskStart();
    }

    @Override
    public boolean httpStop(int id) {
        return mListView.taskStop();
    }

    @Override
    public void httpSuccess(int id, Object result) {
        hideNetError();
        mListView.taskSuccess(result);
        // The count is read after taskSuccess has received the result. Zero rows swap the list for
        // the no-collected-products message.
        if (mAdapter.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            showNothing(R.string.no_collect_product);
        }
    }

    @Override
    public void httpFailure(int id, Object error) {
        mListView.taskFailure();
        // The error view is shown only when there are no rows to keep. Otherwise the rows stay
        // visible and the base class handles the failure.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpFailure(id, error);
        }
    }

    @Override
    public void httpError(int id, Throwable error) {
        // Exceptions follow the same empty-or-not rule as httpFailure.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpError(id, error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, because only the request code is compared.
        if (mrequestCode == requestCode) {
            mListView.refresh();
        }
    }

}
