/*
 * Adapts pages of recruitment posts to item_industry_list rows. Pages accumulate in the inherited
 * mRecordList, hasMore reports whether another page may follow, and initData fills a Holder with
 * title, review status, release date and company name.
 */
package com.oblemex.wifi.person.publish.recruitment;

import android.content.Context;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.RecruitListBean;
import com.oblemex.wifi.bean.RecruitmentReleaseItemBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class RecruitListAdapter extends
		RecordListAdapter<RecruitListBean> {
	private Context mContext;

	public RecruitListAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// Zero until a page with a non-null list has been received.
		return mRecordList != null && mRecordList.getList() != null ? mRecordList
				.getList().size() : 0;
	}

	@Override
	public RecruitmentReleaseItemBean getItem(int position) {
		return mRecordList != null && mRecordList.getList() != null ? mRecordList
				.getList().get(position) : null;
	}

	@Override
	public void addAll(RecruitListBean recordList) {
		if (recordList.getList() != null) {
			// Adds the new page after the rows already held; a null page list changes nothing.
			mRecordList.getList().addAll(recordList.getList());
		}
	}

	@Override
	public boolean hasMore() {
		// True for any exact multiple of Constants.PAGESIZE, zero included, so only a short page
		// ends paging.
		return getCount() % Constants.PAGESIZE == 0;
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public void initData(Object viewHolder, int position) {
		Holder holder = (Holder) viewHolder;
		RecruitmentReleaseItemBean item = getItem(position);
		holder.mTVName.setText(item.getTitle());// 标题
		// The view named tv_salary carries the review status, in a fixed accent colour.
		holder.mTVSalary.setText(item.getAudit_status_desc());// 审核状态
		holder.mTVSalary.setTextColor(mContext.getResources().getColor(R.color.color_FE8864));
		holder.mTVTime.setText(item.getRelease_date());// 发布时间
		holder.mTVCompany.setText(item.getCompany_name());// 公司名称

	}

	@LayoutResId(R.layout.item_industry_list)
	class Holder {
		// 标题
		@ViewResId(R.id.tv_name)
		TextView mTVName;
		// 审核状态
		@ViewResId(R.id.tv_salary)
		TextView mTVSalary;
		// 时间
		@ViewResId(R.id.tv_time)
		TextView mTVTime;

		// 公司
		@ViewResId(R.id.tv_company)
		TextView mTVCompany;

	}

}
