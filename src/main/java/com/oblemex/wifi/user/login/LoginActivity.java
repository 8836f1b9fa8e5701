/*
 * Signs a user in either with phone and password or through a third-party account. login checks
 * the form and posts the password's MD5. The weibo, qq and weixin icons start LoginUtil, whose
 * onComplete callback posts the provider type and uid to the SSO login endpoint. httpHandleResult
 * and httpResult replace the base parsing and routing. JSON bodies become BaseBean subclasses
 * routed by status, an isSsoCode status opens ForgetActivity in bind mode, and other text is
 * passed on as a String. After a login, the user is copied into BaseApp, a JPush alias equal to
 * the token is set through mPHandler, and a gateway GET may run before the screen closes.
 */
package com.oblemex.wifi.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.BasisBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.bean.VerifyCodeBean;
import com.oblemex.wifi.utils.LoginUtil;
import com.oblemex.wifi.utils.MD5;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.utils.MyUtils;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.json.JSON;

import java.util.Set;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginUtil.OnLoginCompleteListener {

    /**
     * Request codes given with each request and returned as what; httpSuccess, httpFailure,
     * httpError and httpResult branch on them.
     */
    private static final int HTTP_LOGIN = 2;
    private EditText mEditMobile, mEditCode;
    private static final int HTTP_CODE = 1;
    private VerifyCodeBean codeBean;
    private static final int OPEN_REFIEST = 3;
    private static final int HTTP_SSO_LOGIN = 4;
    private static final int HTTP_URL_LOGIN = 5;
    /**
     * type holds the provider name set in onClick, and onComplete reads it as sso_type.
     */
    private String type, mobile, password;
    private LoginUtil mLoginUtil;
    private CheckBox mCheckBox;
    private MySharedPreferences msp;
    private String TAG = "LoginActivity";
    /**
     * what value for mPHandler messages whose obj carries the alias string.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        showLeftBack();
        mEditMobile = (EditText) findViewById(R.id.edit_mobile);
        mEditCode = (EditText) findViewById(R.id.edit_vertify_code);
        mCheckBox = (CheckBox) findViewById(R.id.cb_login);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.iv_weibo).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_forgetpassword).setOnClickListener(this);
        findViewById(R.id.tv_regiest).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        msp = new MySharedPreferences(this);
        mLoginUtil = new LoginUtil(this);
        mLoginUtil.setListener(this);
        // When msp.getIsLocus() holds, the checkbox starts checked, and the form is filled from
        // the "zhanghao" and "mima" keys if both are non-empty. The HTTP_LOGIN branch of
        // httpSuccess keeps these keys in step with the checkbox.
        if (msp.getIsLocus()) {
            mCheckBox.setChecked(true);
            if (!TextUtils.isEmpty(msp.getString("zhanghao")) && !TextUtils.isEmpty(msp.getString("mima"))) {
                mEditMobile.setText(msp.getString("zhanghao"));
                mEditCode.setText(msp.getString("mima"));
            }
        } else {
            mCheckBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forgetpassword:
                forget();
                break;
            case R.id.tv_regiest:
                regiest();
                break;
            case R.id.iv_weibo:
                // Each provider branch records its name so that onComplete can send it with the
                // returned uid.
                mLoginUtil.sinalogin();
                type = "weibo";
                break;
            case R.id.iv_qq:
                mLoginUtil.qqlogin();
                type = "qq";
                break;
            case R.id.iv_weixin:
                mLoginUtil.weixinlogin();
                type = "weixin";
                break;
        }
    }

    private void forget() {
        startActivity(new Intent(this, ForgetActivity.class));
    }

    private void regiest() {
        startActivity(new Intent(this, RegiestActivity.class));
    }

    /**
     * Checks run in order: non-empty mobile, MyUtils.isMobileNO, non-empty password, and at least
     * 6 characters. Only the first failure toasts. Example: a valid mobile with "12345" gets the
     * 6-character toast and no request.
     */
    private void login() {
        mobile = mEditMobile.getText().toString().trim();
        password = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            BaseApp.showToast(this, R.string.input_mobile);
        } else {
            if (!MyUtils.isMobileNO(mobile)) {
                BaseApp.showToast(this, "手机格式不正确哦！");
            } else {
                if (TextUtils.isEmpty(password)) {
                    BaseApp.showToast(this, "密码不能为空哦！");
                } else {
                    if (password.length() < 6) {
                        BaseApp.showToast(this, "请输入6位数以上的密码！");
                    } else {
                        // Clears the ssologin marker before a password login; the success branch
                        // clears it again.
                        msp.putString("ssologin", "");
                        MyParamsUtil myparams = new MyParamsUtil();
                        HttpParams params = new HttpParams();
                        params.put("mobile", mobile);
                        params.put("password", MD5.getMD5ofStr(password));
                        httpPost(Constants.URL_LOGIN, params, myparams.GetSignHttpHeader(), UserBean.class, HTTP_LOGIN);
                    }
                }
            }
        }
    }

    @Override
    public void httpSuccess(int what, Object result) {
        if (what == HTTP_CODE) {
            codeBean = (VerifyCodeBean) result;
            BaseApp.showToast(this, codeBean.getStatusInfo());
        } else if (what == HTTP_LOGIN) {
            // The form is read again so that the values kept below match what the user sees when
            // the reply arrives. shopId is set to an empty string when there is no shop info,
            // replacing an earlier value.
            msp.putString("ssologin", "");
            mobile = mEditMobile.getText().toString().trim();
            password = mEditCode.getText().toString().trim();
            UserBean bean = (UserBean) result;
            if (bean.getShop_info() != null) {
                msp.putString("shopId", bean.getShop_info().getShop_id());
            } else {
                msp.putString("shopId", "");
            }
            BaseApp.mUserBean = bean;
            BaseApp.mUserBean.setId(bean.getId());
            BaseApp.token = bean.getToken();
            BaseApp.cityID = bean.getCity_id();
            BaseApp.mUserBean.save(this);
            // 登录成功，告诉打开本页等结果的界面
            setResult(RESULT_OK);
            BaseApp.showToast(this, bean.getStatusInfo());
            // When the box is checked, mobile and password are kept under "zhanghao" and "mima",
            // and auto-login is turned on. When unchecked, both keys are emptied and the
            // auto-login flag is left as it was.
            if (mCheckBox.isChecked()) {
                msp.putIsLocus(true);
                msp.putString("zhanghao", mobile);
                msp.putString("mima", password);
                msp.putAutoLogin(true);
                Log.e("putIsLocus", "true");
            } else {
                msp.putIsLocus(false);
                msp.putString("zhanghao", "");
                msp.putString("mima", "");
                Log.e("putIsLocus", "false");
            }
            setAlias();
            // When MyUtils.getAPNType returns 1, the screen stays open for the gateway request.
            // The HTTP_URL_LOGIN success, failure and error paths each call finish.
            int netType = MyUtils.getAPNType(this);
            if (netType == 1) {
                getUrlLogin();
            } else {
                finish();
            }
        } else if (what == HTTP_SSO_LOGIN) {
            // Same session setup as a password login, but it marks ssologin and runs getUrlLogin
            // whatever the network type. finish is called right away instead of on the gateway
            // reply. finish only requests the close, so the later setAlias still posts its
            // message.
            msp.putString("ssologin", "ssologin");
            UserBean bean = (UserBean) result;
            if (bean.getShop_info() != null) {
                msp.putString("shopId", bean.getShop_info().getShop_id());
            } else {
                msp.putString("shopId", "");
            }
            BaseApp.mUserBean = bean;
            BaseApp.mUserBean.setId(bean.getId());
            BaseApp.token = bean.getToken();
            BaseApp.cityID = bean.getCity_id();
            BaseApp.mUserBean.save(this);
            setResult(RESULT_OK);
            BaseApp.showToast(this, bean.getStatusInfo());
            msp.putAutoLogin(true);
            getUrlLogin();
            finish();
            setAlias();
        } else if (what == HTTP_URL_LOGIN) {
            // The gateway reply is plain text, which httpHandleResult returns unparsed; here it is
            // only logged.
            String str = (String) result;
            Log.e("GET_LOGIN", "GET_LOGIN == " + str);
            finish();
        }
    }

    @Override
    public void httpFailure(int what, Object result) {
        // For the gateway request, a failure just closes the screen, skipping the base-class
        // handling used for other requests.
        if (what == HTTP_URL_LOGIN) {
            finish();
            Log.e("httpFailure", "httpFailure");
        } else {
            super.httpFailure(what, result);
        }
    }

    @Override
    public void httpError(int what, Throwable e) {
        if (what == HTTP_URL_LOGIN) {
            finish();
            Log.e("httpError", "httpError");
        } else {
            super.httpError(what, e);
        }
    }

    @Override
    public boolean httpResult(int what, Object result) {
        // The gateway reply skips status checks: any non-null result counts as success. For other
        // requests, null means failure. A result starting with "{" is cast to BaseBean and routed
        // by isCodeOk, isCodeTimerOut, isSsoCode, or else failure. A non-null result not starting
        // with "{" triggers no callback.
        if (HTTP_URL_LOGIN == what) {
            if (result == null) {
                httpFailure(what, result);
            } else {
                httpSuccess(what, result);
            }
        } else {
            if (result == null) {
                httpFailure(what, result);
            } else {
                // 解析{.....}格式
                if (result.toString().trim().startsWith("{")) {
                    BaseBean bean = (BaseBean) result;
                    if (bean.isCodeOk()) {
                        httpSuccess(what, result);
                    } else if (bean.isCodeTimerOut()) {
                        // A timed-out status opens a new LoginActivity on top of this one and
                        // shows the server message.
                        startActivity(new Intent(this, LoginActivity.class));
                        BaseApp.showToast(this, bean.getStatusInfo());
                    } else if (bean.isSsoCode()) {
                        BaseApp.showToast(this, bean.getStatusInfo());
                        ssoLogin();
                    } else {
                        httpFailure(what, result);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public Object httpHandleResult(String result, Class<?> clazz) {
        BaseBean bean = null;
        if (!TextUtils.isEmpty(result)) {
            if (result.startsWith("{")) {
                try {
                    BasisBean basisBean = JSON.parseObject(result, BasisBean.class);
                    // 没有数据的处理
                    if (clazz == null) {
                        bean = new BaseBean();
                    } else {
                        if (basisBean.getResultData() == null || basisBean.getResultData().length() == 0) {
                            bean = (BaseBean) clazz.newInstance();
                        } else {
                            bean = (BaseBean) JSON.parseObject(basisBean.getResultData(), clazz);
                        }
                    }
                    bean.setStatusCode(basisBean.getStatusCode());
                    bean.setStatusInfo(basisBean.getStatusInfo());
                    bean.setResultData(basisBean.getResultData());
                } catch (Exception e) {
                    e.printStackTrace();
                    bean = null;
                }
            } else {
                return result;
            }
        }
        return bean;
    }

    /**
     * Builds a GET to the wifi_no_auth_login_proc path on the Constants.CHANNEL host.
     * login_phone_no is msp.getUser(), or a fixed number when that is empty, and login_pwd is
     * fixed. The reply is read as a String in httpSuccess.
     */
    private void getUrlLogin() {
        String url = "http://" + Constants.CHANNEL + "/goform/wifi_no_auth_login_proc?login_phone_no=" +
                ((TextUtils.isEmpty(msp.getUser())) ? "13800000000" : msp.getUser()) + "&login_pwd=123456";
        httpGet(url, HTTP_URL_LOGIN);
    }

    @Override
    public void ssoLogin() {
        Intent intent = new Intent(this, ForgetActivity.class);
        intent.putExtra("sso", "sso");
        // 本页随即关闭，绑定页登录成功的结果转给打开本页的界面
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        super.ssoLogin();
    }

    @Override
    public void onComplete(String uid) {
        msp.putString("sso_type", type);
        msp.putString("open_id", uid);
        MyParamsUtil myparams = new MyParamsUtil();
        HttpParams params = new HttpParams();
        params.put("sso_type", type);
        params.put("open_id", uid);
        httpPost(Constants.URL_SSO_LOGIN, params, myparams.GetSignHttpHeader(), UserBean.class, HTTP_SSO_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OPEN_REFIEST:
                finish();
                break;
        }
    }

    /**
     * Sending through mPHandler gives the first attempt and the timeout retry in mAliasCallback
     * one shared path. The alias is the current BaseApp.token.
     */
    private void setAlias() {
        /** 设置别名属性 */
        mPHandler.sendMessage(mPHandler.obtainMessage(MSG_SET_ALIAS, BaseApp.token));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success";
                    Log.e(TAG, logs);
                    break;

                // For code 6002, which the log text treats as a timeout, the same alias is resent
                // through mPHandler after 60 000 ms. Other non-zero codes are only logged.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.e(TAG, logs);
                    mPHandler.sendMessageDelayed(
                            mPHandler.obtainMessage(MSG_SET_ALIAS, alias),
                            1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    /**
     * Built at construction on the activity's thread. It handles only MSG_SET_ALIAS, calling
     * JPushInterface.setAliasAndTags with the alias from obj, null tags and mAliasCallback.
     */
    private final Handler mPHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null,
                            mAliasCallback);
                    break;

                default:
                    Log.e(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
