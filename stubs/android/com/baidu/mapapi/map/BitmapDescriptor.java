/*
 * Stand-in for the map SDK's BitmapDescriptor (com.baidu.mapapi.map): a marker icon, kept as its
 * drawable resource id so that it can be made before any Context exists.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int mResId;

	BitmapDescriptor(int resId) {
		mResId = resId;
	}

	/** Holds no bitmap, so there is nothing to free. */
	public void recycle() {
	}
}
