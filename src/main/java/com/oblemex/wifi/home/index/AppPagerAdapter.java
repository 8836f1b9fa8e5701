/*
 * Splits the home shortcut list into pages of eight. getCount rounds the list size up to whole
 * pages, and each page inflates a grid with its own AppGridAdapter, which is told its page number.
 * A grid tap is forwarded, together with its page, to the listener set through setSelecter.
 */
package com.oblemex.wifi.home.index;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.bean.HomeAppListBean;

/**
 * The home shortcuts, 8 to a page, each page a grid of AppGridAdapter. A tap reports its page and
 * its position on that page.
 */
public class AppPagerAdapter extends PagerAdapter {

	public interface OnSelectListener {
		void onSelect(int page, int position);
	}

	private Context mContext;
	private HomeAppListBean data;
	private OnSelectListener mOnSelectListener;

	public AppPagerAdapter(Context context, HomeAppListBean bean) {
		mContext = context;
		// The bean must not be null; only its list may be null, which gives no pages.
		data = bean;
	}

	public void setSelecter(OnSelectListener listener) {
		mOnSelectListener = listener;
	}

	@Override
	public int getCount() {
		// 8 shortcuts a page, so 9 shortcuts take 2 pages.
		return data.getList() == null ? 0 : (data.getList().size() + 7) / 8;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int page) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_pager, container, false);
		GridView grid = (GridView) view.findViewById(R.id.grid);
		// Each page gets a new grid adapter over the same bean, told which page it shows.
		grid.setAdapter(new AppGridAdapter(mContext, data, page));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The listener must be set before a shortcut can be tapped. Position counts from 0
				// within this page only, so the first cell on page 1 is position 0, not 8.
				mOnSelectListener.onSelect(page, position);
			}
		});
		container.addView(view);
		return view;
	}
}
