/*
 * Shows one product's detail page: a photo banner, prices, view count, descriptions and the owning
 * shop, with toolbar buttons to collect and share. initData either loads the product by id over
 * HTTP or renders the bean passed in the intent, and setData then fills the views and sets
 * goods_id, which the collect and share requests send. Request codes route httpSuccess: a product
 * result replaces item and re-renders, and a collect result reloads the product so the favourite
 * icon follows the server. Tapping the address, phone or enter views opens the map, the dialer or
 * the shop's detail page.
 */
package com.oblemex.wifi.merchant.detail.food;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.GoodListItemBean;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.map.MapActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.ShareUtil;
import com.oblemex.wifi.widget.MyGridView;
import com.oblemex.wifi.widget.ViewPagerIndicator;
import com.belvebex.library.http.params.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>Title: FoodActivity</p>
 * <p>Description: 商品详情页面</p>
 */
public class FoodActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to httpGet and httpPost and switched on in httpSuccess.
     */
    private static final int HTTP_SHARE = 2;
    private static final int HTTP_COLLECT = 3;
    private static final int HTTP_DATA = 4;
    private TextView mTVName;
    private TextView mNewPrice;
    private TextView mOldPrice;
    private TextView mTVBrowse;
    private TextView mTVAddress;
    private TextView mTVProductDesc;
    private TextView mTVDiscountDesc;
    private TextView mMerTVName;// 商家信息
    private TextView mMerTVAddress;//商家信息
    private ImageView mCollect;
    private BannerPageAdapter mAdapter;
    private MyGridView mGridView;
    /**
     * The product shown; replaced by each product result in httpSuccess and null-checked before
     * use in the map, phone, shop and share handlers.
     */
    private GoodListItemBean item;
    private ShareUtil mShareUtil;
    private ViewPagerIndicator indicator;
    private ViewPager mViewPager;
    /**
     * Set only in setData when shop info is present; collect and shareCorse send it, so before
     * that it is null.
     */
    private String goods_id;//商品详情的id

    /**
     * Handed to ShareUtil on first share; it only logs completion.
     */
    private ShareUtil.OnShareLister onShareLister = new ShareUtil.OnShareLister() {
        @Override
        public void onComplete() {
            Log.e("onShareLister", "onComplete");
        }
    };

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_food);
        setTitle(R.string.food);
        showLeftBack();
        this.mCollect = this.showRight(R.drawable.ic_collect, this);
        this.showRightSec(R.drawable.ic_share, this);
        mViewPager = (ViewPager) findViewById(R.id.vp_banner);
        // Banner height is half the screen width, for example 1080 px wide gives a 1080 by 540
        // banner.
        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth, BaseApp.mScreenWidth / 2));
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        // The indicator stays hidden, though setData still sets its count and page changes still
        // move its selection.
        indicator.setVisibility(View.GONE);
        mTVAddress = (TextView) findViewById(R.id.tv_merchant_location);
        mTVAddress.setOnClickListener(this);
        mTVName = (TextView) findViewById(R.id.tv_name);
        mNewPrice = (TextView) findViewById(R.id.tv_new_price);
        mOldPrice = (TextView) findViewById(R.id.tv_old_price);
        // Sets the paint flags to strike-through alone, replacing any others.
        mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 加中划线
        mTVBrowse = (TextView) findViewById(R.id.tv_browse);
        mTVProductDesc = (TextView) findViewById(R.id.tv_product_desc);
        mTVDiscountDesc = (TextView) findViewById(R.id.tv_discount_desc);
        mMerTVName = (TextView) findViewById(R.id.tv_merchant_name);
        // Same view id as mTVAddress, so both fields refer to one view, which carries the click
        // listener set above.
        mMerTVAddress = (TextView) findViewById(R.id.tv_merchant_location);
        mGridView = (MyGridView) findViewById(R.id.gridview);
        mGridView.setVisibility(View.GONE);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.tv_merchant_dizhi).setOnClickListener(this);
        findViewById(R.id.tv_enter).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        item = (GoodListItemBean) bundle.getSerializable("product");
        // Sources are tried in order: a product bean with an id triggers a fresh load, else a good
        // id extra triggers a load, else the passed bean is rendered as is, and with no bean the
        // screen closes. The extras bundle must be non-null.
        if (item != null && !TextUtils.isEmpty(item.getGoodId())) {
            getData(item.getGoodId());
        } else {
            String good = bundle.getString("good");
            if (!TextUtils.isEmpty(good)) {
                getData(good);
            } else {
                if (item == null) {
                    this.finish();
                    return;
                }
                setData();
            }
        }

    }

    /**
     * Signed GET of the product detail; the result arrives in httpSuccess under HTTP_DATA.
     */
    private void getData(String good) {
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("goods_id", good);
        this.httpGet(Constants.URL_PRODUCT_DETAIL, myparams.formatParams(),
                myparams.GetSignHttpHeader(), GoodListItemBean.class, HTTP_DATA);
    }

    private void setData() {
        String goodIsFav = item.getGoodIsFav();
        // The icon changes only when the flag is set: the text true means collected, any other
        // value not collected.
        if (!TextUtils.isEmpty(goodIsFav)) {
            if (goodIsFav.equals("true")) {
                mCollect.setImageResource(R.drawable.ic_collected);
            } else {
                mCollect.setImageResource(R.drawable.ic_collect);
            }
        }
        // Without shop info the whole screen is rejected with a toast and closed, even when other
        // product fields are present.
        if (item.getGoodShopInfo() != null) {
            mMerTVName.setText(item.getGoodShopInfo().getTitle());
            mMerTVAddress.setText(item.getGoodShopInfo().getAddress());
            goods_id = item.getGoodId();
            ArrayList<String> list = new ArrayList<String>();
            // The photo list must be non-null; each photo's file URL becomes one banner page.
            for (int i = 0; i < item.getGoodPhotoList().size(); i++) {
                list.add(item.getGoodPhotoList().get(i).getPhotoFileUrl());
            }
            mAdapter = new BannerPageAdapter(this, list);
            mViewPager.setAdapter(mAdapter);
            indicator.setCount(mAdapter.getCount());
            mTVName.setText(item.getGoodTitle());
            mNewPrice.setText("¥" + item.getGoodPrice());
            mOldPrice.setText("¥" + item.getGoodMarketPrice());
            mTVBrowse.setText(item.getGoodViewNum() + "人浏览");
            mTVProductDesc.setText(item.getGoodContent());
            mTVDiscountDesc.setText(item.getGoodPreferentialInfo());
        } else {
            BaseApp.showToast(this, "店铺不存在哦！");
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_merchant_dizhi:

                Intent intent = new Intent(this, MapActivity.class);

                // The map opens only with shop info; point_x goes in as endLat and point_y as
                // endLon, along with the address.
                if (item != null && item.getGoodShopInfo() != null) {
                    intent.putExtra("endLat", item.getGoodShopInfo().getPoint_x()); //纬度值
                    Log.e("endLat", "endLat == " + item.getGoodShopInfo().getPoint_x());
                    Log.e("endLon", "endLon == " + item.getGoodShopInfo().getPoint_y());
                    intent.putExtra("endLon", item.getGoodShopInfo().getPoint_y()); //经度值
                    intent.putExtra("address", item.getGoodShopInfo().getAddress()); //商家地址
                    this.startActivity(intent);
                } else {
                    BaseApp.showToast(this, "商家未提供准确位置，无法定位到商家！");
                }

                break;
            case R.id.iv_phone:
                callPhone();
                break;
            case R.id.tv_enter:// 进入商家
                enterShop();
                break;
            case R.id.iv_right:
                // Collecting requires a logged-in user with a non-empty id; otherwise only a login
                // prompt toast is shown.
                if (BaseApp.mUserBean == null || TextUtils.isEmpty(BaseApp.mUserBean.getId())) {
                    BaseApp.showToast(this, "您还未登录，请先登录后进行产品收藏");
                } else {
                    collect();
                }
                break;
            case R.id.iv_right_sec:
                doShare();
                break;
            default:
                break;
        }

    }

    /**
     * 进入商家主页
     */
    private void enterShop() {
        // Opens the shop detail page with the shop id under the mer extra, the key DealsFragment
        // reads as its shop id; nothing happens without shop info or a shop id.
        if (item != null) {
            if (item.getGoodShopInfo() != null && item.getGoodShopInfo().getShop_id() != null) {
                Intent intent = new Intent(this, MerchantDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mer", item.getGoodShopInfo().getShop_id());
                intent.putExtras(bundle);
                this.startActivity(intent);
            }
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        String phone = "";
        if (item != null) {
            if (item.getGoodShopInfo() != null) {
                // The call-count request is posted whenever shop info exists, even if the phone
                // number is empty; the dialer opens only with a non-empty number, and ACTION_DIAL
                // shows the number without placing the call.
                phone = item.getGoodShopInfo().getPhone();
                MyParamsUtil myparams = new MyParamsUtil();
                HttpParams params = new HttpParams();
                // The shop id here comes from the product's own getGoodShopId, not from the shop
                // info bean.
                params.put("shop_id", item.getGoodShopId());
                this.httpPost(Constants.URL_call_UPDATE, params, myparams.GetSignHttpHeader(), BaseBean.class);
            }
        }
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            this.startActivity(intent);
        }
    }

    private void doShare() {
        if (item != null) {
            // The share helper is created on the first share and reused; onActivityResult forwards
            // results to this instance.
            if (mShareUtil == null) {
                mShareUtil = new ShareUtil(this);
                mShareUtil.setOnSharelidter(onShareLister);
            }
            HashMap<String, String> map = new HashMap<String, String>();
            // Prefixing with an empty string turns a null field into the text null instead of
            // failing.
            map.put("content", "" + item.getGoodShareContent());
            map.put("title", "" + item.getGoodShareTitle());
            map.put("url", "" + item.getGoodShareUrl());
            mShareUtil.setShareContent(map, item.getGoodShareImgUrl());

            // Both reporting requests go out as soon as the share content is set, without waiting
            // for the share to complete.
            shareCorse();// 分享积分
            shareUpdate();// 分享计数
        }

    }

    /**
     * 分享所获取的积分
     */
    private void shareCorse() {
        MyParamsUtil myparams = new MyParamsUtil();
        HttpParams params = new HttpParams();
        // Sends goods_id as set by setData; the reply comes back under HTTP_SHARE.
        params.put("goods_id", goods_id);
        this.httpPost(Constants.URL_SHARE_GOOD, params, myparams.GetSignHttpHeader(), BaseBean.class, HTTP_SHARE);
    }

    /**
     * 分享后后台进行计数
     */
    private void shareUpdate() {
        // Reports the share only when shop info exists, using the product's shop id; this request
        // carries no request code of its own.
        if (item != null) {
            if (item.getGoodShopInfo() != null) {
                MyParamsUtil myparams = new MyParamsUtil();
                HttpParams params = new HttpParams();
                params.put("shop_id", item.getGoodShopId());
                this.httpPost(Constants.URL_SHARE_UPDATE, params, myparams.GetSignHttpHeader(), BaseBean.class);
            }
        }
    }

    private void collect() {
        MyParamsUtil myparams = new MyParamsUtil();
        HttpParams params = new HttpParams();
        // Posts goods_id to the collect endpoint; the resulting state is picked up by reloading
        // the product in httpSuccess.
        params.put("goods_id", goods_id);
        this.httpPost(Constants.URL_RAISEGOOD_COLLECT, params, myparams.GetSignHttpHeader(), BaseBean.class, HTTP_COLLECT);
    }

    @Override
    public void httpSuccess(int what, Object result) {
        switch (what) {
            case HTTP_SHARE:
                BaseBean bean = (BaseBean) result;
                break;
            case HTTP_COLLECT:
                BaseBean bean_c = (BaseBean) result;
                // Shows the server's status message, then reloads the product so setData refreshes
                // the favourite icon.
                BaseApp.showToast(this, bean_c.getStatusInfo());
                if (item != null && !TextUtils.isEmpty(item.getGoodId())) {
                    getData(item.getGoodId());
                }
                break;
            case HTTP_DATA:
                // A null result closes the screen; otherwise the new bean replaces item and every
                // view is refilled.
                item = (GoodListItemBean) result;
                if (item == null) {
                    this.finish();
                    return;
                }
                setData();
                break;
            default:
                break;
        }
    }

    @Override
    public void httpFailure(int what, Object result) {
        super.httpFailure(what, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the share helper before the base class handles it.
        mShareUtil.onResultCallBack(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator's selection in step with the visible banner page.
            indicator.setSeletion(position);
        }
    };

}
