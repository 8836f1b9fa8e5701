/*
 * Reads the app's own versionCode from the package manager.
 */
package com.oblemex.wifi.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统参数
 */
public class SystemParamsUtils {

	/**
	 * 已安装版本的versionCode；查不到时为0
	 */
	public static int getAPPVersonCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returning 0 lets callers compare versions without handling the exception.
			return 0;
		}
	}
}
