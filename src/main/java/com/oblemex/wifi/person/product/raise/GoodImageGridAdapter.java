/*
 * Backs a grid of image cells from a string list where each entry is either a URL starting with
 * "http" or a local file path, and puts a delete icon on every cell. A tap on that icon removes
 * nothing here; it passes the cell position to the registered OnNotifyChangeListener, which owns
 * the deletion. For URLs, the image loader's cache file path is recorded as the cell is drawn.
 * getLocalPath therefore answers only for URLs whose cell has been rendered at least once. setData
 * and addItem both refresh the grid.
 */
package com.oblemex.wifi.person.product.raise;

import android.content.Context;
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

public class GoodImageGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> data;
	private LayoutInflater inflater;
	private int width;
	/**
	 * Maps each displayed URL to the loader's cache file path for it; filled only inside getView.
	 */
	private HashMap<String, String> local;

	public GoodImageGridAdapter(Context context) {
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
		// The list is created lazily so the first add still works after setData(null).
		if (data == null)
			data = new ArrayList<String>();
		data.add(filePath);
		notifyDataSetChanged();
	}

	private void deleteItem(int position) {
		// Needs a listener set through setOnNotifyChangeListener before the first delete tap; the
		// list is left as is so the listener decides what happens.
		mOnNotifyListener.onNotify(position);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
		// convertView is ignored, so each call inflates a fresh cell and a fresh delete listener
		// bound to this position.
		convertView = inflater.inflate(R.layout.item_image_grid, null);
		ImageView iv_image = (ImageView) convertView
				.findViewById(R.id.image);
		ImageView iv_delete = (ImageView) convertView
				.findViewById(R.id.delete);
		// Each image is a square a quarter of the screen width per side, for example 270 px on a
		// 1080 px screen.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BaseApp.mScreenWidth / 4, BaseApp.mScreenWidth / 4);
		iv_image.setLayoutParams(params);
		iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteItem(position);
			}
		});
		String item = getItem(position);
		// The "http" prefix picks the loader: URLs go through the network path and have their
		// cache location stored, anything else is loaded as a file.
		if (item.startsWith("http")) {
			BaseApp.mImageLoader.displayNetImage(iv_image, item);
			local.put(item, BaseApp.mImageLoader.getCacheFilePath(item));
		} else {
			BaseApp.mImageLoader.displayFileImage(iv_image, item);
		}
		return convertView;
	}

	public void setOnNotifyChangeListener(OnNotifyChangeListener l) {
		mOnNotifyListener = l;
	}

	public OnNotifyChangeListener mOnNotifyListener;

	public static interface OnNotifyChangeListener {
		public void onNotify(int posintion);
	}

}
