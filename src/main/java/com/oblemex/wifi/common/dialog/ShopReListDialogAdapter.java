package com.oblemex.wifi.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.bean.MerchantShopSortItemBean;

import java.util.ArrayList;

/**
 * Lists category rows by getTitle: shop categories, and the recruitment categories whose rows
 * extend MerchantShopSortItemBean. selectedPosition starts at 0, so the first row is highlighted
 * until setSelectedPosition is called. A null list shows no rows.
 */
public class ShopReListDialogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<? extends MerchantShopSortItemBean> array;
	private int selectedPosition;

	public ShopReListDialogAdapter(Context context, ArrayList<? extends MerchantShopSortItemBean> arrayList) {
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
	public MerchantShopSortItemBean getItem(int position) {
		// Returns null only for a null list, where getCount is 0 and no row is drawn.
		return array == null ? null	: array.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public void setSelectedPosition(int position) {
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
			holder = (Holder) convertView.getTag();
		}
		// Both branches set color and background because a recycled row keeps its previous
		// styling.
		if(selectedPosition == position){
			holder.text.setTextColor(mContext.getResources().getColor(R.color.color_6CC146));
			holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8));
		}else{
			holder.text.setTextColor(mContext.getResources().getColor(R.color.color_64));
			holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}
		holder.text.setText(getItem(position).getTitle());
		return convertView;
	}

	class Holder {
		TextView text;
	}

}
