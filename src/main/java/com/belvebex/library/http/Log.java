package com.belvebex.library.http;

/**
 * The http package's log. Writes to android.util.Log only while isDebug is set
 * (HttpHandler.configDebug).
 */
public class Log {

    public static boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isDebug) android.util.Log.e(tag, msg, t);
    }
}
