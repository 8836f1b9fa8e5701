/*
 * Adapts a CollectMerchantListBean record list to merchant rows that show an image, a shop name
 * and a description. getCount and getItem read the stored record list and treat a missing list as
 * empty. addAll appends each further page, and hasMore infers from the row count whether another
 * page may exist. initData fills one Holder per row.
 */
package com.oblemex.wifi.person.collect.merchant;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.CollectMerchantItemBean;
import com.oblemex.wifi.bean.CollectMerchantListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class MerchantListAdapter extends RecordListAdapter<CollectMerchantListBean> {

    public MerchantListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return mRecordList == null || mRecordList.getList() == null ? 0 : mRecordList.getList().size();
    }

    @Override
    public CollectMerchantItemBean getItem(int position) {
        return mRecordList == null || mRecordList.getList() == null ? null : mRecordList.getList().get(position);
    }

    @Override
    public boolean hasMore() {
        // A full last page means more may follow. If PAGESIZE were 10, 20 rows would give true and
        // 23 rows would give false.
        return getCount() % Constants.PAGESIZE == 0;
    }

    @Override
    public void addAll(CollectMerchantListBean recordList) {
        // Appends to the existing inner list, so mRecordList and its list must already be set. A
        // page with a null list changes nothing.
        if (recordList.getList() != null)
            mRecordList.getList().addAll(recordList.getList());
    }

    @Override
    public Object initHolder() {
        return new Holder();
    }

    @Override
    public void initData(Object holder, int position) {
        Holder viewHolder = (Holder) holder;
        CollectMerchantItemBean bean = getItem(position);
        String imageUrl = bean.getImages_url();
        // A row with no image URL gets the default drawable, which also overwrites any image left
        // in a reused row.
        if (!TextUtils.isEmpty(imageUrl)) {
            BaseApp.mImageLoader.displayNetImage(viewHolder.image, imageUrl);
        } else {
            viewHolder.image.setImageResource(R.drawable.bg_detault);
        }
        viewHolder.title.setText(bean.getShop_name());
        viewHolder.content.setText(bean.getAbout_us());
        // Only the last row hides its divider. With 5 rows, only position 4 hides it.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The annotations name the row layout and the view id that each field is bound to.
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
