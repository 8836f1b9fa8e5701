package com.oblemex.wifi.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.oblemex.wifi.R;

/**
 * Vertical layout of a top view, a tab bar and a content area. Dragging up scrolls the top view
 * away until the tab bar sticks at the top; the content area then fills the rest. Dragging down
 * brings the top view back once the current fragment's inner list
 * (id_stickynavlayout_innerscrollview) is at its start.
 */
public class StickyNavLayout extends LinearLayout {

	private View mTop, mNav, mContent;
	private int mTopViewHeight;
	private int mTouchSlop;
	private float mLastY;
	private boolean mDragging;
	private OnFragmentChangeListener mListener;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface OnFragmentChangeListener {
		/** The fragment shown in the content area, or null. */
		Fragment onFragmentChange();
	}

	public void setOnFragmentChangeListener(OnFragmentChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTop = findViewById(R.id.id_stickynavlayout_topview);
		mNav = findViewById(R.id.id_stickynavlayout_indicator);
		mContent = findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The content is as tall as this layout less the tab bar, so it fills the screen once the
		// top view has scrolled away.
		mContent.getLayoutParams().height = getMeasuredHeight() - mNav.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mTopViewHeight = mTop.getMeasuredHeight();
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, Math.max(0, Math.min(y, mTopViewHeight)));
	}

	private boolean innerAtStart() {
		Fragment fragment = mListener.onFragmentChange();
		View inner = fragment == null || fragment.getView() == null ? null
				: fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
		return inner == null || !inner.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			if (Math.abs(dy) > mTouchSlop) {
				// Up while the top view shows, or down while it is (partly) hidden and the inner
				// list has nothing above: this layout scrolls.
				if ((dy < 0 && getScrollY() < mTopViewHeight)
						|| (dy > 0 && getScrollY() > 0 && innerAtStart())) {
					mDragging = true;
					mLastY = ev.getY();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			if (!mDragging && Math.abs(dy) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				scrollBy(0, (int) -dy);
				mLastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return true;
	}

}
