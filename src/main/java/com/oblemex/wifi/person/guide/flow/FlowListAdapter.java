/*
 * Feeds a list of three rows whose title and description are fixed strings, whatever record data
 * exists; item lookup, appending and paging yield nothing.
 */
package com.oblemex.wifi.person.guide.flow;

import android.content.Context;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.bean.FlowListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

/**
 * 流量问题详情页面适配器
 * 
 */
public class FlowListAdapter extends RecordListAdapter<FlowListBean> {

	public FlowListAdapter(Context context) {
		super(context);
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public void addAll(FlowListBean flowListBean) {

	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public void initData(Object viewHolder, int position) {
		// The cast relies on initHolder having made this Holder; position is not read, so every
		// row shows the same text.
		Holder holder = (Holder) viewHolder;
		holder.title.setText("四信WIFI流量用完怎么办？");
		holder.desc
				.setText("用户可以通过各种奖励机制赚取积分，例如荼毒新闻、下载游戏、应用等赚取积分，通过积分换取流量。");
	}

	@Override
	public int getCount() {
		return 3;
	}

	/**
	 * The annotations bind Holder to the row layout and each field to a view id inside it.
	 */
	@LayoutResId(R.layout.item_flow_list)
	class Holder {
		@ViewResId(R.id.title)
		TextView title;
		@ViewResId(R.id.desc)
		TextView desc;
	}
}
