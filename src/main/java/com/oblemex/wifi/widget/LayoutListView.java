package com.oblemex.wifi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical row container; named only as a parameter type of MerchantListAdapter's child listener.
 */
public class LayoutListView extends LinearLayout {

	public LayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

}
