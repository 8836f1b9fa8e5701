/*
 * Base activity that adds shared screen helpers and the app's HTTP reply handling on top of
 * HttpFragmentActivity. The view helpers look up ids such as ll_error, title, iv_back and iv_right
 * in the current layout, so they only work once a layout holding those views is set. mViewError is
 * shared, so hideNetError hides whatever showNetError or showNothing displayed. On the reply side,
 * httpHandleResult turns raw JSON into a BaseBean carrying status fields, and httpResult routes it
 * to success, a login redirect or httpFailure.
 */
package com.oblemex.wifi.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.BasisBean;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MyUtils;
import com.belvebex.library.basis.win.HttpFragmentActivity;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.json.JSON;

public class BaseFragmentActivity extends HttpFragmentActivity {

    public View mViewError;

    /**
     * Looks up ll_error on each call and keeps it in mViewError for hideNetError; throws
     * NullPointerException if the current layout has no ll_error view.
     */
    public void showNetError(View.OnClickListener listener) {
        mViewError = findViewById(R.id.ll_error);
        mViewError.setVisibility(View.VISIBLE);
        mViewError.setOnClickListener(listener);
    }
    
    public void hideNetError(){
        // Does nothing until one of the show methods has set mViewError, and only changes it while
        // it is visible.
        if (mViewError!=null&&mViewError.getVisibility()==View.VISIBLE) {
            mViewError.setVisibility(View.GONE);
        }
    }
    
    public void showNothing(int redId){
        String text = getResources().getString(redId);
        showNothing(text);
    }

    /**
     * Reuses the ll_error area as an empty-state message by hiding the iv_error icon and filling
     * tv_error; no listener is set, so one left by showNetError stays attached.
     */
    public void showNothing(String text){
        mViewError = findViewById(R.id.ll_error);
        mViewError.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_error).setVisibility(View.GONE);
        TextView mTVError = (TextView) findViewById(R.id.tv_error);
        mTVError.setText(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Falls back to the window title when the layout has no custom title TextView.
        TextView tvTitle = (TextView) findViewById(R.id.title);
        if (tvTitle == null) {
            super.setTitle(title);
        } else {
            tvTitle.setText(title);
        }
    }

    public void showLeftBack() {
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_back);
        if (ivLeft!=null) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(R.drawable.ic_back);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Returns the shown iv_right view, or null when the layout lacks it, so callers must
     * null-check the result.
     */
    public ImageView showRight(int resId, View.OnClickListener listener) {
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        if (ivRight==null) {
            ivRight = null;
        }else {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resId);
            ivRight.setOnClickListener(listener);
        }
        return ivRight;
    }

    public void showRightSec(int resId, View.OnClickListener listener) {
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right_sec);
        if (ivRight!=null) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resId);
            ivRight.setOnClickListener(listener);
        }
    }

    @Override
    protected void setHeader(HttpHandler httpHandler) {
        MyUtils.SetHeader(mHttpHandler);
    }

    @Override
    public ActivityHttpTask httpTask(HttpParams httpParams, HttpHeader httpHeader, Class<?> clazz, int what) {
        // Passes an empty HttpParams instead of null, so the inherited request code always gets a
        // params object.
        return super.httpTask(httpParams == null ? new HttpParams() : httpParams, httpHeader, clazz, what);
    }

    @Override
    public Object httpHandleResult(String result, Class<?> clazz) {// 实现反序列化
        BaseBean resultBean = null;
        // Null or empty text returns null, which httpResult treats as a failure.
        if (TextUtils.isEmpty(result)) {
            return resultBean;
        } else {
            try {
                BasisBean bean = JSON.parseObject(result, BasisBean.class);
                if (clazz == null) {
                    resultBean = new BaseBean();
                } else {
                    // An empty payload still yields an object: clazz is built with its no-argument
                    // constructor. For example, a reply whose resultData is empty gives a blank
                    // clazz instance holding only the status code, info and data.
                    if (bean.getResultData() == null || bean.getResultData().length() == 0) {
                        resultBean = (BaseBean) clazz.newInstance();
                    } else {
                        resultBean = (BaseBean) JSON.parseObject(bean.getResultData(), clazz);
                    }
                }
                resultBean.setStatusCode(bean.getStatusCode());
                resultBean.setStatusInfo(bean.getStatusInfo());
                resultBean.setResultData(bean.getResultData());
            } catch (Exception e) {
                // Malformed JSON, a clazz that is not a BaseBean, or no usable constructor all end
                // here and make the method return null.
                e.printStackTrace();
                resultBean = null;
            }
            return resultBean;
        }
    }

    @Override
    public boolean httpResult(int what, Object result) {// status不一样,结果就会不一样
        // A null result reaches httpFailure as null, which shows no toast.
        if (result == null) {
            httpFailure(what, result);
        } else {
            BaseBean bean = (BaseBean) result;
            if (bean.isCodeOk()) {
                httpSuccess(what, result);
            } else if (bean.isCodeTimerOut()) {
                // 登陆超时:跳转登陆页面并提示用户
                startActivity(new Intent(this, LoginActivity.class));
                BaseApp.showToast(this, bean.getStatusInfo());
            } else {
                httpFailure(what, result);
            }
        }
        // Always reports the reply as handled, whichever branch ran.
        return true;
    }

    @Override
    public void httpFailure(int what, Object result) {
        // The cast expects a BaseBean or null; only a non-null bean produces a toast of its
        // statusInfo.
        BaseBean bean = (BaseBean) result;
        if (bean != null) {// 有bean,提示结果
            BaseApp.showToast(this, bean.getStatusInfo());
        }
    }

}
