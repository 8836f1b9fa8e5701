/*
 * Binds favourite-job records to rows of the item_jobwant_list layout: a name with a sex icon,
 * education, work experience and the wanted position. Rows come from the list inside mRecordList,
 * held by the RecordListAdapter base class, and addAll appends each later page's items to it.
 */
package com.oblemex.wifi.person.collect.job;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.CollectJobItemBean;
import com.oblemex.wifi.bean.CollectJobListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

/**
 * 招聘职位适配器
 *
 */
public class JobListAdapter extends RecordListAdapter<CollectJobListBean> {
    private Drawable mDrawableMale;
    private Drawable mDrawableFemale;

    private Context mContext;
    public JobListAdapter(Context context) {
        super(context);
        mContext = context;
        mDrawableMale = context.getResources().getDrawable(R.drawable.ic_sex_male);
        // setCompoundDrawables draws with the drawable's own bounds, so both icons are fixed at 37
        // by 37 pixels here.
        mDrawableMale.setBounds(0, 0, 37, 37);
        mDrawableFemale = context.getResources().getDrawable(R.drawable.ic_sex_female);
        mDrawableFemale.setBounds(0, 0, 37, 37);
    }

    @Override
    public int getCount() {
        // A missing record list or inner list counts as 0 rows.
        return mRecordList != null && mRecordList.getList() != null ? mRecordList.getList().size() : 0;
    }

    @Override
    public boolean hasMore() {
        // More pages are reported while the count is a whole multiple of Constants.PAGESIZE: if
        // that were 10, 20 rows would report more and 23 would not.
        return getCount() % Constants.PAGESIZE == 0;
    }

    @Override
    public CollectJobItemBean getItem(int position) {
        // Returns null only when no list is held; a position past the list's end still throws from
        // List.get.
        return mRecordList != null && mRecordList.getList() != null ? mRecordList.getList().get(position) : null;
    }

    @Override
    public void addAll(CollectJobListBean recordList) {
        // A page without a list adds nothing.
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
        CollectJobItemBean item = getItem(position);
        holder.mTVName.setText(item.getRealname());
        // Only the texts "男" and "女" set an icon. Any other value clears the name's drawable.
        if (item.getSex_desc().equals("男")) {
            holder.mTVName.setCompoundDrawables(null, null, mDrawableMale, null);
        } else if (item.getSex_desc().equals("女")) {
            holder.mTVName.setCompoundDrawables(null, null, mDrawableFemale, null);
        } else {
            holder.mTVName.setCompoundDrawables(null, null, null, null);
        }
        holder.mTVEducation.setText(item.getEducation_name());
        holder.mTVWorkExperience.setText(item.getExperience_name());
        holder.mTVJobWant.setText(item.getPosition_name());
    }
    
    @LayoutResId(R.layout.item_jobwant_list)
    class Holder {
        @ViewResId(R.id.tv_name)
        TextView mTVName;
        @ViewResId(R.id.tv_education)
        TextView mTVEducation;
        @ViewResId(R.id.tv_work_experience)
        TextView mTVWorkExperience;
        @ViewResId(R.id.tv_job_want)
        TextView mTVJobWant;
    }

}
