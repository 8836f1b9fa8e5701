/*
 * Binds pages of job-seeking posts to item_jobwant_list rows. Rows live in the inherited
 * mRecordList, addAll appends each further page to it, and hasMore tells the list whether another
 * page may exist. initData fills a Holder for one position with name, sex icon, education,
 * experience, desired position and review status.
 */
package com.oblemex.wifi.person.publish.job;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.JobListBean;
import com.oblemex.wifi.bean.JobWantReleaseItemBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class JobListAdapter extends RecordListAdapter<JobListBean> {
	private Context mContext;
	private Drawable mDrawableMale;
	private Drawable mDrawableFemale;
	public JobListAdapter(Context context) {
		super(context);
		this.mContext = context;
		mDrawableMale = context.getResources().getDrawable(R.drawable.ic_sex_male);
		// setCompoundDrawables only draws a drawable within bounds already set, so both icons get
		// a fixed 37 by 37 box once here instead of on every bind.
		mDrawableMale.setBounds(0, 0, 37, 37);
		mDrawableFemale = context.getResources().getDrawable(R.drawable.ic_sex_female);
		mDrawableFemale.setBounds(0, 0, 37, 37); 
	}

	@Override
	public int getCount() {
		// Counts zero until a page with a non-null list has arrived.
		return mRecordList != null && mRecordList.getList() != null ? mRecordList.getList().size() : 0;
	}

	@Override
	public JobWantReleaseItemBean getItem(int position) {
		return mRecordList != null && mRecordList.getList() != null ? mRecordList.getList().get(position) : null;
	}

	@Override
	public void addAll(JobListBean recordList) {
		if (recordList.getList() != null) {
			// Appends rather than replaces; a page whose list is null leaves the rows unchanged.
			mRecordList.getList().addAll(recordList.getList());
		}
	}

	@Override
	public boolean hasMore() {
		// True whenever the row count is an exact multiple of Constants.PAGESIZE, zero included,
		// so a full last page still reports more and only a short page, such as one row past a
		// multiple, ends paging.
		return getCount() % Constants.PAGESIZE == 0;
	}

	@Override
	public Object initHolder() {
		return new Holder();
	}

	@Override
	public void initData(Object viewHolder, int position) {
		Holder holder = (Holder) viewHolder;
		JobWantReleaseItemBean item = getItem(position);
		holder.mTVName.setText(item.getRealname());//姓名
		
		//加载男女图标
		if (item.getSex().equals("1")) {
			//男
			holder.mTVName.setCompoundDrawables(null,null,mDrawableMale,null);
			
		} else if (item.getSex().equals("2")) {
			//女
			holder.mTVName.setCompoundDrawables(null,null,mDrawableFemale,null);
		} else {
			// Any sex code other than "1" or "2" clears the icon, so a reused row view does not
			// keep the icon of an earlier item.
			holder.mTVName.setCompoundDrawables(null,null,null,null);
		}
		
		holder.mTVEducation.setText(item.getEducation_name());//学历
		holder.mTVWorkExperience.setText(item.getExperience_name());//工作经验
		holder.mTVJobWant.setText(item.getPosition_name());//期望岗位
		
		// The view named tv_salary holds the review status here, always drawn in the same accent
		// colour.
		holder.mTVSalary.setText(item.getAudit_status_desc());//审核状态
		holder.mTVSalary.setTextColor(mContext.getResources().getColor(R.color.color_FE8864));
	}

	@LayoutResId(R.layout.item_jobwant_list)
	class Holder {
		// 姓名
		@ViewResId(R.id.tv_name)
		TextView mTVName;
		//学历
		@ViewResId(R.id.tv_education)
		TextView mTVEducation;
		
		//工作经验
		@ViewResId(R.id.tv_work_experience)
		TextView mTVWorkExperience;
		
		//期望岗位
		@ViewResId(R.id.tv_job_want)
		TextView mTVJobWant;
		@ViewResId(R.id.tv_salary)
		TextView mTVSalary;
	}

}
