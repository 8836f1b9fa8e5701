/*
 * Resolves a named cache subdirectory and creates it, preferring the external cache while storage
 * is mounted.
 */
package com.belvebex.library.basis.gadget;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录
 */
public class FileDirHandler {

	/**
	 * 获取缓存目录下的子目录并创建：存储卡可用时用外部缓存目录，否则用内部缓存目录
	 */
	public static File getCacheDir(Context context, String subDir) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even while storage is mounted, so the internal cache
		// is the fallback.
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		File dir = new File(cacheDir, subDir);
		// The mkdirs result is ignored, so the File comes back whether or not the directory
		// exists.
		dir.mkdirs();
		return dir;
	}
}
