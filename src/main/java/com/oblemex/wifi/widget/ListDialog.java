package com.oblemex.wifi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;

/**
 * Dialog with one list. A row tap reports its position; the caller closes the dialog itself.
 */
public class ListDialog extends Dialog implements AdapterView.OnItemClickListener {

	private Context mContext;
	private ListAdapter mAdapter;
	private OnDialogItemListener mListener;

	public ListDialog(Context context) {
		super(context, R.style.DialogWhite);
		setCanceledOnTouchOutside(true);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_list, null);
		// Minimum width is 80% of the screen, e.g. 1080 px gives 864.
		view.setMinimumWidth((int) (BaseApp.mScreenWidth * 0.8));
		setContentView(view);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Takes effect when the dialog is first shown.
	 */
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
	}

	public void setOnDialogItemListener(OnDialogItemListener listener) {
		mListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mListener.onItem(position);
	}

	public interface OnDialogItemListener {
		public void onItem(int position);
	}

}
