/*
 * Shows picked local image files in a grid with one extra trailing cell that acts as an add
 * button. getCount reports the list size plus one, so a null or empty list still shows the add
 * cell on its own. Tapping the add cell calls the registered OnNotifyChangeListener with no
 * arguments. The caller then picks a file and feeds it back through addItem. The delete icon is
 * hidden on every cell, so this grid only grows.
 */
package com.oblemex.wifi.person.product.raise;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.belvebex.library.basis.gadget.DensityHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodImageLocalGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> data;
	private LayoutInflater inflater;
	private int width;
	private HashMap<String, String> local;

	public GoodImageLocalGridAdapter(Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		local = new HashMap<String, String>();
		width = (int) DensityHandler.dipToPx(context, 60);
	}

	public ArrayList<String> getData() {
		return data;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public String getLocalPath(String url) {
		return local.get(url);
	}

	public void addItem(String filePath) {
		if (data == null)
			data = new ArrayList<String>();
		data.add(filePath);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With two stored paths the count is three: positions 0 and 1 are images and position 2 is
		// the add cell.
		return data == null ? 1 : data.size() + 1;
	}

	@Override
	public String getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new cell and new click listeners are built for each
		// position.
		convertView = inflater.inflate(R.layout.item_image_grid, null);
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.image);
		ImageView iv_delete = (ImageView) convertView.findViewById(R.id.delete);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BaseApp.mScreenWidth / 4, BaseApp.mScreenWidth / 4);
		iv_image.setLayoutParams(params);
		iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Removal isn't offered in this grid; cells only show images.
		iv_delete.setVisibility(View.GONE);

		// the last cell is the "add image" button
		if (position == getCount() - 1) {
			iv_image.setImageResource(R.drawable.ic_raise_app);
			iv_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Needs setOnNotifyChangeListener to have been called before the add cell is
					// tapped.
					mOnNotifyListener.onNotify();
				}
			});
		} else {
			String item = getItem(position);
			// Empty paths leave the image view blank instead of asking the loader for a file.
			if (!TextUtils.isEmpty(item)) {
				BaseApp.mImageLoader.displayFileImage(iv_image, item);
			}
		}
		return convertView;
	}

	public void setOnNotifyChangeListener(OnNotifyChangeListener l) {
		mOnNotifyListener = l;
	}

	public OnNotifyChangeListener mOnNotifyListener;

	public static interface OnNotifyChangeListener {
		public void onNotify();
	}

}
