/*
 * Adapter over a list of search keywords, newest first, that adds one trailing row labelled to
 * clear the history whenever the list is non-empty. It keeps the very list passed to setData, so
 * addItem and clearData change that same object for its owner.
 */
package com.oblemex.wifi.common.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblemex.wifi.R;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {

	private ArrayList<String> data;
	private LayoutInflater inflater;

	public SearchListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<String> getData() {
		return data;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void clearData() {
		data.clear();
		notifyDataSetChanged();
	}

	public void addItem(String val) {
		if (!TextUtils.isEmpty(val)) {
			// A repeated keyword is removed and reinserted at index 0: with ["a","b"], adding "b"
			// gives ["b","a"] rather than a duplicate.
			if (data.contains(val)) {
				data.remove(val);
			}
			data.add(0, val);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Missing or empty data gives 0 rows, so the clear row appears only alongside at least one
		// keyword; otherwise the count is size + 1.
		if (data == null || data.size() == 0)
			return 0;
		return (data != null && data.size() > 0) ? data.size() + 1 : 0;
	}

	@Override
	public String getItem(int position) {
		// The trailing clear row has no keyword and returns null, which getView uses to draw it
		// centred with the clear label.
		if (getCount() > 0 && position == getCount() - 1)
			return null;
		return (data == null) ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text_list, null);

			holder = new Holder();
			holder.text = (TextView) convertView.findViewById(R.id.text);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		String text = getItem(position);
		if (text == null) {
			holder.text.setGravity(Gravity.CENTER);
			holder.text.setText("清除搜索记录");
		} else {
			holder.text.setGravity(Gravity.LEFT);
			holder.text.setText(text);
		}

		return convertView;
	}

	class Holder {
		TextView text;
	}

}
