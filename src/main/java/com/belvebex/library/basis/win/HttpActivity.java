/*
 * Activity base that creates its own HttpHandler, lets subclasses set default headers, inflates
 * and binds the annotated layout, and then hands control to initData. Requests run as
 * ActivityHttpTask on HttpHandler's thread pool. Their callbacks drive this activity's loading
 * dialog and error toast through WinHandler.
 */
package com.belvebex.library.basis.win;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.params.HttpParams;

/**
 * 带请求流程的Activity：onCreate中依次setHeader、initViews、initData
 */
public class HttpActivity extends Activity implements HttpWin {

	protected HttpHandler mHttpHandler;

	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before setHeader so subclasses can configure it, and before initData so requests
		// started there can use it.
		mHttpHandler = HttpHandler.create();
		setHeader(mHttpHandler);
		initViews();
		initData(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Requests still running are not cancelled: a finished screen still takes its result
		// (the splash keeps the auto-login token that arrives after it closed).
		hideLoading();
		super.onDestroy();
	}

	/**
	 * 返回View：界面代码按返回View的findViewById写成(如PopupWindow.showAtLocation(findViewById(id), ...))
	 **/
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	/** 设置默认请求头 **/
	protected void setHeader(HttpHandler httpHandler) {}

	/** 初始化控件：类上有@LayoutResId时设为内容并绑定@ViewResId成员 **/
	public void initViews() {
		LayoutResId layoutResId = getClass().getAnnotation(LayoutResId.class);
		if (layoutResId != null) {
			setContentView(layoutResId.value());
			// Binding follows setContentView because the fields are looked up in the decor view,
			// which holds the inflated layout only after that call.
			WinHandler.bindViews(this, getWindow().getDecorView());
		}
	}

	/** 初始化数据，在initViews之后 **/
	public void initData(Bundle savedInstanceState) {}

	@Override
	public ActivityHttpTask httpTask(HttpParams httpParams, HttpHeader httpHeader, Class<?> asClass, int what) {
		return WinHandler.execute(new ActivityHttpTask(this, mHttpHandler, httpParams, httpHeader, asClass, what));
	}

	@Override
	public void httpError(int what, Throwable e) {
		WinHandler.toastError(this);
	}

	@Override
	public void showLoading() {
		// The returned dialog is stored so later calls reuse it instead of creating another.
		mLoadingDialog = WinHandler.showLoading(this, mLoadingDialog);
	}

	@Override
	public void hideLoading() {
		WinHandler.hideLoading(mLoadingDialog);
	}
}
