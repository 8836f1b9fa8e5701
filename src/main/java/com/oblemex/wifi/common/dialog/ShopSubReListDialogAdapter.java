/*
 * Lists a shop category's children in the dialogs, one row per child showing its subtitle. The
 * first row stays highlighted until a selection is set.
 */
package com.oblemex.wifi.common.dialog;

import android.content.Context;

import com.oblemex.wifi.bean.MerchantShopSortSubItemBean;

import java.util.ArrayList;

/**
 * A shop category's children by getSubTitle.
 */
public class ShopSubReListDialogAdapter extends TextListDialogAdapter<MerchantShopSortSubItemBean> {

	public ShopSubReListDialogAdapter(Context context, ArrayList<MerchantShopSortSubItemBean> arrayList) {
		super(context, arrayList);
	}

	@Override
	protected String getText(MerchantShopSortSubItemBean item) {
		return item.getSubTitle();
	}

}
