/*
 * Shows the user's collected merchants as a paged pull-to-refresh list and opens a merchant's
 * detail screen on tap. initViews builds the list, and initData attaches a MerchantListAdapter and
 * starts the first refresh. The list then asks ptrTaskList for each page, and the http callbacks
 * report progress and outcome back to it. The adapter's row count decides whether the list, an
 * empty message or a retryable network-error view is shown, and coming back from the detail screen
 * reloads everything.
 */
package com.oblemex.wifi.person.collect.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.CollectMerchantItemBean;
import com.oblemex.wifi.bean.CollectMerchantListBean;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

public class MerchantFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RefreshListView.OnPtrTaskListener, View.OnClickListener {

    private RefreshListView mListView;
    private MerchantListAdapter mAdapter;
    /**
     * One value both starts the detail screen and recognises its result in onActivityResult.
     */
    private int mrequestCode = 1;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.fragment_common);
        mListView = (RefreshListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mListView.setOnPtrTaskListener(this);
        // Hides the publish area of the shared fragment_common layout.
        findViewById(R.id.ll_publish).setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mAdapter = new MerchantListAdapter(getActivity());
        mListView.setListAdapter(mAdapter);
        mListView.refresh();
    }

    /**
     * This is also the retry action, because showNetError receives this fragment as its click
     * listener, so a tap on the error view refreshes the list.
     */
    @Override
    public void onClick(View v) {
        mListView.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollectMerchantItemBean bean = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mer", bean.getShop_id());
        intent.putExtras(bundle);
        // The detail screen is started for a result so that onActivityResult can reload the list
        // on return.
        startActivityForResult(intent, mrequestCode);
    }

    /**
     * Builds the request for one page. The page number is sent as a string parameter, the signed
     * header comes from the same parameter set, and the reply is parsed into
     * CollectMerchantListBean.
     */
    @Override
    public AsyncTask<?, ?, ?> ptrTaskList(int page) {
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("page", page + "");
        return httpGet(Constants.URL_GET_COLLECTSHOP_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), CollectMerchantListBean.class);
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
        // The count is read only after taskSuccess has received the result. Zero rows hide the
        // list and show the no-collected-merchants message.
        if (mAdapter.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            showNothing(R.string.no_collect_merchant);
        }
    }

    @Override
    public void httpFailure(int id, Object error) {
        mListView.taskFailure();
        // The error view replaces the list only when there are no rows to keep. Otherwise the rows
        // stay visible and the base class handles the failure.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpFailure(id, error);
        }
    }

    @Override
    public void httpError(int id, Throwable error) {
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
        // Any result code triggers a reload, because only the request code is compared.
        if (mrequestCode == requestCode) {
            mListView.refresh();
        }
    }

}
