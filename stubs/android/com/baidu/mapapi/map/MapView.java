/*
 * Stand-in for the map SDK's MapView (com.baidu.mapapi.map), whose map renderer is not served for
 * the JVM: a plain View that keeps one BaiduMap. It draws a blank map with the markers and the info
 * window, centred on the map's centre at its zoom (256 * 2^zoom pixels to 360 degrees). A tap calls
 * the marker-click listener for a marker under it (if that listener takes the click) or else the
 * map-click listener with the tapped point; a click without a touch counts as a tap on the centre.
 * Pressing a draggable marker and moving drags it: start, each move, and end where it is dropped.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

	private final BaiduMap mMap = new BaiduMap(this);
	private final float mSlop;
	private Marker mPressed;
	private boolean mDragging;
	private float mDownX, mDownY;
	private float mTapX = -1, mTapY = -1;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		mSlop = 24 * context.getResources().getDisplayMetrics().density;
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** The stand-in draws no zoom buttons. */
	public void showZoomControls(boolean show) {
	}

	/** The stand-in draws no scale bar. */
	public void showScaleControl(boolean show) {
	}

	/** Nothing runs in the background while the map is shown, so there is nothing to resume. */
	public void onResume() {
	}

	public void onPause() {
	}

	/** Drops the markers, the info window and the listeners. */
	public void onDestroy() {
		mMap.clear();
		mMap.setOnMapClickListener(null);
		mMap.setOnMarkerClickListener(null);
		mMap.setOnMarkerDragListener(null);
	}

	private double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, mMap.getMapStatus().zoom));
	}

	private LatLng fromScreen(float x, float y) {
		LatLng c = mMap.getMapStatus().target;
		double d = degreesPerPixel();
		return new LatLng(c.latitude - (y - getHeight() / 2f) * d, c.longitude + (x - getWidth() / 2f) * d);
	}

	private float[] toScreen(LatLng p) {
		LatLng c = mMap.getMapStatus().target;
		double d = degreesPerPixel();
		return new float[] { (float) (getWidth() / 2f + (p.longitude - c.longitude) / d),
				(float) (getHeight() / 2f - (p.latitude - c.latitude) / d) };
	}

	private Marker markerAt(float x, float y) {
		for (int i = mMap.mMarkers.size() - 1; i >= 0; i--) {
			float[] p = toScreen(mMap.mMarkers.get(i).getPosition());
			if (Math.hypot(p[0] - x, p[1] - y) <= mSlop) {
				return mMap.mMarkers.get(i);
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		BaiduMap.OnMarkerDragListener drag = mMap.mMarkerDragListener;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mPressed = markerAt(x, y);
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPressed != null && mPressed.mDraggable) {
				if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mSlop / 3) {
					mDragging = true;
					drag.onMarkerDragStart(mPressed);
				}
				if (mDragging) {
					mPressed.setPosition(fromScreen(x, y));
					drag.onMarkerDrag(mPressed);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mPressed.setPosition(fromScreen(x, y));
				drag.onMarkerDragEnd(mPressed);
			} else {
				mTapX = x;
				mTapY = y;
				performClick();
			}
			mPressed = null;
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mPressed = null;
			mDragging = false;
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		float x = mTapX < 0 ? getWidth() / 2f : mTapX;
		float y = mTapX < 0 ? getHeight() / 2f : mTapY;
		mTapX = mTapY = -1;
		Marker marker = markerAt(x, y);
		if (marker != null && mMap.mMarkerClickListener != null
				&& mMap.mMarkerClickListener.onMarkerClick(marker)) {
			return true;
		}
		if (mMap.mMapClickListener != null) {
			mMap.mMapClickListener.onMapClick(fromScreen(x, y));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8EEDC);
		for (Marker marker : mMap.mMarkers) {
			float[] p = toScreen(marker.getPosition());
			Drawable icon = getResources().getDrawable(marker.mIcon.mResId);
			int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
			icon.setBounds((int) p[0] - w / 2, (int) p[1] - h, (int) p[0] + w / 2, (int) p[1]);
			icon.draw(canvas);
		}
		InfoWindow info = mMap.mInfoWindow;
		if (info != null) {
			View v = info.mView;
			v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			float[] p = toScreen(info.mPosition);
			canvas.save();
			canvas.translate(p[0] - v.getMeasuredWidth() / 2f, p[1] + info.mYOffset - v.getMeasuredHeight());
			v.draw(canvas);
			canvas.restore();
		}
	}
}
