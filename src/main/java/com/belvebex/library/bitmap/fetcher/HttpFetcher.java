/*
 * Opens an HTTP connection to the URL and returns its body stream with the declared content
 * length, which is -1 when the server sends none. Connecting and reading each wait up to 30
 * seconds; failures are logged and give null.
 */
package com.belvebex.library.bitmap.fetcher;

import com.belvebex.library.bitmap.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher implements BitmapFetcher {

	private static final String TAG = HttpFetcher.class.getName();

	@Override
	public ContentInputStream getBitmapStream(String imageUrl) {
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setReadTimeout(30000);
			urlConnection.setConnectTimeout(30000);
			urlConnection.setDoInput(true);
			return new ContentInputStream(urlConnection.getInputStream(), urlConnection.getContentLength());
		} catch (Exception e) {
			Log.i(TAG, "getBitmapStream # 网络获取图片失败", e);
		}
		return null;
	}

}
