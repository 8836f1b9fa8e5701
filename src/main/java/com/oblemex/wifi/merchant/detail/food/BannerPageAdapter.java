/*
 * Builds a banner pager from a list of image addresses. Each page is a new image view, half the
 * screen width tall, cropped to fill and loaded as a network image. Tapping a page opens
 * ImageActivity over the same list at that page.
 */
package com.oblemex.wifi.merchant.detail.food;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.common.image.ImageActivity;

import java.util.ArrayList;

/**
 * One photo page per URL; tapping a photo opens the full image viewer at that photo.
 */
public class BannerPageAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> data;

    public BannerPageAdapter(Context context, ArrayList<String> urls) {
        mContext = context;
        data = urls;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives no pages.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(mContext);
        // Half the screen width high, as the banner pager is.
        image.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth,
                BaseApp.mScreenWidth / 2));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list is passed so the viewer can swipe to the other photos. Position
                // is final so the click listener can capture it.
                ImageActivity.startImageActivity(mContext, data, position, false);
            }
        });
        BaseApp.mImageLoader.displayNetImage(image, data.get(position));
        container.addView(image);
        return image;
    }
}
