/*
 * Lets the user pick a location on a map and returns its coordinates and address text to the
 * calling activity. initData reads the starting address, city, lat and lng from the intent extras,
 * places one draggable marker there and centres the map at zoom 18; it relies on mBaiduMap and
 * mEditLocation being set in initViews. Tapping the map or dragging the marker moves the point and
 * starts reverse geocoding, and the callback fills the text box and updates lat, lng and address.
 * The search button geocodes the typed text within the city, and the confirm button returns lat,
 * lng and the trimmed text through setResult.
 */
package com.oblemex.wifi.person.merchant.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerDragListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;

@SuppressWarnings("deprecation")
public class MapActivity extends BaseActivity implements OnClickListener,
		OnGetGeoCoderResultListener {

	private MapView mapView;
	private BaiduMap mBaiduMap;
	private Marker mMarker;
	// 地理编码检索模块
	private GeoCoder mGeoSearch;
	private EditText mEditLocation;

	/**
	 * Last point chosen by a tap, a drag or a forward geocode; it only moves the marker and map
	 * and serves as the query, while the returned lat and lng change only when a geocode succeeds.
	 */
	private LatLng currentPt;
	private String currentCity;

	BitmapDescriptor mIconEnd = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_end);

	/**
	 * address, lat and lng start from the intent extras and are overwritten only by successful
	 * geocode callbacks, so a tap whose reverse lookup fails leaves the old coordinates to be
	 * returned.
	 */
	private String address;
	private double lat;
	private double lng;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_map);
		setTitle(R.string.map);
		showLeftBack();
		TextView rightTv = (TextView) findViewById(R.id.tv_right_bar);
		rightTv.setOnClickListener(this);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText("确定");
		mEditLocation = (EditText) findViewById(R.id.edit_location);
		findViewById(R.id.btn_search).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		mBaiduMap = mapView.getMap();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		Bundle bundle = intent.getExtras();
		address = bundle.getString("address");
		currentCity = bundle.getString("city");
		
		lat = bundle.getDouble("lat");
		lng = bundle.getDouble("lng");
		
		
		mGeoSearch = GeoCoder.newInstance();
		mGeoSearch.setOnGetGeoCodeResultListener(this);

		// Zoom is set first; the later newLatLng update only recentres and keeps this zoom level.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);

		mEditLocation.setText(address);

		LatLng ll = new LatLng(lat, lng);
		MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(mIconEnd)
				.draggable(true);
		// addOverlay returns a general overlay; the cast holds because the options are
		// MarkerOptions.
		mMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));

		mBaiduMap.setOnMapClickListener(mapClickListener);
		mBaiduMap.setOnMarkerDragListener(markerDragListener);
	}

	private OnMarkerDragListener markerDragListener = new OnMarkerDragListener() {

		@Override
		public void onMarkerDragStart(Marker marker) {
		}

		@Override
		public void onMarkerDragEnd(Marker marker) {
			// The marker is already at its new place after a drag, so only the map is recentred
			// before the lookup.
			currentPt = marker.getPosition();
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(currentPt));
			mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(currentPt));
		}

		@Override
		public void onMarkerDrag(Marker marker) {
		}
	};

	private OnMapClickListener mapClickListener = new OnMapClickListener() {

		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			return false;
		}

		@Override
		public void onMapClick(LatLng latlng) {
			currentPt = latlng;
			// A tap does not move the marker by itself, so it is moved here to the tapped point.
			mMarker.setPosition(currentPt);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(currentPt));
			
			mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(currentPt));
		}

	};

	@Override
	public void onClick(View view) {
		// Read before branching so confirm and search both use the trimmed text.
		address = mEditLocation.getText().toString().trim();
		if (view.getId() == R.id.tv_right_bar) {
			if (TextUtils.isEmpty(address)) {
				BaseApp.showToast(this, "请输入商户地址");
				return;
			}
			Intent intent = new Intent();
			// These are the coordinates from the last successful geocode, which may differ from
			// the marker if the last lookup failed.
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("address", address);
			Log.e("lat", "lat == " + lat);
			Log.e("lng", "lng == " + lng);
			Log.e("address", "address == " + address);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// With an empty city or empty text the search does nothing and shows no message.
			if(!TextUtils.isEmpty(currentCity) && !TextUtils.isEmpty(address)){
				mGeoSearch.geocode(new GeoCodeOption().city(currentCity).address(address));
			}
		}
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mBaiduMap.setMyLocationEnabled(false);
		// Releases the geocoder before the map view is destroyed.
		mGeoSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On failure only a toast is shown; marker, lat, lng and address keep their previous
		// values.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			BaseApp.showToast(this, "解析失败");
			return;
		}
		LatLng ll = result.getLocation();
		// A successful result with no location changes nothing.
		if(ll != null){
			currentPt = result.getLocation();
			mMarker.setPosition(currentPt);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(currentPt));
			lat = result.getLocation().latitude;
			lng = result.getLocation().longitude;
			address = result.getAddress();
			
		}
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			BaseApp.showToast(this, "解析失败");
			return;
		}
		// Replaces whatever the user typed, so confirm returns this address unless the text is
		// edited again.
		mEditLocation.setText(result.getAddress());
		
		lat = result.getLocation().latitude;
		lng = result.getLocation().longitude;
		address = result.getAddress();
		
	}
}
