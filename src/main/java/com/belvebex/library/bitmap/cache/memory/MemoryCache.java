/*
 * Contract for a keyed in-memory drawable cache, with hooks that size each RecyleDrawable and
 * release it on removal.
 */
package com.belvebex.library.bitmap.cache.memory;

import android.graphics.drawable.Drawable;

public interface MemoryCache {

	public void put(String key, RecyleDrawable drawable);

	public Drawable get(String key);

	public void remove(String key);

	public void evictAll();

	public int valueSize(RecyleDrawable drawable);

	public void valueRemove(RecyleDrawable drawable);
}
