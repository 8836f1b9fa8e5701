/*
 * Registers a user by mobile number and SMS code, either with a password that is sent as an MD5
 * hash or, when the launching Intent carries an openid, as a third-party sign-on binding that
 * sends no password. The get-code tap requests an SMS code, and only when the server answers does
 * the activity post itself to mHandler as a Runnable, starting a 60-second countdown on the
 * button. Both registration paths use the HTTP_LOGIN request code, so httpSuccess stores the same
 * data for each: share flags, open_id, sso_type, shop id, the user in BaseApp's static fields, and
 * the auto-login flag. initData relies on the password views that initViews looks up.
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

public class RegiestActivity extends BaseActivity implements View.OnClickListener,
        Runnable
{
    /**
     * Request codes passed to httpGet/httpPost and handed back as what in httpSuccess, to tell the
     * SMS-code reply from the registration reply.
     */
    private static final int HTTP_CODE = 1;
    private static final int HTTP_LOGIN = 2;

    /**
     * 手机号码
     */
    private EditText mEditMobile;
    /**
     * 短信验证码
     */
    private EditText mEditCode, mEditPassword, mEditPasswordTwo;
    /**
     * Seconds left before another SMS code may be requested; setBtnMsgCode lowers it by one per
     * tick and resets it to 60 at zero.
     */
    private int msgCodeCount = 60;
    /**
     * openid, type and the two share flags come from the launching Intent and stay null when the
     * extra is absent.
     */
    private String mobile, password, passwordtwo, openid, type, qqshare,
            sinashare;
    private VerifyCodeBean codeBean;

    @Override
    public void initViews()
    {
        super.initViews();
        // 设置标题
        setContentView(R.layout.activity_rigester);
        setTitle(R.string.register);
        showLeftBack();

        mEditMobile = (EditText) findViewById(R.id.edit_mobile);
        mEditCode = (EditText) findViewById(R.id.edit_vertify_code);
        mEditPassword = (EditText) findViewById(R.id.edit_password);
        mEditPasswordTwo = (EditText) findViewById(R.id.edit_passwordtwo);

        findViewById(R.id.tv_get_verify_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    private MySharedPreferences msp;

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        msp = new MySharedPreferences(RegiestActivity.this);
        openid = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
        qqshare = getIntent().getStringExtra("qqshare");
        sinashare = getIntent().getStringExtra("sinashare");
        // A non-empty openid means a sign-on registration, which sends no password, so both
        // password fields are hidden.
        if (!TextUtils.isEmpty(openid))
        {
            mEditPassword.setVisibility(View.GONE);
            mEditPasswordTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_login:

            // The same button runs either path, chosen only by whether an openid arrived with the
            // Intent.
            if (!TextUtils.isEmpty(openid))
            {
                openlogin();
            }
            else
            {
                login();
            }
            break;

        case R.id.tv_get_verify_code:
            getCode();
            break;
        default:
            break;
        }
    }

    private void openlogin()
    {
        // 手机号码
        mobile = mEditMobile.getText().toString().trim();
        // 短信验证码
        String code = mEditCode.getText().toString().trim();
        // Only an 11-character number passes; e.g. a 10-character entry shows the input_mobile
        // toast and no request is sent.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11)
        {
            BaseApp.showToast(this, R.string.input_mobile);
        }
        else if (TextUtils.isEmpty(code))
        {
            BaseApp.showToast(this, R.string.input_verification_code);
        }
        else
        {
            // This request goes without the signed header that the other two requests carry.
            HttpParams params = new HttpParams();
            params.put("mobile", mobile);
            params.put("smscode", code);
            params.put("open_id", openid);
            params.put("sso_type", type);
            httpPost(Constants.URL_SSO_REGISTER, params, UserBean.class,
                    HTTP_LOGIN);
        }
    }

    private void getCode()
    {
        String mobile = mEditMobile.getText().toString().trim();
        // Only emptiness is checked here, so a number of any length still triggers the code
        // request.
        if (TextUtils.isEmpty(mobile))
        {
            BaseApp.showToast(this, R.string.input_mobile);
        }
        else
        {
            MyParamsUtil myparams = new MyParamsUtil();
            myparams.addNameAndValue("mobile", mobile + "");
            myparams.addNameAndValue("type", "register");
            httpGet(Constants.URL_GET_VERIFI_CODE, myparams.formatParams(),
                    myparams.GetSignHttpHeader(), VerifyCodeBean.class,
                    HTTP_CODE);
        }
    }

    private void login()
    {
        password = mEditPassword.getText().toString().trim();
        passwordtwo = mEditPasswordTwo.getText().toString().trim();
        // 手机号码
        mobile = mEditMobile.getText().toString().trim();
        // 短信验证码
        String code = mEditCode.getText().toString().trim();
        // Checks run in order and stop at the first failure, so one tap shows at most one toast.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11)
        {
            BaseApp.showToast(this, "请输入正确的手机号！");
        }
        else if (TextUtils.isEmpty(code))
        {
            BaseApp.showToast(this, R.string.input_verification_code);
        }
        else if (TextUtils.isEmpty(password))
        {
            BaseApp.showToast(this, "密码不能为空！");
        }
        else if (!password.equals(passwordtwo))
        {
            BaseApp.showToast(this, "两次输入的密码不一致！");
        }
        else if (!MyUtils.checkPasswordLength(password))
        {
            BaseApp.showToast(this, "请输入6位至12位的密码！");
        }
        else
        {
            MyParamsUtil myparams = new MyParamsUtil();
            HttpParams params = new HttpParams();
            params.put("mobile", mobile);
            params.put("smscode", code);
            // Only the MD5 hash of the password is posted.
            params.put("password", MD5.getMD5ofStr(password));
            httpPost(Constants.URL_REGISTER, params,
                    myparams.GetSignHttpHeader(), UserBean.class, HTTP_LOGIN);
        }
    }

    @Override
    public void httpSuccess(int what, Object result)
    {
        if (what == HTTP_CODE)
        {
            // The countdown starts only after the server replies, by queuing this activity's run()
            // on the main-thread handler.
            codeBean = (VerifyCodeBean) result;
            BaseApp.showToast(this, codeBean.getStatusInfo());
            mHandler.post(this);
        }
        else if (what == HTTP_LOGIN)
        {
            // At most one share flag is stored; when both are present qqshare wins.
            if (!TextUtils.isEmpty(qqshare))
            {
                msp.putString("qqshare", qqshare + "");
            }
            else if (!TextUtils.isEmpty(sinashare))
            {
                msp.putString("sinashare", sinashare + "");
            }
            // Stored on both paths; on password registration openid and type are null, and
            // concatenating with "" stores the text "null".
            msp.putString("open_id", openid + "");
            msp.putString("sso_type", type + "");
            UserBean bean = (UserBean) result;
            if (bean.getShop_info() != null)
            {
                msp.putString("shopId", bean.getShop_info().getShop_id());
            }
            // The returned bean becomes the global user, its token and city id go into BaseApp,
            // and it is persisted before auto-login is switched on.
            BaseApp.mUserBean = bean;
            BaseApp.mUserBean.setId(bean.getId());
            BaseApp.token = bean.getToken();
            BaseApp.cityID = bean.getCity_id();
            BaseApp.mUserBean.save(this);

            BaseApp.showToast(this, bean.getStatusInfo());
            msp.putAutoLogin(true);
        }
    }

    /**
     * 计时器
     */
    private Handler mHandler = new Handler();

    /**
     * Each call is one tick: it disables the button, shows the seconds left and queues the next
     * run one second later; e.g. the first tick goes from 60 to 59, and after the 59th tick the
     * button is re-enabled with its original label.
     */
    private void setBtnMsgCode()
    {
        TextView btnMsgCode = (TextView) findViewById(R.id.tv_get_verify_code);
        msgCodeCount--;
        if (msgCodeCount <= 0)
        {
            msgCodeCount = 60;
            btnMsgCode.setEnabled(true);
            btnMsgCode.setText(R.string.user_code_send);
            // Drops any tick still queued so the countdown ends here.
            mHandler.removeCallbacks(this);
        }
        else
        {
            btnMsgCode.setEnabled(false);
            btnMsgCode.setText(getResources().getString(
                    R.string.user_code_resend, msgCodeCount));
            mHandler.postDelayed(this, 1 * 1000);
        }
    }

    @Override
    public void run()
    {
        setBtnMsgCode();
    }

    @Override
    protected void onDestroy()
    {
        // Removes the queued tick so no run touches the views after the activity is destroyed.
        mHandler.removeCallbacks(this);
        super.onDestroy();
    }
}
