/*
 * Collects feedback text and posts it to the feedback endpoint, but only for a logged-in user.
 * initData sends a guest to the login screen for a result, and onActivityResult closes this screen
 * unless login comes back with RESULT_OK. A submit tap trims the text and rejects empty input with
 * a toast; otherwise it posts the text with a signed header. httpSuccess then shows the server's
 * status text and finishes.
 */
package com.oblemex.wifi.setting.advice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.belvebex.library.http.params.HttpParams;

/**
 * 提交意见
 */
public class AdviceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that links the login screen's result back to this screen in onActivityResult.
     */
    private static final int LOGIN = 1;
    private EditText mEditContent;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_advice);
        setTitle(R.string.feedback);
        showLeftBack();

        mEditContent = (EditText) findViewById(R.id.edit_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!UserBean.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, LOGIN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN) {
            // Any result other than RESULT_OK, including the user backing out of login, closes
            // feedback so a guest cannot submit.
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        save();
    }

    private void save() {
        // After trimming, input made only of spaces counts as empty and gets the toast instead of
        // a request.
        String content = mEditContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            BaseApp.showToast(this, "内容不能为空哦！");
        } else {
            MyParamsUtil myparams = new MyParamsUtil();
            HttpParams params = new HttpParams();
            params.put("content", content + "");
            httpPost(Constants.URL_FEEKBACK, params, myparams.GetSignHttpHeader(), BaseBean.class);
        }
    }

    @Override
    public void httpSuccess(int what, Object result) {
        BaseBean bean = (BaseBean) result;
        BaseApp.showToast(this, bean.getStatusInfo());
        finish();
    }
}
