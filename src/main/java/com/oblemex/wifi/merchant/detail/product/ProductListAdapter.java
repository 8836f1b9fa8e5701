/*
 * Binds the product pages in a ProductListBean to list rows. The count and the items are read from
 * the list inside mRecordList, and both return 0 or null when either the record list or its list
 * is absent. addAll appends each later page to the stored list. initHolder and initData fill an
 * annotated Holder whose views come from the item_product_list layout.
 */
package com.oblemex.wifi.merchant.detail.product;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.GoodListItemBean;
import com.oblemex.wifi.bean.ProductListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class ProductListAdapter extends RecordListAdapter<ProductListBean> {

    public ProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // The count is 0 when no page is stored yet or its list is null, so an empty adapter is
        // safe to query.
        return (mRecordList != null && mRecordList.getList() != null) ? mRecordList.getList().size() : 0;
    }

    public GoodListItemBean getItem(int position) {
        return (mRecordList != null && mRecordList.getList() != null)
                ? mRecordList.getList().get(position) : null;
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public void addAll(ProductListBean recordList) {
        // Appends into the list already stored in mRecordList, so the first page must already be
        // present and hold a non-null list.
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
        // The divider is hidden on every row.
        holder.divider.setVisibility(View.GONE);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GoodListItemBean item = getItem(position);
        // An empty URL falls back to the placeholder drawable, which also replaces any image left
        // on a recycled view.
        if (!TextUtils.isEmpty(item.getGoodImagesUrl())) {
            BaseApp.mImageLoader.displayNetImage(holder.image, item.getGoodImagesUrl());
        } else {
            holder.image.setImageResource(R.drawable.bg_detault);
        }
        holder.name.setText(item.getGoodTitle());
        // A price of "12.5" is shown as "¥12.5".
        holder.newPrice.setText("¥" + item.getGoodPrice());
        if (!TextUtils.isEmpty(item.getGoodMarketPrice())) {
            // The strike-through flag is OR-ed onto the existing paint flags, so the other flags
            // are kept.
            holder.oldPrice.getPaint().setFlags(
                    holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPrice.setText("¥" + item.getGoodMarketPrice());
        } else {
            holder.oldPrice.setText("");
        }
        // A view count of 30 is shown as "30人浏览".
        holder.lookNum.setText(item.getGoodViewNum() + "人浏览");
    }

    @LayoutResId(R.layout.item_product_list)
    class Holder {
        @ViewResId(R.id.divider)
        ImageView divider;
        @ViewResId(R.id.image)
        ImageView image;
        @ViewResId(R.id.name)
        TextView name;
        @ViewResId(R.id.new_price)
        TextView newPrice;
        @ViewResId(R.id.old_price)
        TextView oldPrice;
        @ViewResId(R.id.preview)
        TextView lookNum;
    }

}
