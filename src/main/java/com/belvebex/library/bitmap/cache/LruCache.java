/*
 * Thin subclass of the platform LruCache that adds only a max-size constructor.
 */
package com.belvebex.library.bitmap.cache;

/**
 * 最近最少使用缓存，容量按sizeOf计量；沿用系统LruCache的实现
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}
}
