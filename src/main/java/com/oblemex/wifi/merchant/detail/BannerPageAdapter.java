package com.oblemex.wifi.merchant.detail;

import android.content.Context;

import com.oblemex.wifi.bean.PhotoListItemBean;

import java.util.ArrayList;

/**
 * The merchant's photos as a banner: the product photo banner over the photos' file URLs.
 */
public class BannerPageAdapter extends com.oblemex.wifi.merchant.detail.food.BannerPageAdapter {

	public BannerPageAdapter(Context context, ArrayList<PhotoListItemBean> photos) {
		super(context, urls(photos));
	}

	private static ArrayList<String> urls(ArrayList<PhotoListItemBean> photos) {
		ArrayList<String> list = new ArrayList<String>();
		for (PhotoListItemBean photo : photos) {
			list.add(photo.getPhotoFileUrl());
		}
		return list;
	}
}
