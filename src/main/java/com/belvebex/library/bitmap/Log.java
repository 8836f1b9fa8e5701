/*
 * Forwards to android.util.Log at info level only while isDebug is true; otherwise every call does
 * nothing.
 */
package com.belvebex.library.bitmap;

/**
 * 图片加载日志，仅调试模式输出
 */
public class Log {

	/** 是否调试模式，由BitmapHandler.configDebug设置 **/
	public static boolean isDebug = false;

	public static void i(String tag, String msg) {
		if (isDebug) android.util.Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (isDebug) android.util.Log.i(tag, msg, tr);
	}
}
