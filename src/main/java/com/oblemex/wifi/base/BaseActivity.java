/*
 * Base for the app's activities, built on HttpActivity. It provides title-bar helpers, an
 * error/empty panel in ll_error, and the shared HTTP response pipeline. httpHandleResult turns the
 * raw body into a BaseBean subclass, and httpResult then routes it by status code. An OK code goes
 * to httpSuccess, a timeout code opens login, an SSO code calls the ssoLogin hook, and everything
 * else goes to httpFailure. The default httpFailure toasts the server's status message.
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
import com.belvebex.library.basis.win.HttpActivity;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.json.JSON;

public class BaseActivity extends HttpActivity {

	public View mViewError;

	/**
	 * The layout must contain ll_error. The view is kept so hideNetError can hide it, and taps on
	 * it go to the given listener.
	 */
	public void showNetError(View.OnClickListener onClickListener) {
		mViewError = findViewById(R.id.ll_error);
		mViewError.setVisibility(View.VISIBLE);
		mViewError.setOnClickListener(onClickListener);
	}

	public void hideNetError() {
		if (mViewError != null && mViewError.getVisibility() == View.VISIBLE) {
			mViewError.setVisibility(View.GONE);
		}
	}

	public void showNothing(int redId) {
		String text = getResources().getString(redId);
		showNothing(text);
	}

	/**
	 * Reuses the error panel as an empty-state message by hiding the error icon and showing only
	 * the text.
	 */
	public void showNothing(String text) {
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
	public void setTitle(int id) {
		setTitle(getResources().getString(id));
	}

	@Override
	public void setTitle(CharSequence title) {
		// When the layout has a custom title-bar view, the title is written there; otherwise the
		// window title is used.
		TextView tvTitle = (TextView) findViewById(R.id.title);
		if (tvTitle == null) {
			super.setTitle(title);
		} else {
			tvTitle.setText(title);
		}
	}

	public void showLeftBack() {
		ImageView ivLeft = (ImageView) findViewById(R.id.iv_back);
		if (ivLeft != null) {
			ivLeft.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(R.drawable.ic_back);
			ivLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
		}
	}

	public ImageView showRight(int resId, View.OnClickListener onClickListener) {
		ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
		if (ivRight != null) {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(resId);
			ivRight.setOnClickListener(onClickListener);
		}
		return ivRight;
	}

	public void showRightSec(int resId, View.OnClickListener onClickListener) {
		ImageView ivRight = (ImageView) findViewById(R.id.iv_right_sec);
		if (ivRight != null) {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(resId);
			ivRight.setOnClickListener(onClickListener);
		}
	}

	@Override
	protected void setHeader(HttpHandler httpHandler) {
		MyUtils.SetHeader(mHttpHandler);
	}

	@Override
	public ActivityHttpTask httpTask(HttpParams httpParams, HttpHeader httpHeader,
			Class<?> asClass, int what) {
		// Null params are replaced with an empty HttpParams, so the base task always receives an
		// object.
		return super.httpTask(httpParams == null ? new HttpParams()
				: httpParams, httpHeader, asClass, what);
	}

	/**
	 * Parses in two stages. First the outer envelope is read, then its resultData string is parsed
	 * into asClass. For example, with AppListBean and an empty resultData, a fresh AppListBean is
	 * created by newInstance and receives the envelope's status code, status info and raw data. A
	 * null asClass yields a plain BaseBean, while an empty body or any exception yields null.
	 */
	@Override
	public Object httpHandleResult(String result, Class<?> asClass) {
		BaseBean resultBean = null;
		if (TextUtils.isEmpty(result)) {
			return resultBean;
		}
		try {
			BasisBean bean = JSON.parseObject(result, BasisBean.class);
			if (asClass == null) {
				resultBean = new BaseBean();
			} else {
				if (bean.getResultData() != null
						&& bean.getResultData().length() != 0) {
					resultBean = (BaseBean) JSON.parseObject(
							bean.getResultData(), asClass);
				} else {
					resultBean = (BaseBean) asClass.newInstance();
				}
			}
			resultBean.setStatusCode(bean.getStatusCode());
			resultBean.setStatusInfo(bean.getStatusInfo());
			resultBean.setResultData(bean.getResultData());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return resultBean;
	}

	@Override
	public boolean httpResult(int what, Object result) {
		// A null result comes from an empty body or a parse error. It goes to httpFailure, which
		// then shows no toast because there is no message.
		if (result == null) {
			httpFailure(what, result);
		} else {
			BaseBean baseBean = (BaseBean) result;
			if (baseBean.isCodeOk()) {
				httpSuccess(what, result);
			} else if (baseBean.isCodeTimerOut()) {
				startActivity(new Intent(this, LoginActivity.class));
				BaseApp.showToast(this, baseBean.getStatusInfo());
			} else if (baseBean.isSsoCode()) {
				BaseApp.showToast(this, baseBean.getStatusInfo());
				ssoLogin();
			} else {
				httpFailure(what, result);
			}
		}
		return true;
	}

	/**
	 * Empty hook that subclasses override to react to the SSO status code.
	 */
	public void ssoLogin() {
	}

	@Override
	public void httpFailure(int what, Object result) {
		BaseBean bean = (BaseBean) result;
		if (bean != null) {
			BaseApp.showToast(this, bean.getStatusInfo());
		}
	}
}
