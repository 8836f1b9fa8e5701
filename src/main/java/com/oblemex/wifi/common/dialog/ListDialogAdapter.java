/*
 * Shows a string-array resource as single-choice rows and tracks one selected index, which getView
 * highlights with green text on a light background while other rows get grey text on a transparent
 * background. Selection can be set by index or by matching text, and each setter calls
 * notifyDataSetChanged so the visible rows repaint.
 */
package com.oblemex.wifi.common.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblemex.wifi.R;

public class ListDialogAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Loaded once in the constructor from the resource id; no other shown code reassigns it.
	 */
	private String[] array;
	
	/**
	 * Starts at 0, so the first row is highlighted until a setter changes it.
	 */
	private int selectedPosition;
	
	public ListDialogAdapter(Context context, int strArrayId) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		Resources res = context.getResources();
		array = res.getStringArray(strArrayId);
		selectedPosition = 0;
	}
	
	public String getPositionText() {
		// The int setter does no range check, so an out-of-range index gives null here rather than
		// an exception.
		if (selectedPosition >= 0 && selectedPosition < array.length) {
			return array[selectedPosition];
		}
		return null;
	}
	
	public int getSelectedPosition(){
		return selectedPosition;
	}
	
	public void setSelectedPosition(String value){
		if (!TextUtils.isEmpty(value) && array != null) {
			int count = getCount();
			// Compares with equals and takes the first match; if no row matches, the previous
			// selection stays, but the list still repaints.
			for (int i = 0; i < count; i++) {
				if (value.equals(array[i])) {
					selectedPosition = i;
					break;
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public void setSelectedPosition(int position){
			selectedPosition = position;
			notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (array == null) ? 0 : array.length;
	}

	@Override
	public String getItem(int position) {
		return (array == null) ? null : array[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must rely on the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Rows are recycled: a new view caches its TextView in a Holder set as the tag, and a
		// reused one reads it back; both branches below reset the colours so a recycled row never
		// keeps an old highlight.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text_list, null);

			holder = new Holder();
			holder.text = (TextView) convertView.findViewById(R.id.text);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		if (selectedPosition == position) {
			holder.text.setTextColor(mContext.getResources().getColor(R.color.color_6CC146));
			holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8));
		} else {
			holder.text.setTextColor(mContext.getResources().getColor(R.color.color_64));
			holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}

		holder.text.setText(getItem(position));

		return convertView;
	}

	class Holder {
		TextView text;
	}

}
