/*
 * Shows a splash screen for three seconds, then opens the guide screen when the stored
 * "FristEnter" flag is false, or the home screen otherwise. On the home path it may first send an
 * automatic login, choosing single sign-on or mobile-and-password by a stored "ssologin" marker. A
 * successful reply fills the BaseApp user fields, saves the user and turns auto-login on. Replies
 * pass through httpHandleResult, which turns JSON into beans, then httpResult, which routes them
 * to httpSuccess or httpFailure. mPHandler registers BaseApp.token as the JPush alias, and
 * mAliasCallback retries once a minute while JPush reports a timeout.
 */
package com.oblemex.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.BasisBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MD5;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.json.JSON;

import java.util.Set;

public class LoadingActivity extends BaseActivity {
        private String TAG = "LoadingActivity";
        private final int GET_LOGIN = 1;
        private MySharedPreferences msp;
        private static final int MSG_SET_ALIAS = 1001;
        private static final int HANDLER_LOADING_DONE = 11;
        private static final int HANDLER_FRIST_DONE = 12;
        /**
         * Splash delay in milliseconds: 3 * 1000 = 3000, used for both the guide and the home
         * transition.
         */
        private final int LOADING_PAUSE_TIME = 3 * 1000;
        /**
         * Runs the delayed navigation; each branch finishes the splash so Back from the next
         * screen does not return to it.
         */
        private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                case HANDLER_LOADING_DONE:
                                        Intent intent = new Intent(LoadingActivity.this, HomeActivity.class);
                                        startActivity(intent);
                                        LoadingActivity.this.finish();
                                        break;
                                case HANDLER_FRIST_DONE:
                                        Intent guideIntent = new Intent(LoadingActivity.this, GuideActivity.class);
                                        startActivity(guideIntent);
                                        LoadingActivity.this.finish();
                                        break;
                        }
                }
        };
        /**
         * 请求TAG回调
         */
        private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                        String logs;
                        // Code 0 means the alias was set. Code 6002 re-queues the same alias on
                        // mPHandler after 1000 * 60 = 60000 ms, so repeated timeouts keep retrying
                        // each minute. Any other code is only logged and not retried.
                        switch (code) {
                                case 0:
                                        logs = "Set tag and alias success";
                                        Log.e(TAG, logs);
                                        break;

                                case 6002:
                                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                                        Log.e(TAG, logs);
                                        mPHandler.sendMessageDelayed(mPHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                                        break;

                                default:
                                        logs = "Failed with errorCode = " + code;
                                        Log.e(TAG, logs);
                        }
                }

        };

        /**
         * Makes the JPush call for MSG_SET_ALIAS messages, with the alias carried in msg.obj and
         * tags passed as null.
         */
        private final Handler mPHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        switch (msg.what) {
                                case MSG_SET_ALIAS:
                                        Log.d(TAG, "Set alias in handler.");
                                        JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                                        break;

                                default:
                                        Log.e(TAG, "Unhandled msg - " + msg.what);
                        }
                }
        };

        @Override
        public void initViews() {
                super.initViews();
                setContentView(R.layout.activity_loading);
        }

        /**
         * Password login. It returns without a request if either stored credential is empty.
         * Clearing the "ssologin" marker makes the next start take this path again, and the
         * password is sent as its MD5 digest.
         */
        private void login() {
                if (TextUtils.isEmpty(msp.getUser()) || TextUtils.isEmpty(msp.getPassword()))
                        return;
                msp.putString("ssologin", "");
                MyParamsUtil myparams = new MyParamsUtil();
                HttpParams params = new HttpParams();
                params.put("mobile", msp.getUser());
                params.put("password", MD5.getMD5ofStr(msp.getPassword()));
                httpPost(Constants.URL_LOGIN, params, myparams.GetSignHttpHeader(), UserBean.class);
        }

        /**
         * Single sign-on login with the stored sso_type and open_id. It does nothing if either is
         * empty, and it writes the "ssologin" marker that initData checks to choose this path.
         */
        private void ssologin() {
                if (TextUtils.isEmpty(msp.getString("open_id")) || TextUtils.isEmpty(msp.getString("sso_type")))
                        return;
                msp.putString("ssologin", "ssologin");
                MyParamsUtil myparams = new MyParamsUtil();
                HttpParams params = new HttpParams();
                params.put("sso_type", msp.getString("sso_type"));
                params.put("open_id", msp.getString("open_id"));
                httpPost(Constants.URL_SSO_LOGIN, params, myparams.GetSignHttpHeader(), UserBean.class);
        }

        @Override
        public void initData(Bundle savedInstanceState) {
                super.initData(savedInstanceState);
                msp = new MySharedPreferences(this);
                // A false "FristEnter" flag sends the user to the guide after the pause, with no
                // login attempt.
                if (!msp.getBoolean("FristEnter")) {
                        mHandler.sendEmptyMessageDelayed(HANDLER_FRIST_DONE, LOADING_PAUSE_TIME);
                } else {
                        // The login request runs alongside the 3000 ms timer, so the move to the
                        // home screen is scheduled whatever the login outcome.
                        if (msp.getAutoLogin()) {
                                if (!TextUtils.isEmpty(msp.getString("ssologin"))) {
                                        ssologin();
                                } else {
                                        login();
                                }
                        }
                        mHandler.sendEmptyMessageDelayed(HANDLER_LOADING_DONE, LOADING_PAUSE_TIME);
                }
                // Registers whatever token BaseApp holds at this moment as the push alias;
                // httpSuccess calls this again once a login sets a new token.
                setAlias();
        }

        @Override
        public boolean httpStart(int what) {
                // Calls hideLoading as each request starts, then returns true.
                hideLoading();
                return true;
        }

        @Override
        public void httpError(int what, Throwable e) {
                // A GET_LOGIN error closes the splash; other errors go to the base handling.
                if (what == GET_LOGIN) {
                        finish();
                        Log.e("httpError", "httpError");
                } else
                        super.httpError(what, e);
        }

        @Override
        public void httpSuccess(int what, Object result) {

                // GET_LOGIN results are raw strings and are only logged; any other result is
                // treated as the UserBean from login() or ssologin().
                if (GET_LOGIN == what) {
                        String str = (String) result;
                        Log.e("GET_LOGIN", "GET_LOGIN == " + str);
                } else {
                        UserBean bean = (UserBean) result;
                        // shopId is written only when the reply has shop info, so an older stored
                        // value is kept otherwise.
                        if (bean.getShop_info() != null)
                                msp.putString("shopId", bean.getShop_info().getShop_id());
                        // Publishes the user, token and city id globally, saves the user and turns
                        // auto-login on so the next start logs in again; setAlias then sends the
                        // new token to JPush.
                        BaseApp.mUserBean = bean;
                        BaseApp.mUserBean.setId(bean.getId());
                        BaseApp.token = bean.getToken();
                        BaseApp.cityID = bean.getCity_id();
                        BaseApp.mUserBean.save(this);
                        bean.save(this);
                        msp.putAutoLogin(true);
                        setAlias();
                }
        }

        @Override
        public boolean httpResult(int what, Object result) {

                // A GET_LOGIN reply succeeds on any non-null result.
                if (GET_LOGIN == what) {
                        if (result == null) {
                                httpFailure(what, result);
                        } else {
                                httpSuccess(what, result);
                        }
                } else {
                        // Other replies must be a BaseBean. An OK code goes to httpSuccess, and a
                        // timed-out code opens LoginActivity and shows the server status text. Any
                        // other code, or a result that is not a bean, goes to httpFailure.
                        if (!(result instanceof BaseBean)) {
                                httpFailure(what, null);
                        } else {
                                BaseBean bean = (BaseBean) result;
                                if (bean.isCodeOk()) {
                                        httpSuccess(what, result);
                                } else if (bean.isCodeTimerOut()) {
                                        startActivity(new Intent(this, LoginActivity.class));
                                        BaseApp.showToast(this, bean.getStatusInfo());
                                } else {
                                        httpFailure(what, result);
                                }
                        }
                }
                return true;
        }

        @Override
        public Object httpHandleResult(String result, Class<?> clazz) {
                // Turns a response body into the object httpResult receives. Empty text gives
                // null, text not starting with "{" is returned as the raw string, and JSON is
                // first read as a BasisBean envelope.
                if (TextUtils.isEmpty(result)) {
                        return null;
                }
                if (result.startsWith("{")) {
                        BaseBean bean;
                        try {
                                BasisBean basis = JSON.parseObject(result, BasisBean.class);
                                // With no target class the envelope becomes a plain BaseBean. With
                                // a class but empty resultData, a blank instance is built through
                                // its no-argument constructor; otherwise resultData is parsed as
                                // that class. For example, UserBean with resultData "" gives an
                                // empty UserBean that carries only the status fields.
                                if (clazz == null) {
                                        bean = new BaseBean();
                                } else {
                                        if (basis.getResultData() == null || basis.getResultData().length() == 0) {
                                                bean = (BaseBean) clazz.newInstance();
                                        } else {
                                                bean = (BaseBean) JSON.parseObject(basis.getResultData(), clazz);
                                        }
                                }
                                // Status code, info and raw data are copied from the envelope so
                                // every returned bean can answer isCodeOk and getStatusInfo.
                                bean.setStatusCode(basis.getStatusCode());
                                bean.setStatusInfo(basis.getStatusInfo());
                                bean.setResultData(basis.getResultData());
                                return bean;
                        } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                        }
                } else {
                        return result;
                }

        }

        private void getUrlLogin() {
                String user;
                if (TextUtils.isEmpty(msp.getUser())) {
                        user = "13800000000";
                } else {
                        user = msp.getUser();
                }
                httpGet("http://" + Constants.CHANNEL + "/goform/wifi_no_auth_login_proc?login_phone_no=" + user + "&login_pwd=123456", GET_LOGIN);
        }


        @Override
        protected void onResume() {
                // Reports each resume and pause of this activity to JPush.
                JPushInterface.onResume(this);
                super.onResume();
        }

        @Override
        protected void onPause() {
                JPushInterface.onPause(this);
                super.onPause();
        }

        private void setAlias() {
                // Goes through mPHandler, the same path the timeout retry uses, so first attempts
                // and retries share one place that calls JPush.
                mPHandler.sendMessage(mPHandler.obtainMessage(MSG_SET_ALIAS, BaseApp.token));
        }
}
