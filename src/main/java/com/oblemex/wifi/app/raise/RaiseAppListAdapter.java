/*
 * List adapter for the raise screen. It reads app rows from the AppListBean held by
 * RecordListAdapter and binds each row's title and package name. Tapping a row's raise button
 * hands the row index and app id to the registered OnRaiseListner.
 */
package com.oblemex.wifi.app.raise;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.bean.AppItemBean;
import com.oblemex.wifi.bean.AppListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class RaiseAppListAdapter extends
		RecordListAdapter<AppListBean> {
	private OnRaiseListner mOnRaiseListner;

	public RaiseAppListAdapter(Context context) {
		super(context);
	}

	public void setOnRaiseListner(OnRaiseListner listner) {
		this.mOnRaiseListner = listner;
	}

	@Override
	public int getCount() {
		// Counts as empty when no record list or inner list exists yet, so the screen can use zero
		// to decide whether to show its error panel.
		return mRecordList != null && mRecordList.getList() != null ? mRecordList
				.getList().size() : 0;
	}

	@Override
	public AppItemBean getItem(int position) {
		return mRecordList != null && mRecordList.getList() != null ? mRecordList
				.getList().get(position) : null;
	}

	@Override
	public void addAll(AppListBean recordList) {
		if (recordList.getList() != null) {
			// This relies on mRecordList already holding a non-null list; an incoming page with a
			// null list is ignored.
			mRecordList.getList().addAll(recordList.getList());
		}
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public void initData(Object viewHolder, int position) {
		Holder holder = (Holder) viewHolder;
		final AppItemBean bean = getItem(position);
		holder.name.setText(bean.getTitle());
		holder.desc.setText(bean.getPackage_name());
		// The listener captures this row's position and bean. A listener must be registered before
		// any raise button is tapped.
		holder.raise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnRaiseListner.onRaise(position, bean.getApp_id());
			}
		});
	}

	/**
	 * The annotations pair the holder with the item_app_list layout and each field with a view id.
	 */
	@LayoutResId(R.layout.item_app_list)
	class Holder {
		@ViewResId(R.id.raise)
		View raise;
		@ViewResId(R.id.image)
		ImageView image;
		@ViewResId(R.id.name)
		TextView name;
		@ViewResId(R.id.desc)
		TextView desc;
	}

	public interface OnRaiseListner {
		public void onRaise(int position, String appId);
	}
}
