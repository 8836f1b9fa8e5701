/*
 * Keeps the device's latest position together with its address and city. startDefault takes the
 * freshest cached fix and asks each enabled provider for one new fix. Every fix goes through
 * resolve, which reverse-geocodes it and only then stores it and calls the listener. The stored
 * location, address and city therefore change together, and getLatitude stays 0 until the first
 * lookup returns, even when a fix exists.
 */
package com.oblemex.wifi.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 定位：位置来自系统的LocationManager，地址和城市来自地图的反地理编码（GeoCoder）。
 * 每次得到位置并查过地址后在主线程通知监听。
 */
public class LocationUtil {

	private static LocationUtil mInstance;

	private Context mContext;
	private LocationManager mLocationManager;
	private OnNotifyListener mOnNotifyListener;

	private Location mLocation;
	private String mAddress = "";
	private String mCity = "";

	private LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			resolve(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private LocationUtil(Context context) {
		mContext = context;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 每个Application一个
	 */
	public static LocationUtil getInstance(Context context) {
		// A different application context replaces the instance, which drops its listener and
		// stored fix.
		if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
			mInstance = new LocationUtil(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * 定位一次：先用最新的已知位置，再向每个开着的定位源要一次新位置
	 */
	@SuppressWarnings("deprecation")
	public void startDefault() {
		try {
			// Removing the listener first keeps repeated calls from stacking pending requests on
			// it.
			mLocationManager.removeUpdates(mLocationListener);
			Location last = null;
			for (String provider : mLocationManager.getProviders(true)) {
				Location location = mLocationManager.getLastKnownLocation(provider);
				// Keeps the newest cached fix by time, so of fixes stamped 100 and 200 the one at
				// 200 wins.
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
				// Updates arrive on the main looper, so resolve and the listener run there. With
				// two enabled providers, one call can resolve up to three fixes.
				mLocationManager.requestSingleUpdate(provider, mLocationListener, Looper.getMainLooper());
			}
			if (last != null) {
				resolve(last);
			}
		} catch (SecurityException e) {
			// 没有定位权限就不定位
		}
	}

	/**
	 * 经地图的地理编码查位置的地址和城市，结果回到主线程时保存并通知；查不到时地址为""
	 */
	private void resolve(final Location location) {
		// Each fix gets its own GeoCoder, which is destroyed once its result arrives, so lookups
		// in flight never share one.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				boolean found = result.error == SearchResult.ERRORNO.NO_ERROR;
				// Results are stored in the order their lookups finish, so an older fix can
				// overwrite a newer one.
				mLocation = location;
				// On failure the location is still kept with an empty address and city, and the
				// listener is still notified.
				mAddress = found ? result.getAddress() : "";
				mCity = found ? result.getAddressDetail().city : "";
				geoCoder.destroy();
				if (mOnNotifyListener != null) {
					mOnNotifyListener.onNotify();
				}
			}
		});
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(),
				location.getLongitude())));
	}

	public void setmOnNotifyListener(OnNotifyListener onNotifyListener) {
		mOnNotifyListener = onNotifyListener;
	}

	/**
	 * 最近一次定位的位置；还没有定位时为null
	 */
	public Location getBdLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getCity() {
		return mCity;
	}

	/**
	 * 纬度，还没有定位时为0
	 */
	public double getLatitude() {
		return mLocation == null ? 0 : mLocation.getLatitude();
	}

	public double getLongitude() {
		return mLocation == null ? 0 : mLocation.getLongitude();
	}

	public interface OnNotifyListener {
		void onNotify();
	}
}
