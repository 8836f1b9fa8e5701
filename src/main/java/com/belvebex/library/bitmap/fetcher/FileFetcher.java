/*
 * Opens a local path as a stream paired with the file's byte length; a failure, such as a missing
 * file, is logged and gives null.
 */
package com.belvebex.library.bitmap.fetcher;

import com.belvebex.library.bitmap.Log;

import java.io.File;
import java.io.FileInputStream;

public class FileFetcher implements BitmapFetcher {

	private static final String TAG = FileFetcher.class.getName();

	@Override
	public ContentInputStream getBitmapStream(String imageUrl) {
		try {
			File file = new File(imageUrl);
			return new ContentInputStream(new FileInputStream(file), file.length());
		} catch (Exception e) {
			Log.i(TAG, "getBitmapStream # 获取本地文件失败", e);
		}
		return null;
	}

}
