/*
 * Backs a grid of image thumbnails from a list of paths that may be web URLs or local files. Each
 * cell opens the full-screen image viewer at its own position. For web images the adapter records
 * the image loader's cache file path, so getLocalPath can map a URL to its cached copy. The list
 * can be replaced or appended to, and each change calls notifyDataSetChanged.
 */
package com.oblemex.wifi.merchant.detail.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.common.image.ImageActivity;
import com.belvebex.library.basis.gadget.DensityHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>Title: FoodImageGridAdapter</p>
 * <p>Description: 商品图片适配器</p>
 */
public class FoodImageGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> data;
    private LayoutInflater inflater;
    private int width;
    private HashMap<String, String> local;

    /**
     * Called by deleteItem whenever the list is empty after a delete.
     */
    public OnNotifyChangeListener mOnNotifyListener;

    public FoodImageGridAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        local = new HashMap<String, String>();
        width = (int) DensityHandler.dipToPx(context, 90f);
    }

    public ArrayList<String> getData() {
        return data;
    }

    /**
     * Keeps the caller's list object itself, so later edits made through either reference show in
     * the grid.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a URL that getView has not yet displayed, since entries are recorded only
     * there.
     */
    public String getLocalPath(String key) {
        return local.get(key);
    }

    public void addItem(String path) {
        // Creates the list on demand so addItem works before setData has been called.
        if (data == null) {
            data = new ArrayList<String>();
        }
        data.add(path);
        notifyDataSetChanged();
    }

    private void deleteItem(int position) {
        // An out-of-range position removes nothing, but the empty check below still runs, so the
        // listener fires even if the list was already empty and must have been set.
        if (position < getCount()) {
            data.remove(position);
            this.notifyDataSetChanged();
        }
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
        // Returns null only when no list exists; a position past the end throws
        // IndexOutOfBoundsException.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call; convertView is not reused.
        convertView = inflater.inflate(R.layout.item_image_grid, null);
        final ImageView image = (ImageView) convertView.findViewById(R.id.image);
        ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
        // The delete icon is hidden in every cell.
        delete.setVisibility(View.GONE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole list and this cell's position to the viewer; position is final
                // so the listener can capture it.
                ImageActivity.startImageActivity(mContext, data, position, false);
            }
        });
        String path = getItem(position);
        // Paths beginning with http load from the network and have their cache path recorded; any
        // other path is loaded as a local file. A null path throws here.
        if (path.startsWith("http")) {
            BaseApp.mImageLoader.displayNetImage(image, path);
            local.put(path, BaseApp.mImageLoader.getCacheFilePath(path));
        } else {
            BaseApp.mImageLoader.displayFileImage(image, path);
        }

        return convertView;
    }

    public void setOnNotifyChangeListener(OnNotifyChangeListener onNotifyListener) {
        this.mOnNotifyListener = onNotifyListener;
    }

    public interface OnNotifyChangeListener {
        void onNotify();
    }
}
