/*
 * Turns a CollectProductListBean record list into goods rows. Each row shows a picture, a name,
 * the current price, a struck-through market price and a view count. getCount and getItem read the
 * stored list, addAll extends it page by page, and hasMore infers from the row count whether
 * another page may exist.
 */
package com.oblemex.wifi.person.collect.product;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.CollectProductItemBean;
import com.oblemex.wifi.bean.CollectProductListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class ProductListAdapter extends RecordListAdapter<CollectProductListBean> {
    /**
     * Loaded once in the constructor and given fixed 24 by 24 pixel bounds, since a Drawable needs
     * bounds before it can be drawn.
     */
    private Drawable discount;

    public ProductListAdapter(Context context) {
        super(context);
        discount = context.getResources().getDrawable(R.drawable.ic_cheap);
        discount.setBounds(0, 0, 24, 24);
    }

    @Override
    public int getCount() {
        return (mRecordList == null || mRecordList.getList() == null) ? 0 : mRecordList.getList().size();
    }

    @Override
    public CollectProductItemBean getItem(int position) {
        return mRecordList == null || mRecordList.getList() == null ? null : mRecordList.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public void addAll(CollectProductListBean recordList) {
        // Appends onto the stored inner list, which must already exist. A page whose list is null
        // is ignored.
        if (recordList.getList() != null)
            mRecordList.getList().addAll(recordList.getList());
    }

    @Override
    public boolean hasMore() {
        // True when the count is a multiple of PAGESIZE, meaning the last page came back full. For
        // example, 20 rows with a page size of 10 give true.
        return getCount() % Constants.PAGESIZE == 0;
    }

    @Override
    public Object initHolder() {
        return new Holder();
    }

    @Override
    public void initData(Object holder, int position) {
        Holder viewHolder = (Holder) holder;
        // Row dividers are always hidden because ProductFragment sets a list divider instead.
        viewHolder.divider.setVisibility(View.GONE);
        CollectProductItemBean bean = getItem(position);
        String imageUrl = bean.getImages_url();

        if(!TextUtils.isEmpty(imageUrl)) {
            // The URL field may hold several comma-separated URLs, and only the first is shown.
            // For example, "a.jpg,b.jpg" loads a.jpg.
            String[] images = imageUrl.split(",");
            BaseApp.mImageLoader.displayNetImage(viewHolder.image,images[0]);
        }else{
            viewHolder.image.setImageResource(R.drawable.bg_detault);
        }
        viewHolder.name.setText(bean.getGoods_name());
        viewHolder.newPrice.setText("¥" + bean.getGoods_price());

        if(!TextUtils.isEmpty(bean.getMarket_price())){
            // setFlags replaces the paint's flags with the strike-through flag alone, which
            // crosses out the market price.
            viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.oldPrice.setText("¥" + bean.getMarket_price());
        }else{
            viewHolder.oldPrice.setText("");
        }

        // Appends a fixed label after the view count.
        viewHolder.lookNum.setText(bean.getView_num() + "人浏览");
    }

    @LayoutResId(R.layout.item_product_list)
    class Holder {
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
        @ViewResId(R.id.divider)
        ImageView divider;

    }
}
