/*
 * Adapts a paged job-seeker list bean to list rows. The count and the items come from the held
 * bean's inner list, and addAll appends another page's list to it. initData fills a Holder whose
 * views are bound through the layout and view annotations. Each row shows the name, education,
 * experience and wanted position, with a gender icon to the right of the name.
 */
package com.oblemex.wifi.talent.job;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.bean.JobListBean;
import com.oblemex.wifi.bean.JobWantReleaseItemBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

/**
 * 征职列表
 */
public class JobListAdapter extends RecordListAdapter<JobListBean> {

    private Context mContext;
    private Drawable mDrawableMale;
    private Drawable mDrawableFemale;

    public JobListAdapter(Context context) {
        super(context);
        mContext = context;
        // Each icon is loaded once and given fixed 37x37 bounds, because setCompoundDrawables
        // draws with the bounds a drawable already has.
        mDrawableMale = context.getResources().getDrawable(R.drawable.ic_sex_male);
        mDrawableMale.setBounds(0, 0, 37, 37);
        mDrawableFemale = context.getResources().getDrawable(R.drawable.ic_sex_female);
        mDrawableFemale.setBounds(0, 0, 37, 37);
    }

    @Override
    public int getCount() {
        // The count is 0 while no bean or no inner list is held, so the list can show the adapter
        // before the first page arrives.
        return mRecordList != null && mRecordList.getList() != null ? mRecordList.getList().size() : 0;
    }

    @Override
    public JobWantReleaseItemBean getItem(int position) {
        return mRecordList != null && mRecordList.getList() != null ? mRecordList.getList().get(position) : null;
    }

    @Override
    public void addAll(JobListBean recordList) {
        // A page with a null list adds nothing. The held bean and its list must already exist,
        // because the new page is appended to that list directly.
        if (recordList.getList() != null) {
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
        JobWantReleaseItemBean item = this.getItem(position);
        holder.mTVName.setText(item.getRealname());
        // Sex "1" gets the male icon and "2" the female icon. Any other value sets no icon here.
        if (item.getSex().equals("1")) {
            holder.mTVName.setCompoundDrawables(null, null, mDrawableMale, null);
        } else if (item.getSex().equals("2")) {
            holder.mTVName.setCompoundDrawables(null, null, mDrawableFemale, null);
        }
        holder.mTVEducation.setText(item.getEducation_name());
        holder.mTVWorkExperience.setText(item.getExperience_name());
        holder.mTVJobWant.setText(item.getPosition_name());
    }

    @LayoutResId(R.layout.item_jobwant_list)
    class Holder {

        @ViewResId(R.id.tv_education)
        TextView mTVEducation;
        @ViewResId(R.id.tv_work_experience)
        TextView mTVWorkExperience;
        @ViewResId(R.id.tv_job_want)
        TextView mTVJobWant;
        @ViewResId(R.id.tv_name)
        TextView mTVName;
    }
}
