/*
 * FragmentActivity base with the same create, request and loading flow as HttpActivity, plus
 * fragment switching in containers of its layout. changeFragment and replaceFragment both record
 * the fragment they show as current. onKeyDown uses that record to pass the back key down to the
 * innermost shown HttpFragment.
 */
package com.belvebex.library.basis.win;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.params.HttpParams;

/**
 * 带请求流程和Fragment切换的FragmentActivity：onCreate中依次setHeader、initViews、initData
 */
public class HttpFragmentActivity extends FragmentActivity implements HttpWin {

	/**
	 * 返回View：界面代码按返回View的findViewById写成(如PopupWindow.showAtLocation(findViewById(id), ...))
	 **/
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}


	protected HttpHandler mHttpHandler;

	private ProgressDialog mLoadingDialog;

	/**
	 * Stays 0 until setFragmentViewId is called; changeFragment(Fragment) passes it on as the
	 * container id.
	 */
	private int mFragmentViewId;

	/**
	 * Last fragment passed to changeFragment or replaceFragment, null before the first call;
	 * nothing here clears it, which is why onKeyDown also checks isAdded.
	 */
	private Fragment mCurrentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	/** 返回键先交给当前显示的HttpFragment，其默认处理再回到本Activity的onBackPressed **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentFragment instanceof HttpFragment
				&& mCurrentFragment.isAdded() && !mCurrentFragment.isHidden()) {
			((HttpFragment) mCurrentFragment).getBackFragment().onBackPressed();
			return true;
		}
		// Any other key, or a back key with no shown HttpFragment as current, gets the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	/** 设置默认请求头 **/
	protected void setHeader(HttpHandler httpHandler) {}

	/** 初始化控件：类上有@LayoutResId时设为内容并绑定@ViewResId成员 **/
	public void initViews() {
		LayoutResId layoutResId = getClass().getAnnotation(LayoutResId.class);
		if (layoutResId != null) {
			setContentView(layoutResId.value());
			WinHandler.bindViews(this, getWindow().getDecorView());
		}
	}

	/** 初始化数据，在initViews之后 **/
	public void initData(Bundle savedInstanceState) {}

	/** 设置changeFragment(Fragment)使用的容器id **/
	public void setFragmentViewId(int containerId) {
		mFragmentViewId = containerId;
	}

	public <T extends Fragment> T findFragmentByClass(Class<T> clazz) {
		return WinHandler.findFragmentByClass(getSupportFragmentManager(), clazz);
	}

	public <T extends Fragment> T findFragmentByClass(int containerId, Class<T> clazz) {
		T fragment = findFragmentByClass(clazz);
		// An added fragment's getId is its container id, so a fragment of that class sitting in
		// another container yields null.
		return fragment != null && fragment.getId() == containerId ? fragment : null;
	}

	public void changeFragment(Fragment fragment) {
		changeFragment(mFragmentViewId, fragment);
	}

	/** 隐藏当前Fragment，显示fragment(未加入时加入) **/
	public void changeFragment(int containerId, Fragment fragment) {
		WinHandler.changeFragment(getSupportFragmentManager(), containerId, fragment);
		mCurrentFragment = fragment;
	}

	public void replaceFragment(int containerId, Fragment fragment) {
		// replace removes every fragment already in that container, whereas changeFragment only
		// hides them.
		WinHandler.replaceFragment(getSupportFragmentManager(), containerId, fragment);
		mCurrentFragment = fragment;
	}

	/** 最后显示的Fragment **/
	public Fragment getCurrentFragment() {
		return mCurrentFragment;
	}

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
		mLoadingDialog = WinHandler.showLoading(this, mLoadingDialog);
	}

	@Override
	public void hideLoading() {
		WinHandler.hideLoading(mLoadingDialog);
	}
}
