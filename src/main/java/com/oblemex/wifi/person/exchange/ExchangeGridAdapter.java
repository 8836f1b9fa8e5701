/*
 * Grid adapter that keeps all loaded pages of exchange items in one ExchangeListBean, mRecordList,
 * and draws each item's source as hours and its value as points in an accent colour.
 */
package com.oblemex.wifi.person.exchange;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.bean.ExchangeItemBean;
import com.oblemex.wifi.bean.ExchangeListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class ExchangeGridAdapter extends RecordListAdapter<ExchangeListBean> {

    public ExchangeGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null bean or a null list counts as empty, so getCount returns 0 before the first load.
        return mRecordList != null && mRecordList.getList() != null ? mRecordList.getList()
                .size() : 0;
    }

    @Override
    public ExchangeItemBean getItem(int position) {
        return mRecordList != null && mRecordList.getList() != null ? mRecordList.getList().get(
                position) : null;
    }
    
    @Override
    public void addAll(ExchangeListBean recordList) {
        // Later pages are appended to the list of the existing bean; a null page or a page with a
        // null list is ignored.
        if (recordList != null && recordList.getList() != null) {
            mRecordList.getList().addAll(recordList.getList());
        }
    }

    @LayoutResId(R.layout.item_exchange_grid)
    class Holder {
        @ViewResId(R.id.hour)
        TextView hour;
        @ViewResId(R.id.integral)
        TextView integral;
    }

    @Override
    public Object initHolder() {
        return new Holder();
    }

    @Override
    public void initData(Object viewHolder, int position) {
        Holder holder = (Holder) viewHolder;

        ExchangeItemBean item = getItem(position);

        // 兑换时间
        holder.hour.setText(Html.fromHtml("<font color=\"#FE8864\">" + item.getSource()
                + "</font>" + "小时"));
        // 兑换积分
        holder.integral.setText(Html.fromHtml("<font color=\"#FE8864\">" + item.getValue()
                + "</font>" + "积分"));
    }
}
