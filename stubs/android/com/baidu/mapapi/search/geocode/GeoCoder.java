/*
 * Stand-in for the map SDK's GeoCoder (com.baidu.mapapi.search.geocode), whose online search is not
 * served here. It answers from a small table of places kept below: an address lookup finds the
 * place of that city whose address holds the text (or is held by it); a point lookup answers with
 * the given point and the nearest place's address ("附近" when farther than 100 m), or not found
 * when no place lies within 30 km. Answers reach the listener later, on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {

	/** city, address, latitude, longitude */
	private static final Object[][] PLACES = {
			{ "昭通市", "昭阳区人民政府", 27.3384, 103.7172 },
			{ "昭通市", "昭阳区望海公园", 27.3502, 103.7058 },
			{ "昭通市", "昭阳区昭通汽车客运站", 27.3428, 103.7302 },
			{ "昭通市", "昭阳区昭通火车站", 27.3139, 103.7312 },
			{ "昭通市", "昭阳区昭通学院", 27.3198, 103.6968 } };

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;
	private boolean mDestroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (mDestroyed) {
			return false;
		}
		final GeoCodeResult result = new GeoCodeResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		String text = option.mAddress == null ? "" : option.mAddress.trim();
		for (Object[] place : PLACES) {
			String address = (String) place[1];
			if (sameCity((String) place[0], option.mCity) && text.length() > 0
					&& (address.contains(text) || text.contains(address))) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.mLocation = new LatLng((Double) place[2], (Double) place[3]);
				result.mAddress = place[0] + address;
				break;
			}
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (mDestroyed) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		double nearest = 30000;
		for (Object[] place : PLACES) {
			double d = DistanceUtil.getDistance(option.mLocation,
					new LatLng((Double) place[2], (Double) place[3]));
			if (d <= nearest) {
				nearest = d;
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.mLocation = option.mLocation;
				result.mAddress = place[0] + (String) place[1] + (d > 100 ? "附近" : "");
				result.mAddressDetail = new ReverseGeoCodeResult.AddressComponent();
				result.mAddressDetail.city = (String) place[0];
			}
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mDestroyed = true;
		mListener = null;
	}

	private static boolean sameCity(String city, String asked) {
		if (asked == null) {
			return false;
		}
		asked = asked.trim();
		return asked.length() > 0 && (city.startsWith(asked) || asked.startsWith(city));
	}
}
