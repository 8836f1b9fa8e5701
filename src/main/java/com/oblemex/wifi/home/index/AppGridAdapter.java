/*
 * Adapts one page of a HomeAppListBean's app list to a grid. Each cell shows an app's title and an
 * image loaded from a URL through BaseApp.mImageLoader. The constructor copies at most eight items
 * for the given page into its own list, stopping early at a null entry, and the adapter methods
 * read only that copy.
 */
package com.oblemex.wifi.home.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.AppInfonBean;
import com.oblemex.wifi.bean.HomeAppListBean;

import java.util.ArrayList;

public class AppGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<AppInfonBean> list;

	public AppGridAdapter(Context context, HomeAppListBean data,int page) {
		inflater = LayoutInflater.from(context);
		// Index of the page's first item: page 2 starts at item 16.
		int num = page*8;
		list = new ArrayList<AppInfonBean>();
		// Page 0 with more than 8 items takes items 0 to 7. Any other case takes at most 8 items
		// from num, so page 1 of 20 items gets items 8 to 15.
		if(page == 0&&data.getList()!=null&&data.getList().size()>8){
			if(data.getList()==null||data.getList().size()<=0){
			}else{
				for (int i = num; i < 8; i++) {
					AppInfonBean bean = data.getList().get(i);
					if(bean==null){
						break;
					}
					list.add(bean);
				}
			}
		}else{
			if(data.getList()==null||data.getList().size()<=0){
				
			}else{
				// Stops at the end of the data or after eight items, so page 2 of 20 items takes
				// items 16 to 19.
				for (int i = num; i < data.getList().size() && i < num + 8; i++) {
					AppInfonBean bean = data.getList().get(i);
					if(bean==null){
						break;
					}
					list.add(bean);
				}
			}
		}
		
		
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AppInfonBean getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A view is inflated only when none is recycled, and Holder keeps its child lookups for
		// reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_app_grid, null);
			holder = new Holder();

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		AppInfonBean item = getItem(position);

		BaseApp.mImageLoader.displayNetImage(holder.image, item.getImages_url());
		holder.name.setText(item.getTitle());

		return convertView;
	}

	class Holder {
		TextView name;
		ImageView image;
	}
}
