/*
 * Backs a paged Android list whose rows are built from a holder object. Each load result goes to
 * taskSuccess or taskFailure: the first page replaces the data, and later pages are appended
 * through the subclass's addAll. getView asks the subclass for a holder, inflates the layout named
 * by the holder class's LayoutResId, fills its ViewResId fields by reflection, and then calls
 * initData for the row.
 */
package com.oblemex.wifi.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblemex.wifi.base.Constants;
import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.basis.annotation.ViewResId;

import java.lang.reflect.Field;

public abstract class RecordListAdapter<T> extends BaseAdapter{

	protected T mRecordList;
	private LayoutInflater inflater;
	private int mCount = 0;
	/**
	 * Number of the first page; the two-argument constructor overrides it.
	 */
	private int INIT_PAGE = 1;
	
	private int mCurrentPage = INIT_PAGE;
	
	public RecordListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	public RecordListAdapter(Context context, int initPage) {
		inflater = LayoutInflater.from(context);
		INIT_PAGE = initPage;
		mCurrentPage = initPage;
	}
	
	public final int getInitPage(){ return INIT_PAGE; }
	public final int getCurrentPage(){ return mCurrentPage; }
	public final void setCurrentPage(int currentPage){ mCurrentPage = currentPage; }
	
	public void taskSuccess(T t){
		// A result for the first page, or the first result ever, replaces the list; for example, a
		// refresh back to the first page drops the rows loaded earlier.
		if(mRecordList == null || mCurrentPage == INIT_PAGE){
			mRecordList = t;
		}else{
			if(t != null) addAll(t);
		}
		notifyDataSetChanged();
	}
	
	public void taskFailure(){
		// A failure on a later page keeps the rows already loaded.
		if(mCurrentPage == INIT_PAGE) mRecordList = null;
		notifyDataSetChanged();
	}
	
	public abstract void addAll(T t);
	public T getRecordList(){ return mRecordList; }
	
	public boolean hasMore() {
        boolean flag = false;
        // True only when the count is a positive multiple of PAGESIZE and has changed since the
        // last true result, so a second call with no new rows returns false.
        if (getCount() > 0 && getCount() % Constants.PAGESIZE == 0 && mCount != getCount()) {
            mCount = getCount();
            flag = true;
        }
        return flag;
    }
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		Object holder = null;
		// Recycled views reuse the holder stored in their tag.
		if(convertView == null){
			holder = initHolder();
			convertView = initConvertView(holder);
			setField(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = convertView.getTag();
		}
		initData(holder, position);
		return convertView;
	}
	
	private View initConvertView(Object holder){
		LayoutResId annotation = holder.getClass().getAnnotation(LayoutResId.class);
		// Every holder class must carry LayoutResId.
		if(annotation == null) throw new NullPointerException("Holder需设置LayoutId");
		return inflater.inflate(annotation.value(), null);
	}
	
	// Binds every field annotated with ViewResId, up the holder's class hierarchy, to its view.
	private void setField(Object holder, View convertView){
		Class<?> clazz = holder.getClass();
		while(clazz != Object.class){
			for(Field field : clazz.getDeclaredFields()){
				field.setAccessible(true);
				ViewResId annotation = field.getAnnotation(ViewResId.class);
				if(annotation == null) continue;
				View view = convertView.findViewById(annotation.value());
				try {
					field.set(holder, view);
				} catch (Exception e) {}
			}
			clazz = clazz.getSuperclass();
		}
	}
	
	public abstract Object initHolder();
	public abstract void initData(Object holder, int position);
	
}
