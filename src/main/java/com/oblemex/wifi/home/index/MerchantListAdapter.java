/*
 * Backs a list of merchants whose rows come from the shop list inside a HomeMerchantListBean held
 * by the base adapter. Count and item lookup both read that shop list and treat a missing bean or
 * list as empty, while addAll appends later pages to it. Each row is bound through a Holder whose
 * annotated fields name the row layout and its views. initData fills in the image, title and
 * description, and hides the divider on the final row.
 */
package com.oblemex.wifi.home.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.HomeMerchantListBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class MerchantListAdapter extends RecordListAdapter<HomeMerchantListBean> {

	public MerchantListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return mRecordList != null && mRecordList.getShoplist() != null ? mRecordList.getShoplist().size() : 0;
	}

	@Override
	public MerchantItemBean getItem(int position) {
		return mRecordList != null && mRecordList.getShoplist() != null ? mRecordList.getShoplist().get(position) : null;
	}

	@Override
	public void addAll(HomeMerchantListBean recordList) {
		// A page without a shop list is skipped; otherwise its shops are appended to the list
		// already held, so that list must exist before the first append.
		if (recordList.getShoplist() != null) {
			mRecordList.getShoplist().addAll(recordList.getShoplist());
		}
	}

	/**
	 * Assumes more data may remain when the count is a whole multiple of the page size. With a
	 * size of 10, 20 rows give true and 23 give false; an empty list also gives true.
	 */
	@Override
	public boolean hasMore() {
		// 每页10条，数量为整页时认为可能还有更多
		return getCount() % Constants.PAGESIZE == 0;
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public void initData(Object h, int position) {
		Holder holder = (Holder) h;
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		MerchantItemBean item = getItem(position);
		
		String image = item.getImages_url();
		if(!TextUtils.isEmpty(image)){
			// The image field can hold several comma-separated URLs, and only the first is loaded;
			// "u1,u2" shows u1.
			String[] array = image.split(",");
			BaseApp.mImageLoader.displayNetImage(holder.image, array[0]);
		}else{
			// An empty URL shows the app icon instead of leaving the image without content.
			holder.image.setImageResource(R.drawable.ic_launcher);
		}
		holder.title.setText(item.getTitle());
		holder.content.setText(item.getAbout_us());
		
		// Visibility is set in both branches, so the divider's state depends only on whether this
		// is currently the last row.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
	}

	@LayoutResId(R.layout.item_merchant_list)
	class Holder {
		@ViewResId(R.id.image)
		ImageView image;

		@ViewResId(R.id.title)
		TextView title;

		@ViewResId(R.id.content)
		TextView content;

		@ViewResId(R.id.divider)
		View divider;
	}

}
