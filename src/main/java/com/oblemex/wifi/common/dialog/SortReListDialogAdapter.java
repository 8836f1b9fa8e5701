/*
 * Lists the sort orders in the dialogs, one row per order showing its title. The first row stays
 * highlighted until a selection is set.
 */
package com.oblemex.wifi.common.dialog;

import android.content.Context;

import com.oblemex.wifi.bean.MerchantTypeItemBean;

import java.util.ArrayList;

/**
 * Sort orders by getTitle.
 */
public class SortReListDialogAdapter extends TextListDialogAdapter<MerchantTypeItemBean> {

	public SortReListDialogAdapter(Context context, ArrayList<MerchantTypeItemBean> arrayList) {
		super(context, arrayList);
	}

	@Override
	protected String getText(MerchantTypeItemBean item) {
		return item.getTitle();
	}

}
