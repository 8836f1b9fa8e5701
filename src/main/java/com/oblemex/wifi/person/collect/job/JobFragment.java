/*
 * Lists the user's favourite jobs in a pull-to-refresh list inside the favourites screen. initData
 * attaches a JobListAdapter and starts a refresh; RefreshListView then requests each page through
 * ptrTaskList, and the http callbacks report back to it. Tapping a row opens the job detail screen
 * for its job id, and on return from that screen the list is reloaded.
 */
package com.oblemex.wifi.person.collect.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.CollectJobItemBean;
import com.oblemex.wifi.bean.CollectJobListBean;
import com.oblemex.wifi.talent.job.detail.JobWantDetailsActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

/**
 * 招聘职位
 *
 */
public class JobFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RefreshListView.OnPtrTaskListener, View.OnClickListener {

    private RefreshListView mListView;
    private JobListAdapter mAdapter;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.fragment_common);

        mListView = (RefreshListView) findViewById(R.id.listview);
        mListView.setDivider(getActivity().getResources().getDrawable(R.drawable.divider_horizontal));// 设置分割线
        mListView.setOnItemClickListener(this);
        mListView.setOnPtrTaskListener(this);
        
        // The shared fragment_common layout has a publish area that this list does not use.
        findViewById(R.id.ll_publish).setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mAdapter = new JobListAdapter(getActivity());
        mListView.setListAdapter(mAdapter);
        mListView.refresh();// 开始加载数据
    }
    
    @Override
    public void onClick(View v) {
        // 加载前刷新数据
        mListView.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollectJobItemBean item = mAdapter.getItem(position);
        // 跳转
        Intent intent = new Intent(getActivity(), JobWantDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("jobdetail", item.getJob_id());
        intent.putExtras(bundle);
        // Started for a result so onActivityResult can reload the list when the detail screen
        // closes.
        startActivityForResult(intent, mrequestCode);
    }

    
    @Override
    public AsyncTask<?, ?, ?> ptrTaskList(int page) {
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("page", page + "");
        // Only the page number is sent; the header is built from the same params object.
        return httpGet(Constants.URL_GET_JOBCOLLECT_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), CollectJobListBean.class);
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
        mListView.taskSuccess(result); // 读取到的数据，集合
        if (mAdapter.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            // When no rows remain after the result is handed to the list, the no-collected-jobs
            // message replaces it.
            showNothing(R.string.no_collect_job);
        }
    }

    @Override
    public void httpFailure(int what, Object result) {
        mListView.taskFailure();
        // An empty list gives way to the network error view; rows already loaded stay and the base
        // class reports the failure.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpFailure(what, result);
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
    
    /**
     * Field initialisers run at construction, so this is 1 before any click even though it is
     * declared below its first use.
     */
    private int mrequestCode = 1;
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads whatever result code the detail screen returns.
        if (requestCode == mrequestCode) {
            // 加载前刷新数据
            mListView.refresh();
        }
    }
    
}
