/*
 * Wraps one private SharedPreferences file named by NAME. Its typed getters fall back to "", false
 * or a caller-given default, and its setters write each value synchronously with commit. The named
 * helpers tie the login screen's account, password, auto-login and remember flags to fixed keys.
 */
package com.oblemex.wifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置
 */
public class MySharedPreferences {

	private static final String NAME = "oblemex_wifi";
	/**
	 * 登录页记住的账号和密码（明文）就保存在这两个键下，getUser()/getPassword()读它们，开机自动登录才能取到。
	 */
	private static final String USER = "zhanghao";
	private static final String PASSWORD = "mima";
	private static final String AUTO_LOGIN = "autoLogin";
	private static final String IS_LOCUS = "isLocus";

	private SharedPreferences mSp;

	public MySharedPreferences(Context context) {
		mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有时为""
	 */
	public String getString(String key) {
		return mSp.getString(key, "");
	}

	public void putString(String key, String value) {
		// commit blocks until the value is written. Each put is its own edit, so several puts in a
		// row mean several separate writes.
		mSp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return mSp.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		mSp.edit().putBoolean(key, value).commit();
	}

	/**
	 * Unlike the other getters, this one lets the caller choose the default.
	 */
	public int getInt(String key, int defValue) {
		return mSp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		mSp.edit().putInt(key, value).commit();
	}

	public String getUser() {
		return getString(USER);
	}

	public void putUser(String user) {
		putString(USER, user);
	}

	public String getPassword() {
		return getString(PASSWORD);
	}

	public void putPassword(String password) {
		putString(PASSWORD, password);
	}

	public boolean getAutoLogin() {
		return getBoolean(AUTO_LOGIN);
	}

	public void putAutoLogin(boolean autoLogin) {
		putBoolean(AUTO_LOGIN, autoLogin);
	}

	/**
	 * 是否记住密码
	 */
	public boolean getIsLocus() {
		return getBoolean(IS_LOCUS);
	}

	public void putIsLocus(boolean isLocus) {
		putBoolean(IS_LOCUS, isLocus);
	}
}
