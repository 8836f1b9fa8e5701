/*
 * Turns a paged CollectRecruitListBean into list rows, one per collected recruitment posting. The
 * base RecordListAdapter holds the loaded bean in mRecordList, addAll appends each further page's
 * items to that bean's list, and rows are bound through a Holder whose fields are tied to the
 * annotated view ids of item_industry_list.
 */
package com.oblemex.wifi.person.collect.recruitment;

import android.content.Context;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.CollectRecruitItemBean;
import com.oblemex.wifi.bean.CollectRecruitListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class RecruitListAdapter
        extends RecordListAdapter<CollectRecruitListBean> {
    public RecruitListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null bean or null inner list counts as 0 rows, which the screen treats as empty.
        return null != mRecordList && null != mRecordList.getList() ? mRecordList.getList().size() : 0;
    }

    @Override
    public CollectRecruitItemBean getItem(int position) {
        // With no bean or inner list loaded there is no item to return, so null comes back.
        return null != mRecordList && null != mRecordList.getList() ? mRecordList.getList().get(position) : null;
    }

    @Override
    public void addAll(CollectRecruitListBean recordList) {
        // A page whose list is null adds nothing, and the rows already loaded stay.
        if (null != recordList.getList()) {
            mRecordList.getList().addAll(recordList.getList());
        }
    }

    // A full page holds 10 items, so a multiple of 10 suggests more pages remain
    @Override
    public boolean hasMore() {
        // An empty list gives 0 % PAGESIZE == 0 and so still reports more; a count of 2×PAGESIZE+3
        // leaves remainder 3 and ends paging.
        return getCount() % Constants.PAGESIZE == 0;
    }

    @Override
    public Object initHolder() {
        return new Holder();
    }

    @Override
    public void initData(Object holderObj, int position) {
        Holder holder = (Holder) holderObj;
        CollectRecruitItemBean itemBean = getItem(position);
        // Name, salary text, collection date and company are each written to their own TextView on
        // every bind.
        holder.mTVName.setText(itemBean.getRecruit_name());
        holder.mTVSalary.setText(itemBean.getSalary_name());
        holder.mTVTime.setText(itemBean.getFav_date());
        holder.mTVCompany.setText(itemBean.getCompany_name());
    }

    @LayoutResId(R.layout.item_industry_list)
    class Holder {
        @ViewResId(R.id.tv_name)
        TextView mTVName;
        @ViewResId(R.id.tv_time)
        TextView mTVTime;
        @ViewResId(R.id.tv_company)
        TextView mTVCompany;
        @ViewResId(R.id.tv_salary)
        TextView mTVSalary;
    }
}
