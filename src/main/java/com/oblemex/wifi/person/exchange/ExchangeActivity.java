/*
 * Shows a paged grid of items that can be bought with the user's points, and performs the
 * exchange. Without a logged-in user, initData opens the login screen; onActivityResult then
 * either runs initData again or closes the screen. Otherwise it loads page 1 and the user's point
 * total, which is stored in count and checked by onItemClick before a confirm dialog leads to
 * doExchange. Requests send a JSON string in a "json" field, with double quotes replaced by single
 * quotes. httpSuccess routes replies by request code, and any other code, including next-page
 * replies sent without one of these codes, goes to its final branch.
 */
package com.oblemex.wifi.person.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.ExchangeItemBean;
import com.oblemex.wifi.bean.ExchangeListBean;
import com.oblemex.wifi.bean.IntegralListBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.CommonUtils;
import com.oblemex.wifi.widget.TipDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.json.JsonObject;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView> {
    /**
     * LOGIN is the request code for the login screen; the others tag HTTP replies.
     */
    private final static int LOGIN = 1;
    private final static int HTTP_PTR = 2;
    private final static int HTTP_ALL_COUNT = 3;
    private final static int HTTP_EXCHANGE = 4;

    private PullToRefreshGridView mPullRefreshGridView;
    private ExchangeGridAdapter mAdapter;
    /**
     * Point total from the server. It is -1 until that reply arrives, so before then any item
     * worth 0 or more is refused; for example, a value of 5 is greater than -1 and shows the
     * shortage dialog.
     */
    private int count = -1;
    private TipDialog mTipDialog;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_exchange);
        setTitle(R.string.exchange_center);
        showLeftBack();

        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview);
        mPullRefreshGridView.setOnRefreshListener(this);
        // BOTH lets a pull-down reload page 1 and a pull-up fetch the next page.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshGridView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!UserBean.isLogin()) {
            // 登陆
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, LOGIN);
        } else {
            mAdapter = new ExchangeGridAdapter(this);
            mPullRefreshGridView.setAdapter(mAdapter);
            onPullDownToRefresh(mPullRefreshGridView);
            getAllCount();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click routed here reloads page 1.
        onPullDownToRefresh(mPullRefreshGridView);
    }

    // 获取会员积分
    private void getAllCount() {
        JsonObject obj = new JsonObject();
        obj.put("USER_ID", BaseApp.mUserBean.getId() + "");
        // For user id 7 this gives {'USER_ID':'7'}, which is then passed through
        // CommonUtils.encode.
        String result = String.valueOf(obj).replace("\"", "'");
        HttpParams params = new HttpParams();
        params.put("json", CommonUtils.encode(result));
        httpPost(Constants.URL_GET_ALL_INTEGRAL, params, IntegralListBean.class, HTTP_ALL_COUNT);
    }
    
    private void add() {
        JsonObject json = new JsonObject();
        json.put("P_SOURCE", "1_hour");
        json.put("P_VALUE", "3");
        json.put("VALID_TIME", "2015-07-11");
        json.put("CREATE_TIME", "2015-06-15");
        json.put("CREATE_USER_IDS", "1");
        String result = String.valueOf(json).replace("\"", "'");
        Log.e("test", result);
        HttpParams params = new HttpParams();
        params.put("json", CommonUtils.encode(result));
        String url = "http://203.0.113.10:8089/XnClientService?Function=add_points_pro";
        httpPost(url, params, BaseBean.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ExchangeItemBean item = mAdapter.getItem(position);
        // Items that cost more than count get a dialog that only reports the shortage; affordable
        // ones get a confirm dialog whose submit runs doExchange.
        if (item.getValue() > count) {
            String content = "对不起，您的积分不足！";
            mTipDialog = new TipDialog(this, content, false);
            mTipDialog.show();
        } else {
        String content = "您将兑换“" + item.getSource() + "”产品需要消耗" + item.getValue() + "积分，确认兑换？";
        mTipDialog = new TipDialog(this, content);
        mTipDialog.setOnDialogClickListener(new TipDialog.OnDialogClickListener() {
            @Override
            public void onSubmit() {
                doExchange(item);
            }

            @Override
            public void onCancel() {
            }
        });
        mTipDialog.show();
        }
    }

    // 兑换积分
    private void doExchange(ExchangeItemBean item) {
        JsonObject json = new JsonObject();
        json.put("P_SOURCE", item.getSource());
        // The value is sent negated, so an item worth 30 points is posted as P_VALUE "-30".
        json.put("P_VALUE", item.getValue() * -1 + "");
        json.put("USER_IDS", BaseApp.mUserBean.getId());
        String result = String.valueOf(json).replace("\"", "'");
        HttpParams params = new HttpParams();
        params.put("json", CommonUtils.encode(result));
        // On success only a toast is shown; this file reloads neither the grid nor count
        // afterwards.
        httpPost(Constants.URL_EXCHANGE_INTEGRAL, params, BaseBean.class, HTTP_EXCHANGE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open dialog first and only leaves the screen when no dialog is showing.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        HttpParams params = new HttpParams();
        params.put("json", "{'PAGE_NUM':'1'}");
        httpPost(Constants.URL_GET_EXCHANGE_LIST, params, ExchangeListBean.class, HTTP_PTR);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Requests the adapter's current page plus one, for example page 2 after the first load;
        // when hasMore is false it only ends the pull animation. No request code is passed, so
        // httpSuccess handles the reply in its final branch.
        if (mAdapter.hasMore()) {
            int page = mAdapter.getCurrentPage() + 1;
            HttpParams params = new HttpParams();
            params.put("json", "{'PAGE_NUM':'" + page + "'}");
            httpPost(Constants.URL_GET_EXCHANGE_LIST, params, ExchangeListBean.class);
        } else {
            mPullRefreshGridView.onRefreshComplete();
        }
    }

    @Override
    public boolean httpStop(int what) {
        // Ends the pull animation after every request, whatever its kind.
        mPullRefreshGridView.onRefreshComplete();
        return super.httpStop(what);
    }

    @Override
    public void httpSuccess(int what, Object result) {
        if (what == HTTP_ALL_COUNT) {
            IntegralListBean bean = (IntegralListBean) result;
            // The score text of the first list entry is parsed as the user's point total.
            count = Integer.parseInt(bean.getList().get(0).getIntegralScore());
        } else if (what == HTTP_EXCHANGE) {
            BaseBean bean = (BaseBean) result;
            BaseApp.showToast(this, bean.getStatusInfo());
        } else if (what == HTTP_PTR) {
            // The page counter is reset to 1 before the data is handed over, so a pull-down
            // restarts paging.
            mAdapter.setCurrentPage(1);
            mAdapter.taskSuccess((ExchangeListBean) result);
            if (mAdapter.getCount() > 0) {
                mPullRefreshGridView.setVisibility(View.VISIBLE);
            } else {
                mPullRefreshGridView.setVisibility(View.GONE);
                showNothing(R.string.no_collect_job);
            }
        } else {
            // A next page is appended before the counter advances, the opposite order to the
            // first-page branch.
            mAdapter.taskSuccess((ExchangeListBean) result);
            mAdapter.setCurrentPage(mAdapter.getCurrentPage() + 1);
            if (mAdapter.getCount() > 0) {
                mPullRefreshGridView.setVisibility(View.VISIBLE);
            } else {
                mPullRefreshGridView.setVisibility(View.GONE);
                showNothing(R.string.no_collect_job);
            }
        }
    }

    @Override
    public void httpFailure(int what, Object result) {
        // Failures of the points and exchange requests get the base handling. List failures still
        // pass the result to taskSuccess, and if the grid is still empty it is hidden and a
        // network error view is shown.
        if (what == HTTP_ALL_COUNT || what == HTTP_EXCHANGE) {
            super.httpFailure(what, result);
        } else {
            mAdapter.taskSuccess((ExchangeListBean) result);
            if (mAdapter.getCount() == 0) {
                mPullRefreshGridView.setVisibility(View.GONE);
                showNetError(this);
            } else {
                super.httpFailure(what, result);
            }
        }
    }

    @Override
    public void httpError(int what, Throwable e) {
        // With nothing loaded, the grid is replaced by the network error view; otherwise the base
        // class reports the error.
        if (mAdapter.getCount() == 0) {
            mPullRefreshGridView.setVisibility(View.GONE);
            showNetError(this);
        } else {
            super.httpError(what, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN) {
            if (resultCode == RESULT_OK) {
                // 登陆成功
                initData(null);
            } else {
                // 登陆失败或取消
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
