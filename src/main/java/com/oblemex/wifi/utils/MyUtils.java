/*
 * Static helpers that add the fixed headers to a shared HttpHandler, check phone, email and
 * password input, read the current network type and format distances.
 */
package com.oblemex.wifi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;

/**
 * 工具类
 */
public class MyUtils {

	/**
	 * 设置每个请求都带的默认请求头：只放不变的值。token随登录改变，由MyParamsUtil.GetSignHttpHeader()每次带上
	 * （默认头会覆盖同名的请求头）。
	 */
	public static void SetHeader(HttpHandler httpHandler) {
		HttpHeader header = httpHandler.getHeader();
		header.addHeader("SourceId", Constants.HTTP_SOURCEID);
		header.addHeader("AuthKey", Constants.HTTP_AUTHKEY);
		header.addHeader("version", BaseApp.mVersionName);
		// When BaseApp.IMEI is null, the imei header is left out rather than sent empty.
		if (BaseApp.IMEI != null) {
			header.addHeader("imei", BaseApp.IMEI);
		}
	}

	/**
	 * 是否为手机号：1开头的11位数字，第二位3-9
	 */
	public static boolean isMobileNO(String mobile) {
		// matches needs the whole string to fit, so "13800138000" passes while "12800138000" or a
		// 12-digit number fails. A null mobile throws.
		return mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * 是否为电子邮箱
	 */
	public static boolean checkEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 密码长度是否为6至12位
	 */
	public static boolean checkPasswordLength(String password) {
		// Counts UTF-16 chars, so lengths 6 and 12 pass and 5 and 13 fail. A null password throws.
		return password.length() >= 6 && password.length() <= 12;
	}

	/**
	 * 当前网络类型：-1没有网络，1 WIFI，2 手机网络
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Any connected type other than Wi-Fi, such as Ethernet, counts as 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * 距离文字：不到1000米为"850m"，否则"1.2km"
	 */
	public static String getDistance(int meters) {
		if (meters < 1000) {
			return meters + "m";
		}
		// Rounds to tenths: 1234 gives 12.34, which rounds to 12 and becomes "1.2km". 1000 gives
		// "1.0km".
		return Math.round(meters / 100.0) / 10.0 + "km";
	}
}
