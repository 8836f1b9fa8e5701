/*
 * Edits a merchant: the form is prefilled from a MerchantItemBean passed under the "merchant"
 * extra, up to three photos are collected through CameraPopWindow into ImageGridAdapter, and a map
 * screen supplies the coordinates. On submit, updateMerchant checks the fields in a fixed order,
 * builds a single-quoted JSON-like string, encodes it and uploads it together with the photos as
 * one request; success shows the server's status text and closes the screen. onActivityResult
 * routes the map result into lat, lng and the address field, and passes every other result on to
 * the camera window.
 */
package com.oblemex.wifi.person.merchant.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.person.merchant.map.MapActivity;
import com.oblemex.wifi.person.product.raise.ImageGridAdapter;
import com.oblemex.wifi.utils.CommonUtils;
import com.oblemex.wifi.utils.LocationUtil;
import com.oblemex.wifi.widget.CameraPopWindow;
import com.oblemex.wifi.widget.MyGridView;
import com.belvebex.library.http.params.HttpParams;

import java.io.File;
import java.util.ArrayList;

public class UpdateMerchantActivity extends BaseActivity implements
		View.OnClickListener, CameraPopWindow.OnBitmapListener,
		ImageGridAdapter.OnNotifyChangeListener {

	/**
	 * Request code for the map screen; onActivityResult compares against it, and any other code
	 * goes to the camera window.
	 */
	public static int MAP = 1;

	private MyGridView mGridView;
	private EditText mEditName;
	private EditText mEditPhone;
	private EditText mEditTime;
	private EditText mEditConsumption;
	private EditText mEditAddress;
	private EditText mEditAbout;
	private TextView mTVClassify;
	private ImageView mIVRaise;

	private CameraPopWindow mCameraWindow;
	private ImageGridAdapter mAdapter;

	private MerchantItemBean item;
	/**
	 * Sent as TYPE_IDS; updateMerchant rejects the form with the type hint when this is 0.
	 */
	private int typeId = 1;
	/**
	 * lat and lng come from the merchant's position, else stay 0 until the map screen returns. A
	 * value of 0 counts as "no location" on submit, so the user has to pick a place on the map.
	 */
	private double lat;
	private double lng;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_raise_merchant);
		setTitle(R.string.fill_in_merchant);
		showLeftBack();

		mEditName = (EditText) findViewById(R.id.edit_merchant_name);
		mEditPhone = (EditText) findViewById(R.id.edit_merchant_phone);
		mEditAddress = (EditText) findViewById(R.id.edit_merchant_address);
		mEditAbout = (EditText) findViewById(R.id.edit_merchant_about);
		mEditTime = (EditText) findViewById(R.id.edit_business_hours);
		mEditConsumption = (EditText) findViewById(R.id.edit_consumption);

		mTVClassify = (TextView) findViewById(R.id.tv_merchant_classify);
		mTVClassify.setOnClickListener(this);

		mIVRaise = (ImageView) findViewById(R.id.iv_image_raise);
		mIVRaise.setOnClickListener(this);
		mGridView = (MyGridView) findViewById(R.id.gridview);

		findViewById(R.id.iv_location).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The adapter calls back onNotify, which hides the grid; bitmapResult shows the grid again
		// once a file is added.
		mAdapter = new ImageGridAdapter(this);
		mAdapter.setOnNotifyChangeListener(this);
		mGridView.setAdapter(mAdapter);

		mTVClassify.setText("美食 江浙菜");
		// The window reports image files through bitmapResult and relies on onActivityResult being
		// forwarded to it.
		mCameraWindow = new CameraPopWindow(this, this);

		Intent i = getIntent();
		// Without a "merchant" extra the form starts empty and lat and lng stay 0.
		item = (MerchantItemBean) i.getExtras().getSerializable("merchant");
		if (item != null) {
			setData();
		}
	}

	private void setData() {
		mEditName.setText(item.getTitle());
		mEditPhone.setText(item.getPhone());
		mEditAddress.setText(item.getAddress());
		mEditAbout.setText(item.getAbout_us());
		mEditTime.setText(item.getService_time());
		mEditConsumption.setText(item.getConsumption());
		// point_y is the latitude and point_x the longitude, parsed only when both are present.
		if (!TextUtils.isEmpty(item.getPoint_y()) && !TextUtils.isEmpty(item.getPoint_x())) {
			// parseDouble throws NumberFormatException on non-numeric text.
			lat = Double.parseDouble(item.getPoint_y());
			lng = Double.parseDouble(item.getPoint_x());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_image_raise:
			CommonUtils.HideKeyboard(UpdateMerchantActivity.this);
			// Three images at most: the popup opens only while fewer than three are in the grid,
			// otherwise a toast is shown.
			if (mAdapter.getCount() < 3) {
				mCameraWindow.showAtLocation(findViewById(R.id.layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				BaseApp.showToast(UpdateMerchantActivity.this, "最多可以选择3张图片");
			}
			break;
		case R.id.iv_location:
			// The current coordinates (0 if none), the trimmed address text and the located city
			// go to MapActivity, whose choice comes back through onActivityResult under request
			// code MAP.
			Intent i = new Intent(UpdateMerchantActivity.this,
					MapActivity.class);
			i.putExtra("lat", lat);
			i.putExtra("lng", lng);
			i.putExtra("address", mEditAddress.getText().toString().trim());
			i.putExtra("city", BaseApp.mLocationUtil.getCity());
			startActivityForResult(i, MAP);
			break;
		case R.id.btn_submit:

			updateMerchant();

			break;
		default:
			break;
		}
	}

	/**
	 * Registers a listener on the shared location helper and starts it; when a fix with a
	 * non-empty address arrives, the address field is filled with it.
	 */
	private void location() {
		BaseApp.mLocationUtil
				.setmOnNotifyListener(new LocationUtil.OnNotifyListener() {

					@Override
					public void onNotify() {

						if (BaseApp.mLocationUtil.getBdLocation() != null
								&& !TextUtils.isEmpty(BaseApp.mLocationUtil
										.getAddress())) {

							mEditAddress.setText(BaseApp.mLocationUtil
									.getAddress());

							BaseApp.mLocationUtil.getLatitude();// 纬度
							BaseApp.mLocationUtil.getLongitude();// 经度
						}
					}
				});
		BaseApp.mLocationUtil.startDefault();
	}

	/**
	 * Required fields are checked in order (name, type, address, hours, consumption, phone, then
	 * lat and lng), and the first empty one shows its hint toast and stops; about is the only
	 * optional field. Example: name A with all other fields filled, lat 30.1 and lng 120.2 builds
	 * 'BU_NAME':'A', … 'BU_LAT':'30.1','BU_LON':'120.2', … 'BU_STATUS':'1', which is then wrapped
	 * in braces.
	 */
	private void updateMerchant() {
		String name = mEditName.getText().toString().trim();
		String phone = mEditPhone.getText().toString().trim();
		String address = mEditAddress.getText().toString().trim();
		String about = mEditAbout.getText().toString().trim();
		String time = mEditTime.getText().toString().trim();
		String consumption = mEditConsumption.getText().toString().trim();
		// Each appended pair ends with a comma so the next pair can follow directly.
		StringBuilder sb = new StringBuilder();

		if (!TextUtils.isEmpty(name)) {
			sb.append("'BU_NAME':'" + escapeValue(name) + "',");

			if (typeId != 0) {
				sb.append("'TYPE_IDS':'" + typeId + "',");
				sb.append("'REGION_IDS':'1',");

				if (!TextUtils.isEmpty(address)) {
					sb.append("'BU_ADDRESS':'" + escapeValue(address) + "',");

					if (!TextUtils.isEmpty(time)) {

						sb.append("'BU_SERVICE_TIME':'" + escapeValue(time) + "',");

						if (!TextUtils.isEmpty(consumption)) {

							sb.append("'BU_PER_C_CONS':'" + escapeValue(consumption) + "',");

							if (!TextUtils.isEmpty(phone)) {

								sb.append("'BU_TEL':'" + escapeValue(phone) + "',");
								sb.append("'BU_MAIN_PAGE':'1',");

								if (!TextUtils.isEmpty(about)) {

									sb.append("'BU_NOTES':'" + escapeValue(about) + "',");
								}

								// A coordinate counts as unset only when it is exactly 0; either
								// one missing gives the same location hint.
								if (lat != 0) {

									sb.append("'BU_LAT':'" + lat + "',");

									if (lng != 0) {
										sb.append("'BU_LON':'" + lng + "',");

										sb.append("'CREATE_USER_IDS':'"
												+ BaseApp.mUserBean.getId()
												+ "',");

										// The last pair is appended without a comma.
										sb.append("'BU_STATUS':'1'");

										String param = sb.toString();

										if (param.endsWith(",")) {
											param = param.substring(0,
													param.length() - 1);
										}

										HttpParams hp = new HttpParams(
												Constants.URL_UPDATE_MERCHANT,
												HttpParams.HttpMethod.UPLOAD);

										Log.e("test", "{" + param + "}");
										// The brace-wrapped text passes through CommonUtils.encode
										// and is sent as the "json" field of an UPLOAD request.
										hp.put("json", CommonUtils.encode("{"
												+ param + "}"));

										ArrayList<String> data = mAdapter
												.getData();
										int count = mAdapter.getCount();
										// Images become fileName1, fileName2 and so on, in grid
										// order. Entries beginning with "http" are URLs that the
										// adapter maps to a file name under BaseApp.imageCache;
										// other entries are used directly as file paths.
										for (int i = 0; i < count; i++) {
											String localpath = data.get(i);
											if (localpath.startsWith("http")) {
												localpath = mAdapter
														.getLocalPath(localpath);
												hp.put(
														"fileName" + (i + 1),
														new File(
																BaseApp.imageCache,
																localpath));
											} else {
												hp.put("fileName" + (i + 1),
														new File(localpath));
											}
										}

										httpTask(hp, BaseBean.class);

									} else {
										BaseApp.showToast(this,
												R.string.location_hint);
									}
								} else {
									BaseApp.showToast(this,
											R.string.location_hint);
								}

							} else {
								BaseApp.showToast(this,
										R.string.merchant_phone_hint);
							}
						} else {
							BaseApp.showToast(this, R.string.consumption_hint);
						}
					} else {
						BaseApp.showToast(this, R.string.business_hours_hint);
					}

				} else {
					BaseApp.showToast(this, R.string.merchant_address_hint);
				}
			} else {
				BaseApp.showToast(this, R.string.merchant_type_hint);
			}
		} else {
			BaseApp.showToast(this, R.string.merchant_name_hint);
		}
	}

	/**
	 * Puts a backslash before each backslash, single quote and double quote so they do not end the
	 * quoted field; for example it's becomes it\'s. Every other character, newlines included, is
	 * copied unchanged.
	 */
	private static String escapeValue(String value) {
		StringBuilder out = new StringBuilder(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			if (c == '\\' || c == '\'' || c == '"') {
				out.append('\\');
			}
			out.append(c);
		}
		return out.toString();
	}

	@Override
	public void httpSuccess(int what, Object result) {
		// Any success response shows the server's status text and closes the screen.
		BaseBean bean = (BaseBean) result;
		BaseApp.showToast(this, bean.getStatusInfo());
		finish();
	}

	@Override
	public void httpFailure(int what, Object result) {
		super.httpFailure(what, result);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the photo popup if it is open, and only otherwise leaves the screen.
		if (mCameraWindow != null && mCameraWindow.isShowing()) {
			mCameraWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void bitmapResult(File file) {
		// A null or nonexistent file is ignored, but the popup is still dismissed below.
		if (file != null && file.exists()) {
			mAdapter.addItem(file.getAbsolutePath());
			if (mAdapter.getCount() > 0
					&& mGridView.getVisibility() == View.GONE) {
				mGridView.setVisibility(View.VISIBLE);
			}
		}

		if (mCameraWindow != null && mCameraWindow.isShowing()) {
			mCameraWindow.dismiss();
		}
	}

	@Override
	public void onNotify() {
		mGridView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled map screen, or one returning no data, falls through to the camera window as
		// well and keeps the old coordinates; a missing lat or lng extra reads as 0.
		if (requestCode == MAP && resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			lat = bundle.getDouble("lat");
			lng = bundle.getDouble("lng");
			mEditAddress.setText(bundle.getString("address"));
		} else {
			mCameraWindow.onActivityResult(requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
