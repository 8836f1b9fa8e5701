/*
 * Adapts an AppListBean's item list to grid cells, keeping an edit flag that shows a delete badge
 * on each app. The list can be replaced with setData, extended with addAll or shortened with
 * deleteItem.
 */
package com.oblemex.wifi.app;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.AppItemBean;
import com.oblemex.wifi.bean.AppListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class AppGridAdapter extends RecordListAdapter<AppListBean> {

	private boolean isEdit = false;

	public AppGridAdapter(Context context) {
		super(context);
	}

	public void deleteItem(int position) {
		// Out-of-range positions, including -1, are ignored.
		if (position >= 0 && position < getCount()) {
			mRecordList.getList().remove(position);
			notifyDataSetChanged();
		}
	}

	public boolean getIsEdit() {
		return isEdit;
	}

	/**
	 * Flips edit mode and redraws so the delete badges appear or vanish.
	 */
	public void setIsEdit() {
		if (isEdit) {
			isEdit = false;
		} else {
			isEdit = true;
		}
		notifyDataSetChanged();
	}

	public void setData(AppListBean bean) {
		mRecordList = bean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRecordList == null ? 0 : mRecordList != null && mRecordList.getList() != null ? mRecordList.getList().size() : 0;
	}

	@Override
	public AppItemBean getItem(int position) {
		// Returns null when there is no record list or when position equals the list size;
		// otherwise it returns the item at position.
		return mRecordList != null && (mRecordList.getList() == null || (position != mRecordList.getList().size())) ? (mRecordList.getList() == null ? null : mRecordList.getList().get(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void addAll(AppListBean recordList) {
		if (recordList.getList() != null) {
			mRecordList.getList().addAll(recordList.getList());
		}
	}

	/**
	 * The annotations give the item layout and the view id bound to each field.
	 */
	@LayoutResId(R.layout.item_app_grid)
	class Holder {

		@ViewResId(R.id.delete)
		ImageView delete;
		@ViewResId(R.id.image)
		ImageView image;
		@ViewResId(R.id.name)
		TextView name;
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public void initData(Object h, int position) {
		Holder holder = (Holder) h;
		AppItemBean item = getItem(position);
		// A null item is drawn as the raise tile with its own icon and text and no delete badge.
		if (item == null) {
			holder.delete.setVisibility(View.GONE);
			holder.image.setImageResource(R.drawable.ic_raise_app);
			holder.name.setText(R.string.raise);
		} else {
			if (isEdit) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
			}
			// Sets a local icon on the cell before the network image for images_url is requested.
			holder.image.setImageResource(R.drawable.ic_launcher);
			BaseApp.mImageLoader.displayNetImage(holder.image, item.getImages_url());
			holder.name.setText(item.getTitle());
		}
	}
}
