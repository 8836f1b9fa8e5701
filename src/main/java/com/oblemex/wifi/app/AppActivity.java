/*
 * Shows an app list in a pull-to-refresh grid. Pull-down loads page 1 and pull-up loads the next
 * page, with AppGridAdapter holding the list and the current page number. Tapping the edit label
 * toggles edit mode: in edit mode a tapped app is deleted after a confirm dialog, and otherwise it
 * opens in WebActivity. Three request ids separate refresh, next-page and delete results in the
 * shared httpSuccess, httpFailure and httpError callbacks. deletePosition carries the tapped row
 * from the dialog to the delete reply.
 */
package com.oblemex.wifi.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.base.MyJsonParams;
import com.oblemex.wifi.bean.AppItemBean;
import com.oblemex.wifi.bean.AppListBean;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.common.web.WebActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class AppActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {

        private PullToRefreshGridView mGridView;
        private TextView mTVEdit;
        /**
         * Request ids: HTTP_DELETE for a delete, HTTTP_PTR for the page 1 refresh, HTTP_PUR for
         * the next page.
         */
        private static final int HTTP_DELETE = 2;
        private static final int HTTTP_PTR = 3;
        private static final int HTTP_PUR = 4;
        /**
         * Request code checked in onActivityResult.
         */
        private static final int LOGIN = 1;
        /**
         * Row whose delete is in flight; -1 means none.
         */
        private int deletePosition = -1;
        private AppGridAdapter mAdapter;

        @Override
        public void initViews() {
                super.initViews();
                setContentView(R.layout.activity_app);
                setTitle(R.string.app);
                showLeftBack();
                mTVEdit = (TextView) findViewById(R.id.tv_edit);
                mTVEdit.setOnClickListener(this);
                mGridView = (PullToRefreshGridView) findViewById(R.id.gridview);
                // BOTH enables pull-down refresh and pull-up paging.
                mGridView.setMode(PullToRefreshBase.Mode.BOTH);
                mGridView.setOnRefreshListener(this);
                mGridView.setOnItemClickListener(this);
        }

        @Override
        public void initData(Bundle savedInstanceState) {
                super.initData(savedInstanceState);
                mAdapter = new AppGridAdapter(this);
                mGridView.setAdapter(mAdapter);
                // Loads page 1 as soon as the adapter is attached.
                onPullDownToRefresh(mGridView);
        }

        @Override
        public void onClick(View view) {
                if (view.getId() == R.id.tv_edit) {
                        // The edit label toggles the adapter's edit mode and switches between the
                        // edit and complete texts; any other clicked view reloads from page 1.
                        if (!mAdapter.getIsEdit()) {
                                mAdapter.setIsEdit();
                                mTVEdit.setText(getResources().getString(R.string.complete));
                        } else {
                                mAdapter.setIsEdit();
                                mTVEdit.setText(getResources().getString(R.string.edit));
                        }
                } else {
                        onPullDownToRefresh(mGridView);
                }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                MyParamsUtil myparams = new MyParamsUtil();
                mAdapter.setCurrentPage(1); // so that page 1 replaces the pages loaded by pull-up
                myparams.addNameAndValue("page", "1");
                httpGet(Constants.URL_APP_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), AppListBean.class, HTTTP_PTR);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page number is raised before the request, e.g. from 2 to 3, and sent as
                // "page". With no more pages, only the refresh indicator is stopped.
                if (mAdapter.hasMore()) {
                        MyParamsUtil myparams = new MyParamsUtil();
                        mAdapter.setCurrentPage(mAdapter.getCurrentPage() + 1);
                        myparams.addNameAndValue("page", mAdapter.getCurrentPage() + "");
                        httpGet(Constants.URL_APP_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), AppListBean.class, HTTP_PUR);
                } else {
                        mGridView.onRefreshComplete();
                }
        }

        @Override
        public boolean httpStop(int what) {
                // Ends the refresh indicator when any request stops, whatever its outcome.
                mGridView.onRefreshComplete();
                return super.httpStop(what);
        }

        @Override
        public void httpSuccess(int what, Object result) {
                if (what == HTTP_DELETE) {
                        // deleteItem ignores out-of-range positions, so a -1 here removes nothing.
                        mAdapter.deleteItem(deletePosition);
                        deletePosition = -1;
                        BaseBean bean = (BaseBean) result;
                        BaseApp.showToast(this, bean.getStatusInfo());
                } else {
                        // List replies from both refresh and paging go to the adapter, and the
                        // grid is shown again in case an earlier error hid it.
                        mAdapter.taskSuccess((AppListBean) result);
                        hideNetError();
                        mGridView.setVisibility(View.VISIBLE);
                }
        }

        @Override
        public void httpFailure(int what, Object result) {
                // A failed delete uses the base handling and clears the pending row. List failures
                // notify the adapter. A failed page 1 swaps the grid for the network-error view,
                // while a failed next page only shows a toast, so loaded pages stay visible.
                if (what == HTTP_DELETE) {
                        super.httpFailure(what, result);
                        deletePosition = -1;
                } else {
                        mAdapter.taskFailure();
                        if (what == HTTTP_PTR) {
                                mGridView.setVisibility(View.GONE);
                                showNetError(this);
                        } else if (what == HTTP_PUR) {
                                BaseApp.showToast(this, "获取数据失败，请重试");
                        }
                }
        }

        @Override
        public void httpError(int what, Throwable e) {
                // Any error on a list request, including paging, hides the grid behind the
                // network-error view.
                if (what == HTTP_DELETE) {
                        super.httpError(what, e);
                } else {
                        mGridView.setVisibility(View.GONE);
                        showNetError(this);
                }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // In edit mode a non-null item asks for confirmation. position is captured so the
                // positive button can record it in deletePosition before posting the delete with
                // the item's APP_ID.
                if (mAdapter.getIsEdit()) {
                        final AppItemBean bean = mAdapter.getItem(position);
                        if (bean != null) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("删除应用")
                                        .setMessage("你是否删除" + bean.getTitle() + "?")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                        deletePosition = position;
                                                        MyJsonParams params = new MyJsonParams().put("APP_ID", bean.getApp_id());
                                                        httpPost(Constants.URL_DEL_USER_APP, params.getHttpParams(), new MyParamsUtil().GetSignHttpHeader(), BaseBean.class, HTTP_DELETE);
                                                }
                                        });
                                final AlertDialog dialog = builder.create();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dismissed) {
                                                dialog.dismiss();
                                        }
                                });
                                dialog.show();
                        }
                } else {
                        // Outside edit mode the item opens in WebActivity with its title and
                        // wap_url.
                        WebActivity.startWebActivity(this, mAdapter.getItem(position).getTitle(), mAdapter.getItem(position).getWap_url());
                }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Returning from the LOGIN request with RESULT_OK rebuilds the adapter and reloads
                // page 1; any other result closes the screen.
                if (requestCode == LOGIN) {
                        if (resultCode == RESULT_OK) {
                                initData(null);
                        } else {
                                finish();
                        }
                }
                super.onActivityResult(requestCode, resultCode, data);
        }
}
