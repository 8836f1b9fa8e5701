/*
 * Adapts IntegralListBean pages into rows showing each point record's title, date and score.
 */
package com.oblemex.wifi.person.integral;

import android.content.Context;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.IntegralItemBean;
import com.oblemex.wifi.bean.IntegralListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

/**
 * 积分列表适配器
 */
public class IntegralListAdapter extends RecordListAdapter<IntegralListBean> {

	public IntegralListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// A missing bean or a missing list counts as zero rows.
		return mRecordList == null || mRecordList.getList() == null ? 0
				: mRecordList.getList().size();
	}

	@Override
	public IntegralItemBean getItem(int position) {
		return mRecordList == null || mRecordList.getList() == null ? null
				: mRecordList.getList().get(position);
	}

	@Override
	public void addAll(IntegralListBean result) {
		// Appends onto the list already held in mRecordList, which must be non-null; a page whose
		// list is null adds nothing.
		if (result.getList() != null) {
			mRecordList.getList().addAll(result.getList());
		}
	}

	@Override
	public boolean hasMore() {
		// More pages are assumed only while the row count is a whole multiple of the page size:
		// with a size of 10, 20 rows gives true and 23 gives false; zero rows also gives true.
		return getCount() % Constants.PAGESIZE == 0;
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public void initData(Object holderObject, int position) {
		Holder holder = (Holder) holderObject;
		// Reads through getItem, so position must be below getCount.
		IntegralItemBean integralItemBean = getItem(position);
		holder.name.setText(integralItemBean.getIntegralTitle());
		holder.time.setText(integralItemBean.getIntegralDate());
		holder.integral.setText(integralItemBean.getIntegralScore());
	}

	@LayoutResId(R.layout.item_integral_list)
	class Holder {
		@ViewResId(R.id.name)
		TextView name;
		@ViewResId(R.id.time)
		TextView time;
		@ViewResId(R.id.integral)
		TextView integral;
	}
}
