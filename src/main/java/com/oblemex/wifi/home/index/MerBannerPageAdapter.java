/*
 * Pager adapter that builds one banner page per ad item: a full-width image, half the screen width
 * tall, loaded from the item's image URL, whose tap opens a screen chosen by the item's open_type.
 * getCount reports exactly the list size while instantiateItem folds positions with a modulo, and
 * each page view is itself the key object, added in instantiateItem and removed in destroyItem.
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
import com.oblemex.wifi.common.web.WebActivity;
import com.oblemex.wifi.coupon.detail.CouponDetailActivity;
import com.oblemex.wifi.merchant.MerchantListActivity;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;

import java.util.ArrayList;

/**
 * 广告内容适配器
 *
 *
 */
public class MerBannerPageAdapter extends PagerAdapter{
	private LayoutInflater inflater;
	private ArrayList<AddItemBean> data;
	private Context mContext;
	private int height;
	public MerBannerPageAdapter(Context context, ArrayList<AddItemBean> beanList){
		mContext = context;
		inflater = LayoutInflater.from(context);
		data = beanList;
		// Page height is half the screen width, e.g. 540 for a 1080-pixel-wide screen.
		height = BaseApp.mScreenWidth / 2;
	}
	
	@Override
	public int getCount() {
		// A null list gives no pages.
		return data == null ? 0 : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity comparison matches it.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps positions past the end, e.g. position 7 with 3 items shows item 1.
		int index = position % data.size();
		FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.item_banner_image, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.image);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth, height));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final AddItemBean item = data.get(index);
		BaseApp.mImageLoader.displayNetImage(imageView, item.getImages_url());
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Recognised types start their own screen; coupon, shop and goods details pass
				// open_content as a String under their own key, "shop" passes a fixed banner
				// title, and an unknown type does nothing.
				if (item.getOpen_type().equals("app")) {
					Intent intent=new Intent(mContext,AppActivity.class);
					mContext.startActivity(intent);
				} else if (item.getOpen_type().equals("shop")) {
					Intent intent=new Intent(mContext,MerchantListActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("banner", "推荐商家");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else if (item.getOpen_type().equals("coupon_detail")) {
					Intent intent = new Intent(mContext,CouponDetailActivity.class);
					intent.putExtra("CouponId", item.getOpen_content()+"");
					mContext.startActivity(intent);
				} else if (item.getOpen_type().equals("browser")) {
					WebActivity.startWebActivity(mContext, item.getTitle(), item.getApi_url());
				} else if (item.getOpen_type().equals("shop_detail")) {
					Intent intent = new Intent(mContext, MerchantDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mer", item.getOpen_content()+"");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else if (item.getOpen_type().equals("goods_detail")) {
					Intent intent = new Intent(mContext,FoodActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("good", item.getOpen_content()+"");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
		// The page is added to the pager here and returned as the key that isViewFromObject and
		// destroyItem receive.
		container.addView(layout, new FrameLayout.LayoutParams(
				BaseApp.mScreenWidth, height));
		return layout;
	}
}
