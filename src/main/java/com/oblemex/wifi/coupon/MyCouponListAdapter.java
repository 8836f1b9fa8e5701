/*
 * Binds pages of MyCouponListBean records to rows of item_ticket_list, one MyCouponInfoBean per
 * row. The annotated fields of Holder name the row layout and its views. initHolder supplies a
 * fresh Holder and initData fills it for a position. getCount, getItem, addAll and hasMore read
 * and extend the list held in mRecordList, which later pages are appended to.
 */
package com.oblemex.wifi.coupon;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.MyCouponInfoBean;
import com.oblemex.wifi.bean.MyCouponListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;
import com.belvebex.library.basis.gadget.DensityHandler;

public class MyCouponListAdapter extends
		RecordListAdapter<MyCouponListBean> {

	private Context mContext;
	private int margin;

	public MyCouponListAdapter(Context context) {
		super(context);
		mContext = context;
		// Converted once here: 5dp in pixels, used as the bottom margin of the last row only.
		margin = (int) DensityHandler.dipToPx(context, 5);
	}

	@Override
	public int getCount() {
		// A missing record list or inner list counts as zero rows, and getItem then returns null.
		return mRecordList != null && mRecordList.getList() != null ? mRecordList
				.getList().size() : 0;
	}

	@Override
	public MyCouponInfoBean getItem(int position) {
		return mRecordList != null && mRecordList.getList() != null ? mRecordList
				.getList().get(position) : null;
	}

	@Override
	public void addAll(MyCouponListBean recordList) {
		if (recordList.getList() != null) {
			mRecordList.getList().addAll(recordList.getList());
		}
	}

	@Override
	public boolean hasMore() {
		// More pages are assumed whenever the count is an exact multiple of the page size; with a
		// size of 10, 20 rows gives true and 17 gives false.
		return getCount() % Constants.PAGESIZE == 0;
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public void initData(Object h, int position) {
		Holder holder = (Holder) h;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout
				.getLayoutParams();
		// Other rows get their margin set back to 0 so a reused row does not keep the last row's
		// margin.
		if (position == getCount() - 1) {
			params.bottomMargin = margin;
		} else {
			params.bottomMargin = 0;
		}
		holder.layout.setLayoutParams(params);
		MyCouponInfoBean item = getItem(position);
		BaseApp.mImageLoader.displayNetImage(holder.image,
				item.getImages_url());
		// Only the exact status text "进行中" selects the on flag; any other text shows the off flag.
		if (item.getStatus_desc().equals("进行中")) {
			holder.flag.setImageResource(R.drawable.ic_coupon_on);
		} else {
			holder.flag.setImageResource(R.drawable.ic_coupon_off);
		}
		holder.title.setVisibility(View.GONE);
		holder.name.setText(item.getCoupon_name());
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.oldPrice.setText("￥" + item.getMarket_price());
		holder.newPrice.setText("￥" + item.getCoupon_price());
	}

	@LayoutResId(R.layout.item_ticket_list)
	class Holder {
		@ViewResId(R.id.layout)
		View layout;
		@ViewResId(R.id.title)
		TextView title;
		@ViewResId(R.id.flag)
		ImageView flag;
		@ViewResId(R.id.image)
		ImageView image;
		@ViewResId(R.id.name)
		TextView name;
		@ViewResId(R.id.old_price)
		TextView oldPrice;
		@ViewResId(R.id.new_price)
		TextView newPrice;
	}
}
