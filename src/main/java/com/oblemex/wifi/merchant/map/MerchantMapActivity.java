/*
 * Centres a Baidu map on the last known position and asks the merchant list endpoint for the first
 * page of open merchants, sorted by distance. It drops a marker for each merchant that has
 * coordinates. Markers and shop ids are kept in two parallel lists so a marker tap can be mapped
 * back to its shop and open the detail screen. The map view receives the activity's resume, pause
 * and destroy calls.
 */
package com.oblemex.wifi.merchant.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.bean.MerchantListBean;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.utils.MyParamsUtil;

import java.util.ArrayList;

/**
 * The nearest open merchants on the map, centred on the user's location. Tapping a marker opens
 * that merchant's detail, as tapping its row in the list does.
 */
public class MerchantMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {

	/**
	 * This request code is passed to httpGet and comes back in httpSuccess; the screen sends only
	 * this one request.
	 */
	private final int GET_DATA = 1;

	private MapView mapView;
	private BaiduMap mBaiduMap;
	BitmapDescriptor mIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_end);

	/** Markers and the shop ids of their merchants, in the same order. */
	private ArrayList<Marker> mMarkers = new ArrayList<Marker>();
	private ArrayList<String> mShopIds = new ArrayList<String>();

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
		// Before any fix both values are 0, so the map centres at 0,0 and the request sends
		// "0.0,0.0".
		double lat = BaseApp.mLocationUtil.getLatitude();
		double lng = BaseApp.mLocationUtil.getLongitude();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
		mBaiduMap.setOnMarkerClickListener(this);

		// The first page of the list in distance order, as the list screen asks for it.
		MyParamsUtil myparams = new MyParamsUtil();
		myparams.addNameAndValue("distance_order", "asc");
		// Longitude comes first, so lat 39.9 and lng 116.4 are sent as "116.4,39.9".
		myparams.addNameAndValue("xy", lng + "," + lat);
		myparams.addNameAndValue("page", "1");
		myparams.addNameAndValue("status", "on");
		httpGet(Constants.URL_MERCHANT_LIST, myparams.formatParams(),
				myparams.GetSignHttpHeader(), MerchantListBean.class, GET_DATA);
	}

	@Override
	public void httpSuccess(int what, Object result) {
		ArrayList<MerchantItemBean> list = ((MerchantListBean) result).getList();
		// A reply with no list adds no markers.
		if (list == null)
			return;
		for (MerchantItemBean item : list) {
			// A merchant missing either coordinate gets neither a marker nor an id, which keeps
			// the two lists aligned.
			if (TextUtils.isEmpty(item.getPoint_x()) || TextUtils.isEmpty(item.getPoint_y()))
				continue;
			// point_y is the latitude and point_x the longitude.
			LatLng ll = new LatLng(Double.parseDouble(item.getPoint_y()),
					Double.parseDouble(item.getPoint_x()));
			mMarkers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(mIcon)));
			mShopIds.add(item.getShop_id());
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// indexOf finds the marker's slot, which is the same slot its shop id holds. A marker not
		// added here returns false, and the map handles the tap as usual.
		int i = mMarkers.indexOf(marker);
		if (i < 0)
			return false;
		Intent intent = new Intent(this, MerchantDetailActivity.class);
		intent.putExtra("mer", mShopIds.get(i));
		startActivity(intent);
		return true;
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
		mapView.onDestroy();
		super.onDestroy();
		mIcon.recycle();
	}
}
