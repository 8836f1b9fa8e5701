/*
 * Lists work experience ranges in the dialogs through the category rows, which show each item's
 * title. The constructor only narrows the list's element type.
 */
package com.oblemex.wifi.common.dialog;

import android.content.Context;

import com.oblemex.wifi.bean.ExperienceRecruitItemBean;

import java.util.ArrayList;

/**
 * Work experience ranges, listed as category rows.
 */
public class ExperienceReListDialogAdapter extends ShopReListDialogAdapter {

	public ExperienceReListDialogAdapter(Context context, ArrayList<ExperienceRecruitItemBean> arrayList) {
		super(context, arrayList);
	}

}
