/*
 * Binds merchant rows for a list fed with MerchantListBean pages: the base class holds the current
 * record list in mRecordList, count and item lookups read its inner list, and addAll appends later
 * pages to it. Each row shows the first image, title and sort name, and hides the divider on the
 * last row.
 */
package com.oblemex.wifi.home.merchant;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.bean.MerchantListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

/**
 * 商家列表适配器
 * 
 */
public class MerchantListHomeAdapter extends RecordListAdapter<MerchantListBean> {

    public MerchantListHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Zero rows while no record list or inner list has been set.
        return mRecordList == null || mRecordList.getList() == null ? 0 : mRecordList.getList().size();
    }

    @Override
    public MerchantItemBean getItem(int position) {
        return mRecordList == null || mRecordList.getList() == null ? null : mRecordList.getList().get(position);
    }

    @Override
    public void addAll(MerchantListBean recordList) {
        // An incoming page with a null list adds nothing; items are appended to the existing list,
        // not copied into a new one.
        if (recordList.getList() != null) {
            mRecordList.getList().addAll(recordList.getList());
        }
    }
    
    @Override
    public Object initHolder() {
        return new Holder();
    }

    @Override
    public void initData(Object h, int position) {
        Holder holder = (Holder) h;
        MerchantItemBean item = getItem(position);
        String image = item.getImages_url();
        if (!TextUtils.isEmpty(image)) {
            // Only the first of several comma-separated URLs is shown, e.g. "a.jpg,b.jpg" shows
            // "a.jpg".
            String[] array = image.split(",");
            BaseApp.mImageLoader.displayNetImage(holder.image, array[0]);
        } else {
            holder.image.setImageResource(R.drawable.ic_launcher);
        }
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getSort_name());
        
        // The last row has no divider below it, so the list does not end on a line.
        if (position == getCount()-1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The annotations give the row layout and the view id each field is bound to.
     */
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
