/*
 * Provides a form to create a product or edit an existing one, then sends name, prices,
 * description, discount info, on-sale status and image files in one upload request. If no user id
 * is stored, it first starts a login screen for a result. When the launching intent has extras, it
 * switches to edit mode: the fields are filled from the "product" bean, the delete button appears,
 * and the image tile opens ImageGridviewActivity instead of the camera popup. In create mode,
 * photos from CameraPopWindow go into the grid adapter, up to three. A successful save or delete
 * shows the server's status text and closes the screen.
 */
package com.oblemex.wifi.person.product.raise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.CommonUtils;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.widget.CameraPopWindow;
import com.oblemex.wifi.widget.MyGridView;
import com.belvebex.library.http.params.HttpParams;

import java.io.File;
import java.util.ArrayList;

public class RaiseProductActivity extends BaseActivity implements View.OnClickListener, CameraPopWindow.OnBitmapListener, ImageGridAdapter.OnNotifyChangeListener {

    private EditText mEditName;
    private EditText mEditPrice;
    private EditText mEditDesc;
    private EditText mEditDiscountPrice;
    private EditText mEditDiscountDesc;
    private MyGridView mGridView;
    private Button mDelete;
    private CameraPopWindow mCameraWindow;

    //拍照
    private ImageView mIVRaise;
    private CheckBox mCheckDiscount;
    private View mRLDiscount;

    private ImageGridAdapter mAdapter;
    /**
     * Set once a "product" bundle has been loaded; it decides whether the image tile opens the
     * camera popup or the image grid screen.
     */
    private boolean isEdit = false;
    private CheckBox mCheckOn;
    /**
     * Product being edited; null in create mode, which makes saveProduct use the raise URL and
     * send no goods_id.
     */
    private GoodListItemBean item;
    /**
     * Paths attached as img1, img2, ... on save; replaced by the picker's returned list or by the
     * adapter's data.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * True only after ADD_PHOTO_DATA came back with RESULT_OK and a non-null "data" list.
     */
    private boolean hasPickedImages = false;

    /**
     * LOGIN and ADD_PHOTO_DATA are request codes for startActivityForResult and are matched in
     * onActivityResult.
     */
    private static final int LOGIN = 1;
    private static final int ADD_PHOTO_DATA = 2;

    /**
     * Tags the delete response so httpSuccess can tell it from the save response, which arrives
     * untagged and takes the default branch.
     */
    private static final int HTTP_DETELE = 3;


    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_raise_product);
        setTitle(R.string.fill_in_product);
        showLeftBack();
        mEditName = (EditText) findViewById(R.id.edit_product_name);
        mEditPrice = (EditText) findViewById(R.id.edit_product_price);
        mEditDesc = (EditText) findViewById(R.id.edit_product_desc);
        mCheckDiscount = (CheckBox) findViewById(R.id.check_discount_switch);
        mEditDiscountPrice = (EditText) findViewById(R.id.edit_product_discount);
        mEditDiscountDesc = (EditText) findViewById(R.id.edit_discount_desc);
        mCheckOn = (CheckBox) findViewById(R.id.onoffcheckBox);
        mRLDiscount = findViewById(R.id.rl_discount_price);
        mIVRaise = (ImageView) findViewById(R.id.iv_image_raise);
        mIVRaise.setOnClickListener(this);
        mGridView = (MyGridView) findViewById(R.id.gridview);
        findViewById(R.id.btn_save).setOnClickListener(this);
        mDelete = (Button) findViewById(R.id.btn_delete);
        mDelete.setOnClickListener(this);
        // Hidden until initData finds a product to edit.
        mDelete.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The rest of initData still runs now; onActivityResult calls initData again after a
        // successful login and finishes the screen otherwise.
        if (BaseApp.mUserBean == null || TextUtils.isEmpty(BaseApp.mUserBean.getId())) {
            Intent intent = new Intent(RaiseProductActivity.this, LoginActivity.class);
            startActivityForResult(intent, LOGIN);
        }

        mAdapter = new ImageGridAdapter(this);
        mAdapter.setOnNotifyChangeListener(this);
        mGridView.setAdapter(mAdapter);
        mCameraWindow = new CameraPopWindow(this, this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Any extras bundle puts the form in edit mode.
        if (bundle != null) {
            item = (GoodListItemBean) bundle.getSerializable("product");
            setTitle("修改产品");
            setData(item);
            isEdit = true;
            mDelete.setVisibility(View.VISIBLE);
        }

        // Unchecking disables and empties both discount fields. saveProduct then no longer requires
        // them.
        mCheckDiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEditDiscountPrice.setEnabled(true);
                    mRLDiscount.setBackgroundColor(getResources().getColor(android.R.color.white));
                    mEditDiscountDesc.setEnabled(true);
                    mEditDiscountDesc.setBackgroundColor(getResources().getColor(android.R.color.white));
                } else {
                    mEditDiscountPrice.setEnabled(false);
                    mEditDiscountPrice.setText("");
                    mRLDiscount.setBackgroundColor(getResources().getColor(R.color.color_F8));
                    mEditDiscountDesc.setEnabled(false);
                    mEditDiscountDesc.setText("");
                    mEditDiscountDesc.setBackgroundColor(getResources().getColor(R.color.color_F8));
                }
            }
        });
        mCheckDiscount.setChecked(false);
    }

    /**
     * Maps bean fields onto the form: market price goes into the price field and goodPrice into
     * the discount price field, the same pairing saveProduct sends back as market_price and
     * goods_price. Status "1" ticks the on-sale box; any other value leaves it as it was.
     */
    private void setData(GoodListItemBean item) {
        mEditName.setText(item.getGoodTitle());
        mEditPrice.setText(item.getGoodMarketPrice());
        mEditDesc.setText(item.getGoodContent());
        mEditDiscountPrice.setText(item.getGoodPrice());
        mEditDiscountDesc.setText(item.getGoodPreferentialInfo());
        if (item.getGoodStatus().equals("1"))
            mCheckOn.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image_raise:
                // In edit mode the current item goes to ImageGridviewActivity, and its list comes
                // back through onActivityResult.
                if (!isEdit) {
                    CommonUtils.HideKeyboard(RaiseProductActivity.this);
                    // With two images in the adapter the popup still opens; at three a toast is
                    // shown instead.
                    if (mAdapter.getCount() < 3) {
                        mCameraWindow.showAtLocation(findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        BaseApp.showToast(RaiseProductActivity.this, "最多可以选择3张图片");
                    }
                } else {
                    Intent intent = new Intent(RaiseProductActivity.this, ImageGridviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("good", item);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, ADD_PHOTO_DATA);
                }
                break;
            case R.id.btn_save:
                saveProduct();
                break;
            case R.id.btn_delete:
                deleteProduct();
                break;
        }
    }

    /**
     * Posts goods_id, when an item is loaded, to the delete URL with a signed header; the reply is
     * tagged HTTP_DETELE.
     */
    private void deleteProduct() {
        MyParamsUtil myparams = new MyParamsUtil();
        HttpParams params = new HttpParams();
        if(item!=null){
            params.put("goods_id", item.getGoodId());
        }
        httpPost(Constants.URL_DETELE_PRODUCT, params, myparams.GetSignHttpHeader(), BaseBean.class, HTTP_DETELE);
    }

    /**
     * Validation stops at the first empty field, in form order, and shows one toast. All five
     * fields are required, except the two discount fields while the discount switch has disabled
     * them.
     */
    private void saveProduct() {
        // Supplies the stored shopId sent as shop_id.
        MySharedPreferences msp = new MySharedPreferences(RaiseProductActivity.this);
        String name = mEditName.getText().toString().trim();
        String price = mEditPrice.getText().toString().trim();
        String desc = mEditDesc.getText().toString().trim();
        String discountPrice = mEditDiscountPrice.getText().toString().trim();
        String discountDesc = mEditDiscountDesc.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            BaseApp.showToast(RaiseProductActivity.this, "您还没有填写名字哦！");
        } else if (TextUtils.isEmpty(price)) {
            BaseApp.showToast(RaiseProductActivity.this, "您还没有填写价格哦！");
        } else if (TextUtils.isEmpty(desc)) {
            BaseApp.showToast(RaiseProductActivity.this, "您还没有填写产品介绍哦！");
        } else if (mEditDiscountPrice.isEnabled() && TextUtils.isEmpty(discountPrice)) {
            BaseApp.showToast(RaiseProductActivity.this, "您还没有填写优惠价格哦！");
        } else if (mEditDiscountDesc.isEnabled() && TextUtils.isEmpty(discountDesc)) {
            BaseApp.showToast(RaiseProductActivity.this, "您还没有填写优惠信息哦！");
        } else {
            HttpParams params;
            MyParamsUtil myparams = new MyParamsUtil();
            // Both URLs use the UPLOAD method so File values can be attached; only an update
            // carries goods_id.
            if (item != null) {
                params = new HttpParams(Constants.URL_UPDATE_PRODUCT,
                        HttpParams.HttpMethod.UPLOAD);
                params.put("goods_id", item.getGoodId());
            } else {
                params = new HttpParams(Constants.URL_RAISE_PRODUCT,
                        HttpParams.HttpMethod.UPLOAD);
            }
            params.put("shop_id", msp.getString("shopId"));
            params.put("title", name);
            params.put("market_price", price);
            params.put("goods_price", discountPrice);
            params.put("content", desc);
            params.put("preferential_info", discountDesc);
            // Sends "1" or "0", the same values setData reads from getGoodStatus.
            if (mCheckOn.isChecked()) {
                params.put("status", "1");
            } else {
                params.put("status", "0");
            }
            // Numbering starts at one: two adapter paths become img1 and img2.
            if (mAdapter.getCount() > 0) {
                images = mAdapter.getData();
                int size = images.size();
                for (int i = 0; i < size; i++) {
                    params.put("img" + (i + 1), new File(images.get(i)));
                }
            }
            // When the picker returned a list and the adapter is empty, images still holds the
            // picker's paths and they are attached here; after the loop above, the same keys are
            // set again with the same files.
            if (hasPickedImages && images.size() > 0) {
                int size = images.size();
                for (int i = 0; i < size; i++) {
                    params.put("img" + (i + 1), new File(images.get(i)));
                }
            }
            // No request tag is passed, so the reply reaches the default branch of httpSuccess as
            // a GoodListItemBean.
            httpTask(params, myparams.GetSignHttpHeader(),
                    GoodListItemBean.class);
        }
    }

    @Override
    public void httpSuccess(int what, Object result) {
        switch (what) {
            case HTTP_DETELE:
                BaseBean mBean = (BaseBean) result;
                BaseApp.showToast(RaiseProductActivity.this, mBean.getStatusInfo());
                finish();
                break;
            default:
                GoodListItemBean bean = (GoodListItemBean) result;
                BaseApp.showToast(this, bean.getStatusInfo());
                finish();
                break;
        }

    }

    @Override
    public void httpFailure(int what, Object result) {
        super.httpFailure(what, result);
    }

    @Override
    public void onBackPressed() {
        // Back closes the camera popup first, and only leaves the screen when no popup is showing.
        if (mCameraWindow != null && mCameraWindow.isShowing()) {
            mCameraWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void bitmapResult(File file) {
        if (file != null && file.exists()) {
            mAdapter.addItem(file.getAbsolutePath());

            if (mAdapter.getCount() > 0) {
                if (mGridView.getVisibility() == View.GONE) {
                    mGridView.setVisibility(View.VISIBLE);
                }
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
        if (requestCode == LOGIN) {
            if (resultCode == RESULT_OK) {
                initData(null);
            } else {
                finish();
            }
        } else if (requestCode == ADD_PHOTO_DATA) {
            if (resultCode == RESULT_OK && data != null) {
                images = data.getExtras().getStringArrayList("data");
                // A picker closed without photos returns no list.
                hasPickedImages = images != null;
            }
        }
        mCameraWindow.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
