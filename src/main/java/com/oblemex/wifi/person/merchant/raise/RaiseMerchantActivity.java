/*
 * Shows a form for a merchant's details, prefilled when a MerchantItemBean arrives as the "mer"
 * extra, and uploads it with photos. initData fills the fields and requests the category and area
 * lists; httpSuccess turns each response into an adapter and drops the popup built before it. Taps
 * open the category popup, area dialog, map or a photo source, and onActivityResult, onComplter
 * and the dialog listener write the picks back into sort_id, areaId, lat, lng and the image lists.
 * saveMerchant validates, then sends everything as one upload; success stores the shop id and
 * finishes with RESULT_OK.
 */
package com.oblemex.wifi.person.merchant.raise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.AreaMerListBean;
import com.oblemex.wifi.bean.MerchantInfoBean;
import com.oblemex.wifi.bean.MerchantInfoItemBean;
import com.oblemex.wifi.bean.MerchantInfoListBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.common.dialog.AreaListDialogAdapter;
import com.oblemex.wifi.person.merchant.map.MapActivity;
import com.oblemex.wifi.person.product.raise.ImageGridAdapter;
import com.oblemex.wifi.person.product.raise.ImageGridviewActivity;
import com.oblemex.wifi.utils.CommonUtils;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.widget.CameraPopWindow;
import com.oblemex.wifi.widget.ListDialog;
import com.oblemex.wifi.widget.MyGridView;
import com.oblemex.wifi.widget.ShopPopListWindow3;
import com.belvebex.library.http.params.HttpParams;

import java.io.File;
import java.util.ArrayList;

public class RaiseMerchantActivity extends BaseActivity implements View.OnClickListener, CameraPopWindow.OnBitmapListener,
		OnGetGeoCoderResultListener, ShopPopListWindow3.onSubClicllistener {
	/**
	 * Forward geocoding results arrive in onGetGeoCodeResult and overwrite lat and lng.
	 */
	private GeoCoder mGeoSearch;
	/**
	 * When true, photos are captured into mAdapter and sent as fileName fields; otherwise they
	 * come back from the picker into images and go as img fields.
	 */
	private boolean isCreateShop = false;
	/**
	 * Request code for ImageGridviewActivity; its result is matched in onActivityResult.
	 */
	private final int ADD_PHOTO_DATA = 2;
	/**
	 * True once the picker returned a list; saveMerchant sends the images list only while this
	 * holds.
	 */
	private boolean hasPickedImages = false;
	private MyGridView mGridView;
	private EditText mEditAddress, mEditName, mEditPhone, mEditAbout, mEditTime, mEditConsumption, mEditContacts;
	// images returned from the image picker
	private ArrayList<String> images = new ArrayList<String>();
	private TextView mTVClassify;
	private TextView mTVArea;
	private ImageGridAdapter mAdapter;
	private ImageView mIVRaise;
	/**
	 * city_id of the picked area, or the bean's area_id; saveMerchant refuses to submit while it
	 * is empty.
	 */
	private String areaId;
	private ShopPopListWindow3 mClassifyPopWindow;
	private CameraPopWindow mCameraWindow;
	/**
	 * Latitude and longitude, filled from the bean, the map result or a geocode result; 0,0 means
	 * no position, and saveMerchant then sends no point fields.
	 */
	private double lat, lng;
	private MerchantInfoListBean merbean;
	/**
	 * What codes handed to httpGet or httpTask and switched on in httpSuccess; they are separate
	 * from activity request codes even where the numbers match.
	 */
	private final int GET_MERCHANTINFO = 1, ADD_MERCHANTINFO = 2, GET_AREA = 3;
	//classify
	private RaiseMerchantListDialogAdapter mClassifyAdapter;  
	//area
	private AreaListDialogAdapter mAreaAdapter;
	/**
	 * Null means the next tap on the area field builds the dialog with the current mAreaAdapter.
	 */
	private ListDialog mAreaDialog;

	/**
	 * Receives the new shop id under shopId after a successful save.
	 */
	private MySharedPreferences msp;
	private MerchantItemBean bean;
	/**
	 * Request code for MapActivity; onActivityResult reads lat, lng and address back under it.
	 */
	public static int MAP = 1;
	/**
	 * Category id from the bean or from onComplter; saveMerchant requires it.
	 */
	private String sort_id;

	/**
	 * Binds every form view and click listener; initData uses mGridView, mTVClassify and mTVArea,
	 * so they must be assigned first.
	 */
	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_raise_merchant);
		setTitle(R.string.fill_in_merchant);
		showLeftBack();

		mEditContacts = (EditText) findViewById(R.id.edit_business_contacts);
		mEditName = (EditText) findViewById(R.id.edit_merchant_name);
		mEditPhone = (EditText) findViewById(R.id.edit_merchant_phone);
		mEditAddress = (EditText) findViewById(R.id.edit_merchant_address);
		mEditAbout = (EditText) findViewById(R.id.edit_merchant_about);
		mEditTime = (EditText) findViewById(R.id.edit_business_hours);
		mEditConsumption = (EditText) findViewById(R.id.edit_consumption);

		// classify
		mTVClassify = (TextView) findViewById(R.id.tv_merchant_classify);
		mTVClassify.setOnClickListener(this);

		// area
		mTVArea = (TextView) findViewById(R.id.tv_merchant_area);
		mTVArea.setOnClickListener(this);

		mIVRaise = (ImageView) findViewById(R.id.iv_image_raise);
		mIVRaise.setOnClickListener(this);
		mGridView = (MyGridView) findViewById(R.id.gridview);

		findViewById(R.id.iv_location).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		msp = new MySharedPreferences(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A non-empty createShop extra sets isCreateShop. That switches the image button from the picker
		// activity to the camera popup.
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("createShop"))) {
			setTitle("创建店铺");
			isCreateShop = true;
		}
		// When present, the mer bean is the record being edited and prefills the form below.
		if(bundle !=null){
			 bean = (MerchantItemBean) bundle.getSerializable("mer");
		}
		mGeoSearch = GeoCoder.newInstance();
		mGeoSearch.setOnGetGeoCodeResultListener(this);
		
		mAdapter = new ImageGridAdapter(this);
		// When the adapter reports a change the grid is hidden; bitmapResult shows it again once a
		// photo is added.
		mAdapter.setOnNotifyChangeListener(new ImageGridAdapter.OnNotifyChangeListener() {

			@Override
			public void onNotify() {
				mGridView.setVisibility(View.GONE);
			}
		});
		mGridView.setAdapter(mAdapter);
		
		mTVClassify.setText("选择店铺类型");
		mTVArea.setText("选择地区");
		mCameraWindow = new CameraPopWindow(this, this);
		
			// Category and area texts replace the placeholders only when the bean carries names.
			// point_y is read as latitude and point_x as longitude, the mapping saveMerchant
			// writes back; a non-numeric value makes parseDouble throw NumberFormatException.
			if (bean != null) {
				if(!TextUtils.isEmpty(bean.getSort_name())){
					mTVClassify.setText(bean.getSort_name());
					sort_id = bean.getSort_id();
				}
				if(!TextUtils.isEmpty(bean.getArea_name())){
					mTVArea.setText(bean.getArea_name());
					areaId = bean.getArea_id();
				}
				mEditName.setText(bean.getTitle());
				mEditPhone.setText(bean.getPhone());
				mEditAddress.setText(bean.getAddress());
				mEditAbout.setText(bean.getAbout_us());
				mEditTime.setText(bean.getService_time());
				mEditConsumption.setText(bean.getConsumption());
				mEditContacts.setText(bean.getContacts());
				mEditAddress.setText(bean.getAddress());
				if(!TextUtils.isEmpty(bean.getPoint_y())&&!TextUtils.isEmpty(bean.getPoint_x())){
					lat = Double.parseDouble(bean.getPoint_y());
					lng = Double.parseDouble(bean.getPoint_x());
				}
			}
		
		// The classify popup and the area dialog get their adapters only when these two responses
		// reach httpSuccess; one opened before then is built again with them.
		getClassify();
		getArea();

	}

	/**
	 * Loads the area list under a fixed parent id; the result arrives as GET_AREA.
	 */
	private void getArea() {
		MyParamsUtil myparams = new MyParamsUtil();
		myparams.addNameAndValue("parentid", "382");
		httpGet(Constants.GET_GET_AREA_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), AreaMerListBean.class,
				GET_AREA);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_merchant_classify:
			showClassifyPopWindow();
			break;

		case R.id.tv_merchant_area:
			showAreaDialog();
			break;

		case R.id.iv_image_raise:
			if (isCreateShop) {
				CommonUtils.HideKeyboard(RaiseMerchantActivity.this);
				// This grid has no add cell: four photos at most.
				if (mAdapter.getCount() < 4) {
					mCameraWindow.showAtLocation(findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
							0);
				} else {
					BaseApp.showToast(this, "最多可以选择4张图片");
				}
			} else {
				// The picker gets the current bean as shop and returns its selection under
				// ADD_PHOTO_DATA.
				Intent intent = new Intent(RaiseMerchantActivity.this, ImageGridviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shop", bean);
				intent.putExtras(bundle);
				startActivityForResult(intent, ADD_PHOTO_DATA);
			}
			break;
		case R.id.btn_submit:
			saveMerchant();
			break;
		case R.id.iv_location:
			// The map opens at the current lat and lng (0,0 when unset), with the typed address
			// and the city from BaseApp.mLocationUtil.
			Intent intent = new Intent(RaiseMerchantActivity.this, MapActivity.class);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("address", mEditAddress.getText().toString().trim());
			intent.putExtra("city", BaseApp.mLocationUtil.getCity());
			startActivityForResult(intent, MAP);

			break;
		default:
			break;
		}
	}

	/**
	 * Loads the category list for module shop_sort; the result arrives as GET_MERCHANTINFO.
	 */
	private void getClassify() {
		MyParamsUtil myparams = new MyParamsUtil();
		myparams.addNameAndValue("module", "shop_sort");
		httpGet(Constants.GET_CATEGORY_LEVEL_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(),
				MerchantInfoListBean.class, GET_MERCHANTINFO);
	}

	private void showClassifyPopWindow() {
		// The popup is built with whatever mClassifyAdapter holds at that moment. A later adapter
		// drops it, so the next tap builds it again.
		if (mClassifyPopWindow == null) {
		
			mClassifyPopWindow = new ShopPopListWindow3(this,mClassifyAdapter);
			mClassifyPopWindow.setClicker(this);
		}
		// The chosen category comes back through onComplter.
		mClassifyPopWindow.showAsDropDown(mTVClassify, 0, 1);
	}

	private void showAreaDialog() {

		// The dialog is built with the adapter current at that time; a later adapter drops it, so
		// the next tap builds it again. The item listener reads the mAreaAdapter field on each
		// click.
		if (mAreaDialog == null) {
			mAreaDialog = new ListDialog(this);
			mAreaDialog.setAdapter(mAreaAdapter);
			mAreaDialog.setOnDialogItemListener(new ListDialog.OnDialogItemListener() {

				@Override
				public void onItem(int position) {
					// Marks the row, shows its name and takes its city_id as areaId.
					mAreaAdapter.setSelectedPosition(position);
					mTVArea.setText(mAreaAdapter.getItem(position).getName());
					areaId = mAreaAdapter.getItem(position).getCity_id();
					mAreaDialog.dismiss();
				}
			});
		}
		mAreaDialog.show();
	}

	/**
	 * Reads and trims every field, stops at the first missing or bad value, then builds one upload
	 * request. The phone check accepts 7 to 12 characters: a 7-digit number passes, a 13-digit one
	 * is rejected.
	 */
	private void saveMerchant() {
		String name = mEditName.getText().toString().trim();
		String phone = mEditPhone.getText().toString().trim();
		String address = mEditAddress.getText().toString().trim();
		String about = mEditAbout.getText().toString().trim();
		String time = mEditTime.getText().toString().trim();
		String consumption = mEditConsumption.getText().toString().trim();
		String contacts = mEditContacts.getText().toString().trim();
		
		// Checks run in form order, and only the first failure is toasted. sort_id and areaId
		// come from the pickers, not from text fields.
		if (TextUtils.isEmpty(name)) {
			BaseApp.showToast(this, "您还没有填写店铺名称哦！");
			return;
		}
		
		if (TextUtils.isEmpty(sort_id)) {
			BaseApp.showToast(this, "您还没有选择店铺类型哦！");
			return;
		}
		if (TextUtils.isEmpty(time)) {
			BaseApp.showToast(this, "您还没有填写服务时间哦！");
			return;
		}
		if (TextUtils.isEmpty(consumption)) {
			BaseApp.showToast(this, "您还没有填写人均消费哦！");
			return;
		}
		if (TextUtils.isEmpty(contacts)) {
			BaseApp.showToast(this, "您还没有填写联系人哦！");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			BaseApp.showToast(this, "您还没有填写联系电话哦！");
			return;
		}
		if(phone.length()<7||phone.length()>12){
			BaseApp.showToast(this, "您填写的联系电话格式不正确哦！");
			return;
		}
		
		if (TextUtils.isEmpty(address)) {
			BaseApp.showToast(this, "您还没有填写地址哦！");
			return;
		}
		if (TextUtils.isEmpty(areaId)) {
			BaseApp.showToast(this, "您还没有选择地区哦！");
			return;
		}
		if (TextUtils.isEmpty(about)) {
			BaseApp.showToast(this, "您还没有填写关于我们哦！");
			return;
		}

		MyParamsUtil myparams = new MyParamsUtil();
		// Built with HttpMethod.UPLOAD, so the File values below are put next to the text fields.
		HttpParams params = new HttpParams(Constants.URL_SAVE_MERCHANT, HttpParams.HttpMethod.UPLOAD);
		params.put("title", "" + name);
		params.put("sort_id", ""+sort_id);
		params.put("service_time", "" + time);
		params.put("consumption", "" + consumption);
		params.put("contacts", "" + contacts);
		params.put("phone", "" + phone);
		params.put("address", "" + address);
		params.put("about_us", "" + about);
		params.put("area_id", "" + areaId);
		// 0,0 is the unset position, as at iv_location.
		if (lat != 0 || lng != 0) {
			// point_x carries longitude and point_y latitude, the mapping initData reads back from
			// the bean.
			params.put("point_x", "" + lng);
			params.put("point_y", "" + lat);
		}

		// Camera photos go as fileName1..fileNameN in adapter order: three photos give fileName1,
		// fileName2 and fileName3.
		if (mAdapter.getCount() > 0) {
			ArrayList<String> images = mAdapter.getData();
			int length = images.size();
			for (int i = 0; i < length; i++) {
				params.put("fileName" + (i + 1), new File(images.get(i)));
			}
		}
		// Picker photos go as img1..imgN; both sets can go in the same request.
		if (hasPickedImages && images.size() > 0) {
			int length = images.size();
			for (int i = 0; i < length; i++) {
				params.put("img" + (i + 1), new File(images.get(i)));
			}

		}
		
		// The response arrives in httpSuccess as ADD_MERCHANTINFO.
		httpTask(params, myparams.GetSignHttpHeader(), MerchantInfoBean.class, ADD_MERCHANTINFO);
	}

	/**
	 * Each case installs a fresh adapter or finishes the activity; failures go to httpFailure
	 * instead.
	 */
	@Override
	public void httpSuccess(int what, Object result) {
		switch (what) {
		case GET_MERCHANTINFO:
			//返回店铺分类信息map
			merbean = (MerchantInfoListBean) result;
			// A non-empty list gets an extra first row with id 0, which the adapter's default
			// selection of position 0 highlights; a null or empty list is passed on as is.
			if (merbean.getList() != null && merbean.getList().size() > 0) {
				merbean.getList().add(0, new MerchantInfoItemBean("0", "全部分类"));
			}
			mClassifyAdapter = new RaiseMerchantListDialogAdapter(this,merbean.getList());
			// Dropping the popup makes the next tap build it with this adapter.
			mClassifyPopWindow = null;
			break;
			
		case ADD_MERCHANTINFO:
			MerchantInfoBean bean = (MerchantInfoBean) result;
			// Saves the returned shop id, shows the server's status text and hands RESULT_OK back
			// to the caller.
			msp.putString("shopId", bean.getShop_id()+"");
			BaseApp.showToast( this, bean.getStatusInfo());
			setResult(RESULT_OK);
			finish();
			break;

		case GET_AREA:
			AreaMerListBean areaBean = (AreaMerListBean) result;
		mAreaAdapter = new AreaListDialogAdapter(this, areaBean.getList());
		// The next tap on the area field rebuilds the dialog with this adapter.
		mAreaDialog = null;
			break;
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		super.httpFailure(what, result);
	}

	/**
	 * Back first closes an open camera popup instead of leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		if (mCameraWindow != null && mCameraWindow.isShowing()) {
			mCameraWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Called by the camera popup with the captured file. A null or missing file adds nothing, yet
	 * the popup is closed either way; the grid comes back if onNotify hid it.
	 */
	@Override
	public void bitmapResult(File file) {
		if (file != null && file.exists()) {
			mAdapter.addItem(file.getAbsolutePath());
			if (mAdapter.getCount() > 0 && mGridView.getVisibility() == View.GONE) {
				mGridView.setVisibility(View.VISIBLE);
			}
		}
		if (mCameraWindow != null && mCameraWindow.isShowing()) {
			mCameraWindow.dismiss();
		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		lat = result.getLocation().latitude;
		lng = result.getLocation().longitude;
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}

	/**
	 * A successful map result returns early; every other result, including a cancelled map and the
	 * picker result, also reaches the camera popup and super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == MAP) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getExtras();
				lat = bundle.getDouble("lat");
				lng = bundle.getDouble("lng");
				mEditAddress.setText(bundle.getString("address"));
				return;
			}
		} else if (requestCode == ADD_PHOTO_DATA) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle bund = data.getExtras();
				// The picked list replaces any earlier one rather than adding to it.
				images = bund.getStringArrayList("data");
				// A picker closed without photos returns no list.
				hasPickedImages = images != null;
			}
		}
		mCameraWindow.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Callback from the category popup: shows the title, keeps the id as sort_id and closes the
	 * popup.
	 */
	@Override
	public void onComplter(String title, String id) {
		mTVClassify.setText(title);
		sort_id = id;
		mClassifyPopWindow.dismiss();
	}
}
