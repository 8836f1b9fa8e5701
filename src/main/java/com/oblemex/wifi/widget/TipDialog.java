/*
 * Shows a modal message with a submit button and an optional cancel button, at least 70% of the
 * screen width wide. The text and the iscancel flag are fixed at construction and read when
 * onCreate builds the view. With iscancel false, the cancel button is hidden, the text is
 * centered, and clicks only close the dialog. Otherwise, each button closes it and then calls the
 * matching OnDialogClickListener method.
 */
package com.oblemex.wifi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;

public class TipDialog extends Dialog implements View.OnClickListener{

	private boolean iscancel = true;
	private Context mContext;
	private String content;

	private TextView mTVContent;

	private TextView mTVSubmit;
	private TextView mTVCancle;

	private OnDialogClickListener mListener;

	public TipDialog(Context context, String content) {
		super(context, R.style.DialogWhite);
		setCanceledOnTouchOutside(true);
		mContext = context;
		this.content = content;
	}

	public TipDialog(Context context, String content, boolean cancel) {
		super(context, R.style.DialogWhite);
		setCanceledOnTouchOutside(true);
		mContext = context;
		this.content = content;
		iscancel = cancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_tip,
				null);
		// Example: a 1080-pixel screen gives 1080 * 0.7 = 756 pixels, with any fraction dropped by
		// the cast.
		view.setMinimumWidth((int) (BaseApp.mScreenWidth * 0.7));

		setContentView(view);

		mTVContent = (TextView) view.findViewById(R.id.tv_content);
		if (!iscancel) {
			mTVContent.setGravity(Gravity.CENTER);
		} else {
			mTVContent.setGravity(Gravity.LEFT);
		}
		mTVContent.setText(content);

		mTVSubmit = (TextView) view.findViewById(R.id.tv_submit);
		mTVSubmit.setOnClickListener(this);

		mTVCancle = (TextView) view.findViewById(R.id.tv_cancel);
		if (!iscancel) {
			mTVCancle.setVisibility(View.GONE);
		}
		mTVCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dismissal comes before the switch, so every click closes the dialog. With iscancel true,
		// a listener must already be set through setOnDialogClickListener.
		dismiss();
		switch (view.getId()) {
		case R.id.tv_submit:
			if (iscancel) {
				mListener.onSubmit();
			}
			
			break;
		case R.id.tv_cancel:
			if (iscancel) {
				mListener.onCancel();
			}
			break;
		default:
			break;
		}
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		mListener = listener;
	}

	public interface OnDialogClickListener {

		public void onSubmit();

		public void onCancel();

	}
}
