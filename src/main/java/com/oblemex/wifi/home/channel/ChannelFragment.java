/*
 * Shows a portal page in a WebView, choosing the page address by network type. On APN type 1 it
 * first queries a router address URL. An HTML reply yields the gateway host: its navigation page
 * is loaded and, for logged-in users, a login request follows. Any other reply, a request error or
 * another network type falls back to fetching a portal bean with a title and URL from the server.
 * Replies pass through httpHandleResult for parsing and httpResult for routing to httpSuccess or
 * httpFailure, with request codes telling them apart.
 */
package com.oblemex.wifi.home.channel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.BasisBean;
import com.oblemex.wifi.bean.PortalBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.IntentUtils;
import com.oblemex.wifi.utils.LogUtil;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.utils.MyUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.belvebex.library.json.JSON;

public class ChannelFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<WebView> {

	private String TAG = "ChannelFragment";
	private ProgressBar mProgressBar;
	private PullToRefreshWebView pullRefreshWebView;
	private ImageView icRight;
	private WebView mWebView;
	/**
	 * Router address query, used by getIp and by onRefresh.
	 */
	private String mUrl = "http://wifi.cn/goform/wifi_get_router_ip";
	private View mViewError;
	private MySharedPreferences msp;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.fragment_channel);
		setTitle(R.string.channel);
		showRight(R.drawable.ic_refresh, this);
		showLeftBack(backListener);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		pullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.webview);
		pullRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullRefreshWebView.setOnRefreshListener(this);
		mWebView = pullRefreshWebView.getRefreshableView();
		mViewError = findViewById(R.id.ll_error);
		mViewError.setOnClickListener(this);
		icRight = (ImageView) findViewById(R.id.iv_right);
		// The first lookup starts as soon as the views are bound.
		getIp();
	}

	private void getIp() {
		// Only APN type 1 asks the router; every other value requests the portal bean from the
		// server.
		int apnType = MyUtils.getAPNType(getActivity());
		if (apnType == 1)
			httpGet(mUrl, GET_IP);
		else
			getData();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// msp must exist before the WebView client's video branch writes play-time preferences.
		msp = new MySharedPreferences(getActivity());
		initWbView("http://www.baidu.com");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * GET_IP and GET_LOGIN are passed to httpGet and matched in httpResult and httpSuccess.
	 * mRequestCode identifies the video player in onActivityResult.
	 */
	private final int GET_IP = 1;
	private final int GET_LOGIN = 3;
	private final int GET_VIDEO = 4;
	private final int mRequestCode = 2;
	private final int mmRequestCode = 5;
	/**
	 * The title back button steps the WebView back only when it has history; otherwise it does
	 * nothing.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (mWebView.canGoBack())
				mWebView.goBack();
		}
	};

	private void getData() {
		// Sends the portal request with a signed header and names PortalBean as the parse target.
		MyParamsUtil myParamsUtil = new MyParamsUtil();
		httpGet(Constants.URL_GET_PORTAL_URL, null,
				myParamsUtil.GetSignHttpHeader(), PortalBean.class);
	}

	@Override
	public void httpSuccess(int what, Object result) {
		// Any success first hides the error view and shows the WebView.
		mViewError.setVisibility(View.GONE);
		pullRefreshWebView.setVisibility(View.VISIBLE);
		if (what == GET_IP) {
			String channel = (String) result;
			if (channel.startsWith("<html>")) {
				channel = channel.substring(channel.indexOf("<html>") + 6,
						channel.length() - 8);
				channel = channel.trim();
				Constants.CHANNEL = channel;

				mWebView.loadUrl("http://" + Constants.CHANNEL
						+ "/navigation.html");
				if (UserBean.isLogin())
					getUrlLogin();
			} else
				getData();
		} else if (GET_LOGIN == what) {
			// The login reply is only logged.
			String response = (String) result;
			Log.e("GET_LOGIN", "GET_LOGIN == " + response);
		} else {
			// Every other code is taken as the portal reply and cast to PortalBean.
			PortalBean bean = (PortalBean) result;
			setTitle(bean.getTitle());
			mWebView.loadUrl(bean.getUrl());
		}
	}

	/**
	 * Builds the router login URL from the stored user name, falling back to a fixed number when
	 * none is stored, and sends it as GET_LOGIN.
	 */
	private void getUrlLogin() {
		String strurl;
		MySharedPreferences msp = new MySharedPreferences(getActivity());
		String user = "";
		if (TextUtils.isEmpty(msp.getUser()))
			user = "13800000000";
		else
			user = msp.getUser();
		strurl = "http://" + Constants.CHANNEL
				+ "/goform/wifi_no_auth_login_proc?login_phone_no=" + user
				+ "&login_pwd=" + "123456";
		httpGet(strurl, GET_LOGIN);
	}

	@Override
	public boolean httpResult(int what, Object result) {
		// GET_IP and GET_LOGIN replies are raw strings, so only null counts as a failure.
		if (GET_IP == what) {
			if (result == null)
				httpFailure(what, result);
			else
				httpSuccess(what, result);
		} else if (GET_LOGIN == what) {
			if (result == null)
				httpFailure(what, result);
			else
				httpSuccess(what, result);
		} else if (result == null)
			httpFailure(what, result);
		else if (result.toString().startsWith("{")) {
			// For other codes, a parsed bean is checked by status code. A timed-out session opens
			// the login screen and shows the server message instead of calling httpFailure.
			BaseBean baseBean = (BaseBean) result;
			if (baseBean.isCodeOk())
				httpSuccess(what, result);
			else if (baseBean.isCodeTimerOut()) {
				Intent it = new Intent(getActivity(), LoginActivity.class);
				startActivity(it);
				BaseApp.showToast(getActivity(), baseBean.getStatusInfo());
			} else
				httpFailure(what, result);
		} else {
			// A non-null reply for another code whose text does not start with "{" switches to the
			// error view.
			pullRefreshWebView.setVisibility(View.GONE);
			mViewError.setVisibility(View.VISIBLE);
		}

		return true;
	}

	@Override
	public Object httpHandleResult(String result, Class<?> target) {
		Object object = null;
		// Empty text gives null and non-JSON text is returned as is. JSON is read as a BasisBean
		// envelope whose resultData fills the target type.
		if (TextUtils.isEmpty(result))
			object = null;
		else if (!result.startsWith("{"))
			object = result;
		else {
			try {
				BasisBean basisBean = JSON.parseObject(result, BasisBean.class);
				// A null target yields a bare BaseBean. Empty or missing resultData yields a fresh
				// target instance from its no-arg constructor. The casts below need every target
				// to extend BaseBean.
				if (target == null) {
					object = new BaseBean();
				} else {
					if (basisBean.getResultData() == null
							|| basisBean.getResultData().length() == 0) {
						object = target.newInstance();
					} else {
						object = JSON.parseObject(basisBean.getResultData(),
								target);
					}
				}
				((BaseBean) object).setStatusCode(basisBean.getStatusCode());
				((BaseBean) object).setStatusInfo(basisBean.getStatusInfo());
				((BaseBean) object).setResultData(basisBean.getResultData());
			} catch (Exception e) {
				// Any parse or instantiation error makes the result null, which httpResult routes
				// to httpFailure.
				e.printStackTrace();
				object = null;
			}
		}
		return object;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWbView(String url) {
		// Network images stay blocked until a page finishes, when onPageFinished unblocks them.
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓冲模式
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setBlockNetworkImage(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the refresh indicator completes and the bar hides; lower values only
				// update the bar.
				if (newProgress == 100) {
					pullRefreshWebView.onRefreshComplete();
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setProgress(newProgress);
				}
			}

			public void onShowCustomView(View view,
					WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.e(TAG, "url == " + url);
				if (url.contains("mp4")) {
					Intent intent = new Intent(getActivity(),
							PlayWebview.class);
					intent.putExtra("url", "" + url);
					msp.putBoolean("webviewPlaytimeisplay", false);
					msp.putInt("webviewPlaytime", 0);
					startActivityForResult(intent, mRequestCode);
				} else if (url.contains("apk"))
					IntentUtils.ViewUrl(getActivity(), url);
				else
					view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error hides the WebView and progress bar and shows the error view, whose
				// tap calls getIp.
				mViewError.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 页面加载开始的时调用
				super.onPageStarted(view, url, favicon);
				mViewError.setVisibility(View.GONE);
				// INVISIBLE, not GONE, marks a page in progress. onPageFinished reveals only that
				// state, so a view set to GONE by onReceivedError stays hidden.
				mWebView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 页面加载完成的时候调用
				super.onPageFinished(view, url);
				if (mWebView.getVisibility() == View.INVISIBLE) {
					mWebView.setVisibility(View.VISIBLE);
				}
				mWebView.getSettings().setBlockNetworkImage(false);
			}

		});

	}

	class MyJavaScriptInterface {

		@JavascriptInterface
		public void showHTML(String html) {
		}
	}

	/**
	 * Called from HomeActivity's back handling; returns true only when a history step was taken.
	 */
	public boolean goBack() {
		boolean went = false;
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			went = true;
		}
		return went;
	}

	@Override
	public void httpFailure(int what, Object result) {
		showNetError(this);
		Log.e("httpFailure", "what == " + what);
	}

	@Override
	public void httpError(int what, Throwable e) {
		// A failed router lookup falls back to the portal request, and the error view stays up
		// until a success hides it.
		if (what == GET_IP)
			getData();
		Log.e("httpError", "what == " + what);
		pullRefreshWebView.setVisibility(View.GONE);
		mViewError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The WebView is paused and resumed along with the fragment.
		mWebView.onPause();
		Log.e("onPause", "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
		Log.e("onResume", "onResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// The refresh icon spins and re-runs getIp; a tap on the error view retries the same way.
		switch (view.getId()) {
		case R.id.iv_right:
			Animation operatingAnim = AnimationUtils.loadAnimation(
					getActivity(), R.anim.rotate);
			icRight.startAnimation(operatingAnim);
			getIp();
			break;
		case R.id.ll_error:
			getIp();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the video player re-runs initData, which recreates msp and reinstalls the
		// WebView settings and clients.
		if (requestCode == mRequestCode) {
			initData(null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// Asks the router directly, without getIp's network type check.
		httpGet(mUrl, GET_IP);
	}

}
