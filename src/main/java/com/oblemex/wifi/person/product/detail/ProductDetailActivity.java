/*
 * Shows one product passed in the "product" extra. It has a banner pager of the product's images
 * with a page indicator, the name, current and struck-through market prices, view count,
 * description and discount info. The edit icon opens UpdateProductActivity with the same item.
 * When that returns RESULT_OK, this screen sets RESULT_OK and closes, so its caller learns of the
 * change. initData reads the item and calls setData, which writes into the views looked up in
 * initViews.
 */
package com.oblemex.wifi.person.product.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.GoodListItemBean;
import com.oblemex.wifi.merchant.detail.food.BannerPageAdapter;
import com.oblemex.wifi.person.product.update.UpdateProductActivity;
import com.oblemex.wifi.widget.ViewPagerIndicator;

import java.util.ArrayList;

/**
 * <p/>
 * Description: 商品详情
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the edit screen, matched in onActivityResult.
     */
    private static final int EDIT = 1;

    private GoodListItemBean item;

    private View container;
    private ViewPager mViewPager;
    private ViewPagerIndicator indicator;
    private BannerPageAdapter mAdapter;
    private TextView mTVName;
    private TextView mNewPrice;
    private TextView mOldPrice;
    private TextView mTVBrowse;
    private TextView mTVProductDesc;
    private TextView mTVDiscountDesc;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_food);
        setTitle(R.string.food);
        showLeftBack();
        showRight(R.drawable.ic_edit, this);

        container = findViewById(R.id.fl_container);
        mViewPager = (ViewPager) findViewById(R.id.vp_banner);
        // The banner height is the screen width divided by 2.5, truncated; a 1080 px wide screen
        // gives 432 px.
        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth, (int) (BaseApp.mScreenWidth / 2.5)));
        // The listener field is set when the object is built, so it is already non-null here.
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);

        mTVName = (TextView) findViewById(R.id.tv_name);
        mNewPrice = (TextView) findViewById(R.id.tv_new_price);
        mOldPrice = (TextView) findViewById(R.id.tv_old_price);
        // The strike-through is set once, since this view only ever shows one item.
        mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTVBrowse = (TextView) findViewById(R.id.tv_browse);
        mTVProductDesc = (TextView) findViewById(R.id.tv_product_desc);
        mTVDiscountDesc = (TextView) findViewById(R.id.tv_discount_desc);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // Expects the intent to carry extras; only a missing product is handled, by closing.
        item = (GoodListItemBean) intent.getExtras().getSerializable("product");
        if (null == item) {
            finish();
        } else {
            setData();
        }
    }

    private void setData() {

        ArrayList<String> list = new ArrayList<String>();
        String image = item.getGoodImagesUrl();
        if (!TextUtils.isEmpty(image)) {
            // The image field holds comma-separated URLs; "a.jpg,b.jpg" gives two banner pages and
            // an indicator count of 2.
            String[] array = image.split(",");
            for (String path : array) {
                list.add(path);
            }
            mAdapter = new BannerPageAdapter(this, list);
            indicator.setCount(mAdapter.getCount());
            mViewPager.setAdapter(mAdapter);
        } else {
            // With no images, the banner container is hidden instead of showing an empty pager.
            container.setVisibility(View.GONE);
        }

        mTVName.setText(item.getGoodTitle());
        mNewPrice.setText("¥" + item.getGoodPrice());
        mOldPrice.setText("¥" + item.getGoodMarketPrice());
        // A view count of 5 renders as "5人浏览".
        mTVBrowse.setText(item.getGoodViewNum() + "人浏览");
        mTVProductDesc.setText(item.getGoodContent());
        mTVDiscountDesc.setText(item.getGoodPreferentialInfo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the right-hand icon registered through showRight is handled.
            case R.id.iv_right:
                Intent intent = new Intent(this, UpdateProductActivity.class);
                Bundle bundle = new Bundle();
                // Passes the same bean this screen displays, so the edit screen starts from its
                // current values.
                bundle.putSerializable("product", item);
                intent.putExtras(bundle);
                startActivityForResult(intent, EDIT);
                break;

        }
    }

    /**
     * Only page selection is used; it moves the indicator to the page now shown.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            indicator.setSeletion(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancelled edit, keeps this screen open with the data it
        // already shows.
        if (requestCode == EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
