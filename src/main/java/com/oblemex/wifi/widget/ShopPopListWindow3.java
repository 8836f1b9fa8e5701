/*
 * Presents merchant categories and their subcategories in a screen-wide popup. A first list is
 * backed by the caller's adapter, and a second list is filled from the selected entry's mer_list.
 * Choosing a top entry saves its mer_title and mer_category_id into shared fields and swaps in a
 * new sub adapter. If that entry has no children, it reports the choice immediately. Otherwise it
 * shows the second list and waits. Picking a sub entry replaces the saved pair with the
 * subcategory's id and title and reports it. Reports reach a listener only after setClicker has
 * been called.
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
import com.oblemex.wifi.bean.MerchantInfoSubItemBean;
import com.oblemex.wifi.person.merchant.raise.RaiseMerchantListDialogAdapter;
import com.oblemex.wifi.person.merchant.raise.RaiseMerchantListSubDialogAdapter;

import java.util.ArrayList;

public class ShopPopListWindow3 extends PopupWindow {
    private View view;
    private Context mContext;
    private ListView mListView;
    private ListView msubListView;
    private ArrayList<MerchantInfoSubItemBean> mShopSortList;
    private RaiseMerchantListDialogAdapter mAdapter;
    private RaiseMerchantListSubDialogAdapter mShopSubAdapter;
    private onSubClicllistener clicker;
    private String title, cage_id;
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The selection mark and the saved title, id and children all come from the same
            // clicked position.
            mAdapter.setSelectedPosition(position);
            title = mAdapter.getItem(position).getMer_title();
            cage_id = mAdapter.getItem(position).getMer_category_id();
            mShopSortList = mAdapter.getItem(position).getMer_list();
            // A null or empty mer_list makes the top entry itself the final choice. Example: an
            // entry with no children hides the second list and calls onComplter with its own title
            // and id. One with two children shows the list and sends nothing yet.
            if (mShopSortList == null || mShopSortList.size() == 0) {
                msubListView.setVisibility(View.GONE);
                if (clicker != null) {
                    clicker.onComplter(title, cage_id);
                }
            } else {
                msubListView.setVisibility(View.VISIBLE);
            }
            // A fresh sub adapter is created on each top-level click, even when there are no
            // children, so stale subcategories from an earlier selection never remain visible.
            mShopSubAdapter = new RaiseMerchantListSubDialogAdapter(mContext, mShopSortList);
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
            // Indexes into the sub adapter created by the most recent top-level click. The
            // subcategory id and title overwrite the parent values saved there.
            mShopSubAdapter.setSelectedPosition(position);
            cage_id = mShopSubAdapter.getItem(position).getMer_sub_category_id();
            title = mShopSubAdapter.getItem(position).getMer_sub_title();
            if (clicker != null) {
                clicker.onComplter(title, cage_id);
            }
        }
    };

    public static final int DISTANCE_FIX = 35;

    /**
     * The caller provides and keeps the top-level adapter; the sub list is hidden until a top
     * entry with children is chosen.
     */
    public ShopPopListWindow3(Context context, RaiseMerchantListDialogAdapter adapter) {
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
        // A fully transparent color (value 0) leaves only the inflated layout visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.update();
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // An outside touch clears focus and closes the popup; any other touch makes it focusable
        // again. Returning false passes every event on, so list item clicks are still delivered.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    ShopPopListWindow3.this.setFocusable(false);
                    ShopPopListWindow3.this.update();
                    ShopPopListWindow3.this.dismiss();
                } else {
                    ShopPopListWindow3.this.setFocusable(true);
                    ShopPopListWindow3.this.update();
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
