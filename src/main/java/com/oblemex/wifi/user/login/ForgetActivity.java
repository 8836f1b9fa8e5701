/*
 * Serves two flows from one form, picked by the "sso" intent extra. Without it, the screen resets
 * a forgotten password from phone number, SMS code and a new password. With it, the screen binds a
 * third-party login to a phone number and hides the password rows. getCode requests an SMS code,
 * and its response starts a once-per-second countdown on the send-code button, driven by the
 * Handler posting this class as a Runnable. The submit button goes to forget or bindAccount, and
 * httpSuccess routes each response by its request code. Binding reads the sso_type and open_id
 * keys that LoginActivity.onComplete writes, and on success fills BaseApp with the returned user
 * and returns RESULT_OK.
 */
package com.oblemex.wifi.user.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.bean.VerifyCodeBean;
import com.oblemex.wifi.utils.MD5;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.utils.MyUtils;
import com.belvebex.library.http.params.HttpParams;

/**
 * 忘记密码 / 绑定账号界面
 *
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener, Runnable {

    /**
     * Request codes passed to httpGet and httpPost and returned as what in httpSuccess; they must
     * differ from each other for the routing there to work.
     */
    private static final int HTTP_FORGET_PASSWORD = 2;
    private static final int HTTP_CODE = 1;
    private static final int HTTP_SSOLOGIN = 3;
    private EditText mEditMobile, mEditCode, mEditPassword, mEditPasswordTwo;
    private VerifyCodeBean codeBean;
    /**
     * The no-argument Handler binds to the thread that builds the activity, so run and each
     * countdown tick execute there and may update the button.
     */
    private Handler handler = new Handler();
    // 短信验证倒计时（秒）
    private int msgCodeCount = 60;
    /**
     * sso is non-empty only when the caller added the "sso" extra. Its presence, not its value,
     * switches the title, the hidden rows, the submit target and the SMS type.
     */
    private String mobile, password, passwordtwo, sso;
    private MySharedPreferences msp;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_forgeter);
        setTitle(R.string.forgeter);
        showLeftBack();
        mEditMobile = (EditText) findViewById(R.id.edit_mobile);
        mEditCode = (EditText) findViewById(R.id.edit_vertify_code);
        mEditPassword = (EditText) findViewById(R.id.edit_password);
        mEditPasswordTwo = (EditText) findViewById(R.id.edit_passwordtwo);
        findViewById(R.id.tv_get_verify_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        msp = new MySharedPreferences(this);
        sso = getIntent().getStringExtra("sso");
        // In bind mode, the parent view of each password field is set GONE, so only the mobile and
        // code inputs remain. forget, the only reader of those fields, is not reached in this
        // mode.
        if (!TextUtils.isEmpty(sso)) {
            setTitle("绑定账号");
            ((View) mEditPassword.getParent()).setVisibility(View.GONE);
            ((View) mEditPasswordTwo.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Needs an 11-character mobile and a non-empty code, then posts them with the stored provider
     * type and open id. The mobile also serves as nickname. There is no password check because
     * those rows are hidden. Example: a 10-digit entry gets the wrong-number toast and no request.
     */
    private void bindAccount() {
        String type = msp.getString("sso_type");
        String openId = msp.getString("open_id");
        MyParamsUtil myparams = new MyParamsUtil();
        HttpParams params = new HttpParams();
        mobile = mEditMobile.getText().toString().trim();
        String code = mEditCode.getText().toString().trim();
        // Only the length is tested here, not the format that MyUtils.isMobileNO applies on the
        // login screen.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            if (TextUtils.isEmpty(code)) {
                BaseApp.showToast(this, R.string.input_verification_code);
            } else {
                params.put("mobile", mobile);
                params.put("smscode", code);
                params.put("sso_type", type);
                params.put("open_id", openId);
                params.put("nickname", mobile);
                httpPost(Constants.URL_SSO_REGISTER, params, myparams.GetSignHttpHeader(), UserBean.class, HTTP_SSOLOGIN);
            }
        } else {
            BaseApp.showToast(this, "请输入正确的手机号！");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (!TextUtils.isEmpty(sso)) {
                    bindAccount();
                } else {
                    forget();
                }
                break;
            case R.id.tv_get_verify_code:
                getCode();
                break;
        }

    }

    /**
     * Only checks that the mobile is non-empty. The type value tells the server which flow the SMS
     * is for. The parameters travel in the GET query through formatParams, with the signed header
     * from the same MyParamsUtil. The button is not disabled until the reply arrives, so a failed
     * request leaves it usable.
     */
    private void getCode() {
        String mobile = mEditMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            BaseApp.showToast(this, R.string.input_mobile);
        } else {
            MyParamsUtil myparams = new MyParamsUtil();
            myparams.addNameAndValue("mobile", "" + mobile);
            if (!TextUtils.isEmpty(sso)) {
                myparams.addNameAndValue("type", "sso_register");
            } else {
                myparams.addNameAndValue("type", "forget_password");
            }
            httpGet(Constants.URL_GET_VERIFI_CODE, myparams.formatParams(), myparams.GetSignHttpHeader(),
                    VerifyCodeBean.class, HTTP_CODE);
        }
    }


    /**
     * Checks run in order: 11-character mobile, non-empty code, MyUtils.checkPasswordLength,
     * non-empty password and matching confirmation. The first failure shows a toast and returns
     * without a request. Only the MD5 of the new password is sent, together with the mobile and
     * SMS code.
     */
    private void forget() {
        password = mEditPassword.getText().toString().trim();
        passwordtwo = mEditPasswordTwo.getText().toString().trim();
        mobile = mEditMobile.getText().toString().trim();
        String code = mEditCode.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            if (TextUtils.isEmpty(code)) {
                BaseApp.showToast(this, R.string.input_verification_code);
            } else {
                if (!MyUtils.checkPasswordLength(password)) {
                    BaseApp.showToast(this, "请输入6位至12位的密码！");
                } else {
                    if (TextUtils.isEmpty(password)) {
                        BaseApp.showToast(this, "密码不能为空！");
                    } else {
                        if (!password.equals(passwordtwo)) {
                            BaseApp.showToast(this, "两次输入的密码不一致！");
                        } else {
                            MyParamsUtil myparams = new MyParamsUtil();
                            HttpParams params = new HttpParams();
                            params.put("mobile", mobile);
                            params.put("smscode", code);
                            params.put("password", MD5.getMD5ofStr(password));
                            httpPost(Constants.URL_FORGETPASSWORD, params, myparams.GetSignHttpHeader(), UserBean.class, HTTP_FORGET_PASSWORD);
                        }
                    }
                }
            }
        } else {
            BaseApp.showToast(this, "请输入正确的手机号！");
        }
    }

    @Override
    public void httpSuccess(int what, Object result) {
        // handler.post runs the first countdown tick on the next loop pass, without waiting a
        // second.
        if (what == HTTP_CODE) {
            codeBean = (VerifyCodeBean) result;
            BaseApp.showToast(this, codeBean.getStatusInfo());
            handler.post(this);
        } else if (what == HTTP_FORGET_PASSWORD) {
            UserBean bean = (UserBean) result;
            BaseApp.showToast(this, bean.getStatusInfo());
            finish();
        } else if (what == HTTP_SSOLOGIN) {
            msp.putString("ssologin", "ssologin");
            UserBean bean = (UserBean) result;
            if (bean.getShop_info() != null) {
                msp.putString("shopId", bean.getShop_info().getShop_id());
            }
            BaseApp.mUserBean = bean;
            BaseApp.mUserBean.setId(bean.getId());
            BaseApp.token = bean.getToken();
            BaseApp.cityID = bean.getCity_id();
            BaseApp.mUserBean.save(this);
            // 登录页转来的结果，登录成功
            setResult(RESULT_OK);
            BaseApp.showToast(this, bean.getStatusInfo());
            msp.putAutoLogin(true);
            finish();
        }
    }

    /**
     * Each run is one countdown tick, scheduled by setTextMsgCode itself.
     */
    @Override
    public void run() {
        setTextMsgCode();

    }

    // 开启获取验证码的倒计时
    private void setTextMsgCode() {
        TextView textMsg = (TextView) findViewById(R.id.tv_get_verify_code);
        // The count drops before it is shown, so the first tick reads 59. After 59 more ticks one
        // second apart, it reaches 0; the button is then re-enabled with the send text, and the
        // count is reset to 60 for the next request.
        msgCodeCount--;
        if (msgCodeCount <= 0) {
            textMsg.setEnabled(true);
            textMsg.setText(R.string.user_code_send);
            // Ends the chain: this branch posts no new tick and removes any that is still pending.
            handler.removeCallbacks(this);
            msgCodeCount = 60;
        } else {
            textMsg.setEnabled(false);
            textMsg.setText(getResources().getString(R.string.user_code_resend, msgCodeCount));
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks keeps the countdown from touching views after the activity is
        // destroyed.
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
