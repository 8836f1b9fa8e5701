package com.oblemex.wifi.common.dialog;

import android.content.Context;

import com.oblemex.wifi.bean.MerchantShopSortItemBean;

import java.util.ArrayList;

/**
 * Category rows by getTitle: shop categories, and the recruitment categories whose rows
 * extend MerchantShopSortItemBean.
 */
public class ShopReListDialogAdapter extends TextListDialogAdapter<MerchantShopSortItemBean> {

	public ShopReListDialogAdapter(Context context, ArrayList<? extends MerchantShopSortItemBean> arrayList) {
		super(context, arrayList);
	}

	@Override
	protected String getText(MerchantShopSortItemBean item) {
		return item.getTitle();
	}

}
