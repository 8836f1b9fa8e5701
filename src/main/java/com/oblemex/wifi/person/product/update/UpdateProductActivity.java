/*
 * Lets the user edit or delete one existing product, which arrives as the serializable "product"
 * extra and fills the form through setData. Images live in one adapter that holds the product's
 * existing URLs and any new local file paths from the camera popup, up to three in total. Save
 * checks every field, then uploads the text fields and only the local image files with a signed
 * header. Delete posts the goods id tagged HTTP_DELETE. Either success shows the server's status
 * text, sets RESULT_OK and finishes, while a missing user first starts the login screen for a
 * result.
 */
package com.oblemex.wifi.person.product.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.GoodListItemBean;
import com.oblemex.wifi.person.product.raise.ImageGridAdapter;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.CommonUtils;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.widget.CameraPopWindow;
import com.oblemex.wifi.widget.MyGridView;
import com.belvebex.library.http.params.HttpParams;

import java.io.File;
import java.util.ArrayList;

/**
 * 更新产品
 * 
 */
public class UpdateProductActivity extends BaseActivity implements
		View.OnClickListener, CameraPopWindow.OnBitmapListener,
		ImageGridAdapter.OnNotifyChangeListener {

	/**
	 * Request code for the login screen, checked in onActivityResult.
	 */
	private static final int LOGIN = 1;

	// / 产品
	private EditText mEditName;
	private EditText mEditPrice;
	private EditText mEditDesc;
	private CheckBox mCheckDiscount;
	private EditText mEditDiscountPrice;
	private EditText mEditDiscountDesc;
	private View mRLDiscount;
	private ImageView mIVRaise;

	private MyGridView mGridView;
	private ImageGridAdapter mAdapter;


	private CameraPopWindow mCameraWindow;

	private GoodListItemBean item;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_update_product);
		setTitle(R.string.fill_in_product);
		showLeftBack();

		mEditName = (EditText) findViewById(R.id.edit_product_name);
		mEditPrice = (EditText) findViewById(R.id.edit_product_price);
		mEditDesc = (EditText) findViewById(R.id.edit_product_desc);
		mCheckDiscount = (CheckBox) findViewById(R.id.check_discount_switch);
		mEditDiscountPrice = (EditText) findViewById(R.id.edit_product_discount);
		mEditDiscountDesc = (EditText) findViewById(R.id.edit_discount_desc);
		mRLDiscount = findViewById(R.id.rl_discount_price);

		mIVRaise = (ImageView) findViewById(R.id.iv_image_raise);
		mIVRaise.setOnClickListener(this);

		mGridView = (MyGridView) findViewById(R.id.gridview);

		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// Login is only requested here, and setup below still runs against the current intent
		// while the login screen is open.
		if (BaseApp.mUserBean == null
				|| TextUtils.isEmpty(BaseApp.mUserBean.getId())) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN);
		}

		mAdapter = new ImageGridAdapter(this);
		mAdapter.setOnNotifyChangeListener(this);
		mGridView.setAdapter(mAdapter);

		mCameraWindow = new CameraPopWindow(this, this);

		// getExtras() must be non-null and hold "product", because setData reads item without a
		// null check.
		item = (GoodListItemBean) this.getIntent().getExtras()
				.getSerializable("product");

		setData();
		//设置优惠的隐藏与显示
		mCheckDiscount
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// This runs only when the box is toggled, so before the first toggle the
						// discount fields keep the state set in the layout.
						if (isChecked) {
							mEditDiscountPrice.setEnabled(true);
							mRLDiscount.setBackgroundColor(getResources()
									.getColor(android.R.color.white));
							mEditDiscountDesc.setEnabled(true);
							mEditDiscountDesc.setBackgroundColor(getResources()
									.getColor(android.R.color.white));
						} else {
							mEditDiscountPrice.setEnabled(false);
							mRLDiscount.setBackgroundColor(getResources()
									.getColor(R.color.color_F8));
							mEditDiscountDesc.setEnabled(false);
							mEditDiscountDesc.setBackgroundColor(getResources()
									.getColor(R.color.color_F8));
						}
					}
				});
	}

	/**
	 * 初始设置数据
	 */
	private void setData() {

		String name = item.getGoodTitle();
		String price = item.getGoodMarketPrice();
		String desc = item.getGoodContent();
		String discountPrice = item.getGoodPrice();
		String discountDesc = item.getGoodPreferentialInfo();
		String image = item.getGoodImagesUrl();

		if (!TextUtils.isEmpty(name))
			mEditName.setText(name);
		if (!TextUtils.isEmpty(price))
			mEditPrice.setText(price);
		if (!TextUtils.isEmpty(desc))
			mEditDesc.setText(desc);
		if (!TextUtils.isEmpty(discountPrice))
			mEditDiscountPrice.setText(discountPrice);
		if (!TextUtils.isEmpty(discountDesc))
			mEditDiscountDesc.setText(discountDesc);
		// The stored image field is a comma-separated list, so "a.jpg,b.jpg" becomes two grid
		// entries and the grid is shown.
		if (!TextUtils.isEmpty(image)) {
			// 设置图片
			String[] array = image.split(",");
			ArrayList<String> data = new ArrayList<String>();
			for (String path : array) {
				data.add(path);
			}
			mAdapter.setData(data);
			mGridView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_image_raise:
			// 隐藏键盘
			CommonUtils.HideKeyboard(this);
			// The count includes the product's existing URLs, so a product with three images can
			// take no new ones until one is removed.
			if (mAdapter.getCount() < 3) {
				mCameraWindow.showAtLocation(findViewById(R.id.layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				BaseApp.showToast(this, "最多可以选择3张图片");
			}
			break;

		case R.id.btn_save:
			updateProduct();
			break;
		case R.id.btn_delete:
			HttpParams params = new HttpParams();
			params.put("goods_id", item.getGoodId());
			// The HTTP_DELETE tag is what lets httpSuccess read the response as a BaseBean rather
			// than a product.
			httpPost(Constants.URL_DELETE_PRODUCT, params, new MyParamsUtil().GetSignHttpHeader(),
					BaseBean.class, HTTP_DELETE);
			break;

		default:
			break;
		}
	}

	/**
	 * Only the delete request carries this code, so httpSuccess handles every other code as the
	 * update response.
	 */
	private static final int HTTP_DELETE = 2;

	/**
	 * 更新产品
	 */
	private void updateProduct() {
		// The shop id sent with the update is read from shared preferences under "shopId", not
		// from the product.
		MySharedPreferences msp = new MySharedPreferences(this);
		String name = mEditName.getText().toString().trim();
		String price = mEditPrice.getText().toString().trim();
		String desc = mEditDesc.getText().toString().trim();
		String discountPrice = mEditDiscountPrice.getText().toString().trim();
		String discountDesc = mEditDiscountDesc.getText().toString().trim();

		// 判断数据不能为空
		if (TextUtils.isEmpty(name)) {
			BaseApp.showToast(this, "您还没有填写名字哦！");
		} else if (TextUtils.isEmpty(price)) {
			BaseApp.showToast(this, "您还没有填写价格哦！");
		} else if (TextUtils.isEmpty(desc)) {
			BaseApp.showToast(this, "您还没有填写产品介绍哦！");
		} else if (TextUtils.isEmpty(discountPrice)) {
			BaseApp.showToast(this, "您还没有填写优惠价格哦！");
		} else if (TextUtils.isEmpty(discountDesc)) {
			BaseApp.showToast(this, "您还没有填写优惠信息哦！");
		} else {
			// 请求
			HttpParams params = new HttpParams(Constants.URL_UPDATE_PRODUCT,
					HttpParams.HttpMethod.UPLOAD);
			//商铺id
			params.put("shop_id", msp.getString("shopId"));
			//产品id
			params.put("goods_id", item.getGoodId());
			params.put("title", name);
			params.put("market_price", price);
			params.put("goods_price", discountPrice);
			params.put("content", desc);
			params.put("preferential_info", discountDesc);
			params.put("status", "1");

			// Keys follow grid position, so for [http URL, local path] only img2 is sent and img1
			// is left out.
			if (mAdapter.getCount() > 0) {
				ArrayList<String> images = mAdapter.getData();
				int size = images.size();
				for (int i = 0; i < size; i++) {
					// Files are numbered from 1 in grid order, so three images go up as img1, img2
					// and img3.
					// The product's own photos (URLs, already on the server) are not files.
					if (!images.get(i).startsWith("http"))
						params.put("img" + (i + 1), new File(images.get(i)));
				}
			}
			MyParamsUtil myparams = new MyParamsUtil();

			httpTask(params, myparams.GetSignHttpHeader(), GoodListItemBean.class);
		}
	}

	@Override
	public void httpSuccess(int what, Object result) {
		// Both a delete and an update report RESULT_OK, so the caller reloads the product.
		if (what == HTTP_DELETE) {
			BaseBean bean = (BaseBean) result;
			BaseApp.showToast(this, bean.getStatusInfo());
			setResult(RESULT_OK);
			finish();
		} else {
			// Any code other than HTTP_DELETE is assumed to carry a GoodListItemBean, and the cast
			// fails if it does not.
			GoodListItemBean bean = (GoodListItemBean) result;
			BaseApp.showToast(this, bean.getStatusInfo());
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		// Failures fall through to the base class and leave the form open for another try.
		super.httpFailure(what, result);

	}


	/**
	 * 点击返回按键监听
	 */
	@Override
	public void onBackPressed() {
		// 如果popupwindow是显示状态则隐藏，不是则finish
		if (mCameraWindow != null && mCameraWindow.isShowing()) {
			mCameraWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}


	@Override
	public void bitmapResult(File file) {
		// A null or missing file adds nothing, but the popup is still dismissed below.
		if (null != file && file.exists()) {
			mAdapter.addItem(file.getAbsolutePath());
			// The grid is shown again here because onNotify may have hidden it.
			if (mAdapter.getCount() > 0 && mGridView.getVisibility() == View.GONE) {
				mGridView.setVisibility(View.VISIBLE);
			}
		}

		// 隐藏弹出框
		if (mCameraWindow != null && mCameraWindow.isShowing())
			mCameraWindow.dismiss();
	}

	@Override
	public void onNotify() {
		// The grid is hidden on every adapter notification, and only bitmapResult or a fresh
		// setData shows it again.
		mGridView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LOGIN:
			if (resultCode == RESULT_OK) {
				// Passing null re-runs the whole setup, which builds a new adapter and camera
				// window and reloads the product from the intent.
				initData(null);
			} else {
				finish();
			}
		}

		// Every result, including login, is forwarded so the camera popup can pick up its own
		// capture or gallery results.
		mCameraWindow.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
