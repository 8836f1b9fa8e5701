/*
 * Turns a ProductListBean, whose inner list holds GoodListItemBean entries, into product rows.
 * getCount, getItem and addAll all work on that inner list, and addAll appends the entries of a
 * later page. initData fills a Holder, whose fields carry the row layout and view ids as
 * annotations. Each row shows the image (or a default picture), the title, the price with a ¥
 * prefix, a struck-through market price when one exists, and a view count.
 */
package com.oblemex.wifi.person.product;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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

/**
 * <p/>
 * Description: 商品列表适配器
 */
public class ProductListAdapter extends RecordListAdapter<ProductListBean> {

    private Drawable discount;

    public ProductListAdapter(Context context) {
        super(context);
        discount = context.getResources().getDrawable(R.drawable.ic_cheap);
        discount.setBounds(0, 0, 24, 24);
    }

    @Override
    public int getCount() {
        // A null bean or a null inner list both count as zero rows.
        return (null != mRecordList && null != mRecordList.getList()) ? mRecordList.getList().size() : 0;
    }

    @Override
    public GoodListItemBean getItem(int position) {
        // Returns null under the same conditions; otherwise get(position) throws for a position
        // outside the list.
        return (null != mRecordList && null != mRecordList.getList()) ? mRecordList.getList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public void addAll(ProductListBean recordList) {
        // A page whose list is null adds nothing; appending needs mRecordList and its list to be
        // set already.
        if (null != recordList.getList()) {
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
        // Rows with an empty or null image URL get the bundled default picture instead of a
        // network load.
        if (!TextUtils.isEmpty(item.getGoodImagesUrl())) {
            BaseApp.mImageLoader.displayNetImage(holder.image, item.getGoodImagesUrl());
        } else {
            holder.image.setImageResource(R.drawable.bg_detault);
        }
        holder.name.setText(item.getGoodTitle());
        holder.newPrice.setText("¥" + item.getGoodPrice());
        // An empty or null market price leaves the old-price text blank rather than showing a lone
        // ¥.
        if (!TextUtils.isEmpty(item.getGoodMarketPrice())) {
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPrice.setText("¥" + item.getGoodMarketPrice());
        } else {
            holder.oldPrice.setText("");
        }
        // A view count of 12, for example, renders as "12人浏览".
        holder.lookNum.setText(item.getGoodViewNum() + "人浏览");
    }

    @LayoutResId(R.layout.item_product_list)
    class Holder {
        @ViewResId(R.id.image)
        ImageView image;
        @ViewResId(R.id.divider)
        ImageView divider;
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
