/*
 * Lists salary ranges in the dialogs through the category rows, which show each item's title. The
 * constructor only narrows the list's element type.
 */
package com.oblemex.wifi.common.dialog;

import android.content.Context;

import com.oblemex.wifi.bean.SalaryRecruitItemBean;

import java.util.ArrayList;

/**
 * Salary ranges, listed as category rows.
 */
public class SalaryReListDialogAdapter extends ShopReListDialogAdapter {

	public SalaryReListDialogAdapter(Context context, ArrayList<SalaryRecruitItemBean> arrayList) {
		super(context, arrayList);
	}

}
