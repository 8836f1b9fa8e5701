/*
 * Binds a growing list of merchants to rows. Each row shows the merchant title, its sort name, its
 * straight-line distance from the device's last known location, and a nested product list. Later
 * pages go through addAll into the same list that getCount and getItem read. hasMore guesses that
 * more pages exist when the count is a whole number of pages.
 */
package com.oblemex.wifi.merchant;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.bean.MerchantListBean;
import com.oblemex.wifi.utils.MyUtils;
import com.oblemex.wifi.widget.LayoutListView;
import com.oblemex.wifi.widget.MyListView;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;
import com.belvebex.library.basis.gadget.DensityHandler;

public class MerchantListAdapter extends RecordListAdapter<MerchantListBean> {

	/**
	 * Bottom gap in pixels for the last row: 5dp, converted once in the constructor.
	 */
	private int					margin;
	private Context				mContext;
	private AdapterView.OnItemClickListener	mOnChildItemClickListener;
	private String distanceText;

	public interface OnMerChildItemClickListener {

		void onChildClick(int position, LayoutListView parent);
	}

	public MerchantListAdapter(Context context) {
		super(context);
		mContext = context;
		
		margin = (int) DensityHandler.dipToPx(context, 5);
	}

	/**
	 * Must be set before rows are bound, because initData only wires the listener onto nested
	 * lists it binds after this call.
	 */
	public void setOnChildItemClickListener(AdapterView.OnItemClickListener onChildItemClickListener) {
		mOnChildItemClickListener = onChildItemClickListener;
	}

	@Override
	public int getCount() {
		return mRecordList != null && mRecordList.getList() != null ? mRecordList.getList().size() : 0;
	}

	@Override
	public MerchantItemBean getItem(int position) {
		return mRecordList != null && mRecordList.getList() != null ? mRecordList.getList().get(position) : null;
	}

	@Override
	public void addAll(MerchantListBean recordList) {
		if (recordList.getList() != null) mRecordList.getList().addAll(recordList.getList());
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public boolean hasMore() {
		// A full last page suggests more to load. With PAGESIZE 10, 20 items gives true and 23
		// gives false. An empty list also leaves remainder 0, so it gives true.
		return getCount() % Constants.PAGESIZE == 0;
	}

	@Override
	public void initData(Object h, int position) {
		Holder holder = (Holder) h;

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.layout.getLayoutParams();
		// Rows are recycled, so every other row has its margin reset to 0 and only the last row
		// keeps the 5dp gap.
		if (position == getCount() - 1) params.bottomMargin = margin;
		else params.bottomMargin = 0;
		holder.layout.setLayoutParams(params);

		MerchantItemBean item = getItem(position);
		
		//计算距离
		if(!TextUtils.isEmpty(item.getPoint_x()) && !TextUtils.isEmpty(item.getPoint_y())){
			LatLng p1LL = new LatLng(BaseApp.mLocationUtil.getLatitude(), BaseApp.mLocationUtil.getLongitude());
			// point_y is read as latitude and point_x as longitude. Both strings must parse as
			// numbers, or Float.valueOf throws.
			LatLng p2LL = new LatLng(Float.valueOf(item.getPoint_y()).floatValue(), Float.valueOf(item.getPoint_x()).floatValue());
			// The distance is in metres and is truncated to an int before MyUtils formats it for
			// display.
			int distance = (int) DistanceUtil.getDistance(p1LL, p2LL);
			distanceText = MyUtils.getDistance(distance);
		}else{
			// distanceText is a field shared by all rows, so both branches must set it. Otherwise a
			// row would show the previous row's distance.
			distanceText = "  ";
		}
		
		holder.name.setText(item.getTitle());
		holder.location.setText(item.getSort_name());
		holder.type.setText(distanceText+"");
		// A new product adapter is built on each bind, so a recycled row never keeps the previous
		// merchant's goods.
		holder.list.setAdapter(new ProductListAdapter(mContext, item.getGoods_list()));

		if (mOnChildItemClickListener != null) {
			holder.list.setOnItemClickListener(mOnChildItemClickListener);
			// The tag carries the parent row position, so the one shared child listener can tell
			// which merchant a tapped product belongs to.
			holder.list.setTag(position);
		}
	}

	@LayoutResId(R.layout.item_merchant_info_list)
	class Holder {

		@ViewResId(R.id.layout)
		View			layout;
		@ViewResId(R.id.name)
		TextView		name;
		@ViewResId(R.id.location)
		TextView		location;
		@ViewResId(R.id.type)
		TextView		type;
		@ViewResId(R.id.list)
		MyListView		list;
		@ViewResId(R.id.ll_merchant)
		View			ll;
	}
}
