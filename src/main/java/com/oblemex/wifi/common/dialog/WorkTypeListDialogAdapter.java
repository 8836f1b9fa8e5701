/*
 * Lists work types in the dialogs through the category rows, which show each item's title. The
 * constructor only narrows the list's element type.
 */
package com.oblemex.wifi.common.dialog;

import android.content.Context;

import com.oblemex.wifi.bean.WorkTypeRecruitItemBean;

import java.util.ArrayList;

/**
 * Work types, listed as category rows.
 */
public class WorkTypeListDialogAdapter extends ShopReListDialogAdapter {

	public WorkTypeListDialogAdapter(Context context, ArrayList<WorkTypeRecruitItemBean> arrayList) {
		super(context, arrayList);
	}

}
