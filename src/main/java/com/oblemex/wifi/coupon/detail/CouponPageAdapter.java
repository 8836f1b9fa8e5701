/*
 * Supplies a one-page image pager for the coupon detail screen, showing the single image URL given
 * at construction. Each page object is the ImageView itself, so isViewFromObject compares by
 * identity and destroyItem removes that view. Tapping the image opens ImageActivity with a
 * one-item list holding the same URL.
 */
package com.oblemex.wifi.coupon.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.common.image.ImageActivity;

import java.util.ArrayList;

public class CouponPageAdapter extends PagerAdapter {

	private ArrayList<String> data = new ArrayList<String>();

	private Context mContext;
	private int height;
	private String murl;

	public CouponPageAdapter(Context context, String url) {
		mContext = context;
		murl=url;
		data.add(murl);
		height = BaseApp.mScreenWidth / 2;
	}

	@Override
	public int getCount() {
		// Fixed at one page, whatever the URL.
		return 1;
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
		image.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth,
				(int) (BaseApp.mScreenWidth / 2.5)));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// This second setting replaces the first, so the page ends up screen width by half screen
		// width, matching the pager's own height.
		image.setLayoutParams(new FrameLayout.LayoutParams(
				BaseApp.mScreenWidth, height));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageActivity.startImageActivity(mContext, data, position,false);
			}
		});
			BaseApp.mImageLoader.displayNetImage(image, murl);
		container.addView(image);
		return image;
	}
}
