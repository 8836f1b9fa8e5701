/*
 * Lists position types in the dialogs through the category rows, which show each item's title. The
 * constructor only narrows the list's element type.
 */
package com.oblemex.wifi.common.dialog;

import android.content.Context;

import com.oblemex.wifi.bean.IndustryRecruitItemBean;

import java.util.ArrayList;

/**
 * Position types, listed as category rows.
 */
public class IndustryListDialogAdapter extends ShopReListDialogAdapter {

	public IndustryListDialogAdapter(Context context, ArrayList<IndustryRecruitItemBean> arrayList) {
		super(context, arrayList);
	}

}
