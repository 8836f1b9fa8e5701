/*
 * Stand-in for the map SDK's BaiduMap (com.baidu.mapapi.map), whose map engine is not served for the
 * JVM. It keeps the map's state in memory: its markers in the order added, the info window shown,
 * the centre and the zoom, and the listeners that its MapView calls on taps and marker drags.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	private final View mView;
	final List<Marker> mMarkers = new ArrayList<Marker>();
	InfoWindow mInfoWindow;
	private LatLng mTarget = new LatLng(0, 0);
	private float mZoom = 12;
	OnMapClickListener mMapClickListener;
	OnMarkerClickListener mMarkerClickListener;
	OnMarkerDragListener mMarkerDragListener;

	BaiduMap(View view) {
		mView = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.mTarget != null) {
			mTarget = update.mTarget;
		}
		if (update.mZoom != null) {
			mZoom = update.mZoom;
		}
		changed();
	}

	public MapStatus getMapStatus() {
		return new MapStatus(mTarget, mZoom);
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		mMarkers.add(marker);
		changed();
		return marker;
	}

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(mMarkers);
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		mInfoWindow = infoWindow;
		changed();
	}

	public InfoWindow getInfoWindow() {
		return mInfoWindow;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		mMarkers.clear();
		mInfoWindow = null;
		changed();
	}

	/** The stand-in has no location layer of its own, so there is nothing to show or hide. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		mMarkerDragListener = listener;
	}

	void changed() {
		mView.invalidate();
	}
}
