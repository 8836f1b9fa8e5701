/*
 * Binds coupon entries from a CouponListBean, held in the inherited mRecordList, to rows of the
 * ticket list layout; each row shows shop name, image, a status icon, title and old and new
 * prices. Later pages are appended to the current list by addAll, and the last row gets a small
 * bottom margin.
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
import com.oblemex.wifi.bean.CouponInfoBean;
import com.oblemex.wifi.bean.CouponListBean;
import com.oblemex.wifi.widget.MyListView;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;
import com.belvebex.library.basis.gadget.DensityHandler;

public class CouponListAdapter extends RecordListAdapter<CouponListBean> {

	public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
		this.mOnChildItemClickListener = onChildItemClickListener;
	}

	private Context mContext;
	private int margin;

	private OnChildItemClickListener mOnChildItemClickListener;

	/**
	 * Contract for a row's nested list: it receives the row position and that MyListView so the
	 * listener can attach its own item clicks.
	 */
	public interface OnChildItemClickListener {
		public void onChildClick(int parentPosition, MyListView list);
	}

	public CouponListAdapter(Context context) {
		super(context);
		mContext = context;
		// Five density-independent pixels converted to pixels, e.g. 15 at a density of 3.0.
		margin = (int) DensityHandler.dipToPx(context, 5);
	}

	@Override
	public int getCount() {
		return (mRecordList == null || mRecordList.getList() == null) ? 0 : mRecordList.getList().size();
	}

	@Override
	public CouponInfoBean getItem(int position) {
		return (mRecordList == null || mRecordList.getList() == null) ? null : mRecordList.getList().get(position);
	}

	@Override
	public void addAll(CouponListBean recordList) {
		if (recordList.getList() != null) {
			mRecordList.getList().addAll(recordList.getList());
		}
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public void initData(Object h, int position) {
		Holder holder = (Holder) h;
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.layout.getLayoutParams();
		// Rows are recycled, so the margin is set on every bind: the last row gets the extra space
		// and every other row is reset to 0.
		if (position == getCount() - 1) {
			params.bottomMargin = margin;
		} else {
			params.bottomMargin = 0;
		}
		holder.layout.setLayoutParams(params);

		final CouponInfoBean item = getItem(position);
		holder.shopName.setText(item.getShop_name());

		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		BaseApp.mImageLoader.displayNetImage(holder.image, item.getImages_url());

		// The status text is compared literally with the in-progress label; any other value,
		// including different wording, shows the off icon.
		if (item.getStatus_desc().equals("进行中")) {
			holder.flag.setImageResource(R.drawable.ic_coupon_on);
		} else {
			holder.flag.setImageResource(R.drawable.ic_coupon_off);
		}

		holder.name.setText(item.getTitle());
		// Strike-through marks the market price as the former price; it is set on every bind
		// because the row may be a recycled view.
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置字体中间加一条线
		holder.oldPrice.setText("￥" + item.getMarket_price());
		holder.newPrice.setText("￥" + item.getCoupon_price());

	}

	/**
	 * The annotations name the row layout and the view id that each field is tied to; initHolder
	 * hands out a new instance of this type.
	 */
	@LayoutResId(R.layout.item_ticket_list)
	class Holder {
		@ViewResId(R.id.layout)
		View layout;
		@ViewResId(R.id.title)
		TextView shopName;
		@ViewResId(R.id.image)
		ImageView image;
		@ViewResId(R.id.flag)
		ImageView flag;
		@ViewResId(R.id.name)
		TextView name;
		@ViewResId(R.id.old_price)
		TextView oldPrice;
		@ViewResId(R.id.new_price)
		TextView newPrice;
	}

}
