/*
 * Starts a sign-in on one of three platforms through SocialSignIn and hands the returned open id
 * to the listener set with setListener. The three public login methods differ only in the platform
 * name they pass to login.
 */
package com.oblemex.wifi.utils;

import android.app.Activity;

import social.SocialSignIn;

/**
 * 第三方登录（微博、QQ、微信），经登录服务的替身（stubs/android/social）。
 * 登录结果稍后在主线程回调，调用方在xxxlogin()之后才设定type。
 */
public class LoginUtil {

	private Activity mActivity;
	private OnLoginCompleteListener mListener;

	public LoginUtil(Activity activity) {
		mActivity = activity;
	}

	public void setListener(OnLoginCompleteListener listener) {
		mListener = listener;
	}

	public void sinalogin() {
		login("weibo");
	}

	public void qqlogin() {
		login("qq");
	}

	public void weixinlogin() {
		login("weixin");
	}

	private void login(String platform) {
		SocialSignIn.signIn(mActivity, platform, new SocialSignIn.Callback() {
			@Override
			public void onSignIn(String openId) {
				// There is no null check here, so setListener must have been called before the
				// sign-in answers.
				mListener.onComplete(openId);
			}
		});
	}

	public interface OnLoginCompleteListener {
		/**
		 * @param uid 该平台的open id
		 */
		void onComplete(String uid);
	}
}
