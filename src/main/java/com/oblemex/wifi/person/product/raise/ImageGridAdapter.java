/*
 * Shows a grid of images from a string list of URLs or file paths, each cell with a delete icon
 * that removes its entry from this adapter's own list. After a removal the grid refreshes. Once
 * the list has no entries left, the registered OnNotifyChangeListener is told so the owner can
 * react to the grid running empty. URLs are shown through the loader's network path and their
 * cache file path is recorded for getLocalPath. Other strings are loaded as local files.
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

public class ImageGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> data;
	private LayoutInflater inflater;
	private int width;
	private HashMap<String, String> local;

	public ImageGridAdapter(Context context) {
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

	private void deleteItem(int position) {
		// The bound check skips positions no longer in the list, for example a tap captured for
		// index 3 when only three entries remain.
		if (position < getCount()) {
			data.remove(position);
			notifyDataSetChanged();
		}
		// Fires whenever the list is empty after the step above, for example right after deleting
		// the only image; a listener must be set before that can happen.
		if (getCount() == 0) {
			mOnNotifyListener.onNotify();
		}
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
		// Each call inflates a new cell; the position captured here is what a later delete tap
		// removes.
		convertView = inflater.inflate(R.layout.item_image_grid, null);
		ImageView iv_image = (ImageView) convertView
				.findViewById(R.id.image);
		ImageView iv_delete = (ImageView) convertView
				.findViewById(R.id.delete);
		// Cells are squares a quarter of the screen width per side, 270 px on a 1080 px screen.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BaseApp.mScreenWidth / 4, BaseApp.mScreenWidth / 4);
		iv_image.setLayoutParams(params);
		iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteItem(position);
			}
		});
		String item = getItem(position);
		// The "http" prefix selects network loading plus cache-path recording; any other string is
		// treated as a file path.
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
		public void onNotify();
	}

}
