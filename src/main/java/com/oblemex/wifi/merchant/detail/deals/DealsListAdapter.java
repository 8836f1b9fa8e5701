/*
 * Adapts a paged coupon list for the deals screen. The record list bean held by the base adapter
 * supplies the rows, addAll appends a later page's coupons to it, and initData fills a view holder
 * whose fields are bound from the layout through the annotations on Holder. Count and item lookups
 * tolerate a missing bean or inner list by returning zero or null.
 */
package com.oblemex.wifi.merchant.detail.deals;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.CouponInfoBean;
import com.oblemex.wifi.bean.CouponListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

/**
 * <p>Title: DealsListAdapter</p>
 * <p>Description: 优惠列表适配器</p>
 */
public class DealsListAdapter extends RecordListAdapter<CouponListBean> {

    public DealsListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Returns 0 when either the bean or its inner list is null.
        return mRecordList != null && mRecordList.getList() != null ?
                mRecordList.getList().size() : 0;
    }

    @Override
    public CouponInfoBean getItem(int position) {
        return mRecordList != null && mRecordList.getList() != null ?
                mRecordList.getList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void addAll(CouponListBean recordList) {
        // Appends to the list already held, so mRecordList and its list must be set; a page whose
        // list is null is skipped.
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
        CouponInfoBean item = getItem(position);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty image URL falls back to the default background drawable.
        if (!TextUtils.isEmpty(item.getImages_url())) {
            BaseApp.mImageLoader.displayNetImage(holder.image, item.getImages_url());
        } else {
            holder.image.setImageResource(R.drawable.bg_detault);
        }
        // The status text must be non-null; the in-progress label picks the active flag icon, any
        // other value the inactive one.
        if (item.getStatus_desc().equals("进行中")) {
            holder.flag.setImageResource(R.drawable.ic_coupon_on);
        } else {
            holder.flag.setImageResource(R.drawable.ic_coupon_off);
        }

        holder.title.setVisibility(View.GONE);
        holder.name.setText(item.getTitle());
        // The strike-through flag is ORed into the current paint flags, so the flags already set
        // are kept.
        holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPrice.setText("￥" + item.getMarket_price());
        holder.newPrice.setText("￥" + item.getCoupon_price());
    }

    /**
     * Each field is bound to the view with the named id inside item_ticket_list through these
     * annotations.
     */
    @LayoutResId(R.layout.item_ticket_list)
    class Holder {
        @ViewResId(R.id.image)
        ImageView image;
        @ViewResId(R.id.title)
        TextView title;
        @ViewResId(R.id.flag)
        ImageView flag;
        @ViewResId(R.id.name)
        TextView name;
        @ViewResId(R.id.old_price)
        TextView oldPrice;
        @ViewResId(R.id.new_price)
        TextView newPrice;
    }

}
