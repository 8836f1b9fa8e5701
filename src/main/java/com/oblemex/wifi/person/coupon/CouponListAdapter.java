/*
 * Turns a paged TicketListBean into coupon rows showing a network image, an on/off status badge,
 * the coupon title, and a new price beside a struck-through market price. The loaded bean lives in
 * the base class's mRecordList, addAll appends each further page's items to it, and each row's
 * views come from a Holder annotated with item_ticket_list ids.
 */
package com.oblemex.wifi.person.coupon;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.CouponInfoBean;
import com.oblemex.wifi.bean.TicketListBean;
import com.oblemex.wifi.widget.RecordListAdapter;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

public class CouponListAdapter extends RecordListAdapter<TicketListBean> {
    public CouponListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null bean or null inner list counts as 0 rows, which the activity treats as empty.
        return null != mRecordList && null != mRecordList.getList() ? mRecordList.getList().size() : 0;
    }

    @Override
    public CouponInfoBean getItem(int position) {
        return null != mRecordList && null != mRecordList.getList() ? mRecordList.getList().get(position) : null;
    }

    @Override
    public void addAll(TicketListBean recordList) {
        // A page whose list is null adds nothing, and rows already loaded stay.
        if (null != recordList.getList()) {
            mRecordList.getList().addAll(recordList.getList());
        }
    }

    @Override
    public Object initHolder() {
        return new Holder();
    }

    @Override
    public void initData(Object holderObj, int position) {
        Holder holder = (Holder) holderObj;
        CouponInfoBean tb = getItem(position);
        // CENTER_CROP scales the image to cover the view and crops the overflow before the network
        // image is loaded into it.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BaseApp.mImageLoader.displayNetImage(holder.image, tb.getImages_url());
        // Only an exact match of status_desc with the fixed literal picks the "on" badge; any
        // other text, empty text included, gets the "off" badge.
        if (tb.getStatus_desc().equals("进行中")) {
            holder.flag.setImageResource(R.drawable.ic_coupon_on);
        } else {
            holder.flag.setImageResource(R.drawable.ic_coupon_off);
        }
        // The separate title view is hidden on every bind, and the name view shows the coupon
        // title instead.
        holder.title.setVisibility(View.GONE);
        // Concatenating with "" turns a null title into the text "null".
        holder.name.setText(tb.getTitle() + "");
        // Both prices get the fullwidth yen sign in front, so a price of 8 shows as ￥8.
        holder.newPrice.setText("￥" + tb.getCoupon_price());
        // setFlags replaces the paint's whole flag set with the strike-through flag alone, and it
        // runs again on each bind.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //中间横线
        holder.oldPrice.setText("￥" + tb.getMarket_price());
    }

    @LayoutResId(R.layout.item_ticket_list)
    class Holder {
        @ViewResId(R.id.image)
        ImageView image;
        @ViewResId(R.id.flag)
        ImageView flag;
        @ViewResId(R.id.title)
        TextView title;
        @ViewResId(R.id.name)
        TextView name;
        @ViewResId(R.id.new_price)
        TextView newPrice;
        @ViewResId(R.id.old_price)
        TextView oldPrice;
    }
}
