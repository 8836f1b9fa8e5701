/*
 * Static helpers for URL-encoding a value, hiding the soft keyboard and checking for a Wi-Fi
 * connection; none of them keeps state.
 */
package com.oblemex.wifi.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 常用工具
 */
public class CommonUtils {

	/**
	 * URL编码（UTF-8），null为""
	 */
	public static String encode(String str) {
		if (str == null) {
			return "";
		}
		try {
			// Spaces become "+", so "a b&c" encodes to "a+b%26c".
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this fallback to the raw string is only reached in
			// theory.
			return str;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public static void HideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused there is no window token to pass, so the keyboard is left as it is.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * WIFI是否已连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// The info is null on devices without Wi-Fi, which reads as not connected.
		return info != null && info.isConnected();
	}
}
