/*
 * Builds the merchant's about tab from the merchant bean held by the hosting detail activity:
 * opening hours and average spend go into one text view, the description into another. initViews
 * inflates the layout and binds both views, so it must run before initData writes into them.
 */
package com.oblemex.wifi.merchant.detail.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;

/**
 * <p>Title: AboutFragment</p>
 * <p>Description: 关于Fragment</p>
 */
public class AboutFragment extends BaseFragment {

    private TextView mTVOnTime;
    private TextView mTVDesc;
    private MerchantDetailActivity mContext;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.fragment_about);
        mTVOnTime = (TextView) findViewById(R.id.tv_merchant_on_time);
        mTVDesc = (TextView) findViewById(R.id.tv_merchant_desc);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The cast requires the host to be MerchantDetailActivity; any other host throws
        // ClassCastException here.
        mContext = (MerchantDetailActivity) getActivity();
        if (mContext.getMerchant() != null) {
            String time = mContext.getMerchant().getService_time();
            String consumption = mContext.getMerchant().getConsumption();
            String desc = mContext.getMerchant().getAbout_us();
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(time)) {
                sb.append("营业时间：" + time);
            }
            if (!TextUtils.isEmpty(consumption)) {
                // The newline is added only when hours were written first, so hours and spend give
                // two lines, while spend alone gives one line with no leading blank line.
                if (sb.length() > 0) sb.append("\n");
                sb.append("人均消费：" + consumption);
            }
            mTVOnTime.setText(sb.toString());
            // An empty description leaves the view's layout text in place.
            if (!TextUtils.isEmpty(desc)) {
                mTVDesc.setText(desc);
            }
        }
    }

}
