/*
 * Feeds a ViewPager with banner pages built from a list of AddItemBean records, each an image
 * sized to the full screen width and half that height. When the list is non-empty, the pager is
 * told there are 10000 pages and each page position is reduced modulo the list size, so swiping
 * keeps cycling through the same items. Every page's image gets a click listener that checks the
 * item's open type and starts the matching screen, passing the item's open content or web address
 * along.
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

public class MerBannerPageAdapter2 extends PagerAdapter {
	
	private Context mContext;
	private ArrayList<AddItemBean> data;
	private LayoutInflater inflater;
	/**
	 * Image height in pixels, set once at construction to half the screen width; for example, a
	 * 1080-pixel-wide screen gives 540.
	 */
	private int height;
	// 虚拟页数，用于实现无限循环轮播
	private int slideimagecount = 10000;


	public MerBannerPageAdapter2(Context context, ArrayList<AddItemBean> beanList) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.data = beanList;
		height = BaseApp.mScreenWidth / 2;

	}

	@Override
	public int getCount() {
		// A non-empty list reports the virtual count. A null list gives 0, and an empty one gives
		// its size, also 0, so the pager has no pages to request without data.
		return data != null && data.size() > 0 ? slideimagecount : data == null ? 0 : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are not kept for reuse: each page removed here is inflated again by
		// instantiateItem when its position comes back into range.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps the virtual position onto a real item; with 3 items, position 7 becomes 7 % 3 = 1,
		// the second banner.
		position = position % data.size();
		FrameLayout convertView = (FrameLayout) inflater.inflate(R.layout.item_banner_image, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// These explicit params replace whatever size the inflated layout declares, so every
		// banner keeps a 2:1 width-to-height ratio.
		image.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth, height));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Final so the click listener below can capture this page's item.
		final AddItemBean item = data.get(position);
		BaseApp.mImageLoader.displayNetImage(image, item.getImages_url());
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Branches on the open type string; a type that matches none of the cases does
				// nothing on click.
				if(item.getOpen_type().equals("app")){
					//应用
			        Intent intent=new Intent(mContext, AppActivity.class);
			        mContext.startActivity(intent);
				}else if(item.getOpen_type().equals("shop")){
					//商家
					Intent intent=new Intent(mContext, MerchantListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("banner", "推荐商家");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}else if(item.getOpen_type().equals("coupon_detail")){
					
					//商家优惠券
					Intent intent=new Intent(mContext,CouponDetailActivity.class);
					// Concatenating an empty string turns the open content into a String extra,
					// whatever type the getter returns.
					intent.putExtra("CouponId", item.getOpen_content()+"");
					mContext.startActivity(intent);
				}else if(item.getOpen_type().equals("article_detail")){
					//文章
					
				}else if(item.getOpen_type().equals("browser")){
					//浏览器
					WebActivity.startWebActivity(mContext, item.getTitle(), item.getApi_url());
				}else if(item.getOpen_type().equals("shop_detail")){
					//进入商家详情
					Intent intent=new Intent(mContext, MerchantDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mer", item.getOpen_content()+"");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}else if(item.getOpen_type().equals("goods")){
					//分类商品
					
				}else if(item.getOpen_type().equals("goods_detail")){
					//商品详情
					Intent intent=new Intent(mContext, FoodActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("good", item.getOpen_content()+"");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
				
			}
		});
		// The page is added with the same fixed size, and the returned view is the key object that
		// isViewFromObject compares against.
		container.addView(convertView, new FrameLayout.LayoutParams(BaseApp.mScreenWidth, height));
		return convertView;
	}
}
