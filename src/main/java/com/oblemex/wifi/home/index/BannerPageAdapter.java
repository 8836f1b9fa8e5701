/*
 * Supplies ViewPager pages for a list of advertisement banners, one page per AddItemBean. Each
 * page is an image loaded from a URL, as wide as the screen and half as high. Tapping a banner
 * opens the screen named by its open_type, passing open_content, or the title and API URL, where
 * the target screen needs them.
 */
package com.oblemex.wifi.home.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.app.AppActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.AddItemBean;
import com.oblemex.wifi.bean.AddListBean;
import com.oblemex.wifi.common.web.WebActivity;
import com.oblemex.wifi.coupon.detail.CouponDetailActivity;
import com.oblemex.wifi.merchant.MerchantListActivity;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;

public class BannerPageAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private int height;
	private Context mContext;
	private AddListBean data;

	public BannerPageAdapter(Context context, AddListBean list) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		data = list;
		// Half the screen width gives a 2:1 banner; a 1080-pixel-wide screen gets 540-pixel-high
		// banners.
		height = BaseApp.mScreenWidth / 2;
	}
	
	@Override
	public int getCount() {
		return data.getList() == null ? 0 : data.getList().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself as the key, so an identity check matches a
		// page to its view.
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page the pager no longer keeps, the same view instantiateItem added.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page count equals the list size, so the position is already in range and the modulo
		// leaves it unchanged.
		position = position % data.getList().size();
		FrameLayout convertView = (FrameLayout) inflater.inflate(
				R.layout.item_banner_image, null);

		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		image.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth, height));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final AddItemBean item = data.getList().get(position);

		BaseApp.mImageLoader.displayNetImage(image, item.getImages_url());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Branches on open_type. The values "article_detail" and "goods", and any value
				// not listed here, start no screen.
				if (item.getOpen_type().equals("app")) {
					Intent intent = new Intent(mContext, AppActivity.class);
					mContext.startActivity(intent);
				} else if (item.getOpen_type().equals("shop")) {
					Intent intent = new Intent(mContext, MerchantListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("banner", "推荐商家");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else if (item.getOpen_type().equals("coupon_detail")) {
					Intent intent = new Intent(mContext, CouponDetailActivity.class);
					// open_content is turned into a string by concatenation before it goes into
					// the extra.
					intent.putExtra("CouponId", item.getOpen_content()+"");
					mContext.startActivity(intent);
				} else if (item.getOpen_type().equals("article_detail")) {
					
				} else if (item.getOpen_type().equals("browser")) {
					WebActivity.startWebActivity(mContext, item.getTitle(), item.getApi_url());
				} else if (item.getOpen_type().equals("shop_detail")) {
					Intent intent = new Intent(mContext, MerchantDetailActivity.class);
					Bundle bundle = new Bundle();
			    	bundle.putString("mer", item.getOpen_content()+"");
			    	intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else if (item.getOpen_type().equals("goods")) {
					
				} else if (item.getOpen_type().equals("goods_detail")) {
					Intent intent = new Intent(mContext, FoodActivity.class);
					 Bundle bundle = new Bundle();
				 	bundle.putString("good", item.getOpen_content()+"");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});

		// The page is added with a fixed width and height, and the same view is returned as the
		// pager's key.
		container.addView(convertView, new FrameLayout.LayoutParams(
				BaseApp.mScreenWidth, height));
		return convertView;
	}
}
