/*
 * Lets a signed-in user change their password. initViews binds three input fields and the submit
 * button, and a click runs changepassword. changepassword checks the input and posts the old and
 * new passwords as MD5 digests to the edit-password endpoint. On success, httpSuccess saves the
 * new password through the MySharedPreferences created in initData, shows the server's status text
 * and closes the screen.
 */
package com.oblemex.wifi.user.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.utils.MD5;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.utils.MyUtils;
import com.belvebex.library.http.params.HttpParams;

/**
 * 修改密码界面
 *
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditOldPassword, mEditPassword, mEditPasswordTwo;
    /**
     * Request code given to httpPost and handed back as what. This screen sends only this one
     * request, so httpSuccess does not check it.
     */
    private static final int HTTP_CHANGE_PASSWORD = 2;
    private MySharedPreferences msp;
    private String oldPassword, password, passwordtwo;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_changepassword);
        setTitle("修改密码");
        showLeftBack();
        // The layout's edit_mobile field is read as the old password.
        mEditOldPassword = (EditText) findViewById(R.id.edit_mobile);
        mEditPassword = (EditText) findViewById(R.id.edit_password);
        mEditPasswordTwo = (EditText) findViewById(R.id.edit_passwordtwo);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        msp = new MySharedPreferences(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                changepassword();
                break;
        }
    }


    /**
     * Checks run in order: old password non-empty, new password passing
     * MyUtils.checkPasswordLength (the toast asks for 6 to 12 characters), new password non-empty,
     * and confirmation equal. Only the first failing check shows its toast, and then nothing is
     * sent. Example: entering "abc123" and then "abc124" reaches the mismatch toast.
     */
    private void changepassword() {
        password = mEditPassword.getText().toString().trim();
        passwordtwo = mEditPasswordTwo.getText().toString().trim();
        oldPassword = mEditOldPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            BaseApp.showToast(this, "原密码不能为空！");
        } else {
            if (!MyUtils.checkPasswordLength(password)) {
                BaseApp.showToast(this, "请输入6位至12位的密码！");
            } else {
                if (TextUtils.isEmpty(password)) {
                    BaseApp.showToast(this, "新密码不能为空！");
                } else {
                    if (!password.equals(passwordtwo)) {
                        BaseApp.showToast(this, "两次输入的密码不一致！");
                    } else {
                        MyParamsUtil myparams = new MyParamsUtil();
                        HttpParams params = new HttpParams();
                        // Both values go out as MD5.getMD5ofStr digests, not as typed text.
                        params.put("password", MD5.getMD5ofStr(oldPassword));
                        params.put("newpassword", MD5.getMD5ofStr(password));
                        httpPost(Constants.URL_EDITPASSWORD, params, myparams.GetSignHttpHeader(), UserBean.class, HTTP_CHANGE_PASSWORD);
                    }
                }
            }
        }

    }

    @Override
    public void httpSuccess(int what, Object result) {
        // The new password is read again from the field when the response arrives, and that value
        // is what msp.putPassword stores.
        password = mEditPassword.getText().toString().trim();
        msp.putPassword(password);
        UserBean bean = (UserBean) result;
        BaseApp.showToast(this, bean.getStatusInfo());
        finish();
    }
}
