package com.oblemex.wifi.view;

import android.content.Context;
import android.content.DialogInterface;

import com.oblemex.wifi.R;

/**
 * Confirmation dialog: the confirm button closes it and calls onDelete, the cancel button only
 * closes it.
 */
public class DeleteDialog extends CustomDialog {

	public DeleteDialog(Context context, String title, String message, final OnDeleteListener listener) {
		super(context);
		setContent(title, message, context.getString(R.string.ensure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onDelete();
			}
		}, context.getString(R.string.dialog_cancel), null);
	}

	public interface OnDeleteListener {
		public void onDelete();
	}

}
