package com.belvebex.library.bitmap;

import android.graphics.drawable.Drawable;

import com.belvebex.library.bitmap.view.DisplayView;

/**
 * 图片加载事件，均在主线程回调
 */
public interface OnBitmapListener {

	/** 开始加载，drawable为加载中图片 **/
	public void onStart(DisplayView displayView, Drawable drawable);

	/** 加载进度 **/
	public void onProgress(DisplayView displayView, long total, long current);

	/** 加载成功 **/
	public void onSuccess(DisplayView displayView, Drawable drawable);

	/** 加载取消 **/
	public void onCancelled(DisplayView displayView);

	/** 加载失败，drawable为失败图片 **/
	public void onFailure(DisplayView displayView, Drawable drawable);
}
