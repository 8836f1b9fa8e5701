package com.oblemex.wifi.common.dialog;

import android.content.Context;

import com.oblemex.wifi.bean.MerchantCityItemBean;

import java.util.ArrayList;

/**
 * City districts of the merchant filter, listed as areas.
 */
public class CityDialogAdapter extends AreaListDialogAdapter {

	public CityDialogAdapter(Context context, ArrayList<MerchantCityItemBean> arrayList) {
		super(context, arrayList);
	}

}
