/*
 * Stand-in for the map SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode): a point lookup's answer.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	/**
	 * Holds only the city here; the map SDK's also has province, district and street.
	 */
	public static class AddressComponent {
		public String city;
	}

	LatLng mLocation;
	String mAddress;
	AddressComponent mAddressDetail;

	public LatLng getLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}

	public AddressComponent getAddressDetail() {
		return mAddressDetail;
	}
}
