package com.oblemex.wifi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.oblemex.wifi.R;

/**
 * Row of dots, one per page of a pager; the current page's dot is green, the others white.
 */
public class ViewPagerIndicator extends LinearLayout {

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Replaces the dots with count new ones and marks the first.
	 */
	public void setCount(int count) {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		int size = (int) (6 * density), margin = (int) (3 * density);
		for (int i = 0; i < count; i++) {
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			addView(new View(getContext()), lp);
		}
		setSeletion(0);
	}

	public void setSeletion(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? getResources().getColor(R.color.color_6CC146) : Color.WHITE);
			// A grey ring keeps white dots visible on a light picture.
			dot.setStroke(1, getResources().getColor(R.color.color_96));
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}

}
