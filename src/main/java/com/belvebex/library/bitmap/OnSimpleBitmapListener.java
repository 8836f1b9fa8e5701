/*
 * Default listener that puts the given drawable on the view at start, success and failure.
 */
package com.belvebex.library.bitmap;

import android.graphics.drawable.Drawable;

import com.belvebex.library.bitmap.view.DisplayView;

/**
 * 简单实现图片事件
 * 
 */
public class OnSimpleBitmapListener implements OnBitmapListener{
	
	@Override
	public void onStart(DisplayView displayView, Drawable drawable) {
		displayView.setImageDrawable(drawable);
	}

	/**
	 * Progress and cancel leave the view unchanged.
	 */
	@Override
	public void onProgress(DisplayView displayView, long total, long current) {}

	@Override
	public void onSuccess(DisplayView displayView, Drawable drawable) {
		displayView.setImageDrawable(drawable);
	}

	@Override
	public void onCancelled(DisplayView displayView) {}

	@Override
	public void onFailure(DisplayView displayView, Drawable drawable) {
		displayView.setImageDrawable(drawable);
	}

}
