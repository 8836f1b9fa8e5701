package com.oblemex.wifi.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;

/**
 * Full-width drop-down list popup, the one-level sibling of ShopPopListWindow2. Row taps go
 * straight to the caller's listener. Every caller passes null for the sub adapter and its
 * listener, so the layout's second list stays hidden.
 */
public class PopListWindow extends PopupWindow {
    private View view;
    private ListView mListView;

    public PopListWindow(Context context, ListAdapter adapter, ListAdapter subAdapter,
                         AdapterView.OnItemClickListener listener,
                         AdapterView.OnItemClickListener subListener) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.pop_window_list, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(listener);
        this.setWidth(BaseApp.mScreenWidth);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setContentView(view);
        // A transparent background is what lets the popup get outside touches.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.update();
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // Outside taps dismiss the popup, as in ShopPopListWindow2.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    PopListWindow.this.setFocusable(false);
                    PopListWindow.this.update();
                    PopListWindow.this.dismiss();
                } else {
                    PopListWindow.this.setFocusable(true);
                    PopListWindow.this.update();
                }
                return false;
            }
        });
    }

}
