/*
 * Lists education levels in the dialogs through the category rows, which show each item's title.
 * The constructor only narrows the list's element type.
 */
package com.oblemex.wifi.common.dialog;

import android.content.Context;

import com.oblemex.wifi.bean.EductionRecruitItemBean;

import java.util.ArrayList;

/**
 * Education levels, listed as category rows.
 */
public class EductionReListDialogAdapter extends ShopReListDialogAdapter {

	public EductionReListDialogAdapter(Context context, ArrayList<EductionRecruitItemBean> arrayList) {
		super(context, arrayList);
	}

}
