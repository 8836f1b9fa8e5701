package com.oblemex.wifi.common.dialog;

import android.content.Context;

import com.oblemex.wifi.bean.AreaItemBean;

import java.util.ArrayList;

/**
 * Areas of the city (AreaItemBean or its subclasses) by getName.
 */
public class AreaListDialogAdapter extends TextListDialogAdapter<AreaItemBean> {

	public AreaListDialogAdapter(Context context, ArrayList<? extends AreaItemBean> arrayList) {
		super(context, arrayList);
	}

	@Override
	protected String getText(AreaItemBean item) {
		return item.getName();
	}

}
