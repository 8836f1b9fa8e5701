/*
 * Stand-in for the map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode): an address lookup's answer.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	LatLng mLocation;
	String mAddress;

	public LatLng getLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}
}
