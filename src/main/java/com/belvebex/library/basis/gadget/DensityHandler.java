/*
 * Scales dip by the display density without rounding: at density 2.0, 16 dip becomes 32.0 px.
 */
package com.belvebex.library.basis.gadget;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityHandler {

	/** dip转px **/
	public static float dipToPx(Context context, float dip) {
		return dip * context.getResources().getDisplayMetrics().density;
	}
}
