/*
 * Opens a page in an in-app browser. startWebActivity passes the title and address as extras.
 * initData shows the title, enables JavaScript and loads the address, while the two clients keep
 * link taps inside the view and drive the progress bar. Back walks the view's history before
 * closing the screen.
 */
package com.oblemex.wifi.common.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;

/**
 * Shows a web page under a title bar. Links open in the same view, and back goes back through
 * the page history first.
 */
public class WebActivity extends BaseActivity {

	public static void startWebActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// The push receiver passes a receiver context, which can only start a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private WebView mWebView;
	private ProgressBar mProgressBar;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_web);
		showLeftBack();
		mWebView = (WebView) findViewById(R.id.webView);
		mProgressBar = (ProgressBar) findViewById(R.id.pb);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every link in this view instead
				// of handing it to an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar hides only at 100, so it shows again as soon as a later page starts
				// loading.
				mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
