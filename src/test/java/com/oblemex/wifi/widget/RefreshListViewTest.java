/*
 * Checks RefreshListView's click handling with a banner header that can't be selected: the
 * listener gets the list itself as parent and an adapter position with the headers subtracted, and
 * header clicks never reach it.
 */
package com.oblemex.wifi.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the widget alone, without the app's start-up
public class RefreshListViewTest {

    @Test
    public void rowClickGivesAdapterPositionWithHeaderAndHeaderClickIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null attributes build the widget in code, as a plain view.
        final RefreshListView list = new RefreshListView(activity, null);
        final ArrayList<String> rows = new ArrayList<String>(Arrays.asList("a", "b", "c"));
        // Only count and item matter for clicks; the holder methods do nothing.
        RecordListAdapter<ArrayList<String>> adapter = new RecordListAdapter<ArrayList<String>>(activity) {
            public int getCount() { return rows.size(); }
            public String getItem(int position) { return rows.get(position); }
            public void addAll(ArrayList<String> t) { }
            public Object initHolder() { return null; }
            public void initData(Object holder, int position) { }
        };
        // As the list screens do: a banner header that is not selectable, then the adapter.
        list.addHeaderView(new TextView(activity), null, false);
        list.setListAdapter(adapter);
        final ArrayList<String> clicked = new ArrayList<String>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                assertSame(list, parent);
                clicked.add(rows.get(position));
            }
        });

        // Reading the count, rather than assuming one, keeps the raw positions right whatever
        // headers the list holds.
        int headers = list.getHeaderViewsCount();
        // Raw position headers+2 maps to adapter row 2, "c".
        list.performItemClick(null, headers + 2, 0);
        // The non-selectable header must give no callback.
        list.performItemClick(null, headers - 1, 0); // the banner header
        // The first raw position after the headers is row 0, "a".
        list.performItemClick(null, headers, 0);
        // Only the two row clicks were recorded, in order.
        assertEquals(Arrays.asList("c", "a"), clicked);
    }
}
