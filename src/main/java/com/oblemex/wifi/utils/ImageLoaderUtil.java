/*
 * Wraps the library's BitmapHandler in one shared instance. The first getInstance builds the
 * handler with its disk cache at BaseApp.imageCache. Every display call wraps the view and address
 * in a DisplayView with a placeholder and hands it to the handler. The ordinary and avatar methods
 * differ only in their placeholder, and within each pair the net and file methods make the same
 * call.
 */
package com.oblemex.wifi.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.belvebex.library.bitmap.BitmapConfig;
import com.belvebex.library.bitmap.BitmapHandler;
import com.belvebex.library.bitmap.view.DisplayView;

/**
 * 图片加载：经库的BitmapHandler，磁盘缓存在BaseApp.imageCache
 */
public class ImageLoaderUtil {

	private static ImageLoaderUtil mInstance;

	private BitmapHandler mBitmapHandler;

	private ImageLoaderUtil(Context context) {
		mBitmapHandler = BitmapHandler.create();
		// BaseApp.imageCache must already be set, because it is read only once, here.
		mBitmapHandler.initBitmapConfig(new BitmapConfig(context).setCachePath(BaseApp.imageCache));
	}

	public static ImageLoaderUtil getInstance(Context context) {
		if (mInstance == null) {
			// The application context is kept so the shared instance does not hold on to an
			// activity.
			mInstance = new ImageLoaderUtil(context.getApplicationContext());
		}
		return mInstance;
	}

	public void displayNetImage(ImageView view, String url) {
		display(view, url, R.drawable.bg_detault);
	}

	public void displayFileImage(ImageView view, String path) {
		display(view, path, R.drawable.bg_detault);
	}

	/**
	 * 头像（默认图同PersonFragment的ic_person_omg）
	 */
	public void displayUserNetImage(ImageView view, String url) {
		display(view, url, R.drawable.ic_person_omg);
	}

	public void displayUserFileImage(ImageView view, String path) {
		display(view, path, R.drawable.ic_person_omg);
	}

	/**
	 * 图片在缓存目录BaseApp.imageCache下的文件名
	 */
	public String getCacheFilePath(String url) {
		return new DisplayView(url).getDiskCacheKey();
	}

	/**
	 * 加载中和加载失败都显示默认图
	 */
	private void display(ImageView view, String url, int defaultResId) {
		DisplayView displayView = new DisplayView(view, url);
		Drawable drawable = view.getResources().getDrawable(defaultResId);
		displayView.setLoadingDrawable(drawable);
		displayView.setFailureDrawable(drawable);
		mBitmapHandler.loadBitmap(displayView);
	}
}
