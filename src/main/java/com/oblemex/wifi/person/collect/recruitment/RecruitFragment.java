/*
 * Shows the user's collected recruitment postings in a pull-to-refresh list and opens a posting's
 * detail screen on tap. RefreshListView drives loading: it asks ptrTaskList for a page, the
 * fragment issues a signed GET, and the httpStart, httpStop, httpSuccess and httpFailure callbacks
 * are passed back to the list, which feeds the results into RecruitListAdapter. After each result
 * the fragment shows the list, an empty-state message, or a retry panel whose click listener is
 * the fragment itself. Coming back from the detail screen reloads the list, so changes made there
 * show up.
 */
package com.oblemex.wifi.person.collect.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.CollectRecruitItemBean;
import com.oblemex.wifi.bean.CollectRecruitListBean;
import com.oblemex.wifi.talent.recruitment.detail.RecruitmentDetailsActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

public class RecruitFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, RefreshListView.OnPtrTaskListener, View.OnClickListener {
    private RefreshListView mListView;
    private RecruitListAdapter mAdapter;

    @Override
    public void initViews() {
        super.initViews();
        // setContentView must run before the findViewById lookups below, since they search the
        // inflated layout.
        setContentView(R.layout.fragment_common);

        mListView = (RefreshListView) findViewById(R.id.listview);
        mListView.setDivider(getActivity().getResources().getDrawable(R.drawable.divider_horizontal));
        mListView.setOnItemClickListener(this);
        mListView.setOnPtrTaskListener(this);
        // The shared fragment_common layout contains a publish view, which is hidden on this
        // screen.
        findViewById(R.id.ll_publish).setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mAdapter = new RecruitListAdapter(getActivity());
        mListView.setListAdapter(mAdapter);
        // The refresh comes after the adapter is attached, so the first page's results have an
        // adapter to go into.
        mListView.refresh();
    }

    @Override
    public void onClick(View v) {
        // Clicks from the retry panel handed to showNetError(this) arrive here and restart
        // loading.
        mListView.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollectRecruitItemBean itemBean = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), RecruitmentDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen receives the posting's recruit id under the key "rec".
        bundle.putString("rec", itemBean.getRecruit_id());
        intent.putExtras(bundle);
        startActivityForResult(intent, mrequestCode);
    }

    /**
     * Request code for the detail launch; onActivityResult reloads on a match whatever the result
     * code.
     */
    private int mrequestCode = 1;

    @Override
    public AsyncTask<?, ?, ?> ptrTaskList(int page) {
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("page", page + "");
        return httpGet(Constants.URL_GET_COLLECT_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), CollectRecruitListBean.class);
    }

    @Override
    public boolean httpStart(int what) {
        // The list's own task-state methods decide the return values; what is ignored because this
        // fragment makes only one kind of request.
        return mListView.taskStart();
    }

    @Override
    public boolean httpStop(int what) {
        return mListView.taskStop();
    }

    @Override
    public void httpSuccess(int what, Object obj) {
        hideNetError();
        mListView.taskSuccess(obj);

        // The count is checked after taskSuccess has passed obj into the adapter, so an empty
        // reply on the first load shows the no-collection message instead of a blank list.
        if (mAdapter.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            showNothing(R.string.no_collect_recruit);
        }
    }


    @Override
    public void httpFailure(int what, Object obj) {
        mListView.taskFailure();

        // With no rows loaded, the list is swapped for the retry panel; once rows exist they stay
        // visible and the base class handles the failure.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpFailure(what, obj);
        }
    }

    @Override
    public void httpError(int what, Throwable e) {
        // Thrown errors get the same choice between the retry panel and the base handler as
        // failures do.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpError(what, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mrequestCode == requestCode) {
            mListView.refresh();
        }
    }
}
