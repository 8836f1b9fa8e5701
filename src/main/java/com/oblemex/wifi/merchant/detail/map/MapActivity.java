/*
 * Shows one merchant's location on a Baidu map. initViews binds the MapView, and initData parses
 * the endLat and endLon strings from the intent extras, zooms to 18 and sends an asynchronous
 * reverse geocode request for that point. The result callback clears the map, drops a single
 * marker at the returned location, registers the marker click listener and recenters the map.
 * Tapping the marker shows an info window holding the address passed in the extras. The lifecycle
 * overrides forward to the MapView and release the geocoder and the icon on destroy.
 */
package com.oblemex.wifi.merchant.detail.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;

/**
 * 百度地图地理编码 根据地理位置获取相应文字信息
 */
public class MapActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {

    private MapView mapView;// 百度地图控件
    private BaiduMap mBaiduMap;
    /**
     * Loaded once per activity and shared by every marker added; recycled in onDestroy only after
     * the map view is destroyed.
     */
    BitmapDescriptor mIconEnd = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_end);
    private GeoCoder mSearch;// 地理反编码


    /**
     * Set only by a successful reverse geocode; null before that, so the click listener depends on
     * a result having arrived.
     */
    private Marker mMarker;
    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        // A new Button is built on each click as the info window content. Its text is set only
        // when the clicked marker is mMarker; otherwise it is shown blank. Returning true marks
        // the click as handled.
        public boolean onMarkerClick(Marker marker) {
            Button button = new Button(getApplicationContext());
            button.setBackgroundResource(R.drawable.popup);
            if (mMarker == marker) {

                button.setText(address);
                button.setTextColor(getResources().getColor(R.color.color_FE8864));
            }
            // The window is anchored to mMarker's position, not to the clicked marker's position.
            LatLng ll = mMarker.getPosition();
            InfoWindow infoWindow = new InfoWindow(button, ll, -47);
            mBaiduMap.showInfoWindow(infoWindow);
            return true;
        }
    };
    /**
     * These stay 0.0 when an extra is missing or empty. The toast is shown, but the request below
     * still runs with that value.
     */
    private double endLatitude;
    private double endLongitude;

    private String address;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_merchant_map);
        setTitle(R.string.map);
        showLeftBack();
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        mBaiduMap = mapView.getMap();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String endLat = bundle.getString("endLat");
        String endLon = bundle.getString("endLon");
        // The info window shows this passed-in address, not the text the geocoder returns.
        address = bundle.getString("address");
        if (!TextUtils.isEmpty(endLat)) {
            // Double.parseDouble throws NumberFormatException on non-numeric text, and nothing
            // here catches it.
            endLatitude = Double.parseDouble(endLat);
        } else {
            BaseApp.showToast(this, "商家的地理位置信息未提供，无法定位到商家！");
        }
        if (!TextUtils.isEmpty(endLon)) {
            endLongitude = Double.parseDouble(endLon);
        } else {
            BaseApp.showToast(this, "商家的地理位置信息未提供，无法定位到商家！");
        }

        Log.e("endLatitude", "endLatitude == " + endLatitude);
        Log.e("endLongitude", "endLongitude == " + endLongitude);
        // 地理反编码
        mSearch = GeoCoder.newInstance();
        // The listener must be set before the request so that the result is delivered to
        // onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu);
        LatLng ptCenter = new LatLng(endLongitude, endLatitude);
        // The result arrives asynchronously in onGetReverseGeoCodeResult, which places the marker.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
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
        // Teardown order: the geocoder is destroyed so no later callback touches the map, then the
        // map view, and the shared icon is recycled last.
        mBaiduMap.setMyLocationEnabled(false);
        mSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
        mIconEnd.recycle();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    // 地址名称
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null or error result the user is told nothing was found. No marker is added, so
        // mMarker keeps its previous value, which is null on first load.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        {
            // Clearing removes earlier overlays so that only one marker is on the map.
            mBaiduMap.clear();
            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions().position(result.getLocation())
                    .icon(mIconEnd);
            // 在地图上添加Marker，并显示
            // The click listener compares clicks against this returned marker.
            mMarker = (Marker) mBaiduMap.addOverlay(option);
            // 设置点击事件
            mBaiduMap.setOnMarkerClickListener(markerClickListener);
            // This only moves the center; the zoom level 18 set in initData is kept.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                    .getLocation()));
        }

    }


}
