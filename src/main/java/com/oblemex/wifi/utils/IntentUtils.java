/*
 * Static helpers that start or query other components: viewing a link, sending a broadcast by
 * action, checking whether this app has a running task, and launching another app by package name.
 */
package com.oblemex.wifi.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Intent工具
 */
public class IntentUtils {

	/**
	 * 用浏览器等打开链接
	 */
	public static void ViewUrl(Context context, String url) {
		// Throws ActivityNotFoundException if nothing can show the address. No new-task flag is
		// set, so an activity context is needed.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 发送广播
	 */
	public static void sendBrocastAction(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}

	/**
	 * 判断本程序是否在运行：有本程序的任务栈即为运行；onlyTop为true时须在最前
	 */
	@SuppressWarnings("deprecation")
	public static boolean checkAppRunning(Context context, boolean onlyTop) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// With onlyTop, only the front task is fetched; otherwise up to 100 tasks are scanned.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(onlyTop ? 1 : 100);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.topActivity != null
						&& context.getPackageName().equals(task.topActivity.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 按包名启动程序
	 */
	public static void openAppByPacagename(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// The intent is null when the package is not installed or has no launcher activity, and
		// then nothing starts.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
