/*
 * Holds decoded bitmaps in memory under string keys, bounded by total bitmap bytes rather than
 * entry count. Each value is a RecyleDrawable whose byte size is returned from sizeOf, and whose
 * reference is dropped through valueRemove when entryRemoved reports it gone. put, get, remove and
 * evictAll are synchronized on this object.
 */
package com.belvebex.library.bitmap.cache.memory;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.belvebex.library.bitmap.cache.LruCache;

public class LruMemoryCache implements MemoryCache {

	// 引用硬存型缓存
	private final LruCache<String, RecyleDrawable> mDrawableCache;

	/**
	 * 创建一个硬存的缓存
	 * 
	 * @param size
	 *            最大缓存的量
	 */
	public LruMemoryCache(int size) {
		mDrawableCache = new LruCache<String, RecyleDrawable>(size) {
			/**
			 * 自定义处理缓存清理的方式
			 */
			@Override
			protected void entryRemoved(boolean evicted, String key, RecyleDrawable oldValue, RecyleDrawable newValue) {
				LruMemoryCache.this.valueRemove(oldValue);
			}

			/**
			 * 自定义图片大小的算法
			 */
			@Override
			protected int sizeOf(String key, RecyleDrawable value) {
				return LruMemoryCache.this.valueSize(value);
			}
		};
	}

	@Override
	public synchronized void put(String key, RecyleDrawable drawable) {
		mDrawableCache.put(key, drawable);
	}

	@Override
	public synchronized Drawable get(String key) {
		RecyleDrawable recyleDrawable = mDrawableCache.get(key);
		BitmapDrawable drawable = null;
		if (recyleDrawable == null) {
			drawable = null;
		} else {
			drawable = recyleDrawable.getDrawable();
			// A RecyleDrawable holding only a soft reference can lose its drawable; the stale
			// entry is removed and null returned, as for a miss.
			if (drawable == null) {
				mDrawableCache.remove(key);
			}
		}
		return drawable;
	}

	@Override
	public synchronized void remove(String key) {
		mDrawableCache.remove(key);
	}

	@Override
	public synchronized void evictAll() {
		mDrawableCache.evictAll();
	}

	@Override
	public int valueSize(RecyleDrawable drawable) {
		return drawable.size();
	}

	@Override
	public void valueRemove(RecyleDrawable drawable) {
		drawable.remove();
	}
}
