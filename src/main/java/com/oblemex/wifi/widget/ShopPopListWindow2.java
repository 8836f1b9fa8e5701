/*
 * Shows a two-level category picker in a popup window as wide as BaseApp.mScreenWidth. The main
 * list uses the caller's adapter, and a second list appears only for entries that have child
 * items. A main-list click stores the chosen title and category id in shared fields and rebuilds
 * the second list's adapter from that entry's children. If the entry has no children, it reports
 * through the registered onSubClicllistener at once. A second-list click overwrites the same two
 * fields with the child's values and reports them. No report is made until setClicker has supplied
 * a listener, because a null listener is skipped.
 */
package com.oblemex.wifi.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.MerchantShopSortSubItemBean;
import com.oblemex.wifi.common.dialog.ShopReListDialogAdapter;
import com.oblemex.wifi.common.dialog.ShopSubReListDialogAdapter;

import java.util.ArrayList;

public class ShopPopListWindow2 extends PopupWindow {
    private View view;
    private Context mContext;
    private ListView mListView;
    private ListView msubListView;
    private ArrayList<MerchantShopSortSubItemBean> mShopSortList;
    private ShopReListDialogAdapter mAdapter;
    private ShopSubReListDialogAdapter mShopSubAdapter;
    private onSubClicllistener clicker;
    private String title, cage_id;
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The highlighted row is set first; then title, cage_id and the child list are all
            // taken from the same clicked entry, so they always describe one item.
            mAdapter.setSelectedPosition(position);
            title = mAdapter.getItem(position).getTitle();
            cage_id = mAdapter.getItem(position).getCategory_id();
            mShopSortList = mAdapter.getItem(position).getSublist();
            // An entry whose sublist is null or empty hides the second list and reports its own
            // title and id as the final choice. An entry with three children shows the second list
            // and reports nothing until one child is tapped.
            if (mShopSortList == null || mShopSortList.size() == 0) {
                msubListView.setVisibility(View.GONE);
                if (clicker != null) {
                    clicker.onComplter(title, cage_id);
                }
            } else {
                msubListView.setVisibility(View.VISIBLE);
            }
            // The child adapter is rebuilt on every main-list click, including for an entry
            // without children, so the second list never keeps the previous entry's rows.
            mShopSubAdapter = new ShopSubReListDialogAdapter(mContext, mShopSortList);
            msubListView.setAdapter(mShopSubAdapter);
        }
    };

    public interface onSubClicllistener {
        public void onComplter(String title, String cage_id);
    }

    private AdapterView.OnItemClickListener onItemSubClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions here index the adapter built by the latest main-list click. The child's id
            // and title replace the parent values stored there before the listener is called.
            mShopSubAdapter.setSelectedPosition(position);
            cage_id = mShopSubAdapter.getItem(position).getSubCategoryId();
            title = mShopSubAdapter.getItem(position).getSubTitle();
            if (clicker != null) {
                clicker.onComplter(title, cage_id);
            }
        }
    };

    public static final int DISTANCE_FIX = 35;

    /**
     * The caller supplies the main adapter and keeps its data; the second list starts hidden until
     * a main entry with children is tapped.
     */
    public ShopPopListWindow2(Context context, ShopReListDialogAdapter adapter) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(
                R.layout.pop_window_list, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        msubListView = (ListView) view.findViewById(R.id.sublistview);
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClick);
        msubListView.setVisibility(View.GONE);
        msubListView.setAdapter(mShopSubAdapter);
        msubListView.setOnItemClickListener(onItemSubClick);
        this.setWidth(BaseApp.mScreenWidth);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setContentView(view);
        // Color 0 is fully transparent, so only the inflated layout is visible inside the popup's
        // bounds.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.update();
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A touch outside the popup drops focus and dismisses it, while any other touch restores
        // focus. Returning false lets every event continue to its normal handling, so list clicks
        // still arrive.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    ShopPopListWindow2.this.setFocusable(false);
                    ShopPopListWindow2.this.update();
                    ShopPopListWindow2.this.dismiss();
                } else {
                    ShopPopListWindow2.this.setFocusable(true);
                    ShopPopListWindow2.this.update();
                }
                return false;
            }
        });
    }

    public void onSeleted(int position) {

    }

    public ListView getListView() {
        return mListView;
    }


    @Override
    public View getContentView() {
        return super.getContentView();
    }

    public onSubClicllistener getClicker() {
        return clicker;
    }

    public void setClicker(onSubClicllistener clicker) {
        this.clicker = clicker;
    }

}
