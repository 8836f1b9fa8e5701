package com.belvebex.library.bitmap.fetcher;

/**
 * 按地址获取图片数据流
 */
public interface BitmapFetcher {

	/** 获取图片数据流，失败返回null **/
	public ContentInputStream getBitmapStream(String url);
}
