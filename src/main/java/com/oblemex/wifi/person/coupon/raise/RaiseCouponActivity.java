/*
 * Lets a shop create a new coupon or edit an existing one, with at most one photo. initData reads
 * the intent extras "coupon" (compared with "add" and "update") and "coupon_id". In update mode it
 * requests the coupon's details, which httpSuccess passes to setData to fill the form, and it
 * shows the delete button. The form fields, the image adapter (filled by the camera pop-up through
 * bitmapResult) and the action string are shared state that add reads when it validates and
 * uploads. Each reply comes back through httpSuccess with its request code, and a successful save
 * or delete closes the screen.
 */
package com.oblemex.wifi.person.coupon.raise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.CouponInfoBean;
import com.oblemex.wifi.person.product.raise.ImageGridAdapter;
import com.oblemex.wifi.utils.CommonUtils;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.widget.CameraPopWindow;
import com.oblemex.wifi.widget.MyGridView;
import com.belvebex.library.http.params.HttpParams;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布优惠券
 *
 */
public class RaiseCouponActivity extends BaseActivity implements View.OnClickListener, CameraPopWindow.OnBitmapListener {
    /**
     * Request codes passed with each HTTP call and returned as the what argument of httpSuccess so
     * replies can be told apart; ADD_DATA serves both create and edit.
     */
    private final int GET_DATA = 1;
    private final int ADD_DATA = 2;
    private final int HTTP_DETELE = 3;

    private EditText mEditTitle, mEditOldPrice, mEditNewPrice, mEditDesc, mEditStartDate, mEditEndDate;
    private MyGridView mGridView;
    private ImageGridAdapter mAdapter;
    private CameraPopWindow mCameraWindow;
    private CheckBox mCheckbox;
    private Button mButton;
    private Button mButtondetele;
    /**
     * Mode string from the intent; add uses it to choose the endpoint, the id field and whether
     * status is sent, so it must be set before any button click.
     */
    private String action;
    private String couId;
    /**
     * Set only when the details reply arrives; detele reads the coupon id from here, not from
     * couId.
     */
    private CouponInfoBean couponBean;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_raise_coupon);
        setTitle(R.string.raise_coupon);
        showLeftBack();

        mEditTitle = (EditText) findViewById(R.id.edit_title);
        mEditOldPrice = (EditText) findViewById(R.id.edit_old_price);
        mEditNewPrice = (EditText) findViewById(R.id.edit_new_price);
        mEditDesc = (EditText) findViewById(R.id.edit_coupon_desc);
        mEditStartDate = (EditText) findViewById(R.id.edit_start_date);
        mEditEndDate = (EditText) findViewById(R.id.edit_end_date);
        mGridView = (MyGridView) findViewById(R.id.gridview);
        mCheckbox = (CheckBox) findViewById(R.id.onoffcheckBox);
        findViewById(R.id.iv_image_raise).setOnClickListener(this);
        mButton = (Button) findViewById(R.id.btn_start);
        mButtondetele = (Button) findViewById(R.id.btn_end);
        mButton.setOnClickListener(this);
        mButtondetele.setOnClickListener(this);
        // The delete button stays hidden until initData finds update mode.
        mButtondetele.setVisibility(View.GONE);
        findViewById(R.id.btn_end).setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        action = getIntent().getStringExtra("coupon");
        couId = getIntent().getStringExtra("coupon_id");
        // setData runs on the details reply and touches only the text fields and checkbox, so
        // starting the request before the adapter exists does not affect the grid.
        if (action.equals("update")) {
            setTitle("修改优惠券");
            getData(couId);
            mButtondetele.setVisibility(View.VISIBLE);
        }

        mAdapter = new ImageGridAdapter(this);
        // Whenever the adapter calls onNotify the grid is hidden; bitmapResult makes it visible
        // again after a photo is added.
        mAdapter.setOnNotifyChangeListener(new ImageGridAdapter.OnNotifyChangeListener() {
            @Override
            public void onNotify() {
                mGridView.setVisibility(View.GONE);
            }
        });
        mGridView.setAdapter(mAdapter);
        // This activity is passed as the listener, so the pop-up delivers the chosen picture
        // through bitmapResult.
        mCameraWindow = new CameraPopWindow(this, this);
    }

    /**
     * Sends the coupon id with a signed header; the reply comes back as GET_DATA. Through string
     * concatenation a null id is sent as the text "null".
     */
    private void getData(String couponId) {
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("coupon_id", "" + couponId);
        httpGet(Constants.URL_SHOP_COUPON_DETAILS, myparams.formatParams(), myparams.GetSignHttpHeader(),
                CouponInfoBean.class, GET_DATA);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image_raise:
                CommonUtils.HideKeyboard(this);
                // Only one photo is sent, as "file".
                if (mAdapter.getCount() < 1) {
                    mCameraWindow.showAtLocation(findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    BaseApp.showToast(this, "最多可以选择1张图片");
                }
                break;
            case R.id.btn_start:
                add();
                break;
            case R.id.btn_end:
                detele();
                break;
            default:
                break;
        }
    }

    /**
     * Posts a delete for the loaded coupon. coupon_id is added only after the details reply has
     * arrived; before that the request carries no id. Success returns as HTTP_DETELE, shows the
     * server's message and closes the screen.
     */
    private void detele() {
        MyParamsUtil myparams = new MyParamsUtil();
        HttpParams params = new HttpParams();
        if (couponBean != null) {
            params.put("coupon_id", couponBean.getCoupon_id());
        }
        httpPost(Constants.URL_DETELE_COUPON, params, myparams.GetSignHttpHeader(), BaseBean.class, HTTP_DETELE);
    }

    /**
     * Checks the six fields in order and stops at the first empty one with its own toast, so an
     * empty title plus an empty price shows only the title message. Values are trimmed first, so a
     * field holding only spaces counts as empty.
     */
    private void add() {
        MySharedPreferences msp = new MySharedPreferences(this);
        HttpParams params;
        String title = mEditTitle.getText().toString().trim();
        String oldPrice = mEditOldPrice.getText().toString().trim();
        String newPrice = mEditNewPrice.getText().toString().trim();
        String startdate = mEditStartDate.getText().toString().trim();
        String enddate = mEditEndDate.getText().toString().trim();
        String desc = mEditDesc.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            BaseApp.showToast(this, "标题还没有填写哦！");
        } else if (TextUtils.isEmpty(oldPrice)) {
            BaseApp.showToast(this, "原价还没有填写哦！");
        } else if (TextUtils.isEmpty(newPrice)) {
            BaseApp.showToast(this, "优惠价还没有填写哦！");
        } else if (TextUtils.isEmpty(startdate)) {
            BaseApp.showToast(this, "开始时间还没有填写哦！");
        } else if (TextUtils.isEmpty(enddate)) {
            BaseApp.showToast(this, "结束时间还没有填写哦！");
        } else if (TextUtils.isEmpty(desc)) {
            BaseApp.showToast(this, "介绍还没有填写哦！");
        } else {
            // Any mode other than "add" uses the edit endpoint, but the id choice below tests for
            // "update" specifically.
            if (action.equals("add")) {
                Log.e("add", "add");
                params = new HttpParams(Constants.URL_ADD_COUPON, HttpParams.HttpMethod.UPLOAD);
            } else {
                Log.e("status", "1");
                params = new HttpParams(Constants.URL_EDIT_COUPON, HttpParams.HttpMethod.UPLOAD);
            }
            // Edits identify the coupon by couId; new coupons are tied to the "shopId" value
            // stored in preferences.
            if (action.equals("update")) {
                params.put("coupon_id", "" + couId);
            } else {
                params.put("shop_id", "" + msp.getString("shopId"));
            }
            params.put("title", "" + title);
            params.put("market_price", "" + oldPrice);
            params.put("coupon_price", "" + newPrice);
            params.put("start_date", "" + startdate);
            params.put("end_date", "" + enddate);
            params.put("content", "" + desc);

            // Each image path in the adapter is attached under the same key "file"; because the
            // picker refuses a second photo, this adds at most one part.
            if (mAdapter.getCount() > 0) {
                ArrayList<String> images = mAdapter.getData();
                int size = images.size();
                for (int i = 0; i < size; i++) {
                    params.put("file", new File(images.get(i)));
                }
            }
            MyParamsUtil myparams = new MyParamsUtil();
            if (action.equals("add")) {
                Log.e("add", "add");
                httpTask(params, myparams.GetSignHttpHeader(), CouponInfoBean.class, ADD_DATA);
            } else {
                // Only edits send status, taken from the checkbox as "1" or "0"; new coupons send
                // no status field.
                if (mCheckbox.isChecked()) {
                    params.put("status", "1");
                } else {
                    params.put("status", "0");
                }
                Log.e("status", "1");
                httpTask(params, myparams.GetSignHttpHeader(), CouponInfoBean.class, ADD_DATA);
            }
        }
    }

    @Override
    public void httpSuccess(int what, Object result) {
        switch (what) {
            case GET_DATA:
                // Kept so that detele can read the coupon id later.
                couponBean = (CouponInfoBean) result;
                setData(couponBean);
                break;
            case ADD_DATA:
                CouponInfoBean bean = (CouponInfoBean) result;
                BaseApp.showToast(this, bean.getStatusInfo());
                finish();
                break;
            case HTTP_DETELE:
                BaseBean mBean = (BaseBean) result;
                BaseApp.showToast(this, mBean.getStatusInfo());
                finish();
                break;
        }
    }

    /**
     * Copies the fetched values into the form. The checkbox is only ever switched on here, never
     * off, so it keeps its current state when the status is anything but "1".
     */
    private void setData(CouponInfoBean couponBean) {
        mEditTitle.setText(couponBean.getTitle());
        mEditOldPrice.setText(couponBean.getMarket_price());
        mEditNewPrice.setText(couponBean.getCoupon_price());
        mEditDesc.setText(couponBean.getContent());
        mEditStartDate.setText(couponBean.getStart_date());
        mEditEndDate.setText(couponBean.getEnd_date());
        if (couponBean.getCouponStatus().equals("1")) {
            mCheckbox.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera pop-up sees the result first, so a picture that was taken or picked can come
        // back through bitmapResult.
        mCameraWindow.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bitmapResult(File file) {
        // Only a file that exists is added to the grid; the pop-up is dismissed in every case,
        // including a null file.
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
}
