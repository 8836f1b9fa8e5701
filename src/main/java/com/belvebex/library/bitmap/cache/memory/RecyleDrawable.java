/*
 * Wraps a BitmapDrawable with its bitmap's byte size, fixed at construction. Below Honeycomb it
 * keeps only a soft reference, so getDrawable can return null after garbage collection; from
 * Honeycomb on it keeps a strong reference until remove.
 */
package com.belvebex.library.bitmap.cache.memory;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import java.lang.ref.SoftReference;

/**
 * 回收Drawable信息
 * 
 */
public class RecyleDrawable {

	private int mSize;
	private BitmapDrawable mDrawable;
	private SoftReference<BitmapDrawable> mSoftDrawable;

	public RecyleDrawable(BitmapDrawable drawable) {
		this.mSize = getBitmapSize(drawable.getBitmap());
		if (!hasHoneycomb()) {
			mSoftDrawable = new SoftReference<BitmapDrawable>(drawable);
		} else {
			this.mDrawable = drawable;
		}
	}

	public BitmapDrawable getDrawable() {
		if (mDrawable != null) {
			return mDrawable;
		} else if (mSoftDrawable != null) {
			return mSoftDrawable.get();
		}
		return null;
	}

	public int size() {
		return mSize;
	}

	public void remove() {
		mDrawable = null;
		if (mSoftDrawable != null) {
			mSoftDrawable.clear();
		}
	}

	@SuppressLint("NewApi")
	private static int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= 12) {
			return bitmap.getByteCount();
		} else {
			// Without getByteCount, bytes per row times rows gives the count, e.g. 400 row bytes
			// and 300 rows give 120000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}

	private static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

}
