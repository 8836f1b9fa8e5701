/*
 * Adapter for the recruitment list. It keeps a RecruitListBean as mRecordList, counts and returns
 * its items, and appends later pages through addAll. Each RecruitmentReleaseItemBean is bound into
 * a Holder, whose annotations name the row layout and the view id of each field.
 */
package com.oblemex.wifi.talent.recruitment;

import android.content.Context;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.bean.RecruitListBean;
import com.oblemex.wifi.bean.RecruitmentReleaseItemBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;
import com.belvebex.library.basis.gadget.DensityHandler;

/**
 * 人才——招聘 列表 Adapter
 * 
 */
public class RecruitListAdapter extends RecordListAdapter<RecruitListBean> {

	private Context mContext;
	private int margin;

	public RecruitListAdapter(Context context) {
		super(context);
		mContext = context;
		// 5 dp converted to pixels for this screen, e.g. 10 px at a density of 2.
		margin = (int) DensityHandler.dipToPx(context, 5);
	}
	
	@Override
	public int getCount() {
		// A missing record bean and a null inner list both count as empty, so the count is 0
		// before any data is set.
		return (mRecordList == null || mRecordList.getList() == null) ? 0 : mRecordList.getList().size();
	}

	@Override
	public RecruitmentReleaseItemBean getItem(int position) {
		return (mRecordList == null || mRecordList.getList() == null) ? null : mRecordList.getList().get(position);
	}

	@Override
	public void addAll(RecruitListBean list) {
		// Appends a later page to the rows already held, and a page whose list is null adds
		// nothing.
		if (list.getList() != null) {
			mRecordList.getList().addAll(list.getList());
		}
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}
	
	@Override
	public void initData(Object viewHolder, int position) {
		Holder holder = (Holder) viewHolder;
		RecruitmentReleaseItemBean item = getItem(position);
		holder.mTVName.setText(item.getTitle());
		holder.mTVSalary.setText(item.getSalary_name());
		// Salary text is always drawn in the color_FE8864 resource.
		holder.mTVSalary.setTextColor(mContext.getResources().getColor(R.color.color_FE8864));
		holder.mTVTime.setText(item.getRelease_date());
		holder.mTVCompany.setText(item.getCompany_name());
	}
	
	@LayoutResId(value = R.layout.item_industry_list)
	class Holder {
	    @ViewResId(R.id.tv_name)
	    TextView mTVName;
	    @ViewResId(R.id.tv_salary)
	    TextView mTVSalary;
	    @ViewResId(R.id.tv_time)
	    TextView mTVTime;
	    @ViewResId(R.id.tv_company)
	    TextView mTVCompany;
	}
}
