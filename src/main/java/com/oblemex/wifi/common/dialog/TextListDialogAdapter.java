/*
 * Adapter for the dialogs' text lists: getView inflates item_text_list once per recycled row and
 * keeps its TextView in a Holder stored as the view's tag. It then colours the row by whether it
 * is the selected position and fills it with the subclass's getText; setSelectedPosition redraws
 * the rows through notifyDataSetChanged.
 */
package com.oblemex.wifi.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblemex.wifi.R;

import java.util.ArrayList;

/**
 * The dialogs' one-line lists: each row shows getText of its item. selectedPosition starts at 0,
 * so the first row is highlighted until setSelectedPosition is called. A null list shows no rows.
 */
public abstract class TextListDialogAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<? extends T> array;
	private int selectedPosition;

	public TextListDialogAdapter(Context context, ArrayList<? extends T> arrayList) {
		super();
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.array = arrayList;
		this.selectedPosition = 0;
	}

	@Override
	public int getCount() {
		return array == null ? 0 : array.size();
	}

	@Override
	public T getItem(int position) {
		// With a null list getCount is 0, so getView never asks for a row here.
		return array == null ? null	: array.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public void setSelectedPosition(int position) {
		// Any int is kept; a position outside the list, such as -1, highlights no row.
		selectedPosition = position;
		notifyDataSetChanged();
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
			// A recycled view carries the Holder set when it was inflated, so findViewById runs
			// once per view.
			holder = (Holder) convertView.getTag();
		}
		// Both branches set both colours because a recycled view keeps its last row's colours; a
		// reused highlighted view would otherwise stay highlighted.
		if(selectedPosition == position){
			holder.text.setTextColor(mContext.getResources().getColor(R.color.color_6CC146));
			holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8));
		}else{
			holder.text.setTextColor(mContext.getResources().getColor(R.color.color_64));
			holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}
		holder.text.setText(getText(getItem(position)));
		return convertView;
	}

	/** The row's text for this item. **/
	protected abstract String getText(T item);

	class Holder {
		TextView text;
	}

}
