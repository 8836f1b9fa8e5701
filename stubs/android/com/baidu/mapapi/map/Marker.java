/*
 * Stand-in for the map SDK's Marker (com.baidu.mapapi.map): a point shown on a BaiduMap.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {

	private final BaiduMap mMap;
	private LatLng mPosition;
	final BitmapDescriptor mIcon;
	final boolean mDraggable;

	Marker(BaiduMap map, MarkerOptions options) {
		mMap = map;
		mPosition = options.mPosition;
		mIcon = options.mIcon;
		mDraggable = options.mDraggable;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setPosition(LatLng position) {
		mPosition = position;
		mMap.changed();
	}
}
